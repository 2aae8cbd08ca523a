/*
 * Plays a key as a timed series of full-background color flashes and reports the outcome by
 * broadcast. onCreateView wires the views, the sensors and a FlashCodeDecoder, while startUnlock
 * and stopUnlock work as a pair to start and stop a SamplingThread and, for the "SHKc" serial
 * prefix, the accelerometer and orientation listeners. For "SHKc", the key sequence is built from
 * the activity's lock list and the time passed to onServerTime, or the device clock, and a
 * two-phase tilt gesture in onSensorChanged calls beginKeySequence. resetState returns the shared
 * flags and counters between attempts. onUnlockResult vibrates, broadcasts the serial and result,
 * and then closes the screen, resets or listens again.
 */
package com.alrovik.shksdk.external;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.LiveEasyUtil;
import unnamed.ClassHierarchy;
import unnamed.FlashChannel;
import unnamed.FlashCodeDecoder;
import unnamed.FrequencyPeak;
import unnamed.KeyStepRunnable;
import unnamed.LayoutRes;
import unnamed.OrientationListener;
import unnamed.SamplingThread;
import unnamed.UiHelper;
import unnamed.UnlockClickListener;
import unnamed.UnlockKeyTouchListener;
import unnamed.ViewIds;

/**
 * Registered as the accelerometer listener in startUnlock and unregistered in stopUnlock; accuracy
 * changes are ignored.
 */
public class UnlockKeyFragment extends Fragment implements SensorEventListener {

    // Angle bands in degrees used by the tilt gesture detection
    public static final int[] bandUp = new int[]{ 30, 150 };
    /**
     * Each band is an inclusive [low, high] pair, tested as value >= band[0] && value <= band[1];
     * tiltAngle must lie in bandCenter both to enter phase 1 and to reach phase 2, so 90 passes
     * and 50 does not.
     */
    public static final int[] bandCenter = new int[]{ 55, 125 };
    public static final int[] bandLow = new int[]{ 0, 120 };
    /**
     * In phase 1, bandLow and bandHigh together keep lastBand values 0–120 or 240–360; anything
     * from 121 to 239 sends the gesture back to phase 0.
     */
    public static final int[] bandHigh = new int[]{ 240, 360 };
    /**
     * bandZero and bandZeroWrap make one window around 0/360 (0–20 or 340–360) that lastBand must
     * be in before phase 1 can begin.
     */
    public static final int[] bandZero = new int[]{ 0, 20 };
    public static final int[] bandZeroWrap = new int[]{ 340, 360 };
    /**
     * bandMid and bandMidWrap (60–100 or 260–300) are the lastBand windows that, with a centered
     * tiltAngle, complete the gesture.
     */
    public static final int[] bandMid = new int[]{ 60, 100 };
    public static final int[] bandMidWrap = new int[]{ 260, 300 };

    public UnlockKeyActivity activity;
    public View contentView;
    public View loadingView;
    public View debugMsgView;
    public SamplingThread samplingThread;
    /**
     * Set by stopUnlock and cleared again when a running SamplingThread is stopped there;
     * resetState also clears it.
     */
    public boolean cancelled = false;
    public boolean pending = false;
    public boolean paused = false;
    public boolean ready = false;
    public boolean running = false;
    public boolean finished = false;
    public boolean unlockSuccess = false;
    public boolean mode;
    /**
     * -1 means no color is showing; beginKeySequence sets 0, and the stepping runnable sets either
     * a code from keySequence or the closing code 8.
     */
    public int currentKey = -1;
    public int stage = 1;
    /**
     * Index of the next code in keySequence; startKeyStepping walks it from 0 up to
     * keySequence.length inclusive.
     */
    public int stepIndex = 0;
    public Handler stepHandler;
    public Runnable stepRunnable;
    /**
     * Null until generateKeySequence runs, and set back to null by refresh when the licence is
     * invalid; while it is null, beginKeySequence resets instead of flashing.
     */
    public int[] keySequence;
    public String keyPrefix = "";
    public String serialNumber = "";
    public FlashCodeDecoder keyGenerator;
    public HashMap<String, Integer> keyIndexMap;
    public ArrayList<FrequencyPeak> keyItems;
    public TextView randomText;
    public TextView typeText;
    public TextView idText;
    public TextView checksumText;
    public TextView validText;

