package unnamed;

import java.io.IOException;
import java.util.List;

/**
 * Writes the batch as one field named "logRequest".
 */
public final class LogBatchEncoder implements ValueEncoder {

    @Override
    public void encode(Object value, Object context) throws IOException, EncoderException {
        List<LogRequestRecord> logRequests = ((LogRequestBatch) value).logRequests;
        JsonValueWriter writer = (JsonValueWriter) context;
        writer.prepareField();
        writer.out.name("logRequest");
        // A null list is written as an explicit JSON null, not left out.
        if (logRequests == null) {
            writer.out.nullValue();
        } else {
            writer.writeValue(logRequests);
        }
    }
}
