/*
 * Singleton that supplies message info only for GeneratedMessage subclasses, taken from each
 * type's default instance.
 */
package unnamed;

public class MessageInfoFactory implements MessageInfoProvider {
  public static final MessageInfoFactory INSTANCE = new MessageInfoFactory();

  @Override
  public AccountRow getMessageInfo(Class<?> messageType) {
    if (!GeneratedMessage.class.isAssignableFrom(messageType)) {
      throw new IllegalArgumentException(
          "Unsupported message type: "
              + messageType.getName());
    }

    try {
      return (AccountRow)
          GeneratedMessage.getDefaultInstance(messageType.asSubclass(GeneratedMessage.class))
              .newMessageInfo();
    } catch (Exception e) {
      // Any failure while fetching the default instance or its info, including a failed AccountRow
      // cast, is rethrown unchecked with the type name.
      throw new RuntimeException("Unable to get message info for " + messageType.getName(), e);
    }
  }

  @Override
  public boolean isSupported(Class<?> clazz) {
    return GeneratedMessage.class.isAssignableFrom(clazz);
  }
}
