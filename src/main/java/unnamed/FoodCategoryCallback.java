/*
 * Callback that receives the loaded list of food order category items.
 */
package unnamed;

import com.syralio.liveEasy.club.food.object.ClubFoodOrderCatItem;

import java.util.ArrayList;

public interface FoodCategoryCallback
{
    void onCategoriesLoaded(ArrayList<ClubFoodOrderCatItem> categories);
}
