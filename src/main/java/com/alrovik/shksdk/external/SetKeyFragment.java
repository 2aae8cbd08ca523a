package com.alrovik.shksdk.external;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.FlashCodeDecoder;
import unnamed.FrequencyPeak;
import unnamed.KeySetupRunnable;
import unnamed.LayoutRes;
import unnamed.LiveEasyUtil;
import unnamed.SamplingThread;
import unnamed.SetKeyPointRunnable;
import unnamed.SpectrumListener;
import unnamed.UiHelper;
import unnamed.ViewIds;

/**
 * Sets a lock's flash key. The lock announces itself ("start/success"), may send a challenge, and
 * asks for the request ("flash"); the screen flashes the preamble 1, 2, 9 and the request, and the
 * lock answers "start/success" or "end/fail". On success the lock's code is flashed as confirmation
 * and the screen closes; on failure it listens again. Each heard tone pair is handled by a
 * SetKeyPointRunnable on the UI thread.
 */
public class SetKeyFragment extends Fragment {

    public SetKeyActivity activity;
    public View contentView;
    public FlashCodeDecoder colorSource;
    public HashMap<String, String> colorMap;
    public SamplingThread samplingThread;

    public Handler handler;
    public Runnable flashRunnable;

    // tone runs heard before "flash"
    public ArrayList<FrequencyPeak> history = new ArrayList<FrequencyPeak>();
    // the set-key request and the confirmation
    public int[] sequence;
    public int[] digits;

    // preamble step: 1-3 flash the codes 1, 2 and 9
    public int step = 1;
    public int sequenceIndex = 0;
    public int currentKey = -1;

    public String inputBuffer = "";
    public String resultBuffer = "";

    public boolean fillDone = false;
    public boolean inputLocked = false;
    public boolean stopRequested = false;
    public boolean awaitingInput = false;
    public boolean cancelled = false;
    public boolean dataReady = false;
    public boolean flashing = false;
    public boolean sequenceDone = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.activity = (SetKeyActivity) this.getActivity();
        View view = inflater.inflate(LayoutRes.set_key_fragment, container, false);
        this.contentView = view.findViewById(ViewIds.lo_unlock_key_flash);
        this.colorSource = new FlashCodeDecoder();
        this.colorMap = LiveEasyUtil.getColorSettings();
        this.resetState();
        return view;
    }

    public final void flashColor(String colorName) {
        UiHelper.concatDiscard("Flash color: ", colorName);
        this.contentView.setBackgroundColor(Color.parseColor(this.colorMap.get(colorName)));
    }

    /** Back to waiting for the lock, with the request built again for this lock. */
    public final void resetState() {
        if (this.handler != null && this.flashRunnable != null) {
            this.handler.removeCallbacks(this.flashRunnable);
        }
        this.step = 1;
        this.sequenceIndex = 0;
        this.currentKey = -1;
        this.inputBuffer = "";
        this.resultBuffer = "";
        this.fillDone = false;
        this.inputLocked = false;
        this.awaitingInput = false;
        this.cancelled = false;
        this.dataReady = false;
        this.flashing = false;
        this.sequenceDone = false;
        this.history.clear();
        this.digits = null;
        this.sequence = this.colorSource.buildSequence(this, this.history);
        this.contentView.setBackgroundColor(Color.TRANSPARENT);
    }

    /** Starts listening from the beginning; one sampling thread at a time. */
    public void startKeyTask() {
        this.resetState();
        this.stopRequested = false;
        if (this.samplingThread == null) {
            this.samplingThread = new SamplingThread(new SpectrumListener() {
                @Override
                public void onMaxAmpFreqs(double maxAmpFreq1, double maxAmpFreq2) {
                    SetKeyFragment.this.activity.runOnUiThread(
                            new SetKeyPointRunnable(SetKeyFragment.this, (float) maxAmpFreq1, (float) maxAmpFreq2));
                }
            });
            this.samplingThread.start();
        }
    }

    public void stopKeyTask() {
        this.stopRequested = true;
        if (this.samplingThread != null) {
            this.samplingThread.stopSampling();
            this.samplingThread = null;
        }
    }

    /**
     * Flashes the request after the preamble, 60 ms a code, then the closing code 8, and then waits
     * for the lock's answer.
     */
    public final void startFlashSequence() {
        this.sequenceIndex = 0;
        this.handler = new Handler();
        this.flashRunnable = new Runnable() {
            @Override
            public void run() {
                SetKeyFragment fragment = SetKeyFragment.this;
                if (fragment.sequenceIndex < fragment.sequence.length) {
                    fragment.currentKey = fragment.sequence[fragment.sequenceIndex];
                } else {
                    fragment.currentKey = 8;
                }
                fragment.flashColor(fragment.colorSource.colorName(fragment.currentKey));
                fragment.sequenceIndex++;
                if (fragment.sequenceIndex <= fragment.sequence.length) {
                    fragment.handler.postDelayed(fragment.flashRunnable, 60L);
                } else {
                    fragment.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SetKeyFragment.this.contentView.setBackgroundColor(Color.TRANSPARENT);
                            SetKeyFragment.this.flashing = false;
                            SetKeyFragment.this.awaitingInput = true;
                        }
                    }, 60L);
                }
            }
        };
        this.handler.postDelayed(this.flashRunnable, 100L);
    }

    /**
     * The lock's answer has been heard: on success flash the confirmation (then the screen closes),
     * otherwise listen again.
     */
    public static void decodeKeyData(SetKeyFragment fragment) {
        if (fragment.dataReady) {
            fragment.digits = fragment.colorSource.buildConfirmCodes(fragment.activity.device);
            fragment.sequenceIndex = 0;
            fragment.currentKey = 0;
            fragment.flashColor(fragment.colorSource.colorName(fragment.currentKey));
            fragment.handler = new Handler();
            fragment.flashRunnable = new KeySetupRunnable(fragment);
            fragment.handler.postDelayed(fragment.flashRunnable, 100L);
        } else {
            fragment.startKeyTask();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.stopKeyTask();
    }
}
