// Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView (SwipeMenuListView library, not served by
// any registry). A ListView whose rows each carry a swipe menu built by the SwipeMenuCreator: the
// library's own row wrapper (unnamed.SwipeMenuAdapter) puts each of the adapter's row views in a
// SwipeMenuLayout with the row's SwipeMenuView; dragging a row to the left slides the buttons in
// (reported through OnSwipeListener), and a tap on a button is reported through
// OnMenuItemClickListener. At most one row is open at a time.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.ListView;

import unnamed.SwipeMenuAdapter;

/**
 * A ListView that puts each adapter row in a SwipeMenuLayout and runs the swipe gesture itself
 * through a small touch state held across events. A down event anywhere except on the open row's
 * buttons closes that row and swallows the rest of the gesture. Otherwise, the first move past the
 * touch slop decides the gesture. A mostly horizontal move on a row that has buttons starts a
 * swipe. The row then follows the finger, and on release it opens only if it has been slid past
 * half the menu width.
 */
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

    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnSwipeListener onSwipeListener;
    private OnMenuItemClickListener onMenuItemClickListener;

    private int touchState = TOUCH_UNDECIDED;
    private float downX;
    private float downY;
    private int downOffset;
    private SwipeMenuLayout touchRow;
    private SwipeMenuLayout openRow;
    private final Interpolator closeInterpolator = new AccelerateDecelerateInterpolator();
    private final Interpolator openInterpolator = new AccelerateDecelerateInterpolator();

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

    /**
     * In this stub both interpolators are fixed AccelerateDecelerateInterpolator instances and
     * cannot be set. In the library they come from setCloseInterpolator and setOpenInterpolator
     * and are null until set.
     */
    public Interpolator getCloseInterpolator() {
        return closeInterpolator;
    }

    public Interpolator getOpenInterpolator() {
        return openInterpolator;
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
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(getContext(), adapter) {
            @Override
            public void createMenu(SwipeMenu menu) {
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
            }

            @Override
            public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
                onMenuButtonClick((SwipeMenuLayout) view.getParent(), menu, index);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                touchState = TOUCH_UNDECIDED;
                touchRow = rowAt((int) downX, (int) downY);
                if (openRow != null && !openRow.isOpen()) {
                    // the open row was recycled for another item and closed
                    openRow = null;
                }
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
        if (dx > touchSlop && dx > dy && touchRow != null && touchRow.getMenuWidth() > 0) {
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
        downOffset = touchRow.getOffset();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The list forgets the press, so the swipe is neither a click nor a scroll.
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, downX, downY, 0);
        super.onTouchEvent(cancel);
        cancel.recycle();
        if (onSwipeListener != null) {
            onSwipeListener.onSwipeStart(touchRow.getPosition());
        }
    }

    private void endSwipe() {
        touchState = TOUCH_UNDECIDED;
        SwipeMenuLayout row = touchRow;
        if (row.getOffset() < -row.getMenuWidth() / 2) {
            row.animateTo(-row.getMenuWidth());
            openRow = row;
        } else {
            row.animateTo(0);
            if (openRow == row) {
                openRow = null;
            }
        }
        if (onSwipeListener != null) {
            onSwipeListener.onSwipeEnd(row.getPosition());
        }
    }

    private SwipeMenuLayout rowAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    private void onMenuButtonClick(SwipeMenuLayout row, SwipeMenu menu, int index) {
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(row.getPosition(), menu, index);
        if (!keepOpen) {
            if (openRow == row) {
                openRow = null;
            }
            row.animateTo(0);
        }
    }
}
