/*
 * Draws one tile of a function grid: this image view shows an icon chosen by a FunctionType, and
 * sibling views (a badge image, a count label, a title and a status label) are added to a parent
 * RelativeLayout around it. addViews places those siblings from the position recorded in onLayout
 * and the size recorded in onMeasure, so it gives useful placement only after this view has been
 * measured and laid out; before that those fields are zero. applyFunction runs inside addViews to
 * set the icon and supply the title text. The show and setStatusText methods later fill in status
 * and badge count, and need addViews to have created statusText, countText and countBackground
 * first.
 */
package com.syralio.liveEasy.main.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.residenceCard.object.ResidentCardJson;
import com.syralio.liveEasy.widget.LoadingIcon;

import java.util.List;

import unnamed.AppConfig;
import unnamed.HomeServiceCategory;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.MemberInfo;
import unnamed.Util;

public class FunctionWidget extends AppCompatImageView
{
    public Context context;
    /**
     * Layout that receives the badge, count, title and status views; addViews does nothing while
     * this is null.
     */
    public RelativeLayout parentLayout;
    public ImageView countBackground;
    /**
     * When set from outside, every result method hides this indicator and drops the reference, so
     * it disappears at the first result or failure.
     */
    public LoadingIcon loadingIcon;
    public FunctionType functionType;
    /**
     * Badge bitmap; its pixel size also drives iconWidth and iconHeight.
     */
    public Bitmap background;
    public TextView statusText;
    public TextView countText;

    /**
     * iconWidth and iconHeight are the badge size in pixels; margin is 5 dp in pixels, set by
     * addViews.
     */
    public int iconWidth, iconHeight, margin;
    /**
     * Size taken from the most recent measure specs; every sibling view is sized from these.
     */
    public int mwidth, mheight;
    /**
     * Position inside the parent from the last onLayout; the sibling views live in parentLayout,
     * not in this view, so each one is offset by these values.
     */
    public int left, top;


    public enum FunctionType {
        MgtFee,
        LaundryService,
        FacilityBooking,
        ContactUs,
        ResisdenceCard,
        HomeService,
        CateringService,
        LeisureInfo,
        Butler,
        AboutUs,
        AboutProperty,
        Transaport,
        ShuttleBus,
        Kmb,
        Ferry,
        SiteLimousine,
        Blog,
        ChannelEasy,
        /**
         * applyFunction clears the icon and leaves the title empty for this type.
         */
        None,
    }

    /**
     * Leaves parentLayout and functionType null, so addViews adds nothing for a widget built this
     * way.
     */
    public FunctionWidget(Context context) {
        super(context);
        this.context = context;
    }

    public FunctionWidget(Context context, RelativeLayout layout, FunctionType type) {
        super(context);
        this.context = context;
        parentLayout = layout;
        functionType = type;
    }

