package com.syralio.liveEasy;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;
import androidx.core.content.FileProvider;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's FileProvider serves the places the camera and PDF jobs write to. */
@RunWith(RobolectricTestRunner.class)
public class FileProviderTest {

    @Test
    public void sharesPdfsFromTheExternalCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getExternalCacheDir(), "liveEasy");
        dir.mkdirs();
        File pdf = new File(dir, "statement.pdf");
        pdf.createNewFile();
        Uri uri = FileProvider.getUriForFile(context, "com.syralio.liveEasy.fileProvider", pdf);
        assertEquals("content", uri.getScheme());
        assertEquals("com.syralio.liveEasy.fileProvider", uri.getAuthority());
        assertEquals(pdf.getCanonicalPath(),
                new File(context.getExternalCacheDir(), uri.getPath().replaceFirst("^/external_cache/", "")).getCanonicalPath());
    }
}
