package com.syralio.liveEasy;

import static com.syralio.liveEasy.ClubJobsTest.clickText;
import static com.syralio.liveEasy.ClubJobsTest.find;
import static com.syralio.liveEasy.ClubJobsTest.open;
import static com.syralio.liveEasy.ClubJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.content.Intent;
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
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import stubserver.CardGateway;
import stubserver.StubServer;
import unnamed.LoginSession;

/** The management-fee and wallet jobs (notes/jobs.md §5 E, F) run from the home screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeeJobsTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        Screens.prepareDevice();
    }

    @After
    public void stopServer() throws Exception {
        ClubJobsTest.finishTest();
    }

    /** E1: home tile → balance with the unpaid fee → this month's statement opens as a PDF. */
    @Test
    public void aResidentSeesTheBalanceAndOpensAStatement() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        main.mgtFeeWidget.performClick();
        MgtFeeBalance balance = open(MgtFeeBalance.class, Screens.next(main, 3000));
        String period = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM"));
        waitFor(balance, () -> find(balance.getWindow().getDecorView(), period) != null);
        assertTrue(Screens.texts(balance.getWindow().getDecorView()), Screens.texts(balance.getWindow().getDecorView()).contains("2,350.50"));

        clickText(balance, period);
        StatementSummary statement = open(StatementSummary.class, Screens.next(balance, 3000));
        assertTrue(statement.getIntent().getStringExtra("path").endsWith("/mobile/mgtfee/statement?p_id=GV-T1-12A&period=" + period));
        // the viewer reports the page count when the PDF has loaded, and the screen then hides its spinner
        waitFor(statement, () -> !spinnerShown(statement.getWindow().getDecorView()));
    }

    /** E2: pay the outstanding fee with the default card: the gateway declines (the app says so); paid when the test approves. */
    @Test
    public void aResidentPaysTheFeeByCard() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        MgtFeePaymentMPGS pay = openPayment(main);
        waitFor(pay, () -> pay.imgConfirmArrow.hasOnClickListeners());

        pay.imgConfirmArrow.performClick();
        waitFor(pay, () -> ClubJobsTest.answered(null));
        assertEquals("The card was declined.", ClubJobsTest.dialogMessage());

        CardGateway.approveNext();
        pay.imgConfirmArrow.performClick();
        MgtFeePaymentSuccessful paid = open(MgtFeePaymentSuccessful.class, Screens.next(pay, 3000));
        assertEquals("MF5001", paid.getIntent().getStringExtra("ref_no_en"));
        assertTrue(ClubJobsTest.serverGet("/mobile/mgtfee/mgtfee_amount_due?s_id=" + LoginSession.sessionId + "&p_id=GV-T1-12A")
                .contains("HK$0.00"));
    }

    /** E3: autopay setting → switch on for the flat → permanent → yes: the setting lists the flat with autopay on. */
    @Test
    public void aResidentSwitchesAutopayOn() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        main.mgtFeeWidget.performClick();
        MgtFeeBalance balance = open(MgtFeeBalance.class, Screens.next(main, 3000));
        waitFor(balance, () -> balance.findViewById(R.id.tvAutopaySetting) != null);
        balance.findViewById(R.id.tvAutopaySetting).performClick();
        AutopaySetting setting = open(AutopaySetting.class, Screens.next(balance, 3000));
        waitFor(setting, () -> setting.findViewById(R.id.autoSwitch) != null);
        assertFalse(((SwitchCompat) setting.findViewById(R.id.autoSwitch)).isChecked());

        setting.findViewById(R.id.autoSwitch).performClick();
        AutopayMethod method = open(AutopayMethod.class, Screens.next(setting, 3000));
        method.permanentAutopay.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.autopay_yes).performClick();
        AutopaySetting after = open(AutopaySetting.class, Screens.next(method, 3000));
        waitFor(after, () -> after.findViewById(R.id.autoSwitch) != null);
        assertTrue(((SwitchCompat) after.findViewById(R.id.autoSwitch)).isChecked());
    }

    /** F1: the wallet lists the saved cards; a card's detail deletes it after a confirm, and the wallet lists the rest. */
    @Test
    public void aResidentDeletesASavedCard() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        MyWallet wallet = Robolectric.buildActivity(MyWallet.class, new Intent(main, MyWallet.class)).setup().get();
        waitFor(wallet, () -> find(wallet.getWindow().getDecorView(), "5454") != null);
        clickText(wallet, "5454");
        CardDetail detail = open(CardDetail.class, Screens.next(wallet, 3000));

        ClubJobsTest.clickId(detail, 41013);
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(detail.getString(R.string.delete_card) + " **** **** **** 5454 ?", ClubJobsTest.dialogMessage());
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        MyWallet after = open(MyWallet.class, Screens.next(detail, 3000));
        waitFor(after, () -> find(after.getWindow().getDecorView(), "4242") != null);
        assertNull(find(after.getWindow().getDecorView(), "5454"));
    }

    /** Home tile → balance → "pay now": the card payment screen. */
    static MgtFeePaymentMPGS openPayment(Main main) throws Exception {
        main.mgtFeeWidget.performClick();
        MgtFeeBalance balance = open(MgtFeeBalance.class, Screens.next(main, 3000));
        waitFor(balance, () -> find(balance.getWindow().getDecorView(), balance.getString(R.string.pay_now)) != null);
        View payNow = find(balance.getWindow().getDecorView(), balance.getString(R.string.pay_now));
        ((View) payNow.getParent()).findViewById(R.id.tvPayBtn).performClick();
        return open(MgtFeePaymentMPGS.class, Screens.next(balance, 3000));
    }

    static boolean spinnerShown(View v) {
        if (v instanceof ProgressBar) {
            return v.isShown();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (spinnerShown(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
