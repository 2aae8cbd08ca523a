/*
 * Activity that lists virtual keys and starts BLE unlocks. onCreate requests location permission,
 * copies the bundled encrypted database from assets on first run, opens it through the shared
 * DeviceDatabase, imports devices from encodedKey and starts a scan when GPS is on. The key data
 * is read as JSON from shared preferences and passed to showKeyList. There KeyListAdapter draws
 * rows from filteredKeys, and each row's unlock button gets a KeyItemClickListener. The
 * location-settings, activity-result and permission callbacks either retry requestLocation or show
 * alerts, and errorAlert leads back to Main.
 */
package com.syralio.liveEasy.virtualKeyBLE;

import static android.widget.RelativeLayout.ALIGN_PARENT_LEFT;
import static android.widget.RelativeLayout.ALIGN_PARENT_RIGHT;
import static android.widget.RelativeLayout.BELOW;
import static android.widget.RelativeLayout.CENTER_HORIZONTAL;
import static android.widget.RelativeLayout.CENTER_VERTICAL;
import static android.widget.RelativeLayout.LEFT_OF;
import static android.widget.RelativeLayout.RIGHT_OF;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.DeviceConnectListener;
import unnamed.DeviceDatabase;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import com.google.gson.Gson;
import unnamed.LocationSettingsListener;
import unnamed.UiHelper;
import unnamed.PermissionCancelListener;
import unnamed.PermissionUtils;
import unnamed.VirtualKeyBleSettingsListener;
import unnamed.VirtualKeyResponse;

public class VirtualKeyBLE extends LoginBase {

    /**
     * Keys last passed to showKeyList. The adapter does not read this list.
     */
    public ArrayList<VirtualKeyResponse.VirtualKey> virtualKeys;
    public VirtualKeyResponse virtualKeyData;
    public TextView rescanButton;
    public ListView listView;
    /**
     * Static, so it can outlive the activity instance. onDestroy clears it only while it still
     * belongs to this activity's context.
     */
    public static RelativeLayout progressOverlay;
    /**
     * Created in showKeyList. KeyItemClickListener shows it and UnlockResultCallback hides it.
     */
    public ProgressBar progressBar;
    /**
     * Rows drawn by KeyListAdapter. It starts empty in onCreate.
     */
    public ArrayList<VirtualKeyResponse.VirtualKey> filteredKeys;
    public KeyListAdapter listAdapter;

    /**
     * Passed to DeviceDatabase.importDevices on every onCreate.
     */
    public String encodedKey = "]&$K$*&]&]$\u89c6\u585e<Mqsh&Riha$*&]$GVK<GVK$*&]$4&\u8659\u5341\u964b\u6a59<Jo`r&" +
            "4$*&$7<\u5540\u8210)Univu*4<\u9154\u6a15)Tcurgstghru$*&$7*4$*&$762$*&$+16$*&$7311>6>666$*&$$[&[&" +
            "[&[*&]21*&2?[&[";

    /**
     * The shared DeviceDatabase.instance. It is used here for import and scanning, and by
     * UnlockRequestTask for the device lookup.
     */
    public DeviceDatabase keyHelper;

    public void onCreate(Bundle savedInstanceState) {
        System.out.println("onCreate");
        isLogin= false;
        isMain= false;
        titleStr = getString(R.string.virtual_key);
        btnBackClass = null;
        super.onCreate(savedInstanceState);
        this.txtUnit.setVisibility(View.GONE);
        this.imgLogo.setVisibility(View.GONE);
        this.virtualKeys = new ArrayList();
        this.filteredKeys = new ArrayList();
        System.out.println(UiHelper.newBuilder("virtualKeyList Start").append(this.virtualKeys).toString());

        // The launcher is registered and launched at once, which works because
        // registerForActivityResult must be called before the activity is started. Only when
        // neither fine nor coarse location is granted does a non-cancelable dialog offer Cancel or
        // Go to settings.
        registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), (isGranted) -> {
            Boolean fineLocationGranted = isGranted.getOrDefault(Manifest.permission.ACCESS_FINE_LOCATION, false);
            Boolean coarseLocationGranted = isGranted.getOrDefault(Manifest.permission.ACCESS_COARSE_LOCATION, false);

            if ((fineLocationGranted == null || !fineLocationGranted) && (coarseLocationGranted == null || !coarseLocationGranted)) {
                // Permission denied, show alert dialog
                AlertDialog dialog = new AlertDialog.Builder(context).create();
                dialog.setMessage(getString(R.string.location_permission_request_virtual_key));
                dialog.setCancelable(false);
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.permission_cancel), new PermissionCancelListener(this));
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.permission_go_to_settings), new VirtualKeyBleSettingsListener(this));
                dialog.show();
            }
        }).launch(new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        }, null);

