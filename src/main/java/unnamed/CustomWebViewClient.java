/*
 * WebView client that shows a loading overlay while a page loads and hides it when the page
 * finishes, updating the locale at each page start. It hands tel: and mailto: links to the dialer
 * or a mail app instead of loading them. It cancels a load whenever an SSL error object is
 * reported.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

public class CustomWebViewClient extends WebViewClient {
    public Context context;
    public WebView webView;
    public RelativeLayout loadingLayout;

    public CustomWebViewClient(Context context, WebView webView, RelativeLayout loadingLayout) {
        this.context = context;
        this.webView = webView;
        this.loadingLayout = loadingLayout;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LiveEasyUtil.updateLocale(context);
        webView.setVisibility(View.VISIBLE);
        // The overlay is optional; a null layout skips only the overlay steps, and the WebView is
        // still shown.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.bringToFront();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The WebView is brought to the front here because onPageStarted put the overlay on top of
        // it.
        webView.setVisibility(View.VISIBLE);
        webView.bringToFront();
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent;

        // This matches the scheme only as a prefix of the URL. Returning true keeps
        // the WebView from loading it.
        if (url.startsWith("tel:")) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // If no app handles the intent, the error is printed and the link is still
                // consumed, so the WebView loads nothing.
                e.printStackTrace();
            }
            return true;
        } else if (url.startsWith("mailto:")) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any non-null error cancels the load; proceed is reached only when no error object is
        // passed.
        if(error != null) {
            String message = "URL:";
            message += error.getUrl();

            handler.cancel();
        } else {
            handler.proceed();
        }
    }
}
