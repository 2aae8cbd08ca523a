// Stand-in for com.google.android.gms.internal.firebase_auth.zzau (firebase-auth's shaded Splitter): a(text)
// is the list of parts its strategy splits the text into (unnamed.JwtParser).
package com.google.android.gms.internal.firebase_auth;

import java.util.Collections;
import java.util.List;

public final class zzau {
    private final zzax strategy;

    public zzau(zzax strategy) {
        this.strategy = strategy;
    }

    public List<String> a(CharSequence text) {
        return Collections.unmodifiableList(strategy.a(text));
    }
}
