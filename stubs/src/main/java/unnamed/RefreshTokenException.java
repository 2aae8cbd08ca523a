// Stand-in for the network failure (FirebaseNetworkException) after which firebase-auth's token refresher
// backs off and tries again (unnamed.TokenRefreshFailureListener).
package unnamed;

public class RefreshTokenException extends DetailedException {
    public RefreshTokenException(String message) {
        super(message);
    }
}
