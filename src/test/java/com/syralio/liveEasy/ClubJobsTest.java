package com.syralio.liveEasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.activity.StartActivity;
import com.syralio.liveEasy.club.food.ClubFoodOrderHistory;
import com.syralio.liveEasy.club.food.ClubFoodOrderMain;
import com.syralio.liveEasy.club.food.ClubFoodOrderMealDetail;
import com.syralio.liveEasy.club.food.ClubFoodOrderMealList;
import com.syralio.liveEasy.club.food.ClubFoodOrderMenu;
import com.syralio.liveEasy.club.food.ClubFoodOrderMyBasket;
import com.syralio.liveEasy.club.food.ClubFoodOrderMyBasketCheckout;
import com.syralio.liveEasy.club.food.ClubFoodOrderMyBasketCheckoutPayPal;
import com.syralio.liveEasy.club.food.ClubFoodOrderMyOrder;
import com.syralio.liveEasy.club.food.ClubFoodOrderMyOrderDetail;
import com.syralio.liveEasy.club.food.object.PayPalClubPayment;
import com.syralio.liveEasy.club.FacilityBookingConfirm;
import com.syralio.liveEasy.club.FacilityBookingDetail;
import com.syralio.liveEasy.club.FacilityBookingMain;
import com.syralio.liveEasy.club.FacilityBookingMenu;
import com.syralio.liveEasy.club.FacilityBookingMyBooking;
import com.syralio.liveEasy.club.FacilityBookingMyBookingDetail;
import com.syralio.liveEasy.club.FacilityBookingSuccessful;
import com.syralio.liveEasy.club.FacilityBookingTimeTable;
import com.syralio.liveEasy.main.Main;
import com.syralio.liveEasy.wallet.AddCardMPGS;
import com.syralio.liveEasy.wallet.MyWalletView;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ProofOfPayment;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import stubserver.CardGateway;
import stubserver.StubServer;
import unnamed.FacilitySlotTag;
import unnamed.LoginSession;
import unnamed.PaypalPaymentDao;

