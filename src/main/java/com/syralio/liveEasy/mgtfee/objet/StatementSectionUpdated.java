/*
 * Renders one section of a sectioned RecyclerView list from a single MgtFeeBalanceJson, in either
 * a balance mode or a statement mode chosen by isStatement. In balance mode it shows the
 * outstanding amount, an autopay badge and a pay button, with an autopay-setting link in the
 * header. In statement mode it shows either one row per e-statement or a single account-summary
 * row, depending on the title. The title is matched case-insensitively against localized strings
 * to pick the row count and the binding branch. Taps start AutopaySetting, StatementSummary,
 * MgtFeePaymentMPGS or a browser, passing fields of the same mgtFeeObject as extras, sometimes as
 * Gson JSON.
 */
package com.syralio.liveEasy.mgtfee.objet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.mgtfee.AutopaySetting;
import com.syralio.liveEasy.mgtfee.MgtFeePaymentMPGS;
import com.syralio.liveEasy.mgtfee.StatementSummary;

import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import com.google.gson.Gson;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import unnamed.UiHelper;
import unnamed.Util;

public class StatementSectionUpdated extends Section {
	/**
	 * Shared by every header and row of this section and read again inside click listeners, so
	 * changes to it show up at tap time.
	 */
	public MgtFeeBalanceJson mgtFeeObject;
	/**
	 * title selects the binding branch by comparison with localized strings, and setting is the
	 * text shown as the header link.
	 */
	public String title, setting, propertyId;
	public Context context;
	public static final String TAG = "StatementSectionUpdated";
	public boolean isStatement;
	
	
	/**
	 * Balance-mode constructor: it uses the balance layouts and leaves isStatement at its default
	 * of false.
	 */
	public StatementSectionUpdated(MgtFeeBalanceJson mgtFeeObject, String title, String setting, String propertyId, Context context)
	{
		super (buildConfig(R.layout.mgt_fee_balance_section_item, R.layout.mgt_fee_balance_section_header));
		this.mgtFeeObject = mgtFeeObject;
		this.title = title;
		this.context = context;
		this.setting = setting;
		this.propertyId = propertyId;
	}
	
	/**
	 * Uses the updated statement layouts; isStatement still decides which views get bound, so
	 * those layouts must contain the views that branch touches.
	 */
	public StatementSectionUpdated(MgtFeeBalanceJson mgtFeeObject, String title, String setting, String propertyId, Context context, boolean isStatement)
	{
		super (buildConfig(R.layout.statement_section_item_updated, R.layout.statement_section_header_updated));
		this.mgtFeeObject = mgtFeeObject;
		this.title = title;
		this.context = context;
		this.setting = setting;
		this.propertyId = propertyId;
		this.isStatement = isStatement;
		
	}
	private static SectionParameters buildConfig(int contentLayoutId, int headerLayoutId) {
		SectionParameters.Builder b = SectionParameters.builder();
		b.itemResourceId(contentLayoutId);
		b.headerResourceId(headerLayoutId);
		return b.build();
	}
	
	/**
	 * Converts a design value to screen pixels through LiveEasyUtil using the shared density, so
	 * it needs a non-null context.
	 */
	public float getPixel(int value) {
		float result = LiveEasyUtil.scaleByLargeScreen(context, LiveEasyUtil.density,
				value);
		return result;
	}
	
	public int getIntPixel(int value){
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 2.6
		// becomes 3.1 and then 3, where a plain cast would give 2.
		return (int) (getPixel(value)+0.5);
	}
	
