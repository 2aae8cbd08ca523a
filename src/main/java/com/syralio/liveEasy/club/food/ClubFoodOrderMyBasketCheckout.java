/*
 * Shows the checkout screen for a club food order, collects the customer's title, name, contact
 * number and remark, and submits the order. The order arrives as JSON in the launching intent,
 * along with a discount percentage. onCreate builds every view: a fixed title bar, a bottom "next"
 * bar, and a scroll view holding a basket summary panel and a preference form. The three title
 * radio images keep their selected state in step with their on/off bitmaps through
 * updateTitleIcons, and the next handler reads that state. When the form is valid, the handler
 * copies the form values into the order, attaches the basket rows read from BasketDao, and starts
 * ClubFoodOrderSubmitTask.
 */
package com.syralio.liveEasy.club.food;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.club.food.object.ClubFoodOrderDaoObject;
import com.syralio.liveEasy.club.food.object.ClubFoodOrderOrder;
import com.syralio.liveEasy.club.food.object.ClubFoodOrderOrderCategory;
import com.syralio.liveEasy.club.food.object.ClubFoodOrderOrderItem;

import java.util.ArrayList;

import unnamed.BasketDao;
import unnamed.AppConfig;
import unnamed.Util;
import unnamed.CheckoutClickListener;
import unnamed.MrsClickListener;
import unnamed.LoginSession;
import unnamed.MsClickListener;
import unnamed.ErrorOkListener;
import unnamed.ClubFoodOrderSubmitTask;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;
import com.google.gson.Gson;

public class ClubFoodOrderMyBasketCheckout extends LoginBase
{
	/**
	 * Holds the basket panel (id 8803) and the preference panel, which is placed below it; it is
	 * the only child of scrollView, so the whole form scrolls between the title bar and the next
	 * bar.
	 */
	public RelativeLayout scrollContent;
	public ScrollView scrollView;
	/**
	 * Each image's isSelected() flag is what the next handler reads to pick the order title, and
	 * its bitmap is only the visual; updateTitleIcons changes both together so they agree.
	 */
	public ImageView mrRadio, msRadio, mrsRadio;
	
	public Bitmap radioOffBitmap, radioOnBitmap;
	
	public TextView nextButton, nameLabel, contactLabel;
	
	public EditText nameInput, contactInput, remarkInput;
	
	/**
	 * Parsed from the intent in onCreate; the next handler later writes the session id, title,
	 * name, mobile, remark and category list into it before handing it to the submit task.
	 */
	public ClubFoodOrderOrder order;
	/**
	 * Read from the intent with a default of 0; it adds a percent-off line to the pick-up text
	 * only when above 0, and it is always passed on to the submit task.
	 */
	public int discountPercent;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// These inherited fields are set before super.onCreate, so they are already in place when
		// the base onCreate runs.
		this.needRediectMain = true;
		this.isLogin = false;
		this.isMain = false;
		this.isClubFoodOrder = true;
		this.titleStr = this.getString(R.string.club_food_ordering);
		this.btnBackClass = null;
		super.onCreate(savedInstanceState);
		
		this.getIntPixel(35);
		
		Intent intent = this.getIntent();
		String orderJson = intent.getStringExtra("orderJson");
		this.order = new ClubFoodOrderOrder();
		Gson parser = new Gson();
		// The instance created just above is replaced here by the object Gson builds from the
		// "orderJson" extra.
		this.order = parser.fromJson(orderJson, ClubFoodOrderOrder.class);
		this.discountPercent = intent.getIntExtra("discountPercent", 0);
		
