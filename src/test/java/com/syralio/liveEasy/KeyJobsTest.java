/*
 * Drives the door-key, key-settings and AR-manual screens under Robolectric. Every test logs a
 * resident in through LoginActivity and follows each started intent with Screens. It then builds
 * the next screen from that intent itself, because Robolectric starts no activity on its own.
 * Server requests are checked through KeyRoutes and SDK state through LiveEasyUtil's statics.
 * Bluetooth, location, camera and permission state go on Robolectric's shadows before the screen
 * that reads them is built. The helpers chain: keyHolderHome gets past login and the binding
 * dialog, logInKeyHolder opens Main from it, logInWithKeys adds the wait for stored keys, and
 * openSdkSettings, openBleKeys and openCamera build on these.
 */
package com.syralio.liveEasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;
import android.view.TextureView;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import com.alrovik.shksdk.external.UnlockKeyActivity;
import com.alrovik.shksdk.external.setting.ColorSettingActivity;
import com.alrovik.shksdk.external.setting.ColorSettingListActivity;
import com.alrovik.shksdk.external.setting.KeySensitivityActivity;
import com.alrovik.shksdk.external.setting.SettingActivity;
import com.lockis.sdk.bluetooth.BluetoothLeService;
import com.syralio.liveEasy.activity.LoginActivity;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.ar.ArManualWebView;
import com.syralio.liveEasy.main.Main;
import com.syralio.liveEasy.virtualKeyBLE.VirtualKeyBLE;
import com.syralio.liveEasy.virtualKeyBLE.VirtualKeyUnlockSuccessful;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import stubserver.KeyRoutes;
import tech.zalvetec.shk_sdk.PDFViewActivity;
import tech.zalvetec.shk_sdk.PopupActivity;
import tech.zalvetec.shk_sdk.RecognitionBox;
import unnamed.DetectionRecord;
import unnamed.LiveEasyUtil;
import unnamed.ViewIds;

/** Door keys (optical/audio and Bluetooth LE), the key SDK's settings and the AR appliance manual. */
public class KeyJobsTest extends AppTest {

    /** Resident 2 holds the optical/audio keys (service 28), resident 3 the Bluetooth keys (service 39). */
    private static final String OPTICAL = "98765432";
    /**
     * Used only by openBleKeys, as the mobile number logged in with password blekey1234.
     */
    private static final String BLE = "96543210";


    // ---- N1 optical/audio key -------------------------------------------------------------

    @Test
    public void n1TheKeysOpenTheUnlockScreenWhoseSerialsTheLicenceServerRefuses() throws Exception {
        // The wait for the stored virtualkey preference ends before the key icon is tapped below.
        Main main = logInWithKeys(OPTICAL, "tenant1234");

        // For the optical holder the key icon starts UnlockKeyActivity; for the BLE holder
        // openBleKeys asserts VirtualKeyBLE instead.
        keyIcon(main).performClick();
        // Screens.next waits for the latest started screen of the app and drops any other recorded
        // starts.
        Intent opened = Screens.next(main);
        assertEquals(UnlockKeyActivity.class.getName(), opened.getComponent().getClassName());
        // String.valueOf prints the serializable extra with its list toString, so both serials are
        // checked in their stored order.
        assertEquals("[SHKa000101, SHKa000102]", String.valueOf(opened.getSerializableExtra("serial_numbers")));

        // setup runs create, start, postCreate, resume and visible; the controller is kept so the
        // lifecycle can be driven further below.
        ActivityController<UnlockKeyActivity> screen = Robolectric.buildActivity(UnlockKeyActivity.class, opened).setup();
        UnlockKeyActivity unlock = screen.get();
        // Waits until the licence timestamp for prefix SHKa is no longer -1, so keyValid is read
        // only after the answer is recorded.
        awaitLicenceAnswer("SHKa");
        assertFalse(unlock.keyValid);
        // The static check for the same prefix agrees with the screen's own keyValid.
        assertFalse(LiveEasyUtil.isSerialValid("SHKa"));
        // an unlicensed serial: the screen does not listen for the key
        assertNull(unlock.unlockFragment.samplingThread);

        // the microphone refused, the screen offers the app's settings, and again once the system
        // has ended the app and restores the screen with that dialog showing
        shadowOf(unlock.getApplication()).denyPermissions(android.Manifest.permission.RECORD_AUDIO);
        screen.pause().resume().pause().resume(); // asked for once, then pointed to the settings
        // The permission is denied only after setup, so only the later resumes see the refusal.
        android.os.Bundle saved = new android.os.Bundle();
        screen.saveInstanceState(saved).pause().stop();
        // The saved bundle goes through a Parcel and back, as when the system ends the process, so
        // anything in it that does not survive parcelling fails here.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        // Rewinds the parcel to its start; without it createFromParcel would read from the end of
        // the written data.
        parcel.setDataPosition(0);
        // A new activity built from the same intent and the restored bundle takes the place of the
        // recreated screen; the old controller is left stopped.
        Robolectric.buildActivity(UnlockKeyActivity.class, opened).setup(android.os.Bundle.CREATOR.createFromParcel(parcel));
        // Idling lets the restored screen show its dialog before getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The predicate matches the settings action, so app screens and other starts recorded so
        // far are passed over.
        Screens.next("the app's settings", i -> android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(i.getAction()));
    }

