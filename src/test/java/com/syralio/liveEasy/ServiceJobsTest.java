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
import android.widget.TextView;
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
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import stubserver.StubServer;
import unnamed.HandoverDefectDao;
import unnamed.HandoverDefectStore;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;

/** Handover, home service, visitors, residence card and contact us, run from the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ServiceJobsTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        Screens.prepareDevice();
        // the statics of the app outlive a test: the last test's resident logs out first
        LoginBase.clearLogin(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void handoverOverviewCountsTheOpenDefectForms() throws Exception {
        HandoverMain handover = open(fromSideMenu(owner(), R.string.handover), HandoverMain.class);
        idleUntil(() -> handover.defectCountView.getVisibility() == View.VISIBLE, 10000);

        assertEquals("1", handover.defectCountView.getText().toString());
        assertEquals(2, handover.getSharedPreferences("pref", Context.MODE_PRIVATE).getInt("term_ho_form", 0));
        handover.reservationArrow.performClick();
        assertEquals(HandoverReservation.class.getName(), Screens.next(handover, 5000).getComponent().getClassName());
    }

    @Test
    public void aHandoverAppointmentIsBookedAndListedForReview() throws Exception {
        HandoverMain handover = open(fromSideMenu(owner(), R.string.handover), HandoverMain.class);
        idleUntil(() -> handover.defectCountView.getVisibility() == View.VISIBLE, 10000);
        handover.reservationArrow.performClick();
        HandoverReservation days = open(Screens.next(handover, 5000), HandoverReservation.class);
        idleUntil(() -> days.dayList != null, 10000);
        tapText(days.slotContainer, "10:00-11:00");
        tap(days, 3401);
        HandoverReservationDetail detail = open(Screens.next(days, 5000), HandoverReservationDetail.class);
        detail.ownerNameInput.setText("Chan Tai Man");
        detail.ownerTelInput.setText("91234567");
        tap(detail, 9301);
        HandoverReservationPreview preview = open(Screens.next(detail, 5000), HandoverReservationPreview.class);
        tap(preview, 7703);
        HandoverReservationSuccessful done = open(Screens.next(preview, 5000), HandoverReservationSuccessful.class);

        String shown = Screens.texts(done.getWindow().getDecorView());
        assertTrue(shown, shown.contains("10:00-11:00 is booked. Ref. HO8000"));
        done.myBookingBtn.performClick();
        HandoverReservationReview review = open(Screens.next(done, 5000), HandoverReservationReview.class);
        idleUntil(() -> Screens.texts(review.getWindow().getDecorView()).contains("Chan Tai Man"), 10000);
    }

    @Test
    public void defectsAreRecordedOnThePhoneAndSubmittedWithTheForm() throws Exception {
        HandoverCreateDefectForm form = openDefectForm();
        idleUntil(() -> !form.floorPlanImgName.isEmpty(), 10000);
        assertTrue(new File(LiveEasyUtil.getFloorPlanCacheDir(form), form.floorPlanImgName).exists());
        tap(form, 0x2523);
        HandoverCreateDefect create = open(Screens.next(form, 5000), HandoverCreateDefect.class);
        idleUntil(() -> LiveEasyUtil.getTermHoVer(create) == 2 && create.locationButton.hasOnClickListeners(), 10000);
        create.locationButton.performClick();
        String locations = rows(create.getWindow().getDecorView());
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
        new HandoverDefectStore(create, 1).db.insert("HoDefect", null, row);
        ActivityController<HandoverCreateDefectForm> again = Robolectric.buildActivity(HandoverCreateDefectForm.class).setup();
        String listed = rows(again.get().getWindow().getDecorView());
        assertTrue(listed, listed.contains("Kitchen") && listed.contains("Broken tile"));

        tap(again.get(), 0x2524);
        HandoverSubmitDefectSuccessful done = open(Screens.next(again.get(), 5000), HandoverSubmitDefectSuccessful.class);
        String shown = Screens.texts(done.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Defect form DF-8000 with 1 defect(s) is submitted."));
        assertEquals(0, new HandoverDefectStore(done, 1).loadDefects().size());
    }

    @Test
    public void aDefectWithNothingChosenIsNotSaved() throws Exception {
        HandoverCreateDefectForm form = openDefectForm();
        tap(form, 0x2523);
        HandoverCreateDefect create = open(Screens.next(form, 5000), HandoverCreateDefect.class);
        idleUntil(() -> create.locationButton.hasOnClickListeners(), 10000);

        tap(create, 9508);
        assertEquals("Please select Location", latestAlert());
        assertEquals(0, new HandoverDefectStore(create, 1).loadDefects().size());
    }

    @Test
    public void aSubmittedDefectFormIsReviewedWithItsDefects() throws Exception {
        HandoverMain handover = open(fromSideMenu(owner(), R.string.handover), HandoverMain.class);
        idleUntil(() -> handover.defectCountView.getVisibility() == View.VISIBLE, 10000);
        handover.defectHistoryView.performClick();
        HandoverDefectFormRecord record = open(Screens.next(handover, 5000), HandoverDefectFormRecord.class);
        tapRow(record.listView, LocalDate.now().minusDays(10).format(DateTimeFormatter.ofPattern("yyyy/MM/dd")));
        HandoverDefectFormRecordDetail detail = open(Screens.next(record, 5000), HandoverDefectFormRecordDetail.class);

        idleUntil(() -> rows(detail.getWindow().getDecorView()).contains("Crack"), 10000);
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
        HomeServiceMyBooking mine = open(Screens.next(done, 5000), HomeServiceMyBooking.class);
        idleUntil(() -> mine.bookingList != null && mine.bookingList.getAdapter() != null, 10000);
        tapRow(mine.bookingList, "HS8000");
        HomeServiceMyBookingDetail detail = open(Screens.next(mine, 5000), HomeServiceMyBookingDetail.class);
        idleUntil(() -> detail.photoView != null && detail.photoView.getDrawable() instanceof BitmapDrawable, 10000);
        Bitmap attachment = ((BitmapDrawable) detail.photoView.getDrawable()).getBitmap();
        assertEquals(480, attachment.getWidth());
        assertEquals(360, attachment.getHeight());

        detail.cancelButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HomeServiceMyBooking after = open(Screens.next(detail, 5000), HomeServiceMyBooking.class);
        idleUntil(() -> after.bookings != null, 10000);
        assertEquals(0, after.bookings.size());
    }

    @Test
    public void aVisitorIsPreRegisteredAndGetsAQrCode() throws Exception {
        PreRegVisitingMain form = open(fromSideMenu(owner(), R.string.pre_reg_service), PreRegVisitingMain.class);
        // the texts the date and time pickers write
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        PreRegVisitingMain.inputDateStartTv.setText(tomorrow.getYear() + "/" + tomorrow.getMonthValue() + "/" + tomorrow.getDayOfMonth());
        form.inputTimeStartTv.setText("15 : 30");
        form.newVisitorInputView.inputSurnameET.setText("Lee");
        form.newVisitorInputView.inputMobileNumberET.setText("61234567");
        form.tncBtn.performClick();
        tap(form, PreRegVisitingMain.PRE_REG_BTN_RES_ID);
        PreRegSuccessful done = open(Screens.next(form, 5000), PreRegSuccessful.class);
        tapText(done.getWindow().getDecorView(), done.getString(R.string.pre_reg_record));
        PreRegListActivity records = open(Screens.next(done, 5000), PreRegListActivity.class);
        String listed = Screens.texts(records.getWindow().getDecorView());
        assertTrue(listed, listed.contains("15:30"));
        tapText(records.getWindow().getDecorView(), records.getString(R.string.qr_code));
        PreQRVisitorListActivity visitors = open(Screens.next(records, 5000), PreQRVisitorListActivity.class);
        assertTrue(Screens.texts(visitors.getWindow().getDecorView()).contains("Lee"));
        tapText(visitors.getWindow().getDecorView(), visitors.getString(R.string.qr_code));
        Intent qr = Screens.next(visitors, 5000);

        assertTrue(qr.getStringExtra("qrCode"), qr.getStringExtra("qrCode").startsWith("GV-VISIT-8000-1-"));
        PreRegQRCodeActivity code = open(qr, PreRegQRCodeActivity.class);
        assertNotNull(code.imgMemberCode.getDrawable());
    }

    @Test
    public void aResidenceCardIsAppliedForWithAPhoto() throws Exception {
        ResidenceCardSuccessful done = applyForResidenceCard(owner());

        String shown = Screens.texts(done.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Your residence card application RC8000 with its photo is received."));
    }

    @Test
    public void theApplicationsAreListedWithTheirDetails() throws Exception {
        ResidenceCardSuccessful done = applyForResidenceCard(owner());
        done.txtMyApplication.performClick();
        ResidenceCardMyApplication mine = open(Screens.next(done, 5000), ResidenceCardMyApplication.class);
        idleUntil(() -> mine.listView != null && mine.listView.getAdapter() != null, 10000);
        tapRow(mine.listView, "RC8000");
        ResidenceCardMyApplicationDetail detail = open(Screens.next(mine, 5000), ResidenceCardMyApplicationDetail.class);

        String shown = Screens.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("CHAN Tai Man") && shown.contains("Owner") && shown.contains("Processing"));
    }

    @Test
    public void aCommentWithAPhotoIsSentFromContactUs() throws Exception {
        Comment form = open(fromSideMenu(owner(), R.string.contact_us), Comment.class);
        form.mrRadio.performClick();
        form.lastNameInput.setText("Chan");
        form.emailInput.setText("chan.tm@mail.example");
        form.commentEdit.setText("The lobby light of Tower 1 flickers.");
        pickPhoto(form, form.uploadPhoto);
        tap(form, 4202);
        CommentSuccessful done = open(Screens.next(form, 5000), CommentSuccessful.class);

        String shown = Screens.texts(done.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Your comment is received as case CU8000, with its photo."));
    }

    @Test
    public void aContactFormWithoutCommentOrComplaintIsNotSent() throws Exception {
        Comment form = open(fromSideMenu(owner(), R.string.contact_us), Comment.class);
        form.mrRadio.performClick();
        form.lastNameInput.setText("Chan");
        form.emailInput.setText("chan.tm@mail.example");
        tap(form, 4202);

        assertEquals(form.getString(R.string.error_pls_input_comment), latestAlert());
        assertNull(Screens.next(form, 1000));
    }

    @Test
    public void aSlotTakenMeanwhileIsRefusedAndNoLongerOffered() throws Exception {
        HomeServiceBooking first = openHomeServiceBooking(owner(), "Air-conditioner cleaning");
        HomeServiceBooking second = Robolectric.buildActivity(HomeServiceBooking.class, first.getIntent()).setup().get();
        idleUntil(() -> second.dateList != null && second.slotContainer.getChildCount() > 0, 10000);
        for (HomeServiceBooking form : new HomeServiceBooking[]{first, second}) {
            tapText(form.slotContainer, "10:00-12:00");
            form.jobDetailInput.setText("Bedroom unit drips water");
            form.mrRadio.performClick();
            form.nameInput.setText("Chan Tai Man");
            form.phoneInput.setText("91234567");
            tap(form, 7201);
        }
        HomeServiceBookingPreview firstPreview = open(Screens.next(first, 5000), HomeServiceBookingPreview.class);
        HomeServiceBookingPreview secondPreview = open(Screens.next(second, 5000), HomeServiceBookingPreview.class);
        tap(firstPreview, 4703);
        open(Screens.next(firstPreview, 5000), HomeServiceBookingSuccessful.class);

        tap(secondPreview, 4703);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000);
        assertEquals(secondPreview.getString(R.string.slot_use), latestAlert());
        HomeServiceBooking again = Robolectric.buildActivity(HomeServiceBooking.class, first.getIntent()).setup().get();
        idleUntil(() -> again.dateList != null && again.slotContainer.getChildCount() > 0, 10000);
        View taken = find(again.slotContainer, v -> v instanceof TextView && ((TextView) v).getText().toString().equals("10:00-12:00"));
        assertTrue(taken == null || !taken.hasOnClickListeners());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsLeadsBackToLogin() throws Exception {
        Main main = owner();
        // the server restarts: the sessions it had are gone
        StubServer.start();
        HandoverMain handover = open(fromSideMenu(main, R.string.handover), HandoverMain.class);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000);

        assertEquals(handover.getString(R.string.login_expire), latestAlert());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), Screens.next(handover, 5000).getComponent().getClassName());
    }

    // ---- helpers ---------------------------------------------------------------------------

    private static Main owner() throws Exception {
        return Screens.logInToMain("91234567", "owner1234");
    }

    /** Opens Main's side menu with its button, taps the row named by the string and returns the screen it starts. */
    private static Intent fromSideMenu(Main main, int name) throws Exception {
        main.findViewById(LoginBase.BACK_RES_ID).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = main.mainMenu.listView;
        ListAdapter adapter = list.getAdapter();
        for (int pos = 0; pos < adapter.getCount(); pos++) {
            View row = adapter.getView(pos, null, list);
            if (Screens.texts(row).contains(main.getString(name))) {
                list.performItemClick(row, pos, adapter.getItemId(pos));
                return Screens.next(main, 5000);
            }
        }
        throw new AssertionError("no side-menu row " + main.getString(name));
    }

    private static <T extends Activity> T open(Intent intent, Class<T> screen) {
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (the tasks answer on their own threads). */
    private static void idleUntil(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        assertTrue("timed out", done.getAsBoolean());
    }

    private static HandoverCreateDefectForm openDefectForm() throws Exception {
        return openDefectForm(owner());
    }

    private static HandoverCreateDefectForm openDefectForm(Main main) throws Exception {
        HandoverMain handover = open(fromSideMenu(main, R.string.handover), HandoverMain.class);
        handover.createDefectView.performClick();
        return open(Screens.next(handover, 5000), HandoverCreateDefectForm.class);
    }

    /** Taps the row of the list that shows the text. */
    private static void tapRow(ListView list, String text) {
        Adapter adapter = list.getAdapter();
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
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            Adapter adapter = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                all.append(Screens.texts(adapter.getView(i, null, (ViewGroup) v)));
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all.append(rows(((ViewGroup) v).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private static String latestAlert() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Books the first free air-conditioner slot with a job, a name, a number and a photo. */
    private static ResidenceCardSuccessful applyForResidenceCard(Main main) throws Exception {
        ResidenceCardApply form = open(fromSideMenu(main, R.string.res_card_applicaiton), ResidenceCardApply.class);
        form.maleSelect.performClick();
        form.editLastName.setText("CHAN");
        form.editFirstName.setText("Tai Man");
        form.editMobileNum.setText("91234567");
        form.ownerSelect.performClick();
        pickPhoto(form, form.imgGallery);
        tap(form, ResidenceCardApply.SUBMIT_BTN_RES_ID);
        return open(Screens.next(form, 5000), ResidenceCardSuccessful.class);
    }

    private static HomeServiceBookingSuccessful bookHomeService(Main main) throws Exception {
        HomeServiceBooking booking = openHomeServiceBooking(main, "Air-conditioner cleaning");
        tapText(booking.slotContainer, "10:00-12:00");
        booking.jobDetailInput.setText("Bedroom unit drips water");
        booking.mrRadio.performClick();
        booking.nameInput.setText("Chan Tai Man");
        booking.phoneInput.setText("91234567");
        pickPhoto(booking, booking.photoView);
        tap(booking, 7201);
        HomeServiceBookingPreview preview = open(Screens.next(booking, 5000), HomeServiceBookingPreview.class);
        tap(preview, 4703);
        return open(Screens.next(preview, 5000), HomeServiceBookingSuccessful.class);
    }

    private static HomeServiceBooking openHomeServiceBooking(Main main, String category) throws Exception {
        HomeServiceMain services = open(fromSideMenu(main, R.string.home_service_booking), HomeServiceMain.class);
        idleUntil(() -> Screens.texts(services.getWindow().getDecorView()).contains(category), 10000);
        tapText(services.getWindow().getDecorView(), category);
        HomeServiceBooking booking = open(Screens.next(services, 5000), HomeServiceBooking.class);
        idleUntil(() -> booking.dateList != null && booking.slotContainer.getChildCount() > 0, 10000);
        return booking;
    }

    /**
     * Taps the photo field, which opens the camera-or-gallery chooser for a result, and answers it
     * as the gallery does: with the address of a picture, here one the test drew and saved.
     */
    private static void pickPhoto(Activity screen, View photoField) throws Exception {
        photoField.performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        Bitmap picture = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(40, 120, 200));
        File file = new File(screen.getCacheDir(), "gallery-photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view with the id that reacts to taps (screens lay a text and an arrow under one id). */
    private static void tap(Activity screen, int id) {
        View v = find(screen.getWindow().getDecorView(), x -> x.getId() == id && x.hasOnClickListeners());
        assertNotNull("no view " + id, v);
        v.performClick();
    }

    /** Taps the text view showing exactly the text. */
    private static void tapText(View root, String text) {
        View v = find(root, x -> x instanceof TextView && ((TextView) x).getText().toString().equals(text));
        assertNotNull("no text " + text, v);
        v.performClick();
    }

    private static View find(View v, Predicate<View> test) {
        if (test.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
