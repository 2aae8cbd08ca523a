/*
 * Single-method callback that receives a list of ClubFoodOrderHistoryObject entries.
 */
package unnamed;

import com.syralio.liveEasy.club.food.object.ClubFoodOrderHistoryObject;

import java.util.ArrayList;

public interface OrderHistoryCallback {

    void onHistoryLoaded(ArrayList<ClubFoodOrderHistoryObject> orderObjs);

}
