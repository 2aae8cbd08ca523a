// Stand-in for com.google.android.gms.internal.base.zag (Google Play services base): the empty drawable
// that the cross-fading drawable (zaf) puts in place of a null child. It draws nothing and is
// transparent; its constant state is zaj, which hands back this one instance.
package com.google.android.gms.internal.base;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public final class zag extends Drawable {
    public static final zag a = new zag();
    private static final zaj b = new zaj();

    @Override
    public final void draw(Canvas canvas) {
    }

    @Override
    public final ConstantState getConstantState() {
        return b;
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }
}
