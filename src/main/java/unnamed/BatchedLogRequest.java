/*
 * Holds a required list of log requests and bases equality, hashing and its text form on that list
 * alone.
 */
package unnamed;

import java.util.List;

public final class BatchedLogRequest extends BatchedLogRequestBase {
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof BatchedLogRequestBase) {
            return this.logRequests.equals(((BatchedLogRequest) o).logRequests);
        }
        return false;
    }

    public final List<LogRequestBase> logRequests;

    /**
     * A null list is rejected with NullPointerException. Otherwise the list is stored by
     * reference, so later changes to it show through.
     */
    public BatchedLogRequest(List<LogRequestBase> list) {
        if (list != null) {
            this.logRequests = list;
            return;
        }
        throw new NullPointerException("Null logRequests");
    }

    @Override
    public int hashCode() {
        // Mixes the list hash with 1000003, so equal lists still give equal hashes.
        return this.logRequests.hashCode() ^ 1000003;
    }

    @Override
    public String toString() {
        return UiHelper.newBuilder("BatchedLogRequest{logRequests=").append(this.logRequests).append("}").toString();
    }
}
