/*
 * Draws a small round dot: an ImageView whose background is an oval ShapeDrawable in the given
 * colour, raised by a 4dp elevation. Animation start and end events go to an optional listener,
 * and setBackgroundColor recolours the oval instead of replacing it.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

public class DotView extends ImageView {
  public int dotRadius;
  public Animation.AnimationListener animationListener;

  public DotView(Context context, int dotColour) {
    super(context);

    float density = getContext().getResources().getDisplayMetrics().density;
    // Converted from 3.5dp to pixels and truncated; at density 2.0 this gives 7.
    dotRadius = (int) (3.5f * density);

    ShapeDrawable ovalShape = new ShapeDrawable(new OvalShape());
    ViewCompat.setElevation(this, density * 4.0f);
    ovalShape.getPaint().setColor(dotColour);
    setBackground(ovalShape);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public void onAnimationEnd() {
    super.onAnimationEnd();
    // With no listener set nothing is forwarded; the animation passed on is whatever getAnimation
    // returns, which may be null.
    if (this.animationListener != null) {
      Animation animation = this.getAnimation();
      animationListener.onAnimationEnd(animation);
    }
  }

  @Override
  public void onAnimationStart() {
    super.onAnimationStart();
    if (this.animationListener != null) {
      Animation animation = this.getAnimation();
      animationListener.onAnimationStart(animation);
    }
  }

  @Override
  public void setBackgroundColor(int color) {
    // Only a ShapeDrawable background is recoloured, so the oval shape is kept; any other
    // background makes this call do nothing.
    if (getBackground() instanceof ShapeDrawable) {
      ((ShapeDrawable) getBackground()).getPaint().setColor(color);
    }
  }
}
