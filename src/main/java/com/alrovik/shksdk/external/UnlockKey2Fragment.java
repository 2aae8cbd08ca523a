/*
 * Turns a tilt-and-turn gesture into a timed sequence of flash colours and reports the outcome by
 * broadcast. onSensorChanged derives a tilt angle from the accelerometer. Together with
 * m_headingAngle, that angle moves m_phase from waiting (0) to ready (1) to transmitting (2), and
 * reaching 2 calls startUnlock. startUnlock shows the first colour and posts a FlashStartRunnable.
 * startSequence walks m_flashSequence on a Handler, then vibrates, sends an "unlock_key_result"
 * broadcast and calls resetState. resetState rebuilds the sequence from the activity's key code
 * and sessionTimestamp and returns to phase 0. refresh decides, from the activity's validKey,
 * whether the sensor and orientation listeners are active.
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
import android.widget.FrameLayout;

import java.util.HashMap;

import unnamed.FlashClickListener;
import unnamed.FlashCodeDecoder;
import unnamed.FlashStartRunnable;
import unnamed.LayoutRes;
import unnamed.ClassHierarchy;
import unnamed.TiltOrientationListener;
import unnamed.UiHelper;
import unnamed.ViewIds;

/**
 * The fragment is its own SensorEventListener, so it only receives accelerometer events between
 * registerSensors and unregisterSensors.
 */
public class UnlockKey2Fragment extends Fragment implements SensorEventListener {

    // upright
    public static final int[] UPRIGHT_ANGLES		= {55, 125};
    // ready
    public static final int[] READY_ANGLES			= {30, 150};

    // allowed orientation angles while in ready position
    public static final int[] HORIZ_ANGLES_1 		= {0, 120};
    /**
     * Each angle pair is an inclusive [low, high] range in degrees; together with HORIZ_ANGLES_1
     * this accepts headings 0–120 and 240–360, so only 121–239 sends phase 1 back to phase 0.
     */
    public static final int[] HORIZ_ANGLES_2 		= {240, 360};

    // orientation angles near 0 degrees
    public static final int[] HORIZ_ANGLES_NORTH_1 	= {0, 20};
    /**
     * These two bands accept headings within 20 degrees either side of 0, e.g. 15 or 350, which
     * phase 0 requires before it looks at tilt.
     */
    public static final int[] HORIZ_ANGLES_NORTH_2 	= {340, 360};

    // orientation angles near 90 and 270 degrees
    public static final int[] HORIZ_ANGLES_EAST 	= {60, 100};
    /**
     * Phase 1 transmits only once the heading reaches one of these bands, e.g. 80 or 280; both sit
     * inside the wider phase-1 bands, so turning from north to them never drops back to phase 0.
     */
    public static final int[] HORIZ_ANGLES_WEST 	= {260, 300};

    /**
     * Null before onCreateView and after onDestroyView; refresh relies on that to do nothing.
     */
    public View          		rootView;
    public View          		flashView;

    /**
     * Set in onCreateView by casting getActivity(), so the host must be an UnlockKey2Activity;
     * later methods read colorMap, keyCodes, serialNumbers, currentPosition and validKey through
     * it.
     */
    public UnlockKey2Activity	activity;
    public OrientationEventListener 	m_orientationListener;
    public FlashCodeDecoder			m_flashSequencer;
    public int[]   					m_flashSequence;
    public SensorManager 		   		m_sensorManager;
    public Vibrator                    m_vibrator;
    public boolean                     m_started = false;
    public int 						m_tiltAngle = -1;
    /**
     * -1 means no reading yet and lies outside every heading band checked in onSensorChanged, so
     * no phase change happens until a real heading is stored.
     */
    public int 						m_headingAngle = -1;
    public int 						m_flash = -1;
    /**
     * 0 waits for an upright device facing near 0, 1 waits for the turn to east or west, 2 means
     * transmitting; the switch has no branch for 2, so the phase stays there until resetState.
     */
    public int 						m_phase = 0;
    public int 						m_cycles = 1;
    /**
     * Index into m_flashSequence used by startSequence; it runs up to the length inclusive, and
     * the extra step shows code 8.
     */
    public int 						m_pos    = 0;
    /**
     * Seconds since the epoch, passed with the key code to buildPasswordCodes.
     */
    public int 						sessionTimestamp;
    public float[]						m_accModel = new float[3];
    public float[]						m_accValues;
    public Handler						m_handler;
    public Runnable					m_runnable;