		//title
		TextView titleTextView = LiveEasyUtil.createTextViewWithSetup(this, this.getString(R.string.f_b_checkout), 
				AppConfig.fontSizeXLarge, Color.WHITE, Typeface.BOLD);
		titleTextView.setBackgroundColor(0xff8b7f8b);
		titleTextView.setGravity(Gravity.CENTER);
		titleTextView.setId(8801);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-padding*2, 
				btnH);
		// Anchors the title bar below the view with id 1004; the scroll view is then placed below
		// this bar through its id 8801.
		lp.addRule(RelativeLayout.BELOW, 1004);
		lp.setMargins(padding, padding, 0, 0);
		this.layout.addView(titleTextView, lp);
		
		//next button
		this.nextButton = LiveEasyUtil.createTextViewWithSetup(this, this.getString(R.string.next),
				AppConfig.fontSizeXLarge, Color.WHITE, Typeface.BOLD);
		this.nextButton.setGravity(Gravity.CENTER);
		this.nextButton.setBackgroundColor(0xff358cc5);
		this.nextButton.setId(8802);
		this.nextButton.setPadding(0, 0, 0, 0);
		
		// The arrow gets the same layout params as nextButton and is added after it, so it covers
		// the button exactly; the arrow is the view that receives the click, while the button only
		// provides the text and colour underneath.
		ImageView arrow = new ImageView(this);
		arrow.setBackground(new BitmapDrawable(getResources(), bmpArrow));
		arrow.setId(8802);
		arrow.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Disabled for the duration of validation and order building, then re-enabled at
				// the end of this handler on every path.
				nextButton.setEnabled(false);
				
				// Clears any red border left by an earlier failed attempt, so only the field that
				// fails this time is highlighted.
				LiveEasyUtil.setErrorBorder(nameInput, null, false);
				LiveEasyUtil.setErrorBorder(contactInput, null, false);
				
				boolean next = false;
				
				// A menu id of 0 or below is treated as a failed load: an error dialog is shown
				// and nothing is validated or sent.
				if (order.getMenuId() <= 0)
				{
					AlertDialog.Builder alert = new AlertDialog.Builder(context);
					alert.setCancelable(false);
					alert.setIcon(android.R.drawable.stat_notify_error);
					alert.setTitle(R.string.error);
					alert.setMessage(getString(R.string.msg_internet_error));
					alert.setPositiveButton(getText(R.string.ok), new ErrorOkListener(ClubFoodOrderMyBasketCheckout.this));
					alert.create().show();
				}
				else if (mrRadio.isSelected() || mrsRadio.isSelected() || msRadio.isSelected())
				{
					// Checks run in screen order (name first, then contact presence, then contact
					// format), and only the first failing field gets an alert, a red border and a
					// scroll to its label.
					if (UiHelper.isBlank(nameInput))
					{
						// A space is put between the two strings only in English, so other
						// languages join the "please input" prefix directly to the field name.
						alertWithNoTitle(getString(R.string.please_input) + (LiveEasyUtil.isEnglish()? " " : "") + 
								getString(R.string.name));
						LiveEasyUtil.setErrorBorder(nameInput, null, true);
						scrollView.scrollTo(0, nameLabel.getTop());
					}
					else if (UiHelper.isBlank(contactInput))
					{
						alertWithNoTitle(getString(R.string.please_input) + (LiveEasyUtil.isEnglish()? " " : "") + 
								getString(R.string.contact_no));
						LiveEasyUtil.setErrorBorder(contactInput, null, true);
						scrollView.scrollTo(0, contactLabel.getTop());
					}
					else if (UiHelper.isBlank(contactInput) || UiHelper.isValidDigitsNumber(contactInput))
					{
						next = true;
					}
					else
					{
						alertWithNoTitle(getString(R.string.please_input) + 
								(LiveEasyUtil.isEnglish()? " " : "") + getString(R.string.valid) +
								(LiveEasyUtil.isEnglish()? " " : "") + getString(R.string.contact_no));
						LiveEasyUtil.setErrorBorder(contactInput, null, true);
						scrollView.scrollTo(0, contactLabel.getTop());
					}
				}
				
				if (next)
				{
					// Starts at TYPE_MS and is overridden by mr or mrs if one of them is selected,
					// so ms is also the result whenever neither of those is selected.
					int title = ClubFoodOrderOrder.TYPE_MS;
					if (mrRadio.isSelected())
					{
						title = ClubFoodOrderOrder.TYPE_MR;
					}
					else if (mrsRadio.isSelected())
					{
						title = ClubFoodOrderOrder.TYPE_MRS;
					}
					
					order.setS_id(LoginSession.sessionId);
					order.setTitle(title);
					order.setName(nameInput.getText().toString());
					order.setRemark(remarkInput.getText().toString());
					order.setMobile(contactInput.getText().toString());
					
					// Each basket row becomes one category: its parent code is the category code,
					// its own code is the item code, and its qty is the count. For example, a row
					// with qty 2 and three set-meal choices becomes one category with count 2 and
					// three items.
					ArrayList<ClubFoodOrderOrderCategory> list = new ArrayList<ClubFoodOrderOrderCategory>();
					BasketDao bk = new BasketDao(ClubFoodOrderMyBasketCheckout.this, 
						LiveEasyUtil.getBasketId(ClubFoodOrderMyBasketCheckout.this));
					
					for (ClubFoodOrderDaoObject object : bk.getBasketItems())
					{
						ClubFoodOrderOrderCategory category = new ClubFoodOrderOrderCategory();
						category.setCatCode(object.getParentCode());
						category.setCatItemCode(object.getCode());
						category.setCount(object.getQty());
						
						ArrayList<ClubFoodOrderOrderItem> setMealItems = new ArrayList<ClubFoodOrderOrderItem>();
						
						// Set-meal choices are looked up by the basket row's id, and each becomes
						// an item whose count is fixed at 1, whatever the parent row's qty.
						for (ClubFoodOrderDaoObject setMealItem : bk.getSetMealItems(object.getId()))
						{
							ClubFoodOrderOrderItem orderItem = new ClubFoodOrderOrderItem();
							orderItem.setListItemCode(setMealItem.getParentCode());
							orderItem.setItemCode(setMealItem.getCode());
							orderItem.setCount(1);
							
							setMealItems.add(orderItem);
						}
						
						category.setItemList(setMealItems);
						
						list.add(category);
					}
					
					// Closed only after both getBasketItems and every getSetMealItems call for the
					// loop above have returned.
					bk.database.close();
					
					order.setCategoryList(list);
					
					// Hands the completed order and the discount percentage to the submit task;
					// the rest of the submission happens in that task.
					new ClubFoodOrderSubmitTask(ClubFoodOrderMyBasketCheckout.this, order, 
						discountPercent).execute();
				}
				
				// Runs right after execute() returns, so the button is usable again even while the
				// submit task is still working.
				nextButton.setEnabled(true);
			}
		});
		
		lp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-padding*2, btnH);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.leftMargin = padding;
		lp.bottomMargin = padding*2;
		this.layout.addView(this.nextButton, lp);
		// Both views share one LayoutParams object, so the arrow sits exactly over the button at
		// the bottom of the parent.
		this.layout.addView(arrow, lp);
		
		this.scrollContent = new RelativeLayout(this);
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
			RelativeLayout.LayoutParams.MATCH_PARENT);
		
		this.scrollView = new ScrollView(this);
		this.scrollView.setBackgroundColor(Color.WHITE);
		this.scrollView.addView(this.scrollContent, lp);
		lp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-padding*2, 
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, 8801);
		// Both nextButton and arrow carry id 8802 and share the same position, so either one
		// resolves to the bottom bar, and the scroll view fills the space between the title bar
		// and the bottom bar.
		lp.addRule(RelativeLayout.ABOVE, 8802);
		lp.leftMargin = lp.bottomMargin = padding;
		
		this.layout.addView(this.scrollView, lp);
		
		//my basket
		RelativeLayout basket = new RelativeLayout(this);
		basket.setBackgroundColor(0xffe2dbe2);
		basket.setId(8803);
		basket.setPadding(padding*2, padding*2, padding*2, padding*2);
		
		TextView prepTitleLabel = LiveEasyUtil.createTextViewWithSetup(this, 
				this.getString(R.string.f_b_preparation_time) + ":", AppConfig.fontSizeXLarge, 0xff5e525e, Typeface.BOLD);
		prepTitleLabel.setId(5001);
		lp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-padding*2, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		basket.addView(prepTitleLabel, lp);
		
		TextView minTimeLabel = LiveEasyUtil.createTextViewWithSetup(this, 
				this.getString(R.string.f_b_min_time).replace("%s", "30"), AppConfig.fontSizeLarge, 0xff5e525e, Typeface.BOLD);
		minTimeLabel.setId(5002);
		lp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-padding*2, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.BELOW, 5001);
		basket.addView(minTimeLabel, lp);
		
		TextView deliveryLabel = LiveEasyUtil.createTextViewWithSetup(this, "", 
				AppConfig.fontSizeLarge, 0xff5e525e, Typeface.BOLD);
		deliveryLabel.setId(5003);
		lp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-padding*2, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.BELOW, 5002);
		lp.topMargin = padding*2;
		lp.bottomMargin = padding*3;
		basket.addView(deliveryLabel, lp);
		
		// Delivery orders show the delivery string followed by the session's property name in
		// parentheses; all other delivery types show the pick-up text.
		if (this.order.getDeliveryType() == ClubFoodOrderOrder.TYPE_DELIVERY)
		{
			String left = this.getString(R.string.f_b_delivery_to);
			String right = " (" + LoginSession.getPropertyName() + ")";
			String result = UiHelper.concat(left, right);
			SpannableString spString = new SpannableString(result);
			
			// Span to set text color to some RGB value
			ForegroundColorSpan fcsRGB = new ForegroundColorSpan(0xff8b7f8b);
			// The grey span runs from left.length() to the end of result, so it colours everything
			// after the first left.length() characters, which is the parenthesised property name
			// when concat puts left first.
			spString.setSpan(fcsRGB, left.length(), result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			deliveryLabel.setText(spString);
		}
		else
		{
			String left = this.getString(R.string.f_b_pick_up);
			if (this.discountPercent > 0)
			{
				// For example, a discount of 10 turns the text into the pick-up string, a line
				// break, then "(10" followed by the f_b_percent_off text and ")".
				left = UiHelper.buildString(left, "\n(").append(
					String.valueOf(discountPercent)).append(this.getString(R.string.f_b_percent_off)).append(")")
					.toString();
			}
			deliveryLabel.setText(left);
		}
		
		// Built once from order.getTotalPrice() when the screen opens; nothing in this class
		// updates it later.
		TextView totalLabel = LiveEasyUtil.createTextViewWithSetup(this, this.getString(R.string.f_b_total) + " " + 
				this.getString(R.string.f_b_basket_price_unit) + " " + String.valueOf(this.order.getTotalPrice()), 
				AppConfig.fontSizeXLarge, 0xff5e525e, Typeface.BOLD);
		// Kept to one right-aligned line, so a long localised prefix or a large total is cut off
		// with an ellipsis instead of wrapping.
		totalLabel.setEllipsize(TextUtils.TruncateAt.END);
		totalLabel.setMaxLines(1);
		totalLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		lp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-padding*2,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.BELOW, 5003);
		basket.addView(totalLabel, lp);
		
		lp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-padding*2,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = padding;
		this.scrollContent.addView(basket, lp);
		
		this.radioOffBitmap = Util.decodeRawResource(this, R.drawable.radio_btn_1);
		this.radioOnBitmap = Util.decodeRawResource(this, R.drawable.radio_btn_2);
		
		// Radio images are drawn at 1.5 times their scaled bitmap size; the multiply comes before
		// the integer divide, so a scaled height of 25 gives 75/2 = 37.
		int radioH = LiveEasyUtil.heightToPx(this.radioOffBitmap.getHeight()) * 3/2;
		int radioW = LiveEasyUtil.widthTo640Px(this.radioOffBitmap.getWidth()) * 3/2;
		int inputH = this.getIntPixel(35);
		
		int textColor = 0xff5e525e;
		int greyColor = 0xff8b7f8b;
		
		//preference
		RelativeLayout preference = new RelativeLayout(this);
		preference.setBackgroundColor(0xffe2dbe2);
		preference.setPadding(padding*2, padding*2, padding*2, padding*2);
		
		TextView titleLabel = LiveEasyUtil.createTextViewWithSetup(this, 
				this.getString(R.string.title), AppConfig.fontSizeLarge, greyColor, Typeface.BOLD);
		titleLabel.setGravity(Gravity.CENTER_VERTICAL);
		titleLabel.setId(4203);
		preference.addView(titleLabel, 
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		this.mrRadio = new ImageView(this);
		this.mrRadio.setImageBitmap(this.radioOnBitmap);
		this.mrRadio.setId(4207);
		// mr starts both with the on bitmap and selected, so a fresh form already passes the title
		// check in the next handler.
		this.mrRadio.setSelected(true);
		
		this.mrRadio.setOnClickListener(new CheckoutClickListener(this));
		
		lp = new RelativeLayout.LayoutParams(radioW, radioH);
		lp.addRule(RelativeLayout.BELOW, 4203);
		lp.topMargin = padding;
		preference.addView(this.mrRadio, lp);
		
		TextView mrText = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.mr), AppConfig.fontSizeLarge, textColor, Typeface.BOLD);
		mrText.setGravity(Gravity.CENTER_VERTICAL);
		mrText.setId(4204);
		
		lp = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT, radioH, RelativeLayout.BELOW, 4203);
		lp.addRule(RelativeLayout.RIGHT_OF, 4207);
		lp.topMargin = padding;
		preference.addView(mrText, lp);
		
		this.mrsRadio = new ImageView(this);
		this.mrsRadio.setImageBitmap(this.radioOffBitmap);
		this.mrsRadio.setId(4208);
		this.mrsRadio.setSelected(false);
		
		this.mrsRadio.setOnClickListener(new MrsClickListener(this));
		
		lp = new RelativeLayout.LayoutParams(radioW, radioH);
		lp.addRule(RelativeLayout.BELOW, 4203);
		// The radios and labels are chained left to right by RIGHT_OF ids (4207, 4204, 4208, 4205,
		// 4209, 4206), so inserting or reordering one means updating the id its right-hand
		// neighbour refers to.
		lp.addRule(RelativeLayout.RIGHT_OF, 4204);
		lp.leftMargin = padding*2;
		lp.topMargin = padding;
		preference.addView(this.mrsRadio, lp);
		
		// The on-screen order is mr, mrs, ms.
		TextView mrsText = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.mrs), AppConfig.fontSizeLarge, textColor, Typeface.BOLD);
		mrsText.setGravity(Gravity.CENTER_VERTICAL);
		mrsText.setId(4205);

		lp = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT, radioH, RelativeLayout.BELOW, 4203);
		lp.addRule(RelativeLayout.RIGHT_OF, 4208);
		lp.leftMargin = padding;
		lp.topMargin = padding;
		preference.addView(mrsText, lp);
		
		this.msRadio = new ImageView(this);
		this.msRadio.setImageBitmap(this.radioOffBitmap);
		this.msRadio.setId(4209);
		this.msRadio.setSelected(false);
		
		this.msRadio.setOnClickListener(new MsClickListener(this));
		
		lp = new RelativeLayout.LayoutParams(radioW, radioH);
		lp.addRule(RelativeLayout.BELOW, 4203);
		lp.addRule(RelativeLayout.RIGHT_OF, 4205);
		lp.leftMargin = padding*2;
		lp.topMargin = padding;
		preference.addView(this.msRadio, lp);

		TextView msText = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.ms), AppConfig.fontSizeLarge, textColor, Typeface.BOLD);
		msText.setGravity(Gravity.CENTER_VERTICAL);
		msText.setId(4206);
		
		lp = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT, radioH, RelativeLayout.BELOW, 4203);
		lp.addRule(RelativeLayout.RIGHT_OF, 4209);
		lp.leftMargin = padding;
		lp.topMargin = padding;
		preference.addView(msText, lp);
		
		this.nameLabel = LiveEasyUtil.createTextViewWithSetup(this, 
			this.getString(R.string.name), AppConfig.fontSizeLarge, greyColor, Typeface.BOLD);
		this.nameLabel.setGravity(Gravity.CENTER_VERTICAL);

		lp = UiHelper.setIdAndCreateParams(this.nameLabel, 4210, 
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Placed below the mr radio (4207), which shares the row's top margin and height, so the
		// name section starts under the whole title row.
		lp.addRule(RelativeLayout.BELOW, 4207);
		lp.topMargin = padding*2;
		preference.addView(this.nameLabel, lp);
		
		this.nameInput = LiveEasyUtil.createEditText(this, null, AppConfig.fontSizeLarge, textColor, 0);
		this.nameInput.setId(4215);
		this.nameInput.setBackgroundColor(Color.WHITE);
		this.nameInput.setTypeface(null, Typeface.NORMAL);
		this.nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
		this.nameInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		this.nameInput.setPadding(padding*2, 0, padding*2, 0);
		this.nameInput.setBackgroundResource(R.drawable.round_border);
		this.nameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		// The name is capped at 30 characters while typing, so it never exceeds that length when
		// it is copied into the order.
		this.nameInput.setFilters(new InputFilter[] {
			new InputFilter.LengthFilter(30)
		});
		
		lp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-padding*4,
				inputH);
		lp.addRule(RelativeLayout.BELOW, 4210);
		lp.topMargin = padding;
		preference.addView(nameInput, lp);
		
		//contact
		this.contactLabel = LiveEasyUtil.createTextViewWithSetup(this, 
			this.getString(R.string.contact_no), AppConfig.fontSizeLarge, greyColor, Typeface.BOLD);
		this.contactLabel.setGravity(Gravity.CENTER_VERTICAL);

		lp = UiHelper.setIdAndCreateParams(this.contactLabel, 4212, 
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.BELOW, 4215);
		lp.topMargin = padding*2;
		preference.addView(this.contactLabel, lp);
		
		this.contactInput = LiveEasyUtil.createEditText(this, null, AppConfig.fontSizeLarge, textColor, 0);
		this.contactInput.setId(4217);
		this.contactInput.setBackgroundColor(Color.WHITE);
		this.contactInput.setTypeface(null, Typeface.NORMAL);
		// A numeric keyboard and a length cap of 11 digits when LiveEasyUtil.isSpecialSite() is
		// true, 8 otherwise; the next handler still checks the contact format separately.
		this.contactInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		this.contactInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		this.contactInput.setPadding(padding*2, 0, padding*2, 0);
		this.contactInput.setBackgroundResource(R.drawable.round_border);
		this.contactInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		this.contactInput.setFilters(new InputFilter[] {
			new InputFilter.LengthFilter(LiveEasyUtil.isSpecialSite()? 11 : 8)
		});
		
		lp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-padding*4,
				inputH);
		lp.addRule(RelativeLayout.BELOW, 4212);
		lp.topMargin = padding;
		preference.addView(contactInput, lp);
		
		//remarks
		TextView remarkLabel = LiveEasyUtil.createTextViewWithSetup(this, 
			this.getString(R.string.facility_remarks), AppConfig.fontSizeLarge, greyColor, Typeface.BOLD);
		remarkLabel.setGravity(Gravity.CENTER_VERTICAL);
		remarkLabel.setId(4211);
		lp = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.BELOW, 4217);
		lp.topMargin = padding*2;
		preference.addView(remarkLabel, lp);
		
		this.remarkInput = LiveEasyUtil.createEditText(this, null, AppConfig.fontSizeLarge, textColor, 0);
		this.remarkInput.setId(4216);
		this.remarkInput.setBackgroundColor(Color.WHITE);
		this.remarkInput.setTypeface(null, Typeface.NORMAL);
		this.remarkInput.setGravity(Gravity.LEFT | Gravity.TOP);
		this.remarkInput.setPadding(padding*2, padding*2, padding*2, padding*2);
		this.remarkInput.setBackgroundResource(R.drawable.round_border);
		this.remarkInput.setHintTextColor(Color.LTGRAY);
		// The remark field has no input type set here, allows up to 20 lines, is twice the height
		// of the single-line fields, and is capped at 100 characters.
		this.remarkInput.setMaxLines(20);
		this.remarkInput.setFilters(new InputFilter[] {
			new InputFilter.LengthFilter(100)
		});
		
		lp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-padding*4,
				inputH*2);
		lp.addRule(RelativeLayout.BELOW, 4211);
		lp.topMargin = padding;
		preference.addView(this.remarkInput, lp);
		
		lp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-padding*2,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Placed below the basket panel (8803), so the scroll content reads: basket summary, then
		// the customer form.
		lp.addRule(RelativeLayout.BELOW, 8803);
		lp.bottomMargin = padding;
		this.scrollContent.addView(preference, lp);
		
		//touching the background hides the keyboard
		this.layout.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				InputMethodManager imm = (InputMethodManager)contextForInput(ClubFoodOrderMyBasketCheckout.this).
						getSystemService(Activity.INPUT_METHOD_SERVICE);
				if (imm.isAcceptingText())
				{
					if (((Activity)context).getWindow().getCurrentFocus() != null)
					{
						UiHelper.hideKeyboard((Activity)context, imm, 0);
					}
				}
				// Returns false, so the touch is not consumed and normal handling of the event
				// continues after the keyboard is hidden.
				return false;
			}
		});
		
		// Applies the same keyboard hiding to touches that land on the scroll content.
		this.scrollContent.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				InputMethodManager imm = (InputMethodManager)contextForTouch(ClubFoodOrderMyBasketCheckout.this).
						getSystemService(Activity.INPUT_METHOD_SERVICE);
				if (imm.isAcceptingText())
				{
					if (((Activity)context).getWindow().getCurrentFocus() != null)
					{
						UiHelper.hideKeyboard((Activity)context, imm, 0);
					}
				}
				return false;
			}
		});
	}
	
	/**
	 * Static accessors like this one return the activity's context field, so code holding only the
	 * checkout instance can reach it.
	 */
	public static Context contextForInput(ClubFoodOrderMyBasketCheckout checkout)
	{
		return checkout.context;
	}
	
	/**
	 * Static entry point that forwards a title code to updateTitleIcons on the given checkout.
	 */
	public static void selectTitle(ClubFoodOrderMyBasketCheckout checkout, int title)
	{
		checkout.updateTitleIcons(title);
	}
	
	public static Context contextForTouch(ClubFoodOrderMyBasketCheckout checkout)
	{
		return checkout.context;
	}
	
	public static Context contextForListener(ClubFoodOrderMyBasketCheckout checkout)
	{
		return checkout.context;
	}
	
	/**
	 * Code 1 selects mr, 2 selects mrs and 3 selects ms; each case turns the others off so that at
	 * most one radio is selected. Any other code returns without changing anything.
	 */
	public final void updateTitleIcons(int title)
	{
		switch (title)
		{
			case 1:
			{
				this.mrRadio.setImageBitmap(this.radioOnBitmap);
				this.mrRadio.setSelected(true);
				this.mrsRadio.setImageBitmap(this.radioOffBitmap);
				this.mrsRadio.setSelected(false);
				break;
			}
			case 2:
			{
				this.mrRadio.setImageBitmap(this.radioOffBitmap);
				this.mrRadio.setSelected(false);
				this.mrsRadio.setImageBitmap(this.radioOnBitmap);
				this.mrsRadio.setSelected(true);
				break;
			}
			case 3:
			{
				this.mrRadio.setImageBitmap(this.radioOffBitmap);
				this.mrRadio.setSelected(false);
				this.mrsRadio.setImageBitmap(this.radioOffBitmap);
				this.mrsRadio.setSelected(false);
				this.msRadio.setImageBitmap(this.radioOnBitmap);
				this.msRadio.setSelected(true);
				// Returns directly because this case has already set all three radios, so the ms
				// reset after the switch is skipped.
				return;
			}
			default:
				return;
		}
		
		// Reached only from cases 1 and 2, which leave ms untouched inside the switch, so it is
		// turned off here.
		this.msRadio.setImageBitmap(this.radioOffBitmap);
		this.msRadio.setSelected(false);
	}
	
	@Override
	public void reloadLang()
	{
		// Only the inherited title text is refreshed with the current language's string; the other
		// labels on this screen keep the text they were given in onCreate.
		this.txtTitle.setText(this.getString(R.string.club_food_ordering));
	}
}
