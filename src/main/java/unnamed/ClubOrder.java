package unnamed;

/**
 * An order of the club booking screens (a facility booking or an activity/pool enrolment), handed
 * from screen to screen in LoginBase.order.
 */
public interface ClubOrder {
}
