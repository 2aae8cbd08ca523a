package com.syralio.liveEasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.syralio.liveEasy.club.ActivityBookingConfirm;
import com.syralio.liveEasy.club.ActivityBookingDetail;
import com.syralio.liveEasy.club.ActivityBookingEnroll;
import com.syralio.liveEasy.club.ActivityBookingList;
import com.syralio.liveEasy.club.ActivityBookingMain;
import com.syralio.liveEasy.club.ActivityBookingMenu;
import com.syralio.liveEasy.club.ActivityBookingMyBooking;
import com.syralio.liveEasy.club.ActivityBookingMyBookingDetail;
import com.syralio.liveEasy.club.ActivityBookingSuccessful;
import com.syralio.liveEasy.club.SwimmingPoolBookingConfirm;
import com.syralio.liveEasy.club.SwimmingPoolBookingDetail;
import com.syralio.liveEasy.club.SwimmingPoolBookingEnroll;
import com.syralio.liveEasy.club.SwimmingPoolBookingList;
import com.syralio.liveEasy.club.SwimmingPoolBookingMain;
import com.syralio.liveEasy.club.SwimmingPoolBookingSuccessful;
import com.syralio.liveEasy.main.Main;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The activity and swimming-pool enrolments (notes/jobs.md §5 C5-C7) against the stand-in server. */
public class EnrolJobsTest extends AppTest {

    /** C5: activities → all → morning yoga → next → the resident himself → confirm → enrolled. */
    @Test
    public void aResidentEnrolsInAnActivity() throws Exception {
        ActivityBookingSuccessful done = enrolInYoga(Screens.logInToMain("91234567", "owner1234"));

        assertEquals("AC2001", done.getIntent().getStringExtra("ref_no"));
        String shown = Screens.texts(done.getWindow().getDecorView());
        assertTrue(shown, shown.contains("AC2001"));
    }

    /** C6: activities → my bookings: the enrolment, and its detail with who is enrolled and the amount. */
    @Test
    public void myEnrolmentsListTheEnrolmentAndItsDetail() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        enrolInYoga(main);

        // A second visit to the activity club screen after enrolling, so its bookings now include
        // the yoga enrolment.
        ActivityBookingMain club = openActivities(main);
        Screens.clickId(club, 5801);
        ActivityBookingMyBooking mine = Screens.open(club, ActivityBookingMyBooking.class);
        // Tapping before the list has a child row would have no row to click, so the wait checks
        // both the list and its children.
        Screens.waitUntil("my enrolments", () -> mine.listView != null && mine.listView.getChildCount() > 0);
        mine.listView.performItemClick(mine.listView.getChildAt(0), 0, 0);
        ActivityBookingMyBookingDetail detail = Screens.open(mine, ActivityBookingMyBookingDetail.class);

