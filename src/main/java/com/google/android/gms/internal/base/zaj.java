/*
 * Constant state whose newDrawable returns whatever zag.a holds, and which reports no changing
 * configurations.
 */
package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

public final class zaj extends Drawable.ConstantState {
    @Override
    public final Drawable newDrawable() {
        return zag.a;
    }

    public final int getChangingConfigurations() {
        return 0;
    }
}
