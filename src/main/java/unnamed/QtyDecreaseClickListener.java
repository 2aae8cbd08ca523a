package unnamed;

import android.view.View;

import com.syralio.liveEasy.club.food.ClubFoodOrderMealDetail;

public class QtyDecreaseClickListener
  implements View.OnClickListener
{
  public final ClubFoodOrderMealDetail mealDetail;
  
  @Override
  public void onClick(View view)
  {
    // The quantity never goes below 1. The text and total are refreshed either way.
    if (this.mealDetail.quantity > 1) {
      this.mealDetail.quantity -= 1;
    }
    this.mealDetail.quantityText.setText(String.valueOf(this.mealDetail.quantity));
    this.mealDetail.refreshTotalPrice();
  }
  
  public QtyDecreaseClickListener(ClubFoodOrderMealDetail detail)
  {
    this.mealDetail = detail;
  }
}
