package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.syralio.liveEasy.club.food.ClubFoodOrderMenu;
import com.syralio.liveEasy.club.food.ClubFoodOrderMyBasketCheckout;

/**
 * OK of the checkout's no-menu error: the order names no menu, so the menu screen is brought back
 * to load one again and the checkout closes.
 */
public class ErrorOkListener implements DialogInterface.OnClickListener {
    public final ClubFoodOrderMyBasketCheckout checkout;

    public ErrorOkListener(ClubFoodOrderMyBasketCheckout checkout) {
        this.checkout = checkout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent intent = new Intent(ClubFoodOrderMyBasketCheckout.contextForListener(checkout), ClubFoodOrderMenu.class);
        // CLEAR_TOP closes the basket screens above an existing menu screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        checkout.startActivity(intent);
        checkout.finish();
    }
}