    public void addViews()
    {
        try{
            if(parentLayout != null)
            {
                //Background
                background = LiveEasyUtil.loadBitmap(context, R.drawable.bkg_number_of_records);
                // The badge is drawn at 85% of its bitmap size; a 60 px wide bitmap passes 51.0 to
                // widthTo640Px.
                iconWidth = LiveEasyUtil.widthTo640Px(background.getWidth() * .85f);
                iconHeight = LiveEasyUtil.heightToPx(background.getHeight() * .85f);
                margin = dpToPx(5);

                // Called before the badge is built so this view's icon is set and the title is
                // ready for the title label below.
                String functionTitle = applyFunction();

                countBackground = new ImageView(context);
                countBackground.setImageBitmap(background);
                RelativeLayout.LayoutParams badgeParam = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
                // Anchors the badge to the tile's bottom-right corner. With top 100, mheight 200,
                // iconHeight 40 and margin 8, topMargin is 252; with left 0, mwidth 180 and
                // iconWidth 50, leftMargin is 122.
                badgeParam.topMargin = top + mheight - iconHeight - margin;
                badgeParam.leftMargin = left + mwidth - iconWidth - margin;
                parentLayout.addView(countBackground, badgeParam);
                // The badge stays hidden until a count above zero is shown.
                countBackground.setVisibility(INVISIBLE);

                //Count texts
                countText = LiveEasyUtil.createTextViewWithSetup(context, "0", AppConfig.fontSizeMediumLarge, Color.WHITE, Typeface.BOLD);
                countText.setGravity(Gravity.CENTER);
                // Same size and margins as the badge, so the centred number sits on top of it.
                RelativeLayout.LayoutParams countParam = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
                countParam.topMargin = top + mheight - iconHeight - margin;
                countParam.leftMargin = left + mwidth - iconWidth - margin;
                parentLayout.addView(countText, countParam);
                countText.setVisibility(INVISIBLE);

                TextView titleText;
                RelativeLayout.LayoutParams titleParam;
                // The fee tile gets a title a third of the tile high with no line limit, so it can
                // wrap, unlike the single-line title of other types.
                if(FunctionType.MgtFee == functionType)
                {
                    titleText = LiveEasyUtil.createTextViewWithSetup(context, functionTitle, AppConfig.spacingSmall, Color.BLACK, Typeface.NORMAL);
                    titleText.setId(8003);
                    titleText.setGravity(Gravity.LEFT);
                    titleParam = new RelativeLayout.LayoutParams(mwidth - margin * 2, mheight * 1 / 3);
                    // With top 100, mheight 200, iconHeight 40, mwidth 180 and margin 8, the title
                    // starts at 100 + 200 - 40 - 72 - 16 = 172.
                    titleParam.topMargin = top + mheight - iconHeight - (mwidth * 2 / 5) - (margin * 2);
                    titleParam.leftMargin = left + margin * 3 / 2;

                    statusText = LiveEasyUtil.createTextViewWithSetup(context, context.getString(R.string.msg_loading_login), AppConfig.spacingSmall, 0xFF00791F, Typeface.NORMAL);
                    statusText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    statusText.setEllipsize(TextUtils.TruncateAt.END);
                    statusText.setMaxLines(1);
                    statusText.setId(8004);
                    // Inside this branch the type is always MgtFee, so the width is mwidth minus
                    // two margins.
                    RelativeLayout.LayoutParams statusParam = new RelativeLayout.LayoutParams(mwidth - margin * 2 - (FunctionType.MgtFee == functionType? 0:iconWidth), iconHeight - margin);
                    // The status line sits in the bottom strip, level with the badge row.
                    statusParam.topMargin = top + mheight - iconHeight;
                    statusParam.leftMargin = left + margin * 3 / 2;

                    parentLayout.addView(titleText, titleParam);
                    parentLayout.addView(statusText, statusParam);
                }
                else
                {
                    titleText = LiveEasyUtil.createTextViewWithSetup(context, functionTitle, AppConfig.spacingSmall, Color.BLACK, Typeface.NORMAL);
                    titleText.setId(8003);
                    titleText.setGravity(Gravity.LEFT);
                    titleText.setEllipsize(TextUtils.TruncateAt.END);
                    titleText.setMaxLines(1);
                    // Other types get a one-line, ellipsized title a fifth of the tile high.
                    titleParam = new RelativeLayout.LayoutParams(mwidth - margin * 3, mheight * 1 / 5);
                    titleParam.topMargin = top + mheight - iconHeight - (mwidth * 2 / 5) - margin;
                    titleParam.leftMargin = left + margin * 3 / 2;

                    statusText = LiveEasyUtil.createTextViewWithSetup(context, context.getString(R.string.msg_loading_login), AppConfig.spacingSmall, 0xFF00791F, Typeface.NORMAL);
                    statusText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    statusText.setEllipsize(TextUtils.TruncateAt.END);
                    statusText.setMaxLines(1);
                    statusText.setId(8004);
                    RelativeLayout.LayoutParams statusParam = new RelativeLayout.LayoutParams(mwidth - margin * 2 - 30, iconHeight - margin);
                    statusParam.topMargin = top + mheight - iconHeight + 10;
                    statusParam.leftMargin = left + margin * 3 / 2;

                    parentLayout.addView(titleText, statusParam);

                    // Only these types keep the loading message as their starting status; the rest
                    // start with empty status text.
                    if(FunctionType.FacilityBooking != functionType
                            && FunctionType.HomeService != functionType
                            && FunctionType.ResisdenceCard != functionType
                            && FunctionType.MgtFee != functionType
                    )
                        statusText.setText("");
                }
            }
        }catch(Exception e){
        }
    }

