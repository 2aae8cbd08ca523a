// Stand-in for android.support.v4.media.session.MediaControllerCompat.PlaybackInfo, whose
// constructor is package-private in androidx.media: a session's volume handling (playback type,
// audio stream, volume control, maximum and current volume).
package unnamed;

public final class VolumePlaybackInfo {

    public final int playbackType;
    public final int audioStream;
    public final int volumeControl;
    public final int maxVolume;
    public final int currentVolume;

    public VolumePlaybackInfo(int playbackType, int audioStream, int volumeControl, int maxVolume, int currentVolume) {
        this.playbackType = playbackType;
        this.audioStream = audioStream;
        this.volumeControl = volumeControl;
        this.maxVolume = maxVolume;
        this.currentVolume = currentVolume;
    }
}
