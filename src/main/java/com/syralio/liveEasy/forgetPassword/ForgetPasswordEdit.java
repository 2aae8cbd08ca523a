/*
 * Builds a reset-password screen in code on top of the base activity's root layout, takes the
 * verification code passed in the starting Intent, and checks the two password fields when the
 * reset button is tapped. A valid entry is handed with the code to UpdatePasswordTask, and
 * showSuccessView later swaps the form for a confirmation panel whose button closes the activity.
 * The views, spacing, buttonHeight and verCode are fields because the click handler and
 * showSuccessView reuse them after onCreate returns. Layout relies on fixed view ids (1003, 3002,
 * 3003, 3005, 3006, 3007, 3008) that RelativeLayout rules refer to, so ids and rules must be
 * changed together.
 */
package com.syralio.liveEasy.forgetPassword;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.Base;
import com.syralio.widget.ClearableEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;
import unnamed.UpdatePasswordTask;
import unnamed.Util;

public class ForgetPasswordEdit extends Base {
    // Text that instructs the user to enter the new password.
    public TextView newPasswordText;
    // Edit text for new password.
    public ClearableEditText newPasswordInput;
    // Edit text for confirming new password.
    public ClearableEditText confirmPasswordInput;
    // Text showing the format of a password.
    public TextView formatHint;
    // Button for resetting password.
    public TextView resetButton;
    // Content layout.
    public RelativeLayout contentLayout;
    // Scroll view.
    public ScrollView scrollView;

    // Space between each element.
    public int spacing;
    // Button height.
    public int buttonHeight;

    // Verification code.
    public String verCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These three base-class settings are assigned before super.onCreate; rightLogo and
        // rootLayout are only touched after that call.
        showLoginBackground = false;
        titleText = (String) this.getText(R.string.forget_password);
        btnBackClass = null;
        super.onCreate(savedInstanceState);
        // Hidden here and set to GONE further down; GONE also frees the space it would take in the
        // layout.
        rightLogo.setVisibility(View.INVISIBLE);

        // Calculate each element's size.
        spacing = getIntPixel(5);
        // spacing is the unit for most paddings and margins below, which are small multiples of
        // it.
        buttonHeight = getIntPixel(40);

        // Get the verCode.
        final Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, which the blank check below also
        // catches.
        verCode = intent.getStringExtra("verCode");

