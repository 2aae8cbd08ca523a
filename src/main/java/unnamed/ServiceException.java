/*
 * An exception carrying only a message, handed to DetailedException.
 */
package unnamed;

import androidx.annotation.RecentlyNonNull;

public class ServiceException extends DetailedException {
  public ServiceException(@RecentlyNonNull String message) {
    super(message);
  }
}