    /**
     * unlockResult sends the broadcast the unlock screen sends after an attempt, since here that
     * screen never reaches one.
     */
    @Test
    public void n1AnUnlockResultIsLoggedAndAnOpenedTowerGateReportsItsPlaceAndChecksTheMailbox() throws Exception {
        Main main = logInWithKeys(OPTICAL, "tenant1234");

        // A success is expected to produce one event log, one opened location and a started
        // loadMailboxTask. These finish on separate threads, so the three are awaited in a single
        // condition.
        unlockResult(main, "SHKa000101", true);
        Screens.waitUntil("the logged opening, its place and the mailbox check", () -> KeyRoutes.received("vkEventLog").size() == 1 && KeyRoutes.received("vkOpenedLocations").size() == 1
                && main.loadMailboxTask != null);
        // The JSON request bodies are checked by substring: eventId 1 goes with a success, and the
        // serial is sent as keyStr.
        assertTrue(KeyRoutes.received("vkEventLog").get(0).contains("\"eventId\":\"1\",\"keyStr\":\"SHKa000101\""));
        assertTrue(KeyRoutes.received("vkOpenedLocations").get(0).contains("\"locationStr\":\"T2-LOBBY\""));
        // get with a 5 s bound throws TimeoutException if the task has not finished; the task's
        // result is expected to be 1 for this resident.
        assertEquals(Integer.valueOf(1), main.loadMailboxTask.get(5, TimeUnit.SECONDS));

        // a failed attempt is logged only
        unlockResult(main, "SHKa000102", false);
        // A failure adds a second event log, with eventId 2, and no opened location.
        Screens.waitUntil("the failed attempt logged", () -> KeyRoutes.received("vkEventLog").size() == 2);
        assertTrue(KeyRoutes.received("vkEventLog").get(1).contains("\"eventId\":\"2\",\"keyStr\":\"SHKa000102\""));
        // The location count stays at 1 from the earlier success.
        assertEquals(1, KeyRoutes.received("vkOpenedLocations").size());
    }

    @Test
    public void n1AnUnlockResultIsLoggedOnceAfterTheHomeScreenWasLeftAndCameBack() throws Exception {
        // Built by hand rather than through Screens.home, so the controller is kept for the pause,
        // stop and restart below.
        ActivityController<Main> home = Robolectric.buildActivity(Main.class, keyHolderHome(OPTICAL, "tenant1234")).setup();
        Main main = home.get();
        Screens.waitUntil("the resident's keys stored", () -> main.getSharedPreferences("pref", Context.MODE_PRIVATE).contains("virtualkey"));
        // Leaving and returning runs onPause, onStop, onRestart, onStart and onResume. The counts
        // below then show each broadcast handled once: a doubled handler would give more than 2
        // event logs.
        home.pause().stop().restart().start().resume();

        unlockResult(main, "SHKa000101", true);
        Screens.waitUntil("the logged opening and the mailbox check", () -> !KeyRoutes.received("vkEventLog").isEmpty() && main.loadMailboxTask != null);
        // Waiting on the mailbox task lets the success's work end before the failure is sent.
        main.loadMailboxTask.get(5, TimeUnit.SECONDS);
        unlockResult(main, "SHKa000102", false);
        // Waits for the failure's log by its serial, since the count alone could already be
        // reached by doubled success logs.
        Screens.waitUntil("the failed attempt logged", () -> KeyRoutes.received("vkEventLog").stream().anyMatch(log -> log.contains("SHKa000102")));
        assertEquals(2, KeyRoutes.received("vkEventLog").size());
        assertEquals(1, KeyRoutes.received("vkOpenedLocations").size());
    }

