package unnamed;

import android.view.View;

import com.syralio.liveEasy.club.food.ClubFoodOrderMyBasketCheckout;

/**
 * Each click passes the held checkout screen and 3 (Ms) to the static selectTitle.
 */
public class MsClickListener implements View.OnClickListener {
    public final ClubFoodOrderMyBasketCheckout checkout;

    public MsClickListener(ClubFoodOrderMyBasketCheckout checkout) {
        this.checkout = checkout;
    }

    @Override
    public void onClick(View view) {
        ClubFoodOrderMyBasketCheckout.selectTitle(checkout, 3);
    }
}