    /** Called when a sensor value changes. */
    @Override
    public void onSensorChanged(SensorEvent event) {

        // Only accelerometer events replace the stored reading; other event types reuse the last
        // one.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
            m_accValues = event.values;

        // m_accValues holds event.values by reference, so the clone below keeps the in-place
        // normalisation from altering the stored reading.
        if (m_accValues != null) {

            // copy the accelerometer values
            m_accModel = m_accValues.clone();

            // length of the acceleration vector
            double magnitude = Math.sqrt(m_accModel[0] * m_accModel[0] + m_accModel[1] * m_accModel[1] + m_accModel[2] * m_accModel[2]);

            // normalize the accelerometer values
            m_accModel[0] = (float)(m_accModel[0] / magnitude);
            m_accModel[1] = (float)(m_accModel[1] / magnitude);
            m_accModel[2] = (float)(m_accModel[2] / magnitude);
			// acos of the normalised z component gives the angle between the device's z axis and
			// the measured acceleration: z=1 (lying face up) gives 0, z=0 (standing upright) gives
			// 90, z=-1 (face down) gives 180.
			m_tiltAngle = (int)Math.round(Math.toDegrees(Math.acos(m_accModel[2])));

			switch (m_phase) {

				// wait to get in position
				case 0: {

                    // A heading outside 0–20 and 340–360 ends the event here; tilt is checked only
                    // once the device points near 0, and upright means 55 to 125 inclusive.
                    if (!((m_headingAngle >= HORIZ_ANGLES_NORTH_1[0] && m_headingAngle <= HORIZ_ANGLES_NORTH_1[1])
						|| (m_headingAngle >= HORIZ_ANGLES_NORTH_2[0] && m_headingAngle <= HORIZ_ANGLES_NORTH_2[1]))) {

						return;
					}

					// into ready position
					if (m_tiltAngle >= UPRIGHT_ANGLES[0] && m_tiltAngle <= UPRIGHT_ANGLES[1])
						m_phase = 1;

				} break;

				// transmit password
				case 1: {

					// Leaving the wider bands (heading 121–239, or tilt below 30 or above 150)
					// returns to phase 0, so the gesture must start again from the north position.
					if (!((m_headingAngle >= HORIZ_ANGLES_1[0] && m_headingAngle <= HORIZ_ANGLES_1[1])
						|| (m_headingAngle >= HORIZ_ANGLES_2[0] && m_headingAngle <= HORIZ_ANGLES_2[1])) || m_tiltAngle < READY_ANGLES[0] || m_tiltAngle > READY_ANGLES[1]) {

						// please keep the device upright
						m_phase = 0;
						break;
					}

					// Example: heading 80 with tilt 90 passes both checks and starts the flash;
					// heading 80 with tilt 40 stays in phase 1 until the tilt reaches 55.
					if ((m_headingAngle >= HORIZ_ANGLES_EAST[0] && m_headingAngle <= HORIZ_ANGLES_EAST[1])
						|| (m_headingAngle >= HORIZ_ANGLES_WEST[0] && m_headingAngle <= HORIZ_ANGLES_WEST[1])) {

						// back into transmit position
						if (m_tiltAngle >= UPRIGHT_ANGLES[0] && m_tiltAngle <= UPRIGHT_ANGLES[1]) {

							// Phase 2 is set before startUnlock, so later sensor events fall
							// through the switch and the unlock starts once per gesture.
							m_phase = 2;

							// start unlocking
                            startUnlock();
						}
					}

				} break;
			}

		}
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // activity must already be set, which onCreateView does; this relies on onCreateView
        // running before onViewCreated.
        m_sensorManager = (SensorManager)activity.getSystemService(Context.SENSOR_SERVICE);
        m_orientationListener = new TiltOrientationListener(this, activity);
        m_vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);

