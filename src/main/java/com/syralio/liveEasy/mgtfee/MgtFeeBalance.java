/*
 * Shows the management fee balance of one property and, when a property id is held by
 * MyFirebaseMessagingService, follows up on it. onCreate picks the starting property id, then
 * builds a spinner of the session's property and carpark ids, a text view, and a sectioned list.
 * onResume and each spinner selection that changes propertyId start a MgtFeeTask with the session
 * id and that property id. showMgtFeeList either shows a blocking error or hands the result to
 * drawMgtFeeList. drawMgtFeeList rebuilds the list sections and then, for a stored notification
 * id, clears the stored values on a zero balance or opens MgtFeePaymentMPGS.
 */
package com.syralio.liveEasy.mgtfee;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syralio.liveEasy.MyFirebaseMessagingService;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;
import com.syralio.liveEasy.mgtfee.objet.MgtFeeBalanceJson;
import com.syralio.liveEasy.mgtfee.objet.StatementSectionUpdated;
import com.syralio.liveEasy.mgtfee.task.MgtFeeTask;

import java.util.ArrayList;
import java.util.List;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import unnamed.AppConfig;
import unnamed.Util;
import unnamed.LoginSession;
import unnamed.LiveEasyUtil;
import com.google.gson.Gson;

public class MgtFeeBalance extends LoginBase {

    public static final String TAG = "MgtFeeBalance";

    public int margin;
    public TextView txtOtherProperty;
    public String propertyId;
    public Spinner propertySpinner;
    public List<String> propertyList;

    /**
     * Set as the id of txtOtherProperty so that the recycler view can be laid out below it.
     */
    public short BTN_OTHER_RES_ID = 4180;

    public RecyclerView recyclerView;
    public SectionedRecyclerViewAdapter sectionAdapter;

    public static final int CREATE_FILE = 1;

