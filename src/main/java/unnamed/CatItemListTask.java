package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.club.food.object.ClubFoodOrderCatItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Fetches the pictures of a category's items into the food image cache, where
 * ClubFoodOrderCatItem.getBitmap reads them, then hands the items back so the list redraws.
 * params[0] is the category code. It shows no dialog: ClubFoodOrderMealList starts it from a
 * worker thread.
 */
public class CatItemListTask extends AsyncTask {
   public Context context;
   public FoodCategoryCallback listener;
   public ArrayList<ClubFoodOrderCatItem> items;

   public CatItemListTask(Context context, FoodCategoryCallback listener, ArrayList<ClubFoodOrderCatItem> items) {
      this.context = context;
      this.listener = listener;
      this.items = items;
   }

   @Override
   public Object doInBackground(Object[] params) {
      String[] args = java.util.Arrays.copyOf(params, params.length, String[].class);
      try {
         String catCode = "catCode: " + args[0];
         File cacheDir = LiveEasyUtil.getFoodImageCacheDir(this.context);

         // Only items with a picture that is not cached yet are downloaded. A failure affects only
         // that item: it is logged and the loop moves on.
         for(ClubFoodOrderCatItem item : this.items) {
            if(!item.isImageAvail() || item.getBitmap(this.context) != null) {
               continue;
            }
            try {
               // Create the shared HTTPS client on first use
               if(HttpClientHolder.client == null) {
                  try {
                     HttpClientHolder.tlsSetup = new TlsSetup();
                     HttpClientHolder.client = new HttpUtil();
                  } catch (Exception e) {
                     Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                  }
               }
               byte[] imageBytes = null;
               try {
                  imageBytes = HttpClientHolder.client.downloadBytes(item.getImageUrl());
               } catch (Exception e) {
                  Log.e("HttpClient", "Exception in getHttpsBinary: ", e);
               }

               Bitmap image = imageBytes == null ? null : BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, Util.getRgb565Options());
               // A failed download or decode leaves image null, so this throws and the item is
               // skipped in the catch below.
               image = image.copy(Bitmap.Config.RGB_565, true);
               LiveEasyUtil.saveBitmapToCache(image, Bitmap.CompressFormat.JPEG, 90, cacheDir, item.getCatItemImgName(this.context));
            } catch (Exception e) {
               Log.e("CatItemListTask", "item image Exception: ", e);
            }
         }
         return this.items;
      } catch (Exception e) {
         Log.e("CatItemListTask", "doInBackground, Exception: ", e);
         return null;
      }
   }

   @Override
   public void onPostExecute(Object value) {
      ArrayList<ClubFoodOrderCatItem> loaded = (ArrayList<ClubFoodOrderCatItem>)value;
      if(this.context == null || !((Activity)this.context).isFinishing()) {
         if(loaded != null) {
            this.listener.onCategoriesLoaded(loaded);
         }
      }
   }
}
