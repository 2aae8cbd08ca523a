/*
 * Lets the user either pick a gallery image or take a camera photo, and turns the result into a
 * reduced Bitmap. createChooserIntent builds a chooser whose main target is the gallery, with
 * camera capture as an extra choice. It prepares the camera target through createImageFile and
 * stores that target's URI in the static imageUri. getImageFromResult reads an activity result,
 * takes the gallery URI from the returned data or else falls back on the stored camera URI,
 * decodes it with decodeScaled and deletes the camera file. Because imageUri and imagePaths are
 * static, one pick at a time shares them, and a camera result depends on createChooserIntent
 * having run first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.syralio.liveEasy.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImagePicker {
    /**
     * Set to the camera output URI by createChooserIntent, overwritten with a gallery URI by
     * getImageFromResult, and decoded from for a camera result; null until one of them runs.
     */
    public static Uri imageUri = null;
    /**
     * Every path made by createImageFile is added here and never removed, so deleteTempFiles can
     * delete the files later.
     */
    public static List<String> imagePaths = new ArrayList<>();

    /**
     * Decodes the image with decreasing sample sizes until it is at least 400 px wide.
     *
     * @return resized bitmap
     */
    public static Bitmap decodeScaled(Context context, Uri selectedImage) {
        // Sample sizes are tried from coarsest to finest, and the first decode at least 400 px
        // wide ends the loop; if none reaches that width, the decode at size 1 is returned. A 2400
        // px wide image passes on the first try, being at least 480 px wide even at a fifth, while
        // a 600 px one stays under 400 until size 1 gives 600 px.
        int[] sums = new int[]{5, 3, 2, 1};
        int i = 0;
        Bitmap bmp;
        do {
            int sum = sums[i];
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sum;
            AssetFileDescriptor descriptor;
            try {
                descriptor = context.getContentResolver().openAssetFileDescriptor(selectedImage, "r");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                descriptor = null;
            }
            bmp = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);

            options.inJustDecodeBounds = false;
            String widthTag = "resizer: new bitmap width = " + bmp.getWidth();
            i++;
        } while (bmp.getWidth() < 400 && i < sums.length);
        return bmp;
    }

    /**
     * Decodes the image picked from the gallery or taken by the camera, then deletes the camera's
     * file.
     *
     * @return the decoded Bitmap
     */
    public static Bitmap getImageFromResult(Context context, int resultCode, Intent imageReturnedIntent) throws FileNotFoundException {
        String msg = "getImageFromResult, resultCode: " + resultCode;
        Bitmap bitmap = null;
        if (resultCode == Activity.RESULT_OK) {
            try {
                // A null intent, or one without a data URI, counts as a camera result, because the
                // capture writes into the EXTRA_OUTPUT target set by createChooserIntent rather
                // than returning a URI.
                boolean isCamera = true;
                if (imageReturnedIntent != null) {
                    if (imageReturnedIntent.getData() != null) {
                        isCamera = false;
                    }
                }
                msg = "isCamera: " + isCamera;
                if (!isCamera) {
                    // The gallery URI replaces the shared imageUri, so a camera URI stored earlier
                    // is no longer reachable through it.
                    imageUri = imageReturnedIntent.getData();
                }
                bitmap = ImagePicker.decodeScaled(context, imageUri);

                msg = "selectedImage: " + imageUri;
                // Only the camera's own file is deleted; a picture picked from the gallery stays.
                // Before API 24 imageUri is a file URI and is deleted from disk. From 24 on it is
                // deleted through the content resolver. Deletion comes after decoding, so the
                // bitmap is already in memory.
                if (isCamera && Build.VERSION.SDK_INT < 24) {
                    File file = new File(imageUri.getPath());
                    if (file.exists()) {
                        file.delete();
                    }
                } else if (isCamera) {
                    context.getContentResolver().delete(imageUri, null, null);
                }
            } catch (Exception e) {
                // Any failure in decoding or deleting is only logged. bitmap stays null if
                // decoding failed, or keeps the decoded image if only the deletion failed. A
                // result other than RESULT_OK also returns null.
                Log.e("ImagePicker", "Exception:" + e);
            }
        }
        return bitmap;
    }

    public static File createImageFile(Context context) throws IOException {
        File image;
        String parentPath;
        // The name prefix is "JPEG_", a timestamp down to the second, and "_". createTempFile then
        // adds its own characters and ".jpg", so two files made within the same second still get
        // distinct names.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String imageFileName = UiHelper.concat("JPEG_", timeStamp, "_");
        String mediaPath = context.getExternalCacheDir().getAbsolutePath() + "/liveEasy/";
        File storageDir = new File(mediaPath);
        // Files go under a liveEasy folder in the app's external cache directory, which is created
        // along with its parents on first use.
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        image = File.createTempFile(imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        parentPath = image.getAbsolutePath();
        // Only a path that Util.isBlank does not flag is recorded for deleteTempFiles.
        if (!Util.isBlank(image.getAbsolutePath())) {
            imagePaths.add(image.getAbsolutePath());
        }
        return image;
    }

    public static void deleteTempFiles() {
        if (imagePaths != null && imagePaths.size() > 0) {
            // Each recorded path whose file still exists is deleted. Entries stay in the list
            // afterwards, so a later call checks them again and skips the ones already gone.
            for (String path : imagePaths) {
                if (!Util.isBlank(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        if (file.delete()) {
                            UiHelper.concatDiscard("file Deleted :", path);
                        }
                    }
                }
            }
        }
    }

    public static Intent createChooserIntent(Context context) {
        final Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera entry is set up only when some activity can handle ACTION_IMAGE_CAPTURE;
        // otherwise imageUri keeps its previous value and the camera intent carries no output URI.
        if (takePhotoIntent.resolveActivity(context.getPackageManager()) != null) {
            try {

                // From API 24 the camera app gets a content URI from FileProvider under the given
                // authority, because handing a file URI to another app throws
                // FileUriExposedException there; older versions use a plain file URI.
                if (Build.VERSION.SDK_INT < 24) {
                    imageUri = Uri.fromFile(ImagePicker.createImageFile(context));
                } else {
                    imageUri = FileProvider.getUriForFile(context,
                            "com.syralio.liveEasy.fileProvider",
                            ImagePicker.createImageFile(context));
                }

                // The empty file that createTempFile just made is removed again, leaving its URI
                // as the place the camera writes to. Its path stays in imagePaths, so
                // deleteTempFiles can clear the photo afterwards.
                if (Build.VERSION.SDK_INT < 24) {
                    File file = new File(imageUri.getPath());
                    if (file.exists()) {
                        file.delete();
                    }
                } else {
                    context.getContentResolver().delete(imageUri, null, null);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            // Lets the camera app read the content URI; EXTRA_OUTPUT tells it where to store the
            // full-size picture.
            takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        //Choose Image Source Picker
        Intent getFromGallery = new Intent();
        // Any image type is accepted, and multiple selection is turned off, so the result carries
        // at most one data URI.
        getFromGallery.setType("image/*");
        getFromGallery.setAction(Intent.ACTION_GET_CONTENT);
        getFromGallery.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, context.getString(R.string.image_chooser));
        // The gallery intent is the chooser's main target, so the gallery apps it resolves to are
        // listed.
        chooserIntent.putExtra(Intent.EXTRA_INTENT, getFromGallery);                        //Gallery

        // The camera intent is shown as an extra choice beside the gallery apps.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{takePhotoIntent}); //Camera

        return chooserIntent;
    }
}