    /**
     * Copied from LoginSession.sessionId in onCreate and sent as the first argument of every
     * MgtFeeTask this class starts.
     */
    public String s_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.mgt_fee);
        btnBackClass = Main.class;
        super.onCreate(savedInstanceState);

        // A stored notification id wins over the login session. For example, with a blank
        // notification id and session property "P1", propertyId becomes "P1"; with a stored "P2",
        // it becomes "P2".
        if (propertyId==null){
            if (Util.isBlank(MyFirebaseMessagingService.getPropertyId(context)))
                propertyId = LoginSession.propertyId;
            else if (!Util.isBlank(MyFirebaseMessagingService.getPropertyId(context)))
                propertyId = MyFirebaseMessagingService.getPropertyId(context);
        }
        System.out.println("login: " + propertyId);

        s_id = LoginSession.sessionId;

        Bitmap spinnerBgBmp = LiveEasyUtil.loadBitmap(this,
                R.drawable.mgt_property_unit_border);
        LiveEasyUtil.scaleHeightToWidth(spinnerBgBmp, LiveEasyUtil.screenWidth
                - margin * 4);

        // Spinner for more property of user
        propertyList = new ArrayList<>();
        // Order of entries is the session's own property first, then every carpark id; a null
        // source is skipped, so the spinner can end up with no items.
        if (LoginSession.propertyId != null)
            propertyList.add(LoginSession.propertyId);
        if (LoginSession.carparkList != null)
            propertyList.addAll(LoginSession.carparkList);
        propertySpinner = new Spinner(this);
        ArrayAdapter<String> propertySpinnerAdapter = new ArrayAdapter<String>(
                this, R.layout.hs_spinner_item, propertyList);
        propertySpinnerAdapter
                .setDropDownViewResource(R.layout.hs_spinner_dropdown_item);
        propertySpinner.setAdapter(propertySpinnerAdapter);
        propertySpinner.setBackground(new BitmapDrawable(getResources(),
                spinnerBgBmp));
        propertySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                System.out.println("spinner selected item: "
                        + propertySpinner.getSelectedItem() + ", position: "
                        + position);

                // Kept so the load below can be skipped when the selection resolves to the id
                // already shown.
                String previousId = propertyId;
                // While a notification id is stored, it replaces whatever item was picked, so
                // choosing another spinner entry still resolves to the notification property.
                if (Util.isBlank(MyFirebaseMessagingService.getPropertyId(context))) {
                    propertyId = (String) propertySpinner.getSelectedItem();
                    System.out.println("propertySpinner_pid: " + propertyId);
                }
                else if (!Util.isBlank(MyFirebaseMessagingService.getPropertyId(context))) {
                    propertyId = MyFirebaseMessagingService.getPropertyId(context);
                    System.out.println("Firebase_propertyId: " + propertyId);
                }

                // The id already loaded by onResume is not fetched a second time.
                if (previousId != null && previousId.equals(propertyId))
                    return;

                // Same load as in onResume, started only when the resolved id differs from the
                // previous one.
                MgtFeeTask mgtFeeTask = new MgtFeeTask(
                        MgtFeeBalance.this);
                mgtFeeTask.execute(s_id, propertyId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                System.out.println("spinner selected item: onNothingSelected");
            }
        });

        // Preselects the notification property in the spinner. The contains test runs on the ids
        // joined with no separator, and the loop then demands an exact match. For example, with
        // ids "A1" and "B2" the joined text is "A1B2", so "1B" passes the first test but selects
        // nothing.
        if (!Util.isBlank(MyFirebaseMessagingService.getPropertyId(context))){
            String joinedPropertyList = "";
            for (String property : propertyList) {
                joinedPropertyList = joinedPropertyList + property;
            }
            if (joinedPropertyList.contains(MyFirebaseMessagingService.getPropertyId(context))) {
                for (int i = 0; i < propertySpinner.getCount(); i++) {
                    if ((propertySpinner.getItemAtPosition(i).equals(MyFirebaseMessagingService.getPropertyId(context)))) {
                        // propertyId already equals this item, so the listener it triggers returns
                        // early instead of loading twice.
                        propertySpinner.setSelection(i);
                    }
                }
            }
        }

        RelativeLayout.LayoutParams propertySpinnerLayout = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - padding * 2, btnH);
        propertySpinnerLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        propertySpinnerLayout.addRule(RelativeLayout.BELOW, 1004);
        propertySpinnerLayout.topMargin = padding * 2;
        layout.addView(propertySpinner, propertySpinnerLayout);

        txtOtherProperty = LiveEasyUtil.createTextViewWithSetup(this,
                "", AppConfig.marginLarge, 0xFF0000FF, Typeface.NORMAL);
        txtOtherProperty.setGravity(Gravity.CENTER);

        txtOtherProperty.setId(BTN_OTHER_RES_ID);

        RelativeLayout.LayoutParams propertyLayoutParams = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - padding * 2, btnH);
        propertyLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Uses the same BELOW anchor and top margin as the spinner, so both views sit in the same
        // row under that anchor.
        propertyLayoutParams.addRule(RelativeLayout.BELOW, 1004);
        propertyLayoutParams.topMargin = padding * 2;
        layout.addView(txtOtherProperty, propertyLayoutParams);

        // Whole list View append
        sectionAdapter = new SectionedRecyclerViewAdapter();
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(sectionAdapter);
        RelativeLayout.LayoutParams linearViewParams = new RelativeLayout.LayoutParams(
               LiveEasyUtil.screenWidth, RelativeLayout.LayoutParams.FILL_PARENT);

        linearViewParams.topMargin = padding;
        linearViewParams.bottomMargin = padding * 2;
        // Anchors the list under txtOtherProperty, which only works because its id was set before
        // this rule was added.
        linearViewParams.addRule(RelativeLayout.BELOW, BTN_OTHER_RES_ID);
        layout.addView(recyclerView, linearViewParams);
    }//end.onCreate



    /**
     * Callers pass null for a failed load; that case stops here with an error dialog, and no
     * sections are drawn.
     */
    public void showMgtFeeList(MgtFeeBalanceJson mgtFeeBalanceJson) {
        if (mgtFeeBalanceJson == null) {
            errorAlert(context.getString(R.string.msg_internet_error));
            return;
        }

        drawMgtFeeList(mgtFeeBalanceJson);

    }

    /**
     * The dialog cannot be cancelled. Its only button returns to Main with FLAG_ACTIVITY_CLEAR_TOP
     * and finishes this activity, so the user never stays on an empty balance screen.
     */
    private void errorAlert(String errorMess) {
        AlertDialog.Builder loginErrorBuilder = new AlertDialog.Builder(context);
        AlertDialog loginErrorAlert = loginErrorBuilder.create();
        loginErrorAlert.setTitle(context.getString(R.string.error));
        loginErrorAlert.setMessage(errorMess);
        loginErrorAlert.setCancelable(false);
        loginErrorAlert.setButton(DialogInterface.BUTTON_POSITIVE, context
                .getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, Main.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        loginErrorAlert.show();
    }

    /**
     * Clears every section first, so repeated loads replace the list instead of appending to it.
     * The account section with the autopay link is always added. At most one second section
     * follows: the e-statement list if it has entries; otherwise an account summary with a
     * registration link when the site offers e-statements the user has not joined; otherwise a
     * plain summary when neither is true. A site with e-statements, a registered user and an empty
     * list gets no second section.
     */
    public void drawMgtFeeList(MgtFeeBalanceJson mgtFeeBalanceJson) {
        sectionAdapter.removeAllSections();

        StatementSectionUpdated section;

        if (mgtFeeBalanceJson != null) {

            section = new StatementSectionUpdated(
                    mgtFeeBalanceJson,
                    getString(R.string.my_account),
                    getString(R.string.autopay_setting),
                    propertyId,
                    context);

            sectionAdapter.addSection(section);

            if (mgtFeeBalanceJson.geteStmtList() != null && 0 < mgtFeeBalanceJson.geteStmtList().size()) {
                section = new StatementSectionUpdated(
                        mgtFeeBalanceJson,
                        getString(R.string.e_statement),
                        "",
                        propertyId,
                        context, true
                );
                sectionAdapter.addSection(section);

            } else {
                if (mgtFeeBalanceJson.isEStmtSite() && !mgtFeeBalanceJson.isEStatement()) {

                    section = new StatementSectionUpdated(
                            mgtFeeBalanceJson,
                            getString(R.string.ac_summary),
                            getString(R.string.estatement_registration),
                            propertyId,
                            context, true
                    );
                    sectionAdapter.addSection(section);


                } else {
                    if (!mgtFeeBalanceJson.isEStmtSite() && !mgtFeeBalanceJson.isEStatement()) {
                        section = new StatementSectionUpdated(
                                mgtFeeBalanceJson,
                                getString(R.string.ac_summary),
                                "",
                                propertyId,
                                context, true
                        );
                        sectionAdapter.addSection(section);

                    }
                }
            }
        }

        // Posts the refresh so it runs on the UI thread whichever thread called this method.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                sectionAdapter.notifyDataSetChanged();
            }

        });

        System.out.println("read123: " + MyFirebaseMessagingService.getPropertyId(context));
        // Only acts when a notification property id is stored. The balance is compared as text, so
        // only exactly "0.00" counts as settled; that branch removes "key_1" and the
        // "click_action" entry through MyFirebaseMessagingService.
        if (!Util.isBlank(MyFirebaseMessagingService.getPropertyId(context))){
            if (mgtFeeBalanceJson.getOutstandingAmount().equalsIgnoreCase("0.00")) {
                System.out.println("OutstandingAmount: " + mgtFeeBalanceJson.getOutstandingAmount());
                MyFirebaseMessagingService.removeValue(context, "key_1");
                MyFirebaseMessagingService.removeEntry(context, "click_action");
            }
            else{
                // For any other amount, the payment screen gets the amount, property id and both
                // autopay flags as extras, plus the whole balance object serialized to JSON with
                // Gson.
                Intent intent = new Intent(context, MgtFeePaymentMPGS.class);
                intent.putExtra("outstandingAmount", mgtFeeBalanceJson.getOutstandingAmount());
                intent.putExtra("propertyId", mgtFeeBalanceJson.getPropertyId());
                intent.putExtra("isSiteAutopay", mgtFeeBalanceJson.isSiteAutopay());
                intent.putExtra("isAutopay", mgtFeeBalanceJson.isAutopay());
                intent.putExtra("statementJson", new Gson().toJson(mgtFeeBalanceJson));
                context.startActivity(intent);
            }
        }
    }

    /**
     * Only detaches the adapter, so the spinner shows no entries; propertyList and propertyId keep
     * their values.
     */
    public void resetSpinner(){
        propertySpinner.setAdapter(null);
    }

    /**
     * Reloads every time the screen becomes visible, including the first start. The spinner's
     * initial selection callback skips the load when it picks the id already fetched here.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Loads whichever property id is current, as resolved in onCreate or by the latest spinner
        // selection.
        MgtFeeTask mgtFeeTask = new MgtFeeTask(
                MgtFeeBalance.this);
        mgtFeeTask.execute(s_id, propertyId);

        System.out.println("onResume: " + propertyId);
    }

    /**
     * Nothing on this screen is rebuilt when the language changes.
     */
    @Override
    public void reloadLang() {

    }
}