    // ---- N2 Bluetooth LE key --------------------------------------------------------------

    @Test
    public void n2ALockInRangeOpensOverBluetooth() throws Exception {
        VirtualKeyBLE keys = openBleKeys();

        // SHKa000101 is among the downloaded database's serials, so it gets a row.
        locksInRange(keys, "SHKa000101");
        ListView list = keys.listView;
        assertEquals(1, list.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row, holding the view tapped below.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(Screens.texts(row), Screens.texts(row).contains("Tower 2 lobby gate"));

        // The view with id 994 in the row is tapped twice in a row.
        row.findViewById(994).performClick();
        row.findViewById(994).performClick(); // a second tap while the first one connects
        Intent opened = Screens.next(keys);
        assertEquals(VirtualKeyUnlockSuccessful.class.getName(), opened.getComponent().getClassName());
        // The first tap still reaches VirtualKeyUnlockSuccessful, while the second yields the
        // toast Failure:-107.
        assertEquals("Failure:-107", ShadowToast.getTextOfLatestToast());

        // Main has also downloaded the lock database from the server: the seeded locks' rows
        File downloaded = new File(keys.getExternalFilesDir(null), "encrypted.db");
        // Opened read-only, so the check leaves the file as it is. The query reads the dev table's
        // DevSn ordered by id: two rows, SHKa000101 first.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(downloaded.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                Cursor rows = db.rawQuery("SELECT DevSn FROM dev ORDER BY id", null)) {
            assertEquals(2, rows.getCount());
            rows.moveToFirst();
            assertEquals("SHKa000101", rows.getString(0));
        }
    }

    @Test
    public void n2ALockThatIsNotInTheDatabaseGetsNoKeyRow() throws Exception {
        VirtualKeyBLE keys = openBleKeys();

        // SHKa000199 is not in the dev table, so the scan adds no row.
        locksInRange(keys, "SHKa000199");
        assertEquals(0, keys.listView.getAdapter().getCount());
        // After the 5 s scan ends the progress bar is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, keys.progressBar.getVisibility());
    }

    // ---- Q the key SDK's settings ---------------------------------------------------------

    @Test
    public void qTheSettingsHiddenBehindFiveTapsChangeTheKeySensitivity() throws Exception {
        SettingActivity setting = openSdkSettings();
        setting.findViewById(ViewIds.lo_setting_change_key_sensitivity).performClick();
        KeySensitivityActivity sensitivity = Robolectric.buildActivity(KeySensitivityActivity.class,
                Screens.next(setting)).setup().get();
        // Choosing level 3 sets the static sensitivity and shows only that level's tick.
        sensitivity.findViewById(ViewIds.lo_key_sensitivity_level3).performClick();

        // A delta of 0f demands the exact float 13.5.
        assertEquals(13.5f, LiveEasyUtil.getSensitivity(), 0f);
        assertEquals(View.VISIBLE, sensitivity.level3Icon.getVisibility());
        assertEquals(View.GONE, sensitivity.level5Icon.getVisibility());
    }

