package com.alrovik.shksdk.internal.view.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The lock SDK's seek bar (its own obfuscated copy of a bubble seek-bar widget), kept to the members
 * its screens call. Progress is set as a float and reported to a {@link OnProgressChangedListener}:
 * every change through {@link OnProgressChangedListener#onProgressChanged}, and when the finger lifts
 * through {@link OnProgressChangedListener#getProgressOnActionUp} and then
 * {@link OnProgressChangedListener#getProgressOnFinally}.
 * The range is the SeekBar's: 0 to android:max (100 unless the layout sets it).
 */
public class BubbleSeekBar extends SeekBar {

    /** Progress listener. */
    public interface OnProgressChangedListener {
        /** The progress changed; fromUser is true when the user dragged the thumb. */
        void onProgressChanged(BubbleSeekBar bar, int progress, float progressFloat, boolean fromUser);

        /** The finger was lifted at this progress. */
        void getProgressOnActionUp(BubbleSeekBar bar, int progress, float progressFloat);

        /** The gesture has finished at this progress. */
        void getProgressOnFinally(BubbleSeekBar bar, int progress, float progressFloat, boolean fromUser);
    }

    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(BubbleSeekBar.this, progress, (float) progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    int progress = getProgress();
                    listener.getProgressOnActionUp(BubbleSeekBar.this, progress, (float) progress);
                    listener.getProgressOnFinally(BubbleSeekBar.this, progress, (float) progress, true);
                }
            }
        });
    }

    /** Moves the thumb to the nearest whole step, kept within 0 and the maximum. */
    public void setProgress(float progress) {
        setProgress(Math.round(progress));
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }
}
