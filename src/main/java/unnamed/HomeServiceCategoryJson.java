/*
 * Holds one home-service category read from a JSON object: its id, names in three languages and
 * image address. It can also read the category's icon back from the app's icon cache.
 * getCacheFileName builds the file name from categoryId, and loadBitmap looks that name up in
 * LiveEasyUtil's icon cache directory. loadBitmap returns null when the name is blank or no such
 * file exists.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeServiceCategoryJson {

    public String imgUrl;

    public String categoryId;
    public String nameZht;
    public String nameZhs;
    public String nameEn;

    public HomeServiceCategoryJson(final JSONObject jsonObject){

        try {

            // catID is trimmed so stray spaces do not change the cache file name. Keys are read in
            // order, so a missing key throws and leaves that field and every field after it null.
            this.categoryId     =   jsonObject.getString( "catID").trim();
            this.nameZht        =   jsonObject.getString( "catNameZht");
            this.nameZhs        =   jsonObject.getString( "catNameZhs");
            this.nameEn         =   jsonObject.getString( "catNameEn");
            this.imgUrl          =   jsonObject.getString( "imgUrl");

            String dbg = "catId: " + this.categoryId + ";";

            dbg = "catNameZht: " + this.nameZht;

            dbg = "catNameZhs: " + this.nameZhs;

            dbg = "catNameEn: " + this.nameEn ;

            dbg = "imgUrl: " + this.imgUrl;

        } catch (JSONException e) {
            Log.e("HomeServiceCategoryJson", "JSONException: ", e);
        }
    }

    public Bitmap loadBitmap(final Context context) {
        final String fileName = getCacheFileName();

        if (Util.isBlank(fileName)) {

            final StringBuilder sb = UiHelper.newBuilder("missing fileName, ").append(this.toString());
            Log.e("HomeServiceCategoryJson", sb.toString());
            return null;
        }

        final File file = new File(LiveEasyUtil.getIconCacheDir(context), fileName);
        // A missing file gives null. Nothing here fetches imgUrl to fill the cache.
        if (file.exists()) {
            return Util.readBitmapFromFile(new File(LiveEasyUtil.getIconCacheDir(context), fileName));
        } else {
            UiHelper.concatDiscard("Reusing bitmap: ", fileName);
        }

        return null;
    }

    public String getCacheFileName() {
        // Built from the cache_hs_ prefix, categoryId and the .png suffix. loadBitmap uses this as
        // the file name inside the icon cache directory.
        return UiHelper.appendTwo(UiHelper.newBuilder("cache_hs_"), categoryId, ".png");
    }

}
