// Stand-in for com.baoyz.swipemenulistview.SwipeMenuView (SwipeMenuListView library, not served by
// any registry): the row of buttons of one row's swipe menu, one per SwipeMenuItem, left to right.
// A tap on a button is reported to the OnSwipeItemClickListener with the row's position.
package com.baoyz.swipemenulistview;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class SwipeMenuView extends LinearLayout {

    public interface OnSwipeItemClickListener {
        /**
         * The row wrapper (unnamed.SwipeMenuAdapter, the library's own class) takes this role
         * without handling the tap itself; SwipeMenuListView's adapter does.
         */
        default void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
        }
    }

    private final SwipeMenu menu;
    private final int menuWidth;
    private OnSwipeItemClickListener onItemClickListener;
    private int position;

    public SwipeMenuView(SwipeMenu menu, SwipeMenuListView listView) {
        super(menu.getContext());
        this.menu = menu;
        setOrientation(HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        int width = 0;
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            if (item.getTitleSize() > 0) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            button.setTextColor(item.getTitleColor());
            button.setBackground(item.getBackground());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(SwipeMenuView.this, SwipeMenuView.this.menu, index);
                    }
                }
            });
            addView(button, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            width += item.getWidth();
        }
        menuWidth = width;
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** The width of all buttons together: how far the row slides to open the menu. */
    int getMenuWidth() {
        return menuWidth;
    }
}
