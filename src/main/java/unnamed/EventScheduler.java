/*
 * Hands an event to the transport backend named in its context and runs the resulting scheduling
 * step inside a synchronization guard. dispatchEvent looks the backend up in the registry, lets it
 * prepare the event, wraps the prepared event in a ScheduleTask and runs it through the guard,
 * reporting the outcome on the callback.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import javax.inject.Inject;

/**
 * Prepares events with their registered transport backend and hands them to the task container.
 */
public class EventScheduler implements Scheduler {

  public static final Logger LOGGER = Logger.getLogger(EventTransport.class.getName());

  public final Executor executor;
  public final BackendRegistry backends;
  public final WorkScheduler workScheduler;

  public final EventStore eventStore;
  public final SynchronizationGuard scheduler;

  /**
   * The outcome is reported only through callback.onError: a null argument means the guarded task
   * ran, a non-null one carries the failure.
   */
  public static void dispatchEvent(
      EventScheduler eventScheduler, TransportContext transportContext, TransportScheduleCallback callback, EventInternal event) {
    try {
      TransportBackend backend = eventScheduler.backends.getBackend(transportContext.getBackendName());
      // An unregistered backend name is reported as an IllegalArgumentException instead of being
      // thrown, and nothing is prepared or run.
      if (backend == null) {
        String message =
            String.format("Transport backend '%s' is not registered", transportContext.getBackendName());
        LOGGER.warning(message);
        callback.onError(new IllegalArgumentException(message));
        return;
      }

      final TransportBackend finalizedBackend = backend;

      // prepare runs before the guard is entered; an exception from it or from runGuarded lands in
      // the catch below.
      SynchronizationGuard.CriticalSection asyncTask = new ScheduleTask(eventScheduler, transportContext, finalizedBackend.prepare(event));
      eventScheduler.scheduler.runGuarded(asyncTask);
      callback.onError(null);

    } catch (Exception e) {
      LOGGER.warning("Error scheduling event " + e.getMessage());
      callback.onError(e);
    }
  }

  @Inject
  public EventScheduler(
      Executor executor,
      BackendRegistry backends,
      WorkScheduler workScheduler,
      EventStore eventStore,
      SynchronizationGuard scheduler) {
    this.executor = executor;
    this.backends = backends;
    this.workScheduler = workScheduler;
    this.eventStore = eventStore;
    this.scheduler = scheduler;
  }

}
