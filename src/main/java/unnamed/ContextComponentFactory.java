/*
 * Builds a ContextComponent from the Context held by the Firebase component container; the factory
 * keeps no state, so the single INSTANCE can serve every call.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/** {@link ComponentFactory} for {@link ContextComponent}. */
public final class ContextComponentFactory implements ComponentFactory {

  /** The singleton instance. */
  public static final ContextComponentFactory INSTANCE = new ContextComponentFactory();

  @Override
  public Object create(ComponentContainer container) {
    return new ContextComponent(container.get(Context.class));
  }
}
