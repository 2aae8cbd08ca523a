package unnamed;

import java.io.IOException;

/**
 * A serializer for {@link ClientInfo}.
 */
public final class ClientInfoSerializer implements JsonSerializer {

    @Override
    public void write(Object obj, Object arg1) throws IOException, JsonSerializationException {
        // obj must be a ClientInfo and arg1 a JsonWriter. Each non-null field is written as a
        // name/value pair, and null fields are left out entirely.
        ClientInfo value0 = (ClientInfo)obj;

        if (value0.clientType != null) {
            String value1 = value0.clientType.name();
            JsonEncoderContext writer = (JsonEncoderContext)arg1;
            writer.beginObject();
            writer.jsonWriter.name("clientType");
            if (value1 == null) {
                writer.jsonWriter.nullValue();
            } else {
                writer.writeValue((Object)value1);
            }
        }

        AndroidClientInfo value5 = value0.androidClientInfo;
        if (value5 != null) {
            JsonEncoderContext writer = (JsonEncoderContext)arg1;
            writer.beginObject();
            writer.jsonWriter.name("androidClientInfo");
            if (value5 == null) {
                writer.jsonWriter.nullValue();
            } else {
                writer.writeValue((Object)value5);
            }
        }

    }
}
