/*
 * Implements ChildHelper.Callback by forwarding each child operation to the wrapped RecyclerView,
 * adding a detached-state check before attaching and passing hidden-state changes on to the
 * child's view holder.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerChildBridge implements ChildHelper.Callback {
    public final RecyclerView recyclerView;

    public RecyclerChildBridge(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public int getChildCount() {
        return this.recyclerView.getChildCount();
    }

    public void removeViewAt(int index) {
        View child = this.recyclerView.getChildAt(index);
        // When a child exists at the index it goes to recyclerView.b and loses its animation
        // first; the index is removed either way.
        if (child != null) {
            recyclerView.b(child);
            child.clearAnimation();
        }
        this.recyclerView.removeViewAt(index);
    }

    public View getChildAt(int offset) {
        return this.recyclerView.getChildAt(offset);
    }

    public RecyclerView.ViewHolder getChildViewHolder(View view) {
        return RecyclerView.j(view);
    }

    public void attachViewToParent(View child, int index, ViewGroup.LayoutParams layoutParams) {
        RecyclerView.ViewHolder vh = RecyclerView.j(child);
        boolean b = vh != null;
        // Views with no holder are attached without the check.
        if (b) {
            // Only a holder that is temporarily detached or ignored may be reattached; any other
            // throws IllegalArgumentException.
            if (!vh.isTmpDetached() && !vh.shouldIgnore()) {
                String msg = UiHelper.appendRecyclerText(recyclerView,
                        new StringBuilder().append("Called attach on a child which is not detached: ").append(vh));
                throw new IllegalArgumentException(msg);
            }

            // The flag is cleared before attaching so the holder no longer counts as detached.
            vh.clearTmpDetachFlag();
        }

        RecyclerView.a(recyclerView, child, index, layoutParams);
    }

    public void onEnteredHiddenState(View child) {
        RecyclerView.ViewHolder vh = RecyclerView.j(child);
        // Views with no holder are skipped, here and in onLeftHiddenState.
        if (vh != null) {
            vh.onEnteredHiddenState(recyclerView);
        }

    }

    public void onLeftHiddenState(View child) {
        RecyclerView.ViewHolder vh = RecyclerView.j(child);
        if (vh != null) {
            vh.onLeftHiddenState(this.recyclerView);
        }

    }
}
