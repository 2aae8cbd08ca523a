// Stand-in for firebase-encoders' ObjectEncoder, the missing piece of the cct copy in unnamed/ (the
// serializers of ClientInfo, NetworkConnectionInfo and the log batch): writes the fields of one value into
// the JsonEncoderContext it is given.
package unnamed;

import java.io.IOException;

public interface JsonSerializer {
    void write(Object value, Object context) throws IOException, JsonSerializationException;
}