    public SensorManager sensorManager;
    public float[] gravityValues;
    /**
     * A copy of gravityValues scaled to unit length, so its z value is the cosine of the tilt.
     */
    public float[] normalizedGravity = new float[3];
    public OrientationEventListener orientationListener;
    public Vibrator vibrator;
    /**
     * Rounded angle in degrees between the device z axis and gravity, in 0..180 because it comes
     * from acos; -1 before the first reading.
     */
    public int tiltAngle = -1;
    /**
     * Compared against the band windows in onSensorChanged; resetState puts it back to -1, which
     * lies outside every window.
     */
    public int lastBand = -1;
    /**
     * 0 waits for the start pose, 1 means the first pose was seen, and 2 means the sequence has
     * started; only resetState takes it from 2 back to 0.
     */
    public int tiltPhase = 0;
    public Integer serverTime;
    /**
     * Lets refresh tell "no answer yet" apart from an answer of null; refresh rebuilds the
     * sequence only after an answer has arrived.
     */
    public boolean serverTimeReceived = false;

    /**
     * Hides the loading view and builds the codes from the activity's lock list and a time in
     * seconds; with a null time the device clock is used, where integer division turns 5999 ms
     * into 5.
     */
    public void generateKeySequence(Integer time) {
        this.loadingView.setVisibility(View.GONE);
        if (time != null) {
            this.keySequence = this.keyGenerator.buildTimedCodes(this.activity.lockList, time.intValue());
        } else {
            this.keySequence = this.keyGenerator.buildTimedCodes(this.activity.lockList, (int) (System.currentTimeMillis() / 1000L));
        }
    }

    /**
     * The trusted time for "SHKc" (null when it could not be fetched). The sequence is built only
     * while the licence is valid.
     */
    public void onServerTime(Integer time) {
        // Stored before the licence check so that refresh can build the sequence later if the
        // licence becomes valid.
        this.serverTime = time;
        this.serverTimeReceived = true;
        if (this.activity.keyValid) {
            this.generateKeySequence(time);
        }
    }

    /**
     * Called when the licence answer has been stored: restarts listening, and for "SHKc" builds the
     * sequence again or drops it.
     */
    public void refresh() {
        // Returns early until onCreateView has set contentView, since stopUnlock and startUnlock
        // rely on the activity and views it sets up.
        if (this.contentView == null) {
            return;
        }
        // Stop then start so a new SamplingThread can be made, because startUnlock creates one
        // only while samplingThread is null.
        this.stopUnlock();
        this.startUnlock();
        if (!this.activity.keyValid) {
            this.keySequence = null;
        } else if (this.serverTimeReceived) {
            this.generateKeySequence(this.serverTime);
        }
    }

    public final void flashColor(String colorName) {
        UiHelper.concatDiscard("Flash color: ", colorName);
        // The name is looked up in the activity's colorScheme, and Color.parseColor throws
        // IllegalArgumentException for a string it cannot read.
        this.contentView.setBackgroundColor(Color.parseColor(this.activity.colorScheme.get(colorName)));
    }

