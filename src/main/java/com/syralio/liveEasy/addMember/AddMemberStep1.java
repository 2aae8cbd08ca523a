/*
 * Builds the first step of adding a member account, with a layout that depends on
 * LoginSession.isClub: non-club sessions get a banner and an add-new-member button, club sessions
 * get a description, a member spinner and a Next button. Both layouts share a grey reminder box
 * pinned to the bottom. onCreate builds these fixed views, then starts ActiveMemberListTask with
 * the session id. updateMemberList takes a member list and quota, puts eligible members in the
 * spinner and shows the rest as cards in a RecyclerView. It appends to the spinnerItems list that
 * onCreate creates, so onCreate must have run first.
 */
package com.syralio.liveEasy.addMember;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActiveMemberListTask;
import unnamed.AddNewMemberClickListener;
import unnamed.AddMemberNextClickListener;
import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.MemberAdapter;
import unnamed.MemberCardData;
import unnamed.MemberObject;
import unnamed.MemberSelectListener;
import unnamed.UiHelper;
import unnamed.Util;

@SuppressLint("ResourceType")
public class AddMemberStep1 extends LoginBase {
    /**
     * Replaced by a new RecyclerView, and that view added to the layout, on every updateMemberList
     * call.
     */
    public RecyclerView recyclerView;
    /**
     * Holds card data only for members that were not put in the spinner.
     */
    public MemberAdapter memberAdapter;
    /**
     * Unselected radio image decoded in onCreate; its size feeds the 3/2-scaled radio dimensions
     * there.
     */
    public Bitmap radioBitmap;
    /**
     * Pixel values set in onCreate from getIntPixel(10) and getIntPixel(50); most widths and
     * offsets here are multiples of margin, e.g. full-width boxes use screenWidth - 2 * margin.
     */
    public int margin, buttonHeight;
    /**
     * Created only in the club branch of onCreate, so it stays null for normal accounts.
     */
    public Spinner memberSpinner;
    /**
     * After one updateMemberList call, members.get(i) matches spinnerItems.get(i + 1), because
     * index 0 holds the select prompt.
     */
    public ArrayList<MemberObject> members;   // members that do not yet have a live easy account
    /**
     * Backing list of spinnerAdapter: the prompt at index 0, then full names in the same order as
     * members.
     */
    public List<String> spinnerItems;
    /**
     * Null for normal accounts, which is why updateMemberList checks it before notifying.
     */
    public ArrayAdapter<String> spinnerAdapter; // spinner adapter for dropdown list
    public TextView quotaText;
    public String selectedMemberId;
    /**
     * Left empty, so the inherited hook does nothing on this screen.
     */
    @Override
    public void reloadLang() {
    }

    // fill the spinner and the member card list with the received members
    public void updateMemberList(ArrayList memberList, int quota){

        // update the quota text only if the text view is available
        if (!Util.isEmptyTextView(quotaText)) {
            // Uses String.replace rather than String.format, so every literal "%s" in the resource
            // becomes the quota; with quota 3 each "%s" reads "3", then the result is parsed as
            // HTML.
            quotaText.setText(LiveEasyUtil.fromHtml(getString(R.string.quota_desc ).replace("%s",String.valueOf(quota))));
        }

        // init members
        members = new ArrayList<>();
        // Members that fail the spinner test below; these become the cards in the list.
        ArrayList<MemberObject> filteredList = new ArrayList<>();
        // The list is raw, so each item is cast; an element that is not a MemberObject throws
        // ClassCastException here.
        for(Object item : memberList){
            MemberObject memberObject = (MemberObject) item;
            // Both parts must hold: a member with a blank mobile and status "0" goes to the
            // spinner, while a non-blank mobile or status "1" sends it to the cards. The equals
            // call is on liveEasyStatus, so a null status throws.
            if (Util.isBlank(memberObject.mobile) && !memberObject.liveEasyStatus.equals("1")) {
                members.add(memberObject);
                // Names are appended, never cleared, so the prompt at index 0 is kept.
                spinnerItems.add(memberObject.getFullName());
            } else
                filteredList.add(memberObject);
        }

        // notify spinner list changed
        if (spinnerAdapter!=null)
            spinnerAdapter.notifyDataSetChanged();

        // create adaptor
        memberAdapter = new MemberAdapter();
        MemberCardData memberCardData = new MemberCardData(filteredList , this.context);
        memberAdapter.setCardData(memberCardData);

        // create recycler view
        recyclerView = new RecyclerView(this.context);
        // A vertical list, one card per filtered member.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        recyclerView.setAdapter(memberAdapter);
        // MATCH_PARENT height is bounded by the BELOW and ABOVE rules, so the list fills the space
        // between the button and the bottom reminder box.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - margin * 2, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Both branches of onCreate give their button the id btn_add_member, so this rule places
        // the list under whichever button exists.
        relativeParams.addRule(RelativeLayout.BELOW, R.id.btn_add_member);
        // reminder_tv is the grey box pinned to the bottom in onCreate.
        relativeParams.addRule(RelativeLayout.ABOVE, R.id.reminder_tv);
        relativeParams.topMargin = margin * 2;
        relativeParams.bottomMargin = margin;

        // adding the recyclerView to the layout
        layout.addView(recyclerView, relativeParams);
    }

