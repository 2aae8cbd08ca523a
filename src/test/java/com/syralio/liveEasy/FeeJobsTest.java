package com.syralio.liveEasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.content.Intent;
import android.net.Uri;
import com.syralio.liveEasy.main.Main;
import com.syralio.liveEasy.wallet.CardDetail;
import com.syralio.liveEasy.wallet.MyWallet;
import androidx.appcompat.widget.SwitchCompat;
import com.syralio.liveEasy.mgtfee.AutopayMethod;
import com.syralio.liveEasy.mgtfee.AutopaySetting;
import com.syralio.liveEasy.mgtfee.MgtFeeBalance;
import com.syralio.liveEasy.mgtfee.MgtFeePaymentMPGS;
import com.syralio.liveEasy.mgtfee.MgtFeePaymentSuccessful;
import com.syralio.liveEasy.mgtfee.StatementSummary;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import stubserver.CardGateway;
import unnamed.LoginSession;

/** The management-fee and wallet jobs (notes/jobs.md §5 E, F) run from the home screen against the stand-in server. */
public class FeeJobsTest extends AppTest {

    /** E1: home tile → balance with the unpaid fee → this month's statement opens as a PDF and is shared. */
    @Test
    public void aResidentSeesTheBalanceAndOpensAStatement() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        main.mgtFeeWidget.performClick();
        MgtFeeBalance balance = Screens.open(main, MgtFeeBalance.class);
        String period = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM"));
        Screens.waitUntil("the statement of " + period, () -> Screens.find(balance.getWindow().getDecorView(), period) != null);
        assertTrue(Screens.texts(balance.getWindow().getDecorView()), Screens.texts(balance.getWindow().getDecorView()).contains("2,350.50"));

        Screens.clickText(balance, period);
        StatementSummary statement = Screens.open(balance, StatementSummary.class);
        assertTrue(statement.getIntent().getStringExtra("path").endsWith("/mobile/mgtfee/statement?p_id=GV-T1-12A&period=" + period));
        // the viewer reports the page count when the PDF has loaded, and the screen then hides its spinner
        Screens.waitUntil("the statement's pages", () -> !spinnerShown(statement.getWindow().getDecorView()));

        // shared: the PDF goes to the app chosen, which reads it through the app's file provider
        Screens.clickId(statement, statement.BTN_SHARE_RES_ID);
        Intent chooser = Screens.next("the share chooser", i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
        Uri pdf = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.syralio.liveEasy.fileProvider", pdf.getAuthority());
        try (java.io.InputStream in = statement.getContentResolver().openInputStream(pdf)) {
            assertEquals("%PDF", new String(in.readNBytes(4), java.nio.charset.StandardCharsets.US_ASCII));
        }
    }

    /** E2: pay the outstanding fee with the default card: the gateway declines (the app says so); paid when the test approves. */
    @Test
    public void aResidentPaysTheFeeByCard() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        MgtFeePaymentMPGS pay = openPayment(main);
        Screens.waitUntil("the amount to pay", () -> pay.imgConfirmArrow != null && pay.imgConfirmArrow.hasOnClickListeners());

        pay.imgConfirmArrow.performClick();
        assertEquals("The card was declined.", Screens.alert());

