/*
 * Keeps a list row's title TextView, found once when the holder is created, so binding code can
 * set the title without searching the view again.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syralio.liveEasy.R;

public final class TitleViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;

    public TitleViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.tvTitle);
        TextView view2 = view.findViewById(R.id.tvLine);
    }

}