    // Sets the icon for the current function type and returns its title
    public final String applyFunction()
    {
        // Types with no branch below, such as CateringService or Ferry, keep this default icon and
        // an empty title.
        String title = "";
        Bitmap icon = LiveEasyUtil.loadBitmap(context, R.drawable.index_bkg_function_3);

        if(FunctionType.MgtFee == functionType) {
            title = context.getString(R.string.mgt_fee_status);
            icon = LiveEasyUtil.loadBitmap(context, R.drawable.index_function_mgtfee);
        }else if (FunctionType.Transaport == functionType) {
            title = context.getString(R.string.shuttle_bus_kmb);
            icon = LiveEasyUtil.loadBitmap(context, R.drawable.index_function_transportation_r2);
        }else if (FunctionType.ShuttleBus == functionType) {
            title = context.getString(R.string.shuttle_bus);
            icon = LiveEasyUtil.loadBitmap(context, R.drawable.index_function_shuttle_bus_r2);
        }else if (FunctionType.Kmb == functionType) {
            title = context.getString(R.string.bus);
            icon = LiveEasyUtil.loadBitmap(context, R.drawable.index_function_transportation_r2);
        }else if (FunctionType.SiteLimousine == functionType) {
            title = context.getString(R.string.lim_service);
            icon = LiveEasyUtil.loadBitmap(context, R.drawable.index_function_limousine_r2);
        }else if (FunctionType.LaundryService == functionType) {
            title = context.getString(R.string.laundry_service);
            icon = LiveEasyUtil.loadBitmap(context, R.drawable.index_function_laundry);
        }else if (FunctionType.FacilityBooking == functionType) {
            title = context.getString(R.string.facility_booking);
            icon = LiveEasyUtil.loadBitmap(context, R.drawable.index_function_facilities_r2);
        }else if (FunctionType.ContactUs == functionType) {
            title = context.getString(R.string.contact_us);
            icon = LiveEasyUtil.loadBitmap(context, R.drawable.index_function_contactus_r2);
        }else if (FunctionType.ResisdenceCard == functionType) {
            title = context.getString(R.string.res_card_applicaiton);
            icon = LiveEasyUtil.loadBitmap(context, R.drawable.index_function_resident_card);
        }else if (FunctionType.HomeService == functionType) {
            title = context.getString(R.string.home_service_booking);
            icon = LiveEasyUtil.loadBitmap(context, R.drawable.index_function_home_maintenance);
        }else if (FunctionType.LeisureInfo == functionType) {
            title = context.getString(R.string.leisure_information);
            icon = LiveEasyUtil.loadBitmap(context, R.drawable.index_function_leisure);
        }else if (FunctionType.Butler == functionType) {
            title = context.getString(R.string.butler);
            icon = LiveEasyUtil.loadBitmap(context, R.drawable.index_function_ebutler_r2);
        }else if (FunctionType.AboutUs == functionType) {
            title = context.getString(R.string.about_us);
            // The About Us icon is picked by matching LoginSession.companyCode against four fixed
            // codes, ignoring case; any other code uses the property icon.
            if(LoginSession.companyCode.equalsIgnoreCase("0733"))
                icon = LiveEasyUtil.loadBitmap(context, R.drawable.index_function_aboutus_supreme_r2);
            else if(LoginSession.companyCode.equalsIgnoreCase("0582"))
                icon = LiveEasyUtil.loadBitmap(context, R.drawable.index_function_aboutus_cffy_r2);
            else if(LoginSession.companyCode.equalsIgnoreCase("0637"))
                icon = LiveEasyUtil.loadBitmap(context, R.drawable.index_function_aboutus_hly_r2);
            else if(LoginSession.companyCode.equalsIgnoreCase("0523"))
                icon = LiveEasyUtil.loadBitmap(context, R.drawable.index_function_aboutus_ks_r2);
            else
                icon = LiveEasyUtil.loadBitmap(context, R.drawable.index_function_about_property);
        }else if (FunctionType.Blog == functionType) {
            title = context.getString(R.string.pi_blog);
            icon = LiveEasyUtil.loadBitmap(context, R.drawable.index_function_piblog_r2);
        }else if (FunctionType.AboutProperty == functionType) {
            // A non-blank site name replaces every literal "%s" in the about string; a blank name
            // falls back to the generic about-property title.
            if(!Util.isBlank(LoginSession.getSiteName()))
                title = context.getString(R.string.about).replace("%s", LoginSession.getSiteName());
            else
                title = context.getString(R.string.about_property);

            icon = LiveEasyUtil.loadBitmap(context, R.drawable.index_function_about_property);
        }else if (FunctionType.ChannelEasy == functionType) {
            title = context.getString(R.string.channel_easy);
            icon = LiveEasyUtil.loadBitmap(context, R.drawable.index_function_channeleasy_r2);
        }else if (FunctionType.None == functionType) {
            // A null bitmap clears whatever image this view had.
            icon = null;
        }

        this.setImageBitmap(icon);
        return title;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only records the position; addViews reads it to offset the sibling views.
        left = l;
        top = t;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The spec size is taken whatever the spec mode, so this view fills the space its parent
        // offers.
        mwidth = MeasureSpec.getSize(widthMeasureSpec);
        mheight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(mwidth, mheight);
    }