    public void showKeyInfo(String random, String type, int id, String checksum, boolean valid) {
        this.randomText.setText("Random: " + random);
        this.typeText.setText("Type: " + type);
        this.idText.setText("Id: " + id);
        this.checksumText.setText("Check Sum: " + checksum);
        this.validText.setText("Valid: " + valid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The host must be an UnlockKeyActivity, or this cast throws ClassCastException.
        this.activity = (UnlockKeyActivity) this.getActivity();
        View view = inflater.inflate(LayoutRes.unlock_key_fragment, container, false);
        this.sensorManager = (SensorManager) this.activity.getSystemService(Context.SENSOR_SERVICE);
        this.orientationListener = new OrientationListener(this, this.activity);
        this.vibrator = (Vibrator) this.activity.getSystemService(Context.VIBRATOR_SERVICE);
        this.keyGenerator = new FlashCodeDecoder();
        this.keyIndexMap = new HashMap<>();
        this.keyItems = new ArrayList<>();
        this.contentView = view.findViewById(ViewIds.lo_unlock_key);
        this.contentView.setBackgroundColor(Color.TRANSPARENT);
        this.loadingView = view.findViewById(ViewIds.lo_unlock_key_loading);
        // Only "SHKc" waits for a server time before it has a sequence, so only it starts with the
        // loading view showing; generateKeySequence hides it.
        if (this.activity.serialPrefix.equals("SHKc")) {
            this.loadingView.setVisibility(View.VISIBLE);
        } else {
            this.loadingView.setVisibility(View.GONE);
        }

        View clickArea = view.findViewById(ViewIds.v_unlock_key_invisible_click_area);
        // The click area is 85% of the screen width and 75% of the height left after 134 dp; a
        // 1080 px wide screen gives 918 px.
        clickArea.getLayoutParams().width = (int) (ClassHierarchy.getScreenWidth(this.activity) * 0.85);
        clickArea.getLayoutParams().height =
                (int) ((ClassHierarchy.getScreenHeight(this.activity) - ClassHierarchy.dpToPx(134.0F)) * 0.75);
        clickArea.setOnClickListener(new UnlockClickListener(this));
        this.debugMsgView = view.findViewById(ViewIds.lo_unlock_key_debug_msg);
        this.debugMsgView.setVisibility(View.GONE);
        this.randomText = (TextView) view.findViewById(ViewIds.tv_unlock_key_random);
        this.typeText = (TextView) view.findViewById(ViewIds.tv_unlock_key_type);
        this.idText = (TextView) view.findViewById(ViewIds.tv_unlock_key_id);
        this.checksumText = (TextView) view.findViewById(ViewIds.tv_unlock_key_checksum);
        this.validText = (TextView) view.findViewById(ViewIds.tv_unlock_key_valid);
        return view;
    }

    public void startUnlock() {
        this.resetState();
        // A SamplingThread starts only while the activity is alive, no thread exists and the
        // licence is valid, so a second call without stopUnlock keeps the existing thread.
        if (!this.activity.isDestroyed() && this.samplingThread == null && this.activity.keyValid) {
            String debugText = LiveEasyUtil.getSensitivity() + ", " + Math.log10(3.814697265625e-06) * LiveEasyUtil.getSensitivity();
            this.samplingThread = new SamplingThread(new UnlockKeyTouchListener(this));
            this.samplingThread.start();
        }

        if (this.activity.serialPrefix.equals("SHKc")) {
            if (this.sensorManager != null) {
                // The last argument is the maximum report latency in microseconds.
                this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL, 3);
            }

            if (this.orientationListener != null) {
                this.orientationListener.enable();
            }
        }

    }

    public void stopUnlock() {
        // cancelled stays true only when no SamplingThread was running; if one was, it is stopped
        // and dropped, and cancelled goes back to false.
        this.cancelled = true;
        if (this.samplingThread != null) {
            this.cancelled = false;
            this.samplingThread.stopSampling();
            this.samplingThread = null;
        }

        // Unregisters under the same "SHKc" condition that startUnlock used to register.
        if (this.activity.serialPrefix.equals("SHKc")) {
            if (this.sensorManager != null) {
                this.sensorManager.unregisterListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
            }

            if (this.orientationListener != null) {
                this.orientationListener.disable();
            }

        }
    }

