/*
 * Immutable value that ties an id to a TransportContext and an EventInternal, with equality and
 * hashing over all three fields. create() returns the stored transport context, and the
 * constructor rejects a null context or event, so those fields are never null.
 */
package unnamed;

public final class PersistedEvent extends ReservationFactory {
  public final long id;

  public final TransportContext transportContext;

  public final EventInternal event;

  @Override
  public TransportContext create() {
    return transportContext;
  }

  public PersistedEvent(final long id, final TransportContext transportContext, final EventInternal event) {
    this.id = id;
    if (transportContext == null) {
      throw new NullPointerException("Null transportContext");
    }
    this.transportContext = transportContext;
    if (event == null) {
      throw new NullPointerException("Null event");
    }
    this.event = event;
  }

  @Override
  public String toString() {
    return "PersistedEvent{"
        + "id=" + id + ", "
        + "transportContext=" + transportContext + ", "
        + "event=" + event
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ReservationFactory) {
      ReservationFactory that = (ReservationFactory) o;
      return this.id == ((PersistedEvent) that).id
           && this.transportContext.equals(((PersistedEvent) that).transportContext)
           && this.event.equals(((PersistedEvent) that).event);
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // Folds the 64-bit id into 32 bits by XORing its halves: id 2^32+1 gives 1 ^ (2^32+1) = 2^32,
    // which casts to 0.
    h$ ^= (int) ((id >>> 32) ^ id);
    // Each field is mixed in by multiplying the running hash by 1000003, then XORing in the
    // field's hash.
    h$ *= 1000003;
    h$ ^= transportContext.hashCode();
    h$ *= 1000003;
    h$ ^= event.hashCode();
    return h$;
  }
}
