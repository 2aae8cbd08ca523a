/*
 * Wraps a ListAdapter so each row of a SwipeMenuListView sits inside a SwipeMenuLayout that pairs
 * the row's own view with a swipe menu. Data, count, id, view type and observer calls go straight
 * to the wrapped adapter. Only getView adds work: it builds a layout for a new row and reuses the
 * layout for a recycled one.
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuLayout;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuView;

public class SwipeMenuAdapter implements WrapperListAdapter, SwipeMenuView.OnSwipeItemClickListener {

    public ListAdapter wrappedAdapter;
    public Context context;

    public SwipeMenuAdapter(Context context, ListAdapter adapter) {
        wrappedAdapter = adapter;
        this.context = context;
    }


    public void createMenu(SwipeMenu menu ) {
        throw null;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrappedAdapter.areAllItemsEnabled();
    }

    @Override
    public int getCount() {
        return wrappedAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrappedAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrappedAdapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
    	return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	SwipeMenuLayout layout = null;
    	if (convertView == null) {
    		// New row: the wrapped adapter creates the content view, then a menu is made for that
    		// row's view type and handed to createMenu before its view is built.
    		View contentView = wrappedAdapter.getView(position, convertView, parent);
    		SwipeMenu menu = new SwipeMenu(context);
    		menu.setViewType(wrappedAdapter.getItemViewType(position));
    		createMenu(menu);
    		// parent must be a SwipeMenuListView; any other ViewGroup fails with a
    		// ClassCastException here and again where the interpolators are read.
    		SwipeMenuView menuView = new SwipeMenuView(menu,
    				(SwipeMenuListView) parent);
    		// This adapter receives taps on the menu's items.
    		menuView.setOnSwipeItemClickListener(this);
    		layout = new SwipeMenuLayout(contentView, menuView,
    				((SwipeMenuListView) parent).getCloseInterpolator(),
    				((SwipeMenuListView) parent).getOpenInterpolator());
    		// Stores the row position in the layout; the recycled path below updates it each time
    		// the layout is reused.
    		layout.setPosition(position);
    	} else {
    		// Recycled row: reset the layout and rebind its content view
    		layout = (SwipeMenuLayout) convertView;
    		// convertView is taken to be a layout this method built earlier. Closing it stops a
    		// menu left open on the old row from showing on the new one.
    		layout.closeMenu();
    		layout.setPosition(position);
    		// The return value is discarded, so the wrapped adapter must bind data into the
    		// content view it is given rather than return a different view.
    		wrappedAdapter.getView(position, layout.getContentView(),
    				parent);
    	}
    	return layout;
    }

    @Override
    public int getViewTypeCount() {
        // Menus are made per view type, and the list reuses rows only within the same type, so a
        // recycled layout's menu matches its row.
        return wrappedAdapter.getViewTypeCount();
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    @Override
    public boolean hasStableIds() {
        return wrappedAdapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return wrappedAdapter.isEmpty();
    }

    @Override
    public boolean isEnabled(int position) {
        return wrappedAdapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers attach to the wrapped adapter, so its data-change notices reach the list
        // without passing through this wrapper.
        wrappedAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrappedAdapter.unregisterDataSetObserver(observer);
    }



}
