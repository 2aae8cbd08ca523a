// Stand-in for datatransport-cct's CCTDestination, the missing piece of the datatransport copy in unnamed/
// (EventTransport.createTransport): the cct backend's endpoint (id) and API key (extra), the encodings it
// takes, and its backend name.
package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class CCTDestination implements Destination {
    public final String id;
    public final String extra;

    public CCTDestination(String id, String extra) {
        this.id = id;
        this.extra = extra;
    }

    public Set<Encoding> getEncodings() {
        return new HashSet<>(Arrays.asList(new Encoding("proto"), new Encoding("json")));
    }

    // The backend name the events go to.
    public String complete() {
        return "cct";
    }
}
