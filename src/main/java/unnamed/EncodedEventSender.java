/*
 * Turns a ResultProvider into an EventInternal stamped with the event-clock and uptime-clock
 * readings, the transport name, the encoded payload and the event's code, then hands it to the
 * scheduler's executor for dispatch. send casts the executor to EventTransport, its eventStore to
 * EventScheduler, and the provider to Event, so other implementations fail with
 * ClassCastException. Every configured field and the event must be non-null, and dispatch receives
 * NoopErrorListener.INSTANCE as its schedule callback.
 */
package unnamed;

import java.util.Objects;

public final class EncodedEventSender<T> implements Transport<T> {
    public final Encoding encoding;
    public final TransportInternal executor;
    public final Transformer<T, byte[]> transformer;
    public final TransportContext transportContext;
    public final String transportName;

    @Override
    public void send(ResultProvider<T> resultProvider) {
        TransportScheduleCallback noopErrorListener = NoopErrorListener.INSTANCE;
        TransportInternal sink = this.executor;
        TransportContext transportContext = this.transportContext;
        Objects.requireNonNull(transportContext, "Null transportContext");
        Objects.requireNonNull(resultProvider, "Null event");
        String transportName = this.transportName;
        Objects.requireNonNull(transportName, "Null transportName");
        Transformer<T, byte[]> pair = this.transformer;
        Objects.requireNonNull(pair, "Null transformer");
        Encoding encoding = this.encoding;
        Objects.requireNonNull(encoding, "Null encoding");
        if (!"".isEmpty()) {
            throw new IllegalStateException(UiHelper.concat("Missing required properties:", ""));
        }
        EventTransport eventTransport = (EventTransport) sink;
        Scheduler eventStore = eventTransport.eventStore;
        // The context handed to dispatch carries the event's own priority rather than the one
        // stored in this sender.
        TransportContext prioritizedContext = transportContext.withPriority(resultProvider.getPriority());
        EventInternal.Builder builder = EventInternal.builder();
        builder.setEventMillis(eventTransport.eventClock.getTime());
        builder.setUptimeMillis(eventTransport.uptimeClock.getTime());
        builder.setTransportName(transportName);
        T value = resultProvider.getValue();
        // The transformer turns the value into bytes, and the encoding is stored alongside them so
        // the payload format is recorded with the data.
        byte[] payload = pair.transform(value);
        builder.setEncodedPayload(new EncodedPayload(encoding, payload));
        // The code exists only on Event and is set directly on the concrete builder, which is why
        // both casts are needed.
        Integer code = ((Event) resultProvider).code;
        EventInternalImpl.BuilderImpl eventBuilder = (EventInternalImpl.BuilderImpl) builder;
        eventBuilder.code = code;
        EventInternal eventConfig = eventBuilder.build();
        EventScheduler scheduler = (EventScheduler) eventStore;
        // Dispatch runs later on the scheduler's executor, so send returns before the event is
        // handled; the lambda captures the finished event and the prioritized context.
        scheduler.executor.execute(() -> EventScheduler.dispatchEvent(scheduler, prioritizedContext, noopErrorListener, eventConfig));
    }

    public EncodedEventSender(TransportContext transportContext, String transportName, Encoding encoding, Transformer<T, byte[]> transformer, TransportInternal executor) {
        this.transportContext = transportContext;
        this.transportName = transportName;
        this.encoding = encoding;
        this.transformer = transformer;
        this.executor = executor;
    }
}
