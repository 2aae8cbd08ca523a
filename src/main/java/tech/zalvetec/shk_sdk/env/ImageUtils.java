package tech.zalvetec.shk_sdk.env;

import android.graphics.Matrix;

/**
 * Image helpers of the camera screen: YUV 4:2:0 frames to ARGB pixels, and the matrix that maps a
 * frame onto another size and rotation.
 */
public class ImageUtils {

    // the largest value of an 18-bit fixed-point colour channel
    public static final int MAX_CHANNEL_VALUE = 262143;

    /**
     * Converts a YUV 4:2:0 frame (three planes, as the camera delivers them) to ARGB_8888 pixels in
     * out, row by row.
     */
    public static void convertYUV420ToARGB8888(byte[] yData, byte[] uData, byte[] vData, int width, int height,
                                               int yRowStride, int uvRowStride, int uvPixelStride, int[] out) {
        int index = 0;
        for (int j = 0; j < height; j++) {
            int pY = yRowStride * j;
            int pUV = uvRowStride * (j >> 1);
            for (int i = 0; i < width; i++) {
                int uvOffset = pUV + (i >> 1) * uvPixelStride;
                out[index++] = yuvToRgb(0xff & yData[pY + i], 0xff & uData[uvOffset], 0xff & vData[uvOffset]);
            }
        }
    }

    /** One pixel, BT.601 video range, in fixed point. */
    public static int yuvToRgb(int y, int u, int v) {
        y = Math.max(y - 16, 0);
        u -= 128;
        v -= 128;
        int y1192 = 1192 * y;
        int r = y1192 + 1634 * v;
        int g = y1192 - 833 * v - 400 * u;
        int b = y1192 + 2066 * u;
        r = Math.min(Math.max(r, 0), MAX_CHANNEL_VALUE);
        g = Math.min(Math.max(g, 0), MAX_CHANNEL_VALUE);
        b = Math.min(Math.max(b, 0), MAX_CHANNEL_VALUE);
        return 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
    }

    /**
     * Matrix from a srcWidth x srcHeight frame to a dstWidth x dstHeight one, rotated by
     * applyRotation degrees (a multiple of 90) about the centre. Without maintainAspectRatio each
     * axis is scaled on its own; with it both use the larger scale, so the result covers the
     * destination and overflows on one axis.
     */
    public static Matrix getTransformationMatrix(int srcWidth, int srcHeight, int dstWidth, int dstHeight,
                                                 int applyRotation, boolean maintainAspectRatio) {
        Matrix matrix = new Matrix();

        if (applyRotation != 0) {
            // move the centre to the origin and rotate there
            matrix.postTranslate(-srcWidth / 2.0f, -srcHeight / 2.0f);
            matrix.postRotate(applyRotation);
        }

        // at 90 or 270 degrees width and height swap
        boolean transpose = (Math.abs(applyRotation) + 90) % 180 == 0;
        int inWidth = transpose ? srcHeight : srcWidth;
        int inHeight = transpose ? srcWidth : srcHeight;

        if (inWidth != dstWidth || inHeight != dstHeight) {
            float scaleX = dstWidth / (float) inWidth;
            float scaleY = dstHeight / (float) inHeight;
            if (maintainAspectRatio) {
                float scale = Math.max(scaleX, scaleY);
                matrix.postScale(scale, scale);
            } else {
                matrix.postScale(scaleX, scaleY);
            }
        }

        if (applyRotation != 0) {
            // back from the origin to the destination's centre
            matrix.postTranslate(dstWidth / 2.0f, dstHeight / 2.0f);
        }

        return matrix;
    }
}
