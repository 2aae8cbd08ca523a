/*
 * Base for receiving media session controller events, with subclasses overriding dispatch to
 * handle numbered messages. The nested stub turns each remote callback into a dispatch call with
 * its own code and payload. It holds the base object only weakly, so a pending remote call cannot
 * keep it alive; once that object is collected, events are dropped. Binder death is reported with
 * the same code as session destruction.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class MediaControllerCallback implements IBinder.DeathRecipient {
    public RemoteControllerCallback controllerCallback;

    public MediaControllerCallback() {
        int sdkInt = Build.VERSION.SDK_INT;
        WeakCallbackHolder holder = new WeakCallbackHolder(this);
        new ControllerCallbackProxy<>(holder);
    }

    public void onSessionReady() {
    }

    /**
     * Receives every stub event as a message code plus payloads. The base does nothing here, so a
     * subclass must override this to react.
     */
    public void dispatch(int message, Object arg1, Bundle arg2) {
    }

    public void onSessionDestroyed() {
    }

    @Override
    public void binderDied() {
        // Code 8 matches the stub's session-destroyed event, so a dead remote process is handled
        // like a destroyed session.
        dispatch(8, null, null);
    }

    public void onAudioInfoChanged() {
    }

    public void onRepeatModeChanged() {
    }

    public void onShuffleModeChanged() {
    }

    public void onCaptioningEnabledChanged() {
    }

    public void onExtrasUpdated() {
    }

    public void onQueueCleared() {
    }

    public static class WeakCallbackHolder implements ControllerCallbackListener {
        public final WeakReference<MediaControllerCallback> callback;

        public WeakCallbackHolder(MediaControllerCallback callback2) {
            this.callback = new WeakReference<>(callback2);
        }
    }

    /**
     * Codes sent are 3 for metadata, 4 for volume info, 5 for the queue, 6 for the queue title, 7
     * for extras and 8 for session destroyed. The second payload is always null.
     */
    public static class MediaCallbackStub extends RemoteControllerCallback.Stub {
        /**
         * Weak, so the remote side's reference to this stub does not keep the callback and what it
         * owns alive.
         */
        public final WeakReference<MediaControllerCallback> callback;

        public MediaCallbackStub(MediaControllerCallback callback2) {
            this.callback = new WeakReference<>(callback2);
        }

        @Override
        public void onSessionDestroyed() {
            // A null result means the callback was collected, and the event is dropped.
            MediaControllerCallback callback2 = this.callback.get();
            if (callback2 != null) {
                callback2.dispatch(8, null, null);
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            MediaControllerCallback callback2 = this.callback.get();
            if (callback2 != null) {
                callback2.dispatch(3, metadata, null);
            }
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
            MediaControllerCallback callback2 = this.callback.get();
            if (callback2 != null) {
                callback2.dispatch(5, queue, null);
            }
        }

        @Override
        public void onQueueTitleChanged(CharSequence title) {
            MediaControllerCallback callback2 = this.callback.get();
            if (callback2 != null) {
                callback2.dispatch(6, title, null);
            }
        }

        @Override
        public void onExtrasChanged(Bundle extras) {
            MediaControllerCallback callback2 = this.callback.get();
            if (callback2 != null) {
                callback2.dispatch(7, extras, null);
            }
        }

        @Override
        public void onVolumeInfoChanged(ParcelableVolumeInfo info) {
            MediaControllerCallback callback2 = this.callback.get();
            if (callback2 != null) {
                // Volume info is copied field by field into a local value object before dispatch.
                // A null info is passed on as null under code 4.
                callback2.dispatch(4, info != null ? new VolumePlaybackInfo(info.volumeType, info.audioStream, info.controlType, info.maxVolume, info.currentVolume) : null, null);
            }
        }
    }
}
