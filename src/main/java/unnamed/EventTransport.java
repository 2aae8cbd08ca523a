/*
 * Gives access to one shared transport object and builds per-destination transport factories from
 * it. initialize must run first: it builds a ContextComponent from the application context and
 * stores it in the static instance field. getInstance then obtains the transport from that
 * component's eventProvider. createTransport turns a CCTDestination into a TransportContext with
 * backend "cct" and packed extras, then wraps it with the destination's encodings in an
 * EncodedRequestFactory tied to this transport.
 */
package unnamed;

import android.content.Context;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.internal.Preconditions;

@Singleton
public class EventTransport implements TransportInternal {

  public final Uploader uploader;
  public final Scheduler eventStore;
  public final Clock uptimeClock;
  public final Clock eventClock;

  /**
   * Set once by initialize. It is volatile so that the unlocked first check there and the read in
   * getInstance see a fully built component.
   */
  public static volatile CloseableResource instance;

  @Inject
  public EventTransport(Clock eventClock,
      Clock uptimeClock,
      Scheduler eventStore,
      Uploader uploader,
      TaskDependencies workInitializer) {
    this.eventClock = eventClock;
    this.uptimeClock = uptimeClock;
    this.eventStore = eventStore;
    this.uploader = uploader;
    // Each constructed transport hands a CallbackRunner for the given dependencies to their
    // executor, so building the object already schedules that work.
    workInitializer.executor.execute(new CallbackRunner(workInitializer));
  }

  /**
   * Throws IllegalStateException until initialize has stored a component. After that, each call
   * returns whatever the component's eventProvider supplies.
   */
  public static EventTransport getInstance() {
    CloseableResource current = instance;
    if (current == null) {
      throw new IllegalStateException("Not initialized!");
    }
    return ((ContextComponent) current).eventProvider.get();
  }

  public static void initialize(Context applicationContext) {
    // Double-checked locking means only the first caller builds the component, and later calls
    // skip the lock.
    if (instance == null) {
      synchronized (EventTransport.class) {
        if (instance == null) {
          ContextComponent.ContextComponentBuilder builder = (ContextComponent.ContextComponentBuilder) ContextComponent.builder();
          Preconditions.checkNotNull(applicationContext);
          builder.context = applicationContext;
          Context context = builder.context;
          if (context == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
          }
          instance = new ContextComponent(context);
        }
      }
    }
  }

  public TransportFactory createTransport(Destination withTransportContext) {
    Set<Encoding> encodings =
        withTransportContext instanceof Destination
            ? Collections.unmodifiableSet(((CCTDestination) withTransportContext).getEncodings())
            : Collections.singleton(new Encoding("proto"));
    TransportContext.Builder contextBuilder = TransportContext.builder();
    CCTDestination input = (CCTDestination) withTransportContext;
    input.complete();
    contextBuilder.setBackendName("cct");
    byte[] payload;
    // Extras stay null only when both id and extra are null. For example, id "a" and extra "b"
    // give the UTF-8 bytes of 1$a\b. A null extra becomes an empty tail.
    if (input.extra == null && input.id == null) {
      payload = null;
    } else {
      payload = String.format("%s%s%s%s", "1$", input.id, "\\", input.extra == null ? "" : input.extra)
          .getBytes(Charset.forName("UTF-8"));
    }
    TransportContextImpl.TransportContextImplBuilder builder = (TransportContextImpl.TransportContextImplBuilder) contextBuilder;
    builder.extras = payload;
    TransportContext context = builder.build();
    return new EncodedRequestFactory(encodings, context, this);
  }
}
