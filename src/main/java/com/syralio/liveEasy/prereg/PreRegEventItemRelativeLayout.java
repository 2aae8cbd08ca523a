/*
 * Builds one card view for a single pre-registration application: date and time headers, a person
 * icon, one line per visitor and a QR code button. Callers use getVisitorView, which constructs
 * the object and then runs prepareItemBox; until then rootLayout is null. View ids are handed out
 * in sequence from resIdStart through currResId. getFirstUnusedResId returns the next free id, so
 * several cards can share one parent RelativeLayout without id clashes. The QR button casts its
 * context to PreRegListActivity and passes the application id to onQrCodeButtonPressed, so cards
 * must be hosted by that activity.
 */
package com.syralio.liveEasy.prereg;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.prereg.object.PreRegWebAPI;
import com.syralio.liveEasy.prereg.object.VisitorObj;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import androidx.core.content.ContextCompat;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;
import unnamed.Util;

public class PreRegEventItemRelativeLayout {


    /**
     * The application whose dates, times and visitors fill the card; prepareItemBox reads every
     * header and visitor line from it.
     */
    public PreRegWebAPI.PreRegApplication appObj = null;

    public int  resIdStart = 0;
    /**
     * After prepareItemBox it equals resIdStart + 2 × visitor count + 5.
     */
    public int currResId = 0;    //the resource ID that could start; starting from resIdStart


    public  static final short SECTION_HEADER_TITLE_RES_ID = 6000;
    public  static final short SECTION_HEADER_TITLE_BOX_ID = 6001;
    public  static final short TITLE_SMALL_PRINT_BOX_ID = 6002;
    public  static final short INPUT_FORM_SECTION_BOX_ID = 6003;
    public  static final short SEL_TITLE_MR_CHECKBOX_ID = 6004;	//checkbox imgview
    public  static final short SEL_TITLE_MR_RES_ID=6005;//text view res id
    public  static final short SEL_TITLE_MRS_CHECKBOX_ID= 6006;//checkbox imgview
    public  static final short TXT_TITLE_MRS_RES_ID=6007;//text view res id
    public  static final short SEL_TITLE_MISS_CHECKBOX_ID=6009;
    public  static final short TXT_TITLE_MISS_RES_ID=6008;
    public  static final short TITLE_TYPE_SECTION_BOX_ID=6010;

    public  static final short INPUT_NAME_COMPAN_SECTION_BOX_ID = 6011;
    public  static final short COMPANION_TITLE_RES_ID=6012;
    public  static final short SURNAME_TITLE_RES_ID=6013;
    public  static final short INPUT_SURNAME_RES_ID=6014;
    public  static final short INPUT_COMPANION_NUM_RES_ID = 6015;

    public static final short TXT_SMS_QR_PROMPT_RES_ID = 6016;

    public static final short TXT_LOCAL_MOBILE_RES_ID = 6017;
    public  static final short INPUT_MOBILE_NUM_RES_ID = 6018;
    public static final short ROOT_LAYOUT_RES_ID = 6019;
    public static final short VISITOR_LIST_LAYOUT_START_RES_ID = 6500;
    public static final String TAG = "PreRegEventItemRelativeLayout";
    public Context context;

    public int selectedTitle = 1;
    public List<String> titleList;
    public Spinner spTitle;

    public EditText inputSurnameET =null;
    public EditText inputCompanionNumET = null;

    public EditText inputMobileNumberET = null;


    public RelativeLayout rootLayout;
    public RelativeLayout headerRL;
    public ImageView titleMrSelIv;
    public ImageView titleMissSelIv;
    public ImageView titleMrsSelIv;

    public int padding;
    public RelativeLayout inputFormRL;

    public Bitmap personIconBmp;

    public ArrayList<VisitorObj> visitorObjectList;

    public RelativeLayout visitorListUILayout;

    public int qrCodeBtnHeight;

    public ImageView personIconView;
    public int fromPage=0;


    /**
     * Meaningful only after prepareItemBox. It then returns the id just past the card's root
     * layout, which the list screen passes on as resIdStart for the next card.
     */
    public int getFirstUnusedResId()
    {
        return currResId;
    }

    /**
     * Throws NullPointerException if called before prepareItemBox has created rootLayout; once
     * built, the value is the highest id the card used.
     */
    public int getRootLayoutResourceId()
    {
        return rootLayout.getId();
    }
    /**
     * Creates a TextViewWithImages and applies text, size, colour and style to it through
     * populateTextViewWithImg.
     */
    public static TextView getTextViewWithImg(Context ct, CharSequence textToSet, float fSize, int fontColor, int fStyle)
    {
        TextViewWithImages tempView = new TextViewWithImages(ct);
        populateTextViewWithImg(tempView,textToSet,fSize,fontColor,fStyle);
        return tempView;
    }

