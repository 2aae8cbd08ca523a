/*
 * Callback that draws at point (x, y) in the given color onto a Canvas.
 */
package unnamed;

import android.graphics.Canvas;

public interface CanvasDrawer
{
	void draw(Canvas canvas, float x, float y, int color);
}
