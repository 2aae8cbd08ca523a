/*
 * Lists the club's facility groups as full-width image buttons in a vertical scroll view. onCreate
 * hands this activity to a FacilityListTask for the current session. showFacilityGroups stacks one
 * button per group, and a tap passes that group to FacilityBookingDetail.
 */
package com.syralio.liveEasy.club;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.club.object.FacilityGroup;

import java.util.List;

import unnamed.AppConfig;
import unnamed.FacilityListTask;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.UiHelper;

public class FacilityBookingMenu extends LoginBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Set, like the fields below, before super.onCreate so they hold these values during the
        // inherited setup.
        needRediectMain = true;

        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.facility_booking);
        btnBackClass = FacilityBookingMain.class;

        super.onCreate(savedInstanceState);

        String sId = LoginSession.sessionId;

        String message = "s_id: " + sId;

        new FacilityListTask(this).execute(sId);

    }

    @Override
    public void reloadLang() {
        txtTitle.setText(getString(R.string.facility_booking));
    }

    public void showFacilityGroups(List<FacilityGroup> groups) {
        RelativeLayout listLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams listLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ScrollView sv = new ScrollView(this);
        sv.addView(listLayout, listLayoutParams);

        // The scroll view fills the layout below view 1004, with padding above and below it.
        RelativeLayout.LayoutParams svParams = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.BELOW, 1004);
        svParams.topMargin = svParams.bottomMargin = padding;

        layout.addView(sv, svParams);

        // Rows are positioned by an accumulating top margin rather than by BELOW rules.
        int offsetTop = getIntPixel(0);

        int imgW = LiveEasyUtil.screenWidth - padding * 2;
        // imgH is declared outside the loop, so a group with no bitmap reuses the previous row's
        // height: heights 300 then null give 300 and 300. Only when no bitmap has been seen yet
        // does the 247 fallback apply.
        int imgH = 0;

        for (final FacilityGroup group : groups) {

            Bitmap bmp = group.loadBitmap(this);
            if (bmp != null) {
                imgH = LiveEasyUtil.scaleHeightToWidth(bmp, imgW);
            }

            // Fallback height when no bitmap size is known
            if (imgH == 0) {
                imgH = 247;
            }

            TextView button = LiveEasyUtil.createTextViewWithSetup(this, group.getName(), AppConfig.marginLarge, Color.WHITE, Typeface.BOLD);

            if (bmp != null) {
                button.setBackground(new BitmapDrawable(getResources(), bmp));
            }

            button.setGravity(Gravity.CENTER_VERTICAL);
            // On a 720-pixel-wide screen the label starts 180 pixels in from the left.
            button.setPadding(LiveEasyUtil.screenWidth / 4, 0, 0, 0);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFacilityDetail(group);
                }
            });

            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(imgW, imgH);
            param.topMargin = offsetTop;
            param.addRule(RelativeLayout.CENTER_HORIZONTAL);
            listLayout.addView(button, param);

            // With row height 247 and padding 10, the rows start at 0, 257 and 514.
            offsetTop += imgH + padding;
        }
    }

    public void openFacilityDetail(FacilityGroup group) {
        if (group != null) {
            Intent intent = new Intent(FacilityBookingMenu.this, FacilityBookingDetail.class);
            // The group travels as an intent extra, so FacilityGroup must be Parcelable or
            // Serializable. A null group opens nothing.
            intent.putExtra("facility", group);
            startActivity(intent);
        }

    }

}
