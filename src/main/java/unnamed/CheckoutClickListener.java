/*
 * Click handler that keeps the checkout screen it was built with and, on every click, passes that
 * screen and 1 to the static ClubFoodOrderMyBasketCheckout.selectTitle.
 */
package unnamed;

import android.view.View;

import com.syralio.liveEasy.club.food.ClubFoodOrderMyBasketCheckout;

public class CheckoutClickListener implements View.OnClickListener {
    public final ClubFoodOrderMyBasketCheckout checkout;

    public CheckoutClickListener(ClubFoodOrderMyBasketCheckout checkout) {
        this.checkout = checkout;
    }

    @Override
    public void onClick(View view) {
        ClubFoodOrderMyBasketCheckout.selectTitle(checkout, 1);
    }
}