        CardGateway.approveNext();
        pay.imgConfirmArrow.performClick();
        MgtFeePaymentSuccessful paid = Screens.open(pay, MgtFeePaymentSuccessful.class);
        assertEquals("MF5001", paid.getIntent().getStringExtra("ref_no_en"));
        assertTrue(ClubJobsTest.serverGet("/mobile/mgtfee/mgtfee_amount_due?s_id=" + LoginSession.sessionId + "&p_id=GV-T1-12A")
                .contains("HK$0.00"));
    }

    /**
     * E3: autopay setting → switch on for the flat → one year only → confirm: the setting lists the
     * flat with autopay on for one year; switched off after a confirm, it keeps the plan.
     */
    @Test
    public void aResidentSwitchesAutopayOnAndOff() throws Exception {
        AutopaySetting on = switchAutopayOnForOneYear(Screens.logInToMain("91234567", "owner1234"));
        assertTrue(((SwitchCompat) on.findViewById(R.id.autoSwitch)).isChecked());
        assertEquals(on.getString(R.string.one_year_and_remark), ((TextView) on.findViewById(R.id.selected_plan)).getText().toString());

        on.findViewById(R.id.autoSwitch).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.autopay_yes).performClick();
        AutopaySetting off = Screens.open(on, AutopaySetting.class);
        Screens.waitUntil("the flats' autopay", () -> off.findViewById(R.id.autoSwitch) != null);
        assertFalse(((SwitchCompat) off.findViewById(R.id.autoSwitch)).isChecked());
        assertEquals(off.getString(R.string.one_year_and_remark), ((TextView) off.findViewById(R.id.selected_plan)).getText().toString());
    }

    /** E3, with the session closed elsewhere: switching the reminder ends in the login-expired message. */
    @Test
    public void aReminderSwitchedAfterTheSessionClosedElsewhereEndsInTheLoginExpiredMessage() throws Exception {
        AutopaySetting on = switchAutopayOnForOneYear(Screens.logInToMain("91234567", "owner1234"));
        new java.net.URL(server + "/mobile/logon/live_easy_logout?f=json&s_id=" + LoginSession.sessionId).openStream().close();
        on.findViewById(R.id.reminderSwitch).performClick();
        assertEquals(on.getString(R.string.login_expire), Screens.alert());
    }

    /** Balance → autopay setting → switch on for the flat → one year only → confirm: the setting again. */
    static AutopaySetting switchAutopayOnForOneYear(Main main) throws Exception {
        main.mgtFeeWidget.performClick();
        MgtFeeBalance balance = Screens.open(main, MgtFeeBalance.class);
        Screens.waitUntil("the balance", () -> balance.findViewById(R.id.tvAutopaySetting) != null);
        balance.findViewById(R.id.tvAutopaySetting).performClick();
        AutopaySetting setting = Screens.open(balance, AutopaySetting.class);
        Screens.waitUntil("the flats' autopay", () -> setting.findViewById(R.id.autoSwitch) != null);
        assertFalse(((SwitchCompat) setting.findViewById(R.id.autoSwitch)).isChecked());

        setting.findViewById(R.id.autoSwitch).performClick();
        AutopayMethod method = Screens.open(setting, AutopayMethod.class);
        assertEquals(method.getString(R.string.permanent), method.permanentAutopay.getText().toString());
        method.oneYearAutopay.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to enable autopay (One year only)?", ((TextView) ask.findViewById(R.id.autopay_message)).getText().toString());
        TextView yes = ask.findViewById(R.id.autopay_yes);
        assertEquals(method.getString(R.string.confirm), yes.getText().toString());
        yes.performClick();
        AutopaySetting on = Screens.open(method, AutopaySetting.class);
        Screens.waitUntil("the flats' autopay", () -> on.findViewById(R.id.autoSwitch) != null);
        return on;
    }

    /** F1: the wallet lists the saved cards; a card's detail deletes it after a confirm, and the wallet lists the rest. */
    @Test
    public void aResidentDeletesASavedCard() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        MyWallet wallet = Robolectric.buildActivity(MyWallet.class, new Intent(main, MyWallet.class)).setup().get();
        Screens.waitUntil("the card 5454", () -> Screens.find(wallet.getWindow().getDecorView(), "5454") != null);
        Screens.clickText(wallet, "5454");
        CardDetail detail = Screens.open(wallet, CardDetail.class);

        Screens.clickId(detail, 41013);
        assertEquals(detail.getString(R.string.delete_card) + " **** **** **** 5454 ?", Screens.alert());
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        MyWallet after = Screens.open(detail, MyWallet.class);
        Screens.waitUntil("the card 4242", () -> Screens.find(after.getWindow().getDecorView(), "4242") != null);
        assertNull(Screens.find(after.getWindow().getDecorView(), "5454"));
    }

    /** Home tile → balance → "pay now": the card payment screen. */
    static MgtFeePaymentMPGS openPayment(Main main) throws Exception {
        main.mgtFeeWidget.performClick();
        MgtFeeBalance balance = Screens.open(main, MgtFeeBalance.class);
        Screens.waitForText(balance, balance.getString(R.string.pay_now));
        View payNow = Screens.find(balance.getWindow().getDecorView(), balance.getString(R.string.pay_now));
        ((View) payNow.getParent()).findViewById(R.id.tvPayBtn).performClick();
        return Screens.open(balance, MgtFeePaymentMPGS.class);
    }

    static boolean spinnerShown(View v) {
        return Screens.find(v, x -> x instanceof ProgressBar && x.isShown()) != null;
    }
}
