/*
 * Advances a promotion carousel by one page each time the timer fires, going back to the first
 * page after the last. The timer thread only posts the page change to the widget's handler, so the
 * view pager is touched on that handler's thread.
 */
package unnamed;

import com.syralio.liveEasy.main.widget.PromotionWidget;

import java.util.TimerTask;

public class PromotionAutoScrollTask extends TimerTask {

	public final PromotionWidget widget;
	
	public PromotionAutoScrollTask(PromotionWidget widget) {
		super();
		this.widget = widget;
	}

	@Override
	public void run() {
		widget.handler.post(new Runnable() {
			@Override
			public void run(){
				try{
					int curPage = widget.viewPager.getCurrentItem();
					int pageCount = widget.promotions.size();
					
					// wrap around to the first page after the last one
					if(curPage == pageCount-1)
						widget.viewPager.setCurrentItem(0,true);
					else
						widget.viewPager.setCurrentItem(curPage+1, true);
				} catch( Exception e){}
			}
		});
	}
}
