// Stand-in for com.google.android.gms.internal.base.zai (Google Play services base): the constant
// state of the cross-fading drawable zaf. a holds its changing configurations, b those of its two
// children; a new drawable made from it is a zaf sharing this state.
package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

public final class zai extends Drawable.ConstantState {
    public int a;
    public int b;

    public zai(zai state) {
        if (state != null) {
            this.a = state.a;
            this.b = state.b;
        }
    }

    @Override
    public final Drawable newDrawable() {
        return new zaf(this);
    }

    @Override
    public final int getChangingConfigurations() {
        return this.a;
    }
}
