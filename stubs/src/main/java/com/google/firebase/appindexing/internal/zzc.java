// Stand-in for com.google.firebase.appindexing.internal.zzc (Firebase App Indexing, not served on Maven
// Central): an indexed action (type, object name, URL, same-as URL, its zzb metadata, status, property
// bundle), as unnamed.AppIndexingInfoCreator rebuilds it from a parcel.
package com.google.firebase.appindexing.internal;

import android.os.Bundle;

public final class zzc {
    public final String a;
    public final String b;
    public final String c;
    public final String d;
    public final zzb e;
    public final String f;
    public final Bundle g;

    public zzc(String actionType, String objectName, String objectUrl, String objectSameAs, zzb metadata,
               String actionStatus, Bundle properties) {
        this.a = actionType;
        this.b = objectName;
        this.c = objectUrl;
        this.d = objectSameAs;
        this.e = metadata;
        this.f = actionStatus;
        this.g = properties;
    }
}