    /**
     * Converts scaled pixels with the display's metrics and truncates toward zero. For example, 14
     * sp at a scale of 3 gives 42 px, and 14.5 sp at 1.5 gives 21.75, returned as 21.
     */
    public static int convertSpToPixels(float sp, Context context) {
        Resources r = context.getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, r.getDisplayMetrics());
        return (int) px;
    }

    /**
     * Every setting except colour is optional: empty text, a size of zero or less and a style of
     * zero or less are all skipped. Typeface.NORMAL (0) therefore never resets an existing style.
     */
    public static void populateTextViewWithImg(TextViewWithImages tempView,CharSequence textToSet, float fSize, int fontColor, int fStyle)
    {


        if(!Util.isEmptyText(textToSet)) {
            tempView.setText(textToSet);
        }

        if(fSize>0) {
            tempView.setTextSize(fSize);
        }

        tempView.setTextColor(fontColor);
        if(fStyle>0)
        {
            tempView.setTypeface(null, fStyle);
        }

    }


    public  PreRegEventItemRelativeLayout(Context context, int padding, PreRegWebAPI.PreRegApplication appObj, int resIdStart, Bitmap personIconBmp, Bitmap smsIconBmp, int qrCodeBtnHeight, int fromPageMode)
    {
        this.context = context;

        this.fromPage = fromPageMode;

        this.padding = padding;
        this.appObj = appObj;
        this.resIdStart = resIdStart;
        this.currResId = this.resIdStart;
        this.personIconBmp = personIconBmp;
        this.qrCodeBtnHeight = qrCodeBtnHeight;
        this.fromPage = fromPageMode;

        this.smsIconBmp = smsIconBmp;
    }


    /**
     * The resource must be a BitmapDrawable, or the cast throws ClassCastException. The bitmap is
     * rescaled with filtering to exactly reqWidth × reqHeight, whatever its aspect ratio.
     */
    public static Drawable getResizedDrawable(Context context, int drawableResIdId, int reqWidth, int reqHeight)
    {
        Bitmap bitmapOrig = ((BitmapDrawable) context.getResources().getDrawable(drawableResIdId)).getBitmap();

        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmapOrig, reqWidth, reqHeight, true);
        return new BitmapDrawable(context.getResources(),
                newBitmap);
    }

    private ScaleDrawable getResizedImage(int idImg, float ratio, Context rContext)
    {
        Drawable drawableImg = ContextCompat.getDrawable(rContext, idImg);
        drawableImg.setBounds(0, 0, (int) (drawableImg.getIntrinsicWidth() * ratio), (int) (drawableImg.getIntrinsicHeight() * ratio));
        ScaleDrawable sd = new ScaleDrawable(drawableImg, 0, (int) (drawableImg.getIntrinsicWidth() * ratio), (int) (drawableImg.getIntrinsicHeight() * ratio));
        return sd;
    }
    /**
     * Constructs the card and builds its view tree in one step, so the returned object is ready
     * for getRootLayout and getFirstUnusedResId.
     */
    public static PreRegEventItemRelativeLayout getVisitorView(Context context,int padding, PreRegWebAPI.PreRegApplication appObj, int resIdStart, Bitmap personIconBmp, Bitmap smsIconBmp, int qrCodeBtnHeight, int fromPage)
    {
        PreRegEventItemRelativeLayout eventItemRL = new PreRegEventItemRelativeLayout(context,padding,appObj, resIdStart,personIconBmp, smsIconBmp,qrCodeBtnHeight, fromPage);

        eventItemRL.prepareItemBox();
        return eventItemRL;
    }

    public Bitmap smsIconBmp;
    /**
     * Id layout, e.g. resIdStart 10050 with two visitors: 10050 date header, 10051 time header,
     * 10052 person icon, 10053/10054 first visitor's text and icon id, 10055/10056 second
     * visitor's, 10057 QR button, 10058 root layout, leaving currResId at 10059.
     */
    private void prepareItemBox()
    {
        int startingColumnResId = currResId;
        currResId+=1;
        int visitDateResId = currResId;
        currResId+=1;

        // Holds the id of the latest visitor line; the QR button is placed below whatever value
        // this holds after the loop.
        int visitPersonInfoResId = 0;
        int visitPersonInfoLayoutId = currResId;
        currResId+=1;

        // Both sides of the icon are derived from the bitmap's own pixel size through
        // LiveEasyUtil.heightToPx.
        int personIconHeight = LiveEasyUtil.heightToPx(personIconBmp.getHeight());
        int personIconWidth = LiveEasyUtil.heightToPx(personIconBmp.getWidth());

        rootLayout = new RelativeLayout(context);
        UiHelper.newBuilder("visitType : ").append(appObj.getVisitType()).toString();
        String headerDateStr = context.getString(R.string.visiting_date) + appObj.getVisitDateStr();

        // Visit type 2 with a non-empty end date shows a range, i.e. start date + " - " + end
        // date; every other case shows the start date only.
        if(appObj.getVisitType() == 2 && !Util.isEmptyText(appObj.getVisitEndDateStr()))
        {
            headerDateStr =  context.getString(R.string.visiting_date) + appObj.getVisitDateStr() + " - "  + appObj.getVisitEndDateStr();
        }

        // The last argument gives the header its id, startingColumnResId, which the time row's
        // BELOW rule refers to.
        TextView txtVisitingDateHeader = UiHelper.createTextViewWithSetup(context, headerDateStr, AppConfig.fontSizeMediumLarge, 0xFF3F3F3F, Typeface.BOLD, Gravity.CENTER_VERTICAL | Gravity.LEFT, startingColumnResId);
        txtVisitingDateHeader.setPadding(padding, padding, 0, padding);

        RelativeLayout.LayoutParams visitDateHeaderLayoutParams = UiHelper.createParamsWithRule(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_PARENT_LEFT);

        //add the date header, then build the visiting time text
        String headerTimeStr =  UiHelper.addViewToLayout(rootLayout, txtVisitingDateHeader, visitDateHeaderLayoutParams).append(context.getString(R.string.visiting_time)).append(appObj.getVisitTimeStr()).toString();
        // Visit type 3 appends a space and the clubhouse label to the time line.
        if (appObj.getVisitType() == 3)
            headerTimeStr = UiHelper.buildString(headerTimeStr, " ").append(context.getString(R.string.pre_reg_clubhouse)).toString();

        TextView txtVisitingTime = UiHelper.createTextViewWithSetup(context, headerTimeStr, AppConfig.fontSizeMediumLarge, 0xFF3F3F3F, Typeface.BOLD, Gravity.CENTER_VERTICAL | Gravity.LEFT, visitDateResId);
        txtVisitingTime.setPadding(padding, padding, 0, padding);

        RelativeLayout.LayoutParams visitingTimeHeaderLayoutParams = UiHelper.createParamsWithRule(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.BELOW, startingColumnResId);
        rootLayout.addView(txtVisitingTime, visitingTimeHeaderLayoutParams);

        //the visitor textview
        personIconView = new ImageView(context);

        personIconView.setImageBitmap(personIconBmp);
        personIconView.setVisibility(View.VISIBLE);
        personIconView.setId(visitPersonInfoLayoutId);
        personIconView.setSelected(true);
        personIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
            }
        });
        RelativeLayout.LayoutParams personIconLayoutParam = new RelativeLayout.LayoutParams( personIconWidth,personIconHeight);
        personIconLayoutParam.addRule(RelativeLayout.BELOW, visitDateResId);
        personIconLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        personIconLayoutParam.leftMargin = padding;
        personIconLayoutParam.topMargin = padding;
        personIconLayoutParam.bottomMargin = padding;
        rootLayout.addView(personIconView, personIconLayoutParam);

        int visitingPersonCount = appObj.getvList().size();
        int prevPrsnInfoTextViewResId =0;
        for(int idx = 0; idx< appObj.getvList().size(); idx++)
        {
            PreRegWebAPI.PreRegVisitorInfo visitorInfoObj= appObj.getvList().get(idx);
            // A visitor counts as having an SMS code unless the mobile number is empty or is the
            // literal text "null".
            boolean hasSmsQRCode = ! (Util.isEmptyText(visitorInfoObj.getMobileNum()) || "null".equals(visitorInfoObj.getMobileNum()));
            String titleText = context.getString(R.string.pr_mr);
            // Title code 2 shows Mrs and 3 shows Ms; any other value falls back to Mr.
            if(visitorInfoObj.getTitle()==2)
                titleText = context.getString(R.string.pr_mrs);
            else if(visitorInfoObj.getTitle()==3)
                titleText = context.getString(R.string.pr_ms);


            String prsnInfoStr = "";

            // The surname is URL-decoded, so '+' becomes a space. On UnsupportedEncodingException
            // or a malformed % escape the line stays empty.
            try {
                // Visitors are numbered from 1 (idx + 1), so the second entry shows number 2.
                prsnInfoStr = context.getString(R.string.visit_prsn_details, idx + 1, URLDecoder.decode(visitorInfoObj.getSurname(), "UTF-8"), titleText,visitorInfoObj.getCompanionNum());
            }catch(UnsupportedEncodingException | IllegalArgumentException ex)
            {
                ex.printStackTrace();
            }

            TextView visitorText  = LiveEasyUtil.createTextViewWithSetup(context, prsnInfoStr, AppConfig.fontSizeLarge, 0xFF3F3F3F, Typeface.BOLD);
            visitorText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            visitorText.setPadding(padding, 0, padding, padding);//left,uup,right,down

            visitPersonInfoResId = currResId;
            currResId++;
            visitorText.setId(visitPersonInfoResId);
            visitorText.setPadding(padding, padding, 0, padding);//left,up,right,down

            RelativeLayout.LayoutParams visitorTextParams= UiHelper.createParamsWithRule(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.RIGHT_OF, visitPersonInfoLayoutId);


            // The first line sits to the right of the person icon, level with its top. Each later
            // line goes below the previous one, still right of the icon, so the lines stack in
            // list order.
            if(idx==0){
                visitorTextParams.addRule(RelativeLayout.ALIGN_TOP, visitPersonInfoLayoutId);

            }
            else
            {
                visitorTextParams.addRule(RelativeLayout.BELOW, prevPrsnInfoTextViewResId);
            }

            prevPrsnInfoTextViewResId = visitPersonInfoResId;

            //imgview current pos is the currResId;
            ImageView smsIconImgView = new ImageView(context);
            smsIconImgView.setImageBitmap(smsIconBmp);
            smsIconImgView.setVisibility(View.VISIBLE);
            // Takes the next id, so each visitor consumes two ids from currResId.
            smsIconImgView.setId(currResId++);

            // Both sides are scaled to four fifths with integer arithmetic, multiplying first: a
            // converted height of 48 gives 192 / 5 = 38.
            int smsIconHeight = LiveEasyUtil.heightToPx(smsIconBmp.getHeight())*4/5;
            int smsIconWidth = LiveEasyUtil.widthTo640Px(smsIconBmp.getWidth())*4/5;

            RelativeLayout.LayoutParams smsIconImgViewLayoutParam = new RelativeLayout.LayoutParams( smsIconWidth,smsIconHeight);
            String iconSizeDebugMsg = " smsIconHeight is "+ smsIconHeight+ " smsIconWidth is  "+ smsIconWidth;

            smsIconImgViewLayoutParam.addRule(RelativeLayout.RIGHT_OF, visitPersonInfoResId);
            smsIconImgViewLayoutParam.addRule(RelativeLayout.ALIGN_BOTTOM, visitPersonInfoResId);

            smsIconImgViewLayoutParam.leftMargin = padding;

            
            // The SMS mark is drawn at the reduced icon size as the text's right-hand compound
            // drawable, not as a separate view.
            if(hasSmsQRCode) {
                visitorText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResizedDrawable(context, R.drawable.ico_pre_reg_sms, smsIconWidth, smsIconHeight), null);
            }
            rootLayout.addView(visitorText, visitorTextParams);

            if(hasSmsQRCode) {
                String debugSMSIcon = UiHelper.newBuilder("Alex adding SMS icon for mobile number : ").append(visitorInfoObj.getMobileNum()).toString();

            }

        }

        //the QR code button
        TextView btnQR = LiveEasyUtil.createTextViewWithSetup(context, context.getString(R.string.qr_code), AppConfig.marginLarge, Color.WHITE, Typeface.BOLD);
        btnQR.setGravity(Gravity.CENTER);
        btnQR.setBackgroundColor(0xFF358CC5);
        btnQR.setId(currResId++);
        btnQR.setPadding(0,0,0,0);

        // The tag carries the application id. The click handler unboxes it as Integer, and the
        // list activity matches it against getAppId.
        btnQR.setTag(appObj.getAppId());
        btnQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PreRegListActivity)context).onQrCodeButtonPressed((Integer)view.getTag());

            }
        });

        // Spans the screen width less one padding on each side; the top margin of three paddings
        // separates it from the last visitor line.
        RelativeLayout.LayoutParams qrCodeBtnLayoutParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - 2* padding, qrCodeBtnHeight);
        qrCodeBtnLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);//horiontal-centre

        qrCodeBtnLayoutParams.addRule(RelativeLayout.BELOW, visitPersonInfoResId);
        qrCodeBtnLayoutParams.leftMargin = padding;
        qrCodeBtnLayoutParams.topMargin = padding * 3;
        qrCodeBtnLayoutParams.bottomMargin = padding;
        // The root gets its id last, so it holds the card's highest id and currResId then points
        // past every id the card used.
        rootLayout.setId(currResId++);
        rootLayout.addView(btnQR,qrCodeBtnLayoutParams);

    }

    /**
     * Null until prepareItemBox has run.
     */
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }
}//end-class
