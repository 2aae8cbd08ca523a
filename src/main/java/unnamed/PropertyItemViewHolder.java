package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syralio.liveEasy.R;

/**
 * Row holder of PropertySectionAdapter (layout property_section_item): the property name and the
 * binding status icon.
 */
public final class PropertyItemViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameText;
    public final ImageView statusImage;

    public PropertyItemViewHolder(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.tvTitle);
        statusImage = itemView.findViewById(R.id.tvIcon);
    }
}
