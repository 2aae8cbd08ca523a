/*
 * Runs the account and single sign-on screens end to end under Robolectric against StubServer, and
 * checks each outcome both on screen and in what AccountRoutes recorded. Each test builds the
 * activities it needs, fills or clicks their views, and then uses the Screens helpers. These
 * either wait for asynchronous answers or take the intent a screen started and build the next
 * screen from it. Private helpers at the end do the shared steps: logging in with auto-login,
 * filling the invite and password forms, switching accounts, and finding views by text or id. Many
 * tests read the static LoginSession fields to check which account and property are active.
 */
package com.syralio.liveEasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import com.syralio.liveEasy.activity.LoginActivity;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.activity.Setting;
import com.syralio.liveEasy.activity.SettingChangePw;
import com.syralio.liveEasy.activity.SettingReceive;
import com.syralio.liveEasy.activity.SettingUpdateMemberProfile;
import com.syralio.liveEasy.activity.StartActivity;
import com.syralio.liveEasy.addMember.AddMemberFinalStep;
import com.syralio.liveEasy.addMember.AddMemberStep1;
import com.syralio.liveEasy.addMember.AddMemberStep2;
import com.syralio.liveEasy.forgetPassword.ForgetPassword;
import com.syralio.liveEasy.forgetPassword.ForgetPasswordEdit;
import com.syralio.liveEasy.inbox.InboxActivity;
import com.syralio.liveEasy.main.Main;
import com.syralio.liveEasy.registerAccount.RegisterPage;
import com.syralio.liveEasy.registerAccount.RegisterUploadPage;
import com.syralio.liveEasy.registerAccount.SearchProperty;
import com.syralio.liveEasy.sso.SwitchAccount;
import com.syralio.liveEasy.widget.OnlineImage;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import stubserver.AccountRoutes;
import stubserver.StubServer;
import unnamed.FirebaseLock;
import unnamed.LoginSession;

/** The account and SSO jobs (A2–A12, S2–S4; A1 is LoginTest) against the stand-in server. */
public class AccountJobsTest extends AppTest {

    // ---- A2 auto-login -------------------------------------------------------------------

    @Test
    public void a2_withAutoLoginTheLaunchScreenChecksTheSessionAndOpensHome() throws Exception {
        // Logs in with the auto-login option through the login screen, so the launch screen built
        // next finds it set.
        logInWithAutoLogin();

        // A fresh launch screen is built and set up, and Screens.next gives the intent it started,
        // which must name Main.
        Intent next = Screens.next(Robolectric.buildActivity(StartActivity.class).setup().get());

        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        // The owner's property id must be in LoginSession after the automatic login alone.
        assertEquals("GV-T1-12A", LoginSession.propertyId);
    }

    @Test
    public void a2_aSessionClosedAtTheServerLeadsToTheLoginScreen() throws Exception {
        // The returned Main is kept only so its shared preferences can be read at the end.
        Main main = logInWithAutoLogin();
        // The restart comes after the login, so the phone still has auto-login saved while the
        // server has no session to match it.
        StubServer.start();   // a new server knows no session

        Intent next = Screens.next(Robolectric.buildActivity(StartActivity.class).setup().get());

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Auto-login must be cleared in the "pref" preferences; with a default of true, a missing
        // key fails the assertion instead of passing it.
        assertFalse(main.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("auto_login", true));
    }

    // ---- A3 forgot password ----------------------------------------------------------------

