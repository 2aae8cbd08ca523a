/*
 * Renders an activity's decor view into a bitmap and writes it as a lossless PNG under a relative
 * directory, returning the file. It is a static helper with no instances.
 */
package com.syralio.liveEasy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Draws an activity's window into target/screenshots/NAME.png (needs @GraphicsMode(NATIVE)). */
final class Screenshots {
    private Screenshots() {
    }

    static File capture(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Math.max keeps each side at least 1, because createBitmap rejects a zero width or
        // height, which a view that was never laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            // compress reports failure by returning false rather than throwing, so that is turned
            // into an IOException; the stream still closes.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("compress failed");
            }
        }
        return png;
    }
}
