// Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView (SwipeMenuListView library, not served by
// any registry). A ListView whose rows each carry a swipe menu built by the SwipeMenuCreator: the
// adapter's row view is wrapped with a row of menu buttons laid out to its right; dragging a row to
// the left slides the buttons in (reported through OnSwipeListener), and a tap on a button is
// reported through OnMenuItemClickListener. At most one row is open at a time.
package com.baoyz.swipemenulistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

public class SwipeMenuListView extends ListView {

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    public interface OnMenuItemClickListener {
        /** Returns true to keep the menu open; false lets the list close it. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private static final int TOUCH_UNDECIDED = 0;
    private static final int TOUCH_VERTICAL = 1;
    private static final int TOUCH_SWIPING = 2;
    /** The gesture only closed an open menu; the rest of it is ignored. */
    private static final int TOUCH_SWALLOWED = 3;

    private static final long ANIMATION_MS = 200;

    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnSwipeListener onSwipeListener;
    private OnMenuItemClickListener onMenuItemClickListener;

    private int touchState = TOUCH_UNDECIDED;
    private float downX;
    private float downY;
    private int downOffset;
    private MenuRow touchRow;
    private MenuRow openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /** Slides the open row's menu back out. */
    public void smoothCloseMenu() {
        if (openRow != null) {
            openRow.animateTo(0);
            openRow = null;
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openRow = null;
        touchRow = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                touchState = TOUCH_UNDECIDED;
                touchRow = rowAt((int) downX, (int) downY);
                if (openRow != null && !(openRow == touchRow && openRow.isOnMenu(downX))) {
                    smoothCloseMenu();
                    touchState = TOUCH_SWALLOWED;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (decideDirection(ev) == TOUCH_SWIPING) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        boolean ends = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        if (touchState == TOUCH_SWALLOWED) {
            if (ends) {
                touchState = TOUCH_UNDECIDED;
            }
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            decideDirection(ev);
        }
        if (touchState == TOUCH_SWIPING) {
            if (action == MotionEvent.ACTION_MOVE) {
                touchRow.setOffset(downOffset + (int) (ev.getX() - downX));
            } else if (ends) {
                endSwipe();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Settles the direction of the gesture once it has moved past the touch slop. */
    private int decideDirection(MotionEvent ev) {
        if (touchState != TOUCH_UNDECIDED) {
            return touchState;
        }
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        if (dx > touchSlop && dx > dy && touchRow != null && touchRow.menuWidth > 0) {
            startSwipe();
        } else if (dy > touchSlop || dx > touchSlop) {
            touchState = TOUCH_VERTICAL;
        }
        return touchState;
    }

    private void startSwipe() {
        touchState = TOUCH_SWIPING;
        if (openRow != null && openRow != touchRow) {
            smoothCloseMenu();
        }
        touchRow.stopAnimation();
        downOffset = touchRow.offset;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The list forgets the press, so the swipe is neither a click nor a scroll.
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, downX, downY, 0);
        super.onTouchEvent(cancel);
        cancel.recycle();
        if (onSwipeListener != null) {
            onSwipeListener.onSwipeStart(touchRow.position);
        }
    }

    private void endSwipe() {
        touchState = TOUCH_UNDECIDED;
        MenuRow row = touchRow;
        if (row.offset < -row.menuWidth / 2) {
            row.animateTo(-row.menuWidth);
            openRow = row;
        } else {
            row.animateTo(0);
            if (openRow == row) {
                openRow = null;
            }
        }
        if (onSwipeListener != null) {
            onSwipeListener.onSwipeEnd(row.position);
        }
    }

    private MenuRow rowAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof MenuRow ? (MenuRow) child : null;
    }

    private void onMenuButtonClick(MenuRow row, int index) {
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        if (!keepOpen) {
            if (openRow == row) {
                openRow = null;
            }
            row.animateTo(0);
        }
    }

    /** One row: the adapter's view with the menu buttons laid out just beyond its right edge. */
    private final class MenuRow extends ViewGroup {

        final SwipeMenu menu;
        final LinearLayout menuView;
        final int menuWidth;
        View content;
        int position;
        /** How far the row is slid to the left: 0 closed, -menuWidth fully open. */
        int offset;
        private ValueAnimator animator;

        MenuRow(Context context, View content, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> items = menu.getMenuItems();
            int width = 0;
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                SwipeMenuItem item = items.get(i);
                TextView button = new TextView(menu.getContext());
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
                        onMenuButtonClick(MenuRow.this, index);
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                        LinearLayout.LayoutParams.MATCH_PARENT));
                width += item.getWidth();
            }
            menuWidth = width;
            addView(menuView);
            setContent(content);
        }

        void setContent(View view) {
            if (view == content) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            content = view;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            int height = lp != null ? lp.height : LayoutParams.WRAP_CONTENT;
            addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            view.setTranslationX(offset);
        }

        boolean isOnMenu(float x) {
            return x >= getLeft() + getWidth() + offset;
        }

        void setOffset(int value) {
            offset = Math.max(-menuWidth, Math.min(0, value));
            content.setTranslationX(offset);
            menuView.setTranslationX(offset);
        }

        void stopAnimation() {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        }

        void animateTo(int target) {
            stopAnimation();
            if (offset == target) {
                return;
            }
            animator = ValueAnimator.ofInt(offset, target);
            animator.setDuration(ANIMATION_MS);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setOffset((Integer) animation.getAnimatedValue());
                }
            });
            animator.start();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            LayoutParams lp = content.getLayoutParams();
            int contentWidthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? widthMeasureSpec
                    : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
            content.measure(contentWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            int width = content.getMeasuredWidth();
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            content.layout(0, 0, width, height);
            menuView.layout(width, 0, width + menuWidth, height);
        }
    }

    /** Wraps the app's adapter so that each of its row views sits in a MenuRow. */
    private final class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                row.stopAnimation();
                row.setOffset(0);
                if (openRow == row) {
                    openRow = null;
                }
                row.setContent(adapter.getView(position, row.content, parent));
            } else {
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new MenuRow(getContext(), adapter.getView(position, null, parent), menu);
            }
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
