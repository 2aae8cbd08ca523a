/*
 * Reads a JSON object and builds a LogResponse from its nextRequestWaitMillis field, accepting
 * either a JSON number or a quoted string. Fields before it are skipped and reading stops at that
 * field; if the field is missing, IOException is thrown. The finally block closes the JsonReader,
 * which also closes the underlying reader.
 */
package unnamed;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Reader;

public abstract class WaitResponse
{
    public static WaitResponse parse( final Reader reader ) throws IOException
    {
        JsonReader jsonReader = new JsonReader( reader );
        try
        {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                if (jsonReader.nextName().equals("nextRequestWaitMillis")) {
                    // "nextRequestWaitMillis":"1500" and "nextRequestWaitMillis":1500 both give
                    // 1500; a non-numeric string throws NumberFormatException.
                    if (jsonReader.peek() == JsonToken.STRING) {
                        long nextRequestWaitMillis = Long.parseLong(jsonReader.nextString());
                        return new LogResponse(nextRequestWaitMillis);
                    }
                    long nextRequestWaitMillis1 = jsonReader.nextLong();
                    return new LogResponse(nextRequestWaitMillis1);
                }
                jsonReader.skipValue();
            }
            throw new IOException("Response is missing nextRequestWaitMillis field.");
        }
        finally
        {
            jsonReader.close();
        }
    }
}
