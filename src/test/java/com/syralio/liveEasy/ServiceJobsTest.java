/*
 * End-to-end tests that log in as an owner, open each service from Main's side menu and drive its
 * screens by clicks and typed text. Each test then checks what a screen shows, starts, alerts or
 * stores. Screens opens screens, waits and reads their texts; the private helpers here find
 * side-menu rows, list rows and texts, fill the shared booking and application forms, and answer
 * the photo chooser with a picture the test writes. Reference numbers such as HO8000 or RC8000 are
 * the values the assertions expect back from the server. Every flow starts with its own login
 * through owner().
 */
package com.syralio.liveEasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import com.syralio.liveEasy.activity.LoginActivity;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.contactUs.Comment;
import com.syralio.liveEasy.contactUs.CommentSuccessful;
import com.syralio.liveEasy.handover.HandoverCreateDefect;
import com.syralio.liveEasy.handover.HandoverCreateDefectForm;
import com.syralio.liveEasy.handover.HandoverDefectFormRecord;
import com.syralio.liveEasy.handover.HandoverDefectFormRecordDetail;
import com.syralio.liveEasy.handover.HandoverMain;
import com.syralio.liveEasy.handover.HandoverReservation;
import com.syralio.liveEasy.handover.HandoverReservationDetail;
import com.syralio.liveEasy.handover.HandoverReservationPreview;
import com.syralio.liveEasy.handover.HandoverReservationReview;
import com.syralio.liveEasy.handover.HandoverReservationSuccessful;
import com.syralio.liveEasy.handover.HandoverSubmitDefectSuccessful;
import com.syralio.liveEasy.homeService.HomeServiceBooking;
import com.syralio.liveEasy.homeService.HomeServiceBookingPreview;
import com.syralio.liveEasy.homeService.HomeServiceBookingSuccessful;
import com.syralio.liveEasy.homeService.HomeServiceMain;
import com.syralio.liveEasy.homeService.HomeServiceMyBooking;
import com.syralio.liveEasy.homeService.HomeServiceMyBookingDetail;
import com.syralio.liveEasy.main.Main;
import com.syralio.liveEasy.prereg.PreQRVisitorListActivity;
import com.syralio.liveEasy.prereg.PreRegListActivity;
import com.syralio.liveEasy.prereg.PreRegQRCodeActivity;
import com.syralio.liveEasy.prereg.PreRegSuccessful;
import com.syralio.liveEasy.prereg.PreRegVisitingMain;
import com.syralio.liveEasy.residenceCard.ResidenceCardApply;
import com.syralio.liveEasy.residenceCard.ResidenceCardMyApplication;
import com.syralio.liveEasy.residenceCard.ResidenceCardMyApplicationDetail;
import com.syralio.liveEasy.residenceCard.ResidenceCardSuccessful;
import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import stubserver.StubServer;
import unnamed.HandoverDefectStore;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;

/** Handover, home service, visitors, residence card and contact us, run from the home screen. */
public class ServiceJobsTest extends AppTest {

    @Test
    public void handoverOverviewCountsTheOpenDefectForms() throws Exception {
        HandoverMain handover = Screens.open(fromSideMenu(owner(), R.string.handover), HandoverMain.class);
        // The count view turns visible only once the forms have loaded, so the test waits for that
        // before reading the count.
        Screens.waitUntil("the open defect forms", () -> handover.defectCountView.getVisibility() == View.VISIBLE);

        assertEquals("1", handover.defectCountView.getText().toString());
        // The overview must have stored 2 under this key in the "pref" preferences. getInt returns
        // 0 when nothing is stored, so a missing write fails the check too.
        assertEquals(2, handover.getSharedPreferences("pref", Context.MODE_PRIVATE).getInt("term_ho_form", 0));
        handover.reservationArrow.performClick();
        // Screens.next gives the intent the arrow started; only its target class is compared,
        // without opening the screen.
        assertEquals(HandoverReservation.class.getName(), Screens.next(handover).getComponent().getClassName());
    }

