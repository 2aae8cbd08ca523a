/*
 * Drives the home screen's services end to end after a real login, against the server whose
 * address `server` holds. Most tests log in as the owner and reach a screen in one of two ways:
 * tapping a dashboard view by its numeric id, or tapping a side-menu row through menuRow. menuRow
 * returns the started Intent, which Screens.open turns into the activity. Assertions read the
 * screen's texts, the latest dialog, the Intent the screen starts or, through loadedUrl, the last
 * address its WebView loaded. The inbox and reward tests change data on the server (a deleted
 * message, a used reward), and later steps check that this data is loaded afresh.
 */
package com.syralio.liveEasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import com.baoyz.swipemenulistview.SwipeMenuView;
import com.syralio.liveEasy.activity.LoginActivity;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.activity.LoginWebActivity;
import com.syralio.liveEasy.chatbot.Chatbot;
import com.syralio.liveEasy.chatbot.object.Message;
import com.syralio.liveEasy.butler.ButlerActivity;
import com.syralio.liveEasy.catering.CateringMain;
import com.syralio.liveEasy.eReward.eRewardDetail;
import com.syralio.liveEasy.eReward.eRewardList;
import com.syralio.liveEasy.eShop.EShop;
import com.syralio.liveEasy.inbox.InboxActivity;
import com.syralio.liveEasy.laundry.LaundryMain;
import com.syralio.liveEasy.theUltimate.TheUltimateView;
import com.syralio.liveEasy.inbox.InboxDetail;
import com.syralio.liveEasy.main.Main;
import com.syralio.liveEasy.memberCode.MemberCodeMain;
import com.syralio.liveEasy.notice.MyNoticeDetail;
import com.syralio.liveEasy.notice.MyNoticeList;
import com.syralio.liveEasy.video.VideoMenu;
import com.syralio.liveEasy.widget.PdfView;
import com.syralio.liveEasy.widget.PopupVideoview;
import java.util.ArrayList;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import unnamed.LoginSession;

/** The home screen's jobs (dashboard, member code, videos, web pages) and the inbox and notices. */
public class HomeJobsTest extends AppTest {

    @Test
    public void b1TheDashboardShowsWeatherNoticesFeeHoursAndThePopup() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        // Waiting for the fee prefix and a notice title makes sure the loaded data is on screen
        // before all texts are read once below.
        Screens.waitForText(main, "HK$");
        Screens.waitForText(main, "Lift maintenance, Tower 2");

