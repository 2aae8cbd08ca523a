/*
 * Shows the visitors of one pre-registration application and lets the user open a QR code for
 * each. onCreate parses the application with Gson from the JSON "preRegApp" intent extra, sets
 * padding and button height, then calls prepareUI. prepareUI lays out the visit date and time, an
 * icon with a separator, and a ScrollView holding one row per visitor. Each row's QR Code button
 * carries its visitor id as a tag. onCheckQRCode looks the visitor up by that id and starts
 * PreRegQRCodeActivity with the date line, the display name and the visitor's QR code. Visitor
 * rows are chained by view ids taken from the running counter currResId.
 */
package com.syralio.liveEasy.prereg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.prereg.object.PreRegWebAPI.PreRegApplication;
import com.syralio.liveEasy.prereg.object.PreRegWebAPI.PreRegVisitorInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.AppLanguage;
import com.google.gson.Gson;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;

public class PreQRVisitorListActivity extends LoginBase {
    public static final String TAG = "PreRegAddVisitorActivity";

    public PreRegNewVisitorRelativeLayout newVisitorInputView;

    public final static short VISITOR_LIST_VIEW_DYM_RES_ID_START = 7500;
    /**
     * View ids used for relative placement inside panelLayout. MSG_VISIT_TIME_RES_ID is also the
     * first id given to a visitor row in sLayout.
     */
    public final static short MSG_VISIT_DATE_RES_ID = 30001;
    public final static short MSG_VISIT_TIME_RES_ID = 30004;
    public final static short IMAGE_PERSON_BTN_RES_ID = 30002;
    public final static short TOP_SEPARATOR_RES_ID = 30003;

    /* mRegObj = current pre reg item */
    public PreRegApplication mRegObj;
    public TextView txtBookingCount;
    public TextView txtMyApplication;

    public Bitmap addButtonBitmap,minusButtonBitmap;
    public Bitmap btnSelect1, btnSelect2;
    /**
     * Next id to give a visitor row. prepareUI sets it to MSG_VISIT_TIME_RES_ID and adds one for
     * each visitor.
     */
    public int currResId;
    public ImageView addVisitorIv;
    /**
     * panelLayout is the page panel added to the inherited layout. sLayout is the content of the
     * ScrollView sv and holds the visitor rows.
     */
    public RelativeLayout panelLayout;
    public RelativeLayout sLayout;

    public TextView txtPreRegBooking, qrCodeButtonTv;
    public int inputDateTextBoxWidth = 0;
    public Bitmap bmpPerson= null;
    public ScrollView sv = null;

    public Bitmap humanIconBitmap;

    /**
     * Searches the application's visitor list for the first visitor whose id is vId; if none
     * matches, nothing happens. Title 2 picks the Mrs string, 3 the Ms string, and any other value
     * Mr.
     */
    private void onCheckQRCode(int vId)
    {
        PreRegVisitorInfo visitor = null;
        ArrayList<PreRegVisitorInfo> vList = mRegObj.getvList();
        for(int i=0;i<vList.size();i++)
        {
            PreRegVisitorInfo tmpVisitor = vList.get(i);
            if(tmpVisitor.getVisitorId()==vId)
            {
                visitor = tmpVisitor;
                break;
            }
        }
        if(visitor!=null)
        {
            String salutation =this.context.getString(R.string.pr_mr);
            if(visitor.getTitle()==2)
            {
                salutation = this.context.getString(R.string.pr_mrs);
            }
            else if(visitor.getTitle()==3)
            {
                salutation = this.context.getString(R.string.pr_ms);
            }

            String strVisitorLastName = "";
            // For the two Chinese languages the name reads surname then salutation. Otherwise it
            // reads salutation, two spaces, surname, and salutation is emptied so the
            // concatenation below does not append it a second time. For title 3 and surname Smith
            // the result is the Ms string, two spaces, then Smith.
            if(LiveEasyUtil.appLang == AppLanguage.AppLangZht || LiveEasyUtil.appLang == AppLanguage.AppLangZhs) {
                strVisitorLastName = visitor.getSurname();
            }
            else
            {
                strVisitorLastName = UiHelper.buildString(salutation, "  ").append(visitor.getSurname()).toString();
                salutation = "";
            }
            String strVisitingDate = "";
            strVisitingDate = (getString(R.string.visiting_date) + " " + mRegObj.getDateDisplayStr());
            String strName = new StringBuilder().append(strVisitorLastName + salutation).toString();

            // PreRegQRCodeActivity receives three string extras: the visiting date line, the name
            // and the visitor's QR code value.
            Intent intent = new Intent(PreQRVisitorListActivity.this, PreRegQRCodeActivity.class);
            intent.putExtra("visitingDateStr", strVisitingDate);
            intent.putExtra("nameTitleStr", strName);
            intent.putExtra("qrCode", visitor.getQrCode());

            startActivity(intent);
        }
    }

