/*
 * Immutable pair of a platform type and Android client details, with equality, hashing and text
 * built from both fields, where two null fields count as equal.
 */
package unnamed;

public final class ClientInfo
  extends PlatformTypes
{
  public final PlatformTypes.Platform clientType;
  
  public final AndroidClientInfo androidClientInfo;
  
  public ClientInfo(PlatformTypes.Platform clientType, AndroidClientInfo androidClientInfo)
  {
    this.clientType = clientType;
    this.androidClientInfo = androidClientInfo;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if ((other instanceof PlatformTypes))
    {
      PlatformTypes.Platform type = clientType;
      // The platform is compared first and the details only if it matches; each side uses equals
      // unless it is null, in which case the other must be null too.
      if (type == null ? ((ClientInfo)other).clientType == null : type.equals(((ClientInfo)other).clientType))
      {
        AndroidClientInfo info = androidClientInfo;
        AndroidClientInfo otherInfo = ((ClientInfo)other).androidClientInfo;
        if (info == null ? otherInfo == null : info.equals(otherInfo)) {
          return true;
        }
      }
      return false;
    }
    return false;
  }
  
  @Override
  public int hashCode()
  {
    PlatformTypes.Platform type = clientType;
    int infoHash = 0;
    int hash;
    if (type == null) {
      hash = 0;
    } else {
      hash = type.hashCode();
    }
    // A null platform hashes as 0; with both fields null the result is 0xF4243 * 1000003 wrapped
    // to int, since XOR with a 0 details hash changes nothing.
    hash = (hash ^ 0xF4243) * 1000003;
    AndroidClientInfo info = androidClientInfo;
    if (info != null) {
      infoHash = info.hashCode();
    }
    return hash ^ infoHash;
  }
  
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("ClientInfo{clientType=");
    builder.append(clientType);
    builder.append(", androidClientInfo=");
    builder.append(androidClientInfo);
    builder.append("}");
    return builder.toString();
  }
}
