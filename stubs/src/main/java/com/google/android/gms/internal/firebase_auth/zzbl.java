// Stand-in for com.google.android.gms.internal.firebase_auth.zzbl (firebase-auth's shaded immutable map):
// d() is the empty map the token parsers answer with when a token has no readable claims.
package com.google.android.gms.internal.firebase_auth;

import java.util.Collections;
import java.util.Map;

public final class zzbl {
    public static <K, V> Map<K, V> d() {
        return Collections.emptyMap();
    }
}
