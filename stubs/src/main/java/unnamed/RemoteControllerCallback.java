// Stand-in for android.support.v4.media.session.IMediaControllerCallback, the binder interface a
// media session calls its controllers back through. The real Stub declares every session event;
// the copy MediaControllerCallback.MediaCallbackStub handles these six, so the stand-in's Stub
// declares just those. Stub is the binder object a controller hands to the session.
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;

import java.util.List;

public interface RemoteControllerCallback extends IInterface {

    void onSessionDestroyed();

    void onMetadataChanged(MediaMetadataCompat metadata);

    void onQueueChanged(List<MediaSessionCompat.QueueItem> queue);

    void onQueueTitleChanged(CharSequence title);

    void onExtrasChanged(Bundle extras);

    void onVolumeInfoChanged(ParcelableVolumeInfo info);

    abstract class Stub extends Binder implements RemoteControllerCallback {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
