// Stand-in for com.google.firebase.appindexing.internal.zzac (Firebase App Indexing, not served on Maven
// Central): the metadata of an indexed thing (works-offline flag, score, account, two bundles), as
// unnamed.AppIndexingCreator rebuilds it from a parcel.
package com.google.firebase.appindexing.internal;

import android.os.Bundle;

public final class zzac {
    public final boolean a;
    public final int b;
    public final String c;
    public final Bundle d;
    public final Bundle e;

    public zzac(boolean worksOffline, int score, String accountEmail, Bundle properties, Bundle extras) {
        this.a = worksOffline;
        this.b = score;
        this.c = accountEmail;
        this.d = properties;
        this.e = extras;
    }
}
