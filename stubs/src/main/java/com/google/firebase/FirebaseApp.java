// Stand-in for com.google.firebase.FirebaseApp (firebase-common, whose real initialisation needs the
// google-services configuration and Play services). The library copies in unnamed/ only pass an app
// along (unnamed.ServiceFactory); nothing here creates one.
package com.google.firebase;

public class FirebaseApp {
    protected FirebaseApp() {
    }
}
