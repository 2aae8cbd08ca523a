/*
 * Hosts the flash unlock screen. It sets FLAG_SECURE on the window, keeps the screen on at full
 * brightness and reads the serial numbers and language code from the starting Intent. It then sets
 * up the back, settings and door, lift and mailbox tab views with localised texts. The prefix of
 * the first serial number decides which tabs appear, which door registry fills lockList, and
 * whether the volume keys and an extra asynchronous task apply. It attaches an UnlockKeyFragment
 * and works out keyValid from a cached validity that is refreshed about once a month. onResume
 * starts the fragment once RECORD_AUDIO is granted, or else asks for the permission or offers the
 * app settings; onPause stops it.
 */
package com.alrovik.shksdk.external;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alrovik.shksdk.internal.view.dialog.AlertDialogFragment;
import com.alrovik.shksdk.internal.view.dialog.AlertDialogListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AnimRes;
import unnamed.LiveEasyUtil;
import unnamed.BackPressClickListener;
import unnamed.DoorRegistry;
import unnamed.FlashChannel;
import unnamed.GoogleTimeCallback;
import unnamed.LayoutRes;
import unnamed.LiftTabListener;
import unnamed.MailboxTabListener;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import unnamed.SettingsClickListener;
import unnamed.ClassHierarchy;
import unnamed.UiHelper;
import unnamed.UnlockKeyClickListener;
import unnamed.UnlockPropertyCallback;
import unnamed.ViewIds;

public class UnlockKeyActivity extends AppCompatActivity {

    /**
     * The type selected on start; the door tab is shown for every non-empty serial list.
     */
    public static final String KEY_TYPE_DOOR = "door";

    public String serialPrefix = "";
    public Context context;

    /**
     * Never null after onCreate; an Intent without "serial_numbers" gives an empty list.
     */
    public ArrayList<String>     serialNumbers;
    public HashMap<String, 		 String> colorScheme;
    /**
     * Filled in onCreate with the registry entries found for each serial in the registry chosen by
     * the first serial's prefix.
     */
    public ArrayList<FlashChannel> lockList = new ArrayList<>();

    public View rootLayout;

    public TextView descriptionText;
    public TextView liftTypeText;
    public TextView doorTypeText;
    public TextView mailboxTypeText;
    public View liftTypeView;
    public View doorTypeView;
    public View mailboxTypeView;

    /**
     * False when no serial numbers were passed; otherwise starts from the cached validity.
     */
    public boolean              keyValid;
    public String               selectedType;
    public UnlockKeyFragment    unlockFragment;

    // counter, reset by resetCounterTask
    public AtomicInteger counter = new AtomicInteger();
    /**
     * Bound to the thread that constructs the activity, so runnables posted to it, such as
     * resetCounterTask, run on that thread.
     */
    public Handler       handler = new Handler();

