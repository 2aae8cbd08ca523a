/*
 * Single-method callback that hands a list of food order objects to its implementer.
 */
package unnamed;

import com.syralio.liveEasy.club.food.object.ClubFoodOrderOrderJson;

import java.util.ArrayList;

public interface ClubFoodOrderCallback {
		void onOrderListLoaded(ArrayList<ClubFoodOrderOrderJson> orderList);
}
