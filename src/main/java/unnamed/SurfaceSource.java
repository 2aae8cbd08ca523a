/*
 * Holds exactly one rendering target, a SurfaceHolder or a SurfaceTexture, chosen by the
 * constructor; the other field starts null, and a null argument throws IllegalArgumentException.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

public class SurfaceSource {
    public SurfaceHolder holder;
    public SurfaceTexture texture;

    public SurfaceSource(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalArgumentException("surfaceHolder may not be null");
        }
        holder = surfaceHolder;
    }

    public SurfaceSource(SurfaceTexture surfaceTexture) {
        if (surfaceTexture == null) {
            throw new IllegalArgumentException("surfaceTexture may not be null");
        }
        texture = surfaceTexture;
    }
}
