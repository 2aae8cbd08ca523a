// Stand-in for firebase-auth's token refresher (obfuscated), the missing piece of the firebase-auth copy in
// unnamed/: the owner of the refresh state that unnamed.TokenRefreshFailureListener reschedules.
package unnamed;

public final class TokenRefresher {
    public final RefreshState refreshState;

    public TokenRefresher(RefreshState refreshState) {
        this.refreshState = refreshState;
    }
}
