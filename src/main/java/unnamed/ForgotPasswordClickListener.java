/*
 * Click handler for the forgot-password screen. It checks the mobile number against the selected
 * area code, then either starts a password reset or marks the input as invalid.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.syralio.liveEasy.forgetPassword.ForgetPassword;

public class ForgotPasswordClickListener implements View.OnClickListener {
    public final TextView errorView;
    public final ForgetPassword passwordScreen;

    public ForgotPasswordClickListener(ForgetPassword passwordScreen, TextView errorView) {
        this.passwordScreen = passwordScreen;
        this.errorView = errorView;

    }

    @Override
    public void onClick(View v) {
        // Both error indicators are reset first, so a retry after a failed attempt starts clean.
        errorView.setVisibility(View.INVISIBLE);
        LiveEasyUtil.setErrorBorder(ForgetPassword.mobileInput, passwordScreen.scrollView, false);
        //mobile input box
         if (!UiHelper.isBlank(ForgetPassword.mobileInput)&&Util.isValidPhoneNumber(ForgetPassword.mobileInput.getText().toString(), passwordScreen.areaCodeSpinner.getSelectedItem().toString().replace("+", ""))) {
             // The '+' is stripped from the spinner item, so "+44" is passed as "44", the same
             // form used for validation.
             String areaCode = passwordScreen.areaCodeSpinner.getSelectedItem().toString().replace("+", "");
             final String mobileNo = ForgetPassword.mobileInput.getText().toString();
             passwordScreen.resetPassword(areaCode,mobileNo);
        } else {
            LiveEasyUtil.setErrorBorder(ForgetPassword.mobileInput, passwordScreen.scrollView,true);
            errorView.setVisibility(View.VISIBLE);
        }
    }
}
