package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.syralio.liveEasy.club.food.ClubFoodOrderMealDetail;
import com.syralio.liveEasy.club.food.ClubFoodOrderSetMealItemList;

/**
 * A tap on a set-meal type row opens that type's item list. The choice comes back to
 * ClubFoodOrderMealDetail.onActivityResult under request code 1, with the row as typePosition.
 */
public class MealListItemClickListener implements AdapterView.OnItemClickListener {
    public final ClubFoodOrderMealDetail mealDetail;

    public MealListItemClickListener(ClubFoodOrderMealDetail detail) {
        this.mealDetail = detail;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this.mealDetail, ClubFoodOrderSetMealItemList.class);
        intent.putExtra("typeJson", new Gson().toJson(this.mealDetail.typeList.get(position)));
        intent.putExtra("typePosition", position);
        this.mealDetail.startActivityForResult(intent, 1);
    }
}
