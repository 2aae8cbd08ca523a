/*
 * Checked exception whose message constructor first hands the detail to Exception, then rejects a
 * null or empty one through Preconditions.checkNotEmpty.
 */
package unnamed;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Preconditions;

public class DetailedException extends Exception {
    @Deprecated
    public DetailedException() {
    }

    public DetailedException(@RecentlyNonNull String detail) {
        super(detail);
        Preconditions.checkNotEmpty(detail, "Detail message must not be empty");
    }
}
