package unnamed;

import android.view.View;

import com.syralio.liveEasy.club.food.ClubFoodOrderMyBasketCheckout;

/**
 * Each click passes the held checkout screen and 2 (Mrs) to the static selectTitle.
 */
public class MrsClickListener implements View.OnClickListener {
    public final ClubFoodOrderMyBasketCheckout checkout;

    public MrsClickListener(ClubFoodOrderMyBasketCheckout checkout) {
        this.checkout = checkout;
    }

    @Override
    public void onClick(View view) {
        ClubFoodOrderMyBasketCheckout.selectTitle(checkout, 2);
    }
}
