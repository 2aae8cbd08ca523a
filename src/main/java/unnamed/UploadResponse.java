/*
 * Immutable upload result: a non-null outcome plus the wait in milliseconds before the next
 * request, which getRetryDelay returns. Equality, hash and text form are built from these two
 * fields.
 */
package unnamed;

public final class UploadResponse extends SyncResult {

    public final SyncResult.Outcome status;
    public final long nextRequestWaitMillis;

    @Override
    public boolean equals(Object other) {
        boolean result;
        if (other == this) {
            result = true;
        } else if (other instanceof SyncResult) {
            UploadResponse that = (UploadResponse) other;
            if (this.status.equals(that.status) && this.nextRequestWaitMillis == that.nextRequestWaitMillis) {
                result = true;
            } else {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    public UploadResponse(SyncResult.Outcome status, long nextRequestWaitMillis) {
        // A null status throws a NullPointerException with the message "Null status".
        if (status != null) {
            this.status = status;
            this.nextRequestWaitMillis = nextRequestWaitMillis;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("Null status");
            throw new NullPointerException(sb.toString());
        }
    }

    @Override
    public long getRetryDelay() {
        return this.nextRequestWaitMillis;
    }

    @Override
    public int hashCode() {
        // The fields are combined with the multiplier 1000003. The long wait is folded to 32 bits
        // by XORing its high half into its low half: a wait of 2^32 + 5 folds to 1 ^ 5 = 4.
        int hash = (this.status.hashCode() ^ 1000003) * 1000003;
        return hash ^ (int) (this.nextRequestWaitMillis ^ this.nextRequestWaitMillis >>> 32);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The text form uses the label BackendResponse, not the class name.
        sb.append("BackendResponse{status=");
        sb.append(this.status);
        sb.append(", nextRequestWaitMillis=");
        sb.append(this.nextRequestWaitMillis);
        sb.append("}");
        return sb.toString();
    }
}