    /**
     * isLogin, isMain, titleStr and btnBackClass are base-class fields; they are already set when
     * super.onCreate runs, and Back leads to Main.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.add_member_account);
        btnBackClass = Main.class;
        super.onCreate(savedInstanceState);
        // txtUnit and imgUnit come from the base layout and are hidden on this screen.
        txtUnit.setVisibility(View.GONE);
        imgUnit.setVisibility(View.GONE);

        // init radio button first, get width and height
        radioBitmap = Util.decodeRawResource(this, R.drawable.radio_btn_1);
        Bitmap radioBitmapSelected = Util.decodeRawResource(this, R.drawable.radio_btn_2);
        // Multiply then divide in int arithmetic, so a scaled height of 21 gives 21 * 3 / 2 = 31,
        // truncated.
        int radioBtnHeight = LiveEasyUtil.heightToPx(radioBitmap.getHeight())* 3/2;
        int radioBtnWidth = LiveEasyUtil.widthTo640Px(radioBitmap.getWidth())* 3/2;
        margin = getIntPixel(10);
        buttonHeight = getIntPixel(50);

        // add reminder
        Bitmap remarkBitmap = LiveEasyUtil.loadBitmap(this, R.drawable.ico_remark);
        // The icon height follows the scaled width so the bitmap keeps its aspect ratio.
        int remarkWidth = LiveEasyUtil.widthToPx(remarkBitmap.getWidth());
        int remarkHeight = LiveEasyUtil.scaleHeightToWidth(remarkBitmap, remarkWidth);
        // Fill and 2px stroke are the same opaque grey, so the 25px rounded box shows no separate
        // border.
        GradientDrawable orangeRound = new GradientDrawable();
        orangeRound.setColor(0xfff1f1f1);
        orangeRound.setCornerRadius(25f);
        orangeRound.setStroke(2, 0xfff1f1f1);
        RelativeLayout reminderLayout = new RelativeLayout(this.context);
        reminderLayout.setBackground(orangeRound);
        // The id the RecyclerView's ABOVE rule refers to.
        reminderLayout.setId(R.id.reminder_tv);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - margin * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeParams.bottomMargin = margin;
        layout.addView(reminderLayout, relativeParams);

        // add reminder text
        TextView reminderTxt = LiveEasyUtil.createTextViewWithSetup(this.context, getString(R.string.add_member_reminder), AppConfig.fontSizeLarge, 0xff5c5343, Typeface.NORMAL);
        reminderTxt.setGravity(Gravity.LEFT);
        // Left padding of margin * 2 + remarkWidth leaves room for the icon placed at the left
        // edge with leftMargin margin.
        reminderTxt.setPadding(margin * 2 + remarkWidth, margin, margin * 2, 2 * margin);
        RelativeLayout.LayoutParams reminderParams = UiHelper.createParamsWithTwoRules
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
                        , RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.CENTER_VERTICAL,
                        R.id.reminder_tv);
        // Adds right alignment on top of the two rules the helper sets.
        reminderParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        reminderLayout.addView(reminderTxt, reminderParams);

        // add icon
        ImageView remarkIcon = new ImageView(this);
        remarkIcon.setBackground(new BitmapDrawable(getResources(), remarkBitmap));
        relativeParams = new RelativeLayout.LayoutParams(remarkWidth, remarkHeight);
        relativeParams.leftMargin = margin;
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        reminderLayout.addView(remarkIcon, relativeParams);

        // init values
        spinnerItems = new ArrayList<>();
        // Index 0 of the spinner is this prompt, not a member.
        spinnerItems.add(getString(R.string.select_a_member));

        // for normal account
        if (!LoginSession.isClub) {
            Bitmap bannerBitmap = LiveEasyUtil.loadBitmap(this,
                    R.drawable.add_member_banner);
            int bannerWidth = LiveEasyUtil.screenWidth;
            // Full screen width, with height scaled to keep the banner's proportions.
            int bannerHeight = LiveEasyUtil.scaleHeightToWidth(bannerBitmap, bannerWidth);
            ImageView banner = new ImageView(this);
            banner.setBackground(new BitmapDrawable(getResources(), bannerBitmap));
            banner.setId(R.id.add_member_banner);
            relativeParams = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
            relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // divider_line is not created here; the banner sits under that existing view.
            relativeParams.addRule(RelativeLayout.BELOW, R.id.divider_line);
            layout.addView(banner, relativeParams);

            // create button
            TextView btnAddMember = LiveEasyUtil.createTextViewWithSetup(this,
                    getString(R.string.add_member_account), AppConfig.iconSizeLarge, Color.WHITE, Typeface.BOLD);
            // Shares its id with the Next button in the club branch, so the RecyclerView rules
            // work in both layouts.
            btnAddMember.setId(R.id.btn_add_member);
            btnAddMember.setGravity(Gravity.CENTER);
            btnAddMember.setBackgroundColor(0xff358cc5);
            btnAddMember.setOnClickListener(new AddNewMemberClickListener(this));

            relativeParams
                    = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth
                    - margin * 4, buttonHeight);
            relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            relativeParams.addRule(RelativeLayout.BELOW, R.id.add_member_banner);
            relativeParams.topMargin = margin * 2;
            layout.addView(btnAddMember, relativeParams);
        } else {
            // add reminder
            remarkBitmap = LiveEasyUtil.loadBitmap(this, R.drawable.ico_remark);
            remarkWidth = LiveEasyUtil.widthToPx(remarkBitmap.getWidth());
            remarkHeight = LiveEasyUtil.scaleHeightToWidth(remarkBitmap, remarkWidth);
            orangeRound = new GradientDrawable();
            orangeRound.setColor(0xfff1f1f1);
            orangeRound.setCornerRadius(25f);
            orangeRound.setStroke(2, 0xfff1f1f1);
            reminderLayout = new RelativeLayout(this.context);
            reminderLayout.setBackground(orangeRound);
            reminderLayout.setId(R.id.will_be_created_tv);
            relativeParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - margin * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
            relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            relativeParams.addRule(RelativeLayout.BELOW, R.id.top_menu_panel);
            relativeParams.topMargin = margin;
            layout.addView(reminderLayout, relativeParams);

            // add reminder text
            reminderTxt = LiveEasyUtil.createTextViewWithSetup(this.context, getString(R.string.clubhouse_apply_card_desc), AppConfig.fontSizeMediumLarge, 0xff5c5343, Typeface.NORMAL);
            reminderTxt.setGravity(Gravity.CENTER_VERTICAL);
            // Right padding of margin * 5 + remarkWidth keeps the text clear of the icon aligned
            // to the right edge.
            reminderTxt.setPadding(margin * 2, margin, margin * 5  + remarkWidth, margin);
            relativeParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - margin * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
            relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            reminderLayout.addView(reminderTxt, relativeParams);

            // add icon
            remarkIcon = new ImageView(this);
            remarkIcon.setBackground(new BitmapDrawable(getResources(), remarkBitmap));
            relativeParams = new RelativeLayout.LayoutParams(remarkWidth, remarkHeight);
            relativeParams.rightMargin = margin;
            // CENTER_VERTICAL is a boolean rule in RelativeLayout, so the id passed here only acts
            // as a non-zero true value.
            relativeParams.addRule(RelativeLayout.CENTER_VERTICAL, R.id.will_be_created_tv);
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            reminderLayout.addView(remarkIcon, relativeParams);

            // create text view "show member list "
            TextView memberListDescTxt = LiveEasyUtil.createTextViewWithSetup(this.context, getString(R.string.show_member_list_desc), AppConfig.iconSizeLarge, 0xff950101, Typeface.NORMAL);
            memberListDescTxt.setId(R.id.member_desc_txt);
            RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - margin * 4, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textViewParams.addRule(RelativeLayout.BELOW, R.id.will_be_created_tv);
            textViewParams.topMargin = margin;
            layout.addView(memberListDescTxt, textViewParams);

            // create spinner
            Bitmap spinnerBitmap = LiveEasyUtil.loadBitmap(this, R.drawable.selectbox_1);
            // Same width as the buttons; height scaled from the select-box bitmap.
            int spinnerWidth = LiveEasyUtil.screenWidth - margin * 4;
            int spinnerHeight = LiveEasyUtil.scaleHeightToWidth(spinnerBitmap, spinnerWidth);
            memberSpinner = new Spinner(this);
            memberSpinner.setBackground(new BitmapDrawable(getResources(), spinnerBitmap));
            // Create an ArrayAdapter using the member name list and layout
            spinnerAdapter = new ArrayAdapter<>(this,
                    R.layout.hs_spinner_item, spinnerItems);
            spinnerAdapter.setDropDownViewResource(R.layout.hs_spinner_dropdown_item);
            memberSpinner.setAdapter(spinnerAdapter);
            memberSpinner.setPadding(5, 0, 0, 0);
            memberSpinner.setId(R.id.spinner_members);
            // The listener gets this activity, with its members, spinnerItems and selectedMemberId
            // fields.
            memberSpinner.setOnItemSelectedListener(new MemberSelectListener(this));

            textViewParams
                    = new RelativeLayout.LayoutParams(spinnerWidth, spinnerHeight);
            textViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textViewParams.addRule(RelativeLayout.BELOW, R.id.member_desc_txt);
            textViewParams.topMargin = margin * 2;
            layout.addView(memberSpinner, textViewParams);

            // create button
            TextView btnNext = LiveEasyUtil.createTextViewWithSetup(this,
                    getString(R.string.next), AppConfig.iconSizeLarge, Color.WHITE, Typeface.BOLD);
            // Same id as the normal-account button; see the RecyclerView's BELOW rule.
            btnNext.setId(R.id.btn_add_member);
            btnNext.setGravity(Gravity.CENTER);
            btnNext.setBackgroundColor(0xff358cc5);
            btnNext.setOnClickListener(new AddMemberNextClickListener(this));

            relativeParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - margin * 4, buttonHeight);
            relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Stacks the button under the spinner, which is under the description, under the top
            // box.
            relativeParams.addRule(RelativeLayout.BELOW, R.id.spinner_members);
            relativeParams.topMargin = margin * 3;
            layout.addView(btnNext, relativeParams);
        }

        // get member status
        String sessionId = LoginSession.sessionId;

        // get the active list
        ActiveMemberListTask activeMemberListTask = new ActiveMemberListTask(this);
        // Started after every fixed view exists; THREAD_POOL_EXECUTOR lets it run in parallel
        // instead of waiting behind other AsyncTasks on the default serial executor.
        activeMemberListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{sessionId});
    }

    // gives other classes access to the activity's context
    public static Context getContextOf(AddMemberStep1 step) {
        // Returns the context field inherited from LoginBase for the given step.
        return step.context;
    }
}
