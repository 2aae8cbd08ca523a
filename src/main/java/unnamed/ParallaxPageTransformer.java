/*
 * Shifts each ViewPager page horizontally against its position and vertically with it, and stores
 * the last vertical offset in offsetY.
 */
package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ParallaxPageTransformer implements ViewPager.PageTransformer {
    public float offsetY;

    @Override
    public void transformPage(final View view, final float position) {
        final int width = view.getWidth();
        final int height = view.getHeight();
        final float x = -position * width;
        view.setTranslationX(x);
        this.offsetY = position * height;
        view.setTranslationY(this.offsetY);
    }
}
