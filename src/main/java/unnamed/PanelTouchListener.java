package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Touch on the dimmed overlay behind a DefectPanel: closes the panel without a pick. The touch is
 * consumed, so the screen below does not get it.
 */
public class PanelTouchListener implements View.OnTouchListener {
	public final DefectPanel panel;
	public final RelativeLayout layout;

	public PanelTouchListener(DefectPanel panel, RelativeLayout layout) {
		this.panel = panel;
		this.layout = layout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			panel.hidePanel(layout);
		}
		return true;
	}
}