        m_flashSequencer = new FlashCodeDecoder();

        flashView = rootView.findViewById(ViewIds.lo_unlock_key_flash);

        View clickArea = rootView.findViewById(ViewIds.v_unlock_key_invisible_click_area);
        // The click area covers 85% of the screen width and 75% of the height left after 134 dp;
        // e.g. 1080x1920 px with dpToPx(134) returning 402 gives 918 by (1920-402)*0.75 = 1138 px.
        clickArea.getLayoutParams().width = (int)(ClassHierarchy.getScreenWidth(activity) * 0.85);
        clickArea.getLayoutParams().height = (int)((ClassHierarchy.getScreenHeight(activity) - ClassHierarchy.dpToPx(134.0f)) * 0.75);

        clickArea.setOnClickListener(new FlashClickListener(this));

        // register sensor listeners
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        activity = (UnlockKey2Activity)getActivity();

        // inflate the fragment view
        rootView = inflater.inflate(LayoutRes.unlock_key2_fragment, container, false);

        // A "timestamp" argument fixes the session time; without one, the current time in whole
        // seconds is used, e.g. 1,700,000,000,123 ms becomes 1,700,000,000.
        if (getArguments() != null && getArguments().containsKey("timestamp")) {
            sessionTimestamp = getArguments().getInt("timestamp");
        }
        else {
            sessionTimestamp = (int)(System.currentTimeMillis() / 1000L);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Sensors are stopped and queued flash and finish callbacks removed before rootView is
        // cleared, so neither can reach the destroyed view; the null rootView also makes refresh a
        // no-op.
        unregisterSensors();
        if (m_handler != null)
            m_handler.removeCallbacksAndMessages(null);
        rootView = null;
    }

    public final void startSequence() {

        // Replaces the Handler created in startUnlock; the first code shows 100 ms after this call
        // and each later one 60 ms after the one before.
        m_handler  = new Handler();
        m_runnable = new Runnable() {

            @Override
            public void run() {

                // Example with three codes: the first three runs show codes 0, 1 and 2; the fourth
                // shows code 8 at m_pos 3 and moves m_pos to 4, so the repost stops and the finish
                // step runs 100 ms later.
                if (m_pos >= 0 && m_pos <= m_flashSequence.length) {
                    int numCodes = m_flashSequence.length;

                    m_flash = m_pos < numCodes ? m_flashSequence[m_pos] : 8;

                    flashColor(m_flashSequencer.colorName(m_flash));
                    m_pos++;

                    if (m_pos <= m_flashSequence.length)
                        m_handler.postDelayed(m_runnable, 60);
                    else {

                        // The finish step goes on the same Handler, so removeCallbacksAndMessages
                        // in onDestroyView also cancels it.
                        Handler finishHandler = m_handler;
                        Runnable finishRunnable = new Runnable() {

                            @Override
                            public void run() {

                                // vibrate; unlock succeeded
                                m_vibrator.vibrate(500);

                                Intent intent = new Intent("unlock_key_result");
                                // Reports the serial number at the activity's current position at
                                // the moment the sequence finishes.
                                intent.putExtra("serial_number", activity.serialNumbers.get(activity.currentPosition));
                                intent.putExtra("unlock_success", true);

                                // send the broadcast
                                activity.sendBroadcast(intent);

                                // resetState returns to phase 0 and rebuilds m_flashSequence, so
                                // the next gesture can transmit again.
                                resetState();
                            }
                        };

                        finishHandler.postDelayed(finishRunnable, 100);
                    }
                }
            }
        };

        m_handler.postDelayed(m_runnable, 100);
    }