    @Test
    public void qAFlashColourChangedOnItsScreenIsKeptWhenLeavingIt() throws Exception {
        SettingActivity setting = openSdkSettings();
        setting.findViewById(ViewIds.lo_setting_color_setting).performClick();
        ColorSettingListActivity list = Robolectric.buildActivity(ColorSettingListActivity.class,
                Screens.next(setting)).setup().get();
        list.findViewById(ViewIds.lo_color_setting_r).performClick();
        ColorSettingActivity red = Robolectric.buildActivity(ColorSettingActivity.class, Screens.next(list)).setup().get();
        // The red entry opens as #ff0000; with green at 255 the colour is expected to be #ffff00.
        assertEquals("#ff0000", red.colorHex);

        red.seekBarGreen.setProgress(255); // green slid to the end: red becomes yellow
        // The stored colour map is read only after back is pressed, where the screen saves its
        // colour.
        red.onBackPressed();
        assertEquals("#ffff00", LiveEasyUtil.getColorSettings().get("R"));
    }

    // ---- P6 AR appliance manual -----------------------------------------------------------

    @Test
    public void p6ATappedRecognitionOpensTheManualOfItsClass() throws Exception {
        // Unlike logInWithKeys, this does not wait for the keys to be stored, since the camera
        // path does not use them.
        Main main = logInKeyHolder(OPTICAL, "tenant1234");
        PopupActivity camera = openCamera(main);
        assertNotNull(camera.trackingOverlay);
        // No detection yet, so the tracked box list is empty.
        assertEquals(0, camera.boxes.size());

        // A record over the square 40..200; values()[0] is the first DetectionState, and the
        // manual intent below must carry classId 1.
        camera.addTrackedBox(new DetectionRecord(0, 0, new RectF(40, 40, 200, 200), DetectionRecord.DetectionState.values()[0], 1, "1"));
        shadowOf(Looper.getMainLooper()).idle();
        // The newest box's view is read as the overlay's last child.
        View box = camera.trackingOverlay.getChildAt(camera.trackingOverlay.getChildCount() - 1);
        // waitUntil advances the looper clock, which lets the reveal animation reach 1.0 before
        // the tap.
        Screens.waitUntil("the box's reveal animation to end", () -> RecognitionBox.getPercentOf((RecognitionBox) box) >= 1.0);
        // RectF(40, 40, 200, 200) has its centre at 120, 120, the point touched.
        tap(box, camera.boxes.get(0).location.centerX(), camera.boxes.get(0).location.centerY());

        Intent manual = Screens.next(camera);
        assertEquals(PDFViewActivity.class.getName(), manual.getComponent().getClassName());
        assertEquals(1, manual.getIntExtra("classId", -1));
        // The tap is also logged at DEBUG under tag tensorflow, with a message ending in open menu
        // 1.
        assertTrue(ShadowLog.getLogsForTag("tensorflow").stream().anyMatch(l -> l.type == Log.DEBUG && l.msg.endsWith("open menu 1")));
        // Setting the viewer up starts loading; the wait below gives the looper time to finish it.
        PDFViewActivity viewer = Robolectric.buildActivity(PDFViewActivity.class, manual).setup().get();
        // the spinner goes once the viewer has opened the manual's pages
        Screens.waitUntil("the manual's pages", () -> viewer.loading.getVisibility() == View.GONE);
    }

