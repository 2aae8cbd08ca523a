/*
 * Builds the shared Picasso held in the static instance, which downloads through a default OkHttp
 * client; getInstance builds it on first use and returns the same object after that.
 */
package unnamed;

import android.content.Context;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import okhttp3.OkHttpClient;

public class PicassoProvider {

    public static Picasso instance;

    public PicassoProvider(Context applicationContext) {
        OkHttpClient okHttpClient;
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            okHttpClient = builder.build();
        } catch (Exception e) {
            // Any failure while building the client surfaces as an unchecked exception.
            throw new RuntimeException(e);
        }
        if (applicationContext == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        // The application context is kept, so the long-lived instance holds no activity.
        final Context appContext = applicationContext.getApplicationContext();
        instance = new Picasso.Builder(appContext).downloader(new OkHttp3Downloader(okHttpClient)).build();
    }

    public static Picasso getInstance(Context applicationContext) {
        if (instance == null) {
            new PicassoProvider(applicationContext);
        }
        return instance;
    }
}
