/*
 * Declares an image recognizer that turns a Bitmap into a list of Detection results. Each result
 * carries an optional tag, text, confidence and bounding box plus a mutable index. Detection only
 * stores these values and formats them, and the recognition itself is left to implementations.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.List;

public interface Detector {
    List<Detection> recognizeImage(Bitmap bitmap);

    public static class Detection {
        public final Float confidence;
        public final String text;
        public RectF bounds;
        public final String tag;
        public int index;

        /**
         * Returns a new RectF copied from bounds, so a caller can change it without moving the
         * stored box.
         */
        public RectF getBounds() {
            return new RectF(this.bounds);
        }

        public Detection(final String tag, final int index, final String text, final Float confidence, final RectF bounds) {
            this.tag = tag;
            this.text = text;
            this.confidence = confidence;
            this.bounds = bounds;
            this.index = index;
        }

        @Override
        public String toString() {
            // Each null part is skipped and the trailing space is trimmed; tag "cat" with
            // confidence 0.875 and nothing else gives "[cat] (87.5%)", with the decimal separator
            // taken from the default locale.
            String concat = "";
            if (this.tag != null) {
                concat = "[" + this.tag + "] ";
            }
            if (this.text != null) {
                concat = concat + this.text + " ";
            }
            if (this.confidence != null) {
                concat = concat + String.format("(%.1f%%) ", 100.0f * this.confidence);
            }
            if (this.bounds != null) {
                concat += this.bounds + " ";
            }
            return concat.trim();
        }
    }
}
