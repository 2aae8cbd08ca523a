/*
 * Ties a horizontal date strip to the booking time table: scrolling moves the selected day to the
 * middle visible item, and when scrolling stops the list is nudged toward the centre and that day,
 * clamped to the available dates, has its year and slots loaded.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syralio.liveEasy.club.FacilityBookingTimeTable;

public class DateScrollListener extends RecyclerView.OnScrollListener {

    public final FacilityBookingTimeTable timeTable;
    public final LinearLayoutManager layoutManager;
    public final DateTabAdapter adapter;
    /**
     * Stays -1 until the first onScrolled call computes a middle position.
     */
    public int centerPosition = -1;
    public int lastScrollState;
    public int viewWidth;
    
    
    public DateScrollListener(FacilityBookingTimeTable timeTable, LinearLayoutManager layoutManager, DateTabAdapter adapter, int viewWidth) {
        this.timeTable = timeTable;
        this.layoutManager = layoutManager;;
        this.adapter = adapter;
        this.viewWidth = viewWidth;
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
        int left = layoutManager.findFirstVisibleItemPosition();
        int right = layoutManager.findLastVisibleItemPosition();
        int diff;
        diff = Math.abs(right - left) / 2;
        // Midpoint of the visible range, e.g. first 2 and last 8 give 2 + 3 = 5, so the day index
        // becomes 5 - 3 = 2.
        centerPosition = left + diff;

        timeTable.selectedDayIndex = centerPosition - 3;
        adapter.selectedIndex = centerPosition - 3;
        // Rebinds every item on each scroll callback so the highlight follows the new selection.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Nudge the list so that an edge item is pulled back towards the centre.
    	View rightItem = layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition());
    	View leftItem = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
    	int rightMargin = (viewWidth - rightItem.getWidth()) / 2;
    	int leftMargin = (viewWidth - leftItem.getWidth()) / 2;
    	int itemWidth = leftItem.getWidth() + leftMargin;
    	int itemRightStart = rightItem.getLeft();
    	int itemLeftStart = leftItem.getRight();
    	if (itemRightStart > viewWidth /2){
    		// Example: viewWidth 1000 and a left item 200 wide give margin 400 and itemWidth 600,
    		// so a left item ending at 150 scrolls by -450.
    		recyclerView.smoothScrollBy(-(itemWidth - itemLeftStart), 0);
    	}else if(itemLeftStart < viewWidth /2){
    		recyclerView.smoothScrollBy(-(rightMargin - itemRightStart), 0);
    	}

        // 0 is the idle scroll state, so this runs once per change from moving to idle, not on
        // every call.
        if (lastScrollState != 0 && newState == 0) {
            LiveEasyUtil.markStartTime();
            String str = "dayIndex: " + timeTable.selectedDayIndex + ", new index: " + (centerPosition - 3);
            // Clamps the index into the date range, e.g. with 7 dates index 9 becomes 6, and -2
            // becomes 0.
            if (timeTable.selectedDayIndex >= timeTable.bookingDates.length) {
                timeTable.selectedDayIndex = timeTable.bookingDates.length-1;
                adapter.selectedIndex = timeTable.bookingDates.length-1;
            }
            if(timeTable.selectedDayIndex<0){
                timeTable.selectedDayIndex = 0;
                adapter.selectedIndex=0;
            }
            timeTable.bookingDate = timeTable.bookingDates[timeTable.selectedDayIndex];
            str = "idx: " + timeTable.selectedDayIndex + ", date: " + timeTable.bookingDate;
            // The year is the third slash-separated field of the date string.
            timeTable.bookingYear = timeTable.bookingDates[timeTable.selectedDayIndex].split("/")[2];
            timeTable.loadSlotsForDate(timeTable.bookingDate);
        }

        // Stored last so the next call can detect the change into idle.
        lastScrollState = newState;
    }


}
