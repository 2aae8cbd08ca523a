package unnamed;

import android.util.Base64;

/**
 * Backend name, priority and extras that events are sent with.
 */
public abstract class TransportContext {

  /**
   * Returns a transport context with the same backend name and extras, but
   * using the specified priority.
   */
  public TransportContext withPriority(Priority priority) {
    Builder builder = builder();
    TransportContextImpl context = (TransportContextImpl) this;
    builder.setBackendName(context.backendName);
    builder.setPriority(priority);
    byte[] extras = context.extras;
    TransportContextImpl.TransportContextImplBuilder implBuilder =
        (TransportContextImpl.TransportContextImplBuilder) builder;
    implBuilder.extras = extras;
    return implBuilder.build();
  }

  @Override
  public final String toString() {
    TransportContextImpl context = (TransportContextImpl) this;
    byte[] extras = context.extras;
    return String.format(
        "TransportContext(%s, %s, %s)",
        context.backendName,
        context.priority,
        extras == null ? "" : Base64.encodeToString(extras, Base64.NO_WRAP));
  }

  /**
   * Creates a transport context builder with priority {@link Priority#DEFAULT}.
   */
  public static Builder builder() {
    TransportContextImpl.TransportContextImplBuilder builder =
        new TransportContextImpl.TransportContextImplBuilder();
    builder.setPriority(Priority.DEFAULT);
    return builder;
  }

  public abstract String getBackendName();

  public abstract static class Builder {
    public abstract Builder setBackendName(String name);

    public abstract Builder setPriority(Priority priority);

    public abstract TransportContext build();
  }
}
