package unnamed;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.widget.WebInfoWidget;

/**
 * Holds the terms pane that LoginActivity lays over its form on the first run: the panel, the
 * agree icon and its label, and the layout the pane sits in. The buttons of the pane reach the
 * screen through callback: release() when the terms are accepted, cancel() on disagree, and
 * isDone() tells whether a disagree button is offered.
 */
public class TncPane {

    public final Context context;
    public final TaskHandle callback;

    public boolean canDisagree;
    public RelativeLayout tncPanel;
    public RelativeLayout container;
    public ImageView tncAgreeIcon;
    public TextView tncAgreementLabel;

    public TncPane(Context context, TaskHandle callback) {
        this.context = context;
        this.callback = callback;
    }

    public int toPixel(int size) {
        return (int) (LiveEasyUtil.scaleByLargeScreen(context, LiveEasyUtil.density, size) + 0.5);
    }

    /**
     * Opens one of the legal pages over the pane: 0 disclaimer, 1 privacy, 2 copyright. The page
     * is shown by a WebInfoWidget built into container.
     */
    public void handleAction(int type) {
        WebInfoWidget widget = new WebInfoWidget(context);
        switch (type) {
            case 0:
                WebInfoWidget.userId = "true";
                WebInfoWidget.baseUrl = "disclaimer";
                WebInfoWidget.title = context.getString(R.string.txt_disclaimer);
                break;
            case 1:
                WebInfoWidget.userId = "true";
                WebInfoWidget.baseUrl = "privacy";
                WebInfoWidget.title = context.getString(R.string.txt_privacy);
                break;
            case 2:
                WebInfoWidget.userId = "true";
                WebInfoWidget.baseUrl = "copyright";
                WebInfoWidget.title = context.getString(R.string.txt_copyright);
                break;
            default:
                Log.e("TncPane", "handleAction, unknown page: " + type);
                return;
        }
        widget.buildLayout(container);
    }
}