    private void prepareNewVisitorInputSection()
    {
        newVisitorInputView = new PreRegNewVisitorRelativeLayout(this, sv, 1);
        LayoutParams layoutParams = UiHelper.createParamsWithRule(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.bottomMargin = 2 * padding;
        sLayout.addView(newVisitorInputView.getNewVisitorView(0, padding), layoutParams);
    }

    private void preparePreRegFormContent()
    {
        prepareNewVisitorInputSection();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isLogin = false;
        isMain  = false;
        titleStr = getString(R.string.pre_reg_service);
        btnBackClass = null;
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The application must arrive as JSON in the "preRegApp" extra, because prepareUI reads
        // mRegObj throughout.
        String strPreRegApp = intent.getStringExtra("preRegApp");
        Gson jsonMapper = new Gson();
        mRegObj = jsonMapper.fromJson(strPreRegApp, PreRegApplication.class);

        // padding and btnH are set before prepareUI, since every margin, separator and button
        // height there is derived from them.
        padding = getIntPixel(5);
        btnH = getIntPixel(40);
        prepareUI();
        return;
    }

    /**
     * Builds the panel from the top down: the date line, the time line below it, the person icon
     * below that, a one-pixel separator on the icon's bottom edge, then the ScrollView below the
     * separator with one row per visitor.
     */
    public void prepareUI() {
        panelLayout = new RelativeLayout(this);
        int color = 0xFFF5F5F5;
        panelLayout.setBackgroundColor(color);

        TextView tvVisitingDate = LiveEasyUtil.createTextViewWithSetup(this,
                (getString(R.string.visiting_date) + " " + mRegObj.getDateDisplayStr()),
                AppConfig.fontSizeMediumLarge, -12632257, Typeface.BOLD);
        tvVisitingDate.setId(MSG_VISIT_DATE_RES_ID);
        tvVisitingDate.setGravity(Gravity.LEFT);
        tvVisitingDate.setPadding(padding, 2*padding, 0, 0);
        LayoutParams visitingDateParam = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        visitingDateParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        visitingDateParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        visitingDateParam.leftMargin = padding;
        // The time line text is appended to the StringBuilder that addViewToLayout returns, so it
        // starts with whatever that builder already holds.
        StringBuilder sb = UiHelper.addViewToLayout(panelLayout, tvVisitingDate, visitingDateParam);

        sb.append(getString(R.string.visiting_time))
                .append(" ").append(mRegObj.getVisitTimeStr());
        TextView tvVisitingTime = LiveEasyUtil.createTextViewWithSetup(this,
                sb.toString(), AppConfig.fontSizeMediumLarge, -12632257, Typeface.BOLD);
        tvVisitingTime.setId(MSG_VISIT_TIME_RES_ID);
        tvVisitingTime.setGravity(Gravity.LEFT);
        tvVisitingTime.setPadding(padding, 2*padding, 0, 0);
        RelativeLayout.LayoutParams visitingTimeParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        visitingTimeParam.addRule(RelativeLayout.BELOW, MSG_VISIT_DATE_RES_ID);
        visitingTimeParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        visitingTimeParam.leftMargin = padding;
        panelLayout.addView(tvVisitingTime, visitingTimeParam);

        bmpPerson = LiveEasyUtil.loadBitmap(this, R.drawable.ico_visitor_list);
        ImageView ivIcNameCard = new ImageView(this);
        BitmapDrawable bd4btn = new BitmapDrawable(getResources(), bmpPerson);
        ivIcNameCard.setBackground(bd4btn);
        ivIcNameCard.setId(IMAGE_PERSON_BTN_RES_ID);
        ivIcNameCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        int iconH  = LiveEasyUtil.heightToPx(bmpPerson.getHeight());
        int iconW = LiveEasyUtil.heightToPx(bmpPerson.getWidth());
        RelativeLayout.LayoutParams personRlp = new RelativeLayout.LayoutParams(iconW, iconH);
        personRlp.addRule(RelativeLayout.BELOW, MSG_VISIT_TIME_RES_ID);
        personRlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        personRlp.leftMargin = padding;
        personRlp.topMargin = padding;
        personRlp.bottomMargin = padding;
        panelLayout.addView(ivIcNameCard, personRlp);


        ImageView ivSeparator1 = new ImageView(context);
        ivSeparator1.setBackgroundColor(Color.BLACK);
        ivSeparator1.setId(TOP_SEPARATOR_RES_ID);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        // ALIGN_BOTTOM lays the 1 px line over the icon's bottom edge rather than below it; the
        // ScrollView is then placed below this line.
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, IMAGE_PERSON_BTN_RES_ID);
        panelLayout.addView(ivSeparator1, layoutParams);

        sv = new ScrollView(this);
        sLayout = new RelativeLayout(this);

        layoutParams = UiHelper.createParamsWithRule(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,  RelativeLayout.BELOW, TOP_SEPARATOR_RES_ID);
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        sv.addView(sLayout, layoutParams2);
        panelLayout.addView(sv, layoutParams);

        // Visitor row ids start at MSG_VISIT_TIME_RES_ID, so three visitors get rows 30004, 30005
        // and 30006.
        currResId = MSG_VISIT_TIME_RES_ID;

        // Ids of the rows created so far, indexed like the visitor list. Row i is placed below row
        // i-1, and its separator is aligned to its own bottom.
        ArrayList<Integer> lastVisitorInputSectionResIdList = new ArrayList<>();
        ArrayList<View> inputSections = new ArrayList<>();



        for (int i = 0; i < mRegObj.getvList().size(); i++) {
            PreRegVisitorInfo curVisitor = mRegObj.getvList().get(i);

            RelativeLayout tLayout = new RelativeLayout(this);
            // Id added to the separateLine
            int visitorRelativeSectionResId = currResId;
            lastVisitorInputSectionResIdList.add(visitorRelativeSectionResId);
            tLayout.setId(visitorRelativeSectionResId);
            currResId = currResId + 1;

            // Same title mapping as onCheckQRCode: 2 is Mrs, 3 is Ms, anything else Mr.
            String salutation =this.context.getString(R.string.pr_mr);
            if(curVisitor.getTitle()==2)
            {
                salutation = this.context.getString(R.string.pr_mrs);
            }
            else if(curVisitor.getTitle()==3)
            {
                salutation = this.context.getString(R.string.pr_ms);
            }

            int index = i+1;
            String strVisit_prsn_details = "";
            try {
                // index is 1-based for display. On UnsupportedEncodingException or a malformed %
                // sequence in the surname, the row text stays empty.
                strVisit_prsn_details = this.context.getString(R.string.visit_prsn_details, index,
                        URLDecoder.decode(curVisitor.getSurname(), "UTF-8"),
                        salutation, curVisitor.getCompanionNum());
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }

            // sizeSoFar is the QR button's width. The name text gets the screen width minus that
            // and three paddings, and the button is right-aligned with left and right margins of
            // padding.
            int sizeSoFar = UiHelper.computeQuotient(padding, 3, LiveEasyUtil.screenWidth, 3);

            TextView tvVisitor = LiveEasyUtil.createTextViewWithSetup(this.context, strVisit_prsn_details, AppConfig.fontSizeLarge, -12632257, Typeface.BOLD);
            tvVisitor.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            tvVisitor.setPadding(padding, 0, 0, 0);

            layoutParams = new LayoutParams(LiveEasyUtil.screenWidth - sizeSoFar - padding*3, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            tLayout.addView(tvVisitor, layoutParams);

            // QR Code button
            qrCodeButtonTv = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.qr_code), AppConfig.fontSizeXLarge, Color.WHITE, Typeface.BOLD);
            qrCodeButtonTv.setGravity(Gravity.CENTER);
            qrCodeButtonTv.setBackgroundColor(0xFF358CC5);
            qrCodeButtonTv.setPadding(0, 0, 0, 0);
            // The visitor id is stored as the tag and read back on click, so each button opens its
            // own visitor even though qrCodeButtonTv ends up holding only the last button. The
            // (int) cast unboxes the Integer tag.
            qrCodeButtonTv.setTag(curVisitor.getVisitorId());
            qrCodeButtonTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCheckQRCode((int) view.getTag());
                }
            });

            layoutParams = new LayoutParams(sizeSoFar, btnH);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.leftMargin = padding; // btn L margin
            layoutParams.rightMargin = padding; // btn R margin
            layoutParams.bottomMargin = 2*padding;
            tLayout.addView(qrCodeButtonTv, layoutParams);

            ImageView ivSeparator2 = new ImageView(this.context);
            ivSeparator2.setBackgroundColor(Color.BLACK);
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            // The separator is added to sLayout, not to the row, and aligned to the bottom of the
            // row whose id was just recorded.
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, lastVisitorInputSectionResIdList.get(i));
            sLayout.addView(ivSeparator2, layoutParams);

            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The first row sits at the top of sLayout; each later row goes below the previous
            // row's id.
            if(i == 0){
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            else {
                layoutParams.addRule(RelativeLayout.BELOW, lastVisitorInputSectionResIdList.get(i - 1));
            }
            sLayout.addView(tLayout, layoutParams);
        }
        // The panel fills the space below the view with id 1004 in the inherited layout, inset by
        // padding on every side.
        layoutParams = UiHelper.createParamsWithRule(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, RelativeLayout.BELOW, 1004);
        layoutParams.setMargins(padding, padding, padding, padding);
        layout.addView(panelLayout, layoutParams);

        return;
    }

    @Override
    public void reloadLang() {
    }
}
