/*
 * Abstract launcher that starts a request from an input with options, and can be unregistered.
 */
package unnamed;

import android.annotation.SuppressLint;

import androidx.core.app.ActivityOptionsCompat;

public abstract class ActivityResultLauncher<I> {

	public abstract void launch(@SuppressLint("UnknownNullness") I input, final ActivityOptionsCompat options);

  public abstract void unregister();
}
