/*
 * A preview scaling strategy that ranks candidate sizes by a score and then stretches the chosen
 * preview over the whole target rectangle.
 */
package unnamed;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.camera.PreviewScalingStrategy;

// Scores how well a source size fits a target size; the aspect ratio mismatch weighs three times
public class ImageScaleCalculator extends PreviewScalingStrategy {

    /**
     * Ratios below 1 are inverted, so 0.5 and 2 both give 2. Oversizing and undersizing are
     * therefore penalized equally.
     */
    public static float reciprocalIfSmall(float f) {
        return f < 1.0f ? 1.0f / f : f;
    }

    @Override
    public float getScore(Size source, Size target) {
        if (source.width <= 0 || source.height <= 0) {
            return 0.0f;
        }
        // For a 1280x720 source and a 640x360 target, both ratios are 2, so the size score is
        // 1/2/2 = 0.25. The aspect ratios match, so the factor is 1 and the score is 0.25.
        float sizeScale = 1.0f / reciprocalIfSmall((source.width * 1.0f) / target.width) / reciprocalIfSmall((source.height * 1.0f) / target.height);
        float aspectFactor = reciprocalIfSmall(((source.width * 1.0f) / source.height) / ((target.width * 1.0f) / target.height));
        return 1.0f / aspectFactor / aspectFactor / aspectFactor * sizeScale;
    }

    @Override
    public Rect scalePreview(Size source, Size target) {
        // The source size is ignored, and the rectangle always covers the full target starting
        // from the origin.
        return new Rect(0, 0, target.width, target.height);
    }
}
