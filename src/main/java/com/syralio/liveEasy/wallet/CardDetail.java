/*
 * Shows one wallet card as an image with its type logo, masked number and expiry date. Below the
 * card are two buttons that make it the default card or delete it. onCreate reads the card as JSON
 * from the cardListJson extra and builds every view in code, linking them with fixed numeric ids
 * that RelativeLayout rules refer to. The buttons start SetDefaultCardTask or DeleteCardTask with
 * the card's cardId. A cardInfo.isDefault value of 1 selects the default-card look throughout.
 */
package com.syralio.liveEasy.wallet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;

import unnamed.AppConfig;
import unnamed.CardInfo;
import unnamed.DeleteCardTask;
import unnamed.LiveEasyUtil;
import unnamed.SetDefaultCardTask;
import unnamed.UiHelper;
import com.google.gson.Gson;

public class CardDetail extends LoginBase{
	
	/**
	 * Parsed from the intent in onCreate; the click handlers, the delete dialog and toggleDefault
	 * all read or change this same object.
	 */
	public CardInfo.Card cardInfo;
	/**
	 * Its tag is used as a flag by toggleDefault.
	 */
	public RelativeLayout setDefaultLayout;
	public TextView setDefaultText;
	public TextView deleteCardText;
	public ImageView setDefaultIcon;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		isLogin = false;
		isMain = false;
		titleStr = getString(R.string.wallet);
		btnBackClass = null;
		super.onCreate(savedInstanceState);
		
		txtUnit.setVisibility(View.GONE);
		imgLogo.setVisibility(View.GONE);
		
		// Gson returns null for a missing extra, and the first cardInfo access below would then
		// throw. The extra must hold a JSON object matching CardInfo.Card.
		String cardItem = getIntent().getStringExtra("cardListJson");
		cardInfo = new Gson().fromJson(cardItem, CardInfo.Card.class);
		int cardSize = getIntent().getIntExtra("otherCardListSize", 0);
		
		Bitmap defaultCard = LiveEasyUtil.loadBitmap(context, R.drawable.bkg_default_card);
		Bitmap card = LiveEasyUtil.loadBitmap(context, R.drawable.bkg_other_card);
        // The width is the screen width less getIntPixel(25). The height comes from
        // scaleHeightToWidth on the default-card bitmap, and both card backgrounds are drawn at
        // this one size.
        int cardWidth = LiveEasyUtil.screenWidth - getIntPixel(25);
        int cardHeight = LiveEasyUtil.scaleHeightToWidth(defaultCard, cardWidth);
		
        Bitmap cardTypeVISA = LiveEasyUtil.loadBitmap(context, R.drawable.ico_card_visa);
        Bitmap cardTypeMASTER = LiveEasyUtil.loadBitmap(context, R.drawable.ico_card_master);
    	// The logo width comes from the VISA bitmap and the height from the MASTER bitmap;
    	// whichever logo is chosen gets this size.
    	int cardTypeWidth = LiveEasyUtil.widthTo640Px(cardTypeVISA.getWidth());
    	int cardTypeHeight = LiveEasyUtil.heightToPx(cardTypeMASTER.getHeight());
    	
        Bitmap btnDefaultOff = LiveEasyUtil.loadBitmap(this, R.drawable.btn_set_default_off);	
        Bitmap btnDefaultOn = LiveEasyUtil.loadBitmap(this, R.drawable.btn_set_default_on);
        Bitmap btnDelete = LiveEasyUtil.loadBitmap(this, R.drawable.btn_delete_card);	
    	
        int buttonDefaultOffWidth = LiveEasyUtil.widthToPx(btnDefaultOff.getWidth());
    	int buttonDefaultOffHeight = LiveEasyUtil.scaleHeightToWidth(btnDefaultOff, buttonDefaultOffWidth);
    	int buttonDeleteWidth = LiveEasyUtil.widthToPx(btnDelete.getWidth());
    	int buttonDeleteHeight = LiveEasyUtil.scaleHeightToWidth(btnDelete, buttonDeleteWidth);
        
