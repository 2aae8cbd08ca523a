// Stand-in for com.google.android.gms.internal.firebase_auth.zze (firebase-auth, obfuscated): the Play
// services feature that the newer auth service calls ask for.
package com.google.android.gms.internal.firebase_auth;

import com.google.android.gms.common.Feature;

public final class zze {
    public static final Feature b = new Feature("firebase_auth_api", 1L);
}
