/*
 * Click handler that starts a CheckOrderTask for the detail screen's order, passing the current
 * session id and the order id as strings; detail.context must be a PageChangeListener or the cast
 * fails.
 */
package unnamed;

import android.view.View;

import com.syralio.liveEasy.club.food.ClubFoodOrderMyOrderDetail;

public class ClubFoodClickListener implements View.OnClickListener {

    public final ClubFoodOrderMyOrderDetail detail;

    public ClubFoodClickListener(ClubFoodOrderMyOrderDetail mClubFoodOrderMyOrderDetail) {
        detail = mClubFoodOrderMyOrderDetail;
    }

    @Override
    public void onClick(View v) {
        String sessionId = LoginSession.sessionId;
        CheckOrderTask checkOrderTask =
                new CheckOrderTask(ClubFoodOrderMyOrderDetail.getContext(detail),
                        (PageChangeListener) detail.context);
        checkOrderTask.execute(new String[]{ sessionId, String.valueOf(detail.order.getOrderId()) });
    }
}
