package unnamed;

import android.view.View;

import com.syralio.liveEasy.club.food.ClubFoodOrderMyBasket;

/**
 * Click listener that forwards the click to the owning basket screen with option 2.
 */
public class DeliveryClickListener implements View.OnClickListener {
    public final ClubFoodOrderMyBasket owner;

    public DeliveryClickListener(ClubFoodOrderMyBasket owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Every click selects delivery type 2 on the owner, whichever view was clicked.
        ClubFoodOrderMyBasket.selectDeliveryType(this.owner, 2);
    }
}
