/*
 * Immutable message type with one int field, the tag size, at field number 1, plus the per-type
 * hooks its generated base class calls. A single default instance is registered with the base
 * class when the class loads, and dynamicMethod builds new instances, builders, reflective field
 * info and a lazily created shared parser from it.
 */
package unnamed;

public final class TagSizeMessage extends
    GeneratedMessage<TagSizeMessage, TagSizeMessage.Builder> implements ResourceCallback {
  public static final TagSizeMessage DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new TagSizeMessage();
    GeneratedMessage.defaultInstanceMap.put(
        TagSizeMessage.class, DEFAULT_INSTANCE);
  }

  public int tagSize_;
  public static final int TAG_SIZE_FIELD_NUMBER = 1;

  @Override
  public final Object dynamicMethod(GeneratedMessage.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      // Initialization is always reported as 1 and the set request is a no-op.
      case GET_MEMOIZED_IS_INITIALIZED:
        return (byte) 1;
      case SET_MEMOIZED_IS_INITIALIZED:
        return null;
      case BUILD_MESSAGE_INFO: {
        // Names the one backing field, tagSize_, for the message info.
        Object[] objects = new Object[] {"tagSize_"};
        String info = "";
        return new RawMessageInfo(
            DEFAULT_INSTANCE, info, objects);
      }
      case NEW_MUTABLE_INSTANCE:
        return new TagSizeMessage();
      case NEW_BUILDER:
        return new TagSizeMessage.Builder();
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER: {
        MessageTypeMarker<TagSizeMessage> parser = PARSER;
        // Double-checked locking: the volatile PARSER lets the unlocked read see a fully built
        // parser, and the locked re-check keeps racing threads from creating more than one.
        if (parser == null) {
          synchronized (TagSizeMessage.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessage.DefaultParser<TagSizeMessage>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      }
    }
    // Any method value not handled above throws.
    throw new UnsupportedOperationException();
  }

  public static volatile MessageTypeMarker<TagSizeMessage> PARSER;

  /**
   * The tag size.
   */
  public int getTagSize() {
    return tagSize_;
  }

  public static final class Builder extends
      GeneratedMessage.GeneratedBuilder<TagSizeMessage, Builder> implements
      ResourceCallback {
    /**
     * Each builder starts from DEFAULT_INSTANCE.
     */
    private Builder() {
      super(DEFAULT_INSTANCE);
    }
  }
}
