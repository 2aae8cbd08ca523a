package unnamed;

import android.media.MediaPlayer;

import com.syralio.liveEasy.widget.PopupVideoview;

/**
 * Closes the video popup when the video has played to the end, as its close button does.
 */
public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    public final PopupVideoview videoView;

    public VideoCompletionListener(PopupVideoview videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        AppConfig.overlayShown = false;
        videoView.finish();
    }
}
