// Stand-in for protobuf's InvalidProtocolBufferException in Tink's shaded protobuf-lite (the runtime
// the copies in unnamed come from): the data parsed is not a valid message.
package unnamed;

import java.io.IOException;

public class InvalidProtocolBufferException extends IOException {

    public InvalidProtocolBufferException(String description) {
        super(description);
    }
}
