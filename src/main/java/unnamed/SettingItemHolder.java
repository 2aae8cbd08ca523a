/*
 * Caches the views of one settings row so an adapter can bind them without repeated lookups. The
 * lookups run once, when the holder is created for an inflated row.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syralio.liveEasy.R;

public final class SettingItemHolder extends RecyclerView.ViewHolder {

    public final View rootView;

    public final ImageView holderIcon;
    public final TextView switchText;
    public final ImageView icon;
    public final TextView titleText;

    public SettingItemHolder(View itemView) {
        super(itemView);

        rootView = itemView;

        // findViewById returns null when the row layout lacks an id, so these fields can be null
        // for layouts without those views.
        holderIcon = itemView.findViewById(R.id.tvHolderIcon);
        titleText = itemView.findViewById(R.id.tvTitle);
        icon = itemView.findViewById(R.id.tvIcon);
        switchText = itemView.findViewById(R.id.tvSwitch);
        TextView lineText = itemView.findViewById(R.id.tvLine);
    }
}