	/**
	 * The dialog cannot be cancelled by back or an outside tap, so the OK button is the only way
	 * out. Its empty listener relies on AlertDialog dismissing itself when a button is pressed.
	 */
	private void errorAlert(String msg){
    	AlertDialog alertDialog = new AlertDialog.Builder(context).create();
    	alertDialog.setMessage(msg);
    	alertDialog.setCancelable(false);
    	alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok), new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
    		}
    	});
    	alertDialog.show();
    }
	
	@Override
	public int getContentItemsTotal() {
		// The account and summary sections always have exactly one row. Any other title, such as
		// the e-statement one, gets one row per statement, so a list of 12 gives 12 rows and an
		// empty list gives none.
		if(title.equalsIgnoreCase(context.getString(R.string.my_account))) {
			return 1;
		} else if(title.equalsIgnoreCase(context.getString(R.string.ac_summary))) {
			return 1;
		} else {
			return mgtFeeObject.geteStmtList().size();
		}
	}
	
	@Override
	public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
		return new MyHeaderViewHolderUpdated(view);
	}
	
	@Override
	public RecyclerView.ViewHolder getItemViewHolder(View view) {
		return new MyItemViewHolderUpdated(view);
	}	
	
	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
		MyHeaderViewHolderUpdated headerHolder = (MyHeaderViewHolderUpdated) holder;
		Bitmap headerBitmap;
		
		// Only the title/setting combinations tested below touch the header views; any other
		// combination leaves them as the layout inflated them.
		if(isStatement) {
			headerBitmap = LiveEasyUtil.loadBitmap(context, R.drawable.textborder_blue_round);
			if(title.equalsIgnoreCase(context.getString(R.string.e_statement))) { //e-statement header
				
				headerHolder.tvMgtTitle.setText(title);
			} else if(title.equalsIgnoreCase(context.getString(R.string.ac_summary)) && setting.equalsIgnoreCase(context.getString(R.string.estatement_registration))){
				headerHolder.tvMgtTitle.setText(title);
				headerHolder.tvSetting.setVisibility(View.VISIBLE);
				headerHolder.tvSetting.setText(setting);
				
				headerHolder.tvSetting.setPadding(40, 10, 40, 10);
				headerHolder.tvSetting.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// Picks one of three fixed login URLs by LoginSession.companyCode, with
						// any unmatched code falling to the last one, and opens it with
						// ACTION_VIEW so an external browser handles it.
						String urlString = "";
						if(LoginSession.companyCode.equalsIgnoreCase("0733")) {
							urlString = "https://passport.example/logon/doCheck?url=https://www.estate-one.example/resident/estateone/my_home.do?company^estateone&loginPage=EstateOne.Res&reqType=M&remoteHost=www&remoteDomain=www.estate-one.example&loginLang=Zh&cookieTimeout=1795&gatewayURL=https://www.estate-one.example/resident/servlet/logon.action.LoginGatewayServlet";
						} else if(LoginSession.companyCode.equalsIgnoreCase("0582")) {
							urlString = "https://passport.example/logon/doCheck?url=http://www.estate-two.example/resident/estatetwo/my_home.do?company^estatetwo&loginPage=EstateTwo.Res&reqType=M&remoteHost=www&remoteDomain=www.estate-two.example&loginLang=Zh&cookieTimeout=1795&gatewayURL=http://www.estate-two.example/resident/servlet/logon.action.LoginGatewayServlet";
						} else {
							urlString = "https://passport.example/logon/doCheck?url=https://www.estate-main.example/resident/estatemain/my_home.do?company^estatemain&loginPage=EstateMain.Res&reqType=M&remoteHost=www&remoteDomain=www.estate-main.example&loginLang=Zh&cookieTimeout=1795&gatewayURL=https://www.estate-main.example/resident/servlet/logon.action.LoginGatewayServlet";
						}
						intent.setData(Uri.parse(urlString));
						context.startActivity(intent);
					}
				});
			} else if(title.equalsIgnoreCase(context.getString(R.string.ac_summary)) && setting.equalsIgnoreCase("")) {
				headerHolder.tvMgtTitle.setText(title);
				headerHolder.tvSetting.setVisibility(View.INVISIBLE);
			}
		} else {
			headerBitmap = LiveEasyUtil.loadBitmap(context, R.drawable.textborder_blue_round);
			if(title.equalsIgnoreCase(context.getString(R.string.my_account))) {
				headerHolder.tvMyAC.setText(title);
				headerHolder.tvAutopaySetting.setText(setting);
				headerHolder.tvAutopaySetting.setPadding(60, 10, 60, 10);
				headerHolder.tvAutopaySetting.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The site flag is checked at tap time, not at bind time.
						// FLAG_ACTIVITY_CLEAR_TOP reuses an AutopaySetting already on the back
						// stack by clearing the activities above it.
						if(mgtFeeObject.isSiteAutopay()) {
							Intent autopaySettingIntent = new Intent(context, AutopaySetting.class);
					        autopaySettingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.startActivity(autopaySettingIntent);
						} else {
							errorAlert(context.getString(R.string.mgtfee_not_available));
						}
					}
				});
				
			}
		}
		
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		MyItemViewHolderUpdated itemHolder = (MyItemViewHolderUpdated) holder;
		// Every bitmap is loaded and sized on each bind, whichever branch runs, so a bind costs
		// several decodes even though each branch uses only some of them.
		Bitmap balanceBkgBitmap = LiveEasyUtil.loadBitmap(context, R.drawable.mgt_balance_bkg); //for other section - mgt balance
		Bitmap autopayBitmap;
		int balanceBkgWidth, balanceBkgHeight, autopayWidth, autopayHeight; 
		int eStmtWidth, eStmtHeight, fpsWidth, fpsHeight, payBtnWidth, payBtnHeight;
		Bitmap eStatementBitmap, fpsBitmap;
		Bitmap btnPayBitmap;
		
		// Full-width images are the screen width minus 3 scaled pixels, and
		// LiveEasyUtil.scaleHeightToWidth derives their height from the bitmap for that width.
		balanceBkgWidth = LiveEasyUtil.screenWidth - getIntPixel(3);
		balanceBkgHeight = LiveEasyUtil.scaleHeightToWidth(balanceBkgBitmap, balanceBkgWidth); 
		
		// English and Simplified Chinese get their own autopay badge; every other locale falls to
		// the mgt_enabled_autopay_tch image.
		if(LiveEasyUtil.isEnglish()) {
			autopayBitmap = LiveEasyUtil.loadBitmap(context, R.drawable.mgt_enabled_autopay_en);
		} else if(LiveEasyUtil.isSimplifiedChinese()){
			autopayBitmap = LiveEasyUtil.loadBitmap(context, R.drawable.mgt_enabled_autopay_sch);
		} else {
			autopayBitmap = LiveEasyUtil.loadBitmap(context, R.drawable.mgt_enabled_autopay_tch);
		}
		autopayWidth = LiveEasyUtil.widthTo640Px(autopayBitmap.getWidth());
		autopayHeight = LiveEasyUtil.heightToPx(autopayBitmap.getHeight());
		
		eStatementBitmap = LiveEasyUtil.loadBitmap(context, R.drawable.mgt_estatement_box);
		eStmtWidth = LiveEasyUtil.screenWidth - getIntPixel(3);
		eStmtHeight = LiveEasyUtil.scaleHeightToWidth(eStatementBitmap, eStmtWidth);
		
		fpsBitmap = LiveEasyUtil.loadBitmap(context, R.drawable.fps_icon_95x89);
		fpsWidth = LiveEasyUtil.widthTo640Px(fpsBitmap.getWidth());
		fpsHeight = LiveEasyUtil.heightToPx(fpsBitmap.getHeight());
		
		btnPayBitmap = LiveEasyUtil.loadBitmap(context, R.drawable.btn_arrow);
		payBtnWidth = LiveEasyUtil.screenWidth - getIntPixel(3);
		payBtnHeight = LiveEasyUtil.scaleHeightToWidth(btnPayBitmap, payBtnWidth);
		
		if(isStatement) {
			ViewGroup.LayoutParams tvRoundBkgParams = itemHolder.tvRoundBkg.getLayoutParams();
			tvRoundBkgParams.width = eStmtWidth;
			tvRoundBkgParams.height = eStmtHeight;
			itemHolder.tvRoundBkg.setLayoutParams(tvRoundBkgParams);
			itemHolder.tvRoundBkg.requestLayout();
			
			ViewGroup.LayoutParams tvFPSParams = itemHolder.tvFPS.getLayoutParams();
			tvFPSParams.width = fpsWidth;
			tvFPSParams.height = fpsHeight;
			itemHolder.tvFPS.setLayoutParams(tvFPSParams);
			itemHolder.tvFPS.requestLayout();
			itemHolder.tvFPS.setImageBitmap(fpsBitmap);
			// INVISIBLE is only the default: the two title branches below override it, so it stays
			// in effect only for other titles.
			itemHolder.tvFPS.setVisibility(View.INVISIBLE);
			
			if(title.equalsIgnoreCase(context.getString(R.string.e_statement))){
				
				// Each row reads the statement at its adapter position, which relies on
				// getContentItemsTotal having sized this section to the same list.
				MgtEStmtItemJson statementObj = mgtFeeObject.geteStmtList().get(position);
				itemHolder.tvRoundBkg.setImageBitmap(eStatementBitmap);
				itemHolder.tvDescription.setText(statementObj.getPeriod());
				
				// The FPS icon is shown only on the first row, and only when a non-blank FPS code
				// image exists. Later rows use GONE so they take no space.
				if(!Util.isBlank(mgtFeeObject.getFpsCodeImg()) && position == 0) { // only top statement
					itemHolder.tvFPS.setVisibility(View.VISIBLE);
				} else {
					itemHolder.tvFPS.setVisibility(View.GONE);
				}
				
				// The listener captures this bind's position and statementObj. A recycled holder
				// is rebound with a new listener, so taps always open the statement currently
				// shown.
				itemHolder.rootView.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent eStatementDetail = new Intent(context,StatementSummary.class);
						eStatementDetail.putExtra("fpsImg", mgtFeeObject.getFpsCodeImg());
						eStatementDetail.putExtra("fpsPeriod", mgtFeeObject.getFpsCodePeriod());
						eStatementDetail.putExtra("isEstatement", mgtFeeObject.isEStatement());
						eStatementDetail.putExtra("position", position);
						eStatementDetail.putExtra("path", statementObj.getPdfLink());
						eStatementDetail.putExtra("statementPeriod", statementObj.getPeriod());
						context.startActivity(eStatementDetail);					
					}
				});
			} else if(title.equalsIgnoreCase(context.getString(R.string.ac_summary))) {
				itemHolder.tvRoundBkg.setImageBitmap(eStatementBitmap);
				itemHolder.tvDescription.setText(context.getString(R.string.ac_summary));
				if(!Util.isBlank(mgtFeeObject.getFpsCodeImg())) {
					itemHolder.tvFPS.setVisibility(View.VISIBLE);
				} else {
					itemHolder.tvFPS.setVisibility(View.GONE);
				}
				
				itemHolder.rootView.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent eStatementDetail = new Intent(context,StatementSummary.class);
						eStatementDetail.putExtra("fpsImg", mgtFeeObject.getFpsCodeImg());
						eStatementDetail.putExtra("fpsPeriod", mgtFeeObject.getFpsCodePeriod());
						eStatementDetail.putExtra("isEstatement", mgtFeeObject.isEStatement());
						// The summary screen gets the whole balance object serialized to JSON,
						// instead of a single PDF link as the e-statement rows pass.
						Gson gson = new Gson();
						String balJsonStr = gson.toJson(mgtFeeObject);
						eStatementDetail.putExtra("statementJson", balJsonStr);
						context.startActivity(eStatementDetail);					
					}
				});
			}
		} else { // mgt balance
			ViewGroup.LayoutParams tvBalanceBkgParams = itemHolder.tvBalanceBkg.getLayoutParams();
			tvBalanceBkgParams.width = balanceBkgWidth;
			tvBalanceBkgParams.height = balanceBkgHeight;
			itemHolder.tvBalanceBkg.setLayoutParams(tvBalanceBkgParams);
			itemHolder.tvBalanceBkg.requestLayout();
			itemHolder.tvBalanceBkg.setImageBitmap(balanceBkgBitmap);	
			
			ViewGroup.LayoutParams tvAutopayEnabledParams = itemHolder.tvAutopayEnabled.getLayoutParams();
			tvAutopayEnabledParams.width = autopayWidth;
			tvAutopayEnabledParams.height = autopayHeight;
			itemHolder.tvAutopayEnabled.setLayoutParams(tvAutopayEnabledParams);
			itemHolder.tvAutopayEnabled.requestLayout();
			itemHolder.tvAutopayEnabled.setImageBitmap(autopayBitmap);
			
			
			// The badge needs both the site to support autopay and the account to have it enabled.
			// INVISIBLE keeps the badge's space so the row layout does not shift.
			if(mgtFeeObject.isSiteAutopay() && mgtFeeObject.isAutopay()) {
				itemHolder.tvAutopayEnabled.setVisibility(View.VISIBLE);
			} else {
				itemHolder.tvAutopayEnabled.setVisibility(View.INVISIBLE);
			}
			
			itemHolder.tvOutstandingTxt.setText(context.getString(R.string.oustanding_amount));
			itemHolder.tvOutstandingAmt.setText(UiHelper.newBuilder("$").append(mgtFeeObject.getOutstandingAmount()).toString());
			
			// These lines write the amount and both autopay flags to standard output on every bind
			// of a balance row.
			System.out.println(UiHelper.newBuilder("mgtFeeObject.getOutstandingAmount():").append(mgtFeeObject.getOutstandingAmount()).toString());
			System.out.println(UiHelper.newBuilder("mgtFeeObject.isSiteAutopay():").append(mgtFeeObject.isSiteAutopay()).toString());
			System.out.println(UiHelper.newBuilder("mgtFeeObject.isAutopay():").append(mgtFeeObject.isAutopay()).toString());
			
			// A balance counts as settled only on an exact text match with "0.00". "0", "0.0" or
			// "-0.00" take the red, enabled branch, and a null amount would throw here.
			if(mgtFeeObject.getOutstandingAmount().equalsIgnoreCase("0.00")) {
				itemHolder.tvOutstandingTxt.setTextColor(Color.BLACK);
				itemHolder.tvOutstandingAmt.setTextColor(Color.BLACK);
				itemHolder.tvPay.setBackgroundColor(0xFFB0C4D1);
				// A disabled view does not deliver clicks, so the listener set below cannot fire
				// while nothing is owed.
				itemHolder.tvPayBtn.setEnabled(false);
			} else {
				itemHolder.tvOutstandingTxt.setTextColor(Color.RED);
				itemHolder.tvOutstandingAmt.setTextColor(Color.RED);
				itemHolder.tvPay.setBackgroundColor(0xFF358CC5);
				itemHolder.tvPayBtn.setEnabled(true);
			}
			itemHolder.tvPay.setText(context.getString(R.string.pay_now));
			
			ViewGroup.LayoutParams tvPayBtnParams = itemHolder.tvPayBtn.getLayoutParams();
			tvPayBtnParams.width = payBtnWidth;
			tvPayBtnParams.height = payBtnHeight;
			itemHolder.tvPayBtn.setLayoutParams(tvPayBtnParams);
			itemHolder.tvPayBtn.requestLayout();
			itemHolder.tvPayBtn.setImageBitmap(btnPayBitmap);
			itemHolder.tvPayBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Payment is offered only for sites with autopay support. The amount, property
					// id, both flags and the full object as JSON are passed so the payment screen
					// can work from the same data shown here.
					if(mgtFeeObject.isSiteAutopay()) {
						Intent paymentActivity;
						paymentActivity = new Intent(context, MgtFeePaymentMPGS.class);
						paymentActivity.putExtra("outstandingAmount", mgtFeeObject.getOutstandingAmount());
						paymentActivity.putExtra("propertyId", mgtFeeObject.getPropertyId());
						paymentActivity.putExtra("isSiteAutopay", mgtFeeObject.isSiteAutopay());
						paymentActivity.putExtra("isAutopay", mgtFeeObject.isAutopay());
						Gson gson = new Gson();
						String balJsonStr = gson.toJson(mgtFeeObject);
						paymentActivity.putExtra("statementJson", balJsonStr);
						context.startActivity(paymentActivity);
					} else {
						errorAlert(context.getString(R.string.mgtfee_not_available));
					}
				}
			});
		}
	}
}