// Check location permission every time the page loads
        checkLocationPermission();

        // Create the file path for the database file
        String assetName = "www/databases/encrypted.db";
        // Stored in DeviceDatabase.dbPassword below, before the copied database is opened.
        String dbPasswords = "encrypted";
        // The copy is named after the last path segment, so it lands at filesDir/encrypted.db.
        String[] pp = assetName.split("/");
        String filePath = pp[pp.length - 1];

        // Get the asset manager
        AssetManager assetManager = getAssets();

        File outFile = new File(getFilesDir(), filePath);
        System.out.println("outFile123: "+outFile);
        // The asset is copied only when no file exists, and an existing file is reused as is.
        if (outFile.exists()) {

            System.out.println(UiHelper.newBuilder("outFile.exists(): ").append(outFile.exists()).toString());
        } else {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open("www/databases/encrypted.db");
                out = new FileOutputStream(outFile);
                System.out.println("in123: "+in);
                System.out.println("out123: "+out);

                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                System.out.println("Failed to copy asset file: " + e);
                outFile.delete();
            } finally {
                // Each stream is closed separately, so a failure closing one does not skip the
                // other.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        String dbPath = outFile.getAbsolutePath();
        System.out.println("dbPath"+dbPath);
        // Initialize the DeviceDatabase
        DeviceDatabase.initialized = true;
        DeviceDatabase.dbPath = dbPath;
        DeviceDatabase.dbPassword = dbPasswords;
        // The instance is created once and then reused, but its activity is rebound to the current
        // one on each onCreate.
        if (DeviceDatabase.instance == null) {
            DeviceDatabase.instance = new DeviceDatabase();
        }
        DeviceDatabase.instance.activity = this;
        // SQLCipher's native libraries must be loaded before any encrypted database is opened.
        SQLiteDatabase.loadLibs(this);
        DeviceDatabase.instance.open(DeviceDatabase.dbPath);
        DeviceDatabase.instance.debugLog(UiHelper.newBuilder("LibLockisBLE initialized with database: ").append(DeviceDatabase.dbPath).toString());
        keyHelper = DeviceDatabase.instance;
        keyHelper.importDevices(encodedKey);
        // Runs before the key list is built, so a scan may start while progressBar is still null.
        requestLocation();
        Drawable rescanDrawable = ContextCompat.getDrawable(context, R.drawable.btn_ico_rescan);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to 50x50 first.
        rescanDrawable.setBounds(0, 0, 50, 50);
        this.rescanButton = LiveEasyUtil.createTextView(this, context.getText(R.string.rescan), AppConfig.iconSizeXL, -11428984, 2);
        // Id 998 is the anchor that the key list's BELOW rule in showKeyList refers to.
        this.rescanButton.setId(998);
        this.rescanButton.setGravity(Gravity.CENTER_VERTICAL);
        this.rescanButton.setCompoundDrawables(rescanDrawable, null, null, null);
        this.rescanButton.setCompoundDrawablePadding(padding * 2);
        this.rescanButton.setEnabled(true);
        this.rescanButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // listView exists only after showKeyList has run. Without it, the rescan reports a
                // failure and the alert leads back to Main.
                if (VirtualKeyBLE.this.listView != null) {
                    VirtualKeyBLE.this.progressBar.setVisibility(View.VISIBLE);
                    VirtualKeyBLE.this.requestLocation();
                    return;
                }
                System.out.println("listView_null");
                VirtualKeyBLE.this.errorAlert(VirtualKeyBLE.this.context.getString(R.string.fail_obtain_virtual_key));
            }
        });
        LayoutParams rescanButtonContainerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rescanButtonContainerParams.addRule(CENTER_HORIZONTAL);
        rescanButtonContainerParams.addRule(BELOW, 1004);
        rescanButtonContainerParams.topMargin = padding * 2;
        this.layout.addView(this.rescanButton, rescanButtonContainerParams);
        SharedPreferences getKeyData = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // Gson returns null for the empty default string, so a missing preference falls through to
        // the error alert below.
        virtualKeyData = new Gson().fromJson(getKeyData.getString("virtualkey", ""), VirtualKeyResponse.class);
        if (virtualKeyData != null) {
            this.showKeyList(virtualKeyData.keys);
            // Returning here is what keeps the error alert from showing after a successful load.
            return;
        }
        System.out.println("lockisKeySet_null");
        this.errorAlert(context.getString(R.string.fail_obtain_virtual_key));

    }

    /**
     * Each of these three accessors returns the activity's context field. They are used by the
     * adapter, the success intent and the error dialog respectively.
     */
    public static Context contextForAdapter(VirtualKeyBLE ble) {
        return ble.context;
    }

    public static Context contextForIntent(VirtualKeyBLE ble) {
        return ble.context;
    }

    public static Context contextForDialog(VirtualKeyBLE ble) {
        return ble.context;
    }

    /**
     * Each call adds a new ListView and a new progress overlay to the layout and replaces the
     * static overlay and the progressBar field.
     */
    public void showKeyList(ArrayList<VirtualKeyResponse.VirtualKey> virtualKey) {
        this.virtualKeys = virtualKey;
        System.out.println("virtualKey: " + virtualKey);
        System.out.println(UiHelper.newBuilder("virtualKeyListtt").append(this.virtualKeys).toString());
        this.listView = new ListView(this);
        this.listView.setDividerHeight(1);
        LayoutParams listViewParams = new LayoutParams(LiveEasyUtil.screenWidth, LayoutParams.MATCH_PARENT);
        listViewParams.addRule(BELOW, 998);
        listViewParams.addRule(CENTER_HORIZONTAL);
        listViewParams.setMargins(5, 10, 5, 10);
        this.layout.addView(this.listView, listViewParams);
        // The adapter reads filteredKeys, not the virtualKeys assigned above.
        this.listAdapter = new KeyListAdapter(null);
        this.listView.setAdapter(this.listAdapter);

        VirtualKeyBLE.progressOverlay = new RelativeLayout(this.context);
        this.progressBar = new ProgressBar(this.context);
        // CENTER_IN_PARENT centres the spinner in the overlay.
        LayoutParams params = UiHelper.createParamsWithRule(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_IN_PARENT);
        VirtualKeyBLE.progressOverlay.addView(this.progressBar, params);
        // Full screen width less one padding on each side, placed below the view with id 1000.
        LayoutParams containerParams = new LayoutParams(LiveEasyUtil.screenWidth - (padding * 2), LayoutParams.MATCH_PARENT);
        containerParams.addRule(BELOW, 1000);
        containerParams.leftMargin = padding;
        containerParams.topMargin = padding;
        this.layout.addView(VirtualKeyBLE.progressOverlay, containerParams);
    }


    public class KeyListAdapter extends BaseAdapter {
        // Activity reached by the unlock listener and its callbacks
        public final VirtualKeyBLE owner = VirtualKeyBLE.this;

        public KeyListAdapter(PermissionCancelListener unused) {
        }

        public int getCount() {
            return filteredKeys.size();
        }

        /**
         * Returns null when the list is empty. getView and UnlockRequestTask read fields of the
         * result, so both need a valid position in a non-empty list.
         */
        public VirtualKeyResponse.VirtualKey getItem(int position) {
            System.out.println(UiHelper.newBuilder("filteredList getItem").append(filteredKeys.size()).toString());
            if (filteredKeys.size() == 0) {
                return null;
            }
            return filteredKeys.get(position);
        }

        /**
         * The item id is simply the position.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * convertView is never reused, so every call builds a fresh row. The row has a white
         * background getIntPixel(90) high, the key icon (id 997) at the left, the location text
         * (id 996) between the icon and the unlock button (id 994), and the button at the right.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            String decodeString = "";
            String decodeEnString;
            RelativeLayout item = new RelativeLayout(VirtualKeyBLE.contextForAdapter(VirtualKeyBLE.this));
            ImageView bgView = new ImageView(VirtualKeyBLE.this.context);
            bgView.setBackgroundColor(Color.WHITE);
            item.addView(bgView, new LayoutParams(LiveEasyUtil.screenWidth, getIntPixel(90)));
            Bitmap header = LiveEasyUtil.loadBitmap(VirtualKeyBLE.this.context, R.drawable.ico_key);
            ImageView imageView = new ImageView(VirtualKeyBLE.this.context);
            imageView.setImageBitmap(header);
            imageView.setId(997);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(CENTER_VERTICAL);
            layoutParams.addRule(ALIGN_PARENT_LEFT);
            layoutParams.leftMargin = padding * 2;
            item.addView(imageView, layoutParams);
            // locationZh and locationZhs are URL-decoded as UTF-8. English locales show locationEn
            // as is, Traditional Chinese shows the decoded locationZh, and any other locale shows
            // the decoded locationZhs. A decoding failure yields an empty string.
            String locationZh = getItem(position).locationZh;
            String locationZhs = getItem(position).locationZhs;
            try {
                decodeEnString = URLDecoder.decode(locationZh, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                decodeEnString = "";
            }
            try {
                decodeString = URLDecoder.decode(locationZhs, "UTF-8");
            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
            }
            String location;
            if (LiveEasyUtil.isEnglish()) {
                location = getItem(position).locationEn;
            } else if (LiveEasyUtil.isTraditionalChinese()) {
                location = decodeEnString;
            } else {
                location = decodeString;
            }
            TextView locationWidget = LiveEasyUtil.createTextView(VirtualKeyBLE.this.context, location, AppConfig.iconSizeXL, Color.BLACK, Typeface.BOLD);
            locationWidget.setMaxLines(2);
            locationWidget.setEllipsize(TextUtils.TruncateAt.END);
            locationWidget.setId(996);
            LayoutParams layoutWidget = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutWidget.addRule(CENTER_VERTICAL);
            layoutWidget.addRule(RIGHT_OF, 997);
            // Id 994 is the unlock button added further down. RelativeLayout resolves the rule by
            // id at layout time, so the order in which views are added does not matter.
            layoutWidget.addRule(LEFT_OF, 994);
            layoutWidget.leftMargin = padding * 2;
            layoutWidget.rightMargin = padding * 2;
            item.addView(locationWidget, layoutWidget);
            Drawable iconLock = ContextCompat.getDrawable(VirtualKeyBLE.this.context, R.drawable.btn_icon_lock);
            // The bounds are set to 60x92 because setCompoundDrawables draws with the drawable's
            // existing bounds.
            iconLock.setBounds(0, 0, 60, 92);
            TextView buttonIconLock = LiveEasyUtil.createTextView(VirtualKeyBLE.this.context, VirtualKeyBLE.this.getString(R.string.unlock), AppConfig.iconSizeXL, Color.WHITE, Typeface.BOLD);
            buttonIconLock.setId(994);
            buttonIconLock.setGravity(Gravity.CENTER_VERTICAL);
            buttonIconLock.setCompoundDrawables(iconLock, null, null, null);
            buttonIconLock.setPadding(20, 5, 20, 5);
            buttonIconLock.setBackgroundResource(R.drawable.virtual_key_round_shape_lock);
            // The listener captures this row's position, which UnlockRequestTask later passes to
            // getItem.
            buttonIconLock.setOnClickListener(new KeyItemClickListener(this, position));
            LayoutParams layoutParamsButton = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParamsButton.addRule(CENTER_VERTICAL);
            layoutParamsButton.addRule(ALIGN_PARENT_RIGHT);
            layoutParamsButton.rightMargin = padding * 2;
            item.addView(buttonIconLock, layoutParamsButton);
            return item;
        }
    }

    /**
     * Non-cancelable alert. Its only button opens Main with FLAG_ACTIVITY_CLEAR_TOP and finishes
     * this activity.
     */
    public final void errorAlert(String errorMsg) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setMessage(errorMsg);
        dialog.setCancelable(false);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int buttonIndex) {
                Intent intent = new Intent(VirtualKeyBLE.contextForDialog(VirtualKeyBLE.this), Main.class);
                // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing Main.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                VirtualKeyBLE.this.startActivity(intent);
                VirtualKeyBLE.this.finish();
            }
        });
        dialog.show();
    }

    public void reloadLang() {
    }

    public void onDestroy() {
        super.onDestroy();
        // Only an overlay created with this activity's context is cleared, so one made by a newer
        // instance survives.
        if (VirtualKeyBLE.progressOverlay != null && VirtualKeyBLE.progressOverlay.getContext() == this.context) {
            VirtualKeyBLE.progressOverlay = null;
        }
    }

    /**
     * Requests only the denied permissions, under code 999. onRequestPermissionsResult returns at
     * once for that code when results are present.
     */
    public void checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permissionsToCheck = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            String[] deniedPermissions = PermissionUtils.getDeniedPermissions(this, permissionsToCheck);
            if (deniedPermissions.length > 0 && Build.VERSION.SDK_INT >= 23) {
                requestPermissions(deniedPermissions, 999);
            }
        }
    }

    /**
     * Does nothing below API 26. With GPS on, it scans through keyHelper.scan(false, 5, true, ...)
     * with a DeviceConnectListener and logs the return code. With GPS off, it checks location
     * settings at low-power priority, and only failures reach LocationSettingsListener.
     */
    public final void requestLocation() {
        if (Build.VERSION.SDK_INT >= 26) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (isGPSEnabled) {
                int ret = keyHelper.scan(false, 5, true, new DeviceConnectListener(this));
                System.out.println("ret=" + ret);
            } else {
                LocationRequest locationRequest = LocationRequest.create();
                locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
                LocationServices.getSettingsClient(this).checkLocationSettings(builder.build())
                        .addOnFailureListener(new LocationSettingsListener(this));
            }
        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 104 is handled. RESULT_OK retries, and RESULT_CANCELED shows an alert.
        if (requestCode == 104) {
            if (resultCode == RESULT_OK) {
                requestLocation();
            } else if (resultCode == RESULT_CANCELED) {
                System.out.println("onActivityResult: User rejected GPS request");
                AlertDialog dialog = new AlertDialog.Builder(context).create();
                dialog.setMessage("GPS is disable.");
                dialog.setCancelable(false);
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int buttonIndex) {
                        // Hides the spinner, which otherwise stays visible after a rescan.
                        VirtualKeyBLE.this.progressBar.setVisibility(View.INVISIBLE);
                    }
                });
                dialog.show();
            }
        }

    }


    /**
     * Code 993 retries only when the first result is PERMISSION_GRANTED and otherwise warns.
     * Code 999 with any results returns without calling super. An empty result checks storage
     * permission, discards the answer, then calls super.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 993) {
            if (requestCode == 999) {
                if (grantResults.length > 0) {
                    return;
                }
                PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // Shown when code 993 returns no results or a first result that is not granted.
            LiveEasyUtil.createAlertDialog(context, "Virtual key is unavailable because GPS has denied.", R.string.ok).show();
        } else
            requestLocation();
    }


}