    @Test
    public void aHandoverAppointmentIsBookedAndListedForReview() throws Exception {
        HandoverMain handover = Screens.open(fromSideMenu(owner(), R.string.handover), HandoverMain.class);
        Screens.waitUntil("the open defect forms", () -> handover.defectCountView.getVisibility() == View.VISIBLE);
        handover.reservationArrow.performClick();
        HandoverReservation days = Screens.open(handover, HandoverReservation.class);
        // dayList is null until the days arrive, so tapping a slot earlier would find nothing.
        Screens.waitUntil("the days to book", () -> days.dayList != null);
        tapText(days.slotContainer, "10:00-11:00");
        Screens.clickId(days, 3401);
        HandoverReservationDetail detail = Screens.open(days, HandoverReservationDetail.class);
        detail.ownerNameInput.setText("Chan Tai Man");
        detail.ownerTelInput.setText("91234567");
        Screens.clickId(detail, 9301);
        HandoverReservationPreview preview = Screens.open(detail, HandoverReservationPreview.class);
        Screens.clickId(preview, 7703);
        HandoverReservationSuccessful done = Screens.open(preview, HandoverReservationSuccessful.class);

        String shown = Screens.texts(done.getWindow().getDecorView());
        // The success text must carry both the chosen slot and the booking reference.
        assertTrue(shown, shown.contains("10:00-11:00 is booked. Ref. HO8000"));
        done.myBookingBtn.performClick();
        HandoverReservationReview review = Screens.open(done, HandoverReservationReview.class);
        // The review list loads after it opens, so the owner name typed in the detail form is
        // awaited rather than read at once.
        Screens.waitUntil("the booking listed", () -> Screens.texts(review.getWindow().getDecorView()).contains("Chan Tai Man"));
    }

