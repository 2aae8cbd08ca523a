/*
 * Animates between two packed ARGB colours, blending red, green and blue in a linearised space and
 * alpha directly; one shared stateless instance is exposed.
 */
package unnamed;

import android.animation.TypeEvaluator;

public class ArgbEvaluator implements TypeEvaluator {
   public static final ArgbEvaluator INSTANCE = new ArgbEvaluator();

   public static ArgbEvaluator getInstance() {
      return INSTANCE;
   }

   // Interpolates the colour channels in linear space (gamma 2.2), alpha linearly.
   @Override
   public Object evaluate(float fraction, Object startValue, Object endValue) {
      int startInt = (Integer)startValue;
      float startA = (float)(startInt >> 24 & 255) / 255.0F;
      int endInt = (Integer)endValue;
      float startR = (float)Math.pow((double)((float)(startInt >> 16 & 255) / 255.0F), 2.2D);
      float startG = (float)Math.pow((double)((float)(startInt >> 8 & 255) / 255.0F), 2.2D);
      float startB = (float)Math.pow((double)((float)(startInt & 255) / 255.0F), 2.2D);
      float endR = (float)Math.pow((double)((float)(endInt >> 16 & 255) / 255.0F), 2.2D);
      float endG = (float)Math.pow((double)((float)(endInt >> 8 & 255) / 255.0F), 2.2D);
      float endB = (float)Math.pow((double)((float)(endInt & 255) / 255.0F), 2.2D);
      // Each channel is decoded with a 2.2 power, mixed, then re-encoded with the inverse power
      // 1/2.2; halfway from black to white gives 0.5^(1/2.2) × 255 ≈ 186 rather than 128.
      float red = (float)Math.pow((double)((endR - startR) * fraction + startR), 0.45454545454545453D) * 255.0F;
      float green = (float)Math.pow((double)((endG - startG) * fraction + startG), 0.45454545454545453D) * 255.0F;
      float blue = (float)Math.pow((double)((endB - startB) * fraction + startB), 0.45454545454545453D) * 255.0F;
      // Alpha is mixed without the curve; an alpha of 255 shifted by 24 sets the sign bit, which
      // is harmless because the result is only used as packed bits.
      int alpha = Math.round((((float)(endInt >> 24 & 255) / 255.0F - startA) * fraction + startA) * 255.0F) << 24;
      return Math.round(red) << 16 | alpha | Math.round(green) << 8 | Math.round(blue);
   }
}
