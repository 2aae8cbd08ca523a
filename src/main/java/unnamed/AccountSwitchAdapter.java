/*
 * Supplies one header and one row per account to a sectioned RecyclerView, using the layouts
 * chosen in createConfig. Each bound row shows the account name and a status icon for its device
 * binding. It also shows either a highlight for the account matching LoginSession.memberId or a
 * switch button wired to an AccountClickListener. AccountClickListener and ConfirmSwitchListener
 * later read the context and userCode fields, so these must stay set while rows are on screen.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import com.syralio.liveEasy.R;

import java.util.ArrayList;

public class AccountSwitchAdapter extends Section {
    public Context context;
    public String userCode;
    public ArrayList<LookupResult.PropertyItem> accounts;
    public String headerText;

    public AccountSwitchAdapter(ArrayList<LookupResult.PropertyItem> list,String userCode, Context context) {
        super(createConfig());
        this.accounts = list;
        this.context = context;
        this.userCode = userCode;
        // The header text comes from the first account's section name, so every account in this
        // section appears under that one name; with an empty list headerText stays null.
        if(list != null && list.size() >0) {
            LookupResult.PropertyItem item = list.get(0);
            headerText = item.getSectionName();
        }
        String testMsg = "list.size: " + list.size();
    }

    /**
     * This is a static method because its result has to be passed to the superclass constructor,
     * before any instance field is set.
     */
    private static SectionParameters createConfig() {
        SectionParameters.Builder builder = SectionParameters.builder();
        builder.itemResourceId(R.layout.switch_ac_section_item);
        builder.headerResourceId(R.layout.switch_ac_section_header);
        return builder.build();
    }

    @Override
    public int getContentItemsTotal() {
        return accounts.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new SettingItemHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new TitleLineViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        TitleLineViewHolder viewHold = (TitleLineViewHolder) holder;
        viewHold.titleView.setText(headerText);
        viewHold.titleView.setTextSize(AppConfig.iconSizeMediumLarge);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SettingItemHolder viewHolder = (SettingItemHolder) holder;
        final LookupResult.PropertyItem item = accounts.get(position);
        viewHolder.titleText.setText(item.name);
        viewHolder.titleText.setTextSize(AppConfig.spacingLarge);
        // The width is converted to pixels, and the height is derived from the bitmap and that new
        // width.
        Bitmap ic_current_account = LiveEasyUtil.loadBitmap(context, R.drawable.ico_current_account);
        int imgWidth = LiveEasyUtil.widthToPx(ic_current_account.getWidth());
        int imgHeight  = LiveEasyUtil.scaleHeightToWidth(ic_current_account,imgWidth);
        viewHolder.holderIcon.setImageBitmap(ic_current_account);
        // The icon is hidden on every bind and made visible below only for the current member, so
        // a recycled holder never keeps the icon from another row.
        viewHolder.holderIcon.setVisibility(View.INVISIBLE);
        ViewGroup.LayoutParams layoutParams = viewHolder.holderIcon.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        viewHolder.holderIcon.setLayoutParams(layoutParams);
        viewHolder.holderIcon.requestLayout();

        Bitmap  ic_bound_current_mobile = LiveEasyUtil.loadBitmap(context, R.drawable.ico_bound_current_mobile);
        Bitmap  ic_bound_other_mobile = LiveEasyUtil.loadBitmap(context, R.drawable.ico_bound_other_mobile);
        Bitmap  ic_not_bound_account = LiveEasyUtil.loadBitmap(context, R.drawable.ico_not_bound_account);
        // All three status icons are sized from the dimensions of the bound-to-this-device bitmap.
        imgWidth = LiveEasyUtil.widthToPx(ic_bound_current_mobile.getWidth());
        imgHeight  = LiveEasyUtil.scaleHeightToWidth(ic_bound_current_mobile,imgWidth);
        String deviceId = LiveEasyUtil.getDeviceId(context);
        // There are three cases: bound to this device, bound to another device, or unbound (blank
        // id). The comparisons ignore case, matching the check in AccountClickListener.
        if (!Util.isBlank(item.boundDeviceId) && item.boundDeviceId.equalsIgnoreCase(deviceId)) {
            viewHolder.icon.setImageBitmap(ic_bound_current_mobile);
        } else if (!Util.isBlank(item.boundDeviceId) && !item.boundDeviceId.equalsIgnoreCase(deviceId)) {
            viewHolder.icon.setImageBitmap(ic_bound_other_mobile);
        } else {
            viewHolder.icon.setImageBitmap(ic_not_bound_account);
        }
        layoutParams = viewHolder.icon.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        viewHolder.icon.setLayoutParams(layoutParams);
        viewHolder.icon.requestLayout();

        viewHolder.switchText.setText(context.getString(R.string.switch_ac));
        viewHolder.switchText.setTextSize(AppConfig.fontSizeMediumLarge);
        viewHolder.switchText.setTextColor(Color.WHITE);
        viewHolder.switchText.setPadding(getIntPixel(10), getIntPixel(5), getIntPixel(10), getIntPixel(5));
        viewHolder.switchText.setOnClickListener(new AccountClickListener(this, item, deviceId));
        // The logged-in account gets a tinted background, the current-account icon and no switch
        // button. Every other row is reset to a transparent background with the button shown,
        // which matters because holders are reused.
        if(LoginSession.memberId.equalsIgnoreCase(item.memberId)){
            viewHolder.holderIcon.setVisibility(View.VISIBLE);
            viewHolder.rootView.setBackgroundColor(0xFFF0F4E3);
            viewHolder.switchText.setVisibility(View.GONE);
        } else {
            viewHolder.rootView.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.switchText.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Scales a dp value for the screen and rounds it to the nearest pixel by adding 0.5 before
     * truncating; for example, a scaled 10.6 becomes 11 and 10.4 becomes 10.
     */
    public int getIntPixel(int valInDp) {
        return (int) (LiveEasyUtil.scaleByLargeScreen(context, LiveEasyUtil.density, valInDp) + 0.5);
    }
}
