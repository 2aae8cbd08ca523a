/*
 * Runs the management-fee payment screen. onCreate reads the amount, property id, autopay flags
 * and statement JSON from the launching intent, then builds the whole view tree in code, linking
 * RelativeLayout rules through the ID constants. Each onResume starts a CardListTask with this
 * activity as its CardListCallback, and showCardList hands the cards to drawCardList. drawCardList
 * either shows the default card and arms the confirm arrow, or shows an add-card prompt with a
 * wallet shortcut. Tapping the arrow runs MgtFeeMPGSTask with the session id, property id and
 * amount, and mgtfeePaymentSuccessful or mgtfeePaymentFailed closes the screen.
 */
package com.syralio.liveEasy.mgtfee;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralio.liveEasy.MyFirebaseMessagingService;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;
import com.syralio.liveEasy.mgtfee.objet.MgtFeeBalanceJson;
import com.syralio.liveEasy.mgtfee.task.MgtFeeMPGSTask;
import com.syralio.liveEasy.wallet.MyWallet;
import com.syralio.liveEasy.widget.WebInfoWidget;

import java.util.ArrayList;

import unnamed.UiHelper;
import unnamed.AppConfig;
import unnamed.Util;
import unnamed.LoginSession;
import unnamed.CardInfo;
import unnamed.LiveEasyUtil;
import unnamed.CardListCallback;
import com.google.gson.Gson;
import unnamed.CardListTask;

public class MgtFeePaymentMPGS extends LoginBase implements CardListCallback {
	
	public final static String TAG = "MgtFeePaymentMPGS";
	
	public int type;
	public String outstandingAmount;
	public boolean isSiteAutopay;
	public boolean isAutopay;
	
	public String s_id;
	public String refno;
	
	public TextView txtMyWallet;
	public TextView txtMgtFee;
	public ImageView imgConfirmArrow;
	
	public TextView txtItem;
	public TextView txtTotal;
	
	public TextView oneTimePaymentTitle;
	public TextView enableAutopayTitle;
	
	public CardInfo cardObj;
	public TextView txtCardNumber;
	
	public String propertyId;
	public MgtFeeBalanceJson mgtfee;
	
	public int autopayStatus;

	public CheckBox checkboxOneTimePayment;
	public CheckBox checkboxAutopay;
	public View autopayInactiveLayoutView;
	public View autopayActiveLayoutView;
	public TextView agreedTerms;
	public ImageView autopayEnabledImg;
	public TextView txtAmount;
	public ImageView imgCardTypeIcon;
	public TextView txtPayWith;
	public ImageView imgCardConfirm;
	public TextView txtConfirm;
	public CheckBox txtOneYearAutopay;
	public CheckBox txtPermanentAutopay;
	
	/**
	 * View ids used as RelativeLayout anchors. Views that other rules refer to must carry the
	 * matching id, or those BELOW, ABOVE and ALIGN rules have nothing to attach to.
	 */
	public final int BTN_CONFIRM_ID = 4186;
	public final int TXT_ITEM_ID = 4187;
	public final int TXT_TOTAL_AMT_ID = 4188;
	public final int TXT_MGT_FEE_ID = 4189;
	public final int TXT_AMOUNT_ID = 4190;
	public final int LAYOUT_BOTTOM_ID = 4191;
	public final int TXT_PAY_WITH_ID = 4193;
	public final int IMG_CARD_ID = 4194;
	public final int TXT_CARD_NUMBER_ID = 4195;
	public final int TXT_TERMS_ID = 4196;
	public final int LAYOUT_PAYMENT_ID = 4197;
	public final int TXT_MY_WALLET_ID = 4198;
	public final int LAYOUT_EMPTY_ID = 4192;
	
	@Override
	public void reloadLang() {
	}
	
