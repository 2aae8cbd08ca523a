// Stand-in for firebase-encoders-json's JsonValueObjectEncoderContext, the missing piece of the cct copy
// in unnamed/ (its serializers write through it). It writes values to an android.util.JsonWriter:
// null, numbers, booleans, strings and enum names as themselves, collections as arrays, maps as objects,
// and any other value as an object filled by the JsonSerializer registered for its class. A serializer
// gets a context of its own for that object; once the object is closed that context may not be used.
package unnamed;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

public final class JsonEncoderContext {
    public final JsonWriter jsonWriter;
    private final Map<Class<?>, JsonSerializer> serializers;
    private boolean active = true;

    public JsonEncoderContext(Writer out, Map<Class<?>, JsonSerializer> serializers) {
        this(new JsonWriter(out), serializers);
    }

    private JsonEncoderContext(JsonWriter jsonWriter, Map<Class<?>, JsonSerializer> serializers) {
        this.jsonWriter = jsonWriter;
        this.serializers = serializers;
    }

    // Called by a serializer before each field it writes.
    public void beginObject() {
        if (!active) {
            throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }

    public JsonEncoderContext writeValue(Object value) throws IOException {
        if (value == null) {
            jsonWriter.nullValue();
        } else if (value instanceof Number) {
            jsonWriter.value((Number) value);
        } else if (value instanceof Boolean) {
            jsonWriter.value((Boolean) value);
        } else if (value instanceof CharSequence) {
            jsonWriter.value(value.toString());
        } else if (value instanceof Enum) {
            jsonWriter.value(((Enum<?>) value).name());
        } else if (value instanceof Collection) {
            jsonWriter.beginArray();
            for (Object item : (Collection<?>) value) {
                writeValue(item);
            }
            jsonWriter.endArray();
        } else if (value instanceof Map) {
            jsonWriter.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                jsonWriter.name(String.valueOf(entry.getKey()));
                writeValue(entry.getValue());
            }
            jsonWriter.endObject();
        } else {
            JsonSerializer serializer = serializers.get(value.getClass());
            if (serializer == null) {
                throw new JsonSerializationException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
            }
            JsonEncoderContext child = new JsonEncoderContext(jsonWriter, serializers);
            jsonWriter.beginObject();
            serializer.write(value, child);
            jsonWriter.endObject();
            child.active = false;
        }
        return this;
    }
}
