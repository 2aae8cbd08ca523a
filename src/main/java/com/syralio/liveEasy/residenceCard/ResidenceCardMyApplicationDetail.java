/*
 * Shows the read-only details of one residence card application passed in through the launching
 * intent. onCreate builds a header row, which is an icon beside a shaded sub-title, and a scroll
 * view holding an inner RelativeLayout. It then hands the application to drawDetail, which fills
 * that inner layout with label and value rows. Each row is placed by a RelativeLayout BELOW rule
 * that points at the previous row's view id, so the rows form one vertical chain from the
 * reference number down to the optional cancel reason.
 */
package com.syralio.liveEasy.residenceCard;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.residenceCard.object.ResidentCardObject;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;
import unnamed.Util;

	public class ResidenceCardMyApplicationDetail extends LoginBase {

		public static final String TAG = "RCMyApplicationDetail";
		/**
		 * The application being shown, read from the intent extra "obj" in onCreate. drawDetail
		 * uses it without null checks, so the starting intent must supply it.
		 */
		public ResidentCardObject myApplication;
		/**
		 * Both are derived from the inherited padding after super.onCreate: with padding 10,
		 * topPadding is 20 and leftPadding is 30. leftPadding insets the inner layout on both
		 * sides and also sets the width of each value field.
		 */
		public int topPadding, leftPadding;
		
		/**
		 * View ids that the RelativeLayout rules in this class point at. A label and its value get
		 * adjacent numbers, and each rule names the id of the view it must sit below or above.
		 */
		public final static short SUB_TITLE_RES_ID = 8501,
		REMIND_RES_ID = 8502,
		CANCEL_BTN_RES_ID = 8503,
		TXT_TYPE_RES_ID = 8504,
		TXT_TYPE_DETAIL_RES_ID = 8505,
		TXT_DATE_TIME_RES_ID = 8506,
		TXT_DATE_TIME_DETAIL_RES_ID = 8507,
		TXT_CANCEL_REASON_RES_ID = 8508,
		TXT_CANCEL_REASON_DETAIL_RES_ID = 8509,
		
		TXT_NAME_RES_ID = 8510,
		TXT_NAME_DETAIL_RES_ID = 8511,
		TXT_MOBILE_NUM_RES_ID = 8512,
		TXT_MOBILE_NUM_DETAIL_RES_ID = 8513,
		
		IMG_VIEW = 8514,
		TXT_GALLERY_RES_ID = 8515,
		
		TXT_REF_NUM_RES_ID = 8516,
		TXT_REF_NUM_DETAIL_RES_ID = 8517,
		TXT_STATUS_RES_ID = 8518,
		TXT_STATUS_DETAIL_RES_ID = 8519
		
		;

		/**
		 * Inner layout inside sv. drawDetail adds every row here, so it must exist before
		 * drawDetail is called.
		 */
		public RelativeLayout sLayout;
		public ScrollView sv;
		public TextView txtSubTitle, txtRefNum, txtRefNumDetail, txtStatus, txtStatusDetail, txtName, txtNameDetail,
		txtType,txtTypeDetail, txtDateTime, txtDateTimeDetail, txtBirth, txtBirthDetail, txtCancelReason, txtCancelReasonDetail
		;
		

		@Override public void onCreate(Bundle savedInstanceState){
			// These inherited settings are assigned before super.onCreate, so they are already set
			// when that call runs.
			isLogin = false;
			isMain = false;
			titleStr = getString(R.string.res_card_applicaiton);
			btnBackClass = null;

			myApplication = getIntent().getParcelableExtra("obj");

			super.onCreate(savedInstanceState);
			topPadding = padding*2;
			leftPadding = padding*3;

			// The icon bitmap also sizes the header. Its width goes through widthTo640Px, the
			// height comes from the bitmap and that width, and both the sub-title and the icon
			// view use these sizes.
			Bitmap decodeBitmap = LiveEasyUtil.loadBitmap(this,R.drawable.ico_order_information);
			final int iconWidth = LiveEasyUtil.widthTo640Px(decodeBitmap.getWidth());
			final int iconHeight = LiveEasyUtil.scaleHeightToWidth(decodeBitmap, iconWidth);

			txtSubTitle = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.my_application), AppConfig.fontSizeMediumLarge, 0xFF636363, Typeface.BOLD); 
			txtSubTitle.setBackgroundColor(0xFFEFE8EF);
			txtSubTitle.setId(SUB_TITLE_RES_ID);
			txtSubTitle.setGravity(Gravity.CENTER_VERTICAL);
			// Left padding pushes the text past the icon, which sits at leftMargin padding*2. With
			// padding 10 and iconWidth 40, the icon spans x 20 to 60 and the text starts at 10 +
			// 20 + 40 = 70.
			txtSubTitle.setPadding(padding*2 + iconWidth, 0, 0, 0);
			// The width leaves a margin of one padding on each side. The height is one padding
			// taller than the icon, so the icon can be centred in the band.
			RelativeLayout.LayoutParams txtSubTitleParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding*2, iconHeight+padding);
			txtSubTitleParams.leftMargin = txtSubTitleParams.topMargin = padding;
			txtSubTitleParams.addRule(RelativeLayout.BELOW, 1004);
			layout.addView(txtSubTitle, txtSubTitleParams);

			ImageView imgView = new ImageView(this);
			imgView.setImageBitmap(decodeBitmap);
			RelativeLayout.LayoutParams imgViewParams = UiHelper.createParamsWithRule(iconWidth, iconHeight, RelativeLayout.BELOW, 1004);
			// A top margin of one and a half paddings centres the icon in the sub-title band,
			// which starts at padding and is iconHeight+padding tall. With padding 10, the integer
			// division gives 15.
			imgViewParams.topMargin = padding + padding/2;
			imgViewParams.leftMargin = padding*2;
			layout.addView(imgView, imgViewParams);

			sLayout = new RelativeLayout(this);
			sLayout.setPadding(leftPadding, padding, leftPadding, topPadding);
			RelativeLayout.LayoutParams sLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			
			sv = new ScrollView(this);
			sv.setBackgroundColor(0xFFF5F5F5);
			sv.addView(sLayout, sLayoutParams);
			// The scroll area spans from below the sub-title to above the view with
			// CANCEL_BTN_RES_ID, and keeps the sub-title's side margins.
			RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding*2, RelativeLayout.LayoutParams.MATCH_PARENT);
			svParams.addRule(RelativeLayout.BELOW, SUB_TITLE_RES_ID);
			svParams.addRule(RelativeLayout.ABOVE, CANCEL_BTN_RES_ID);
			svParams.bottomMargin = padding*2;
			svParams.leftMargin = padding;
			layout.addView(sv, svParams);

			// This runs last, after sLayout is attached to sv, because it only adds children to
			// sLayout.
			drawDetail(myApplication);
					
		}
		
		/**
		 * Only the title text is refreshed; the labels built by drawDetail keep the text they were
		 * given.
		 */
		@Override
		public void reloadLang(){
			txtTitle.setText(getString(R.string.res_card_applicaiton));
		}

		/**
		 * Adds label and value pairs to sLayout in a fixed order: reference number, status, name,
		 * member type, date of birth, submit date, then the cancel reason when there is one.
		 * Labels are bold light grey and values are normal dark grey. Each label sits padding*2
		 * below the previous value, and each value sits directly below its label.
		 */
		public void drawDetail(ResidentCardObject myApplication){
			
			int txtSize = AppConfig.fontSizeLarge;
			
			// The first label has no BELOW rule, so it anchors the chain at the top of sLayout,
			// inside its padding.
			txtRefNum = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.ref_no), txtSize, 0xFFABABAD, Typeface.BOLD); 
			txtRefNum.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams txtRefNumParams = UiHelper.setIdAndCreateParams(txtRefNum, TXT_REF_NUM_RES_ID, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			txtRefNumParams.topMargin = padding*2;
			sLayout.addView(txtRefNum, txtRefNumParams);

			txtRefNumDetail = LiveEasyUtil.createTextViewWithSetup(this, myApplication.getRefNo(), txtSize, 0xFF636363, Typeface.NORMAL);
			txtRefNumDetail.setId(TXT_REF_NUM_DETAIL_RES_ID);
			// Values get a fixed width of screenWidth - leftPadding*2 so that long text wraps.
			// With a 720 px screen and leftPadding 30, that is 660 px.
			RelativeLayout.LayoutParams txtRefNumDetailParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-leftPadding*2, RelativeLayout.LayoutParams.WRAP_CONTENT);
			txtRefNumDetailParams.addRule(RelativeLayout.BELOW, TXT_REF_NUM_RES_ID);
			sLayout.addView(txtRefNumDetail, txtRefNumDetailParams);
			
			
			txtStatus = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.status), txtSize, 0xFFABABAD, Typeface.BOLD); 
			txtStatus.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams txtStatusParams = UiHelper.setIdAndCreateParams(txtStatus, TXT_STATUS_RES_ID, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			txtStatusParams.topMargin = padding*2;
			txtStatusParams.addRule(RelativeLayout.BELOW, TXT_REF_NUM_DETAIL_RES_ID);
			sLayout.addView(txtStatus, txtStatusParams);

			txtStatusDetail = LiveEasyUtil.createTextViewWithSetup(this, myApplication.getStatusStr(), txtSize, 0xFF636363, Typeface.NORMAL);
			txtStatusDetail.setId(TXT_STATUS_DETAIL_RES_ID );
			RelativeLayout.LayoutParams txtStatusDetailParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-leftPadding*2, RelativeLayout.LayoutParams.WRAP_CONTENT);
			txtStatusDetailParams.addRule(RelativeLayout.BELOW, TXT_STATUS_RES_ID);
			sLayout.addView(txtStatusDetail, txtStatusDetailParams);
			
			txtName = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.name), txtSize, 0xFFABABAD, Typeface.BOLD); 
			txtName.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams txtNameParams = UiHelper.setIdAndCreateParams(txtName, TXT_NAME_RES_ID, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			txtNameParams.addRule(RelativeLayout.BELOW, TXT_STATUS_DETAIL_RES_ID);
			txtNameParams.topMargin = padding*2;
			sLayout.addView(txtName, txtNameParams);

			txtNameDetail = LiveEasyUtil.createTextViewWithSetup(this, myApplication.getName(), txtSize, 0xFF636363, Typeface.NORMAL);
			txtNameDetail.setId(TXT_NAME_DETAIL_RES_ID);
			RelativeLayout.LayoutParams txtNameDetailParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-leftPadding*2, RelativeLayout.LayoutParams.WRAP_CONTENT);
			txtNameDetailParams.addRule(RelativeLayout.BELOW, TXT_NAME_RES_ID);
			sLayout.addView(txtNameDetail, txtNameDetailParams);

			txtType = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.member_type), txtSize, 0xFFABABAD, Typeface.BOLD); 
			txtType.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams txtTypeParams = UiHelper.setIdAndCreateParams(txtType, TXT_TYPE_RES_ID, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			txtTypeParams.addRule(RelativeLayout.BELOW, TXT_NAME_DETAIL_RES_ID);
			txtTypeParams.topMargin = padding*2;
			sLayout.addView(txtType, txtTypeParams);

			txtTypeDetail = LiveEasyUtil.createTextViewWithSetup(this, myApplication.getTypeStr(), txtSize, 0xFF636363, Typeface.NORMAL);
			txtTypeDetail.setId(TXT_TYPE_DETAIL_RES_ID);
			RelativeLayout.LayoutParams txtTypeDetailParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-leftPadding*2, RelativeLayout.LayoutParams.WRAP_CONTENT);
			txtTypeDetailParams.addRule(RelativeLayout.BELOW, TXT_TYPE_RES_ID);
			sLayout.addView(txtTypeDetail, txtTypeDetailParams);
			
			// the birth row collapses to zero height when the value is not in two "_"-separated parts
			String birthday = myApplication.getBirth();
			// split drops trailing empty strings, so "2000_" gives one part and "2000_07_01" gives
			// three, and both leave birthday blank. "2000_07" becomes "07/2000". A null from
			// getBirth would throw here.
			String[] birthArr = birthday.split("_");
			if(birthArr.length == 2) birthday = birthArr[1] +"/"+birthArr[0];
			else birthday = "";
			txtBirth = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.date_of_birth), txtSize, 0xFFABABAD, Typeface.BOLD); 
			txtBirth.setGravity(Gravity.CENTER_VERTICAL);
			// The birth views take generated ids instead of constants, so later rules must
			// reference them through getId().
			txtBirth.setId(View.generateViewId());
			RelativeLayout.LayoutParams txtBirthParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, Util.isBlank(birthday)?0:RelativeLayout.LayoutParams.WRAP_CONTENT);
			txtBirthParams.addRule(RelativeLayout.BELOW, txtTypeDetail.getId());
			// This margin still applies when the row has zero height, so a blank birthday leaves a
			// gap of padding*2 above the submit date label.
			txtBirthParams.topMargin = padding*2;
			sLayout.addView(txtBirth, txtBirthParams);

			txtBirthDetail = LiveEasyUtil.createTextViewWithSetup(this, birthday, txtSize, 0xFF636363, Typeface.NORMAL);
			txtBirthDetail.setId(View.generateViewId());
			RelativeLayout.LayoutParams txtBirthDetailParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-leftPadding*2, Util.isBlank(birthday)?0:RelativeLayout.LayoutParams.WRAP_CONTENT);
			txtBirthDetailParams.addRule(RelativeLayout.BELOW, txtBirth.getId());
			sLayout.addView(txtBirthDetail, txtBirthDetailParams);
			
			txtDateTime = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.submit_date), txtSize, 0xFFABABAD, Typeface.BOLD); 
			txtDateTime.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams txtDateTimeParams = UiHelper.setIdAndCreateParams(txtDateTime, TXT_DATE_TIME_RES_ID, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Anchors below the birth value whether or not that row collapsed, which keeps the
			// chain unbroken.
			txtDateTimeParams.addRule(RelativeLayout.BELOW, txtBirthDetail.getId());
			txtDateTimeParams.topMargin = padding*2;
			sLayout.addView(txtDateTime, txtDateTimeParams);

			txtDateTimeDetail = LiveEasyUtil.createTextViewWithSetup(this, myApplication.getSubmitDate(), txtSize, 0xFF636363, Typeface.NORMAL);
			txtDateTimeDetail.setId(TXT_DATE_TIME_DETAIL_RES_ID);
			RelativeLayout.LayoutParams txtDateTimeDetailParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-leftPadding*2, RelativeLayout.LayoutParams.WRAP_CONTENT);
			txtDateTimeDetailParams.addRule(RelativeLayout.BELOW, TXT_DATE_TIME_RES_ID);
			sLayout.addView(txtDateTimeDetail, txtDateTimeDetailParams);
			
			// The cancel reason rows are created only for a non-blank reason. Otherwise
			// txtCancelReason and txtCancelReasonDetail stay null, and the submit date row ends
			// the chain.
			if(!Util.isBlank(myApplication.cancelReason)){
				txtCancelReason = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.cancel_reason), txtSize, 0xFFABABAD, Typeface.BOLD); 
				txtCancelReason.setGravity(Gravity.CENTER_VERTICAL);
				RelativeLayout.LayoutParams txtCancelReasonParams = UiHelper.setIdAndCreateParams(txtCancelReason, TXT_CANCEL_REASON_RES_ID, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				txtCancelReasonParams.addRule(RelativeLayout.BELOW, TXT_DATE_TIME_DETAIL_RES_ID);
				txtCancelReasonParams.topMargin = padding*2;
				sLayout.addView(txtCancelReason, txtCancelReasonParams);
	
				txtCancelReasonDetail = LiveEasyUtil.createTextViewWithSetup(this, myApplication.cancelReason, txtSize, 0xFF636363, Typeface.NORMAL);
				txtCancelReasonDetail.setId(TXT_CANCEL_REASON_DETAIL_RES_ID);
				RelativeLayout.LayoutParams txtCancelReasonDetailParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-leftPadding*2, RelativeLayout.LayoutParams.WRAP_CONTENT);
				txtCancelReasonDetailParams.addRule(RelativeLayout.BELOW, TXT_CANCEL_REASON_RES_ID);
				sLayout.addView(txtCancelReasonDetail, txtCancelReasonDetailParams);
			}

		}
		

	}
