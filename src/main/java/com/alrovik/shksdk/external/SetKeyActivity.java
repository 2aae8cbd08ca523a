/*
 * Resolves the lock to work on from the intent, closes at once when none is found, and otherwise
 * prepares a secure, bright, always-on window holding one SetKeyFragment. The static context and
 * language fields of LiveEasyUtil and ClassHierarchy are filled first, since the helpers used
 * afterwards read them. Listening runs only between onResume and onPause. Each resume restarts the
 * fragment's key task once microphone access is granted, and each pause stops it.
 */
package com.alrovik.shksdk.external;

import android.Manifest;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import unnamed.AnimRes;
import unnamed.ClassHierarchy;
import unnamed.DoorRegistry;
import unnamed.FlashChannel;
import unnamed.LayoutRes;
import unnamed.LiveEasyUtil;
import unnamed.OpenSettingsListener;
import unnamed.UiHelper;
import unnamed.ViewIds;

/**
 * Sets the flash key of one lock, the one whose serial number is in the "serial_number" extra
 * (looked up in DoorRegistry). SetKeyFragment listens to the lock and flashes the set-key request.
 */
public class SetKeyActivity extends AppCompatActivity {

    public Context activityContext;
    public FlashChannel device;
    public SetKeyFragment keyFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        activityContext = this;
        LiveEasyUtil.appContext = getApplicationContext();
        ClassHierarchy.context = getApplicationContext();

        LiveEasyUtil.languageCode = getIntent().getStringExtra("language_code");
        if (LiveEasyUtil.languageCode == null || LiveEasyUtil.languageCode.isEmpty())
            LiveEasyUtil.languageCode = "en";

        // A serial that is in no door table has no key to set.
        String serialNumber = getIntent().getStringExtra("serial_number");
        if (serialNumber != null) {
            // Tables are tried in the order short, mid, extended, so a serial present in more than
            // one resolves to the short-door entry.
            if (DoorRegistry.shortDoors.containsKey(serialNumber))
                device = DoorRegistry.shortDoors.get(serialNumber);
            else if (DoorRegistry.midDoors.containsKey(serialNumber))
                device = DoorRegistry.midDoors.get(serialNumber);
            else if (DoorRegistry.extendedDoors.containsKey(serialNumber))
                device = DoorRegistry.extendedDoors.get(serialNumber);
        }
        // finish() inside onCreate leads straight to onDestroy, so onResume and onPause, which use
        // keyFragment, never run on this path.
        if (device == null) {
            finish();
            return;
        }

        setContentView(LayoutRes.set_key_activity);
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays, and the
        // brightness override makes the flashed colours as strong as the screen allows.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getWindow().setAttributes(layout);

        findViewById(ViewIds.ib_unlock_key_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(ViewIds.ib_unlock_key_setting).setOnClickListener(new OpenSettingsListener(this));
        UiHelper.appendAndSetText(UiHelper.newBuilder("key_set_description_"), LiveEasyUtil.languageCode,
                (TextView) findViewById(ViewIds.tv_unlock_key_description));

        FragmentManager fragmentManager = getFragmentManager();
        // After a recreation the framework restores the earlier fragment into this container;
        // adding one only when none is found avoids two fragments listening at once.
        keyFragment = (SetKeyFragment) fragmentManager.findFragmentById(ViewIds.lo_unlock_key_fragment);
        if (keyFragment == null) {
            keyFragment = new SetKeyFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(ViewIds.lo_unlock_key_fragment, keyFragment, "set_key");
            transaction.commit();
        }
    }

    /**
     * Each resume starts listening from the beginning, because startKeyTask resets the fragment's
     * state. No permission result callback is overridden here, so once access is granted,
     * listening begins on a later resume.
     */
    @Override
    public void onResume() {

        super.onResume();
        // The colour is read from the settings on every resume, so a change made in the settings
        // screen opened from the header shows on return.
        findViewById(ViewIds.lo_unlock_key).setBackgroundColor(Color.parseColor(LiveEasyUtil.getColorSettings().get("DSB")));

        // The lock's answers are heard through the microphone.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
            keyFragment.startKeyTask();
        else
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
    }

    @Override
    public void onPause() {

        super.onPause();
        // Stopping here ends the sampling thread while the screen is hidden; the next resume
        // builds a new one.
        keyFragment.stopKeyTask();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // The slide-right pair animates the closing screen.
        overridePendingTransition(AnimRes.slide_right_in, AnimRes.slide_right_out);
    }
}