    public static void onUnlockResult(UnlockKeyFragment fragment) {
        // Vibrates for 500 ms, then broadcasts "unlock_key_result" carrying the serial and the
        // unlockSuccess flag.
        fragment.vibrator.vibrate(500L);
        fragment.finished = false;
        String serial;
        Intent intent = new Intent("unlock_key_result");
        // Non-"SHKc" keys report the selected lock's serial, while "SHKc" puts "d" before each
        // channel code, so codes 3 and 12 give "d3d12".
        if (!fragment.activity.serialPrefix.equals("SHKc")) {
            serial = LiveEasyUtil.selectedLock.serialNumber;
        } else {
            StringBuilder builder = new StringBuilder();
            for (FlashChannel channel : fragment.activity.lockList) {
                builder.append("d");
                builder.append(channel.getCode());
            }
            serial = builder.toString();
        }

        intent.putExtra("serial_number", serial);
        intent.putExtra("unlock_success", fragment.unlockSuccess);
        fragment.activity.sendBroadcast(intent);
        // On success a non-"SHKc" screen closes, while "SHKc" stays open and resets for the next
        // gesture; on failure startUnlock resets and listens again.
        if (fragment.unlockSuccess) {
            if (!fragment.activity.serialPrefix.equals("SHKc")) {
                fragment.activity.onBackPressed();
            } else {
                fragment.resetState();
            }
        } else {
            fragment.startUnlock();
        }
    }

    public void beginKeySequence() {
        // Ignored while a sequence is running; with no sequence the state is reset so that the
        // gesture can be tried again.
        if (!this.running) {
            if (this.keySequence != null) {
                this.running = true;
                this.currentKey = 0;
                this.flashColor(this.keyGenerator.colorName(this.currentKey));
                // Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one; the first step follows 100 ms after key 0 is shown.
                this.stepHandler = new Handler();
                this.stepRunnable = new KeyStepRunnable(this);
                this.stepHandler.postDelayed(this.stepRunnable, 100L);
            } else {
                this.resetState();
            }

        }
    }

