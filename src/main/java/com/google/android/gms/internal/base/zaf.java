/*
 * Cross-fades between two child drawables. a_4() starts a 250 ms fade by setting the state to 1.
 * The next draw records the start time, and later draws raise the end drawable's alpha h in step
 * with elapsed time, calling invalidateSelf until the fade finishes and the state returns to 0.
 * When i is set, the first drawable is dimmed by the same amount. Bounds, color filter, mutation
 * and callbacks are passed on to both children, and constant state is shared through k.
 */
package com.google.android.gms.internal.base;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public final class zaf extends Drawable implements Drawable.Callback {
    // alpha
    public int f;
    // transition start time
    public long d;
    // transition state: 0 idle, 1 starting, 2 running
    public int c;
    // alpha at transition start
    public int e;
    // transition duration in milliseconds
    public int g;
    // mutated
    public boolean j;
    // cached opacity
    public int q;
    // opacity resolved
    public boolean p;
    // constant state checked
    public boolean n;
    // constant state available
    public boolean o;
    // current alpha of the end drawable
    public int h;
    // fade out the first drawable while fading in the end drawable
    public boolean i;
    /**
     * State object returned by getConstantState; its b collects the children's changing
     * configurations at construction.
     */
    public zai k;
    // first drawable
    public Drawable l;
    // end drawable
    public Drawable m;

    /**
     * Null children are replaced by zag.a. This drawable registers as each child's callback, so
     * the children's invalidation and scheduling requests reach the host through the methods
     * below.
     */
    public zaf(Drawable initialDrawable, Drawable endDrawable) {
        this((zai) null);
        if (initialDrawable == null) {
            initialDrawable = zag.a;
        }
        l = initialDrawable;
        initialDrawable.setCallback(this);
        this.k.b |= initialDrawable.getChangingConfigurations();
        if (endDrawable == null) {
            endDrawable = zag.a;
        }
        this.m = endDrawable;
        endDrawable.setCallback(this);
        k.b |= endDrawable.getChangingConfigurations();
    }

    /**
     * Starts idle and fully opaque (255), with the end drawable hidden (h = 0) and cross-fading
     * on.
     */
    public zaf(zai state) {
        this.c = 0;
        this.f = 255;
        this.h = 0;
        this.i = true;
        this.k = new zai(state);
    }

    public final Drawable a() {
        return this.m;
    }

    /**
     * e keeps the alpha current at this call as the fade's target, and the fade always starts from
     * h = 0.
     */
    public final void a_4() {
        e = f;
        h = 0;
        g = 250;
        c = 1;
        invalidateSelf();
    }

    /**
     * The n flag makes this check run once, so whether both children have constant state is
     * computed on the first call and reused afterwards.
     */
    public final boolean b() {
        if (!n) {
            o = l.getConstantState() != null &&
                    m.getConstantState() != null;
            n = true;
        }
        return o;
    }

    @Override
    public final void draw(Canvas canvas) {
        boolean done = true;
        // State 1 only records the start time and moves to 2, so that frame is drawn with h still
        // 0; state 2 turns elapsed time into alpha.
        switch (c) {
            case 0: {
                break;
            }
            case 1: {
                d = SystemClock.uptimeMillis();
                done = false;
                c = 2;
                break;
            }
            case 2: {
                if (d >= 0) {
                    // Example: with g = 250, 125 ms elapsed and e = 255, progress is 0.5 and h
                    // becomes 127, so the first drawable draws at 255 - 127 = 128.
                    float progress
                            = ((float)(SystemClock.uptimeMillis() - d)) / g;
                    if (!(progress >= 1.0f)) {
                        done = false;
                    }
                    // Once progress reaches 1 the fade ends, the state returns to idle and h is
                    // clamped to e.
                    if (done) {
                        c = 0;
                    }

                    progress = Math.min(progress, 1.0f) * e;


                    h = (int) (0.0f + progress);
                }
                break;
            }
            default: {
                break;
            }
            }

        int currentAlpha = this.h;
        boolean crossFadeAlpha = this.i;
        Drawable initialDrawable = this.l;
        Drawable endDrawable = this.m;

        // With no fade running, the first drawable is drawn only if cross-fading is off or h is 0,
        // and the end drawable is drawn only when h equals f.
        if (done) {
            if (!crossFadeAlpha || currentAlpha == 0) {
                initialDrawable.draw(canvas);
            }

            if (currentAlpha == f) {
                endDrawable.setAlpha(f);
                endDrawable.draw(canvas);
            }

            return;
        }

        // The children's alpha changes only for this draw and is set back to f right afterwards,
        // so the children are left at f between frames.
        if (crossFadeAlpha) {
            initialDrawable.setAlpha(f - currentAlpha);
        }

        initialDrawable.draw(canvas);

        if (crossFadeAlpha) {
            initialDrawable.setAlpha(f);
        }

        if (currentAlpha > 0) {
            endDrawable.setAlpha(currentAlpha);
            endDrawable.draw(canvas);
            endDrawable.setAlpha(f);
        }

        // Requests the next frame, which keeps the fade moving until it is done.
        invalidateSelf();
    }

    /**
     * Combines this drawable's own flags with k.a, set in getConstantState, and k.b, gathered from
     * the children.
     */
    public final int getChangingConfigurations() {
        int changingConfigurations = super.getChangingConfigurations();
        zai state = this.k;
        return changingConfigurations | state.a | state.b;
    }

    public final ConstantState getConstantState() {
        if (b()) {
            // Stores the current combined configurations in the state before handing it out.
            k.a = getChangingConfigurations();
            return k;
        }

        return null;
    }

    /**
     * Example: children of 48x32 and 24x64 give 48 wide and 64 high.
     */
    public final int getIntrinsicHeight() {
        return Math.max(l.getIntrinsicHeight(), m.getIntrinsicHeight());
    }

    public final int getIntrinsicWidth() {
        return Math.max(l.getIntrinsicWidth(), m.getIntrinsicWidth());
    }

    public final int getOpacity() {
        // Resolved once from both children and reused on later calls.
        if (!p) {
            q = Drawable.resolveOpacity(l.getOpacity(), m.getOpacity());
            p = true;
        }

        return q;
    }

    @Override
    public final void invalidateDrawable(Drawable drawable) {
        // Passes this drawable rather than the child to the host, so the host invalidates the
        // whole cross-fade.
        Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    public final Drawable mutate() {
        // Mutates only once, and only when Drawable.mutate returns this; if either child lacks
        // constant state, mutation throws.
        if (!j && super.mutate() == this) {
            if (b()) {
                l.mutate();
                m.mutate();
                j = true;
                return this;
            } else {
                throw new IllegalStateException("One or more children of this " +
                        "LayerDrawable does not have constant state; this drawable cannot be mutated.");
            }
        } else {
            return this;
        }
    }

    public final void onBoundsChange(Rect rect) {
        // Both children always get the same bounds.
        l.setBounds(rect);
        m.setBounds(rect);
    }

    @Override
    public final void scheduleDrawable(Drawable who, Runnable what, long when) {
        Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(this, what, when);
        }
    }

    public final void setAlpha(int alpha) {
        // If the end drawable was fully shown (h equal to the old alpha), it follows the new
        // alpha. For example, f = h = 255 and setAlpha(100) give f = h = 100, so the idle branch
        // still draws it.
        if (h == this.f) {
            h = alpha;
        }

        this.f = alpha;
        invalidateSelf();
    }

    public final void setColorFilter(ColorFilter colorFilter) {
        l.setColorFilter(colorFilter);
        m.setColorFilter(colorFilter);
    }

    @Override
    public final void unscheduleDrawable(Drawable who, Runnable what) {
        Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(this, what);
        }
    }
}