    @Test
    public void a3_aResidentResetsThePasswordWithTheSmsCode() throws Exception {
        // The screen is built with no intent; mobileInput and codeInput are static fields, so they
        // are set through the class.
        ForgetPassword forget = Robolectric.buildActivity(ForgetPassword.class).setup().get();
        ForgetPassword.mobileInput.setText("91234567");
        forget.sendSmsButton.performClick();
        // The SMS request is asynchronous, so the test waits until AccountRoutes holds a code for
        // "852" and the number before it reads the code back.
        Screens.waitUntil("the SMS code sent", () -> AccountRoutes.smsCodeSentTo("852", "91234567") != null);
        ForgetPassword.codeInput.setText(AccountRoutes.smsCodeSentTo("852", "91234567"));
        // The verify button is found by its label because the test holds no field for it.
        withText(forget, forget.getString(R.string.verify)).performClick();

        // The intent the verify step started is passed to the edit screen as is, so that screen
        // gets whatever extras the verify step put in it.
        Intent edit = Screens.next(forget);
        ForgetPasswordEdit editScreen = Robolectric.buildActivity(ForgetPasswordEdit.class, edit).setup().get();
        editScreen.newPasswordInput.setText("newpass99");
        editScreen.confirmPasswordInput.setText("newpass99");
        editScreen.resetButton.performClick();
        // waitForText blocks until the reset message is on screen, and only then is the server's
        // record of M10001 checked for the new password.
        Screens.waitForText(editScreen, editScreen.getString(R.string.your_password_has_been_reset));
        assertEquals("newpass99", AccountRoutes.resident("M10001", "password"));
    }

    @Test
    public void a3_aWrongCodeOrAnEmptyNumberIsShownOnTheForm() throws Exception {
        ForgetPassword forget = Robolectric.buildActivity(ForgetPassword.class).setup().get();
        forget.sendSmsButton.performClick();   // no number entered
        // The empty number is caught on the form: the error text shows and no code is recorded for
        // the number.
        assertNotNull(visibleText(forget, forget.getString(R.string.invalid_mobile_no)));
        assertNull(AccountRoutes.smsCodeSentTo("852", "91234567"));

        ForgetPassword.mobileInput.setText("91234567");
        ForgetPassword.codeInput.setText("000000");   // no code was sent to the number
        withText(forget, forget.getString(R.string.verify)).performClick();
        // The refusal arrives asynchronously, so the test waits for codeErrorView to become
        // visible before reading its text.
        Screens.waitUntil("the code refused", () -> forget.codeErrorView.getVisibility() == View.VISIBLE);

        assertEquals(forget.getString(R.string.ver_code_incorrect), forget.codeErrorView.getText().toString());
        // The refused code must not have started any further screen.
        assertNull(Screens.started());
    }

    // ---- A4 self-registration ---------------------------------------------------------------

