/*
 * Shows one promotion banner page. onCreate keeps the promotionJson argument. onCreateView stores
 * the fragment's context in the static appContext. onViewCreated parses the JSON into a
 * NoticeInfo, fills two stacked title views, wires a page tap, adds three buttons for "sso"
 * notices and loads the banner image. Every instance shares appContext: onCreateView and onResume
 * set it, and onDestroyView clears it. Click handlers and dpToPx read it at the time of use, so
 * they act on the context that was stored most recently.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import com.squareup.picasso.RequestCreator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.google.gson.Gson;

import com.syralio.liveEasy.notice.MyNoticeDetail;
import com.syralio.liveEasy.sso.ThePointRegWebView;
import com.syralio.liveEasy.video.VideoMenu;
import com.syralio.liveEasy.widget.OnlineImage;

public class PromotionFragment extends Fragment {

	/**
	 * Read from the fragment arguments in onCreate and parsed again on every view creation.
	 */
	public String promotionJson;
	public static Context appContext;
	
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		// Parsed on each view creation. The click listener below captures the parsed notice.
		NoticeInfo notice = new Gson().fromJson(promotionJson, NoticeInfo.class);
		ImageView imageView = view.findViewById(com.syralio.liveEasy.R.id.fragment_image);
		TextView textView = view.findViewById(com.syralio.liveEasy.R.id.fragment_title);
		// This view is a half-transparent black bar with transparent text, and textViewTxt draws
		// the visible white title over it.
		textView.setBackgroundColor(0xFF000000);
		textView.setAlpha(0.5F);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		// Each padding value comes from dpToPx. For example, if 5 scales to 7.6, the result is
		// (int) 8.1, which is 8.
		textView.setPadding(dpToPx(5), dpToPx(1), dpToPx(5), dpToPx(1));
		textView.setText(notice.title);
		textView.setTextSize(AppConfig.fontSizeMedium);
		textView.setTextColor(Color.TRANSPARENT);
		textView.setMaxLines(1);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		
		TextView textViewTxt = view.findViewById(com.syralio.liveEasy.R.id.fragment_title_txt);
		textViewTxt.setGravity(Gravity.CENTER_VERTICAL);
		textViewTxt.setPadding(dpToPx(5), dpToPx(1), dpToPx(5), dpToPx(1));
		textViewTxt.setText(notice.title);
		textViewTxt.setTextSize(AppConfig.fontSizeMedium);
		textViewTxt.setTextColor(0xffffffff);
		textViewTxt.setMaxLines(1);
		textViewTxt.setEllipsize(TextUtils.TruncateAt.END);
		
		// A tap on a "p" notice opens its detail screen. An "sso" notice does nothing. Any other
		// type reports analytics type 96 and opens VideoMenu. Both branches that open a screen
		// then finish the activity held in appContext, which must be an Activity for the cast to
		// succeed.
		view.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View view) {
				if(notice != null && notice.noticeType.equalsIgnoreCase("p")){
					Intent intent = new Intent(appContext, MyNoticeDetail.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("come_from", "main");
					intent.putExtra("noticeType", notice.noticeType);
					intent.putExtra("noticeId", notice.noticeId);
					appContext.startActivity(intent);
				}else if(notice != null && notice.noticeType.equalsIgnoreCase("sso")){
					// Returning here also skips finish, so the sso page stays open and only its
					// own buttons react.
					return;
				}else{
					AnalyticsNotifier.reportByType(96);
					Intent intent = new Intent(appContext, VideoMenu.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("come_from", "main");
					appContext.startActivity(intent);
				}
				((Activity) appContext).finish();
			}
		});

		// Only "sso" notices set up the three extra views below: the more button, the action
		// button and the register link.
		if(notice.noticeType.equalsIgnoreCase("sso")){

			Bitmap moreBtnSrc = LiveEasyUtil.loadBitmap(appContext, com.syralio.liveEasy.R.drawable.btn_more_intro),
					actionBtnSrc = LiveEasyUtil.loadBitmap(appContext, com.syralio.liveEasy.R.drawable.btn_action_now);

			// Each button is sized from its bitmap: 1.3 times the bitmap width goes through
			// widthToPx, and scaleHeightToWidth gives the matching height. A 100 px wide bitmap,
			// for example, passes 130 to widthToPx.
			int moreW = LiveEasyUtil.widthToPx(1.3f * moreBtnSrc.getWidth());
			int moreH = LiveEasyUtil.scaleHeightToWidth(moreBtnSrc, moreW);
			int actionW = LiveEasyUtil.widthToPx(1.3f * actionBtnSrc.getWidth());
			int actionH = LiveEasyUtil.scaleHeightToWidth(actionBtnSrc, actionW);

			TextView ssoView = view.findViewById(com.syralio.liveEasy.R.id.fragment_sso_info);
			ssoView.setText(getString(com.syralio.liveEasy.R.string.more) + " >");
			ssoView.setTextSize(AppConfig.iconSizeMediumLarge);
			ssoView.setTextColor(0xffffffff);
			ssoView.setGravity(Gravity.CENTER);
			ssoView.setBackground(new BitmapDrawable(getResources(), moreBtnSrc));
			// The negative top padding lifts the label by about 4 dp on its background image.
			ssoView.setPadding(0, -dpToPx(4), 0, 0);
			ssoView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The log label gets the site code and a space in front when the code isn't
					// blank. Site code "A1", for example, gives "A1 MORE (logined)".
					LiveEasyUtil.logClick("SSO", (Util.isBlank(LoginSession.siteCode)? "" : LoginSession.siteCode + " ") + "MORE (logined)");
					Intent intent = new Intent(appContext, OnlineImage.class);
					AppConfig.getLiveEasyBaseUrl();
					// The image URL joins the base URL, "images/introduction_", the language code
					// and ".png".
					intent.putExtra("image_url", AppConfig.getLiveEasyBaseUrl() + "images/introduction_" + LiveEasyUtil.getLangCode() + ".png");
					intent.putExtra("sso", "Y");
					appContext.startActivity(intent);
				}
			});
			// The computed size is written into the existing layout params, and requestLayout
			// makes it take effect.
			ViewGroup.LayoutParams layoutParams = ssoView.getLayoutParams();
			layoutParams.width = moreW;
			layoutParams.height = moreH;
			ssoView.setLayoutParams(layoutParams);
			ssoView.requestLayout();

			ssoView = (TextView)view.findViewById(com.syralio.liveEasy.R.id.fragment_action_now);
			ssoView.setText(getString(com.syralio.liveEasy.R.string.action_now));
			ssoView.setTextSize(AppConfig.iconSizeLarge);
			ssoView.setTextColor(0xffffffff);
			ssoView.setGravity(Gravity.CENTER);
			ssoView.setBackground(new BitmapDrawable(getResources(), actionBtnSrc));
			ssoView.setPadding(0, -dpToPx(4), 0, 0);
			ssoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LiveEasyUtil.logClick("SSO", (Util.isBlank(LoginSession.siteCode)? "" : LoginSession.siteCode + " ") + "Link Up (logined)");
					try{
						LiveEasyUtil.openSsoLink(appContext);
					}catch(ActivityNotFoundException anfe){
						// When no activity can handle the sso link, this opens a store page
						// through a market URI instead.
						appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.malls")));
					}
				}
			});
			layoutParams = ssoView.getLayoutParams();
			layoutParams.width = actionW;
			layoutParams.height = actionH;
			ssoView.setLayoutParams(layoutParams);
			ssoView.requestLayout();
			
			ssoView = (TextView)view.findViewById(com.syralio.liveEasy.R.id.fragment_url_link);
			ssoView.setText("Not The Point Member yet? Registor now");
			// With transparent text the label can't be seen, but the view still takes taps.
			ssoView.setTextColor(Color.TRANSPARENT);
			ssoView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LiveEasyUtil.logClick("SSO", (Util.isBlank(LoginSession.siteCode)? "" : LoginSession.siteCode + " ") + "Register Now (logined)");
					Intent intent = new Intent(appContext, ThePointRegWebView.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					appContext.startActivity(intent);
				}
			});
		}

		// The image is loaded only while the view has no drawable. "p" notices keep their titles
		// visible. "sso" notices hide both titles and choose a bundled banner by language:
		// English, then Traditional Chinese, otherwise the third drawable. Any other type hides
		// the titles and loads the notice's URL.
		if(imageView.getDrawable() == null){
			RequestCreator request;
			if(notice.noticeType.equalsIgnoreCase("p")){
				request = PicassoProvider.getInstance(appContext).load(LiveEasyUtil.emptyUrlOr(notice.getImageUrl()));
			}else if(notice.noticeType.equalsIgnoreCase("sso")){
				textView.setVisibility(View.INVISIBLE);
				textViewTxt.setVisibility(View.INVISIBLE);
				int id = LiveEasyUtil.isEnglish()? com.syralio.liveEasy.R.drawable.bkg_sso_banner_landing_en
						: (LiveEasyUtil.isTraditionalChinese()? com.syralio.liveEasy.R.drawable.bkg_sso_banner_landing_zh: com.syralio.liveEasy.R.drawable.bkg_sso_banner_landing_zhs);
				request = PicassoProvider.getInstance(appContext).load(id);
			}else{
				textView.setVisibility(View.INVISIBLE);
				textViewTxt.setVisibility(View.INVISIBLE);
				request = PicassoProvider.getInstance(appContext).load(LiveEasyUtil.emptyUrlOr(notice.getImageUrl()));
			}
			// noFade shows the image without Picasso's fade-in, and the null callback means no
			// completion handling.
			request.noFade();
			request.into(imageView, null);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Activity activity = getActivity();
		// The shared context is cleared only if it is still this fragment's own and its activity
		// is finishing or changing configuration. Another instance that has since taken over
		// appContext keeps its value.
		if (appContext == getContext() && activity != null && (activity.isFinishing() || activity.isChangingConfigurations())) {
			appContext = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A home screen left below another one takes the context back when it shows again.
		appContext = getContext();
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		// Set before the view exists so that dpToPx and the click handlers in onViewCreated have a
		// context.
		appContext = getContext();
		View view = layoutInflater.inflate(com.syralio.liveEasy.R.layout.promotion_fragment, viewGroup, false);
		return view;
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was created without arguments. A missing key
        // gives null.
        promotionJson = requireArguments().getString("promotionJson");
    }

	/**
	 * Adding 0.5 before truncating rounds non-negative sizes to the nearest pixel.
	 */
	public int dpToPx(int dp){
		return (int) (0.5 + getScaledDimen(dp));
	}

	public float getScaledDimen(int dim){
		// Depends on appContext having been set by onCreateView or onResume.
		return LiveEasyUtil.scaleByLargeScreen(appContext, LiveEasyUtil.density, dim);
	}
	
}
