/*
 * Builds and animates a slide-in picker that lists defect items for one of four form sections.
 * showPanel adds a dimmed full-width overlay, a background image and title placed under the chosen
 * section's header view, and a right-aligned list whose rows come from the inner adapter. The list
 * then slides in from the right edge. hidePanel slides the list back out, and
 * PanelAnimationListener and ClearPanelViewsRunnable then detach and null the four view fields.
 * The views, sizes and flags are public so those listener classes can read and change them
 * directly.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.handover.HandoverCreateDefect;
import com.syralio.liveEasy.handover.HandoverEditDefect;

import java.util.List;

public class DefectPanel {

	// Views
	public ListView listView;
	public ImageView backgroundView;
	public TextView titleView;
	public ImageButton overlayButton;
	
	// Variables
	public Context context;
	public List<HandoverDefectItem> items;
	public int itemWidth;
	public int itemHeight;
	public int panelWidth;
	/**
	 * Expected to be 1 to 4, which picks the title text and the header view id the background and
	 * title sit below. Any other value leaves the title empty and adds no BELOW rule, so both
	 * views sit at the layout's top-left.
	 */
	public int section;
	
	// Flags
	public boolean animating;
	/**
	 * Decides which screen class showPanel casts the context to, so it must match the actual
	 * Activity or the cast throws ClassCastException.
	 */
	public boolean createMode;
	
	/**
	 * Inner class that reads the outer panel's items, context and panelWidth at call time, so
	 * changes to those fields show up on the next getView.
	 */
	public class DefectListAdapter extends BaseAdapter {

		public DefectListAdapter() {
			super();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// An empty list gives null, but any other out-of-range position still throws from
			// List.get.
			return (items.size() == 0) ? null : items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Ignores convertView and builds a fresh row each time, so nothing from an earlier
			// item can carry over into a recycled row.
			RelativeLayout row = new RelativeLayout(context);
			
			HandoverDefectItem item = null;
			String itemName = "";

			// The row background is decoded again for every row, and its pixel height sets the
			// height of both the row image and the text.
			Bitmap bkgBitmap = Util.decodeRawResource(context, R.drawable.handover_bkg_defect_items_list);
			int rowHeight = LiveEasyUtil.heightToPx(bkgBitmap.getHeight());
			// Adding 0.5 before the int cast rounds to the nearest pixel, so a scaled 7.6 becomes
			// 8 rather than 7.
			int rowPadding = (int) (LiveEasyUtil.scaleByLargeScreen(context, LiveEasyUtil.density, 5) + 0.5);
			
			{
				ImageView backgroundView = new ImageView(context);
				BitmapDrawable dr = new BitmapDrawable(context.getResources(), bkgBitmap);
				backgroundView.setBackground(dr);

				RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(panelWidth, rowHeight);
				row.addView(backgroundView, bgLayoutParams);
			}
			
			{
				item = items.get(position);

				// Name language follows the app locale checks, with English first, then
				// Traditional Chinese, and Simplified Chinese for anything else.
				if (LiveEasyUtil.isEnglish()) {
					itemName = item.nameEn;
				} else if (LiveEasyUtil.isTraditionalChinese()) {
					itemName = item.nameZht;
				} else {
					itemName = item.nameZhs;
				}
				
				TextView tv = new TextView(context);
				tv.setText(itemName);
				tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				tv.setTextColor(Color.BLACK);
				tv.setTypeface(Typeface.DEFAULT);
				tv.setBackgroundColor(Color.TRANSPARENT);
				RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, rowHeight);
				// The text is inset by twice the row padding from the row's left edge.
				tvParams.leftMargin = 2 * rowPadding;
				
				row.addView(tv, tvParams);
			}
			
			
			return row;
		}
	}
	
	public DefectPanel(Context context, List<HandoverDefectItem> items, int section, boolean isCreateMode) {
		this.context = context;
		this.items = items;
		this.section = section;
		this.createMode = isCreateMode;
	}
	
	/**
	 * Rounds the scaled value to the nearest pixel. For example, 7.5 plus 0.5 is 8.0, which casts
	 * to 8.
	 */
	public int dpToPx(int dp) {
		return (int) (LiveEasyUtil.scaleByLargeScreen(context, LiveEasyUtil.density, dp) + 0.5);
	}
	
	public void showPanel(RelativeLayout layout) {
		HandoverCreateDefect defectCreate = null;
		HandoverEditDefect defectEdit = null;
		
		// Only one of the two screen references is set and the other stays null. Both are passed
		// to DefectPickListener, which can tell the mode by which one is present.
		if (createMode) {
			defectCreate = (HandoverCreateDefect)context;
		} else {
			defectEdit = (HandoverEditDefect)context;
		}

		// Rounding happens before the multiply, so a 5 dp step that scales to 7.5 gives 8, and the
		// padding is 24 rather than 22 or 23.
		int sub_header_padding = 3 * dpToPx(5);
		
		// Retrieve the original background drawable
		Bitmap bkgBitmap = Util.decodeRawResource(context, R.drawable.handover_bkg_defect_selected_items);
		itemWidth = LiveEasyUtil.widthTo640Px(bkgBitmap.getWidth());
		itemHeight = LiveEasyUtil.scaleHeightToWidth(bkgBitmap, itemWidth);
		// The list spans the screen width minus a fixed left strip scaled from a 640-px design
		// width, and the rows and list use this same width.
		panelWidth = LiveEasyUtil.screenWidth - LiveEasyUtil.widthTo640Px(218.0f);
		
		// Dimmed background
		overlayButton = new ImageButton(context);
		overlayButton.setBackgroundColor(Color.BLACK);
		overlayButton.setAlpha(0.5f);
		overlayButton.setId(1100);
		// The overlay takes the touches that land outside the list, and its handler gets the panel
		// and layout.
		overlayButton.setOnTouchListener(new PanelTouchListener(this, layout));
		RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Fills the layout below the view with id 9500, which the list is also placed under.
		overlayParams.addRule(RelativeLayout.BELOW, 9500);
		layout.addView(overlayButton, overlayParams);
		
		// Selected items background
		backgroundView = new ImageView(context);
		BitmapDrawable dr = new BitmapDrawable(context.getResources(), bkgBitmap);
		backgroundView.setBackground(dr);
		// Background and title are added hidden, and only the list is animated here.
		backgroundView.setVisibility(View.GONE);

		RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
		bgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		// Title
		titleView = LiveEasyUtil.createTextViewWithSetup(context, "", AppConfig.fontSizeLarge, 0xff87400f, Typeface.BOLD);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setPadding(sub_header_padding, 0, 0, 0);
		titleView.setVisibility(View.GONE);
		
		// Rule: Position bg & title below respective sections
		RelativeLayout.LayoutParams tvLayoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
		// Each section gets a different title string and is placed below a different header view
		// id, and background and title share the same anchor.
		if (this.section == 1) {
			titleView.setText(context.getString(R.string.handover_location));

			bgLayoutParams.addRule(RelativeLayout.BELOW, 9500);
			tvLayoutParams.addRule(RelativeLayout.BELOW, 9500);
		} else if (this.section == 2) {
			titleView.setText(context.getString(R.string.handover_category));

			bgLayoutParams.addRule(RelativeLayout.BELOW, 9509);
			tvLayoutParams.addRule(RelativeLayout.BELOW, 9509);
		} else if (this.section == 3) {
			titleView.setText(context.getString(R.string.handover_items));
			
			bgLayoutParams.addRule(RelativeLayout.BELOW, 9510);
			tvLayoutParams.addRule(RelativeLayout.BELOW, 9510);
		} else if (this.section == 4) {
			titleView.setText(context.getString(R.string.handover_defect));

			bgLayoutParams.addRule(RelativeLayout.BELOW, 9511);
			tvLayoutParams.addRule(RelativeLayout.BELOW, 9511);
		}
		layout.addView(backgroundView, bgLayoutParams);
		layout.addView(titleView, tvLayoutParams);

		DefectListAdapter adapter = new DefectListAdapter();
		listView = new ListView(context);
		listView.setBackgroundColor(0xffffffff);
		listView.setAdapter(adapter);
		listView.setDividerHeight(0); // 0 px
		listView.setOnItemClickListener(new DefectPickListener(this, defectCreate, defectEdit, layout));
		// The list is as tall as the full screen and is pinned to the right edge below view 9500,
		// so it can extend past the layout's bottom.
		RelativeLayout.LayoutParams lvParams = new RelativeLayout.LayoutParams(panelWidth, LiveEasyUtil.screenHeight);
		lvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lvParams.addRule(RelativeLayout.BELOW, 9500);
		layout.addView(listView, lvParams);
		
		// No new slide-in starts while the flag is set, and the views above are still added either
		// way.
		if (!animating) {
			// Starts one full screen width to the right and moves to x=0 over 500 ms. fillAfter
			// keeps the final position once the animation ends.
			TranslateAnimation animation = new TranslateAnimation(LiveEasyUtil.screenWidth, 0, 0, 0);
			animation.setDuration(500);
			AnimationSet set = new AnimationSet(true);
			set.addAnimation(animation);
			set.setFillAfter(true);
			set.setAnimationListener(new PanelShowAnimationListener(this));
			listView.startAnimation(set);
		}
	}
	
	public void hidePanel(RelativeLayout layout) {
		// Does nothing unless animating is true. PanelAnimationListener clears the flag once this
		// slide-out finishes.
		if (animating) {
			// Moves the list from x=0 to one screen width right over 500 ms. fillAfter holds it
			// off-screen until the views are removed.
			TranslateAnimation animation = new TranslateAnimation(0, LiveEasyUtil.screenWidth, 0, 0);
			animation.setDuration(500);
			AnimationSet set = new AnimationSet(true);
			set.addAnimation(animation);
			set.setFillAfter(true);
			set.setAnimationListener(new PanelAnimationListener(this, layout));
			listView.startAnimation(set);
		}
	}
}
