// Stand-in for com.google.firebase.auth.UserProfileChangeRequest (firebase-auth, not served on Maven
// Central): a change of display name and photo URL, either of which may be cleared (rebuilt by
// unnamed.ProfileChangeRequestCreator).
package com.google.firebase.auth;

public class UserProfileChangeRequest {
    private final String displayName;
    private final String photoUrl;
    private final boolean clearDisplayName;
    private final boolean clearPhotoUrl;

    public UserProfileChangeRequest(String displayName, String photoUrl, boolean clearDisplayName,
                                    boolean clearPhotoUrl) {
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.clearDisplayName = clearDisplayName;
        this.clearPhotoUrl = clearPhotoUrl;
    }
}
