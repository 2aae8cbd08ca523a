/*
 * Callback that receives a selected order-menu object.
 */
package unnamed;

import com.syralio.liveEasy.club.food.object.ClubFoodOrderMenuObject;

public interface ClubFoodOrderMenuListener {
    void onOrderMenuSelected(ClubFoodOrderMenuObject menuObject);
}
