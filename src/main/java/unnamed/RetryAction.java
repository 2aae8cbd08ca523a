/*
 * Runs as a SynchronizationGuard critical section that reschedules through the owner's
 * jobScheduler and returns null, having no value to give. Example: attempt 2 schedules attempt 3.
 */
package unnamed;

/**
 * Schedules the request again with the next attempt number.
 */
public final class RetryAction implements SynchronizationGuard.CriticalSection {

  public final TransportContext request;
  public final int attempt;
  public final Uploader owner;

  public RetryAction(Uploader owner, TransportContext request, int attempt) {
    this.owner = owner;
    this.request = request;
    this.attempt = attempt;
  }

  @Override
  public Object execute() {
    owner.jobScheduler.schedule(request, attempt + 1);

    return null;
  }

}
