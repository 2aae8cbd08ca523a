/*
 * RecyclerView holder that looks up its title TextView once, at construction, so binding code can
 * set text without repeated findViewById calls.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syralio.liveEasy.R;

public final class DefaultOrOtherViewHolder extends RecyclerView.ViewHolder
{
	public final TextView titleView;

  public DefaultOrOtherViewHolder(View view)
  {
    super(view);
    this.titleView = ((TextView)view.findViewById(R.id.default_or_other_Title));
  }
}