    public int dpToPx(int dp) {
        // Rounds half up: 7.6 becomes 8 and 7.4 becomes 7.
        return (int) (dpToPxFloat(dp) + 0.5);
    }

    public float dpToPxFloat(int dp) {
        return LiveEasyUtil.scaleByLargeScreen(context, LiveEasyUtil.density, dp);
    }

    /**
     * Counts pending bookings whose status is 1 or 2; statuses 1, 3 and 2 give a count of 2.
     */
    public void showFacilityBookingCount(List<HomeServiceCategory> facBookingPendingList){
        if(loadingIcon != null){
            loadingIcon.setVisibility(View.GONE);
            loadingIcon = null;
        }
        int count = 0;

        for(HomeServiceCategory hsCat : facBookingPendingList) {
            // status must be an integer string; Integer.parseInt throws NumberFormatException
            // otherwise, and it is not caught here.
            if(Integer.parseInt(hsCat.status) == 1 || Integer.parseInt(hsCat.status) == 2)
                count ++;
        }

        // A zero count leaves the badge hidden; nothing here hides a badge already shown.
        if(count > 0){
            statusText.setText(context.getString(R.string.have_fac_booking));
            countBackground.setVisibility(VISIBLE);
            countText.setVisibility(VISIBLE);
            countText.setText(Integer.toString(count));
        }else
            statusText.setText(context.getString(R.string.no_fac_booking));
    }

    /**
     * Counts entries with status 1 and writes that number into countText, but the badge, the count
     * and the status line all end up invisible, and the status text is emptied in every case.
     */
    public void showBookingCount(List<MemberInfo> bookingList){
        if(loadingIcon != null){
            loadingIcon.setVisibility(View.GONE);
            loadingIcon = null;
        }
        int count = 0;

        for(MemberInfo bookingInfo : bookingList)
            if(bookingInfo.status==1)
                count++;

        if(count > 0){
            statusText.setText(context.getString(R.string.have_fac_booking));
            countBackground.setVisibility(INVISIBLE);
            countText.setVisibility(INVISIBLE);
            countText.setText(Integer.toString(count));
        }
        statusText.setVisibility(INVISIBLE);
        statusText.setText("");
    }

    /**
     * Makes the status line visible again, which undoes the hiding done by showBookingCount.
     */
    public void showUpdateFailed() {
        if(loadingIcon != null){
            loadingIcon.setVisibility(View.GONE);
            loadingIcon = null;
        }
        statusText.setVisibility(VISIBLE);
        statusText.setText(context.getString(R.string.update_fail));
    }

    /**
     * Shows the given text, then colours it red when the amount parsed from it is above zero.
     */
    public void setStatusText(String status){
        if(loadingIcon != null){
            loadingIcon.setVisibility(View.GONE);
            loadingIcon = null;
        }
        statusText.setText(status);

        try{
            status.replaceAll(",","");
            // After stripping, only digits and dots remain: "$1,234.50" becomes "1234.50", which
            // is 1234.5 and turns red. Text with no digits, or with two dots, fails to parse and
            // the colour is left as it was.
            double newMoney = Double.parseDouble(status.replaceAll("HK$","").replaceAll("[^\\d.]",""));

            // Highlight a positive amount
            if(newMoney > 0)
            statusText.setTextColor(0xFFD80000);

        }catch (NumberFormatException nfe){
            String elog = "nfe: " + nfe;
        }
    }

    /**
     * Counts resident-card requests with status 1; a non-integer status throws from
     * Integer.parseInt.
     */
    public void showResidentCardCount(List<ResidentCardJson> residentCardList) {
        if(loadingIcon != null){
            loadingIcon.setVisibility(View.GONE);
            loadingIcon = null;
        }

        int count = 0;
        for(ResidentCardJson resCard : residentCardList) {
            if (Integer.parseInt(resCard.getStatus()) == 1)
                count++;
        }

        // A zero count leaves the badge and count hidden and shows the no-request message.
        if(count > 0){
            statusText.setText(context.getString(R.string.request));
            countBackground.setVisibility(VISIBLE);
            countText.setVisibility(VISIBLE);
            countText.setText(Integer.toString(count));
        }
        else
            statusText.setText(context.getString(R.string.no_request));
    }
}
