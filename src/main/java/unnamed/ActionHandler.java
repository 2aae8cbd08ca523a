package unnamed;

import android.annotation.SuppressLint;

public abstract class ActionHandler<I> {

	public abstract void handle(@SuppressLint("UnknownNullness") I input, final ViewProperty view);

  public abstract void reset();
}
