/*
 * Builds the club food ordering home screen. It shows three image buttons with text labels laid
 * over them (points to note, history, my order), a badge with the count of open orders, a
 * pre-order panel with today's delivery date, and a next bar. onCreate builds the layout and opens
 * the points-to-note page once. reloadLang resets the title and starts OrderListTask with the
 * session id; the task reports back through onOrderListLoaded, which stores orderList and updates
 * the badge. The history and my-order options pass orderList to their screens as a JSON string
 * extra. The next arrow starts a new basket and moves on to the menu screen.
 */
package com.syralio.liveEasy.club.food;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.club.food.object.ClubFoodOrderOrderJson;
import com.syralio.liveEasy.main.Main;
import com.syralio.liveEasy.widget.WebInfoWidget;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.AppConfig;
import unnamed.BasketDao;
import unnamed.ClubFoodOrderCallback;
import com.google.gson.Gson;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.OrderListTask;
import unnamed.UiHelper;

public class ClubFoodOrderMain extends LoginBase implements ClubFoodOrderCallback
{
	/**
	 * Set after the points-to-note page is opened in onCreate, so each new instance of this screen
	 * opens that page once.
	 */
	public boolean			noteShown = false;
	/**
	 * orderCountText and badgeIcon start hidden in onCreate and are shown only by
	 * onOrderListLoaded.
	 */
	public TextView		orderCountText;
	public ImageView		badgeIcon;
	
	public String			sessionId;
	/**
	 * Stays null until OrderListTask calls onOrderListLoaded; options 2 and 3 serialize whatever
	 * it holds at click time.
	 */
	public ArrayList<ClubFoodOrderOrderJson>	orderList;
	
	/**
	 * Shared by the image buttons and their label views: 1 opens points to note, 2 opens history,
	 * 3 opens my order, and any other code does nothing.
	 */
	public void openOption(int vId)
	{
		Intent intent = null;
		
		switch(vId)
		{
		case 1:
			WebInfoWidget wi = new WebInfoWidget(ClubFoodOrderMain.this);
			// The page key is the lowercased site code plus a fixed suffix, so site code "ABC"
			// gives "abc_f&b_points_to_note". Both values are static fields set on WebInfoWidget
			// before buildLayout attaches the widget to this screen's layout.
			WebInfoWidget.baseUrl = LoginSession.liveEasySiteCode.toLowerCase()+"_f&b_points_to_note";
			WebInfoWidget.title = getString(R.string.points_to_note); // Points to note
			wi.buildLayout(this.layout);
			break;
		case 2:
			intent = new Intent(this.context, ClubFoodOrderHistory.class);
			Gson parser = new Gson();
			// The whole list goes across as one JSON string; if the order list has not loaded yet,
			// Gson writes the text "null".
			intent.putExtra("orderListJson", parser.toJson(this.orderList));
			startActivity(intent);
			break;
		case 3:
			intent = new Intent(this.context, ClubFoodOrderMyOrder.class);
			// convert orderList json to string for carrying all orders
			Gson parser2 = new Gson();
			intent.putExtra("orderListJson", parser2.toJson(this.orderList));
			startActivity(intent);
			break;
		default:
		}
	}
	
	@Override
	public void reloadLang()
	{
		txtTitle.setText(getString(R.string.club_food_ordering));
		
		// This activity is passed as both context and callback, so the loaded list comes back
		// through onOrderListLoaded.
		this.sessionId = LoginSession.sessionId;
		OrderListTask orderListtask = new OrderListTask(ClubFoodOrderMain.this, ClubFoodOrderMain.this);
		orderListtask.execute(new String[] {this.sessionId});
	}
	
