/*
 * ImageView subclass in which every method, including onDraw and onMeasure, throws
 * NoSuchMethodError; the protected constructor passes a null Context to ImageView.
 */
package com.google.android.gms.internal.base;

import android.graphics.Canvas;
import android.widget.ImageView;

public final class zal extends ImageView {
    public static void a_4() {
        throw new NoSuchMethodError();
    }

    public static int a() {
        throw new NoSuchMethodError();
    }

    public final void onDraw(Canvas canvas) {
        throw new NoSuchMethodError();
    }

    public final void onMeasure(int widthSpec, int heightSpec) {
        throw new NoSuchMethodError();
    }

    protected zal() {
        super(null);
    }
}
