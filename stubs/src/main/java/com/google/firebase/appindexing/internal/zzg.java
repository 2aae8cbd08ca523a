// Stand-in for com.google.firebase.appindexing.internal.zzg (Firebase App Indexing, not served on Maven
// Central): a parcelled holder of one int, as unnamed.IntValueCreator rebuilds it.
package com.google.firebase.appindexing.internal;

public final class zzg {
    public final int a;

    public zzg(int value) {
        this.a = value;
    }
}
