// Stand-in for the network failure (FirebaseNetworkException) after which firebase-auth's token refresher
// backs off and tries again (unnamed.TokenRefreshFailureListener).
package unnamed;

public class FirebaseNetworkException extends DetailedException {
    public FirebaseNetworkException(String message) {
        super(message);
    }
}
