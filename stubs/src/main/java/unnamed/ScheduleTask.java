// Stand-in for the critical section of datatransport-runtime's DefaultScheduler, the missing piece of the
// datatransport copy in unnamed/ (EventScheduler): stores the prepared event and asks the work scheduler
// for a first upload attempt.
package unnamed;

public final class ScheduleTask implements SynchronizationGuard.CriticalSection<Object> {
    public final EventScheduler scheduler;
    public final TransportContext transportContext;
    public final EventInternal event;

    public ScheduleTask(EventScheduler scheduler, TransportContext transportContext, EventInternal event) {
        this.scheduler = scheduler;
        this.transportContext = transportContext;
        this.event = event;
    }

    @Override
    public Object execute() {
        scheduler.eventStore.persist(transportContext, event);
        scheduler.workScheduler.schedule(transportContext, 1);
        return null;
    }
}
