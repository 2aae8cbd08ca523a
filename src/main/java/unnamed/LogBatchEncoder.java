/*
 * Writes a batched log request as a JSON object whose logRequest member holds the request list, or
 * JSON null when the list is null.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class LogBatchEncoder implements JsonSerializer {

    @Override
    public void write(Object value, Object context) throws IOException, JsonSerializationException {
        List<LogRequestBase> logRequests = ((BatchedLogRequest) value).logRequests;
        JsonEncoderContext writer = (JsonEncoderContext) context;
        writer.beginObject();
        writer.jsonWriter.name("logRequest");
        if (logRequests == null) {
            writer.jsonWriter.nullValue();
        } else {
            writer.writeValue(logRequests);
        }
    }
}
