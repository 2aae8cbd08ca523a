/*
 * Serialises a NetworkConnectionInfo as JSON through a JsonEncoderContext, writing mobileSubtype
 * and networkType under their own keys as enum constant names.
 */
package unnamed;

import java.io.IOException;

public final class NetworkInfoSerializer implements JsonSerializer {
   @Override
   public void write(Object value, Object context) throws IOException, JsonSerializationException {
      NetworkConnectionInfo info = (NetworkConnectionInfo)value;
      NetworkInfo.MobileSubtype mobileSubtype = info.mobileSubtype;
      // A null subtype writes nothing for its key rather than a JSON null.
      if(mobileSubtype != null) {
         String name = mobileSubtype.name();
         JsonEncoderContext encoderContext = (JsonEncoderContext)context;
         // beginObject is called before each key that is present rather than once for the whole
         // value, so with both fields set it runs twice.
         encoderContext.beginObject();
         encoderContext.jsonWriter.name("mobileSubtype");
         if(name == null) {
            encoderContext.jsonWriter.nullValue();
         } else {
            encoderContext.writeValue(name);
         }
      }

      NetworkInfo.NetworkType networkType = info.networkType;
      if(networkType != null) {
         String name = networkType.name();
         JsonEncoderContext encoderContext = (JsonEncoderContext)context;
         encoderContext.beginObject();
         encoderContext.jsonWriter.name("networkType");
         if(name == null) {
            encoderContext.jsonWriter.nullValue();
         } else {
            encoderContext.writeValue(name);
         }
      }

   }
}
