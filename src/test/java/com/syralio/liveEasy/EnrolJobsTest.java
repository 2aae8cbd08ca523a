package com.syralio.liveEasy;

import static com.syralio.liveEasy.ClubJobsTest.clickId;
import static com.syralio.liveEasy.ClubJobsTest.clickText;
import static com.syralio.liveEasy.ClubJobsTest.clickable;
import static com.syralio.liveEasy.ClubJobsTest.dialogMessage;
import static com.syralio.liveEasy.ClubJobsTest.open;
import static com.syralio.liveEasy.ClubJobsTest.settle;
import static com.syralio.liveEasy.ClubJobsTest.waitFor;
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
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServer;

/** The activity and swimming-pool enrolments (notes/jobs.md §5 C5-C7) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EnrolJobsTest {

    @Before
    public void startServer() throws Exception {
        // a test class run before in the same sandbox may have left its resident logged in
        com.syralio.liveEasy.activity.LoginBase.clearLogin(org.robolectric.RuntimeEnvironment.getApplication());
        unnamed.AppConfig.sessionStartTime = 0;
        StubServer.start();
        Screens.prepareDevice();
    }

    @After
    public void stopServer() throws Exception {
        ClubJobsTest.finishTest();
    }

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

        ActivityBookingMain club = openActivities(main);
        clickId(club, 5801);
        ActivityBookingMyBooking mine = open(ActivityBookingMyBooking.class, Screens.next(club, 3000));
        waitFor(mine, () -> mine.listView != null && mine.listView.getChildCount() > 0);
        mine.listView.performItemClick(mine.listView.getChildAt(0), 0, 0);
        ActivityBookingMyBookingDetail detail = open(ActivityBookingMyBookingDetail.class, Screens.next(mine, 3000));

        waitFor(detail, () -> Screens.texts(detail.getWindow().getDecorView()).contains("Chan Tai Man"));
        String shown = Screens.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Morning yoga"));
        assertTrue(shown, shown.contains("80.0"));
    }

    /** C7: swimming pool → the kids' swimming class → the resident → confirm → enrolled; the enrolment is in his bookings. */
    @Test
    public void aResidentEnrolsInASwimmingClass() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        SwimmingPoolBookingMain pool = Robolectric.buildActivity(SwimmingPoolBookingMain.class, new Intent(main, SwimmingPoolBookingMain.class)).setup().get();
        settle(pool, 1000);
        clickId(pool, 5802);
        SwimmingPoolBookingList list = open(SwimmingPoolBookingList.class, Screens.next(pool, 3000));
        waitFor(list, () -> list.listView != null && list.listView.getChildCount() > 1);
        int swim = list.activities.get(0).activityId.equals("SWIM") ? 0 : 1;
        list.listView.performItemClick(list.listView.getChildAt(swim), swim, swim);
        SwimmingPoolBookingDetail detail = open(SwimmingPoolBookingDetail.class, Screens.next(list, 3000));
        waitFor(detail, () -> clickable(detail.getWindow().getDecorView(), 1932) != null);
        clickId(detail, 1932);
        SwimmingPoolBookingEnroll enroll = open(SwimmingPoolBookingEnroll.class, Screens.next(detail, 3000));
        waitFor(enroll, () -> enroll.members != null);
        enroll.memberListView.performItemClick(null, 0, 0);
        clickId(enroll, 1939);
        SwimmingPoolBookingConfirm confirm = open(SwimmingPoolBookingConfirm.class, Screens.next(enroll, 3000));
        clickId(confirm, 4703);
        SwimmingPoolBookingSuccessful done = open(SwimmingPoolBookingSuccessful.class, Screens.next(confirm, 3000));

        assertEquals("AC2001", done.getIntent().getStringExtra("ref_no"));
        String mine = ClubJobsTest.serverGet("/mobile/GV/MemberBookingExtraServlet?s_id=" + unnamed.LoginSession.sessionId);
        assertTrue(mine, mine.contains("<subject>Kids' swimming class</subject>"));
    }

    /** C5 rule: a member enrolled in an activity is refused a second enrolment in it. */
    @Test
    public void aMemberCannotEnrolTwice() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        enrolInYoga(main);

        ActivityBookingEnroll enroll = openYogaEnrolment(main);
        enroll.memberListView.performItemClick(null, 0, 0);
        clickId(enroll, 1939);
        ActivityBookingConfirm again = open(ActivityBookingConfirm.class, Screens.next(enroll, 3000));
        clickId(again, 4703);
        waitFor(again, () -> ClubJobsTest.answered(null));
        assertEquals("This member is enrolled in the activity already.", dialogMessage());
        assertNull(Screens.next(again, 500));
    }

    /** C5, a user's slip: "next" with no member chosen asks for one and goes nowhere. */
    @Test
    public void nextWithNoMemberChosenAsksForOne() throws Exception {
        ActivityBookingEnroll enroll = openYogaEnrolment(Screens.logInToMain("91234567", "owner1234"));
        clickId(enroll, 1939);
        assertEquals(enroll.getString(R.string.activity_des), dialogMessage());
        assertNull(Screens.next(enroll, 500));
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** Enrols the resident himself (an adult) in the morning yoga. */
    static ActivityBookingSuccessful enrolInYoga(Main main) throws Exception {
        ActivityBookingEnroll enroll = openYogaEnrolment(main);
        enroll.memberListView.performItemClick(null, 0, 0);
        clickId(enroll, 1939);
        ActivityBookingConfirm confirm = open(ActivityBookingConfirm.class, Screens.next(enroll, 3000));
        clickId(confirm, 4703);
        return open(ActivityBookingSuccessful.class, Screens.next(confirm, 3000));
    }

    /** Activities (side menu 16) with its bookings loaded. */
    static ActivityBookingMain openActivities(Main main) throws Exception {
        ActivityBookingMain club = Robolectric.buildActivity(ActivityBookingMain.class, new Intent(main, ActivityBookingMain.class)).setup().get();
        settle(club, 1000);
        return club;
    }

    /** Activities → all → the morning yoga → next: the enrolment form with the members loaded. */
    static ActivityBookingEnroll openYogaEnrolment(Main main) throws Exception {
        ActivityBookingMain club = openActivities(main);
        clickId(club, 5802);
        ActivityBookingMenu menu = open(ActivityBookingMenu.class, Screens.next(club, 3000));
        clickText(menu, menu.getString(R.string.activity_name_all));
        ActivityBookingList list = open(ActivityBookingList.class, Screens.next(menu, 3000));
        waitFor(list, () -> list.listView != null && list.listView.getChildCount() > 0);
        list.listView.performItemClick(list.listView.getChildAt(0), 0, 0);
        ActivityBookingDetail detail = open(ActivityBookingDetail.class, Screens.next(list, 3000));
        waitFor(detail, () -> clickable(detail.getWindow().getDecorView(), 1932) != null);
        clickId(detail, 1932);
        ActivityBookingEnroll enroll = open(ActivityBookingEnroll.class, Screens.next(detail, 3000));
        waitFor(enroll, () -> enroll.members != null);
        return enroll;
    }
}
