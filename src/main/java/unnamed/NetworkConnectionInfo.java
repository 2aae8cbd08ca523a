/*
 * Immutable pair of a network type and a mobile subtype, with value-style toString, equals and
 * hashCode that treat a null field as equal only to null.
 */
package unnamed;

public final class NetworkConnectionInfo extends NetworkInfo {
  public final NetworkType networkType;
  public final MobileSubtype mobileSubtype;

  public NetworkConnectionInfo(NetworkType networkType,
      MobileSubtype mobileSubtype) {
    this.networkType = networkType;
    this.mobileSubtype = mobileSubtype;
  }

  @Override
  public String toString() {
    // A null field is printed as "null", for example "NetworkConnectionInfo{networkType=null,
    // mobileSubtype=null}".
    return UiHelper.newBuilder("NetworkConnectionInfo{networkType=")
        .append(networkType)
        .append(", mobileSubtype=")
        .append(mobileSubtype)
        .append("}")
        .toString();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (o instanceof NetworkInfo) {
      NetworkConnectionInfo that = (NetworkConnectionInfo) o;
      return (networkType == null ? that.networkType == null
          : networkType.equals(that.networkType))
          && (mobileSubtype == null ? that.mobileSubtype == null
          : mobileSubtype.equals(that.mobileSubtype));
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // With both fields null, h goes from 1 to 1000003, then 1000003 squared wraps in int to
    // -721379959, which is returned.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (networkType == null) ? 0 : networkType.hashCode();
    h$ *= 1000003;
    h$ ^= (mobileSubtype == null) ? 0 : mobileSubtype.hashCode();
    return h$;
  }
}