    // resets the counter
    public Runnable resetCounterTask = new Runnable() {

        @Override
        public void run () {
            // A new AtomicInteger replaces the old one instead of setting it to zero, so code
            // still holding the old reference keeps its count.
            UnlockKeyActivity.this.counter = new AtomicInteger();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.unlock_key_activity);

        // context is this activity itself, so the cast on the next line is to the same object.
        context = this;
        ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // disable sleep on this activity
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The brightness override applies only to this window, while it is shown.
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getWindow().setAttributes(layout);

        serialNumbers = getIntent().getStringArrayListExtra("serial_numbers");
        if (serialNumbers == null)
            serialNumbers = new ArrayList<String>();

        UiHelper.newBuilder("Serial numbers: ").append(TextUtils.join(",", serialNumbers)).toString();

        // fetch the language code
        LiveEasyUtil.languageCode = getIntent().getStringExtra("language_code");

        // A missing or empty code falls back to "en", which ends each text key below, e.g.
        // "key_flash_description_en".
        if (LiveEasyUtil.languageCode == null || LiveEasyUtil.languageCode.isEmpty())
            LiveEasyUtil.languageCode = "en";

        UiHelper.newBuilder("Language code: ").append(LiveEasyUtil.languageCode).toString();

        // Both helpers keep the application context, not the activity, in static fields.
        LiveEasyUtil.appContext = getApplicationContext();
        ClassHierarchy.context = getApplicationContext();

        // set the listeners
        findViewById(ViewIds.ib_unlock_key_back).setOnClickListener(new BackPressClickListener(this));
        findViewById(ViewIds.ib_unlock_key_setting).setOnClickListener(new SettingsClickListener(this));

        // fetch the views
        rootLayout = this.findViewById(ViewIds.lo_unlock_key);

        descriptionText = (TextView) this.findViewById(ViewIds.tv_unlock_key_description);
        doorTypeView = findViewById(ViewIds.lo_unlock_key_type_door);
        doorTypeText = (TextView) this.findViewById(ViewIds.tv_unlock_key_type_door);

        doorTypeView.setOnClickListener(new UnlockKeyClickListener(this));

        liftTypeView = findViewById(ViewIds.lo_unlock_key_type_lift);
        liftTypeText = (TextView) this.findViewById(ViewIds.tv_unlock_key_type_lift);

        liftTypeView.setOnClickListener(new LiftTabListener(this));

        mailboxTypeView = findViewById(ViewIds.lo_unlock_key_type_mailbox);
        mailboxTypeText = (TextView) this.findViewById(ViewIds.tv_unlock_key_type_mailbox);

        mailboxTypeView.setOnClickListener(new MailboxTabListener(this));

        // set the language
        UiHelper.appendAndSetText(UiHelper.newBuilder("key_flash_description_"), LiveEasyUtil.languageCode, descriptionText);
        UiHelper.appendAndSetText(UiHelper.newBuilder("key_flash_key_type_door_"), LiveEasyUtil.languageCode, doorTypeText);
        UiHelper.appendAndSetText(UiHelper.newBuilder("key_flash_key_type_lift_"), LiveEasyUtil.languageCode, liftTypeText);
        UiHelper.appendAndSetText(UiHelper.newBuilder("key_flash_key_type_mailbox_"), LiveEasyUtil.languageCode, mailboxTypeText);

        // set tab opacity
        doorTypeView.    setAlpha(1.0f);
        liftTypeView.    setAlpha(0.4f);
        mailboxTypeView. setAlpha(0.4f);

        if (serialNumbers.size() > 0) {
            // Requires the first serial number to have at least four characters; e.g. "SHKa1234"
            // gives "SHKa".
            serialPrefix = serialNumbers.get(0).substring(0, 4);

            // SHKa shows all three tabs, any other prefix shows only the door tab, and an empty
            // list hides them all.
            if (serialPrefix.equals("SHKa")) {
                doorTypeView.    setVisibility(View.VISIBLE);
                liftTypeView.    setVisibility(View.VISIBLE);
                mailboxTypeView. setVisibility(View.VISIBLE);
            }
            else {
                doorTypeView.    setVisibility(View.VISIBLE);
                liftTypeView.    setVisibility (View.GONE);
                mailboxTypeView. setVisibility(View.GONE);
            }
        }
        else {
            doorTypeView.    setVisibility (View.GONE);
            liftTypeView.    setVisibility (View.GONE);
            mailboxTypeView. setVisibility(View.GONE);
        }

        this.selectedType = KEY_TYPE_DOOR;
        // After recreation the FragmentManager may already hold the fragment, so it is reused
        // rather than created.
        unlockFragment = (UnlockKeyFragment) getFragmentManager().findFragmentById(ViewIds.lo_unlock_key_fragment);
        if (unlockFragment == null)
            unlockFragment = new UnlockKeyFragment();

        // add the fragment if none is shown yet
        UnlockKeyFragment fragment = unlockFragment;
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The transaction commits only when the container holds no fragment, so a restored
        // fragment is not added twice.
        if (fragment != null && fragmentManager.findFragmentById(ViewIds.lo_unlock_key_fragment) == null) {
            transaction.add(ViewIds.lo_unlock_key_fragment, fragment, "unlock_key");
            transaction.commit();
            new StringBuilder().append("Showing ").append("unlock_key").append(" page...").toString();
        }

        // Every serial is looked up with the first serial's prefix, so serials missing from that
        // registry add nothing.
        for (String serialNumber : serialNumbers) {
            // uses the serial Prefix of the first serial number
            if (serialPrefix.equals("SHKc")) {
                if (DoorRegistry.shortDoors.containsKey(serialNumber))
                    lockList.add(DoorRegistry.shortDoors.get(serialNumber));
            }
            else if (serialPrefix.equals("SHKb")) {
                if (DoorRegistry.midDoors.containsKey(serialNumber))
                    lockList.add(DoorRegistry.midDoors.get(serialNumber));
            }
            else if (serialPrefix.equals("SHKa")) {
                if (DoorRegistry.extendedDoors.containsKey(serialNumber))
                    lockList.add(DoorRegistry.extendedDoors.get(serialNumber));
            }
        }

        UiHelper.newBuilder("Locks size: ").append(lockList.size()).toString();

        if (serialNumbers.size() != 0) {

            // see if a serial prefix is still valid
            keyValid = LiveEasyUtil.isSerialValid(serialPrefix);

            // A fetch starts when the cache says invalid, has no timestamp (-1), or is older than
            // 2,628,000,000 ms, which is 730 hours or about 30.4 days; during that fetch keyValid
            // keeps the cached value. A fresh, valid entry sets keyValid to true without fetching.
            if (!keyValid || LiveEasyUtil.getSerialValidTimestamp(serialPrefix) == -1 ||
                    System.currentTimeMillis() - LiveEasyUtil.getSerialValidTimestamp(serialPrefix) > 2628000000d) {

                LiveEasyUtil.fetchProperties(context, serialPrefix, new UnlockPropertyCallback(this));
            }
            else
                keyValid = true;
        }
        else
            keyValid = false;

        UiHelper.newBuilder("Valid: ").append(keyValid).toString();

        // Only the SHKc prefix starts this asynchronous task, with a GoogleTimeCallback bound to
        // this activity.
        if (serialPrefix.equals("SHKc"))
            LiveEasyUtil.executeAsync(context, new GoogleTimeCallback(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {

            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN: {

                // Only for the SHKc prefix do volume up and down start the fragment's key
                // sequence; the event still goes to super.onKeyDown and is not consumed here.
                if (serialPrefix.equals("SHKc")) {
                    if (unlockFragment != null)
                        unlockFragment.beginKeySequence();
                }

            } break;

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Replaces the exit transition with a slide to the right after the back press has been
        // handled.
        overridePendingTransition(AnimRes.slide_right_in, AnimRes.slide_right_out);
    }

    @Override
    public void onResume() {

        super.onResume();

        // check the microphone permission
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

        // With RECORD_AUDIO granted, the fragment starts each time the activity resumes.
        if (permissionCheck == PackageManager.PERMISSION_GRANTED)
            unlockFragment.startUnlock();
        else {

            // When Android asks for a rationale, the permission is requested again directly;
            // otherwise the very first request is made and remembered, and later refusals lead to
            // the dialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO))
                ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.RECORD_AUDIO }, 1);
            else {

                if (LiveEasyUtil.isFirstAskAudioPermission()) {

                    LiveEasyUtil.setFirstAskAudioPermission(false);
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                }
                else {

                    // build the alert dialog texts
                    String title = ClassHierarchy.render(ClassHierarchy.prepare(UiHelper.newBuilder("audio_permission_title_").append(LiveEasyUtil.languageCode).toString()));
                    // Each text is looked up by key plus language code, e.g.
                    // "audio_permission_message_en"; the title line just above follows the same
                    // pattern.
                    String message = ClassHierarchy.render(ClassHierarchy.prepare(UiHelper.newBuilder("audio_permission_message_").append(LiveEasyUtil.languageCode).toString()));
                    String positiveText = ClassHierarchy.render(ClassHierarchy.prepare(UiHelper.newBuilder("audio_permission_positive_button_").append(LiveEasyUtil.languageCode).toString()));
                    String negativeText = ClassHierarchy.render(ClassHierarchy.prepare(UiHelper.newBuilder("audio_permission_negative_button_").append(LiveEasyUtil.languageCode).toString()));

                    // create an instance of the listener
                    AlertDialogListener alertDialogListener = new AlertDialogListener() {

                        // The listener travels in the Bundle as a Parcelable, so both Parcelable
                        // methods are required; writeToParcel stores nothing.
                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        @Override
                        public void writeToParcel(Parcel parcel, int flags) {

                        }

                        @Override
                        public void onPositiveClick() {

                            // tapped the positive button
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse(UiHelper.newBuilder("package:").append(UnlockKeyActivity.this.context.getPackageName()).toString()));
                            // Opens the system details page for this app's own package, built as
                            // "package:" plus getPackageName(), where its permissions can be
                            // changed.
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            UnlockKeyActivity.this.startActivity(intent);
                        }

                        @Override
                        public void onNegativeClick() {

                            // tapped the negative button
                        }
                    };

                    // create the DialogFragment instance
                    AlertDialogFragment alertDialogFragment = new AlertDialogFragment();

                    // create a bundle and add the parameters
                    Bundle arguments = new Bundle();
                    arguments.putString("title", title);
                    arguments.putString("message", message);
                    arguments.putString("positiveButtonText", positiveText);
                    arguments.putString("negativeButtonText", negativeText);
                    arguments.putParcelable("listener", alertDialogListener);

                    // assign the bundle to the DialogFragment
                    alertDialogFragment.setArguments(arguments);

                    try {
                        // Any exception from show is printed and the screen continues without the
                        // dialog.
                        alertDialogFragment.show(((Activity) context).getFragmentManager(), "");
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // refresh the color scheme
        colorScheme = LiveEasyUtil.getColorSettings();
        // The colour settings are read again on every resume, and their "DSB" entry must be a
        // colour string that Color.parseColor accepts.
        rootLayout.setBackgroundColor(Color.parseColor(colorScheme.get("DSB")));
    }

    @Override
    public void onPause() {

        super.onPause();

        // Stops the unlock that onResume started whenever the activity leaves the foreground.
        unlockFragment.stopUnlock();
    }
}
