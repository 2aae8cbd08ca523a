/*
 * Answers RecyclerView's orientation-neutral layout queries for the vertical axis: start means
 * top, end means bottom, measurement means height, and the other axis is width. Positions and
 * sizes come from the layout manager's decorated values widened by the child's margins, and
 * padding values come from the layout manager's own padding.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class VerticalOrientationHelper extends OrientationHelper {
   public VerticalOrientationHelper(RecyclerView.LayoutManager layoutManager) {
      super(layoutManager);
   }

   @Override
   public int getDecoratedEnd(View view) {
      ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams)view.getLayoutParams();
      // Adds the bottom margin to the decorated bottom: 200 with an 8 px margin gives 208.
      return this.mLayoutManager.getDecoratedBottom(view) + layoutParams.bottomMargin;
   }

   @Override
   public int getDecoratedMeasurement(View view) {
      ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams)view.getLayoutParams();
      // Height plus both vertical margins: 50 + 8 + 4 gives 62.
      return this.mLayoutManager.getDecoratedMeasuredHeight(view) + layoutParams.topMargin + layoutParams.bottomMargin;
   }

   @Override
   public int getDecoratedMeasurementInOther(View view) {
      ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams)view.getLayoutParams();
      return this.mLayoutManager.getDecoratedMeasuredWidth(view) + layoutParams.leftMargin + layoutParams.rightMargin;
   }

   @Override
   public int getDecoratedStart(View view) {
      ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams)view.getLayoutParams();
      // Subtracts the top margin, so the start lies above the decorated top: 100 − 8 gives 92.
      return this.mLayoutManager.getDecoratedTop(view) - layoutParams.topMargin;
   }

   @Override
   public int getEnd() {
      return this.mLayoutManager.getHeight();
   }

   @Override
   public int getEndAfterPadding() {
      return this.mLayoutManager.getHeight() - this.mLayoutManager.getPaddingBottom();
   }

   @Override
   public int getEndPadding() {
      return this.mLayoutManager.getPaddingBottom();
   }

   @Override
   public int getMode() {
      return this.mLayoutManager.getHeightMode();
   }

   @Override
   public int getModeInOther() {
      return this.mLayoutManager.getWidthMode();
   }

   @Override
   public int getStartAfterPadding() {
      return this.mLayoutManager.getPaddingTop();
   }

   @Override
   public int getTotalSpace() {
      // Height minus both paddings: 1000 − 10 − 20 gives 970.
      return this.mLayoutManager.getHeight() - this.mLayoutManager.getPaddingTop() - this.mLayoutManager.getPaddingBottom();
   }

   @Override
   public int getTransformedEndWithDecoration(View view) {
      // Fills the shared scratch rectangle mTmpRect with the view's transformed bounds including
      // decorations, so the value must be read before another call reuses it.
      this.mLayoutManager.getTransformedBoundingBox(view, true, this.mTmpRect);
      return this.mTmpRect.bottom;
   }

   @Override
   public int getTransformedStartWithDecoration(View view) {
      this.mLayoutManager.getTransformedBoundingBox(view, true, this.mTmpRect);
      return this.mTmpRect.top;
   }

   @Override
   public void offsetChildren(int amount) {
      // Positive amounts move every child down, negative ones up.
      this.mLayoutManager.offsetChildrenVertical(amount);
   }
}
