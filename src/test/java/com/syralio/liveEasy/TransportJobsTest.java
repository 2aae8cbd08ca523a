/*
 * Each test logs a resident into Main with the same number and password, opens a transport screen
 * from a numbered menu row, and then checks it. Screens that fill from the server are checked by
 * waiting for an expected text and scanning the visible texts. Web-based screens are checked
 * through the URL their page loaded. Opening always follows login, because the menu rows are
 * reached through the Main that the login returns. The row lookup and URL reading come from
 * HomeJobsTest's menuRow and loadedUrl.
 */
package com.syralio.liveEasy;

import static com.syralio.liveEasy.HomeJobsTest.loadedUrl;
import static com.syralio.liveEasy.HomeJobsTest.menuRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import com.syralio.liveEasy.ferry.FerryService;
import com.syralio.liveEasy.main.Main;
import com.syralio.liveEasy.shuttle.ComboShuttleList;
import com.syralio.liveEasy.shuttle.HCShuttle;
import com.syralio.liveEasy.shuttle.Kmb;
import com.syralio.liveEasy.shuttle.LimousineScheduleList;
import com.syralio.liveEasy.shuttle.PYComboShuttleList;
import com.syralio.liveEasy.shuttle.ShuttleDetail;
import com.syralio.liveEasy.shuttle.ShuttleList;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The transport jobs: estate shuttle ETA, shuttle and bus lists and pages, minibuses, limousine, ferry. */
public class TransportJobsTest extends AppTest {

    /**
     * Both bus ETA screens load this page; tests compare prefixes because query parameters such as
     * lang and, when allowed, the location follow it.
     */
    private static final String BUS_ETA_PAGE = "https://eta.bus.example/liveeasy/nearby";


    @Test
    public void g1AResidentSeesTheNextShuttlesOfARoute() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        // Row 19 opens the route list; waiting for "MTR station" lets the routes load before the
        // row is searched.
        ShuttleList routes = Screens.open(menuRow(main, 19), ShuttleList.class);
        Screens.waitForText(routes, "MTR station");

        View name = Screens.find(routes.getWindow().getDecorView(), "MTR station");
        ViewGroup row = (ViewGroup) name.getParent();
        // The clickable control sits two children before the route name in the same row, so
        // reordering that row's layout breaks this index.
        row.getChildAt(row.indexOfChild(name) - 2).performClick();
        ShuttleDetail detail = Screens.open(routes, ShuttleDetail.class);
        // The disclaimer marks the detail screen as filled; " min)" then confirms at least one
        // departure shows minutes remaining.
        Screens.waitForText(detail, "Times are estimates and may change with traffic.");
        String shown = Screens.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Green Vale - MTR station"));
        assertTrue(shown, shown.contains(" min)"));
    }

    @Test
    public void g2ShuttleListAndTheBusCompanysEtaPage() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        ComboShuttleList combo = Screens.open(menuRow(main, 21), ComboShuttleList.class);
        Screens.waitForText(combo, "Central");
        assertTrue(Screens.texts(combo.getWindow().getDecorView()).contains(" min)"));

        // View 13001 leads to the bus company's page, which must open with the English lang
        // parameter first.
        combo.findViewById(13001).performClick();
        assertTrue(loadedUrl(combo).startsWith(BUS_ETA_PAGE + "?lang=en"));

        // A second login yields a fresh Main, from which row 22 opens Kmb; Kmb loads the same page
        // directly.
        main = Screens.logInToMain("91234567", "owner1234");
        Kmb kmb = Screens.open(menuRow(main, 22), Kmb.class);
        assertTrue(loadedUrl(kmb).startsWith(BUS_ETA_PAGE + "?lang=en"));
    }

    @Test
    public void g2TheBusCompanysPageOpensWithoutALocationWhenTheResidentRefusesIt() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        // The denial is set before Kmb starts, so its location request cannot be granted.
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Kmb kmb = Screens.open(menuRow(main, 22), Kmb.class);
        // Kmb asks for the permission after it opens, so the test polls until Robolectric records
        // the request.
        Screens.waitUntil("the location asked for", () -> shadowOf(kmb).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(kmb).getLastRequestedPermission();
        // The denial is delivered by hand, reusing the recorded request code and permission names.
        kmb.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});

        String page = loadedUrl(kmb);
        // With location refused the page still loads in English, only without a lat= coordinate.
        assertTrue(page, page.startsWith(BUS_ETA_PAGE + "?lang=en") && !page.contains("lat="));
    }

    @Test
    public void g3RedAndGreenMinibusTabsSplitTheRoutes() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        PYComboShuttleList py = Screens.open(menuRow(main, 30), PYComboShuttleList.class);
        Screens.waitForText(py, "Tsing Yi");
        // The first tab lists Tsing Yi routes and must not list Tsuen Wan ones.
        assertFalse(Screens.texts(py.getWindow().getDecorView()).contains("Tsuen Wan"));

        // View 15001 switches tabs; afterwards Tsuen Wan must appear and Tsing Yi must be gone.
        py.findViewById(15001).performClick();
        Screens.waitForText(py, "Tsuen Wan");
        assertFalse(Screens.texts(py.getWindow().getDecorView()).contains("Tsing Yi"));
    }

    @Test
    public void g4ThePartnersEtaPageOpensForTheSite() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        HCShuttle eta = Screens.open(menuRow(main, 32), HCShuttle.class);

        // Exact match: the partner page must carry both the site code and the language.
        assertEquals("https://eta-app.example/shuttle?site=gv&lang=en", loadedUrl(eta));
    }

    @Test
    public void g5TheLimousineScheduleShowsTheNextDepartures() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        LimousineScheduleList limousine = Screens.open(menuRow(main, 24), LimousineScheduleList.class);

        // Waiting for "Airport" ensures the schedule has loaded; " min)" shows a departure counted
        // in minutes.
        Screens.waitForText(limousine, "Airport");
        assertTrue(Screens.texts(limousine.getWindow().getDecorView()).contains(" min)"));
    }

    @Test
    public void g6TheFerryScheduleShowsBothPiers() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        FerryService ferry = Screens.open(menuRow(main, 38), FerryService.class);

        // Waiting for one pier's heading, then requiring the other and the seat text, checks that
        // both directions render together.
        Screens.waitForText(ferry, "From Central pier");
        String shown = Screens.texts(ferry.getWindow().getDecorView());
        assertTrue(shown, shown.contains("From Tsuen Wan pier"));
        assertTrue(shown, shown.contains("Seats available"));
    }
}
