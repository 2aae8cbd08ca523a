// Stand-in for firebase-auth's Play services client (obfuscated zzdr), the missing piece of the
// firebase-auth copy in unnamed/: the API client whose service the auth calls send their requests to.
package unnamed;

public class AuthClient implements GmsClient {
    private final AuthService service;

    public AuthClient(AuthService service) {
        this.service = service;
    }

    public AuthService getService() {
        return service;
    }
}
