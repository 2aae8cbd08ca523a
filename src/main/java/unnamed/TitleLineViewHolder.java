/*
 * Recycler view holder for a row with a title and a line view; only the title's TextView is kept
 * in a field.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syralio.liveEasy.R;

public final class TitleLineViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;

    public TitleLineViewHolder(View v) {
        super(v);
        titleView = ((TextView) v.findViewById(R.id.tvTitle));
        TextView padding = v.findViewById(R.id.tvLine);
    }
}