    public final void flashColor(String color) {

        UiHelper.concatDiscard("Flash color: ", color);

        // Colour names from colorName are looked up in the activity's colorMap; with no map the
        // flash view keeps its current colour.
        HashMap<String, String> colorMap = activity.colorMap;
        if (colorMap != null)
            flashView.setBackgroundColor(Color.parseColor(colorMap.get(color)));
    }

    public final void setMargins(int topMargin, int bottomMargin) {

        // The cast requires rootView to sit in a FrameLayout; startUnlock passes 0 for both
        // margins.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        layoutParams.topMargin = topMargin;
        layoutParams.bottomMargin = bottomMargin;
        rootView.requestLayout();
    }

    public final void resetState() {

        // Clearing m_started lets startUnlock run again; phase 0 and the -1 angles restart the
        // gesture from the north check.
        m_started = false;

        m_flash = -1;
        m_cycles = 1;
        m_pos = 0;
        m_tiltAngle = -1;
        m_headingAngle = -1;
        m_phase = 0;

        HashMap<String, String> colorMap = activity.colorMap;
        if (colorMap != null)
            rootView.setBackgroundColor(Color.parseColor(colorMap.get("DSB")));

        // The 48 dp top and 86 dp bottom margins replace the zero margins set by startUnlock.
        int topMargin = ClassHierarchy.dpToPx(48.0f);
        int bottomMargin = ClassHierarchy.dpToPx(86.0f);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        layoutParams.topMargin = topMargin;
        layoutParams.bottomMargin = bottomMargin;
        rootView.requestLayout();

        flashView.setBackgroundColor(Color.TRANSPARENT);
        // The sequence comes from the key code at currentPosition plus sessionTimestamp, so
        // resetState must run before startUnlock can transmit; registerSensors does this.
        m_flashSequence = m_flashSequencer.buildPasswordCodes(activity.keyCodes.get(activity.currentPosition), sessionTimestamp);
    }

    public void startUnlock() {

        if (!m_started) {

            // Without a sequence nothing is shown, and resetState builds one so a later gesture
            // can start.
            if (m_flashSequence != null) {
                m_started = true;

                setMargins(0, 0);
                // Code 0 shows at once; m_pos keeps the value resetState gave it.
                m_flash = 0;
                flashColor(m_flashSequencer.colorName(m_flash));

                m_handler = new Handler();
                // FlashStartRunnable receives this fragment and runs 100 ms later on the new
                // Handler.
                m_runnable = new FlashStartRunnable(this);

                m_handler.postDelayed(m_runnable, 100);

            }
            else
                resetState();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void registerSensors() {

        // resetState rebuilds the flash sequence each time listening starts, for example after a
        // page change.
        resetState();

        // SENSOR_DELAY_NORMAL is passed both as the sampling rate and as the maximum report
        // latency.
        if (m_sensorManager != null)
            m_sensorManager.registerListener(this, m_sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL, SensorManager.SENSOR_DELAY_NORMAL);

        if (m_orientationListener != null)
            m_orientationListener.enable();
    }

    /**
     * Listens for the gesture only while the licence is valid. Called once the view exists, when
     * the licence answer has been stored and on each page change.
     */
    public void refresh() {

        // Before onCreateView and after onDestroyView nothing is registered or removed.
        if (rootView == null)
            return;

        if (activity.validKey)
            registerSensors();
        else
            unregisterSensors();
    }

    public void unregisterSensors() {

        // Stops both listeners that registerSensors started, leaving m_phase and the flash state
        // as they are.
        if (m_sensorManager != null)
            m_sensorManager.unregisterListener(this, m_sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));

        if (m_orientationListener != null)
            m_orientationListener.disable();
    }
}
