// Stand-in for datatransport-cct's abstract AndroidClientInfo, the missing piece of the cct copy in
// unnamed/: the device build record that ClientInfo carries. Its one value class is
// unnamed.AndroidClientInfoImpl.
package unnamed;

public abstract class AndroidClientInfo {
}