    @Test
    public void p6WithoutTheCameraTheScreenSaysItIsNeededAndCloses() throws Exception {
        Main main = logInKeyHolder(OPTICAL, "tenant1234");
        Application app = RuntimeEnvironment.getApplication();
        // CAMERA is denied only after login, so prepareDevice's grants still hold for the screens
        // before this one.
        shadowOf(app).denyPermissions(android.Manifest.permission.CAMERA);
        Intent start = startOfCamera(main);

        PopupActivity camera = Robolectric.buildActivity(PopupActivity.class, start).setup().get();
        // The screen's first permission request asks for CAMERA.
        assertEquals(android.Manifest.permission.CAMERA,
                shadowOf(camera).getLastRequestedPermission().requestedPermissions[0]);
        // the user refuses
        camera.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The refusal is fed straight to onRequestPermissionsResult, as Robolectric shows no
        // system dialog; the screen then toasts and finishes.
        assertEquals("Camera permission is required", ShadowToast.getTextOfLatestToast());
        assertTrue(camera.isFinishing());
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** Logs in and waits until Main has fetched and stored the resident's keys. */
    private static Main logInWithKeys(String mobile, String password) throws Exception {
        Main main = logInKeyHolder(mobile, password);
        // Only the presence of the virtualkey entry in the pref preferences is checked, not its
        // value.
        Screens.waitUntil("the resident's keys stored", () -> main.getSharedPreferences("pref", Context.MODE_PRIVATE).contains("virtualkey"));
        return main;
    }

    /**
     * Logs a virtual-key account in; its first login binds it to this phone, which the login screen
     * confirms in a dialog whose OK opens Main.
     */
    private static Main logInKeyHolder(String mobile, String password) throws Exception {
        return Screens.home(keyHolderHome(mobile, password));
    }

    /** The intent of the home screen that logging a virtual-key account in opens. */
    private static Intent keyHolderHome(String mobile, String password) throws Exception {
        // What follows depends on whether this account is already bound to the device.
        LoginActivity login = Screens.logIn(mobile, password);
        // A one-element array, so the lambda can store the intent it finds.
        Intent[] home = {null};
        // Stops at whichever comes first: an app screen started (already bound) or a message
        // dialog (first login on this device).
        Screens.waitUntil("the home screen or the message that the phone is bound",
                () -> (home[0] = Screens.started()) != null || Screens.alertShown());
        if (home[0] == null) {
            // Any other message, such as a login error, fails here rather than in a later wait.
            assertEquals(login.getString(R.string.bind_mobile_success), Screens.alert());
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // OK on the binding dialog starts Main, and next waits for that start.
            home[0] = Screens.next(login);
        }
        return home[0];
    }

    /** The title bar's key icon: the first of the two icons of layout inbox_with_red_dox (the inbox is the second). */
    private static View keyIcon(Activity activity) {
        // find searches depth-first from the decor view and returns the first view with id
        // inboxIcon.
        return Screens.find(activity.getWindow().getDecorView(), v -> v.getId() == R.id.inboxIcon);
    }

    /**
     * Polls the recorded licence timestamp for the prefix until it is other than -1. A valid
     * answer and a refusal both end the wait, so callers check validity themselves.
     */
    private static void awaitLicenceAnswer(String prefix) throws Exception {
        Screens.waitUntil("the licence server's answer", () -> LiveEasyUtil.getSerialValidTimestamp(prefix) != -1);
    }

    /** The optical key holder opens the unlock screen and taps its settings icon five times. */
    private static SettingActivity openSdkSettings() throws Exception {
        Main main = logInWithKeys(OPTICAL, "tenant1234");
        keyIcon(main).performClick();
        UnlockKeyActivity unlock = Robolectric.buildActivity(UnlockKeyActivity.class, Screens.next(main)).setup().get();
        View settingsIcon = unlock.findViewById(ViewIds.ib_unlock_key_setting);
        // Four taps first, then the check that nothing started, so the fifth tap is shown to be
        // the one that opens the settings.
        for (int i = 0; i < 4; i++) {
            settingsIcon.performClick();
        }
        // Screens.started also drains every start recorded so far, so next below sees only what
        // the fifth tap starts.
        assertNull("four taps open nothing", Screens.started());
        settingsIcon.performClick();
        Intent settings = Screens.next(unlock);
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
    }

    /**
     * What the SDK's unlock screen broadcasts after an attempt (with every serial unlicensed here,
     * the screen itself never gets to one).
     */
    private static void unlockResult(Main main, String serial, boolean success) {
        // Action unlock_key_result, with the serial_number and unlock_success extras.
        Intent result = new Intent("unlock_key_result");
        // setPackage limits delivery to receivers in the app's own package.
        result.setPackage(main.getPackageName());
        result.putExtra("serial_number", serial);
        result.putExtra("unlock_success", success);
        main.sendBroadcast(result);
        // Idling runs Main's receiver on the main looper before the caller starts waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A phone with Bluetooth LE switched on and GPS on, whose lockis service binds (Robolectric runs
     * no service on bind by itself); logs resident 3 in and opens the BLE key screen from the key icon.
     */
    private static VirtualKeyBLE openBleKeys() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The LE feature, an enabled adapter and an enabled GPS provider are set before
        // VirtualKeyBLE is built, so its checks before scanning all pass.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // setupService creates the service; registering its onBind binder makes bindService for
        // that component connect.
        BluetoothLeService lockis = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeService.class), lockis.onBind(null));

        // Resident 3 follows the same login path as the optical holder, but holds the Bluetooth
        // keys.
        Main main = logInWithKeys(BLE, "blekey1234");
        keyIcon(main).performClick();
        Intent opened = Screens.next(main);
        assertEquals(VirtualKeyBLE.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(VirtualKeyBLE.class, opened).setup().get();
    }

    /** Locks advertising their serial numbers to the running scan, which then ends (5 s). */
    private static void locksInRange(VirtualKeyBLE keys, String... serials) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // n counts from 1, so each serial gets its own address: the first ends in 01, the second
        // in 02, with %02X padding the hex to two digits.
        int n = 0;
        for (String serial : serials) {
            BluetoothDevice lock = adapter.getRemoteDevice(String.format("C0:FF:EE:00:02:%02X", ++n));
            shadowOf(lock).setName(serial);
            // Every LE callback registered with the shadow adapter gets the lock, at RSSI -60 with
            // an empty scan record.
            for (BluetoothAdapter.LeScanCallback scan : shadowOf(adapter).getLeScanCallbacks()) {
                scan.onLeScan(lock, -60, new byte[0]);
            }
        }
        // Six seconds of looper time carries past the 5 s scan stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    /** Main's side menu row of service 29 opens the manual page; its Start button, the camera screen. */
    private static Intent startOfCamera(Main main) throws Exception {
        // Taps the side-menu row whose activityClass is ArManualWebView.
        menuRow(main, ArManualWebView.class);
        Intent page = Screens.next(main);
        assertEquals(ArManualWebView.class.getName(), page.getComponent().getClassName());
        ArManualWebView manualPage = Robolectric.buildActivity(ArManualWebView.class, page).setup().get();
        // The view with id 5902 is tapped to start the camera screen.
        manualPage.findViewById(5902).performClick();
        Intent start = Screens.next(manualPage);
        assertEquals(PopupActivity.class.getName(), start.getComponent().getClassName());
        return start;
    }

    /**
     * The phone's back camera (640x480 and 1280x720 previews) is given to Robolectric's camera
     * service; the camera screen opens from the manual page and, once its preview surface is
     * there (the display system reports it; Robolectric draws none), opens the camera.
     */
    private static PopupActivity openCamera(Main main) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The camera characteristics are registered as camera 0 before the screen is built, so its
        // camera lookup finds a back camera.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics backShadow = Shadow.extract(back);
        backShadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        backShadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        backShadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(new Size(640, 480)).addOutputSize(new Size(1280, 720)).build());
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);

        PopupActivity camera = Robolectric.buildActivity(PopupActivity.class, startOfCamera(main)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextureView preview = (TextureView) camera.findViewById(R.id.texture);
        // The listener is called by hand with 640x480, the first output size; the 0 passed to
        // SurfaceTexture is its texture name.
        preview.setSurfaceTexture(new SurfaceTexture(0));
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);
        // Idling lets the camera open and its work posted to the looper run before the screen is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return camera;
    }

    private static void tap(View v, float x, float y) {
        // DOWN and UP at the same point 50 ms apart, with meta state 0. Both are dispatched to the
        // view itself, so x and y are in its own frame.
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Opens Main's side menu and taps the row that opens the screen. */
    private static void menuRow(Main main, Class<?> screen) {
        // The tap on BACK_RES_ID comes first, so the menu's list has its rows.
        main.findViewById(LoginBase.BACK_RES_ID).performClick();
        ListView rows = main.mainMenu.listView;
        // Rows are matched by activityClass identity, and the matching index serves as both
        // position and id in performItemClick.
        for (int pos = 0; pos < main.mainMenu.menuItems.size(); pos++) {
            if (main.mainMenu.menuItems.get(pos).activityClass == screen) {
                rows.performItemClick(rows.getAdapter().getView(pos, null, rows), pos, pos);
                return;
            }
        }
        // Reached only when no menu item's activityClass is the screen.
        throw new AssertionError("no side menu row for " + screen.getSimpleName());
    }
}
