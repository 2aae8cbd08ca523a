/*
 * Runs once the popup's media is prepared: it hides the loading layout, seeks to the saved play
 * position, fits the view to the video size and starts playback.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.View;

import com.syralio.liveEasy.widget.PopupVideoview;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final PopupVideoview videoView;

    public VideoPreparedListener(PopupVideoview videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoView.loadingLayout.setVisibility(View.INVISIBLE);
        // With no saved position it seeks to 1 ms instead of 0; for example, playTime 0 gives
        // seekTo(1).
        videoView.videoView.seekTo(videoView.playTime > 0 ? videoView.playTime : 1);
        videoView.fitVideoSize();
        videoView.videoView.start();
    }

}
