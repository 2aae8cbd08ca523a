/*
 * Full-screen activity that plays the video named by the "video_url" extra, with media controls
 * and a close button, and keeps the screen on. The extra may be a full URL or the name of a raw
 * resource in the app package. onCreate builds the views, and onStart shows the spinner and
 * assigns the video and listeners each time the activity becomes visible. onPause or onStop,
 * depending on the API level, records the position in playTime, and onStop releases playback. The
 * prepared and completion listeners receive this activity, so they can reach its public fields.
 */
package com.syralio.liveEasy.widget;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.syralio.liveEasy.R;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;
import unnamed.VideoCompletionListener;
import unnamed.VideoPreparedListener;

public class PopupVideoview extends Activity {

    public RelativeLayout loadingLayout;
    public VideoView videoView;

    /**
     * Playback position in milliseconds. It is restored from "play_time" in onCreate and updated
     * when the activity pauses or stops.
     */
    public int playTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // basic settings --- set not title, no status bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // create elements needed
        RelativeLayout container = new RelativeLayout(this);
        container.setBackgroundColor(0xFF000000);

        this.setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Bitmap bg = LiveEasyUtil.loadBitmap(this, R.drawable.btn_close);

        Button btnClose = LiveEasyUtil.createBitmapButton(this, bg);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConfig.overlayShown = false;
                PopupVideoview.this.finish();
            }
        });
        btnClose.setId(1700);

        int w, h;
        w = LiveEasyUtil.widthTo640Px(bg.getWidth());
        h = LiveEasyUtil.heightToPx(bg.getHeight());
        int margin = dpToPx(5);

        RelativeLayout.LayoutParams btnParam = UiHelper.createParamsWithRule(w, h, RelativeLayout.ALIGN_PARENT_RIGHT);
        btnParam.setMargins(0, margin, 4 * margin, 0);
        container.addView(btnClose, btnParam);

        videoView = new VideoView(this);
        
        // Present only when the activity is being recreated; otherwise playTime stays 0.
        if (savedInstanceState != null) {
            playTime = savedInstanceState.getInt("play_time");
        }

        MediaController mc = new MediaController(this);
        // The controller is anchored to the video view so its bar sits over the video.
        mc.setAnchorView(videoView);
        videoView.setMediaController(mc);

        // Wrap-content and centred on both axes. fitVideoSize switches one side to match-parent
        // after a configuration change.
        RelativeLayout.LayoutParams videoParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        videoParam.addRule(RelativeLayout.CENTER_VERTICAL);
        videoParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        container.addView(videoView, videoParam);

        loadingLayout = new RelativeLayout(this);
        final ProgressBar loading = new ProgressBar(this);

        RelativeLayout.LayoutParams loadingParam = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_IN_PARENT);
        loadingLayout.addView(loading, loadingParam);

        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);

        // The spinner layer is added last, so it is drawn over the video until it is hidden.
        container.addView(loadingLayout, layoutParam);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        fitVideoSize();
    }

    /**
     * Measuring with 0 (UNSPECIFIED mode, size 0) gives the video's natural size. The video then
     * fills the parent along its longer side. A 1280x720 video gets full width and wrapped height;
     * a 720x1280 one gets full height and wrapped width.
     */
    public final void fitVideoSize() {
        videoView.measure(0,0);
        // Equal sides fall to the else branch, so a square video fills the height.
        if (videoView.getMeasuredWidth() > videoView.getMeasuredHeight()) {
            ViewGroup.LayoutParams param = videoView.getLayoutParams();
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            videoView.setLayoutParams(param);
        } else {
            ViewGroup.LayoutParams param = videoView.getLayoutParams();
            param.height = ViewGroup.LayoutParams.MATCH_PARENT;
            param.width = ViewGroup.LayoutParams.WRAP_CONTENT;

            videoView.setLayoutParams(param);
        }
        videoView.requestLayout();
    }

    public float dpToPxFloat(int dp) {
        return LiveEasyUtil.scaleByLargeScreen(this, LiveEasyUtil.density, dp);
    }

    public int dpToPx(int dp) {
        return (int) dpToPxFloat(dp);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved in milliseconds and read back in onCreate when the activity is recreated.
        outState.putInt("play_time", videoView.getCurrentPosition());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            AppConfig.overlayShown = false;
            this.finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Runs each time the activity becomes visible again. After onStop has released playback, the
     * video URI and listeners are set again here.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadingLayout.setVisibility(View.VISIBLE);

        String videoUrl = getIntent().getStringExtra("video_url");
        Uri video;
        if (URLUtil.isValidUrl(videoUrl)) {
            video = Uri.parse(videoUrl);
        } else {
            video = Uri.parse("android.resource://" + getPackageName() + "/raw/" + videoUrl);
        }
        videoView.setVideoURI(video);
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();

        // From API 24 a paused activity can still be visible in multi-window mode. There the
        // position is taken in onStop instead, and playback is not paused here.
        if (Build.VERSION.SDK_INT < 24) {
            playTime = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT >= 24) {
            playTime = videoView.getCurrentPosition();
        }
        // Releases the player at every API level, which is why onStart sets the URI again.
        videoView.stopPlayback();
    }
}