    @Test
    public void a4_aNewResidentRegistersWithAPhotoOfTheDocument() throws Exception {
        // The LoginActivity from Screens.logIn with an empty mobile and password is the context
        // the registration intent is built on.
        LoginActivity login = Screens.logIn("", "");
        RegisterPage register = Robolectric.buildActivity(RegisterPage.class, new Intent(login, RegisterPage.class)).setup().get();
        register.findViewById(R.id.property_list).performClick();
        // Clicking the estate list starts SearchProperty for a result; the test takes that intent
        // and builds the search screen itself.
        Intent pick = shadowOf(register).getNextStartedActivityForResult().intent;
        shadowOf(register).getNextStartedActivity();   // the same start, as a plain one
        SearchProperty search = Robolectric.buildActivity(SearchProperty.class, pick).setup().get();
        // Estates load asynchronously, so the test waits until "Green Vale" is visible and then
        // clicks the clickable view that holds it.
        Screens.waitUntil("the estates found", () -> visibleText(search, "Green Vale") != null);
        Screens.clickable(visibleText(search, "Green Vale")).performClick();
        // The search screen's result intent goes back to RegisterPage as RESULT_OK, which is how
        // the chosen estate reaches the form.
        shadowOf(register).receiveResult(pick, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        fill(register, R.id.property_bloc_text, "Tower 3");
        fill(register, R.id.property_floor_text, "8");
        fill(register, R.id.property_room_text, "D");
        fill(register, R.id.register_last_name_text, "Lee");
        fill(register, R.id.register_first_name_text, "Wing Yan");
        fill(register, R.id.register_chinese_name_text, "李詠欣");
        fill(register, R.id.register_phone_text, "66123456");
        fill(register, R.id.register_email_text, "wy.lee@example.com");
        register.findViewById(R.id.reg_next).performClick();

        RegisterUploadPage upload = Screens.open(register, RegisterUploadPage.class);
        upload.findViewById(R.id.reg_submit).performClick();   // no photo yet
        // Submitting with no photo must raise the error_upload_info alert, whose message
        // Screens.alert returns.
        assertEquals(upload.getString(R.string.error_upload_info), Screens.alert());
        upload.findViewById(R.id.reg_upload_image).performClick();
        // The image picker is answered the same way as the estate search: its intent is taken, and
        // a result carrying a file Uri to a generated JPEG is delivered.
        Intent chooser = shadowOf(upload).getNextStartedActivityForResult().intent;
        shadowOf(upload).getNextStartedActivity();
        shadowOf(upload).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photoFile(upload))));
        upload.findViewById(R.id.reg_submit).performClick();
        // The upload is asynchronous, so the test waits until the server holds a registration id
        // for the phone number 66123456.
        Screens.waitUntil("the registration received", () -> AccountRoutes.registration("66123456", "regId") != null);

        // The site code "GV" comes from the estate picked on the search screen, and the block
        // comes from the typed field.
        assertEquals("GV", AccountRoutes.registration("66123456", "siteCode"));
        assertEquals("Tower 3", AccountRoutes.registration("66123456", "block"));
        // A photoLength above zero shows that image bytes reached the server, not just the form
        // fields.
        assertTrue(Integer.parseInt(AccountRoutes.registration("66123456", "photoLength")) > 0);
    }

    // ---- A5 add a member, A6 activate it -----------------------------------------------------

    @Test
    public void a5_anOwnerInvitesAHouseholdMemberBySms() throws Exception {
        // Logs in as the owner straight to the home screen, which Step 1 is then opened from.
        Main main = Screens.logInToMain("91234567", "owner1234");
        AddMemberStep1 step1 = Robolectric.buildActivity(AddMemberStep1.class, new Intent(main, AddMemberStep1.class)).setup().get();
        // The member spinner fills in after a server call; the test waits for more than one entry
        // so that position 1 exists to select.
        Screens.waitUntil("the members to invite", () -> step1.memberSpinner.getCount() > 1);
        step1.memberSpinner.setSelection(1);
        // Idling the main looper runs the spinner's selection callback before the button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        step1.findViewById(R.id.btn_add_member).performClick();

        // Screens.open builds the AddMemberStep2 that Step 1 started.
        AddMemberStep2 step2 = Screens.open(step1, AddMemberStep2.class);
        invite(step2, "61234567", "kayan@mail.example");

        // The confirmation must show the eight digits that were typed with the "+852" prefix
        // added.
        assertTrue(Screens.texts(step2.getWindow().getDecorView()).contains("+85261234567"));
        // The server must also have recorded an invitation for that number.
        assertNotNull(AccountRoutes.invitationSentTo("61234567"));
    }

    @Test
    public void a5_noMemberChosenOrATakenNumberIsRefused() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        AddMemberStep1 step1 = Robolectric.buildActivity(AddMemberStep1.class, new Intent(main, AddMemberStep1.class)).setup().get();
        // Here the test waits only for the member list to arrive and selects nothing, so the click
        // meets an empty selection.
        Screens.waitUntil("the members to invite", () -> step1.members != null);
        step1.findViewById(R.id.btn_add_member).performClick();
        assertEquals(step1.getString(R.string.please_select_member), Screens.alert());

        // Step 2 is built directly from Main, with no member chosen in Step 1, so the number check
        // is tested on its own.
        AddMemberStep2 step2 = Robolectric.buildActivity(AddMemberStep2.class, new Intent(main, AddMemberStep2.class)).setup().get();
        invite(step2, "98765432", "someone@mail.example");   // the tenant's number

        assertEquals(step2.getString(R.string.mobile_no_used), Screens.alert());
        // A refused number leaves no invitation at the server.
        assertNull(AccountRoutes.invitationSentTo("98765432"));
    }

    @Test
    public void a6_theInvitedMemberActivatesTheAccountFromTheLinkAndLogsIn() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        // Step 2 gets the member id M10011 as its newMemberId extra, so the invitation is for that
        // member.
        AddMemberStep2 step2 = Robolectric.buildActivity(AddMemberStep2.class,
                new Intent(main, AddMemberStep2.class).putExtra("newMemberId", "M10011")).setup().get();
        invite(step2, "61234567", "kayan@mail.example");
        // The activation link is rebuilt from the token the server recorded for the invited
        // number.
        Uri link = Uri.parse("openliveeasy://addm/" + AccountRoutes.invitationSentTo("61234567"));
        LoginBase.clearLogin(main);   // the link is opened on the invited member's phone, where nobody is logged in

        // Opening the link runs StartActivity, then LoginActivity, then AddMemberFinalStep, each
        // built from the intent the previous one started.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        LoginActivity login = Screens.open(start, LoginActivity.class);
        AddMemberFinalStep form = Screens.open(login, AddMemberFinalStep.class);
        // The form's static fields fill from the server, so a last name of "Chan" shows that the
        // invitation's details have arrived.
        Screens.waitUntil("the invitation's details", () -> "Chan".equals(AddMemberFinalStep.lastNameInput.getText().toString()));
        AddMemberFinalStep.emailInput.setText("kayan@mail.example");
        AddMemberFinalStep.passwordInput.setText("kayan2024");
        AddMemberFinalStep.confirmPasswordInput.setText("kayan2024");
        // The terms box is clicked rather than set, so its click handling runs as it would for a
        // resident.
        AddMemberFinalStep.agreeCheck.performClick();
        withText(form, form.getString(R.string.save)).performClick();

        Intent done = Screens.next(form);
        // The finished form passes the new login id to the next screen.
        assertEquals("GV10011", done.getStringExtra("loginId"));
        // Logging in with the new member's own number and password must show the address of the
        // flat the member was invited to.
        assertEquals("Tower 1, 12/F, Flat A", propertyAfterLogin("61234567", "kayan2024"));
    }

    @Test
    public void a6_anInvitationLinkCutBeforeItsTokenStillOpensTheActivationForm() throws Exception {
        // The link stops at "addm", with no path after it and so no token.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("openliveeasy://addm"))).setup().get();
        LoginActivity login = Screens.open(start, LoginActivity.class);

        // Even without a token, LoginActivity must start the activation form, and its token extra
        // must be an empty string, not missing.
        Intent form = Screens.next(login);
        assertEquals(AddMemberFinalStep.class.getName(), form.getComponent().getClassName());
        assertEquals("", form.getStringExtra("token"));
    }

    // ---- A7 settings, A8 notification hours ---------------------------------------------------

    @Test
    public void a7_settingsChangeTheLanguageAndConsentAtTheServerAndShowTheLegalPages() throws Exception {
        // Settings is built after the owner's login, so its changes are sent for member M10001.
        Screens.logInToMain("91234567", "owner1234");
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();

        setting.findViewById(8102).performClick();   // simplified Chinese
        setting.findViewById(8114).performClick();   // direct-marketing consent
        // Both changes reach the server asynchronously, so the test waits for lang "zhs" and for a
        // recorded consent before it goes on.
        Screens.waitUntil("the language and consent at the server", () -> "zhs".equals(AccountRoutes.resident("M10001", "lang"))
                && AccountRoutes.resident("M10001", "agreeDirectMarketing") != null);
        // The consent is read now, before English is chosen, so the value checked is the one from
        // this click.
        String consent = AccountRoutes.resident("M10001", "agreeDirectMarketing");
        // English is chosen by its label, after the Chinese choice above.
        withText(setting, setting.getString(R.string.lang_en)).performClick();
        Screens.waitUntil("English at the server", () -> "en".equals(AccountRoutes.resident("M10001", "lang")));
        setting.findViewById(8105).performClick();   // disclaimer

        // The server's consent must match LoginSession's flag: "1" when it is true, "0" when it is
        // false.
        assertEquals(LoginSession.agreeDirectMarketing ? "1" : "0", consent);
        assertEquals("en", AccountRoutes.resident("M10001", "lang"));
        // The disclaimer text must appear in the settings window after its item is clicked.
        assertTrue(Screens.texts(setting.getWindow().getDecorView()).contains(setting.getString(R.string.txt_disclaimer)));
    }

    @Test
    public void a7_theLanguageChosenInSettingsChangesTheAppsOwnLabels() throws Exception {
        Screens.logInToMain("91234567", "owner1234");
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        setting.findViewById(8101).performClick();   // Traditional Chinese
        // Pressing back leaves Settings, and Screens.open then builds the Main it started.
        setting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Main home = Screens.open(setting, Main.class);
        // The home screen labels must now be in Traditional Chinese; the shown text doubles as the
        // failure message.
        assertTrue(Screens.shown(home), Screens.shown(home).contains("設施預約"));

        // A second Settings screen checks the way back: choosing English must give English labels
        // again.
        Setting again = Robolectric.buildActivity(Setting.class).setup().get();
        withText(again, "English").performClick();
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home = Screens.open(again, Main.class);
        assertTrue(Screens.shown(home), Screens.shown(home).contains("Facility Booking"));
    }

    @Test
    public void a8_theNotificationHoursAreKeptForTheDevice() throws Exception {
        // The device token from FirebaseLock is the key that AccountRoutes uses to look up the
        // hours.
        Main main = Screens.logInToMain("91234567", "owner1234");
        SettingReceive receive = Robolectric.buildActivity(SettingReceive.class).setup().get();
        // Flipping the switch from whatever state it starts in makes the screen send hours, so the
        // test does not depend on that state.
        receive.fullDaySwitch.setChecked(!receive.fullDaySwitch.isChecked());
        Screens.waitUntil("the hours at the server", () -> AccountRoutes.receiveHours(FirebaseLock.getToken(main)) != null);
        // The switch is then forced on, so the start time below is set with it on.
        if (!receive.fullDaySwitch.isChecked()) {
            receive.fullDaySwitch.setChecked(true);
        }

        receive.setStartTime(23, 59);   // the same as the end: refused
        assertEquals(receive.getString(R.string.time_error), Screens.alert());
        receive.setStartTime(9, 30);
        // The new start of 9:30 with the end at 23:59 must reach the server as "9:30-23:59", and
        // start_hour 9 must be in the "pref" preferences.
        Screens.waitUntil("the hours kept at the server and on the phone",
                () -> "9:30-23:59".equals(AccountRoutes.receiveHours(FirebaseLock.getToken(main)))
                        && receive.getSharedPreferences("pref", Context.MODE_PRIVATE).getInt("start_hour", 0) == 9);
    }

    @Test
    public void a8_theHourPickedAfterThePhoneTurnsIsKept() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        // The controller is kept so the activity can be recreated; controller.get() returns the
        // new instance after that.
        ActivityController<SettingReceive> controller = Robolectric.buildActivity(SettingReceive.class).setup();
        controller.get().fullDaySwitch.setChecked(true);
        Screens.waitUntil("the hours at the server", () -> AccountRoutes.receiveHours(FirebaseLock.getToken(main)) != null);
        // Clicking the start time opens the picker, and idling the looper lets the fragment
        // transaction commit before the recreate.
        controller.get().startView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();   // the phone turns while the picker is open

        // The picker outlives the recreation as a DialogFragment tagged "timePicker", and is found
        // through the new activity's fragment manager.
        DialogFragment picker = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("timePicker");
        TimePickerDialog dialog = (TimePickerDialog) picker.getDialog();
        // Setting 9:30 and pressing OK on the restored picker must still reach the server as
        // "9:30-23:59".
        dialog.updateTime(9, 30);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitUntil("the hour kept at the server",
                () -> "9:30-23:59".equals(AccountRoutes.receiveHours(FirebaseLock.getToken(main))));
    }

    // ---- A9 change password, A10 profile -------------------------------------------------------

    @Test
    public void a9_aResidentChangesThePassword() throws Exception {
        Screens.logInToMain("91234567", "owner1234");
        SettingChangePw change = Robolectric.buildActivity(SettingChangePw.class).setup().get();
        // changePassword fills the form and waits for either an alert or the success text.
        changePassword(change, "owner1234", "owner5678");

        // The server must now hold "owner5678" for M10001, and the screen must say the password
        // was changed.
        assertEquals("owner5678", AccountRoutes.resident("M10001", "password"));
        assertTrue(Screens.texts(change.getWindow().getDecorView()).contains(change.getString(R.string.your_password_has_been_changed)));
    }

    @Test
    public void a9_aWrongCurrentPasswordOrAnEmptyOneIsRefused() throws Exception {
        Screens.logInToMain("91234567", "owner1234");
        SettingChangePw change = Robolectric.buildActivity(SettingChangePw.class).setup().get();
        // An empty current password must give an alert whose message contains the current_password
        // label.
        changePassword(change, "", "owner5678");
        assertTrue(Screens.alert().contains(change.getString(R.string.current_password)));

        // A wrong current password comes next; the helper clears earlier alerts, so Screens.alert
        // reads the new one.
        changePassword(change, "wrong1234", "owner5678");

        assertEquals(change.getString(R.string.error_incorrect_password), Screens.alert());
        // The stored password must be unchanged after both refusals.
        assertEquals("owner1234", AccountRoutes.resident("M10001", "password"));
    }

    @Test
    public void a10_aResidentUpdatesMobileAndEmail() throws Exception {
        Screens.logInToMain("91234567", "owner1234");
        SettingUpdateMemberProfile profile = Robolectric.buildActivity(SettingUpdateMemberProfile.class).setup().get();
        profile.phoneEdit.setText("97654321");
        profile.emailEdit.setText("tm.chan@mail.example");
        ((EditText) profile.findViewById(3005)).setText("tm.chan@mail.example");
        profile.findViewById(3006).performClick();
        // The update is confirmed by the success text, after which the server record must hold
        // both the new mobile and the new email.
        Screens.waitForText(profile, profile.getString(R.string.your_profile_has_been_updated));

        assertEquals("97654321", AccountRoutes.resident("M10001", "mobile"));
        assertEquals("tm.chan@mail.example", AccountRoutes.resident("M10001", "email"));
    }

    // ---- A11 log out ----------------------------------------------------------------------------

    @Test
    public void a11_logOutFromTheSideMenuClosesTheSession() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        // The session id is read before logout so it can be checked at the server afterwards.
        String session = LoginSession.sessionId;
        main.findViewById(1001).performClick();   // the side-menu button
        ListView menu = main.mainMenu.listView;
        // Logout is taken as the menu's last item, counted from the adapter.
        int logout = menu.getAdapter().getCount() - 1;
        // performItemClick needs the row view, built here from the adapter, plus the position and
        // the id.
        menu.performItemClick(menu.getAdapter().getView(logout, null, menu), logout, logout);

        Intent next = Screens.next(main);
        // The closing of the session at the server is waited for separately, after the next intent
        // has been taken.
        Screens.waitUntil("the session closed at the server", () -> !AccountRoutes.sessionOpen(session));

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    // ---- A12 push message ------------------------------------------------------------------------

    @Test
    public void a12_aPushMessagePostsANotificationThatOpensTheInbox() throws Exception {
        logInWithAutoLogin();
        // The intent imitates a Firebase message; key_1 carries the property id that the last
        // assertion expects to get back.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "estate-office").putExtra("title", "Your parcel has arrived").putExtra("key_1", "GV-T1-12A");
        // startCommand hands the intent to the messaging service as if the message had arrived.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification is taken, and the intent saved in its PendingIntent is
        // what a tap would deliver.
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        StartActivity start = Robolectric.buildActivity(StartActivity.class, tapped).setup().get();
        // The launch screen must start a view intent with data; here that is the inbox link.
        Intent view = Screens.next("a link", i -> Intent.ACTION_VIEW.equals(i.getAction()) && i.getData() != null);
        assertEquals(Uri.parse("openliveeasy://inbox"), view.getData());
        // Handling that link on a new launch screen starts Main, which is built from the intent.
        StartActivity again = Robolectric.buildActivity(StartActivity.class, view).setup().get();
        Main main = Robolectric.buildActivity(Main.class, Screens.next(again)).setup().get();

        // Main must then start InboxActivity.
        Screens.next("the inbox", i -> i.getComponent() != null && i.getComponent().getClassName().equals(InboxActivity.class.getName()));
        assertEquals("GV-T1-12A", MyFirebaseMessagingService.getPropertyId(main));
    }

    // ---- S2 The Point app, S3 switch account, S4 binding refresh ------------------------------------

    @Test
    public void s2_linkUpOpensThePartnerApp() throws Exception {
        LoginActivity login = Screens.logIn("", "");
        // The looper is idled so the login screen finishes its setup before the view with id 1005
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(1005).performClick();

        Intent out = shadowOf(login).getNextStartedActivity();
        // The partner app is reached by an ACTION_VIEW link with the scheme "examplepartner", the
        // host "sso.example" and a path longer than "/".
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("examplepartner", out.getData().getScheme());
        assertEquals("sso.example", out.getData().getHost());
        assertTrue(out.getData().getPath().length() > 1);
    }

    @Test
    public void s2_theHomeScreensCardOfThePointOpensItsIntroductionAndThePartnerApp() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");   // not linked to The Point
        // The array lets the lambda store the two views it finds, since a lambda can only capture
        // effectively final locals.
        View[] card = new View[2];
        // The card loads after login, so the wait ends only when both the info view and the action
        // view are shown with text.
        Screens.waitUntil("The Point's card with its buttons", () -> (card[0] = shownView(main, R.id.fragment_sso_info)) != null
                && (card[1] = shownView(main, R.id.fragment_action_now)) != null);

        // The info view's label is the more string followed by " >".
        assertEquals(main.getString(R.string.more) + " >", ((TextView) card[0]).getText().toString());
        card[0].performClick();
        Intent introduction = Screens.next(main);
        // The introduction intent carries sso "Y"; OnlineImage is built from it and must finish
        // loading, with its spinner gone.
        assertEquals("Y", introduction.getStringExtra("sso"));
        OnlineImage page = Screens.open(introduction, OnlineImage.class);
        Screens.waitUntil("the introduction image shown, its spinner gone",
                () -> !FeeJobsTest.spinnerShown(page.getWindow().getDecorView()));
        card[1].performClick();
        // The action view must start a link whose scheme is "examplepartner".
        Intent out = Screens.next("the partner app", i -> i.getData() != null && "examplepartner".equals(i.getData().getScheme()));
        assertEquals(Intent.ACTION_VIEW, out.getAction());
    }

    @Test
    public void s3_aResidentSwitchesToTheOtherFlatOfTheSameNumber() throws Exception {
        // After the switch, LoginSession must hold the second flat's property id and member id.
        switchToSecondAccount();

        assertEquals("GV-T3-08B", LoginSession.propertyId);
        assertEquals("M10004", LoginSession.memberId);
    }

    @Test
    public void s4_theHomeScreenRefreshesTheBindingToThePoint() throws Exception {
        // The switch gives an account bound to The Point, and the server then drops that binding.
        Intent home = switchToSecondAccount();
        assertTrue(LoginSession.bindWithThePoint);
        AccountRoutes.partnerUnlinks("M10004");

        // A Main built from the switch's intent must refresh the binding and clear the flag.
        Main main = Robolectric.buildActivity(Main.class, home).setup().get();
        Screens.waitUntil("the binding refreshed", () -> !LoginSession.bindWithThePoint);

        // The side menu must follow the cleared binding as well.
        assertFalse(main.mainMenu.boundToThePoint);
    }

    // ---- helpers ------------------------------------------------------------------------------------

    private static Main logInWithAutoLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Views 1603 and 1600 are clicked only when 1600 exists, so the helper works whether or
        // not that view is shown.
        if (login.findViewById(1600) != null) {
            login.findViewById(1603).performClick();
            login.findViewById(1600).performClick();
        }
        login.findViewById(1003).performClick();
        ((EditText) login.findViewById(1001)).setText("91234567");
        ((EditText) login.findViewById(1002)).setText("owner1234");
        login.findViewById(1004).performClick();
        // The intent the login started is turned into a running Main by Screens.home.
        return Screens.home(Screens.next(login));
    }

    /**
     * Throws ClassCastException if the view is not an EditText, and NullPointerException if no
     * view has the id.
     */
    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A picture of a document, as the camera or the gallery hands it over. */
    private static java.io.File photoFile(Context context) throws Exception {
        // The file goes in the cache directory under a fixed name, so each call overwrites the
        // previous one.
        java.io.File file = new java.io.File(context.getCacheDir(), "document.jpg");
        // An 800 by 600 bitmap filled with one colour and compressed as JPEG at quality 90 gives a
        // non-empty file.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(800, 600, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff6699cc);
        // try-with-resources closes the stream, so the file is complete before its Uri is handed
        // over.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Logs in and returns the property name the home screen shows. */
    private static String propertyAfterLogin(String mobile, String password) throws Exception {
        Screens.logInToMain(mobile, password);
        // The property name is read right after this login, so it belongs to the account that just
        // logged in.
        return LoginSession.getPropertyName();
    }

    private static void invite(AddMemberStep2 step2, String mobile, String email) throws Exception {
        // Alerts from earlier steps are cleared so that alertShown sees only this invitation's
        // answer.
        ShadowAlertDialog.reset();
        ((EditText) step2.findViewById(3001)).setText(mobile);
        ((EditText) step2.findViewById(3003)).setText(email);
        ((EditText) step2.findViewById(3005)).setText(email);
        step2.findViewById(3006).performClick();
        // The wait ends on either answer: an alert for a refusal, or the label of view 3006
        // turning to go_to_main.
        Screens.waitUntil("the invitation's answer", () -> Screens.alertShown()
                || step2.getString(R.string.go_to_main).contentEquals(((TextView) step2.findViewById(3006)).getText()));
    }

    private static void changePassword(SettingChangePw change, String current, String next) throws Exception {
        change.currentPwInput.setText(current);
        ((EditText) change.findViewById(3003)).setText(next);
        ((EditText) change.findViewById(3005)).setText(next);
        // The reset comes after the form is filled and before it is saved, for the same reason as
        // in invite.
        ShadowAlertDialog.reset();
        change.saveButton.performClick();
        // Either an alert or the success text ends the wait; the caller then checks which one it
        // expected.
        Screens.waitUntil("the change's answer", () -> Screens.alertShown()
                || Screens.shown(change).contains(change.getString(R.string.your_password_has_been_changed)));
    }

    /** Logs in as the owner, opens Switch account and switches to GV10004; returns Main's intent. */
    private static Intent switchToSecondAccount() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");
        // the side menu's Switch account (SwitchAccountClickListener)
        SwitchAccount sw = Robolectric.buildActivity(SwitchAccount.class, new Intent(main, SwitchAccount.class)).setup().get();
        // The accounts of the number load asynchronously, so the test waits for the GV10004 row.
        Screens.waitUntil("the accounts of the number", () -> rowOf(sw, "GV10004") != null);
        // The switch button is searched for only inside that row, so another row's button cannot
        // be clicked.
        withText(rowOf(sw, "GV10004"), sw.getString(R.string.switch_ac)).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent home = Screens.next(sw);
        assertEquals(Main.class.getName(), home.getComponent().getClassName());
        return home;
    }

    /** The list row (a RecyclerView child) that shows the text. */
    private static View rowOf(Activity activity, String text) {
        // A view counts as a row when its parent is a RecyclerView and some text under it matches.
        return Screens.find(activity.getWindow().getDecorView(),
                v -> v.getParent() instanceof androidx.recyclerview.widget.RecyclerView && Screens.texts(v).contains(text));
    }

    private static View withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    private static View withText(View root, String text) {
        View v = Screens.find(root, text);
        // On failure the message lists every text under the root, showing what was on screen
        // instead.
        assertNotNull("no view shows " + text + " in " + Screens.texts(root), v);
        return v;
    }

    private static View visibleText(Activity activity, String text) {
        // Only visible TextViews whose whole text equals the given text match, so partial matches
        // are skipped.
        return Screens.find(activity.getWindow().getDecorView(),
                v -> v instanceof TextView && v.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) v).getText()));
    }

    /** The text view with the id that shows a text on the screen, or null. */
    private static View shownView(Activity activity, int id) {
        // The view is cast to TextView only after its id matches, and it must be shown and hold a
        // non-empty text.
        return Screens.find(activity.getWindow().getDecorView(),
                v -> v.getId() == id && v.isShown() && ((TextView) v).length() > 0);
    }
}