        // The container's id 41017 lets both buttons be placed BELOW it; the container itself sits
        // below the view with id 1004.
        RelativeLayout bkgCardAndLogo = new RelativeLayout(this);
		bkgCardAndLogo.setId(41017);
		LayoutParams bkgParam = UiHelper.createParamsWithRule(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, RelativeLayout.BELOW, 1004);
		bkgParam.setMargins(0, 0, 0, 15);
		layout.addView(bkgCardAndLogo, bkgParam);
		
		ImageView imageCard = new ImageView(this);
		imageCard.setId(41007);
		
		if(cardInfo.isDefault == 1){
			imageCard.setImageBitmap(defaultCard);
		}else{
			imageCard.setImageBitmap(card);
		}
		
		LayoutParams imageParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageParam.width = cardWidth;
		imageParam.height = cardHeight;
		// For RelativeLayout rules that take no anchor, such as CENTER_HORIZONTAL and
		// ALIGN_PARENT_TOP, any non-zero subject counts as true, so passing 41017 only switches
		// the rule on.
		imageParam.addRule(RelativeLayout.CENTER_HORIZONTAL, 41017);
		imageParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, 41017);
		bkgCardAndLogo.addView(imageCard, imageParam);
		
		ImageView cardTypeLogo = new ImageView(this);
		// Any cardType other than 1, including unexpected values, shows the MASTER logo.
		if(cardInfo.cardType == 1){
			cardTypeLogo.setImageBitmap(cardTypeVISA);
		}else{
			cardTypeLogo.setImageBitmap(cardTypeMASTER);
		}
		
		LayoutParams cardTypeLogoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cardTypeLogoParams.width = cardTypeWidth;
		cardTypeLogoParams.height = cardTypeHeight;
		cardTypeLogoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 41017);
		cardTypeLogoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 41017);
		cardTypeLogoParams.setMargins(0, getIntPixel(20), getIntPixel(32), 0);
		bkgCardAndLogo.addView(cardTypeLogo, cardTypeLogoParams);
		
		TextView mask = new TextView(context);
		mask.setGravity(Gravity.CENTER_VERTICAL);
		mask.setId(41014);
		// Fixed prefix drawn before the card number; the number's view is placed RIGHT_OF this one
		// (id 41014) so the two read as a single line.
		mask.setText("**** **** **** ");
		mask.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
		LayoutParams maskParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		maskParam.setMargins(getIntPixel(28), getIntPixel(62), 0, 0);
		bkgCardAndLogo.addView(mask, maskParam);
		
		TextView cardNumber = new TextView(context);
		cardNumber.setGravity(Gravity.CENTER_VERTICAL);
		cardNumber.setText(cardInfo.cardNumber);
		cardNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
		LayoutParams cardNumberParam = UiHelper.createParamsWithRule(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, RelativeLayout.RIGHT_OF, 41014);
		cardNumberParam.setMargins(0, getIntPixel(57), 0, 0);
		bkgCardAndLogo.addView(cardNumber, cardNumberParam);
		
		TextView expirationDate = new TextView(context);
		expirationDate.setGravity(Gravity.CENTER_VERTICAL);
		expirationDate.setId(41015);
		expirationDate.setText(R.string.exp_date);
		expirationDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		LayoutParams expirationDateParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// ALIGN_BOTTOM 41007 pins the label to the card image's bottom edge. Bottom margins of 50
		// here and 20 for the date number stack the label above the number.
		expirationDateParam.addRule(RelativeLayout.ALIGN_BOTTOM, 41007);
		expirationDateParam.setMargins(getIntPixel(28), 0, 0, getIntPixel(50));
		bkgCardAndLogo.addView(expirationDate, expirationDateParam);
		
		TextView expirationDateNumber = new TextView(context);
		expirationDateNumber.setGravity(Gravity.CENTER_VERTICAL);
		expirationDateNumber.setId(41016);
		expirationDateNumber.setText(cardInfo.getExpDate());
		expirationDateNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		LayoutParams expirationDateNumberParam = UiHelper.createParamsWithRule(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_BOTTOM, 41007);
		expirationDateNumberParam.setMargins(getIntPixel(28), 0, 0, getIntPixel(20));
		bkgCardAndLogo.addView(expirationDateNumber, expirationDateNumberParam);
		
		int textColor = 0xFF868686;
		int expDateColor = 0xFFBAAF9D;
		
		// Default cards use one colour for mask, number and date. Other cards use textColor and
		// switch expDateColor to a second value before the label's colour is applied below.
		if(cardInfo.isDefault == 1){
			mask.setTextColor(0xFF877D6D);
			cardNumber.setTextColor(0xFF877D6D);
			expirationDateNumber.setTextColor(0xFF877D6D);
		}else{
			mask.setTextColor(textColor);
			cardNumber.setTextColor(textColor);
			expirationDateNumber.setTextColor(textColor);
			expDateColor = 0xFFB9B9B9;
		}
		expirationDate.setTextColor(expDateColor);
		
		setDefaultLayout = new RelativeLayout(this);
		setDefaultLayout.setId(41012);
		setDefaultLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping on a card that is already the default does nothing; otherwise
				// SetDefaultCardTask runs with this card's id.
				if(cardInfo.isDefault != 1){
					new SetDefaultCardTask(CardDetail.this).execute(cardInfo.cardId);
				}
			}
		});
		
		// The two buttons share the row under the card. Each is half the screen width less
		// getIntPixel(20), with that margin on its outer side. For example, with a 1080 px screen
		// and getIntPixel(20) equal to 20, each is 520 wide and 520 + 520 + 20 + 20 fills 1080.
		LayoutParams setDefaultLayoutParams = new LayoutParams((LiveEasyUtil.screenWidth / 2) - getIntPixel(20), LayoutParams.WRAP_CONTENT);
		setDefaultLayoutParams.addRule(RelativeLayout.BELOW, 41017);
		setDefaultLayoutParams.setMargins(getIntPixel(20), getIntPixel(20), 0, 0);
		layout.addView(setDefaultLayout, setDefaultLayoutParams);
		
		RelativeLayout deleteCardLayout = new RelativeLayout(this);
		deleteCardLayout.setId(41013);
		deleteCardLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDeleteDialog();
			}
		});
		
		LayoutParams deleteCardLayoutParams = new LayoutParams((LiveEasyUtil.screenWidth / 2) - getIntPixel(20), LayoutParams.WRAP_CONTENT);
		deleteCardLayoutParams.addRule(RelativeLayout.BELOW, 41017);
		// RIGHT_OF 41012 puts the delete button directly after the set-default button.
		deleteCardLayoutParams.addRule(RelativeLayout.RIGHT_OF, 41012);
		deleteCardLayoutParams.setMargins(0, getIntPixel(20), getIntPixel(20), 0);
		layout.addView(deleteCardLayout, deleteCardLayoutParams);
		
		setDefaultIcon = new ImageView(this);
		setDefaultIcon.setId(41010);
		
		// The icon starts in the on state only for the default card; toggleDefault changes it
		// later.
		if(cardInfo.isDefault == 1){
			setDefaultIcon.setImageBitmap(btnDefaultOn);
		}else{
			setDefaultIcon.setImageBitmap(btnDefaultOff);
		}
		
		LayoutParams setDefaultParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setDefaultParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 41012);
		setDefaultParams.addRule(RelativeLayout.CENTER_VERTICAL);
		setDefaultParams.setMargins(getIntPixel(10), 0, 0, 0);
		setDefaultLayout.addView(setDefaultIcon, setDefaultParams);
		
		setDefaultText = LiveEasyUtil.createTextViewWithSetup(this, context.getText(R.string.set_default),
				AppConfig.iconSizeLarge, 0xFF000000, Typeface.NORMAL);
		setDefaultText.setGravity(Gravity.CENTER_VERTICAL);
		setDefaultText.setId(41008);
		
		// Text width is half the screen less getIntPixel(70), and the text sits RIGHT_OF the icon
		// (id 41010) inside the same button.
		LayoutParams setDefaultTextParams = new LayoutParams((LiveEasyUtil.screenWidth / 2) - getIntPixel(70), LayoutParams.WRAP_CONTENT);
		setDefaultTextParams.addRule(RelativeLayout.RIGHT_OF, 41010);
		setDefaultTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		setDefaultTextParams.setMargins(getIntPixel(10), 0, 0, 0);
		setDefaultLayout.addView(setDefaultText, setDefaultTextParams);
		
		ImageView deleteCardImage = new ImageView(this);
		deleteCardImage.setImageBitmap(btnDelete);
		deleteCardImage.setId(41011);
		LayoutParams deleteCardImageParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		deleteCardImageParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 41013);
		deleteCardImageParam.addRule(RelativeLayout.CENTER_VERTICAL);
		deleteCardImageParam.setMargins(getIntPixel(10), 0, 0, 0);
		deleteCardLayout.addView(deleteCardImage, deleteCardImageParam);
		
		deleteCardText = LiveEasyUtil.createTextViewWithSetup(this, context.getText(R.string.delete_card),
				AppConfig.iconSizeLarge, 0xFF000000, Typeface.NORMAL);
		deleteCardText.setGravity(Gravity.CENTER_VERTICAL);
		deleteCardText.setId(41009);
		
		LayoutParams deleteCardTextParams = new LayoutParams((LiveEasyUtil.screenWidth / 2) - getIntPixel(70), LayoutParams.WRAP_CONTENT);
		deleteCardTextParams.addRule(RelativeLayout.RIGHT_OF, 41011);
		deleteCardTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		deleteCardTextParams.setMargins(getIntPixel(10), 0, 0, 0);
		deleteCardLayout.addView(deleteCardText, deleteCardTextParams);
		
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back();
				
			}
		});
	}
	
	/**
	 * The message repeats the masked prefix before the card number; Cancel only dismisses the
	 * dialog.
	 */
	public final void showDeleteDialog(){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage(getString(R.string.delete_card) + " **** **** **** " + cardInfo.cardNumber + " ?");
		alertDialogBuilder.setNegativeButton(getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//do nothing
				
			}
		});
		alertDialogBuilder.setPositiveButton(getString(R.string.CONFIRM), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The toast appears right after DeleteCardTask is started, without waiting for the
				// task's outcome.
				deleteCard();
				Toast.makeText(CardDetail.this, getString(R.string.delete_card_done), Toast.LENGTH_SHORT).show();
			}
		});
		alertDialogBuilder.show();
	}
	
	public final void deleteCard(){
		new DeleteCardTask(this).execute(cardInfo.cardId);
	}

	/**
	 * The tag is set to true just before the check, so every call takes the first branch: the icon
	 * switches to the on bitmap, cardInfo.isDefault becomes 1, and the tag ends as false.
	 */
	public void toggleDefault() {
		Bitmap btnDefaultOn = LiveEasyUtil.loadBitmap(this, R.drawable.btn_set_default_on);
		setDefaultLayout.setTag(true);
		if (setDefaultLayout.getTag().equals(true)) {
			setDefaultLayout.setTag(false);
			setDefaultIcon.setImageBitmap(btnDefaultOn);
			cardInfo.isDefault = 1;
		} else {
			setDefaultLayout.getTag().equals(false);
		}
	}

	public void openMyWallet() {
		// FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing MyWallet. finish is not
		// called here, so this screen closes only if it sits above that MyWallet.
		Intent i = new Intent(context, MyWallet.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	
	@Override
	public void reloadLang() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{ 
	    // The back key is consumed and handled by back() rather than by the default behaviour.
	    if (keyCode == KeyEvent.KEYCODE_BACK) 
	    { 
	    	back();
	    	return true;
	    } 
		return super.onKeyDown(keyCode, event); 
	}

}
