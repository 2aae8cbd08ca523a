/*
 * Turns the intent's key list into parallel lists and closes when that list is empty. Otherwise it
 * sets up a secure, full-brightness screen with a pager of key icons and the name of the current
 * key. The first key's serial prefix decides whether the cached licence result can be reused or
 * must be fetched again. The colour scheme and the fragment are refreshed on each resume, and the
 * fragment's sensors are released on each pause.
 */
package com.alrovik.shksdk.external;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syralio.liveEasy.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AnimRes;
import unnamed.ClassHierarchy;
import unnamed.LayoutRes;
import unnamed.LiveEasyUtil;
import unnamed.PropertyLoadCallback;
import unnamed.UiHelper;
import unnamed.UnlockKeyItem;
import unnamed.UnlockKeyPageListener;
import unnamed.ViewIds;

/**
 * Hosts UnlockKey2Fragment for the keys in the "locks" extra (UnlockKeyItem: key value and name).
 * The keys are paged below the flash area; the selected one is flashed. The serial prefix of the
 * first key is checked against the licence server as in UnlockKeyActivity.
 */
public class UnlockKey2Activity extends AppCompatActivity {

    public String serialPrefix = "";
    /**
     * serialNumbers and keyCodes are both filled from each item's keyValue, and all three lists
     * share one index per key.
     */
    public ArrayList<String> serialNumbers = new ArrayList<String>();
    public ArrayList<String> keyCodes = new ArrayList<String>();
    public ArrayList<String> keyNames = new ArrayList<String>();
    /**
     * Index of the key whose name is shown; it starts at the first key.
     */
    public int currentPosition = 0;
    public HashMap<String, String> colorMap;
    public boolean validKey;

    public View rootLayout;
    public TextView keyNameView;
    public ViewPager keyPager;
    public UnlockKey2Fragment keyFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The locks come as a Serializable list; a missing or empty one leaves nothing to flash.
        ArrayList<?> locks = (ArrayList<?>) getIntent().getSerializableExtra("locks");
        if (locks != null) {
            for (Object lock : locks) {
                // Each element must be an UnlockKeyItem; any other type throws ClassCastException
                // here.
                UnlockKeyItem item = (UnlockKeyItem) lock;
                serialNumbers.add(item.keyValue);
                keyCodes.add(item.keyValue);
                keyNames.add(item.name);
            }
        }
        // Finishing before setContentView sends the activity straight to onDestroy, so onResume
        // and onPause, which touch rootLayout and keyFragment, never run.
        if (serialNumbers.isEmpty()) {
            finish();
            return;
        }

        setContentView(LayoutRes.unlock_key2_activity);

        // Same window setup as the set-key screen: no screenshots, screen kept on, and brightness
        // at full for the flashes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getWindow().setAttributes(layout);

        LiveEasyUtil.languageCode = getIntent().getStringExtra("language_code");
        if (LiveEasyUtil.languageCode == null || LiveEasyUtil.languageCode.isEmpty())
            LiveEasyUtil.languageCode = "en";

        LiveEasyUtil.appContext = getApplicationContext();
        ClassHierarchy.context = getApplicationContext();

        rootLayout = findViewById(ViewIds.lo_unlock_key);
        findViewById(ViewIds.ib_unlock_key_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        UiHelper.appendAndSetText(UiHelper.newBuilder("key_flash_description_"), LiveEasyUtil.languageCode,
                (TextView) findViewById(ViewIds.tv_unlock_key_description));

        keyNameView = (TextView) findViewById(ViewIds.tv_unlock_key_name);
        // The list is known to be non-empty here, so position 0 exists.
        keyNameView.setText(keyNames.get(currentPosition));

        keyPager = (ViewPager) findViewById(R.id.vp_unlock_key);
        keyPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return serialNumbers.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key object, so an identity
                // comparison matches a page to its view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Every page shows the same key icon; the key's name appears only in keyNameView.
                ImageView icon = new ImageView(UnlockKey2Activity.this);
                icon.setImageResource(R.drawable.ico_key);
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(icon);
                return icon;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        keyPager.addOnPageChangeListener(new UnlockKeyPageListener(this));

        // A serial shorter than four characters has no prefix; the licence check then fails.
        String first = serialNumbers.get(0);
        // For example, "AB12345" gives "AB12", while "AB" is kept whole.
        serialPrefix = first.length() >= 4 ? first.substring(0, 4) : first;

        colorMap = LiveEasyUtil.getColorSettings();

        // The cached validity is used for at most 2,628,000,000 ms (about 30.4 days), as in
        // UnlockKeyActivity; otherwise the licence server is asked again.
        validKey = LiveEasyUtil.isSerialValid(serialPrefix);
        // The fetch runs when the cached result is negative, when no timestamp is stored (-1), or
        // when the stamp is older than the limit. For example, a stamp 31 days old is
        // 2,678,400,000 ms, which is over 2,628,000,000, so it is fetched again. The long
        // difference is widened to double for the comparison.
        if (!validKey || LiveEasyUtil.getSerialValidTimestamp(serialPrefix) == -1 ||
                System.currentTimeMillis() - LiveEasyUtil.getSerialValidTimestamp(serialPrefix) > 2628000000d) {
            // Marked invalid while the fetch is pending; PropertyLoadCallback receives this
            // activity for the answer.
            validKey = false;
            LiveEasyUtil.fetchProperties(this, serialPrefix, new PropertyLoadCallback(this));
        }

        FragmentManager fragmentManager = getFragmentManager();
        // Reuses the fragment restored after a recreation instead of adding a second one.
        keyFragment = (UnlockKey2Fragment) fragmentManager.findFragmentById(ViewIds.lo_unlock_key_fragment);
        if (keyFragment == null) {
            keyFragment = new UnlockKey2Fragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(ViewIds.lo_unlock_key_fragment, keyFragment, "unlock_key2");
            transaction.commit();
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // refresh the color scheme and the sensors
        colorMap = LiveEasyUtil.getColorSettings();
        // Parsed with Color.parseColor, which throws IllegalArgumentException for a string it
        // cannot read.
        rootLayout.setBackgroundColor(Color.parseColor(colorMap.get("DSB")));
        keyFragment.refresh();
    }

    @Override
    public void onPause() {

        super.onPause();
        // Sensors are released while the screen is not in front; onResume's refresh call follows
        // each return.
        keyFragment.unregisterSensors();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // The slide-right pair animates the closing screen.
        overridePendingTransition(AnimRes.slide_right_in, AnimRes.slide_right_out);
    }
}
