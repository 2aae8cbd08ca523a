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
        DeleteMyOrderTask deleteMyOrderTask =
                new DeleteMyOrderTask(ClubFoodOrderMyOrderDetail.getDetailContext(detail),
                        (DeleteMyOrderCallback) detail.context);
        deleteMyOrderTask.execute(new String[]{ sessionId, String.valueOf(detail.order.getOrderId()) });
    }
}
