/*
 * Writes a ClientInfo to JSON through a JsonEncoderContext, putting clientType under "clientType"
 * and androidClientInfo under "androidClientInfo", each only when non-null. obj must be a
 * ClientInfo and arg1 a JsonEncoderContext, since both casts are unchecked.
 */
package unnamed;

import java.io.IOException;

/**
 * A serializer for {@link ClientInfo}.
 */
public final class ClientInfoSerializer implements JsonSerializer {

    @Override
    public void write(Object obj, Object arg1) throws IOException, JsonSerializationException {
        ClientInfo clientInfo = (ClientInfo)obj;

        if (clientInfo.clientType != null) {
            // The enum is written as its constant's declared name, so renaming a constant changes
            // the emitted value.
            String clientType = clientInfo.clientType.name();
            JsonEncoderContext writer = (JsonEncoderContext)arg1;
            writer.beginObject();
            writer.jsonWriter.name("clientType");
            if (clientType == null) {
                writer.jsonWriter.nullValue();
            } else {
                writer.writeValue(clientType);
            }
        }

        AndroidClientInfo androidClientInfo = clientInfo.androidClientInfo;
        if (androidClientInfo != null) {
            JsonEncoderContext writer = (JsonEncoderContext)arg1;
            writer.beginObject();
            writer.jsonWriter.name("androidClientInfo");
            if (androidClientInfo == null) {
                writer.jsonWriter.nullValue();
            } else {
                writer.writeValue(androidClientInfo);
            }
        }

    }
}