/** The clubhouse jobs (notes/jobs.md §5 C) run from the home screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ClubJobsTest {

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
        finishTest();
    }

    /**
     * Ends a test: the tasks it started finish against its server, the screens they still start
     * are not left for the next test to find, and the app is left as a new process finds it, with
     * nobody logged in (the login screen forwards a logged-in session straight to the home screen).
     */
    static void finishTest() throws Exception {
        java.util.concurrent.CountDownLatch tasksDone = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(tasksDone::countDown);
        while (!tasksDone.await(50, java.util.concurrent.TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle(null, 200);
        LoginBase.clearLogin(RuntimeEnvironment.getApplication());
        unnamed.AppConfig.sessionStartTime = 0;
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        StubServer.stop();
    }

    /** C1: home tile → club → facility list → tennis court → tomorrow's first slot → confirm → booked. */
    @Test
    public void aResidentBooksATennisCourtSlot() throws Exception {
        FacilityBookingSuccessful done = bookTennisTomorrow(Screens.logInToMain("91234567", "owner1234"));

        String shown = Screens.texts(done.getWindow().getDecorView());
        assertEquals("FB1001", done.getIntent().getStringExtra("ref_no"));
        assertTrue(shown, shown.contains("FB1001"));
    }

    /** C2 by saved card: the gateway declines (the app says so); paid when the test approves, then my bookings open. */
    @Test
    public void aBookingIsPaidWithASavedCard() throws Exception {
        MyWalletView wallet = openWallet(bookTennisTomorrow(Screens.logInToMain("91234567", "owner1234")));

        payWith(wallet, "4242");
        assertEquals(wallet.getString(R.string.payment_failed), dialogMessage());

        CardGateway.approveNext();
        payWith(wallet, "4242");
        FacilityBookingMyBooking mine = open(FacilityBookingMyBooking.class, Screens.next(wallet, 3000));
        assertEquals("success_pay", mine.getIntent().getStringExtra("come_from"));
    }

    /** C2 by Octopus: without the Octopus app its store page opens; with it, the payment page, and a paid return opens my bookings. */
    @Test
    public void aBookingIsPaidWithOctopus() throws Exception {
        MyWalletView wallet = openWallet(bookTennisTomorrow(Screens.logInToMain("91234567", "owner1234")));

        clickText(wallet, wallet.getString(R.string.octopus));
        assertEquals("market://details?id=com.octopuscards.nfc_reader", shadowOf(wallet).getNextStartedActivity().getDataString());

        PackageInfo octopusApp = new PackageInfo();
        octopusApp.packageName = "com.octopuscards.nfc_reader";
        shadowOf(wallet.getPackageManager()).installPackage(octopusApp);
        clickText(wallet, wallet.getString(R.string.octopus));
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(wallet, () -> {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(wallet).getNextStartedActivityForResult()) != null && started[0] == null) {
                started[0] = next.requestCode == 40003 ? next : null;
            }
            return started[0] != null;
        });
        ShadowActivity.IntentForResult pay = started[0];
        assertTrue(pay.intent.getDataString(), pay.intent.getDataString().contains("/octopus/pay?ref=FB1001&amount=50&return=openliveeasy%3A%2F%2Foctopus"));

        CardGateway.approveNext();
        shadowOf(wallet).receiveResult(pay.intent, Activity.RESULT_CANCELED, null);
        FacilityBookingMyBooking mine = open(FacilityBookingMyBooking.class, Screens.next(wallet, 3000));
        assertEquals("success_pay", mine.getIntent().getStringExtra("come_from"));
    }

    /** C1, a user's slip: "next" with no slot chosen asks for one and goes nowhere. */
    @Test
    public void nextWithNoSlotChosenAsksForOne() throws Exception {
        FacilityBookingTimeTable table = openTennisTimeTable(Screens.logInToMain("91234567", "owner1234"));
        clickId(table, 1932);
        assertEquals(table.getString(R.string.select_remind), dialogMessage());
        assertNull(Screens.next(table, 500));
    }

    /** F2: paying a booking, add a card: the gateway's hosted page opens; once it saves the card, the wallet lists it. */
    @Test
    public void aCardIsAddedWhilePaying() throws Exception {
        MyWalletView wallet = openWallet(bookTennisTomorrow(Screens.logInToMain("91234567", "owner1234")));
        clickId(wallet, 40001);
        AddCardMPGS add = open(AddCardMPGS.class, Screens.next(wallet, 3000));
        WebView page = webView(add.getWindow().getDecorView());
        waitFor(add, () -> shadowOf(page).getLastLoadedUrl() != null && shadowOf(page).getLastLoadedUrl().contains("/ks_pgw/mpgs/checkout?id="));
        String checkout = shadowOf(page).getLastLoadedUrl();

        // the hosted page's form, as the browser sends it once the resident has typed the card in
        CardGateway.approveNext();
        String form = "id=" + checkout.substring(checkout.indexOf("id=") + 3) + "&sid=" + LoginSession.sessionId
                + "&card_no=4111111111111111&exp_month=09&exp_year=2030";
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(
                System.getProperty("liveeasy.server") + "/ks_pgw/mpgs/checkout").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        post.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        assertTrue(new String(post.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("Saved"));

        MyWalletView back = Robolectric.buildActivity(MyWalletView.class, wallet.getIntent()).setup().get();
        waitFor(back, () -> {
            // the new card is the last row, below the screen's end
            MyWalletView.cardRecycler.scrollToPosition(back.cardAdapter.getItemCount() - 1);
            return find(back.getWindow().getDecorView(), "1111") != null;
        });
    }

    /** C4: the booking shows in my bookings, its detail unpaid until the release time. */
    @Test
    public void myBookingsListTheBookingAndItsDetail() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        bookTennisTomorrow(main);

        main.facilityWidget.performClick();
        FacilityBookingMain club = open(FacilityBookingMain.class, Screens.next(main, 3000));
        waitFor(club, () -> club.facilityOrders != null);
        clickId(club, 5801);
        FacilityBookingMyBooking mine = open(FacilityBookingMyBooking.class, Screens.next(club, 3000));
        waitFor(mine, () -> mine.listView != null && mine.listView.getChildCount() > 0);
        mine.listView.performItemClick(mine.listView.getChildAt(0), 0, 0);
        FacilityBookingMyBookingDetail detail = open(FacilityBookingMyBookingDetail.class, Screens.next(mine, 3000));

        String shown = Screens.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Tennis court - Court 1"));
        assertTrue(shown, shown.contains(detail.getString(R.string.facility_not_charged).replace("%s", club.facilityOrders.get(0).releaseTime)));
    }

    /** C1 rule: a slot once booked is refused to a second booking (here from a time table loaded before). */
    @Test
    public void aTakenSlotCannotBeBookedAgain() throws Exception {
        FacilityBookingConfirm first = bookTennisTomorrowUpTo(Screens.logInToMain("91234567", "owner1234"));
        clickId(first, 4703);
        open(FacilityBookingSuccessful.class, Screens.next(first, 3000));

        clickId(lastTable, 1932);
        FacilityBookingConfirm again = open(FacilityBookingConfirm.class, Screens.next(lastTable, 3000));
        clickId(again, 4703);
        waitFor(again, () -> answered(null));
        assertEquals("The time slot is already booked.", dialogMessage());
        assertNull(Screens.next(again, 500));
    }

    /** C3: a PayPal payment stored for a booking is sent again when the app starts, then dropped. */
    @Test
    public void theAppResendsAStoredPayPalPaymentAtLaunch() throws Exception {
        String refNo = bookTennisTomorrow(Screens.logInToMain("91234567", "owner1234")).refNo;
        PayPalClubPayment paid = new PayPalClubPayment();
        paid.setPayment_sid("PAY-7XK21234AB5678901");
        paid.setType(String.valueOf(PayPalClubPayment.TYPE_CLUB_FAC));
        paid.setSiteCode("GV");
        new PaypalPaymentDao(RuntimeEnvironment.getApplication(), 3).insertPayment(refNo, paid);

        Robolectric.buildActivity(StartActivity.class).setup();
        waitFor(null, () -> new PaypalPaymentDao(RuntimeEnvironment.getApplication(), 3).countPayments() == 0);

        assertTrue(serverGet("/mobile/GV/MemberBookingExtraServlet?s_id=" + LoginSession.sessionId).contains("<charged>1</charged>"));
    }

    /** D4: club food → points to note: the estate's hosted page opens over the screen. */
    @Test
    public void theFoodPointsToNoteOpen() throws Exception {
        ClubFoodOrderMain food = openFood(Screens.logInToMain("91234567", "owner1234"));
        clickId(food, 5602);

        WebView page = webView(food.getWindow().getDecorView());
        assertNotNull(page);
        assertEquals(System.getProperty("liveeasy.server") + "/liveEasy/mobile/gv_f&b_points_to_note_en.html",
                shadowOf(page).getLastLoadedUrl());
    }

    /** D3: club food → history: this month's bills, then last month's. */
    @Test
    public void theFoodHistoryShowsAMonthsBills() throws Exception {
        ClubFoodOrderMain food = openFood(Screens.logInToMain("91234567", "owner1234"));
        clickId(food, 5601);
        ClubFoodOrderHistory history = open(ClubFoodOrderHistory.class, Screens.next(food, 3000));
        String price = history.getString(R.string.f_b_basket_price_unit);
        waitFor(history, () -> Screens.texts(history.getWindow().getDecorView()).contains(price + "128.0"));
        assertTrue(!Screens.texts(history.getWindow().getDecorView()).contains(price + "58.0"));
    }

    /** D1: club food → next → noodles → beef brisket noodles → basket → pickup → checkout → ordered; PayPal opens, cancelled: the app says so, the order stays unpaid. */
    @Test
    public void aResidentOrdersFoodAndCancelsPayPal() throws Exception {
        ClubFoodOrderMyBasketCheckoutPayPal pay = orderNoodles(Screens.logInToMain("91234567", "owner1234"));
        ShadowActivity.IntentForResult payPal = openPayPal(pay);

        shadowOf(pay).receiveResult(payPal.intent, Activity.RESULT_CANCELED, null);
        assertEquals(pay.getString(R.string.f_b_order_payment_cancel), dialogMessage());
        String orders = serverGet("/liveeasycms/servlet/getOrderList?s_id=" + LoginSession.sessionId);
        assertTrue(orders, orders.contains("\"orderID\":7001,\"status\":1"));
    }

    /** D1 paid: PayPal returns an authorised payment; the app sends it to the server and opens my orders, the order paid. */
    @Test
    public void aFoodOrderIsPaidWithPayPal() throws Exception {
        ClubFoodOrderMyBasketCheckoutPayPal pay = orderNoodles(Screens.logInToMain("91234567", "owner1234"));
        ShadowActivity.IntentForResult payPal = openPayPal(pay);

        // what PayPal's payment screen hands back after an authorised payment
        java.lang.reflect.Constructor<ProofOfPayment> proof = ProofOfPayment.class.getDeclaredConstructor(
                String.class, String.class, String.class, String.class, String.class);
        proof.setAccessible(true);
        java.lang.reflect.Constructor<PaymentConfirmation> confirmation = PaymentConfirmation.class.getDeclaredConstructor(
                String.class, PayPalPayment.class, ProofOfPayment.class);
        confirmation.setAccessible(true);
        PayPalPayment payment = new PayPalPayment(new java.math.BigDecimal("53"), "HKD", "F&B", PayPalPayment.PAYMENT_INTENT_AUTHORIZE);
        Intent result = new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, confirmation.newInstance("live", payment,
                proof.newInstance("approved", "PAY-4AB12345CD6789012", "2026-12-16T00:30:00Z", "authorize", "8XY12345AB678901C")));
        shadowOf(pay).receiveResult(payPal.intent, Activity.RESULT_OK, result);

        Intent mine = Screens.next(pay, 5000);
        assertNotNull(lastDialog(), mine);
        assertEquals(ClubFoodOrderMyOrder.class.getName(), mine.getComponent().getClassName());
        assertEquals("success_pay", mine.getStringExtra("come_from"));
        String orders = serverGet("/liveeasycms/servlet/getOrderList?s_id=" + LoginSession.sessionId);
        assertTrue(orders, orders.contains("\"orderID\":7001,\"status\":3"));
        assertTrue(orders, orders.contains("\"authorizationId\":\"8XY12345AB678901C\""));
    }

    /** D2: after a cancelled PayPal payment, my orders list the unpaid order; its detail offers pay, which opens PayPal again. */
    @Test
    public void anUnpaidFoodOrderIsPaidFromMyOrders() throws Exception {
        ClubFoodOrderMyBasketCheckoutPayPal pay = orderNoodles(Screens.logInToMain("91234567", "owner1234"));
        shadowOf(pay).receiveResult(openPayPal(pay).intent, Activity.RESULT_CANCELED, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ClubFoodOrderMyOrder mine = open(ClubFoodOrderMyOrder.class, Screens.next(pay, 3000));
        waitFor(mine, () -> mine.listView != null && mine.listView.getChildCount() > 0);
        mine.listView.performItemClick(mine.listView.getChildAt(0), 0, 0);
        ClubFoodOrderMyOrderDetail detail = open(ClubFoodOrderMyOrderDetail.class, Screens.next(mine, 3000));

        String shown = Screens.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Beef brisket noodles") && shown.contains("Not paid"));
        clickId(detail, 8511);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(detail, () -> (started[0] = shadowOf(detail).getNextStartedActivityForResult()) != null);
        assertEquals(PaymentActivity.class.getName(), started[0].intent.getComponent().getClassName());
    }

    /** D1, a user's slip: checkout with no name asks for it and sends nothing. */
    @Test
    public void checkoutWithNoNameAsksForIt() throws Exception {
        ClubFoodOrderMyBasketCheckout checkout = checkoutNoodles(Screens.logInToMain("91234567", "owner1234"));
        checkout.mrRadio.performClick();
        clickId(checkout, 8802);
        assertEquals(checkout.getString(R.string.please_input) + " " + checkout.getString(R.string.name), dialogMessage());
        assertNull(Screens.next(checkout, 500));
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** The time table the last booking went through. */
    static FacilityBookingTimeTable lastTable;

    /** Books the first free slot of tomorrow at the tennis court, as a user does from the home screen. */
    static FacilityBookingSuccessful bookTennisTomorrow(Main main) throws Exception {
        FacilityBookingConfirm confirm = bookTennisTomorrowUpTo(main);
        clickId(confirm, 4703);
        return open(FacilityBookingSuccessful.class, Screens.next(confirm, 3000));
    }

    /** Home tile → club → facility list → tennis court → its time table, loaded. */
    static FacilityBookingTimeTable openTennisTimeTable(Main main) throws Exception {
        main.facilityWidget.performClick();
        FacilityBookingMain club = open(FacilityBookingMain.class, Screens.next(main, 3000));
        settle(club, 1000);
        clickId(club, 5802);
        FacilityBookingMenu menu = open(FacilityBookingMenu.class, Screens.next(club, 5000));
        waitFor(menu, () -> find(menu.getWindow().getDecorView(), "Tennis court") != null);
        clickText(menu, "Tennis court");
        FacilityBookingDetail detail = open(FacilityBookingDetail.class, Screens.next(menu, 3000));
        waitFor(detail, () -> clickable(detail.getWindow().getDecorView(), 1932) != null);
        clickId(detail, 1932);
        FacilityBookingTimeTable table = open(FacilityBookingTimeTable.class, Screens.next(detail, 3000));
        waitFor(table, () -> table.dateList != null);
        return table;
    }

    /** Chooses the first free slot of tomorrow at the tennis court and returns the confirm screen. */
    static FacilityBookingConfirm bookTennisTomorrowUpTo(Main main) throws Exception {
        FacilityBookingTimeTable table = openTennisTimeTable(main);
        // swipe the date strip one day on: tomorrow's slots load
        String today = table.bookingDate;
        RecyclerView dates = table.dateList;
        dates.smoothScrollBy(dates.getChildAt(0).getWidth(), 0);
        waitFor(table, () -> !table.bookingDate.equals(today) && table.loadedDate.equals(table.bookingDate));
        View slot = slotViews(table.getWindow().getDecorView()).get(0);
        slot.performClick();
        clickId(table, 1932);
        lastTable = table;
        return open(FacilityBookingConfirm.class, Screens.next(table, 3000));
    }

    static MyWalletView openWallet(FacilityBookingSuccessful done) throws Exception {
        clickId(done, 5007);
        MyWalletView wallet = open(MyWalletView.class, Screens.next(done, 3000));
        waitFor(wallet, () -> find(wallet.getWindow().getDecorView(), wallet.getString(R.string.octopus)) != null);
        return wallet;
    }

    /** Taps the card ending in the digits and confirms it in the dialog the wallet asks. */
    static void payWith(MyWalletView wallet, String lastDigits) throws Exception {
        waitFor(wallet, () -> find(wallet.getWindow().getDecorView(), lastDigits) != null);
        clickText(wallet, lastDigits);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(wallet, () -> answered(confirm) || shadowOf(wallet).peekNextStartedActivity() != null);
    }

    /** Whether a dialog other than the one given, and other than a progress dialog, shows now. */
    static boolean answered(android.app.Dialog before) {
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        return latest != null && latest != before && !(latest instanceof android.app.ProgressDialog) && latest.isShowing();
    }

    static String dialogMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** What the stand-in server answers to a GET of the path (as a look at its state). */
    static String serverGet(String path) throws Exception {
        try (java.io.InputStream in = new java.net.URL(System.getProperty("liveeasy.server") + path).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertNotNull("no screen opened, wanted " + cls.getSimpleName() + " " + lastDialog(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static String lastDialog() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? ""
                : "dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
    }

    /** Runs the main looper (and lets the server answer) until the condition holds. */
    static void waitFor(Activity a, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited in vain on " + (a == null ? "" : a.getClass().getSimpleName()) + " " + lastDialog());
            }
            Thread.sleep(50);
        }
    }

    static void settle(Activity a, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with the id that takes clicks (the app lays an arrow over a label of the same id). */
    static View clickable(View v, int id) {
        if (v.getId() == id && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = clickable(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void clickId(Activity a, int id) {
        View v = clickable(a.getWindow().getDecorView(), id);
        assertNotNull("nothing to click with id " + id + " on " + a.getClass().getSimpleName(), v);
        v.performClick();
    }

    /** Clicks the text, or the nearest view around it that takes clicks. */
    static void clickText(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" on " + a.getClass().getSimpleName(), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Club food → next → noodles → beef brisket noodles added → the basket → pickup → checkout. */
    static ClubFoodOrderMyBasketCheckout checkoutNoodles(Main main) throws Exception {
        ClubFoodOrderMain food = openFood(main);
        clickId(food, 5606);
        ClubFoodOrderMenu menu = open(ClubFoodOrderMenu.class, Screens.next(food, 3000));
        waitFor(menu, () -> menu.listView != null && menu.listView.getChildCount() > 0);
        menu.listView.performItemClick(menu.listView.getChildAt(0), 0, 0);
        ClubFoodOrderMealList meals = open(ClubFoodOrderMealList.class, Screens.next(menu, 3000));
        waitFor(meals, () -> meals.listView != null && meals.listView.getChildCount() > 0);
        meals.listView.performItemClick(meals.listView.getChildAt(0), 0, 0);
        ClubFoodOrderMealDetail meal = open(ClubFoodOrderMealDetail.class, Screens.next(meals, 3000));
        clickId(meal, 7801);
        ClubFoodOrderMenu back = open(ClubFoodOrderMenu.class, Screens.next(meal, 3000));
        waitFor(back, () -> back.listView != null && back.basketCount.hasOnClickListeners());
        back.basketCount.performClick();
        ClubFoodOrderMyBasket basket = open(ClubFoodOrderMyBasket.class, Screens.next(back, 3000));
        basket.pickupRadio.performClick();
        clickId(basket, 8802);
        return open(ClubFoodOrderMyBasketCheckout.class, Screens.next(basket, 3000));
    }

    /** Orders the beef brisket noodles for pickup as Mr Chan: the PayPal page of the order. */
    static ClubFoodOrderMyBasketCheckoutPayPal orderNoodles(Main main) throws Exception {
        ClubFoodOrderMyBasketCheckout checkout = checkoutNoodles(main);
        checkout.mrRadio.performClick();
        checkout.nameInput.setText("Chan Tai Man");
        checkout.contactInput.setText("91234567");
        clickId(checkout, 8802);
        return open(ClubFoodOrderMyBasketCheckoutPayPal.class, Screens.next(checkout, 3000));
    }

    /** "Order" on the PayPal page: the server finds the order unpaid and PayPal's payment screen is asked for. */
    static ShadowActivity.IntentForResult openPayPal(ClubFoodOrderMyBasketCheckoutPayPal pay) throws Exception {
        clickId(pay, 5702);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(pay, () -> (started[0] = shadowOf(pay).getNextStartedActivityForResult()) != null);
        assertEquals(PaymentActivity.class.getName(), started[0].intent.getComponent().getClassName());
        shadowOf(pay).getNextStartedActivity();
        return started[0];
    }

    /** Club food (side menu 15) with its order list loaded. */
    static ClubFoodOrderMain openFood(Main main) throws Exception {
        ClubFoodOrderMain food = Robolectric.buildActivity(ClubFoodOrderMain.class, new Intent(main, ClubFoodOrderMain.class)).setup().get();
        waitFor(food, () -> clickable(food.getWindow().getDecorView(), 5602) != null && !answered(null)
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog
                        && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        return food;
    }

    static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<View> slotViews(View v) {
        List<View> all = new ArrayList<>();
        if (v.getTag() instanceof FacilitySlotTag && v.isEnabled()) {
            all.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all.addAll(slotViews(((ViewGroup) v).getChildAt(i)));
            }
        }
        return all;
    }
}
