/*
 * Immutable value giving the wait in milliseconds before the next request. Equality and hash code
 * depend only on that wait, and toString prints it.
 */
package unnamed;

public final class LogResponse extends WaitResponse {
  public final long nextRequestWaitMillis;

  @Override public boolean equals(final Object other) {
    if (other == this) {
      return true;
    } else if (other instanceof WaitResponse) {
      return (nextRequestWaitMillis == ((LogResponse)other).nextRequestWaitMillis);
    }
    return false;
  }


  @Override public int hashCode() {
    long value = nextRequestWaitMillis;
    return 1000003 ^ ((int)(value ^ (value >>> 32)));
  }

  public LogResponse(long nextRequestWaitMillis) {
    this.nextRequestWaitMillis = nextRequestWaitMillis;
  }

  @Override public String toString() {
    return UiHelper.newBuilder("LogResponse{")
        .append("nextRequestWaitMillis=").append(nextRequestWaitMillis)
        .append("}")
        .toString();
  }
}
