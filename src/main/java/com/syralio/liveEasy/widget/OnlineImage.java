/*
 * Full-screen activity that downloads the image at the "image_url" extra through a shared Picasso
 * instance and shows it in a zoomable view, with a spinner until the request ends. A non-blank
 * "sso" extra changes the look: a light background, the introduction close button, and an image
 * view that fills the screen instead of sitting below the button. The spinner layer, and the image
 * view when there is no sso, are anchored under the close button by its id 1700. The Picasso
 * callback hides the spinner on both success and failure, and also shows a short toast on failure.
 */
package com.syralio.liveEasy.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syralio.liveEasy.R;
import com.syralio.widget.TouchImageView;

import unnamed.AppConfig;
import unnamed.PicassoProvider;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;
import unnamed.Util;

public class OnlineImage extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // basic settings --- set not title, no status bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // create elements needed
        RelativeLayout container = new RelativeLayout(this);
        container.setBackgroundColor(0xFF000000);

        // Any non-blank "sso" value counts. The same test is repeated below for the button
        // drawable and for the image layout.
        if (!Util.isBlank(getIntent().getStringExtra("sso"))) {
            container.setBackgroundColor(0xFFE7DCBF);
        }

        this.setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int btnResource = R.drawable.btn_close;

        if (!Util.isBlank(getIntent().getStringExtra("sso"))) {
            btnResource = R.drawable.btn_close_introduction;
        }

        Bitmap bg = LiveEasyUtil.loadBitmap(this, btnResource);

        Button btnClose = LiveEasyUtil.createBitmapButton(this, bg);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConfig.overlayShown = false;
                OnlineImage.this.finish();
            }
        });
        btnClose.setId(1700);

        int w, h;
        // The button size comes from the bitmap's pixel size, scaled to the screen.
        w = LiveEasyUtil.widthTo640Px(bg.getWidth());
        h = LiveEasyUtil.heightToPx(bg.getHeight());
        int margin = dpToPx(5);
        // Width left for content after one margin on each side. For example, a 720 px screen with
        // a 10 px margin gives 700.
        int contentWidth = LiveEasyUtil.screenWidth - 2 * margin;

        RelativeLayout.LayoutParams btnParam = UiHelper.createParamsWithRule(w, h, RelativeLayout.ALIGN_PARENT_RIGHT);
        // One margin from the top and four margins from the right edge.
        btnParam.setMargins(0, margin, 4 * margin, 0);

        container.addView(btnClose, btnParam);

        final RelativeLayout loadingLayout = new RelativeLayout(this);
        final ProgressBar loading = new ProgressBar(this);

        RelativeLayout.LayoutParams loadingParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        loadingParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingLayout.addView(loading, loadingParam);

        // Placed below view 1700, the close button. The rule works only because the id was set on
        // the button above.
        RelativeLayout.LayoutParams layoutParam = UiHelper.createParamsWithRule(contentWidth, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.BELOW, 1700);
        layoutParam.setMargins(margin, margin, margin, margin);

        // The spinner layer is added before the image view, so the image view, added later, is
        // drawn over it.
        container.addView(loadingLayout, layoutParam);

        TouchImageView imageView = new TouchImageView(this);
        imageView.setMaxZoom(3f);

        RelativeLayout.LayoutParams imageParam;
        if (!Util.isBlank(getIntent().getStringExtra("sso"))) {
            imageParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        } else {
            imageParam = UiHelper.createParamsWithRule(contentWidth, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.BELOW, 1700);
            imageParam.setMargins(margin, margin, margin, margin);
        }

        container.addView(imageView, imageParam);

        String imageUrl = getIntent().getStringExtra("image_url");

        Picasso provider = PicassoProvider.getInstance(this);
        RequestCreator request = provider.load(LiveEasyUtil.emptyUrlOr(imageUrl));
        // A target height of 0 makes Picasso keep the aspect ratio while scaling to the content
        // width. For example, a 1400x1000 image with a contentWidth of 700 loads as 700x500.
        request.resize(contentWidth, 0);
        // Both callbacks run on the main thread and both hide the spinner layer, so it does not
        // stay up once the request ends.
        request.into(imageView, new Callback() {
            @Override
            public void onError() {
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(OnlineImage.this, "Unable to load image", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                loadingLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Converts a dp count to pixels with LiveEasyUtil's large-screen scaling. dpToPx truncates the
     * result.
     */
    public float dpToPxFloat(int dp) {
        return LiveEasyUtil.scaleByLargeScreen(this, LiveEasyUtil.density, dp);
    }

    public int dpToPx(int dp) {
        return (int) dpToPxFloat(dp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed after clearing the overlay flag, like the close button. Other keys get
        // the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            AppConfig.overlayShown = false;
            this.finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
