/*
 * Handles one detected (x, y) point for the key-setting fragment by mapping it to a symbol and
 * advancing the fragment's state. Before the first start symbol it only waits. After that it
 * records runs of similar points as a history of peaks, and a flash symbol builds a sequence and
 * starts polling. Once input is locked, a start or end symbol stops the key task, records success
 * or failure and decodes the key data. All state lives in the fragment, which this runnable
 * changes directly.
 */
package unnamed;

import android.os.Handler;

import com.alrovik.shksdk.external.SetKeyFragment;

public class SetKeyPointRunnable implements Runnable {
  public final SetKeyFragment fragment;

  public final float x;
  public final float y;

  public SetKeyPointRunnable(SetKeyFragment fragment, float x, float y) {
    this.fragment = fragment;
    this.x = x;
    this.y = y;
  }

  @Override
  public void run() {
    fragment.inputBuffer = fragment.colorSource.pairToSymbol(x, y);

    // In the locked phase only start/success or end/fail matter, and only while input is awaited
    // and no stop was requested.
    if (fragment.fillDone && fragment.inputLocked) {
      if (fragment.stopRequested || !fragment.awaitingInput) {
        return;
      }
      if (fragment.inputBuffer.equals("start/success")) {
        fragment.cancelled = true;
        UiHelper.newBuilder("Hz: ").append(x).toString();
        fragment.stopKeyTask();
        fragment.dataReady = true;
      } else if (fragment.inputBuffer.equals("end/fail")) {
        fragment.cancelled = true;
        UiHelper.newBuilder("Hz: ").append(x).toString();
        fragment.stopKeyTask();
        fragment.dataReady = false;
      } else {
        return;
      }
      // Reached only after one of the two terminal symbols, with dataReady telling success from
      // failure.
      SetKeyFragment.decodeKeyData(fragment);
    } else {
      // Until the first start symbol arrives, every point is ignored, and that symbol only marks
      // the fill as done.
      if (!fragment.fillDone) {
        if (fragment.inputBuffer.equals("start/success")) {
          fragment.fillDone = true;
          UiHelper.newBuilder("Hz: ").append(x).toString();
          return;
        } else {
          return;
        }
      }

      if (fragment.inputLocked) {
        return;
      }

      boolean contains = fragment.inputBuffer.equals("start/success");
      // A terminal symbol is ignored while flashing. While input is awaited it locks input, so the
      // next terminal symbol takes the locked branch. Otherwise end/fail resets the state and
      // start/success is dropped.
      if (contains || fragment.inputBuffer.equals("end/fail")) {
        if (fragment.flashing) {
          return;
        }
        if (fragment.awaitingInput) {
          fragment.inputLocked = true;
          return;
        }
        if (!(fragment.inputBuffer.equals("end/fail"))) {
          return;
        }
        fragment.resetState();
        return;
      }

      if (fragment.inputBuffer.equals("flash")) {
        // Acts only on the first flash, while resultBuffer is still empty.
        if (!fragment.inputBuffer.equals("flash") || !(fragment.resultBuffer.equals(""))) return;
        fragment.resultBuffer = fragment.inputBuffer;

        fragment.sequenceDone = true;

        // Only model T1 rebuilds the sequence from the history here. Other models use whatever
        // sequence is already set, and a null sequence resets the state.
        if (fragment.activity.device.model.equals("T1")) {
          fragment.sequence = fragment.colorSource.buildSequence(fragment, fragment.history);
        }
        if (fragment.sequence == null) {
          fragment.resetState();
          return;
        }

        fragment.flashing = true;
        fragment.currentKey = 0;
        fragment.flashColor(fragment.colorSource.colorName(fragment.currentKey));

        fragment.handler = new Handler();
        fragment.flashRunnable = new KeyPollRunnable(fragment);
        // Polling starts 100 ms later, from key index 0.
        fragment.handler.postDelayed(fragment.flashRunnable, 100);

        return;
      }

      // fill history
      if (x == -1 && y == -1) {
        return;
      }

      // Once a flash sequence has started, no more points are recorded.
      if (fragment.sequenceDone) {
        return;
      }

      FrequencyPeak fp = new FrequencyPeak();
      fp.x = x;
      fp.y = y;
      fp.index = fragment.history.size();

      // A point in the same x and y buckets as the last peak only raises that peak's count. For
      // example, three such points in a row leave one peak with count 3.
      if (fragment.history.size() != 0
              && FrequencyPeak.bucket(fragment.history.get(fragment.history.size() - 1).x)
              == FrequencyPeak.bucket(x)
              && FrequencyPeak.bucket(fragment.history.get(fragment.history.size() - 1).y)
              == FrequencyPeak.bucket(y)) {
        FrequencyPeak lastFp = fragment.history.get(fragment.history.size() - 1);
        FrequencyPeak nextFp = fragment.history.get(fragment.history.size() - 1);
        lastFp.count = nextFp.count + 1;
      } else {
        fp.count = 1;
        fragment.history.add(fp);
      }
    }
  }
}
