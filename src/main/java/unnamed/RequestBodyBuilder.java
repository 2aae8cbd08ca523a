/*
 * Lazily creates one Jackson ObjectMapper and wraps it in Encoder objects that serialise a request
 * body to a JSON string.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Turns a request's parameters into a JSON body. prepare() must run before getEncoder().
 */
public class RequestBodyBuilder {

    public ObjectMapper mapper;

    public void prepare() {
        // Repeat calls keep the existing mapper.
        if (mapper == null) {
            mapper = new ObjectMapper();
        }
    }

    public Encoder getEncoder() {
        // Before prepare() the mapper is null, and encode then throws.
        return new Encoder(mapper);
    }

    public static class Encoder {
        public final ObjectMapper mapper;

        public Encoder(ObjectMapper mapper) {
            this.mapper = mapper;
        }

        public String encode(Object body) throws JsonProcessingException {
            return mapper.writeValueAsString(body);
        }
    }
}
