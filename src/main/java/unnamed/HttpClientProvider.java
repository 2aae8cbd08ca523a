package unnamed;

import android.content.Context;

import okhttp3.OkHttpClient;

public class HttpClientProvider {

    public static ImageLoader instance;

    public HttpClientProvider(Context applicationContext) {
        OkHttpClient okHttpClient;
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            okHttpClient = builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        if (applicationContext == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        final Context appContext = applicationContext.getApplicationContext();
        final OkHttpAdapter httpClient = new OkHttpAdapter(okHttpClient);
        final AppContextHolder contextHolder = new AppContextHolder(appContext);
        final StorageOptions storageOptions = new StorageOptions();
        final ImageLoader.Options defaultOptions = ImageLoader.Options.DEFAULT;
        final LoaderStats stats = new LoaderStats(contextHolder);
        final ImageLoaderConfig config = new ImageLoaderConfig(appContext, storageOptions, ImageLoader.DEFAULT_OPTIONS, httpClient, contextHolder, stats);
        instance = new ImageLoader(appContext, config, contextHolder, defaultOptions, null, stats, null, false, false);
    }

    public static ImageLoader getInstance(Context applicationContext) {
        if (instance == null) {
            new HttpClientProvider(applicationContext);
        }
        return instance;
    }
}