        // The member's name appears only after the detail loads, so waiting for it makes the later
        // text checks see the full screen.
        Screens.waitForText(detail, "Chan Tai Man");
        String shown = Screens.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Morning yoga"));
        // 80.0 is the enrolment amount as the detail screen formats it.
        assertTrue(shown, shown.contains("80.0"));
    }

    /** C7: swimming pool → the kids' swimming class → the resident → confirm → enrolled; the enrolment is in his bookings. */
    @Test
    public void aResidentEnrolsInASwimmingClass() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        // Built straight from an intent rather than through a menu tap, as openActivities does for
        // activities.
        SwimmingPoolBookingMain pool = Robolectric.buildActivity(SwimmingPoolBookingMain.class, new Intent(main, SwimmingPoolBookingMain.class)).setup().get();
        Screens.waitUntil("the pool's bookings", () -> !Screens.busy());
        Screens.clickId(pool, 5802);
        SwimmingPoolBookingList list = Screens.open(pool, SwimmingPoolBookingList.class);
        // More than one row is needed because the swimming class may be the second row; with a
        // single row, index 1 below would not exist.
        Screens.waitUntil("the pool's activities", () -> list.listView != null && list.listView.getChildCount() > 1);
        // Finds the swimming class by id rather than position: if the first activity's id is SWIM
        // the index is 0, otherwise 1.
        int swim = list.activities.get(0).activityId.equals("SWIM") ? 0 : 1;
        list.listView.performItemClick(list.listView.getChildAt(swim), swim, swim);
        SwimmingPoolBookingDetail detail = Screens.open(list, SwimmingPoolBookingDetail.class);
        Screens.waitUntil("the activity's details", () -> Screens.clickable(detail.getWindow().getDecorView(), 1932) != null);
        Screens.clickId(detail, 1932);
        SwimmingPoolBookingEnroll enroll = Screens.open(detail, SwimmingPoolBookingEnroll.class);
        // The household member list arrives asynchronously; clicking before it is set would select
        // nothing.
        Screens.waitUntil("the household", () -> enroll.members != null);
        // Selects position 0, the first household member, passing no row view.
        enroll.memberListView.performItemClick(null, 0, 0);
        Screens.clickId(enroll, 1939);
        SwimmingPoolBookingConfirm confirm = Screens.open(enroll, SwimmingPoolBookingConfirm.class);
        Screens.clickId(confirm, 4703);
        SwimmingPoolBookingSuccessful done = Screens.open(confirm, SwimmingPoolBookingSuccessful.class);

        // The same reference as the yoga test, since each test's server starts with no enrolments.
        assertEquals("AC2001", done.getIntent().getStringExtra("ref_no"));
        // Reads the server's bookings for the current session to prove the enrolment was stored,
        // not just shown.
        String mine = ClubJobsTest.serverGet("/mobile/GV/MemberBookingExtraServlet?s_id=" + unnamed.LoginSession.sessionId);
        assertTrue(mine, mine.contains("<subject>Kids' swimming class</subject>"));
    }

    /** C5 rule: a member enrolled in an activity is refused a second enrolment in it. */
    @Test
    public void aMemberCannotEnrolTwice() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        enrolInYoga(main);

        // A second walk to the yoga form after a successful enrolment, choosing the same first
        // member.
        ActivityBookingEnroll enroll = openYogaEnrolment(main);
        enroll.memberListView.performItemClick(null, 0, 0);
        Screens.clickId(enroll, 1939);
        ActivityBookingConfirm again = Screens.open(enroll, ActivityBookingConfirm.class);
        Screens.clickId(again, 4703);
        // The refusal text is a literal, not a string resource, so it must match the server's
        // message exactly.
        assertEquals("This member is enrolled in the activity already.", Screens.alert());
        // After the refusal no further screen may have been started.
        assertNull(Screens.started());
    }

    /** C5, a user's slip: "next" with no member chosen asks for one and goes nowhere. */
    @Test
    public void nextWithNoMemberChosenAsksForOne() throws Exception {
        ActivityBookingEnroll enroll = openYogaEnrolment(Screens.logInToMain("91234567", "owner1234"));
        Screens.clickId(enroll, 1939);
        // With no member chosen, the alert carries the activity_des resource text.
        assertEquals(enroll.getString(R.string.activity_des), Screens.alert());
        assertNull(Screens.started());
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** Enrols the resident himself (an adult) in the morning yoga. */
    static ActivityBookingSuccessful enrolInYoga(Main main) throws Exception {
        ActivityBookingEnroll enroll = openYogaEnrolment(main);
        // Position 0 is the resident himself, the adult named in this helper's description.
        enroll.memberListView.performItemClick(null, 0, 0);
        Screens.clickId(enroll, 1939);
        ActivityBookingConfirm confirm = Screens.open(enroll, ActivityBookingConfirm.class);
        Screens.clickId(confirm, 4703);
        return Screens.open(confirm, ActivityBookingSuccessful.class);
    }

    /** Activities (side menu 16) with its bookings loaded. */
    static ActivityBookingMain openActivities(Main main) throws Exception {
        ActivityBookingMain club = Robolectric.buildActivity(ActivityBookingMain.class, new Intent(main, ActivityBookingMain.class)).setup().get();
        // Waits until no load is running, so the next tap hits a screen with its bookings in
        // place.
        Screens.waitUntil("the club's bookings", () -> !Screens.busy());
        return club;
    }

    /** Activities → all → the morning yoga → next: the enrolment form with the members loaded. */
    static ActivityBookingEnroll openYogaEnrolment(Main main) throws Exception {
        ActivityBookingMain club = openActivities(main);
        Screens.clickId(club, 5802);
        ActivityBookingMenu menu = Screens.open(club, ActivityBookingMenu.class);
        // Selects the all category by its resource text, so the tap matches whatever language the
        // resources resolve to.
        Screens.clickText(menu, menu.getString(R.string.activity_name_all));
        ActivityBookingList list = Screens.open(menu, ActivityBookingList.class);
        Screens.waitUntil("the activities", () -> list.listView != null && list.listView.getChildCount() > 0);
        // The first row is taken as the morning yoga the other tests expect.
        list.listView.performItemClick(list.listView.getChildAt(0), 0, 0);
        ActivityBookingDetail detail = Screens.open(list, ActivityBookingDetail.class);
        // The next button (id 1932) becomes clickable only once the details load.
        Screens.waitUntil("the activity's details", () -> Screens.clickable(detail.getWindow().getDecorView(), 1932) != null);
        Screens.clickId(detail, 1932);
        ActivityBookingEnroll enroll = Screens.open(detail, ActivityBookingEnroll.class);
        Screens.waitUntil("the household", () -> enroll.members != null);
        return enroll;
    }
}
