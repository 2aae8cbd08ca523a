/*
 * Shows the residence card applications for the current session as a scrollable list and opens a
 * detail screen for a tapped entry. onCreate sets the base-screen flags, title and back target,
 * then loads the row background bitmap whose height sizes every row and text line. reloadLang
 * resets the title, unbinds the list and starts a ResidentCardMyApplicationListTask with the
 * session id and this activity as its delegate. The delegate method
 * processFinishLoadMyApplicationList replaces the ListView and binds a MyCustomAdapter. That
 * adapter builds each row in code as a background image with label and value pairs on three lines.
 */
package com.syralio.liveEasy.residenceCard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;
import com.syralio.liveEasy.residenceCard.object.ResidentCardJson;
import com.syralio.liveEasy.residenceCard.object.ResidentCardObject;
import com.syralio.liveEasy.residenceCard.task.ResidentCardMyApplicationListDelegate;
import com.syralio.liveEasy.residenceCard.task.ResidentCardMyApplicationListTask;

import java.util.List;

import unnamed.LiveEasyUtil;
import unnamed.AppConfig;
import unnamed.LoginSession;
import unnamed.Util;
import unnamed.UiHelper;

public class ResidenceCardMyApplication extends LoginBase implements
        ResidentCardMyApplicationListDelegate {
    public final static String TAG = "RCMyApplication";

    /**
     * View ids given to the title and value TextViews of a row so each value can be placed
     * RIGHT_OF its title. They only need to be unique within one row, since each row is its own
     * RelativeLayout.
     */
    public final static short TXT_NAME_TITLE_RES_ID = 9501;
    public final static short TXT_STATUS_TITLE_RES_ID = 9502;
    public final static short TXT_TYPE_TITLE_RES_ID = 9503;
    public final static short TXT_DATE_TITLE_RES_ID = 9504;
    public final static short TXT_NAME_RES_ID = 9505;
    public final static short TXT_REF_NO_TITLE_RES_ID = 9506;
    public final static short TXT_REF_NO_RES_ID = 9507;

    /**
     * Row background, loaded once in onCreate and shared by every row's ImageView through a new
     * BitmapDrawable per row.
     */
    public Bitmap bmpBkg;
    /**
     * Row height in pixels, from LiveEasyUtil.heightToPx on the bitmap height. Each row is this
     * tall, each of its three text lines a third of it, and the ListView six times it.
     */
    public int bmpH;
    public ListView listView;
    /**
     * Latest list delivered by the task; the adapter reads it for its count and items.
     */
    public List<ResidentCardJson> resCardList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.res_card_applicaiton);
        // The back button leads to Main unless the intent's come_from extra equals "apply", in
        // which case btnBackClass is cleared. A missing or blank extra keeps Main.
        btnBackClass = Main.class;
        if (!Util.isBlank(getIntent().getStringExtra("come_from")) && getIntent().getStringExtra("come_from").equals("apply")) {
            btnBackClass = null;
        }
        super.onCreate(savedInstanceState);

        // bmpH is derived from this bitmap's height and sizes the ListView and every row built
        // later.
        bmpBkg = LiveEasyUtil.loadBitmap(this,
                R.drawable.bkg_my_order_records_list);
        bmpH = LiveEasyUtil.heightToPx(bmpBkg.getHeight());
    }

    @Override
    public void reloadLang() {
        // Refreshes the title, then reloads the list. The old adapter is removed first so stale
        // rows are not shown while the new request runs, and the task is started with the current
        // LoginSession session id.
        this.txtTitle.setText(getString(R.string.res_card_applicaiton));

        if (listView != null) {
            listView.setAdapter(null);
        }
        String sessionId = LoginSession.sessionId;
        ResidentCardMyApplicationListTask task = new ResidentCardMyApplicationListTask(this, null, this);
        task.execute(sessionId);
    }

    @Override
    public void processFinishLoadMyApplicationList(
            final List<ResidentCardJson> list) {
        // Stored for the adapter, which reads resCardList rather than this parameter.
        resCardList = list;

        // Each call replaces the ListView of the previous call with a new one.
        if (listView != null) {
            layout.removeView(listView);
        }
        listView = new ListView(this);

        // A zero divider height lets the row backgrounds sit flush against each other.
        listView.setDividerHeight(0);

        // The click handler reads the list captured from this call, which is the same list just
        // stored in resCardList.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                String msg = "item clicked: " + position;

                // For type TYPE_OTHER the remark is appended in parentheses; for example, type
                // text Other with remark Helper gives Other(Helper). getType must hold a numeric
                // string, since Integer.parseInt throws NumberFormatException otherwise.
                String typeStr = list.get(position).getTypeStr()
                        + ((Integer.parseInt(list.get(position).getType()) == ResidentCardObject.TYPE_OTHER) ?
                        "(" + list.get(position).getTypeRemarkStr() + ")" : "");

                // Selected fields are copied into a ResidentCardObject and passed to
                // ResidenceCardMyApplicationDetail under the extra key obj.
                ResidentCardObject data = new ResidentCardObject();
                data.setRefNo(list.get(position).getRefNo());
                data.setStatusStr(list.get(position).getStatusStr());
                data.setName(list.get(position).getName());
                data.setTypeStr(typeStr);
                data.setSubmitDate(list.get(position).getSubmitDateStr());
                data.setCancelReason(list.get(position).getCancelReason());
                data.setBirth(list.get(position).getBirthDay());

                Intent it = new Intent(
                        ResidenceCardMyApplication.this.context,
                        ResidenceCardMyApplicationDetail.class);
                it.putExtra("obj", data);
                ResidenceCardMyApplication.this.startActivity(it);
            }
        });

        // The list is the screen width minus a padding on each side, and six rows tall. For
        // example, a bmpH of 150 gives a 900-pixel list, so longer lists scroll. It sits below the
        // view whose id is 1004, two paddings down.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - this.padding * 2, bmpH * 6);

        param.addRule(RelativeLayout.BELOW, 1004);
        param.leftMargin = padding;
        param.topMargin = 2 * padding;

        layout.addView(listView, param);
        MyCustomAdapter adapter = new MyCustomAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Adapter over resCardList; each getView call builds a new row rather than reusing
     * convertView.
     */
    public class MyCustomAdapter extends BaseAdapter {

        private MyCustomAdapter() {

        }

        @Override
        public int getCount() {
            // resCardList must be set before this adapter is bound, which
            // processFinishLoadMyApplicationList does by assigning it first.
            return resCardList.size();
        }

        @Override
        public ResidentCardJson getItem(int position) {
            // An empty list yields null here, but getCount is then 0, so no row asks for an item.
            if (resCardList.size() == 0)
                return null;
            else
                return resCardList.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RelativeLayout.LayoutParams param;

            // Each row starts with the background image at full row size, then label and value
            // pairs on three lines of height bmpH / 3. Line one holds the reference number on the
            // left and the status from half the screen width. Line two holds the name, and line
            // three the type on the left and the submit date from half the screen width.
            RelativeLayout newView = new RelativeLayout(ResidenceCardMyApplication.this.context);

            ImageView iv = new ImageView(ResidenceCardMyApplication.this.context);
            iv.setBackground(new BitmapDrawable(
                    ResidenceCardMyApplication.this.context.getResources(),
                    bmpBkg));
            param = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth
                    - ResidenceCardMyApplication.this.padding * 2,
                    ResidenceCardMyApplication.this.bmpH);
            newView.addView(iv, param);

            // Labels and values use two different colors. Each value is anchored RIGHT_OF its
            // label through the label's fixed id, so the label's setId must match the id the
            // value's rule names.
            TextView tvRefNoTitle = UiHelper
                    .createSingleLineTextView(
                            ResidenceCardMyApplication.this.context,
                            ResidenceCardMyApplication.this.getString(R.string.ref_no),
                            AppConfig.fontSizeMediumLarge, 0xFFABACAD,
                            0, 0, Gravity.CENTER_VERTICAL);
            tvRefNoTitle.setEllipsize(TextUtils.TruncateAt.END);
            tvRefNoTitle
                    .setId(ResidenceCardMyApplication.TXT_REF_NO_TITLE_RES_ID);
            param = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ResidenceCardMyApplication.this.bmpH / 3);
            param.leftMargin = getIntPixel(10);
            newView.addView(tvRefNoTitle, param);

            TextView tvRefVal = UiHelper.createSingleLineTextView(
                    ResidenceCardMyApplication.this.context, getItem(position)
                            .getRefNo(), AppConfig.fontSizeMediumLarge,
                    0xFF5C5343, 0, 0,
                    Gravity.CENTER_VERTICAL);
            tvRefVal.setEllipsize(TextUtils.TruncateAt.END);
            tvRefVal.setId(ResidenceCardMyApplication.TXT_REF_NO_RES_ID);
            tvRefVal.setSingleLine();
            tvRefVal.setEllipsize(TextUtils.TruncateAt.END);
            // Reference number and name values are capped at a third of the screen width and end
            // in an ellipsis; the other values wrap their content.
            param = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth
                    * 1 / 3, ResidenceCardMyApplication.this.bmpH / 3);
            param.addRule(RelativeLayout.RIGHT_OF,
                    ResidenceCardMyApplication.TXT_REF_NO_TITLE_RES_ID);
            param.leftMargin = getIntPixel(10);
            newView.addView(tvRefVal, param);

            TextView tvStatusTitle = UiHelper
                    .createSingleLineTextView(
                            ResidenceCardMyApplication.this.context,
                            ResidenceCardMyApplication.this.getString(R.string.status),
                            AppConfig.fontSizeMediumLarge, 0xFFABACAD,
                            0, 0, Gravity.CENTER_VERTICAL);
            tvStatusTitle.setEllipsize(TextUtils.TruncateAt.END);
            tvStatusTitle
                    .setId(ResidenceCardMyApplication.TXT_STATUS_TITLE_RES_ID);
            param = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ResidenceCardMyApplication.this.bmpH / 3);
            // The status column starts at half the screen width minus getIntPixel(10), which puts
            // it in the right half of the first line.
            param.leftMargin = LiveEasyUtil.screenWidth / 2 - getIntPixel(10);
             newView.addView(tvStatusTitle, param);

            TextView tvStatus = UiHelper.createSingleLineTextView(
                    ResidenceCardMyApplication.this.context, getItem(position)
                            .getStatusStr(), AppConfig.fontSizeMediumLarge,
                    0xFF5C5343, 0, 0,
                    Gravity.CENTER_VERTICAL);
            tvStatus.setEllipsize(TextUtils.TruncateAt.END);
            tvStatus.setSingleLine();
            tvStatus.setEllipsize(TextUtils.TruncateAt.END);
            param = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ResidenceCardMyApplication.this.bmpH / 3);
            param.addRule(RelativeLayout.RIGHT_OF,
                    ResidenceCardMyApplication.TXT_STATUS_TITLE_RES_ID);
            param.leftMargin = getIntPixel(10);
            newView.addView(tvStatus, param);

            TextView tvNameTitle = UiHelper
                    .createSingleLineTextView(
                            ResidenceCardMyApplication.this.context,
                            ResidenceCardMyApplication.this.getString(R.string.name),
                            AppConfig.fontSizeMediumLarge, 0xFFABACAD,
                            0, 0, Gravity.CENTER_VERTICAL);
            tvNameTitle.setEllipsize(TextUtils.TruncateAt.END);
            tvNameTitle
                    .setId(ResidenceCardMyApplication.TXT_NAME_TITLE_RES_ID);
            param = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ResidenceCardMyApplication.this.bmpH / 3);
            // topMargin offsets move the name to the second third of the row, and the type and
            // date to the last third. For example, with bmpH 150 the lines start at 0, 50 and 100
            // pixels.
            param.topMargin = ResidenceCardMyApplication.this.bmpH * 1 / 3;
            param.leftMargin = getIntPixel(10);
            newView.addView(tvNameTitle, param);

            TextView tvName = UiHelper.createSingleLineTextView(
                    ResidenceCardMyApplication.this.context, getItem(position)
                            .getName(), AppConfig.fontSizeMediumLarge,
                    0xFF5C5343, 0, 0,
                    Gravity.CENTER_VERTICAL);
            tvName.setEllipsize(TextUtils.TruncateAt.END);
            tvName.setId(ResidenceCardMyApplication.TXT_NAME_RES_ID);
            tvName.setSingleLine();
            tvName.setEllipsize(TextUtils.TruncateAt.END);
            param = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth
                    * 1 / 3, ResidenceCardMyApplication.this.bmpH / 3);
            param.addRule(RelativeLayout.RIGHT_OF,
                    ResidenceCardMyApplication.TXT_NAME_TITLE_RES_ID);
            param.topMargin = ResidenceCardMyApplication.this.bmpH * 1 / 3;
            param.leftMargin = getIntPixel(10);
            newView.addView(tvName, param);

            TextView tvTypeTitle = UiHelper
                    .createSingleLineTextView(
                            ResidenceCardMyApplication.this.context,
                            ResidenceCardMyApplication.this.getString(R.string.member_type),
                            AppConfig.fontSizeMediumLarge, 0xFFABACAD,
                            0, 0, Gravity.CENTER_VERTICAL);
            tvTypeTitle.setEllipsize(TextUtils.TruncateAt.END);
            tvTypeTitle
                    .setId(ResidenceCardMyApplication.TXT_TYPE_TITLE_RES_ID);
            param = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ResidenceCardMyApplication.this.bmpH / 3);
            param.topMargin = ResidenceCardMyApplication.this.bmpH * 2 / 3;
            param.leftMargin = getIntPixel(10);
            newView.addView(tvTypeTitle, param);

            // Only the type text is shown in the row; the TYPE_OTHER remark is appended only for
            // the detail screen.
            String typeStr = getItem(position).getTypeStr();

            TextView tvType = UiHelper.createSingleLineTextView(
                    ResidenceCardMyApplication.this.context, typeStr,
                    AppConfig.fontSizeMediumLarge, 0xFF5C5343, 0,
                    0, Gravity.CENTER_VERTICAL);
            tvType.setEllipsize(TextUtils.TruncateAt.END);
            param = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ResidenceCardMyApplication.this.bmpH / 3);
            param.topMargin = ResidenceCardMyApplication.this.bmpH * 2 / 3;
            param.addRule(RelativeLayout.RIGHT_OF,
                    ResidenceCardMyApplication.TXT_TYPE_TITLE_RES_ID);
            param.leftMargin = getIntPixel(10);
            newView.addView(tvType, param);

            TextView tvSubmitDateTitle = UiHelper
                    .createSingleLineTextView(
                            ResidenceCardMyApplication.this.context,
                            ResidenceCardMyApplication.this
                                    .getString(R.string.submit_date),
                            AppConfig.fontSizeMediumLarge, 0xFFABACAD,
                            0, 0, Gravity.CENTER_VERTICAL);
            tvSubmitDateTitle.setEllipsize(TextUtils.TruncateAt.END);
            tvSubmitDateTitle
                    .setId(ResidenceCardMyApplication.TXT_DATE_TITLE_RES_ID);
            param = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ResidenceCardMyApplication.this.bmpH / 3);
            param.topMargin = ResidenceCardMyApplication.this.bmpH * 2 / 3;
            // The date column lines up with the status column above it, both starting at
            // screenWidth / 2 minus getIntPixel(10).
            param.leftMargin = LiveEasyUtil.screenWidth / 2
                    - getIntPixel(10);
            newView.addView(tvSubmitDateTitle, param);

            TextView tvSubmitDate = UiHelper.createSingleLineTextView(
                    ResidenceCardMyApplication.this.context,
                    getItem(position).getSubmitDateStr(),
                    AppConfig.fontSizeMediumLarge, 0xFF5C5343, 0,
                    0, Gravity.CENTER_VERTICAL);
            tvSubmitDate.setEllipsize(TextUtils.TruncateAt.END);
            param = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ResidenceCardMyApplication.this.bmpH / 3);
            param.topMargin = ResidenceCardMyApplication.this.bmpH * 2 / 3;
            param.addRule(RelativeLayout.RIGHT_OF,
                    ResidenceCardMyApplication.TXT_DATE_TITLE_RES_ID);
            param.leftMargin = getIntPixel(10);
            newView.addView(tvSubmitDate, param);

            return newView;
        }

    }
}