	@Override
	public void onOrderListLoaded(ArrayList<ClubFoodOrderOrderJson> orderListResult)
	{
		// The result is kept as given, and the loop needs a non-null list because a for-each over
		// null throws.
		this.orderList = orderListResult;
		
		int openedOrderCount = 0;
		for (ClubFoodOrderOrderJson anOrder : orderListResult)
		{
			// Only temp and pending orders count as open; for statuses temp, pending and one
			// other, the badge shows 2.
			if (anOrder.getStatus() == ClubFoodOrderOrderJson.STATUS_TEMP || anOrder.getStatus() == ClubFoodOrderOrderJson.STATUS_PENDING)
			{
				openedOrderCount++;
			}
		}
		// A count of zero changes nothing, so the badge stays hidden from onCreate, or keeps an
		// older number if an earlier load showed it.
		if(openedOrderCount>0)
		{
			// show badge & number icon if has order
			badgeIcon.setVisibility(View.VISIBLE);
			orderCountText.setVisibility(View.VISIBLE);
			
			// show number of opened orders
			orderCountText.setText(Integer.toString(openedOrderCount));
		}
		
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// These inherited fields are assigned before super.onCreate, so anything the base onCreate
		// reads from them sees these values.
		isLogin = false;
		isMain = false;
		titleStr = getString(R.string.club_food_ordering);
		btnBackClass = Main.class;
		
    	super.onCreate(savedInstanceState);
    	
    	// load resource
    	// icons
		Bitmap cubeBlueBmp = LiveEasyUtil.loadBitmap(this.context,R.drawable.bkg_number_of_records);
    	// The badge image's scaled size sizes both the badge and the count text placed over it.
    	int iconWidth = LiveEasyUtil.widthTo640Px(cubeBlueBmp.getWidth());
		int iconHeight = LiveEasyUtil.heightToPx(cubeBlueBmp.getHeight());
    	
    	Bitmap btnHistoryBmp = LiveEasyUtil.loadBitmap(this,R.drawable.club_food_btn_history);
    	Bitmap btnPointsBmp = LiveEasyUtil.loadBitmap(this,R.drawable.club_food_btn_points);
    	Bitmap myOrderBtnBmp = LiveEasyUtil.loadBitmap(this,R.drawable.club_food_btn_myorder);
    	Bitmap myOrderPanelBmp = LiveEasyUtil.loadBitmap(this,R.drawable.club_food_bkg_myorder_main);
    	
    	// All three buttons are assumed to share the history bitmap's size, since btnW and btnH
    	// size each of them.
    	int btnW = LiveEasyUtil.widthTo640Px(btnHistoryBmp.getWidth()); // width of the button
		int btnH = LiveEasyUtil.heightToPx(btnHistoryBmp.getHeight()); // height of the button
		
		int backW = LiveEasyUtil.widthTo640Px(myOrderPanelBmp.getWidth());
		int backH = LiveEasyUtil.heightToPx(myOrderPanelBmp.getHeight());
		
		ImageView iconPointsNote = new ImageView(this);
		iconPointsNote.setBackground(new BitmapDrawable(getResources(), btnPointsBmp));
		iconPointsNote.setId(5602);
		
		// icon
		iconPointsNote.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				openOption(1);
			}
		});
		
		// The three buttons sit in one row below view 1004, aligned left, centre and right, each
		// with a text label laid over it.
		RelativeLayout.LayoutParams rlpIconPointsNote = UiHelper.createParamsWithRule(btnW, btnH, RelativeLayout.BELOW, 1004);
		rlpIconPointsNote.setMargins(this.padding,this.padding,0,0);
		rlpIconPointsNote.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		this.layout.addView(iconPointsNote, rlpIconPointsNote);
		
		TextView btnPointsNote = LiveEasyUtil.createTextView(this, getString(R.string.points_to_note), AppConfig.fontSizeLarge,-1,Typeface.BOLD);
		btnPointsNote.setGravity(Gravity.CENTER);
		btnPointsNote.setEllipsize(TextUtils.TruncateAt.END);
		
		btnPointsNote.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				openOption(1);
			}
		});
		
		// The label covers the lower two-fifths of the button; with btnH of 200, the label is 80
		// high and starts 120 below the button's top.
		int labelH = btnH * 2 / 5; // the title
		RelativeLayout.LayoutParams lpTvPointsNote = new RelativeLayout.LayoutParams(btnW-2*this.padding, labelH);
		lpTvPointsNote.addRule(RelativeLayout.BELOW, 1004);
		// The left margin of twice the padding and the width of btnW minus twice the padding inset
		// the label by one padding on each side of the button.
		lpTvPointsNote.setMargins(this.padding*2,this.padding+btnH*3/5,0,0);
		lpTvPointsNote.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		this.layout.addView(btnPointsNote, lpTvPointsNote);
		
		ImageView iconHistory = new ImageView(this);
		iconHistory.setBackground(new BitmapDrawable(getResources(), btnHistoryBmp));
		iconHistory.setId(5601);
		
		// icon
		iconHistory.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				openOption(2);
			}
		});
		
		RelativeLayout.LayoutParams rlpIconHistory = UiHelper.createParamsWithRule(btnW, btnH, RelativeLayout.BELOW, 1004);
		rlpIconHistory.setMargins(0,this.padding,0,0);
		rlpIconHistory.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.layout.addView(iconHistory, rlpIconHistory);
		
		TextView btnAllHistory = LiveEasyUtil.createTextView(this, getString(R.string.f_b_history), AppConfig.fontSizeLarge,-1,Typeface.BOLD);
		btnAllHistory.setGravity(Gravity.CENTER);
		btnAllHistory.setEllipsize(TextUtils.TruncateAt.END);
		
		btnAllHistory.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				openOption(2);
			}
		});
		
		RelativeLayout.LayoutParams lpTvHistory = new RelativeLayout.LayoutParams(btnW-2*this.padding, labelH);
		lpTvHistory.addRule(RelativeLayout.BELOW, 1004);
		// Centred like its button, with the same inset width, so it lines up with the history
		// button's lower part.
		lpTvHistory.setMargins(0,btnH*3/5+this.padding,0,0);
		lpTvHistory.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.layout.addView(btnAllHistory, lpTvHistory);
				
		ImageView iconMyOrder = new ImageView(this);
		iconMyOrder.setBackground(new BitmapDrawable(getResources(), myOrderBtnBmp));
		// Id 5603 is the anchor the pre-order panel uses to sit below the button row.
		iconMyOrder.setId(5603);
		
		// icon
		iconMyOrder.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				openOption(3);
			}
		});
		
		RelativeLayout.LayoutParams rlpIconMyOrder = UiHelper.createParamsWithRule(btnW, btnH, RelativeLayout.BELOW, 1004);
		rlpIconMyOrder.setMargins(0,this.padding,this.padding,0);
		rlpIconMyOrder.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.layout.addView(iconMyOrder, rlpIconMyOrder);
		
		TextView btnMyOrder = LiveEasyUtil.createTextView(this, getString(R.string.f_b_my_order), AppConfig.fontSizeLarge,-1,Typeface.BOLD);
		btnMyOrder.setGravity(Gravity.CENTER);
		btnMyOrder.setEllipsize(TextUtils.TruncateAt.END);
		
		btnMyOrder.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				openOption(3);
			}
		});
		
		int labelMyOrderH = btnH * 2 / 5; // the title
		RelativeLayout.LayoutParams lpTvMyOrder = new RelativeLayout.LayoutParams(btnW-2*this.padding, labelMyOrderH);
		lpTvMyOrder.addRule(RelativeLayout.BELOW, 1004);
		// A right margin of twice the padding, against the button's single padding, mirrors the
		// left label's inset.
		lpTvMyOrder.setMargins(0,btnH*3/5+this.padding,2*this.padding,0);
		lpTvMyOrder.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.layout.addView(btnMyOrder, lpTvMyOrder);
		
		// show icon & value of order number
		badgeIcon = new ImageView(this.context);
		badgeIcon.setImageBitmap(cubeBlueBmp);
		RelativeLayout.LayoutParams rlpBiBadge = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
		rlpBiBadge.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The badge and count text use identical rules, so the number is drawn over the badge
		// image near the top of the my-order button.
		rlpBiBadge.rightMargin = (btnW/4)+this.padding;
		rlpBiBadge.topMargin = this.padding*4;
		rlpBiBadge.addRule(RelativeLayout.BELOW, 1004);
		this.layout.addView(badgeIcon, rlpBiBadge);
		
		badgeIcon.setVisibility(View.GONE);
		
		orderCountText = LiveEasyUtil.createTextView(this.context, "0", AppConfig.fontSizeMediumLarge,-1,Typeface.BOLD);
		orderCountText.setGravity(Gravity.CENTER);
		
		RelativeLayout.LayoutParams rlpBiBadge2 = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
		rlpBiBadge2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlpBiBadge2.rightMargin = (btnW/4)+this.padding;
		rlpBiBadge2.topMargin = this.padding*4;
		rlpBiBadge2.addRule(RelativeLayout.BELOW, 1004);
		this.layout.addView(orderCountText, rlpBiBadge2);
		
		orderCountText.setVisibility(View.GONE);
		
		RelativeLayout rl = new RelativeLayout(this);
		rl.setBackground(new BitmapDrawable(getResources(), myOrderPanelBmp));
		rl.setId(5604);
		
		TextView tvPreOrder = LiveEasyUtil.createTextView(this, getString(R.string.f_b_pre_order), AppConfig.fontSizeMediumLarge, -1,Typeface.BOLD);
		tvPreOrder.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tvPreOrder.setPadding(this.padding*10, 0,0,0);
		tvPreOrder.setId(5605);
		// this.btnH is the inherited field, not the local btnH taken from the history bitmap. The
		// upper rows get the panel height minus that strip, which is left for the delivery date
		// row anchored to the panel's bottom.
		int backH2 = backH-this.btnH*1;
		rl.addView(tvPreOrder, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, backH2));
		
		TextView tvPreOrderRemark = LiveEasyUtil.createTextView(this, getString(R.string.f_b_main_remark), AppConfig.fontSizeMedium, -1,Typeface.NORMAL);
		tvPreOrderRemark.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tvPreOrderRemark.setPadding(this.padding*2, 0,0,0);
		RelativeLayout.LayoutParams lpTvRemark = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, backH2);
		// Id 5605 lets the remark sit to the right of the pre-order title.
		lpTvRemark.addRule(RelativeLayout.RIGHT_OF, 5605);
		rl.addView(tvPreOrderRemark, lpTvRemark);
		
		// The date is taken once when the screen is built, formatted as day/month/four-digit year
		// in the device's default time zone.
		String todayDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		TextView tvDeliveryDate = LiveEasyUtil.createTextView(this, getString(R.string.f_b_delivery_date)+" : "+todayDate, AppConfig.fontSizeMediumLarge, 0xFF5E525E,Typeface.BOLD);
		tvDeliveryDate.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tvDeliveryDate.setPadding(this.padding*10, 0,0,0);
		
		RelativeLayout.LayoutParams lpTvDeliveryDate = new RelativeLayout.LayoutParams(backW, this.btnH);
		lpTvDeliveryDate.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rl.addView(tvDeliveryDate, lpTvDeliveryDate);
		
		// The panel is placed below the my-order button (5603), spanning the panel bitmap's scaled
		// size.
		RelativeLayout.LayoutParams rlpRl = UiHelper.createParamsWithRule(backW, backH, RelativeLayout.BELOW, 5603);
		rlpRl.leftMargin = this.padding;
		rlpRl.topMargin = this.padding;
		this.layout.addView(rl, rlpRl);
		
		TextView tvNext = LiveEasyUtil.createTextView(this, getString(R.string.next), AppConfig.fontSizeXLarge,-1,Typeface.BOLD);
		tvNext.setGravity(Gravity.CENTER);
    	// The blue bar carries the next text, and the arrow image drawn over it takes the clicks.
    	tvNext.setBackgroundColor(0xFF358CC5);
    	tvNext.setId(5606);
    	tvNext.setPadding(0, 0, 0, 0);
		
		ImageView btnNextArrow = new ImageView(this);
		btnNextArrow.setBackground(new BitmapDrawable(getResources(), bmpArrow));
		btnNextArrow.setId(5606);
    	// next
    	btnNextArrow.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				// start a new basket
				int basketId = LiveEasyUtil.getBasketId(context) + 1;
				SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
				editor.putInt("basket_id", basketId);
				editor.commit();
				
				BasketDao bd = new BasketDao(context, LiveEasyUtil.getBasketId(context));
				// The DAO is built with the new id and its database is closed at once; nothing
				// else is done with it here.
				bd.database.close();
				
				Intent intent = new Intent(context,ClubFoodOrderMenu.class);
	            startActivity(intent);
	            // finish() removes this screen from the back stack, so going back from the menu
	            // does not return here.
	            finish();
			}
    	});
    	
    	// The bar spans the screen width minus one padding on each side and sits two paddings
    	// above the bottom.
    	RelativeLayout.LayoutParams lpTvMain = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-2*this.padding, this.btnH);
    	lpTvMain.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	lpTvMain.leftMargin = this.padding;
    	lpTvMain.bottomMargin = this.padding*2;
		this.layout.addView(tvNext, lpTvMain);
    	
    	// The arrow reuses the bar's layout params and is added after it, so it is drawn over the
    	// bar and gets touches first.
    	this.layout.addView(btnNextArrow, lpTvMain);
        
    	// noteShown starts false on each new instance, so the points-to-note page opens every time
    	// this screen is created.
    	if(!noteShown)
    	{
    		openOption(1);
    		noteShown = true;
    	}
    	
	}
}
