// Stand-in for com.google.android.gms.internal.firebase_auth.zzax (firebase-auth's shaded splitter
// strategy): splits a text at every character its matcher matches, keeping empty parts.
package com.google.android.gms.internal.firebase_auth;

import java.util.ArrayList;
import java.util.List;

public final class zzax {
    private final zzah matcher;

    public zzax(zzah matcher) {
        this.matcher = matcher;
    }

    public List<String> a(CharSequence text) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            if (matcher.a(text.charAt(i))) {
                parts.add(text.subSequence(start, i).toString());
                start = i + 1;
            }
        }
        parts.add(text.subSequence(start, text.length()).toString());
        return parts;
    }
}