    /**
     * Returns flags, counters and the tilt gesture to their starting values and clears the
     * background to transparent. keySequence, unlockSuccess and samplingThread are left as they are.
     * onCreateView must have run first, since it creates the collections and contentView.
     */
    public final void resetState() {
        this.ready = false;
        this.paused = false;
        this.running = false;
        this.finished = false;
        this.pending = false;
        this.cancelled = false;
        this.currentKey = -1;
        this.stage = 1;
        this.stepIndex = 0;
        this.keyPrefix = "";
        this.serialNumber = "";
        this.keyIndexMap.clear();
        this.keyItems.clear();
        this.tiltAngle = -1;
        this.lastBand = -1;
        this.tiltPhase = 0;
        this.contentView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Flashes each code 60 ms apart after a 100 ms start, then code 8, then clears the screen 100
     * ms later; keySequence must be non-null when the first step runs, or reading its length
     * throws NullPointerException.
     */
    public final void startKeyStepping() {
        this.stepHandler = new Handler();
        this.stepRunnable = new Runnable() {
            @Override
            public void run() {
                // For a 3-code sequence, stepIndex 0, 1 and 2 show codes, 3 shows code 8, then
                // stepIndex becomes 4, which is past the length, so the closing task is posted
                // instead of another step.
                if (UnlockKeyFragment.this.stepIndex >= 0 && UnlockKeyFragment.this.stepIndex <= UnlockKeyFragment.this.keySequence.length) {
                    // One step past the sequence flashes the closing color 8
                    if (UnlockKeyFragment.this.stepIndex < UnlockKeyFragment.this.keySequence.length) {
                        UnlockKeyFragment.this.currentKey = UnlockKeyFragment.this.keySequence[UnlockKeyFragment.this.stepIndex];
                    } else {
                        UnlockKeyFragment.this.currentKey = 8;
                    }

                    UnlockKeyFragment.this.flashColor(UnlockKeyFragment.this.keyGenerator.colorName(UnlockKeyFragment.this.currentKey));
                    UnlockKeyFragment.this.stepIndex = UnlockKeyFragment.this.stepIndex + 1;
                    if (UnlockKeyFragment.this.stepIndex <= UnlockKeyFragment.this.keySequence.length) {
                        UnlockKeyFragment.this.stepHandler.postDelayed(UnlockKeyFragment.this.stepRunnable, 60L);
                    } else {
                        (new Handler()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                UnlockKeyFragment.this.serialNumber = "";
                                UnlockKeyFragment.this.stage = 1;
                                UnlockKeyFragment.this.stepIndex = 0;
                                UnlockKeyFragment.this.running = false;
                                UnlockKeyFragment.this.finished = true;
                                UnlockKeyFragment.this.contentView.setBackgroundColor(Color.TRANSPARENT);
                                // Only "SHKc" reports success from here; other prefixes just end
                                // with finished set.
                                if (UnlockKeyFragment.this.activity.serialPrefix.equals("SHKc")) {
                                    UnlockKeyFragment.this.unlockSuccess = true;
                                    UnlockKeyFragment.onUnlockResult(UnlockKeyFragment.this);
                                }

                            }
                        }, 100L);
                    }

                }
            }
        };
        this.stepHandler.postDelayed(this.stepRunnable, 100L);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only accelerometer events update gravityValues; the clone below is the array that gets
        // normalized.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            this.gravityValues = event.values;
        }

        if (this.gravityValues != null) {
            this.normalizedGravity = this.gravityValues.clone();
            // After division by the length, z = 1 gives 0 degrees (flat, screen up), z = 0 gives
            // 90 and z = -1 gives 180; an all-zero reading divides by zero, gives NaN, and
            // Math.round turns that into 0.
            double norm = Math.sqrt(this.normalizedGravity[0] * this.normalizedGravity[0]
                    + this.normalizedGravity[1] * this.normalizedGravity[1]
                    + this.normalizedGravity[2] * this.normalizedGravity[2]);
            this.normalizedGravity[0] = (float) (this.normalizedGravity[0] / norm);
            this.normalizedGravity[1] = (float) (this.normalizedGravity[1] / norm);
            this.normalizedGravity[2] = (float) (this.normalizedGravity[2] / norm);
            double inclination = Math.toDegrees(Math.acos(this.normalizedGravity[2]));
            this.tiltAngle = (int) Math.round(inclination);
            // Two-phase tilt gesture: phase 1 is entered from an upright pose, phase 2 starts the key sequence
            if (this.tiltPhase == 0) {
                // Phase 0 needs lastBand in 0–20 or 340–360 and then tiltAngle in 55–125 to move
                // on; lastBand 350 with tilt 90 enters phase 1, and lastBand 30 returns at once.
                if ((this.lastBand < bandZero[0] || this.lastBand > bandZero[1])
                        && (this.lastBand < bandZeroWrap[0] || this.lastBand > bandZeroWrap[1])) {
                    return;
                }

                if (this.tiltAngle >= bandCenter[0] && this.tiltAngle <= bandCenter[1]) {
                    this.tiltPhase = 1;
                    return;
                }
            } else if (this.tiltPhase == 1) {
                // Phase 1 falls back to 0 if lastBand leaves 0–120 and 240–360, or if tiltAngle
                // leaves 30–150; lastBand 180 resets it, for example.
                if (((this.lastBand < bandLow[0] || this.lastBand > bandLow[1])
                        && (this.lastBand < bandHigh[0] || this.lastBand > bandHigh[1]))
                        || this.tiltAngle < bandUp[0] || this.tiltAngle > bandUp[1]) {
                    this.tiltPhase = 0;
                    return;
                }

                // lastBand in 60–100 or 260–300 together with tiltAngle in 55–125 completes the
                // gesture; phase 2 then ignores further events until resetState.
                if ((this.lastBand >= bandMid[0] && this.lastBand <= bandMid[1])
                        || (this.lastBand >= bandMidWrap[0] && this.lastBand <= bandMidWrap[1])) {
                    if (this.tiltAngle >= bandCenter[0] && this.tiltAngle <= bandCenter[1]) {
                        this.tiltPhase = 2;
                        this.beginKeySequence();
                    }

                    return;
                }
            }

        }
    }
}
