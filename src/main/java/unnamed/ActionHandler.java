package unnamed;

import android.annotation.SuppressLint;

import androidx.core.app.ActivityOptionsCompat;

public abstract class ActionHandler<I> {

	public abstract void handle(@SuppressLint("UnknownNullness") I input, final ActivityOptionsCompat options);

  public abstract void reset();
}
