/*
 * Renders one section of a sectioned RecyclerView that lists properties. The section has a header
 * titled with the first item's section name, then one row per item showing the item's name and an
 * icon for its binding state. The library wraps the layouts named in buildConfig with the holders
 * from getHeaderViewHolder and getItemViewHolder. It then fills them through the bind methods and
 * sizes the section with getContentItemsTotal. items is the caller's own list object, not a copy.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import com.syralio.liveEasy.R;

import java.util.ArrayList;

public class PropertySectionAdapter extends Section {
    public ArrayList<LookupResult.PropertyItem> items;
    public String headerTitle;
    public Context context;

    /**
     * Static because it must run inside the super call, before any instance field is set.
     */
    private static SectionParameters buildConfig() {
        SectionParameters.Builder builder = SectionParameters.builder();
        builder.itemResourceId(R.layout.property_section_item);
        builder.headerResourceId(R.layout.property_section_header);
        return builder.build();
    }

    public PropertySectionAdapter(ArrayList<LookupResult.PropertyItem> list, Context context) {
        super(buildConfig());
        this.items = list;
        this.context = context;
        // An empty list leaves headerTitle null, so the header shows no text.
        if (list != null && list.size() > 0) {
            headerTitle = list.get(0).getSectionName();
        }
        String logInfo = "list.size: " + list.size();

    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new TitleViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new PropertyItemViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        // The cast holds because getHeaderViewHolder always creates a TitleViewHolder.
        TitleViewHolder sectionTitleHolder = (TitleViewHolder) holder;
        sectionTitleHolder.titleView.setText(headerTitle);
        sectionTitleHolder.titleView.setTextSize(AppConfig.iconSizeMediumLarge);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        PropertyItemViewHolder viewHolder = (PropertyItemViewHolder) holder;
        // position indexes items directly, so it must lie between 0 and items.size() - 1, the
        // count reported by getContentItemsTotal.
        LookupResult.PropertyItem item = items.get(position);
        viewHolder.nameText.setText(item.propertyName);
        viewHolder.nameText.setTextSize(AppConfig.spacingLarge);

        // The bound-to-this-device icon alone fixes the width and height below. The status image
        // therefore keeps the same size whichever of the three icons is shown.
        Bitmap boundImg = LiveEasyUtil.loadBitmap(context, R.drawable.ico_bound_current_mobile);
        Bitmap boundOtherImg = LiveEasyUtil.loadBitmap(context, R.drawable.ico_bound_other_mobile);
        Bitmap unboundImg = LiveEasyUtil.loadBitmap(context, R.drawable.ico_not_bound_account);

        int sectWidth = LiveEasyUtil.widthToPx(boundImg.getWidth());
        int height = LiveEasyUtil.scaleHeightToWidth(boundImg, sectWidth);
        String deviceId = LiveEasyUtil.getDeviceId(context);

        // The comparison ignores case. An id equal to this device's id shows the current icon, a
        // different non-blank id shows the other-mobile icon, and a blank id shows the unbound
        // icon.
        if (!Util.isBlank(item.boundDeviceId) && item.boundDeviceId.equalsIgnoreCase(deviceId)) {
            viewHolder.statusImage.setImageBitmap(boundImg);
        } else if (!Util.isBlank(item.boundDeviceId) && !item.boundDeviceId.equalsIgnoreCase(deviceId)) {
            viewHolder.statusImage.setImageBitmap(boundOtherImg);
        } else {
            viewHolder.statusImage.setImageBitmap(unboundImg);
        }

        // The view's existing layout params are changed in place and set back, and requestLayout
        // asks for a fresh measure so the new size takes effect.
        ViewGroup.LayoutParams params = viewHolder.statusImage.getLayoutParams();
        params.height = height;
        params.width = sectWidth;


        viewHolder.statusImage.setLayoutParams(params);
        viewHolder.statusImage.requestLayout();

    }

    @Override
    public int getContentItemsTotal() {
        return items.size();
    }
}
