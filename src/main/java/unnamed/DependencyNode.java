package unnamed;

import com.google.firebase.components.Component;

import java.util.HashSet;
import java.util.Set;

/**
 * A node in a dependency graph; it is ready once it has no remaining dependencies.
 */
public class DependencyNode {
  public final Component<?> task;

  /**
   * equals is not overridden, so these sets compare nodes by identity and hold each node at most
   * once.
   */
  public final Set<DependencyNode> dependents = new HashSet<>();
  public final Set<DependencyNode> dependencies = new HashSet<>();

  public DependencyNode(Component<?> task) {
    this.task = task;
  }

  public boolean isReady() {
    return dependencies.isEmpty();
  }
}
