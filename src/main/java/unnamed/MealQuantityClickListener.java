/*
 * Click handler that raises a meal detail's quantity by one and refreshes the shown count and the
 * total price.
 */
package unnamed;

import android.view.View;

import com.syralio.liveEasy.club.food.ClubFoodOrderMealDetail;

public class MealQuantityClickListener
  implements View.OnClickListener
{
  public final ClubFoodOrderMealDetail mealDetail;
  
  @Override
  public void onClick(View view)
  {
    // Increments only when the quantity is already 1 or more; at 0 it stays 0, but the text and
    // total are still refreshed.
    if (this.mealDetail.quantity >= 1) {
      this.mealDetail.quantity += 1;
    }
    this.mealDetail.quantityText.setText(String.valueOf(this.mealDetail.quantity));
    this.mealDetail.refreshTotalPrice();
  }
  
  public MealQuantityClickListener(ClubFoodOrderMealDetail detail)
  {
    this.mealDetail = detail;
  }
}