        // Without a verification code the password cannot be reset: show an error and close.
        if (Util.isBlank(verCode)) {
            // The dialog cannot be dismissed by tapping outside or pressing back, so the activity
            // closes only through the OK button; onCreate keeps building the form behind it
            // meanwhile.
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setCancelable(false);
            alertDialog.setMessage(getString(R.string.msg_internet_error));
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getText(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    finish();
                    return;
                }
            });
            alertDialog.show();
        }

        // Split spaces representing the content layout's padding.
        int leftRightPadding = spacing * 3;
        // With spacing of 5 px, the content gets 15 px at the sides, 30 px at the top and 20 px at
        // the bottom.
        int topPadding = spacing * 6;
        int bottomPadding = spacing * 4;

        // Use the password icon's scaled height to size the input fields.
        Bitmap eyeBitmap = Util.decodeRawResource(this, R.drawable.ico_password);
        // Only the size of the icon is used, never its image: its width is scaled with
        // widthTo640Px and its height follows from that, giving the base height for both input
        // fields.
        int eyeHeight = LiveEasyUtil.scaleHeightToWidth(eyeBitmap, LiveEasyUtil.widthTo640Px(eyeBitmap.getWidth()));

        // Left padding of the inputs is spacing * 4 + paddingOffset, i.e. spacing * 2; with
        // spacing 5 that is 20 - 10 = 10 px.
        int paddingOffset = -spacing * 2;
        int topMargin = getIntPixel(5) * 2;
        // topMargin is twice getIntPixel(5), so each input is the icon height plus 2 * spacing
        // tall.
        int editHeight = eyeHeight + topMargin;

        rightLogo.setVisibility(View.GONE);

        // Initialize and add the content layout.
        contentLayout = new RelativeLayout(this);
        contentLayout.setPadding(leftRightPadding, topPadding, leftRightPadding, bottomPadding);
        LayoutParams scrollViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Wrap the content layout in a ScrollView so inputs beyond the display area can be reached.
        scrollView = new ScrollView(this);
        scrollView.addView(contentLayout, scrollViewParams);
        // Below view 1003 and above the reset button.
        RelativeLayout.LayoutParams scrollViewParams2 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - spacing * 2, LayoutParams.MATCH_PARENT);
        scrollViewParams2.addRule(RelativeLayout.BELOW, 1003);
        // Id 3006 is the reset button, which is added to rootLayout only later; RelativeLayout
        // resolves these rules at layout time, so the order of addView calls does not matter.
        scrollViewParams2.addRule(RelativeLayout.ABOVE, 3006);
        scrollViewParams2.leftMargin = scrollViewParams2.bottomMargin = spacing;
        rootLayout.addView(scrollView, scrollViewParams2);


        // Create text that asks the user to enter the password.
        TextView label = LiveEasyUtil.createTextViewWithSetup(ForgetPasswordEdit.this.context, this.getString(R.string.enter_new_pw_desc), AppConfig.fontSizeMediumLarge, 0xff5c5343, Typeface.NORMAL);
        label.setGravity(Gravity.CENTER_VERTICAL);
        // A generated id is needed because the "New password" text is placed below this label by
        // id.
        label.setId(View.generateViewId());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentLayout.addView(label, layoutParams);

        // Add new password input.
        // Create text that instructs the user to enter the new password.
        newPasswordText = LiveEasyUtil.createTextViewWithSetup(ForgetPasswordEdit.this.context, this.getString(R.string.new_password), AppConfig.fontSizeMediumLarge, 0xff5c5343, Typeface.NORMAL);
        // Id 3002 is what the password input's BELOW rule points to.
        layoutParams = UiHelper.setIdAndCreateParams(newPasswordText, 3002, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, label.getId());
        layoutParams.topMargin = topPadding;
        contentLayout.addView(newPasswordText, layoutParams);

        // Add the edit text for entering new password.
        newPasswordInput = new ClearableEditText(ForgetPasswordEdit.this);
        newPasswordInput.setTextSize(AppConfig.fontSizeMediumLarge);
        newPasswordInput.setTextColor(Color.GRAY);
        newPasswordInput.setTypeface(null, Typeface.NORMAL);
        // Id 3003 is read back through getId() to place the confirmation field below this one.
        newPasswordInput.setId(3003);
        newPasswordInput.setBackgroundColor(Color.WHITE);
        newPasswordInput.setTypeface(null, Typeface.NORMAL);
        newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT);
        newPasswordInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        newPasswordInput.setPadding(spacing * 4 + paddingOffset, 0, spacing * 2, 0);
        newPasswordInput.setBackgroundResource(R.drawable.round_border);
        // This second setInputType call is the one in effect, so the field masks what is typed.
        newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPasswordInput.setHintTextColor(0xffcccccc);
        newPasswordInput.setHint(this.getString(R.string.enter_your_password));
        // NEXT moves focus from here to the next field, while the confirmation field uses DONE to
        // close input.
        newPasswordInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, editHeight);
        layoutParams.addRule(RelativeLayout.BELOW, 3002);
        layoutParams.topMargin = spacing;
        contentLayout.addView(newPasswordInput, layoutParams);

        // Add the edit text for confirming new password.
        confirmPasswordInput = new ClearableEditText(ForgetPasswordEdit.this);
        confirmPasswordInput.setTextSize(AppConfig.fontSizeMediumLarge);
        confirmPasswordInput.setTextColor(Color.GRAY);
        confirmPasswordInput.setTypeface(null, Typeface.NORMAL);
        // Id 3005 anchors the format hint below this field.
        confirmPasswordInput.setId(3005);
        confirmPasswordInput.setBackgroundColor(Color.WHITE);
        confirmPasswordInput.setTypeface(null, Typeface.NORMAL);
        confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT);
        confirmPasswordInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        confirmPasswordInput.setPadding(spacing * 4 + paddingOffset, 0, spacing * 2, 0);
        confirmPasswordInput.setBackgroundResource(R.drawable.round_border);
        confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmPasswordInput.setHintTextColor(0xffcccccc);
        confirmPasswordInput.setHint(this.getString(R.string.confirm_your_password));
        confirmPasswordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, editHeight);
        layoutParams.addRule(RelativeLayout.BELOW, newPasswordInput.getId());
        layoutParams.topMargin = spacing;
        contentLayout.addView(confirmPasswordInput, layoutParams);

        // Add the description for the password format used.
        formatHint = LiveEasyUtil.createTextViewWithSetup(this, this.getString(R.string.msg_8_20_characters), AppConfig.fontSizeMediumLarge, 0xff950101, Typeface.NORMAL);
        // Id 3008 is given to the hint; no rule in this code refers to it.
        layoutParams = UiHelper.setIdAndCreateParams(formatHint, 3008, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, confirmPasswordInput.getId());
        layoutParams.topMargin = spacing * 5;
        contentLayout.addView(formatHint, layoutParams);


        resetButton = LiveEasyUtil.createTextViewWithSetup(this, this.getString(R.string.reset_password), AppConfig.marginLarge, Color.WHITE, Typeface.BOLD);
        resetButton.setGravity(Gravity.CENTER);
        resetButton.setBackgroundColor(0xff358cc5);
        // Same id that the scroll view's ABOVE rule uses, so the form always ends just above this
        // button.
        resetButton.setId(3006);
        resetButton.setPadding(0, 0, 0, 0);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset error fields and error message at start.
                LiveEasyUtil.setErrorBorder(newPasswordInput, scrollView, false);
                LiveEasyUtil.setErrorBorder(confirmPasswordInput, scrollView, false);

                // Check whether the password is valid, using regular expressions. On error, remember the input (and scroll view) to mark.
                boolean errorFlag = true;
                EditText errorInput = null;
                ScrollView errorScrollView = null;
                if (UiHelper.isBlank(newPasswordInput)) {
                    String errorMsg = getString(R.string.please_input_password);
                    alertWithNoTitle(errorMsg);
                    errorInput = newPasswordInput;
                    errorFlag = false;
                } else if (UiHelper.isBlank(confirmPasswordInput)) {
                    String errorMsg = getString(R.string.enter_confirm_password);
                    alertWithNoTitle(errorMsg);
                    errorInput = confirmPasswordInput;
                    errorFlag = false;
                } else {
                    // Compares the confirmation field's text to the new password's text; on
                    // mismatch the new password field, not the confirmation, is marked.
                    boolean passwordsMatch = UiHelper.textEquals(confirmPasswordInput, ForgetPasswordEdit.this.newPasswordInput.getText().toString());
                    if (!passwordsMatch) {
                        String errorMsg = getString(R.string.please_confirm_password_correct);
                        alertWithNoTitle(errorMsg);
                        errorInput = newPasswordInput;
                        errorFlag = false;
                    } else if (ForgetPasswordEdit.this.newPasswordInput.getText().toString().length() < 8 || ForgetPasswordEdit.this.newPasswordInput.getText().toString().length() > 20) {
                        String errorMsg = getString(R.string.enter_correct_password_format);
                        alertWithNoTitle(errorMsg);
                        errorInput = newPasswordInput;
                        errorFlag = false;
                    } else {
                        // Without UNICODE_CHARACTER_CLASS, \d matches only ASCII 0-9, and the
                        // class matches only ASCII letters, so accented letters or full-width
                        // digits are rejected too.
                        Pattern digitPattern = Pattern.compile("\\d{1}"); // Matching digits.
                        Pattern letterPattern = Pattern.compile("[a-zA-Z]{1}"); // Match english letters.
                        // Every character must be a letter or a digit: "abcd1234" passes,
                        // "abcd_1234" stops at '_' and raises the format alert.
                        for (char s : ForgetPasswordEdit.this.newPasswordInput.getText().toString().toCharArray()) {
                            Matcher digitMatcher = digitPattern.matcher(String.valueOf(s));
                            Matcher letterMatcher = letterPattern.matcher(String.valueOf(s));
                            if (!digitMatcher.matches() && !letterMatcher.matches()) {
                                String errorMsg = getString(R.string.enter_correct_password_format);
                                alertWithNoTitle(errorMsg);
                                errorInput = newPasswordInput;
                                // Only this branch passes the scroll view on to setErrorBorder;
                                // every other failure passes null.
                                errorScrollView = scrollView;
                                errorFlag = false;
                                break;
                            }
                        }
                    }
                }
                // If Error, prompt warnings.
                if (!errorFlag) {
                    // errorInput is always set whenever errorFlag is false, since each failing
                    // branch assigns it.
                    LiveEasyUtil.setErrorBorder(errorInput, errorScrollView, true);
                } else {
                    // Start the task that resets the password.
                    String[] parameters = new String[2];
                    // UpdatePasswordTask gets the activity plus an array holding verCode at index
                    // 0 and the new password at index 1; the order must match what the task reads.
                    parameters[0] = verCode;
                    parameters[1] = ForgetPasswordEdit.this.newPasswordInput.getText().toString();
                    UpdatePasswordTask mTask = new UpdatePasswordTask(ForgetPasswordEdit.this);
                    mTask.execute(parameters);
                }
            }
        });
        // The button is 8 * spacing narrower than the screen and centred; with a 720 px screen and
        // spacing 5 it is 680 px wide, 20 px above the bottom edge.
        layoutParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - spacing * 8, buttonHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.leftMargin = spacing * 4;
        layoutParams.bottomMargin = spacing * 4;
        rootLayout.addView(resetButton, layoutParams);

        // Set the listeners that if the users touch outside the input fields, the keyboard will disappear.
        rootLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager keyboard = (InputMethodManager)
                        ForgetPasswordEdit.getRootContext(ForgetPasswordEdit.this).getSystemService(INPUT_METHOD_SERVICE);
                if (keyboard.isAcceptingText()) {
                    if (((Activity) context).getWindow().getCurrentFocus() != null) {
                        UiHelper.hideKeyboard((Activity) context, keyboard, 0);
                    }
                }
                // Returning false leaves the touch unconsumed, so normal handling such as focus
                // changes still runs.
                return false;
            }

        });

        // The same keyboard handling is repeated for the content layout, which covers the root
        // layout in the form area.
        contentLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager keyboard = (InputMethodManager)
                        ForgetPasswordEdit.getLayoutContext(ForgetPasswordEdit.this).getSystemService(INPUT_METHOD_SERVICE);
                if (keyboard.isAcceptingText()) {
                    if (((Activity) context).getWindow().getCurrentFocus() != null) {
                        UiHelper.hideKeyboard((Activity) context, keyboard, 0);
                    }
                }
                return false;
            }

        });

        // And again for the scroll view; its listener also returns false, so scrolling keeps
        // working.
        scrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager keyboard = (InputMethodManager)
                        ForgetPasswordEdit.getScrollContext(ForgetPasswordEdit.this).getSystemService(INPUT_METHOD_SERVICE);
                if (keyboard.isAcceptingText()) {
                    if (((Activity) context).getWindow().getCurrentFocus() != null) {
                        UiHelper.hideKeyboard((Activity) context, keyboard, 0);
                    }
                }
                return false;
            }

        });
    }

    /**
     * The three static getters all return the same context field; each touch listener uses one of
     * them to reach the input method service.
     */
    public static Context getRootContext(ForgetPasswordEdit activity) {
        return activity.context;
    }

    public static Context getLayoutContext(ForgetPasswordEdit activity) {
        return activity.context;
    }

    public static Context getScrollContext(ForgetPasswordEdit activity) {
        return activity.context;
    }

    /**
     * Consumes the back key; volume keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                // For other keys the base handling runs but its result is dropped, and true is
                // reported regardless.
                super.onKeyDown(keyCode, event);
                break;
        }
        // Reached only from the default case, since the volume and back cases return directly.
        return true;
    }

    @Override
    public void reloadLang() {

    }

    /**
     * Turns the screen into a success panel: the form fields are cleared from the content layout,
     * the reset button is taken out of the root layout, and a white container with an image, two
     * lines of text and a close button takes their place.
     */
    public void showSuccessView() {
        contentLayout.removeAllViews();
        // Removing the reset button first frees id 3006 in rootLayout for the close button added
        // below.
        rootLayout.removeView(resetButton);

        Bitmap bitmap = Util.decodeRawResource(this, R.drawable.img_successful);
        // The image is sized like the password icon in onCreate: its width is scaled with
        // widthTo640Px and its height follows from that width.
        int width = LiveEasyUtil.widthTo640Px(bitmap.getWidth());
        int bitmapHeight = LiveEasyUtil.scaleHeightToWidth(bitmap, width);
        RelativeLayout successContainer = new RelativeLayout(this);
        successContainer.setBackgroundColor(0xffffffff);
        successContainer.setPadding(spacing * 2, spacing * 3, spacing * 2, spacing * 3);
        // The container fills the area below view 1003 and is added after the scroll view, so it
        // is drawn over the now-empty form.
        LayoutParams layoutParams = UiHelper.createParamsWithRule(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, RelativeLayout.BELOW, 1003);
        layoutParams.topMargin = spacing;
        layoutParams.bottomMargin= spacing;
        layoutParams.leftMargin = spacing;
        rootLayout.addView(successContainer, layoutParams);

        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        // Id 3007 is what the description text uses to sit above the image.
        imageView.setId(3007);
        layoutParams = new RelativeLayout.LayoutParams(width, bitmapHeight);
        // The image is centred in the container, and its top margin pushes it a little lower.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.topMargin = spacing * 6;
        successContainer.addView(imageView, layoutParams);

        TextView descText = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.your_password_has_been_reset), AppConfig.fontSizeMediumLarge, 0xff717174, Typeface.NORMAL);
        descText.setId(View.generateViewId());
        descText.setGravity(Gravity.CENTER_HORIZONTAL);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The description sits directly above the centred image, and the success heading is
        // stacked above the description in turn, so all three stay grouped around the centre.
        layoutParams.addRule(RelativeLayout.ABOVE, 3007);
        layoutParams.topMargin = spacing * 2;
        successContainer.addView(descText, layoutParams);

        TextView successText = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.successful), AppConfig.fontSizeXLarge, 0xff717174, Typeface.NORMAL);
        successText.setId(View.generateViewId());
        successText.setGravity(Gravity.CENTER_HORIZONTAL);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Placed above the description by its generated id, with bottomMargin keeping a gap
        // between the two texts.
        layoutParams.addRule(RelativeLayout.ABOVE, descText.getId());
        layoutParams.bottomMargin = spacing * 2;
        successContainer.addView(successText, layoutParams);


        TextView closeButton = LiveEasyUtil.createTextViewWithSetup(this, this.getString(R.string.go_to_login), AppConfig.marginLarge, Color.WHITE, Typeface.BOLD);
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setBackgroundColor(0xff358cc5);
        // Reuses id 3006, which no longer points to the reset button now that it has been removed.
        closeButton.setId(3006);
        closeButton.setPadding(0, 0, 0, 0);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only finishes this activity; whatever screen is below it in the back
                // stack is shown next.
                finish();
            }
        });
        // Same size and position as the reset button it replaces, so the bottom button stays in
        // the same place.
        layoutParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - spacing * 8, buttonHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.leftMargin = spacing * 4;
        layoutParams.bottomMargin = spacing * 4;
        rootLayout.addView(closeButton, layoutParams);
    }
}