        String shown = Screens.texts(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("28"));
        assertTrue(shown, shown.contains("Water supply suspension, Tower 1"));
        assertTrue(shown, shown.contains("HK$3,030.50"));
        // The run's date is not fixed, so any of the three office-hour forms the chatbot lists for
        // the week passes.
        assertTrue(shown, shown.contains("09:00 - 18:00") || shown.contains("09:00 - 13:00") || shown.contains("Closed"));
        // the seeded popup covers the screen; its close button removes it
        View close = main.findViewById(1600);
        assertNotNull(close);
        close.performClick();
        // findViewById also finds hidden views, so null here means the popup was taken out of the
        // view tree, not just hidden.
        assertEquals(null, main.findViewById(1600));
    }

    @Test
    public void b2AMemberShowsTheMemberCode() throws Exception {
        // The member code is checked as the tenant, whose login needs the bind alert accepted.
        Main main = logInAsTenant();
        main.findViewById(3006).performClick();
        MemberCodeMain code = Screens.open(main, MemberCodeMain.class);

        ImageView qr = code.findViewById(6689);
        // The code image is set after it is produced, so the test polls for a BitmapDrawable. A
        // width above 0 shows that the bitmap is not empty.
        Screens.waitUntil("the member code", () -> qr.getDrawable() instanceof BitmapDrawable);
        assertTrue(((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() > 0);
    }

    @Test
    public void b3AResidentPlaysAVideo() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        main.findViewById(2005).performClick();
        VideoMenu videos = Screens.open(main, VideoMenu.class);
        Screens.waitForText(videos, "Welcome to Green Vale");

        videos.findViewById(1019).performClick();
        // The video tile starts the player screen with the file's full address as an extra.
        Intent play = Screens.next(videos);
        assertEquals(PopupVideoview.class.getName(), play.getComponent().getClassName());
        assertEquals(server + "/liveEasy/mobile/video/movie11.mp4", play.getStringExtra("video_url"));
    }

    @Test
    public void b4AboutUsLoadsTheCompanysPage() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        LoginWebActivity web = Screens.open(menuRow(main, -2), LoginWebActivity.class);

        assertEquals(server + "/liveEasy/mobile/about_ks_en.html", loadedUrl(web));

        // a page given by its address alone, without a scheme, is fetched over HTTPS
        Intent page = new Intent(main, LoginWebActivity.class).putExtra("title_r_id", R.string.app_name).putExtra("url", "residence.example/en_US/");
        assertEquals("https://residence.example/en_US/", loadedUrl(Robolectric.buildActivity(LoginWebActivity.class, page).setup().get()));
    }

    @Test
    public void j1InboxMessagesAreReadMarkedAndSwipedAway() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        InboxActivity inbox = Screens.open(menuRow(main, 101), InboxActivity.class);
        ListView list = inbox.findViewById(R.id.inboxItem);
        // Only once the adapter exists and holds exactly two rows do the positions below point at
        // the seeded messages.
        Screens.waitUntil("two messages", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // swipe the second message away and confirm
        list.layout(0, 0, 720, 1280);
        View row = list.getAdapter().getView(1, null, list);
        // The first item of the row's swipe menu is clicked directly instead of performing a swipe
        // gesture.
        Screens.find(row, SwipeMenuView.class).getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitUntil("one message left", () -> list.getAdapter().getCount() == 1);

        // After the delete, the remaining message sits at position 0. Opening it shows its body in
        // the detail screen.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        InboxDetail detail = Screens.open(inbox, InboxDetail.class);
        assertTrue(Screens.texts(detail.getWindow().getDecorView()).contains("Your parcel is at the management office."));
        // the server keeps both: one read, one deleted
        InboxActivity again = Robolectric.buildActivity(InboxActivity.class).setup().get();
        ListView list2 = again.findViewById(R.id.inboxItem);
        Screens.waitUntil("the messages", () -> list2.getAdapter() != null);
        assertEquals(1, list2.getAdapter().getCount());
    }

    @Test
    public void j2ANoticeAndItsAttachmentOpen() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        MyNoticeList notices = Screens.open(menuRow(main, 3), MyNoticeList.class);
        Screens.waitForText(notices, "Water supply suspension, Tower 1");
        ListView list = Screens.find(notices.getWindow().getDecorView(), ListView.class);
        // Both seeded notices are listed; the first row is opened below.
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        MyNoticeDetail detail = Screens.open(notices, MyNoticeDetail.class);
        Screens.waitForText(detail, "Cleaning schedule");
        assertTrue(Screens.texts(detail.getWindow().getDecorView()).contains("10:00 - 14:00"));

        Screens.clickText(detail, "Cleaning schedule");
        // Tapping the attachment's title starts the PDF screen with the asset's address on the
        // server.
        Intent pdf = Screens.next(detail);
        assertEquals(PdfView.class.getName(), pdf.getComponent().getClassName());
        assertEquals(server + "/liveEasy/mobile/asset/notice_n201_schedule.pdf", pdf.getStringExtra("path"));
    }

    @Test
    public void o1TheChatbotOpensFromTheSideMenuGreetsAndAnswers() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        Chatbot chat = Screens.open(menuRow(main, 17), Chatbot.class);
        // The greeting carries the logged-in resident's name, so it shows that the chat knows the
        // session.
        Screens.waitUntil("the greeting", () -> said(chat).contains("Hello Chan Tai Man, how can I help you?"));

        ask(chat, "When are the office hours?");
        // Each answer is waited for before the next question is sent, so the questions and answers
        // arrive in order.
        Screens.waitUntil("the office hours", () -> said(chat).contains("The management office is open Mon-Fri 09:00 - 18:00, Sat 09:00 - 13:00, Sun Closed."));
        ask(chat, "What time does the clubhouse open?");
        Screens.waitUntil("the clubhouse hours", () -> said(chat).contains("The clubhouse is open 07:00 - 22:00."));
        // The list holds the resident's own messages as well as the answers.
        assertTrue(said(chat).contains("When are the office hours?"));
    }

    /**
     * Types into the chat's input field and taps send, both found by the ids Chatbot exposes.
     */
    private static void ask(Chatbot chat, String question) {
        ((EditText) chat.findViewById(Chatbot.EDIT_TEXT_VIEW)).setText(question);
        chat.findViewById(Chatbot.SEND_BUTTONT_VIEW).performClick();
    }

    @Test
    public void m1AMemberRedeemsAReward() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        eRewardDetail detail = openReward(main);

        // 2468 is the passcode the server accepts for this reward.
        AlertDialog result = redeem(detail, "2468");
        assertEquals(detail.getString(R.string.redeem_success), shadowOf(result).getMessage().toString());
        // the list shows it used: its row no longer opens
        eRewardList again = Robolectric.buildActivity(eRewardList.class).setup().get();
        // A new list loads the rewards from the server again; the used reward is expected as the
        // first row, disabled and labelled used.
        Screens.waitUntil("the rewards", () -> again.listView != null && again.listView.getAdapter() != null);
        View row = again.listView.getAdapter().getView(0, null, again.listView);
        assertFalse(row.isEnabled());
        assertTrue(Screens.texts(row), Screens.texts(row).contains(again.getString(R.string.used)));
    }

    @Test
    public void m1RewardRulesWrongOrNoPasscodeAndASecondUse() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        eRewardDetail detail = openReward(main);

        // nothing typed: the app asks for the passcode and sends nothing
        assertEquals(detail.getString(R.string.invalid_passcode), Screens.dialogText(redeem(detail, "")));
        // a wrong passcode is refused by the server (100)
        assertEquals(detail.getString(R.string.invalid_passcode), Screens.dialogText(redeem(detail, "1111")));
        // After two refusals the right passcode still works, so failed tries do not use the reward
        // up.
        assertEquals(detail.getString(R.string.redeem_success), shadowOf(redeem(detail, "2468")).getMessage().toString());
        // one use per member (102)
        assertEquals(detail.getString(R.string.redeem_duplicate), Screens.dialogText(redeem(detail, "2468")));
    }

    @Test
    public void m2TheEShopOpensWithTheSession() throws Exception {
        Main main = logInAsTenant();
        EShop shop = Screens.open(menuRow(main, 40), EShop.class);

        // The shop page gets the current session id as a query parameter.
        assertEquals("https://shop.example/eng/ClubMemberLogin?s_id=" + LoginSession.sessionId, loadedUrl(shop));
    }

    @Test
    public void p1TheButlerPageOpensWithTheSession() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        main.findViewById(2007).performClick();
        ButlerActivity butler = Screens.open(main, ButlerActivity.class);

        // The butler page carries the session id and type=1 in its query.
        assertEquals("https://service.example/kefu/GV?s_id=" + LoginSession.sessionId + "&type=1", loadedUrl(butler));
    }

    @Test
    public void p3p4LaundryOpensTheStoreAndCateringTheDeliveryWeb() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        LaundryMain laundry = Screens.open(menuRow(main, 1), LaundryMain.class);
        // Both the laundry and the catering screen use view id 9823 for the button that leaves the
        // app.
        laundry.findViewById(9823).performClick();
        Intent store = shadowOf(laundry).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().startsWith("market://details?id="));

        // A second login gives a fresh home screen to open the next menu row from.
        main = Screens.logInToMain("91234567", "owner1234");
        CateringMain catering = Screens.open(menuRow(main, 5), CateringMain.class);
        catering.findViewById(9823).performClick();
        Intent web = shadowOf(catering).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // Catering opens its delivery site in the browser over plain http, ending in its English
        // path.
        assertTrue(web.getDataString(), web.getDataString().startsWith("http://") && web.getDataString().endsWith("/en/"));
    }

    @Test
    public void p5TheNewsletterPageOpens() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        TheUltimateView news = Screens.open(menuRow(main, 23), TheUltimateView.class);

        // Unlike the scheme-less address in the about-us test, this page loads over http.
        assertEquals("http://residence.example/en_US/", loadedUrl(news));
    }

    @Test
    public void p7InsuranceAfterTheNoticeAndFoodOrderingPages() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        // Row 31 is one of the codes whose notice menuRow accepts before the page opens.
        LoginWebActivity insurance = Screens.open(menuRow(main, 31), LoginWebActivity.class);
        assertEquals("https://insurance.example/memberzone/online_app/apply.asp", loadedUrl(insurance));

        main = Screens.logInToMain("91234567", "owner1234");
        LoginWebActivity food = Screens.open(menuRow(main, 35), LoginWebActivity.class);
        assertEquals(server + "/liveEasy/mobile/food_ordering/gv_en.html", loadedUrl(food));
    }

    @Test
    public void p8AboutThePropertyAndTheBlog() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        LoginWebActivity about = Screens.open(menuRow(main, -1), LoginWebActivity.class);
        assertEquals(server + "/liveEasy/mobile/gv_about_property_en.html", loadedUrl(about));

        main = Screens.logInToMain("91234567", "owner1234");
        // The blog opens from a dashboard view rather than from the menu.
        main.findViewById(2010).performClick();
        LoginWebActivity blog = Screens.open(main, LoginWebActivity.class);
        assertEquals(server + "/liveEasy/mobile/gv_blog_list_en.html", loadedUrl(blog));
    }

    @Test
    public void aSessionClosedElsewhereEndsInTheLoginExpiredMessage() throws Exception {
        // The same expiry check runs for two menu rows, logging in afresh for each.
        for (int row : new int[]{101, 34}) { // the inbox, then the rewards
            Main main = Screens.logInToMain("91234567", "owner1234");
            // the server closes the session (as a logout from another place does)
            new java.net.URL(server + "/mobile/logon/live_easy_logout?f=json&s_id=" + LoginSession.sessionId).openStream().close();

            // Row 101 opens the inbox; any other value in the array opens the reward list.
            Class<? extends Activity> opened = row == 101 ? InboxActivity.class : eRewardList.class;
            Activity screen = Screens.open(menuRow(main, row), opened);
            assertEquals(screen.getString(R.string.login_expire), Screens.alert());
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Accepting the expiry alert sends the user back to the login screen.
            assertEquals(LoginActivity.class.getName(), Screens.next(screen).getComponent().getClassName());
        }
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** Logs in as the tenant, whose virtual-key account is bound to this device on its first login. */
    static Main logInAsTenant() throws Exception {
        // This login stops at an alert that reports the device binding; the home screen starts
        // only after the alert is accepted.
        LoginActivity login = Screens.logIn("98765432", "tenant1234");
        assertEquals(login.getString(R.string.bind_mobile_success), Screens.alert());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Screens.home turns the Intent started after the alert into the home activity.
        return Screens.home(Screens.next(login));
    }

    /**
     * Opens the side menu as a user does (the title bar's menu button) and taps the row of the
     * service code (or -2 about us, -1 about property); a third-party notice is agreed to. Returns
     * the screen the row starts.
     */
    static Intent menuRow(Main main, int code) throws Exception {
        main.findViewById(LoginBase.BACK_RES_ID).performClick();
        ListView list = main.mainMenu.listView;
        for (int pos = 0; pos < main.mainMenu.menuItems.size(); pos++) {
            // Rows are matched by serviceId, not by position, so a different menu order does not
            // break callers; the first match wins.
            if (main.mainMenu.menuItems.get(pos).serviceId == code) {
                // The row view is built from the adapter and its position is also passed as the
                // item id.
                list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
                // Codes 22, 30, 31 and 32 show an alert before their screen starts; its positive
                // button must be pressed, or no Intent follows.
                if (code == 22 || code == 30 || code == 31 || code == 32) {
                    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                }
                // Hands back the Intent the row started, for Screens.open to build the screen
                // from.
                return Screens.next(main);
            }
        }
        // A code with no row in this user's menu fails the test here, naming the code.
        throw new AssertionError("no menu row " + code);
    }

    static eRewardDetail openReward(Main main) throws Exception {
        eRewardList rewards = Screens.open(menuRow(main, 34), eRewardList.class);
        Screens.waitForText(rewards, "Clubhouse cafe: 10% off");
        ListView list = rewards.listView;
        // The first reward row is clicked through its own view rather than through
        // performItemClick.
        list.getAdapter().getView(0, null, list).performClick();
        return Screens.open(rewards, eRewardDetail.class);
    }

    /** Taps "use", types the passcode and "use now"; returns the dialog that answers. */
    static AlertDialog redeem(eRewardDetail detail, String passcode) throws Exception {
        Screens.clickText(detail, detail.getString(R.string.use_reward));
        // The newest dialog is the passcode prompt that the "use" tap opened.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        View pane = ask.getWindow().getDecorView();
        Screens.find(pane, EditText.class).setText(passcode);
        Screens.find(pane, detail.getString(R.string.use_now)).performClick();
        // Comparing against the prompt means a newly shown dialog is waited for. This also covers
        // an empty passcode, which the app answers itself.
        Screens.waitUntil("the answer to the passcode", () -> ShadowAlertDialog.getLatestAlertDialog() != ask && Screens.alertShown());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** What the chat holds, one message a line. */
    static String said(Chatbot chat) {
        // The snapshot is built from a copy, because the chat's socket thread may add messages
        // while it is read.
        StringBuilder all = new StringBuilder();
        try {
            for (Message m : new ArrayList<>(chat.mMessageList.getMessages())) {
                all.append(m.getDescription()).append("\n");
            }
        } catch (java.util.ConcurrentModificationException e) {
            // the socket's thread adds an answer just now: read it next time
        }
        // If the copy fails, whatever was gathered so far (possibly nothing) is returned, and
        // callers that poll through waitUntil simply read again.
        return all.toString();
    }

    static String loadedUrl(Activity screen) throws Exception {
        // Takes the first WebView in the screen's view tree; a screen without one fails here with
        // a message.
        android.webkit.WebView web = Screens.find(screen.getWindow().getDecorView(), android.webkit.WebView.class);
        assertNotNull("no web view", web);
        // The shadow records an address only once loadUrl has been called, so null means the page
        // has not started yet.
        Screens.waitUntil("a page loaded", () -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }
}
