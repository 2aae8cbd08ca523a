/*
 * Shows a pre-registration pass: a banner with the service title laid over it, the visiting date,
 * a QR code and a prompt to present that code. onCreate sets the inherited LoginBase fields, calls
 * super.onCreate, reads the date and QR contents from the launching Intent, and builds panelLayout
 * from top to bottom with BELOW rules on its fixed ids. The panel is then added to the inherited
 * layout, and the QR code is drawn into imgMemberCode last.
 */
package com.syralio.liveEasy.prereg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;

import unnamed.UiHelper;
import unnamed.AppConfig;
import unnamed.Util;
import unnamed.LiveEasyUtil;

public class PreRegQRCodeActivity extends LoginBase {
    public static final String TAG = "QrCodeMain";

    public RelativeLayout panelLayout = null;

    public ImageView imgMemberCode;

    public Bitmap bannerBmp = null;


    /**
     * Fixed view ids inside panelLayout: the date box sits below the banner, the QR image below
     * the date and the prompt below the QR image through these ids.
     */
    public static final short BANNER_RES_ID                         = 30102;
    public static final short TITLE_RES_ID                          = 30101;
    public static final short MEMBER_CODE_RES_ID                    = 30100;
    public static final short VISIT_DATE_RES_ID                     = 30103;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Inherited LoginBase fields are assigned before super.onCreate; padding, context and
        // layout used below are also inherited.
        super.isLogin = false;
        super.isMain = false;
        super.btnBackClass  = null;
        super.titleStr = getString(R.string.pre_reg_service);
        super.onCreate(savedInstanceState);

        panelLayout = new RelativeLayout(this);
        panelLayout.setBackgroundColor(0xFFF5F5F5);

        int paddingBottom = padding;
        // The panel fills its parent and keeps a bottom margin of one padding.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT );
        lp.addRule(RelativeLayout.BELOW, 1000);
        lp.setMargins(0, 0, 0, paddingBottom);

        Intent intent = getIntent();



        // A missing extra yields null, which is passed on unchanged to the date view and to
        // showQrCode.
        String visitingDateStrBuf = intent.getStringExtra("visitingDateStr");
        intent.getStringExtra("nameTitleStr");

        String contents = intent.getStringExtra("qrCode");

        bannerBmp = Util.decodeRawResource(this, R.drawable.pre_reg_qrcode_banner);
        int bannerW = LiveEasyUtil.screenWidth;
        // The banner spans the full screen width, with its height derived from the bitmap for that
        // width.
        int bannerH = LiveEasyUtil.scaleHeightToWidth(bannerBmp, bannerW);

        ImageView bannerImg = new ImageView(this);
        bannerImg.setImageBitmap(bannerBmp);
        bannerImg.setId(BANNER_RES_ID);

        RelativeLayout.LayoutParams bannerRLP = new RelativeLayout.LayoutParams (bannerW, bannerH);
        bannerRLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        panelLayout.addView(bannerImg, bannerRLP);

        TextView titleTextView = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.pre_reg_service), AppConfig.marginXLarge, Color.WHITE, Typeface.BOLD);

        titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams lp_titleTextView = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp_titleTextView.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Title and banner are both aligned to the parent top and the title is added later, so it
        // is drawn over the banner, 3/5 of the way down: a banner height of 500 gives a top margin
        // of 300.
        lp_titleTextView.topMargin += bannerH * 3/5;
        lp_titleTextView.leftMargin += 3*padding;
        lp_titleTextView.rightMargin += 3*padding;

        panelLayout.addView(titleTextView, lp_titleTextView);

        TextView visitingDateTV = LiveEasyUtil.createTextViewWithSetup(context, visitingDateStrBuf, AppConfig.fontSizeXLarge, 0xFF3F3F3F, Typeface.BOLD);

        visitingDateTV.setGravity(Gravity.CENTER_HORIZONTAL);
        visitingDateTV.setSingleLine();
        // The date stays on one line and is cut with an ellipsis at the end if too long.
        visitingDateTV.setEllipsize(TextUtils.TruncateAt.END);
        visitingDateTV.setBackgroundResource(R.drawable.round_border);
        visitingDateTV.setPadding(padding, padding, padding, padding);

        RelativeLayout.LayoutParams p = UiHelper.setIdAndCreateParams(visitingDateTV, VISIT_DATE_RES_ID, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.BELOW, BANNER_RES_ID);
        p.bottomMargin = 2*padding;
        p.leftMargin = 3*padding;
        p.rightMargin = 3*padding;
        p.topMargin = padding;

        panelLayout.addView(visitingDateTV, p);

        imgMemberCode = new ImageView(this);
        imgMemberCode.setId(MEMBER_CODE_RES_ID);

        // The QR square is three quarters of the screen width in integer arithmetic: 1080 gives
        // 810. The same size goes to showQrCode so the generated image matches the view.
        int qrSize = LiveEasyUtil.screenWidth * 3/4;
        RelativeLayout.LayoutParams parImgMemberCode = new RelativeLayout.LayoutParams(qrSize, qrSize);

        parImgMemberCode.addRule(RelativeLayout.CENTER_HORIZONTAL);
        parImgMemberCode.addRule(RelativeLayout.BELOW, VISIT_DATE_RES_ID);
        panelLayout.addView(imgMemberCode, parImgMemberCode);

        TextView pleaseShowQrCodeTv = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.pr_pls_show_qr_code), AppConfig.fontSizeLarge, 0xFF3F3F3F, Typeface.BOLD);
        pleaseShowQrCodeTv.setGravity(Gravity.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams pleaseShowQrCodeTvLp = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        pleaseShowQrCodeTvLp.addRule(RelativeLayout.BELOW, MEMBER_CODE_RES_ID);
        // The prompt sits four paddings below the QR image, indented three paddings on each side.
        pleaseShowQrCodeTvLp.topMargin = 4*padding;
        pleaseShowQrCodeTvLp.leftMargin += 3*padding;
        pleaseShowQrCodeTvLp.rightMargin += 3*padding;


        panelLayout.addView(pleaseShowQrCodeTv, pleaseShowQrCodeTvLp);


        layout.addView(panelLayout, lp);

        // Drawn after imgMemberCode is in the view hierarchy, using the size reserved for it
        // above.
        LiveEasyUtil.showQrCode(imgMemberCode, qrSize, contents);
    }

    /**
     * Empty override, so nothing on this screen is rebuilt when reloadLang is called.
     */
    @Override 
    public void reloadLang() {
    }

    public void genMemberCode(String contents) {
        // Intentionally empty.
    }

}