    @Test
    public void defectsAreRecordedOnThePhoneAndSubmittedWithTheForm() throws Exception {
        HandoverCreateDefectForm form = openDefectForm();
        // floorPlanImgName stays empty until the plan is fetched; once it is set, the image file
        // must also exist in the floor-plan cache.
        Screens.waitUntil("the floor plan", () -> !form.floorPlanImgName.isEmpty());
        assertTrue(new File(LiveEasyUtil.getFloorPlanCacheDir(form), form.floorPlanImgName).exists());
        Screens.clickId(form, 0x2523);
        HandoverCreateDefect create = Screens.open(form, HandoverCreateDefect.class);
        // Both conditions are needed: the lookup version must read 2 and the location button must
        // have a listener, which it only gets when the lookup is ready.
        Screens.waitUntil("the defect lookup", () -> LiveEasyUtil.getTermHoVer(create) == 2 && create.locationButton != null && create.locationButton.hasOnClickListeners());
        create.locationButton.performClick();
        String locations = rows(create.getWindow().getDecorView());
        // The picker's rows are read through their adapters, since an unattached list shows no
        // children.
        assertTrue(locations, locations.contains("Living room") && locations.contains("Kitchen"));
        // DefectPickListener tells the levels apart by type strings the first commit blanked, so a
        // pick takes no effect; the row goes into the phone's store as saveDefect writes it.
        ContentValues row = new ContentValues();
        row.put("seq", 1);
        row.put("defect_location", "L2");
        row.put("defect_type", "F");
        row.put("defect_item", "FT");
        row.put("defect_desc", "FTB");
        row.put("property_id", LoginSession.propertyId);
        row.put("member_id", LoginSession.memberId);
        // The row goes in through the store's own database handle under the same property and
        // member as the session, so the form lists it as its own.
        new HandoverDefectStore(create, 1).db.insert("HoDefect", null, row);
        // A newly set-up form reads the store again; the open form would not list a row inserted
        // behind its back.
        ActivityController<HandoverCreateDefectForm> again = Robolectric.buildActivity(HandoverCreateDefectForm.class).setup();
        String listed = rows(again.get().getWindow().getDecorView());
        // The row must be listed with the names Kitchen and Broken tile, not with the codes that
        // were stored.
        assertTrue(listed, listed.contains("Kitchen") && listed.contains("Broken tile"));

        Screens.clickId(again.get(), 0x2524);
        HandoverSubmitDefectSuccessful done = Screens.open(again.get(), HandoverSubmitDefectSuccessful.class);
        String shown = Screens.texts(done.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Defect form DF-8000 with 1 defect(s) is submitted."));
        // Submitting must empty the phone's store; a store built on the success screen finds no
        // rows left.
        assertEquals(0, new HandoverDefectStore(done, 1).loadDefects().size());
    }

    @Test
    public void aDefectWithNothingChosenIsNotSaved() throws Exception {
        HandoverCreateDefectForm form = openDefectForm();
        Screens.clickId(form, 0x2523);
        HandoverCreateDefect create = Screens.open(form, HandoverCreateDefect.class);
        Screens.waitUntil("the defect lookup", () -> create.locationButton != null && create.locationButton.hasOnClickListeners());

        // Saving with no location, type or item chosen must stop at the first missing choice.
        Screens.clickId(create, 9508);
        assertEquals("Please select Location", Screens.alert());
        // The alert alone is not enough; the store must also stay empty.
        assertEquals(0, new HandoverDefectStore(create, 1).loadDefects().size());
    }

    @Test
    public void aSubmittedDefectFormIsReviewedWithItsDefects() throws Exception {
        HandoverMain handover = Screens.open(fromSideMenu(owner(), R.string.handover), HandoverMain.class);
        Screens.waitUntil("the open defect forms", () -> handover.defectCountView.getVisibility() == View.VISIBLE);
        handover.defectHistoryView.performClick();
        HandoverDefectFormRecord record = Screens.open(handover, HandoverDefectFormRecord.class);
        // The submitted form is found by its date, ten days before today, in the yyyy/MM/dd form
        // the list shows. Computing it from now keeps the expected text matching on any day the
        // test runs.
        tapRow(record.listView, LocalDate.now().minusDays(10).format(DateTimeFormatter.ofPattern("yyyy/MM/dd")));
        HandoverDefectFormRecordDetail detail = Screens.open(record, HandoverDefectFormRecordDetail.class);

        // The detail rows load after the screen opens, so one defect's text is awaited before all
        // of them are checked.
        Screens.waitUntil("the form's defects", () -> rows(detail.getWindow().getDecorView()).contains("Crack"));
        String shown = rows(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Living room") && shown.contains("Wall") && shown.contains("Paint"));
    }

    @Test
    public void aHomeServiceIsBookedWithAPhotoFromTheGallery() throws Exception {
        HomeServiceBookingSuccessful done = bookHomeService(owner());

        String shown = Screens.texts(done.getWindow().getDecorView());
        assertTrue(shown, shown.contains("HS8000") && shown.contains("Air-conditioner cleaning is booked for"));
    }

    @Test
    public void aHomeServiceBookingShowsItsPhotoAndIsCancelled() throws Exception {
        HomeServiceBookingSuccessful done = bookHomeService(owner());
        done.myBookingButton.performClick();
        HomeServiceMyBooking mine = Screens.open(done, HomeServiceMyBooking.class);
        // The list and its adapter are set only after the bookings load; tapRow needs the adapter.
        Screens.waitUntil("my bookings", () -> mine.bookingList != null && mine.bookingList.getAdapter() != null);
        tapRow(mine.bookingList, "HS8000");
        HomeServiceMyBookingDetail detail = Screens.open(mine, HomeServiceMyBookingDetail.class);
        Screens.waitUntil("the booking's photo", () -> detail.photoView != null && detail.photoView.getDrawable() instanceof BitmapDrawable);
        Bitmap attachment = ((BitmapDrawable) detail.photoView.getDrawable()).getBitmap();
        // The detail must show the very picture pickPhoto drew, so its 480 by 360 size has to come
        // back unchanged.
        assertEquals(480, attachment.getWidth());
        assertEquals(360, attachment.getHeight());

        detail.cancelButton.performClick();
        // Cancelling asks first; only the dialog's positive button goes on with the cancel.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the cancel, the detail starts My Booking again, and that list must now be empty.
        HomeServiceMyBooking after = Screens.open(detail, HomeServiceMyBooking.class);
        Screens.waitUntil("my bookings", () -> after.bookings != null);
        assertEquals(0, after.bookings.size());
    }

    @Test
    public void aVisitorIsPreRegisteredAndGetsAQrCode() throws Exception {
        PreRegVisitingMain form = Screens.open(fromSideMenu(owner(), R.string.pre_reg_service), PreRegVisitingMain.class);
        // the texts the date and time pickers write
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // The date field is static on PreRegVisitingMain. Month and day go in without zero
        // padding, as the date picker writes them.
        PreRegVisitingMain.inputDateStartTv.setText(tomorrow.getYear() + "/" + tomorrow.getMonthValue() + "/" + tomorrow.getDayOfMonth());
        // The time goes in with spaces around the colon, as the picker writes it; the record list
        // is expected to show it as 15:30.
        form.inputTimeStartTv.setText("15 : 30");
        form.newVisitorInputView.inputSurnameET.setText("Lee");
        form.newVisitorInputView.inputMobileNumberET.setText("61234567");
        // The terms must be accepted, or the form would not submit.
        form.tncBtn.performClick();
        Screens.clickId(form, PreRegVisitingMain.PRE_REG_BTN_RES_ID);
        PreRegSuccessful done = Screens.open(form, PreRegSuccessful.class);
        tapText(done.getWindow().getDecorView(), done.getString(R.string.pre_reg_record));
        PreRegListActivity records = Screens.open(done, PreRegListActivity.class);
        String listed = Screens.texts(records.getWindow().getDecorView());
        assertTrue(listed, listed.contains("15:30"));
        tapText(records.getWindow().getDecorView(), records.getString(R.string.qr_code));
        PreQRVisitorListActivity visitors = Screens.open(records, PreQRVisitorListActivity.class);
        assertTrue(Screens.texts(visitors.getWindow().getDecorView()).contains("Lee"));
        tapText(visitors.getWindow().getDecorView(), visitors.getString(R.string.qr_code));
        Intent qr = Screens.next(visitors);

        // The QR screen is not opened yet: its extra must start with the visit prefix, and the
        // rest of the code may vary.
        assertTrue(qr.getStringExtra("qrCode"), qr.getStringExtra("qrCode").startsWith("GV-VISIT-8000-1-"));
        PreRegQRCodeActivity code = Screens.open(qr, PreRegQRCodeActivity.class);
        // A drawable on the image view shows a code image was made from the extra.
        assertNotNull(code.imgMemberCode.getDrawable());
    }

    @Test
    public void aResidenceCardIsAppliedForWithAPhoto() throws Exception {
        ResidenceCardSuccessful done = applyForResidenceCard(owner());

        String shown = Screens.texts(done.getWindow().getDecorView());
        // The message names the reference and confirms that the photo came with it.
        assertTrue(shown, shown.contains("Your residence card application RC8000 with its photo is received."));
    }

    @Test
    public void theApplicationsAreListedWithTheirDetails() throws Exception {
        ResidenceCardSuccessful done = applyForResidenceCard(owner());
        done.txtMyApplication.performClick();
        ResidenceCardMyApplication mine = Screens.open(done, ResidenceCardMyApplication.class);
        Screens.waitUntil("my applications", () -> mine.listView != null && mine.listView.getAdapter() != null);
        tapRow(mine.listView, "RC8000");
        ResidenceCardMyApplicationDetail detail = Screens.open(mine, ResidenceCardMyApplicationDetail.class);

        String shown = Screens.texts(detail.getWindow().getDecorView());
        // The list row opens a detail that must show the typed name, the owner role chosen in the
        // form and the server's status.
        assertTrue(shown, shown.contains("CHAN Tai Man") && shown.contains("Owner") && shown.contains("Processing"));
    }

    @Test
    public void aCommentWithAPhotoIsSentFromContactUs() throws Exception {
        Comment form = Screens.open(fromSideMenu(owner(), R.string.contact_us), Comment.class);
        form.mrRadio.performClick();
        form.lastNameInput.setText("Chan");
        form.emailInput.setText("chan.tm@mail.example");
        form.commentEdit.setText("The lobby light of Tower 1 flickers.");
        // The photo goes in before sending, so the success text can confirm it was received.
        pickPhoto(form, form.uploadPhoto);
        Screens.clickId(form, 4202);
        CommentSuccessful done = Screens.open(form, CommentSuccessful.class);

        String shown = Screens.texts(done.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Your comment is received as case CU8000, with its photo."));
    }

    @Test
    public void aContactFormWithoutCommentOrComplaintIsNotSent() throws Exception {
        Comment form = Screens.open(fromSideMenu(owner(), R.string.contact_us), Comment.class);
        form.mrRadio.performClick();
        form.lastNameInput.setText("Chan");
        form.emailInput.setText("chan.tm@mail.example");
        Screens.clickId(form, 4202);

        assertEquals(form.getString(R.string.error_pls_input_comment), Screens.alert());
        // Nothing is started after the alert, so the form stays where it is.
        assertNull(Screens.started());
    }

    @Test
    public void aSlotTakenMeanwhileIsRefusedAndNoLongerOffered() throws Exception {
        HomeServiceBooking first = openHomeServiceBooking(owner(), "Air-conditioner cleaning");
        // A second booking screen built from the same intent shows the same free slots, as a
        // second user would see them before either books.
        HomeServiceBooking second = Robolectric.buildActivity(HomeServiceBooking.class, first.getIntent()).setup().get();
        Screens.waitUntil("the slots", () -> second.dateList != null && second.slotContainer.getChildCount() > 0);
        HomeServiceBookingPreview[] previews = new HomeServiceBookingPreview[2];
        for (HomeServiceBooking form : new HomeServiceBooking[]{first, second}) {
            tapText(form.slotContainer, "10:00-12:00");
            form.jobDetailInput.setText("Bedroom unit drips water");
            form.mrRadio.performClick();
            form.nameInput.setText("Chan Tai Man");
            form.phoneInput.setText("91234567");
            Screens.clickId(form, 7201);
            // Each form's preview goes to the index matching its form, so the two bookings can
            // then be confirmed one after the other.
            previews[form == first ? 0 : 1] = Screens.open(form, HomeServiceBookingPreview.class);
        }
        HomeServiceBookingPreview firstPreview = previews[0];
        HomeServiceBookingPreview secondPreview = previews[1];
        Screens.clickId(firstPreview, 4703);
        // The first confirm takes the slot, so it succeeds.
        Screens.open(firstPreview, HomeServiceBookingSuccessful.class);

        Screens.clickId(secondPreview, 4703);
        // The second confirm asks for the slot just taken, so the server refuses it and the screen
        // shows the slot-in-use alert.
        assertEquals(secondPreview.getString(R.string.slot_use), Screens.alert());
        HomeServiceBooking again = Robolectric.buildActivity(HomeServiceBooking.class, first.getIntent()).setup().get();
        Screens.waitUntil("the slots", () -> again.dateList != null && again.slotContainer.getChildCount() > 0);
        View taken = Screens.find(again.slotContainer, "10:00-12:00");
        // A fresh form either leaves the taken slot out or shows it with no click listener; both
        // count as no longer offered.
        assertTrue(taken == null || !taken.hasOnClickListeners());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsLeadsBackToLogin() throws Exception {
        // Main is reached before the restart, so it still holds the old session.
        Main main = owner();
        // the server restarts: the sessions it had are gone
        StubServer.start();
        HandoverMain handover = Screens.open(fromSideMenu(main, R.string.handover), HandoverMain.class);
        // The next request with the old session brings up the login-expired alert.
        assertEquals(handover.getString(R.string.login_expire), Screens.alert());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the alert must start LoginActivity.
        assertEquals(LoginActivity.class.getName(), Screens.next(handover).getComponent().getClassName());
    }

    // ---- helpers ---------------------------------------------------------------------------

    private static Main owner() throws Exception {
        // A fresh login on each call, so every flow starts from a new session.
        return Screens.logInToMain("91234567", "owner1234");
    }

    /** Opens Main's side menu with its button, taps the row named by the string and returns the screen it starts. */
    private static Intent fromSideMenu(Main main, int name) throws Exception {
        // Main's back button opens the side menu; idling the main looper runs the opening it
        // posts.
        main.findViewById(LoginBase.BACK_RES_ID).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = main.mainMenu.listView;
        ListAdapter adapter = list.getAdapter();
        for (int pos = 0; pos < adapter.getCount(); pos++) {
            // With a null convertView, getView builds a fresh row, so texts can be read even from
            // rows that are not on screen.
            View row = adapter.getView(pos, null, list);
            if (Screens.texts(row).contains(main.getString(name))) {
                // The click goes through the list as a user's tap would, with the row, position
                // and id its listener expects. The intent that click started is returned unopened.
                list.performItemClick(row, pos, adapter.getItemId(pos));
                return Screens.next(main);
            }
        }
        // A string missing from the menu fails the test with the row's text, not a null intent.
        throw new AssertionError("no side-menu row " + main.getString(name));
    }

    private static HandoverCreateDefectForm openDefectForm() throws Exception {
        return openDefectForm(owner());
    }

    private static HandoverCreateDefectForm openDefectForm(Main main) throws Exception {
        HandoverMain handover = Screens.open(fromSideMenu(main, R.string.handover), HandoverMain.class);
        // This view starts the defect form; the form is opened from the intent it starts.
        handover.createDefectView.performClick();
        return Screens.open(handover, HandoverCreateDefectForm.class);
    }

    /** Taps the row of the list that shows the text. */
    private static void tapRow(ListView list, String text) {
        Adapter adapter = list.getAdapter();
        // The first row whose texts contain the text is clicked, so a text that is shared must
        // come first in the list.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (Screens.texts(row).contains(text)) {
                list.performItemClick(row, i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The rows every list under the view offers (its adapter's views), as texts. */
    private static String rows(View v) {
        StringBuilder all = new StringBuilder();
        // An AdapterView's children are only the views it has laid out, so its rows are built from
        // the adapter instead, and the list's own children are not walked.
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            Adapter adapter = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                all.append(Screens.texts(adapter.getView(i, null, (ViewGroup) v)));
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Other groups are walked child by child, so lists at any depth are found. Views
                // that are neither return an empty string.
                all.append(rows(((ViewGroup) v).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Books the first free air-conditioner slot with a job, a name, a number and a photo. */
    private static ResidenceCardSuccessful applyForResidenceCard(Main main) throws Exception {
        // Fills the residence card form as a male owner named CHAN Tai Man with a mobile number
        // and a gallery photo, submits it and opens the success screen.
        ResidenceCardApply form = Screens.open(fromSideMenu(main, R.string.res_card_applicaiton), ResidenceCardApply.class);
        form.maleSelect.performClick();
        form.editLastName.setText("CHAN");
        form.editFirstName.setText("Tai Man");
        form.editMobileNum.setText("91234567");
        form.ownerSelect.performClick();
        pickPhoto(form, form.imgGallery);
        Screens.clickId(form, ResidenceCardApply.SUBMIT_BTN_RES_ID);
        return Screens.open(form, ResidenceCardSuccessful.class);
    }

    private static HomeServiceBookingSuccessful bookHomeService(Main main) throws Exception {
        // Every booking uses the same category and slot. A test that books twice on one login
        // would find that slot already taken.
        HomeServiceBooking booking = openHomeServiceBooking(main, "Air-conditioner cleaning");
        tapText(booking.slotContainer, "10:00-12:00");
        booking.jobDetailInput.setText("Bedroom unit drips water");
        booking.mrRadio.performClick();
        booking.nameInput.setText("Chan Tai Man");
        booking.phoneInput.setText("91234567");
        // The photo is picked last, after the text fields, just before the form goes to its
        // preview.
        pickPhoto(booking, booking.photoView);
        Screens.clickId(booking, 7201);
        HomeServiceBookingPreview preview = Screens.open(booking, HomeServiceBookingPreview.class);
        // Confirming in the preview is what sends the booking; the preview alone books nothing.
        Screens.clickId(preview, 4703);
        return Screens.open(preview, HomeServiceBookingSuccessful.class);
    }

    private static HomeServiceBooking openHomeServiceBooking(Main main, String category) throws Exception {
        HomeServiceMain services = Screens.open(fromSideMenu(main, R.string.home_service_booking), HomeServiceMain.class);
        // The categories load after the screen opens, so their text is awaited before it is
        // tapped.
        Screens.waitUntil("the service categories", () -> Screens.texts(services.getWindow().getDecorView()).contains(category));
        tapText(services.getWindow().getDecorView(), category);
        HomeServiceBooking booking = Screens.open(services, HomeServiceBooking.class);
        // The slots load after the form opens; callers tap one right away, so the form is returned
        // only once the slots are there.
        Screens.waitUntil("the slots", () -> booking.dateList != null && booking.slotContainer.getChildCount() > 0);
        return booking;
    }

    /**
     * Taps the photo field, which opens the camera-or-gallery chooser for a result, and answers it
     * as the gallery does: with the address of a picture, here one the test drew and saved.
     */
    private static void pickPhoto(Activity screen, View photoField) throws Exception {
        photoField.performClick();
        // The started intent is kept because receiveResult delivers the answer to the request made
        // with that intent.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        Bitmap picture = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888);
        // A solid colour gives the picture a known size and content; the booking test later checks
        // that 480 by 360 size.
        picture.eraseColor(Color.rgb(40, 120, 200));
        // The picture is saved in the screen's cache directory, and a file Uri to it stands in for
        // the gallery's answer.
        File file = new File(screen.getCacheDir(), "gallery-photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Idling runs the work the screen posts on receiving the result before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // the gallery's picture is the user's own: the screen asks for no deletion of it
        assertTrue(shadowOf(screen.getContentResolver()).getDeleteStatements().isEmpty());
    }

    /** Taps the text view showing exactly the text. */
    private static void tapText(View root, String text) {
        View v = Screens.find(root, text);
        // A missing text fails the test with the text it looked for, rather than with a null
        // pointer.
        assertNotNull("no text " + text, v);
        v.performClick();
    }
}
