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
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;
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
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import stubserver.CardGateway;
import unnamed.FacilitySlotTag;
import unnamed.LoginSession;
import unnamed.PaypalPaymentDao;

/** The clubhouse jobs (notes/jobs.md §5 C) run from the home screen against the stand-in server. */
public class ClubJobsTest extends AppTest {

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
        assertEquals(wallet.getString(R.string.payment_failed), Screens.alert());

        CardGateway.approveNext();
        payWith(wallet, "4242");
        FacilityBookingMyBooking mine = Screens.open(wallet, FacilityBookingMyBooking.class);
        assertEquals("success_pay", mine.getIntent().getStringExtra("come_from"));
    }

    /** C2 by Octopus: without the Octopus app its store page opens; with it, the payment page, and a paid return opens my bookings. */
    @Test
    public void aBookingIsPaidWithOctopus() throws Exception {
        MyWalletView wallet = openWallet(bookTennisTomorrow(Screens.logInToMain("91234567", "owner1234")));

        Screens.clickText(wallet, wallet.getString(R.string.octopus));
        assertEquals("market://details?id=com.octopuscards.nfc_reader", shadowOf(wallet).getNextStartedActivity().getDataString());

        PackageInfo octopusApp = new PackageInfo();
        octopusApp.packageName = "com.octopuscards.nfc_reader";
        shadowOf(wallet.getPackageManager()).installPackage(octopusApp);
        Screens.clickText(wallet, wallet.getString(R.string.octopus));
        ShadowActivity.IntentForResult pay = Screens.forResult(wallet, "the Octopus app's payment page", r -> r.requestCode == 40003);
        assertTrue(pay.intent.getDataString(), pay.intent.getDataString().contains("/octopus/pay?ref=FB1001&amount=50&return=openliveeasy%3A%2F%2Foctopus"));

        CardGateway.approveNext();
        shadowOf(wallet).receiveResult(pay.intent, Activity.RESULT_CANCELED, null);
        FacilityBookingMyBooking mine = Screens.open(wallet, FacilityBookingMyBooking.class);
        assertEquals("success_pay", mine.getIntent().getStringExtra("come_from"));
    }

    /** C1, a user's slip: "next" with no slot chosen asks for one and goes nowhere. */
    @Test
    public void nextWithNoSlotChosenAsksForOne() throws Exception {
        FacilityBookingTimeTable table = openTennisTimeTable(Screens.logInToMain("91234567", "owner1234"));
        Screens.clickId(table, 1932);
        assertEquals(table.getString(R.string.select_remind), Screens.alert());
        assertNull(Screens.started());
    }

    /** F2: paying a booking, add a card: the gateway's hosted page opens; a declined card closes it, a saved one too, and the wallet lists it. */
    @Test
    public void aCardIsAddedWhilePaying() throws Exception {
        MyWalletView wallet = openWallet(bookTennisTomorrow(Screens.logInToMain("91234567", "owner1234")));
        AddCardMPGS declined = addCard(wallet);
        assertTrue(declined.isFinishing());

        CardGateway.approveNext();
        AddCardMPGS saved = addCard(wallet);
        assertTrue(saved.isFinishing());
        MyWalletView back = Robolectric.buildActivity(MyWalletView.class, wallet.getIntent()).setup().get();
        Screens.waitUntil("the new card in the wallet", () -> {
            // the new card is the last row, below the screen's end
            MyWalletView.cardRecycler.scrollToPosition(back.cardAdapter.getItemCount() - 1);
            return Screens.find(back.getWindow().getDecorView(), "1111") != null;
        });
    }

    /** C4: the booking shows in my bookings, its detail unpaid until the release time. */
    @Test
    public void myBookingsListTheBookingAndItsDetail() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        bookTennisTomorrow(main);

        main.facilityWidget.performClick();
        FacilityBookingMain club = Screens.open(main, FacilityBookingMain.class);
        Screens.waitUntil("the club's bookings", () -> club.facilityOrders != null);
        Screens.clickId(club, 5801);
        FacilityBookingMyBooking mine = Screens.open(club, FacilityBookingMyBooking.class);
        Screens.waitUntil("my bookings", () -> mine.listView != null && mine.listView.getChildCount() > 0);
        mine.listView.performItemClick(mine.listView.getChildAt(0), 0, 0);
        FacilityBookingMyBookingDetail detail = Screens.open(mine, FacilityBookingMyBookingDetail.class);

        String shown = Screens.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Tennis court - Court 1"));
        assertTrue(shown, shown.contains(detail.getString(R.string.facility_not_charged).replace("%s", club.facilityOrders.get(0).releaseTime)));
    }

    /** C1 rule: a slot once booked is refused to a second booking (here from a time table loaded before). */
    @Test
    public void aTakenSlotCannotBeBookedAgain() throws Exception {
        FacilityBookingConfirm first = bookTennisTomorrowUpTo(Screens.logInToMain("91234567", "owner1234"));
        Screens.clickId(first, 4703);
        Screens.open(first, FacilityBookingSuccessful.class);

        Screens.clickId(lastTable, 1932);
        FacilityBookingConfirm again = Screens.open(lastTable, FacilityBookingConfirm.class);
        Screens.clickId(again, 4703);
        assertEquals("The time slot is already booked.", Screens.alert());
        assertNull(Screens.started());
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
        Screens.waitUntil("the stored payment sent and dropped", () -> new PaypalPaymentDao(RuntimeEnvironment.getApplication(), 3).countPayments() == 0);

        assertTrue(serverGet("/mobile/GV/MemberBookingExtraServlet?s_id=" + LoginSession.sessionId).contains("<charged>1</charged>"));
    }

    /** D4: club food → points to note: the estate's hosted page opens over the screen. */
    @Test
    public void theFoodPointsToNoteOpen() throws Exception {
        ClubFoodOrderMain food = openFood(Screens.logInToMain("91234567", "owner1234"));
        Screens.clickId(food, 5602);

        WebView page = Screens.find(food.getWindow().getDecorView(), WebView.class);
        assertNotNull(page);
        assertEquals(System.getProperty("liveeasy.server") + "/liveEasy/mobile/gv_f&b_points_to_note_en.html",
                shadowOf(page).getLastLoadedUrl());
    }

    /** D3: club food → history: this month's bills, then last month's. */
    @Test
    public void theFoodHistoryShowsAMonthsBills() throws Exception {
        ClubFoodOrderMain food = openFood(Screens.logInToMain("91234567", "owner1234"));
        Screens.clickId(food, 5601);
        ClubFoodOrderHistory history = Screens.open(food, ClubFoodOrderHistory.class);
        String price = history.getString(R.string.f_b_basket_price_unit);
        Screens.waitForText(history, price + "128.0");
        assertTrue(!Screens.texts(history.getWindow().getDecorView()).contains(price + "58.0"));
    }

    /** D1: club food → next → noodles → beef brisket noodles → basket → pickup → checkout → ordered; PayPal opens, cancelled: the app says so, the order stays unpaid. */
    @Test
    public void aResidentOrdersFoodAndCancelsPayPal() throws Exception {
        ClubFoodOrderMyBasketCheckoutPayPal pay = orderNoodles(Screens.logInToMain("91234567", "owner1234"));
        ShadowActivity.IntentForResult payPal = openPayPal(pay);

        shadowOf(pay).receiveResult(payPal.intent, Activity.RESULT_CANCELED, null);
        assertEquals(pay.getString(R.string.f_b_order_payment_cancel), Screens.alert());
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

        Intent mine = Screens.next(pay);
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
        Screens.alert();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ClubFoodOrderMyOrder mine = Screens.open(pay, ClubFoodOrderMyOrder.class);
        Screens.waitUntil("my orders", () -> mine.listView != null && mine.listView.getChildCount() > 0);
        mine.listView.performItemClick(mine.listView.getChildAt(0), 0, 0);
        ClubFoodOrderMyOrderDetail detail = Screens.open(mine, ClubFoodOrderMyOrderDetail.class);

        String shown = Screens.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Beef brisket noodles") && shown.contains("Not paid"));
        Screens.clickId(detail, 8511);
        assertNotNull(payPalStart(detail));
    }

    /** D1, a user's slip: checkout with no name asks for it and sends nothing. */
    @Test
    public void checkoutWithNoNameAsksForIt() throws Exception {
        ClubFoodOrderMyBasketCheckout checkout = checkoutNoodles(Screens.logInToMain("91234567", "owner1234"));
        checkout.mrRadio.performClick();
        Screens.clickId(checkout, 8802);
        assertEquals(checkout.getString(R.string.please_input) + " " + checkout.getString(R.string.name), Screens.alert());
        assertNull(Screens.started());
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** The time table the last booking went through. */
    static FacilityBookingTimeTable lastTable;

    /** Books the first free slot of tomorrow at the tennis court, as a user does from the home screen. */
    static FacilityBookingSuccessful bookTennisTomorrow(Main main) throws Exception {
        FacilityBookingConfirm confirm = bookTennisTomorrowUpTo(main);
        Screens.clickId(confirm, 4703);
        return Screens.open(confirm, FacilityBookingSuccessful.class);
    }

    /** Home tile → club → facility list → tennis court → its time table, loaded. */
    static FacilityBookingTimeTable openTennisTimeTable(Main main) throws Exception {
        main.facilityWidget.performClick();
        FacilityBookingMain club = Screens.open(main, FacilityBookingMain.class);
        Screens.waitUntil("the club's bookings", () -> club.facilityOrders != null);
        Screens.clickId(club, 5802);
        FacilityBookingMenu menu = Screens.open(club, FacilityBookingMenu.class);
        Screens.waitForText(menu, "Tennis court");
        Screens.clickText(menu, "Tennis court");
        FacilityBookingDetail detail = Screens.open(menu, FacilityBookingDetail.class);
        Screens.waitUntil("the court's details", () -> Screens.clickable(detail.getWindow().getDecorView(), 1932) != null);
        Screens.clickId(detail, 1932);
        FacilityBookingTimeTable table = Screens.open(detail, FacilityBookingTimeTable.class);
        Screens.waitUntil("the time table", () -> table.dateList != null);
        return table;
    }

    /** Chooses the first free slot of tomorrow at the tennis court and returns the confirm screen. */
    static FacilityBookingConfirm bookTennisTomorrowUpTo(Main main) throws Exception {
        FacilityBookingTimeTable table = openTennisTimeTable(main);
        // swipe the date strip one day on: tomorrow's slots load
        String today = table.bookingDate;
        RecyclerView dates = table.dateList;
        dates.smoothScrollBy(dates.getChildAt(0).getWidth(), 0);
        Screens.waitUntil("tomorrow's slots", () -> !table.bookingDate.equals(today) && table.bookingDate.equals(table.loadedDate));
        View slot = slotViews(table.getWindow().getDecorView()).get(0);
        slot.performClick();
        Screens.clickId(table, 1932);
        lastTable = table;
        return Screens.open(table, FacilityBookingConfirm.class);
    }

    static MyWalletView openWallet(FacilityBookingSuccessful done) throws Exception {
        Screens.clickId(done, 5007);
        MyWalletView wallet = Screens.open(done, MyWalletView.class);
        Screens.waitForText(wallet, wallet.getString(R.string.octopus));
        return wallet;
    }

    /** Taps the card ending in the digits and confirms it in the dialog the wallet asks. */
    static void payWith(MyWalletView wallet, String lastDigits) throws Exception {
        Screens.waitUntil("the card " + lastDigits, () -> Screens.find(wallet.getWindow().getDecorView(), lastDigits) != null);
        Screens.clickText(wallet, lastDigits);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.waitUntil("the payment's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != confirm && Screens.alertShown()
                || shadowOf(wallet).peekNextStartedActivity() != null);
    }

    /**
     * The wallet's "add card": the gateway's hosted page opens; the resident types a card in and the
     * browser sends the form. The page answers with a JavaScript alert, which the browser hands to
     * the app's page (Robolectric runs no JavaScript, so the test does). Returns the card page.
     */
    static AddCardMPGS addCard(MyWalletView wallet) throws Exception {
        Screens.clickId(wallet, 40001);
        AddCardMPGS add = Screens.open(wallet, AddCardMPGS.class);
        WebView page = Screens.find(add.getWindow().getDecorView(), WebView.class);
        Screens.waitUntil("the hosted card page", () -> shadowOf(page).getLastLoadedUrl() != null && shadowOf(page).getLastLoadedUrl().contains("/ks_pgw/mpgs/checkout?id="));
        String checkout = shadowOf(page).getLastLoadedUrl();
        String form = "id=" + checkout.substring(checkout.indexOf("id=") + 3) + "&sid=" + LoginSession.sessionId
                + "&card_no=4111111111111111&exp_month=09&exp_year=2030";
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(
                System.getProperty("liveeasy.server") + "/ks_pgw/mpgs/checkout").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        post.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        String answer = new String(post.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(answer, answer.contains("alert('"));
        String alert = answer.substring(answer.indexOf("alert('") + 7, answer.indexOf("')"));
        shadowOf(page).getWebChromeClient().onJsAlert(page, checkout, alert, new JsResult(result -> { }));
        return add;
    }

    /** What the stand-in server answers to a GET of the path (as a look at its state). */
    static String serverGet(String path) throws Exception {
        try (java.io.InputStream in = new java.net.URL(System.getProperty("liveeasy.server") + path).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Club food → next → noodles → beef brisket noodles added → the basket → pickup → checkout. */
    static ClubFoodOrderMyBasketCheckout checkoutNoodles(Main main) throws Exception {
        ClubFoodOrderMain food = openFood(main);
        Screens.clickId(food, 5606);
        ClubFoodOrderMenu menu = Screens.open(food, ClubFoodOrderMenu.class);
        Screens.waitUntil("the menu", () -> menu.listView != null && menu.listView.getChildCount() > 0);
        menu.listView.performItemClick(menu.listView.getChildAt(0), 0, 0);
        ClubFoodOrderMealList meals = Screens.open(menu, ClubFoodOrderMealList.class);
        Screens.waitUntil("the meals", () -> meals.listView != null && meals.listView.getChildCount() > 0);
        meals.listView.performItemClick(meals.listView.getChildAt(0), 0, 0);
        ClubFoodOrderMealDetail meal = Screens.open(meals, ClubFoodOrderMealDetail.class);
        Screens.clickId(meal, 7801);
        ClubFoodOrderMenu back = Screens.open(meal, ClubFoodOrderMenu.class);
        Screens.waitUntil("the basket", () -> back.listView != null && back.basketCount.hasOnClickListeners());
        back.basketCount.performClick();
        ClubFoodOrderMyBasket basket = Screens.open(back, ClubFoodOrderMyBasket.class);
        basket.pickupRadio.performClick();
        Screens.clickId(basket, 8802);
        return Screens.open(basket, ClubFoodOrderMyBasketCheckout.class);
    }

    /** Orders the beef brisket noodles for pickup as Mr Chan: the PayPal page of the order. */
    static ClubFoodOrderMyBasketCheckoutPayPal orderNoodles(Main main) throws Exception {
        ClubFoodOrderMyBasketCheckout checkout = checkoutNoodles(main);
        checkout.mrRadio.performClick();
        checkout.nameInput.setText("Chan Tai Man");
        checkout.contactInput.setText("91234567");
        Screens.clickId(checkout, 8802);
        return Screens.open(checkout, ClubFoodOrderMyBasketCheckoutPayPal.class);
    }

    /** "Order" on the PayPal page: the server finds the order unpaid and PayPal's payment screen is asked for. */
    static ShadowActivity.IntentForResult openPayPal(ClubFoodOrderMyBasketCheckoutPayPal pay) throws Exception {
        Screens.clickId(pay, 5702);
        return payPalStart(pay);
    }

    /** Waits until the screen starts PayPal's payment screen for its result. */
    static ShadowActivity.IntentForResult payPalStart(Activity from) throws Exception {
        return Screens.forResult(from, "PayPal's payment screen",
                r -> r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(PaymentActivity.class.getName()));
    }

    /** Club food (side menu 15) with its order list loaded. */
    static ClubFoodOrderMain openFood(Main main) throws Exception {
        ClubFoodOrderMain food = Robolectric.buildActivity(ClubFoodOrderMain.class, new Intent(main, ClubFoodOrderMain.class)).setup().get();
        Screens.waitUntil("the food orders", () -> Screens.clickable(food.getWindow().getDecorView(), 5602) != null
                && !Screens.alertShown() && !Screens.busy());
        return food;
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