	private void errorAlert(String msg){
		// The dialog cannot be cancelled, so its only exit is OK. OK returns to Main with
		// CLEAR_TOP, which drops the activities above Main, and then finishes this screen.
		final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
		mAlertDialog.setTitle(context.getString(R.string.error));
		mAlertDialog.setMessage(msg);
		mAlertDialog.setCancelable(false);
		mAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok), 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
        					Intent intent = new Intent(context, Main.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        					startActivity(intent);        					
        					finish();
					}
        		});
		mAlertDialog.show();
	}
	

	
	public void goInfo(){
		try{
			// userId and directUrl are static fields on WebInfoWidget, so every widget shares
			// them. They are set before buildLayout draws the terms page into this activity's
			// layout.
			WebInfoWidget	 infoWidget = new WebInfoWidget(context);			
			WebInfoWidget.userId = "false";
			WebInfoWidget.directUrl = AppConfig.getLiveEasyPageUrl("mgt_payment_tnc");
			infoWidget.buildLayout(this.layout);
			
		}catch(Exception e){
			
			// Any exception while building the terms view is caught here, so a tap on the terms
			// text cannot crash the payment screen.
			String msg =  (new StringBuilder()).append("e:").append(e).toString();
		}
	}
	
	public void mgtfeePaymentSuccessful(String ref_no_en) {
		// The reference number, the property id and both autopay flags go to the success screen.
		// finish() then takes this activity off the back stack, so Back cannot return to a form
		// that has already been paid.
		refno = ref_no_en;
		Intent intent = new Intent(context, MgtFeePaymentSuccessful.class);
		intent.putExtra("ref_no_en", ref_no_en);
		intent.putExtra("propertyId", propertyId);
		intent.putExtra("isAutopay", isAutopay);
		intent.putExtra("isSiteAutopay", isSiteAutopay);
		context.startActivity(intent);
		finish();
	}	
	
	public void mgtfeePaymentFailed(String errMsg) {
        // The builder keeps its default cancelable setting. Back only closes the dialog, while
        // CONFIRM finishes the payment screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(errMsg);
        builder.setPositiveButton(getString(R.string.CONFIRM), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	finish();

            }
        });
        builder.show();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the views that drawCardList updates already
		// exist. Coming back from MyWallet runs it again, which reloads the card list after a card
		// is added there.
		new CardListTask(this, this).execute();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These base-class settings must be in place before super.onCreate, which builds the
		// shared frame and title from them.
		isLogin = false;
		isMain = false;
		titleStr = getString(R.string.mgt_fee);
		btnBackClass = null;
		super.onCreate(savedInstanceState);
		
		outstandingAmount = getIntent().getStringExtra("outstandingAmount");
		isSiteAutopay = getIntent().getBooleanExtra("isSiteAutopay", false);
		isAutopay = getIntent().getBooleanExtra("isAutopay", false);
		propertyId = getIntent().getStringExtra("propertyId");
		String statementJson = getIntent().getStringExtra("statementJson");
		// Gson returns null for a null JSON string, so mgtfee is null when the intent has no
		// statementJson.
		mgtfee = new Gson().fromJson(statementJson, MgtFeeBalanceJson.class);
		
		// The session id is read once, here, and later goes to the payment task as its first
		// argument.
		s_id = LoginSession.sessionId;
		
		System.out.println("MPGS read(context): " + MyFirebaseMessagingService.getPropertyId(context));
		System.out.println("MPGS read2(context): " + context.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("click_action", ""));
		
		// A property id stored by a notification click overrides the one passed in
		if (!Util.isBlank(MyFirebaseMessagingService.getPropertyId(context)))
		{
			// The stored id replaces the one from the intent. The two removal calls that follow
			// clear the stored entries through the messaging service.
			propertyId = MyFirebaseMessagingService.getPropertyId(context);
			
			MyFirebaseMessagingService.removeValue(context, "key_1");
			MyFirebaseMessagingService.removeEntry(context, "click_action");
		}
		
	    RelativeLayout emptyLayout = new RelativeLayout(this);
	    emptyLayout.setBackgroundColor(0xFFECECEC);
	    // This grey backdrop fills everything below the header anchor, so the white rows placed on
	    // top of it stand out.
	    RelativeLayout.LayoutParams emptyParams = UiHelper.createParamsWithRule( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.BELOW, 1004);
	    emptyParams.topMargin = padding;
	    layout.addView(emptyLayout, emptyParams);

	    txtItem = LiveEasyUtil.createTextView(this, context.getText(R.string.item), 16F, 0xFFFFFFFF, Typeface.NORMAL);
	    txtItem.setId(TXT_ITEM_ID);
	    txtItem.setGravity(Gravity.CENTER_VERTICAL);
	    txtItem.setPadding(50,0,0,0);
	    txtItem.setBackgroundColor(0xFF358CC5);
	    // The item header spans the full screen width, and txtTotal is drawn over its right side
	    // in the same row, both 30 units high.
	    RelativeLayout.LayoutParams txtItemParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, getIntPixel(30));
	    txtItemParams.addRule(RelativeLayout.BELOW, 1004);
	    txtItemParams.topMargin = padding;
	    layout.addView(txtItem,txtItemParams);
	    
	    txtTotal = LiveEasyUtil.createTextView(this, context.getText(R.string.total_amount), 16F, 0xFFFFFFFF, Typeface.NORMAL);
	    txtTotal.setId(TXT_TOTAL_AMT_ID);
	    txtTotal.setGravity(Gravity.CENTER_VERTICAL);
	    RelativeLayout.LayoutParams txtTotalParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, getIntPixel(30));
	    txtTotalParams.addRule(RelativeLayout.BELOW, 1004);
	    txtTotalParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    txtTotalParams.topMargin = padding;
	    // The right margin of padding*17 moves the total heading left from the edge. txtAmount
	    // aligns its left edge to this heading, so the amount sits under it.
	    txtTotalParams.rightMargin = padding*17;
	    layout.addView(txtTotal,txtTotalParams);

	    txtMgtFee = LiveEasyUtil.createTextView(this, context.getText(R.string.mgt_fee_title), 20F, 0xFF000000, Typeface.NORMAL);
	    txtMgtFee.setId(TXT_MGT_FEE_ID);
	    txtMgtFee.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
	    txtMgtFee.setPadding(50,0,0,0);
	    txtMgtFee.setBackgroundColor(0xFFFFFFFF);
	    RelativeLayout.LayoutParams centerlayoutText1Params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, getIntPixel(60));
	    centerlayoutText1Params.addRule(RelativeLayout.CENTER_HORIZONTAL);	    
	    centerlayoutText1Params.addRule(RelativeLayout.BELOW, TXT_ITEM_ID);
	    layout.addView(txtMgtFee,centerlayoutText1Params);
	    
	    // The amount is shown exactly as the intent passed it, after a dollar sign, on one line
	    // cut with an ellipsis. For example, "1250.00" is shown as "$1250.00".
	    txtAmount = LiveEasyUtil.createTextView(this, "$" + outstandingAmount, 20F, 0xFF000000, Typeface.NORMAL);
	    txtAmount.setId(TXT_AMOUNT_ID);
	    txtAmount.setGravity(Gravity.CENTER_VERTICAL);
	    txtAmount.setSingleLine();
	    txtAmount.setEllipsize(TextUtils.TruncateAt.END);
	    txtAmount.setBackgroundColor(0xFFFFFFFF);
	    RelativeLayout.LayoutParams centerlayoutText2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, getIntPixel(60));
	    centerlayoutText2Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    centerlayoutText2Params.addRule(RelativeLayout.BELOW, TXT_TOTAL_AMT_ID);
	    centerlayoutText2Params.addRule(RelativeLayout.ALIGN_LEFT, TXT_TOTAL_AMT_ID);
	    layout.addView(txtAmount,centerlayoutText2Params);
	    
	    RelativeLayout centerLayout = new RelativeLayout(this);
	    centerLayout.setBackgroundColor(0xFFFFFFFF);
	    centerLayout.setId(LAYOUT_EMPTY_ID);
	    RelativeLayout.LayoutParams centerlayoutParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    centerlayoutParams.addRule(RelativeLayout.BELOW, TXT_MGT_FEE_ID);
	    // Having both BELOW the fee row and ABOVE the payment block makes this white spacer
	    // stretch to fill the gap between them.
	    centerlayoutParams.addRule(RelativeLayout.ABOVE, LAYOUT_PAYMENT_ID);
	    centerlayoutParams.topMargin = padding*2;
	    layout.addView(centerLayout, centerlayoutParams);
	    
	    RelativeLayout bottomLayout = new RelativeLayout(this);
	    bottomLayout.setBackgroundColor(0xFFFFFFFF);
	    bottomLayout.setId(LAYOUT_PAYMENT_ID);
	    RelativeLayout.LayoutParams bottomlayoutParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, getIntPixel(100));
	    // The bottom of the screen stacks upward: bottomLayout2 is pinned to the parent bottom,
	    // and this payment block sits above it. RelativeLayout resolves these rules whatever order
	    // the views are added in.
	    bottomlayoutParams.addRule(RelativeLayout.ABOVE, LAYOUT_BOTTOM_ID);
	    bottomlayoutParams.topMargin = padding*2;
	    layout.addView(bottomLayout, bottomlayoutParams);
	    
	    // This starts empty. drawCardList fills it with either the pay-with label or the add-card
	    // prompt.
	    txtPayWith = LiveEasyUtil.createTextView(this, "", 16F, 0xFF767676, Typeface.NORMAL);
	    txtPayWith.setId(TXT_PAY_WITH_ID);
	    txtPayWith.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
	    txtPayWith.setPadding(45,0,0,0);
	    txtPayWith.setBackgroundColor(0xFFFFFFFF);
	    RelativeLayout.LayoutParams txtPayWithParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, getIntPixel(40));
	    txtPayWithParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    txtPayWithParams.addRule(RelativeLayout.ALIGN_TOP, LAYOUT_PAYMENT_ID);
	    bottomLayout.addView(txtPayWith, txtPayWithParams);
	    
	    txtCardNumber = LiveEasyUtil.createTextView(this, "", 17F, 0xFF767676, Typeface.NORMAL);
	    txtCardNumber.setId(TXT_CARD_NUMBER_ID);
	    txtCardNumber.setGravity(Gravity.CENTER_HORIZONTAL);
	    txtCardNumber.setPadding(0,15,0,0);
	    // INVISIBLE, unlike GONE, keeps the view's space, so nearby views do not move when
	    // drawCardList shows or hides the card row.
	    txtCardNumber.setVisibility(View.INVISIBLE);
	    txtCardNumber.setBackgroundColor(0xFFFFFFFF);
	    RelativeLayout.LayoutParams txtCardNumberParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, getIntPixel(60));
	    txtCardNumberParams.addRule(RelativeLayout.BELOW, TXT_PAY_WITH_ID);	 
	    bottomLayout.addView(txtCardNumber, txtCardNumberParams);
	    
	    Bitmap bmpVisa = LiveEasyUtil.loadBitmap(context, R.drawable.ico_card_visa);
		Bitmap bmpMaster = LiveEasyUtil.loadBitmap(context, R.drawable.ico_card_master);
		
		// The icon takes its width from the Visa bitmap and its height from the Mastercard bitmap,
		// so both card types use one box size.
		int iconWidth = LiveEasyUtil.widthTo640Px(bmpVisa.getWidth());				
		int iconHeight = LiveEasyUtil.heightToPx(bmpMaster.getHeight());
	    
	    imgCardTypeIcon = new ImageView(this);
	    imgCardTypeIcon.setId(IMG_CARD_ID);
	    imgCardTypeIcon.setVisibility(View.INVISIBLE);
	    imgCardTypeIcon.setBackgroundColor(0xFFFFFFFF);
	    RelativeLayout.LayoutParams imgCardTypeIconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    imgCardTypeIconParams.width = iconWidth;
	    imgCardTypeIconParams.height = iconHeight;
	    imgCardTypeIconParams.addRule(RelativeLayout.BELOW, TXT_PAY_WITH_ID);
	    imgCardTypeIconParams.addRule(RelativeLayout.ALIGN_TOP, TXT_CARD_NUMBER_ID);
	    imgCardTypeIconParams.leftMargin = padding*5;
	    bottomLayout.addView(imgCardTypeIcon, imgCardTypeIconParams);
	    
	    imgCardConfirm = new ImageView(this);
	    imgCardConfirm.setId(IMG_CARD_ID);
	    imgCardConfirm.setVisibility(View.INVISIBLE);
	    imgCardConfirm.setBackgroundColor(0xFFFFFFFF);
	    RelativeLayout.LayoutParams imgCardConfirmParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    imgCardConfirmParams.addRule(RelativeLayout.BELOW, TXT_PAY_WITH_ID);	 
	    imgCardConfirmParams.addRule(RelativeLayout.ALIGN_TOP, TXT_CARD_NUMBER_ID);	    
	    imgCardConfirmParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    imgCardConfirmParams.rightMargin = padding*6;
	    bottomLayout.addView(imgCardConfirm, imgCardConfirmParams);
	    
	    Bitmap bmpWallet = LiveEasyUtil.loadBitmap(context, R.drawable.mgt_mywallet);
	    LiveEasyUtil.scaleHeightToWidth(bmpWallet, LiveEasyUtil.screenWidth - getIntPixel(3));

	    txtMyWallet = LiveEasyUtil.createTextView(this, getString(R.string.wallet), 16F, 0xFF358CC5, Typeface.NORMAL);
	    txtMyWallet.setId(TXT_MY_WALLET_ID);
	    txtMyWallet.setGravity(Gravity.CENTER);
	    txtMyWallet.setBackground(new BitmapDrawable(getResources(), bmpWallet));
	    // The wallet button sits below the pay-with label, in the same area as the card row.
	    // drawCardList shows one or the other.
	    txtMyWallet.setVisibility(View.INVISIBLE);
	    
	    txtMyWallet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyWallet.class);
				// This activity is not finished here. Returning from MyWallet triggers onResume,
				// which runs CardListTask again.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);				
			}
		});
	    RelativeLayout.LayoutParams txtMyWalletParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, btnH);
	    txtMyWalletParams.addRule(RelativeLayout.BELOW, TXT_PAY_WITH_ID);
	    txtMyWalletParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    txtMyWalletParams.setMargins(45, 0, 45, 0);
	    bottomLayout.addView(txtMyWallet,txtMyWalletParams);
	    
	    RelativeLayout bottomLayout2 = new RelativeLayout(this);
	    bottomLayout2.setBackgroundColor(0xFFFFFFFF);
	    bottomLayout2.setId(LAYOUT_BOTTOM_ID);
	    RelativeLayout.LayoutParams bottomlayout2Params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    bottomlayout2Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    bottomlayout2Params.topMargin = padding*2;
	    layout.addView(bottomLayout2, bottomlayout2Params);	    
	    
	    
	    agreedTerms = LiveEasyUtil.createTextView(this, context.getText(R.string.terms_and_condition), 14F, 0xFF444444, Typeface.NORMAL);
	    agreedTerms.setId(TXT_TERMS_ID);  
	    agreedTerms.setPadding(50,30,50,30);
	    agreedTerms.setBackgroundColor(0xFFFFFFFF);
	    // Tapping the terms text loads the terms page through goInfo.
	    agreedTerms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goInfo();
			}				
		});
	    RelativeLayout.LayoutParams agreedTermsParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);	    
	    agreedTermsParams.addRule(RelativeLayout.ALIGN_TOP, LAYOUT_BOTTOM_ID);	    	    
	    bottomLayout2.addView(agreedTerms,agreedTermsParams);
		
	    
	    txtConfirm = LiveEasyUtil.createTextView(this, context.getText(R.string.confirm), 22F, 0xFFFFFFFF, Typeface.BOLD);
	    txtConfirm.setId(BTN_CONFIRM_ID);
	    txtConfirm.setGravity(Gravity.CENTER);
	    
	    imgConfirmArrow = new ImageView(this);
	    imgConfirmArrow.setId(IMG_CARD_ID);
	    // bmpArrow is inherited from LoginBase.
	    imgConfirmArrow.setBackground(new BitmapDrawable(getResources(), bmpArrow));
	    RelativeLayout.LayoutParams confirmBtnParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding*2, btnH);
	    confirmBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    confirmBtnParams.addRule(RelativeLayout.BELOW, TXT_TERMS_ID);
	    confirmBtnParams.leftMargin = padding*2;
	    confirmBtnParams.bottomMargin = padding*2;
	    bottomLayout2.addView(txtConfirm, confirmBtnParams);
	    // Both views share one LayoutParams object, so the arrow image covers the same rectangle
	    // as the confirm text. Added last, it is drawn on top and gets the taps, which is why
	    // drawCardList attaches the payment listener to the arrow.
	    bottomLayout2.addView(imgConfirmArrow, confirmBtnParams);
	}

	@Override
	public void showCardList(CardInfo cardObj) {
		// A null result is reported as an internet error. The alert then sends the user back to
		// Main instead of leaving a screen with no card data.
		if (cardObj != null) {
			drawCardList(cardObj.cards);
	    } else {
			errorAlert(context.getString(R.string.msg_internet_error));
		}
	}

	public void drawCardList(ArrayList<CardInfo.Card> cardList) {
		
		Bitmap bmpVisa = LiveEasyUtil.loadBitmap(context, R.drawable.ico_card_visa);
		Bitmap bmpMaster = LiveEasyUtil.loadBitmap(context, R.drawable.ico_card_master);
		Bitmap bmpAdd = LiveEasyUtil.loadBitmap(context, R.drawable.btn_set_default_on);
		// The tick icon is scaled from its own width before it is placed next to the default card.
		LiveEasyUtil.scaleHeightToWidth(bmpAdd, LiveEasyUtil.widthToPx(bmpAdd.getWidth()));
		
		// When the cardObj field holds a card list, that list is used in place of the argument.
		if (cardObj != null && cardObj.cards != null) {
    		cardList = cardObj.cards;
    	}
		
		if (cardList != null && cardList.size() > 0) {	    	
			// Only cards with isDefault == 1 change the screen. If several are flagged, each one
			// overwrites the views, so the last one wins. If none is flagged, no view changes and
			// the screen keeps the state left by onCreate or an earlier call.
			for (CardInfo.Card card : cardList) {
				
				int isDefault = card.isDefault;
				int cardType = card.cardType;
				
				if (isDefault == 1) {
					
					// A cardType of 1 shows the Visa icon, and any other value shows the
					// Mastercard icon.
					if (cardType == 1) {
						imgCardTypeIcon.setImageBitmap(bmpVisa);
					}
					else {
						imgCardTypeIcon.setImageBitmap(bmpMaster);
					}
					imgCardTypeIcon.setVisibility(View.VISIBLE);
					
					txtPayWith.setText(getString(R.string.pay_with));
					txtCardNumber.setVisibility(View.VISIBLE);
					// The card number is shown after a masked prefix. For example, a cardNumber of
					// "1234" is shown as "**** **** **** 1234".
					txtCardNumber.setText(UiHelper.newBuilder("**** **** **** ").append(card.cardNumber).toString());
					imgCardConfirm.setImageBitmap(bmpAdd);
					imgCardConfirm.setVisibility(View.VISIBLE);
					txtConfirm.setBackgroundColor(0xFFB0C4D1);
					txtConfirm.setEnabled(false);
					txtMyWallet.setVisibility(View.INVISIBLE);
					// After these lines run, the confirm button ends up enabled and blue.
					txtConfirm.setEnabled(true);
					txtConfirm.setBackgroundColor(0xFF358CC5);
					
					imgConfirmArrow.setEnabled(true);
					// A new listener replaces any earlier one each time the list is redrawn. The
					// payment task gets, in order, the session id, the property id and the amount
					// string from the intent.
					imgConfirmArrow.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new MgtFeeMPGSTask(MgtFeePaymentMPGS.this).execute(s_id,propertyId,outstandingAmount);
							
						}
					});
					
					
				}
			}
	    }
		else if (cardList == null || cardList.size() == 0) {
			// With no cards, the screen shows the add-card prompt and the wallet button, hides the
			// card row, and greys out and disables confirm. The arrow is disabled as well, since
			// it is the view that receives the taps.
			txtPayWith.setText(getString(R.string.add_credit_card));
			txtMyWallet.setVisibility(View.VISIBLE);
			imgCardTypeIcon.setVisibility(View.INVISIBLE);
			txtCardNumber.setVisibility(View.INVISIBLE);
			imgCardConfirm.setVisibility(View.INVISIBLE);
			txtConfirm.setBackgroundColor(0xFFB0C4D1);
			txtConfirm.setEnabled(false);
			imgConfirmArrow.setEnabled(false);
		}
	}	
}
