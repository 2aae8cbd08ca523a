/*
 * Fills in RecyclerView.ItemAnimator's appearance, disappearance, persistence and change hooks.
 * Position changes become animateMove calls; everything else is queued into DefaultItemAnimator's
 * pending lists to run later. The appearance, disappearance and change paths cast this to
 * DefaultItemAnimator, so a concrete subclass used there must be one. A true return asks
 * RecyclerView to call runPendingAnimations later. The dispatch methods report finished animations
 * to the listener, and the starting hooks do nothing.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PendingItemAnimator
  extends RecyclerView.ItemAnimator
{
  public boolean supportsChangeAnimations = true;
  
  @Override
  public boolean animateAppearance(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo)
  {
    // A view that appears at a different position than before is moved, not faded in. With no
    // preInfo it is always queued as an addition.
    if ((preInfo != null) && ((preInfo.left != postInfo.left) || (preInfo.top != postInfo.top))) {
      return animateMove(holder, preInfo.left, preInfo.top, postInfo.left, postInfo.top);
    }
    DefaultItemAnimator animator = (DefaultItemAnimator) this;
    animator.resetAnimation(holder);
    // The queued addition starts fully transparent.
    holder.itemView.setAlpha(0.0F);
    animator.pendingAdditions.add(holder);
    return true;
  }
  
  @Override
  public boolean animateDisappearance(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo)
  {
    int i = preInfo.left;
    int j = preInfo.top;
    View view = holder.itemView;
    // Without postInfo, the view's current layout position is the target.
    int k = postInfo == null ? view.getLeft() : postInfo.left;
    int m = postInfo == null ? view.getTop() : postInfo.top;
    if ((!holder.isRemoved()) && ((i != k) || (j != m)))
    {
      // Puts the view at its target bounds, keeping its size, before the move is animated.
      view.layout(k, m, k + view.getWidth(), m + view.getHeight());
      return animateMove(holder, i, j, k, m);
    }
    DefaultItemAnimator animator = (DefaultItemAnimator) this;
    animator.resetAnimation(holder);
    // Removed holders, and holders that did not move, are queued as removals.
    animator.pendingRemovals.add(holder);
    return true;
  }
  
  public abstract boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY);
  
  @Override
  public boolean animatePersistence(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo)
  {
    if ((preInfo.left != postInfo.left) || (preInfo.top != postInfo.top)) {
      return animateMove(holder, preInfo.left, preInfo.top, postInfo.left, postInfo.top);
    }
    // Nothing moved, so the listener is told at once, and false means no pending run is needed.
    dispatchMoveFinished(holder);
    return false;
  }
  
  public final void onRemoveStarting(RecyclerView.ViewHolder holder) {}
  
  public final void dispatchRemoveFinished(RecyclerView.ViewHolder holder)
  {
    // The listener is read once into a local variable; without a listener the call does nothing.
    RecyclerView.ItemAnimator.ItemAnimatorListener listener = this.mListener;
    if (listener != null) {
      listener.onAnimationFinished(holder);
    }
  }
  
  public final void onAddStarting(RecyclerView.ViewHolder holder) {}
  
  public final void dispatchMoveFinished(RecyclerView.ViewHolder holder)
  {
    RecyclerView.ItemAnimator.ItemAnimatorListener listener = this.mListener;
    if (listener != null) {
      listener.onAnimationFinished(holder);
    }
  }
  
  public final void onMoveStarting(RecyclerView.ViewHolder holder) {}
  
  @Override
  public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo)
  {
    int i = preInfo.left;
    int j = preInfo.top;
    int k;
    int m;
    // An ignored new holder gets the old position as its target, which makes the move distance
    // zero.
    if (newHolder.shouldIgnore())
    {
      k = preInfo.left;
      m = preInfo.top;
    }
    else
    {
      k = postInfo.left;
      m = postInfo.top;
    }
    DefaultItemAnimator animator = (DefaultItemAnimator) this;
    if (oldHolder == newHolder) {
      return animateMove(oldHolder, i, j, k, m);
    }
    // resetAnimation clears the old holder's in-flight translation and alpha, so they are read
    // first and put back, letting the change continue from where the view is drawn now.
    float f1 = oldHolder.itemView.getTranslationX();
    float f2 = oldHolder.itemView.getTranslationY();
    float f3 = oldHolder.itemView.getAlpha();
    animator.resetAnimation(oldHolder);
    oldHolder.itemView.setTranslationX(f1);
    oldHolder.itemView.setTranslationY(f2);
    oldHolder.itemView.setAlpha(f3);
    animator.resetAnimation(newHolder);
    // Offsets the new view so it starts where the old one is drawn. Example: i=0, k=50 and old
    // translationX 10 give -40, so the new view laid out at 50 shows at 10.
    newHolder.itemView.setTranslationX(-(int) (k - i - f1));
    newHolder.itemView.setTranslationY(-(int) (m - j - f2));
    newHolder.itemView.setAlpha(0.0F);
    // The ChangeInfo keeps both holders and both positions for the pending change run.
    animator.pendingChanges.add(new DefaultItemAnimator.ChangeInfo(oldHolder, newHolder, i, j, k, m));
    return true;
  }
  
  public final void dispatchAddFinished(RecyclerView.ViewHolder holder)
  {
    RecyclerView.ItemAnimator.ItemAnimatorListener listener = this.mListener;
    if (listener != null) {
      listener.onAnimationFinished(holder);
    }
  }
  
  public final void onChangeStarting(RecyclerView.ViewHolder holder, boolean oldItem) {}
  
  public final void dispatchChangeFinished(RecyclerView.ViewHolder holder, boolean oldItem)
  {
    RecyclerView.ItemAnimator.ItemAnimatorListener listener = this.mListener;
    if (listener != null) {
      listener.onAnimationFinished(holder);
    }
  }
}
