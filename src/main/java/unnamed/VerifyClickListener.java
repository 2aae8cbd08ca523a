/*
 * Handles the verify click on the ForgetPassword screen. It hides both error views and clears both
 * error borders, then checks the static code input before the mobile input. The first blank field
 * gets an error border and its error view is shown; when both fields are filled, the entered code
 * goes to the screen's sendSmsCode.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.forgetPassword.ForgetPassword;

public class VerifyClickListener implements View.OnClickListener {
    public final ForgetPassword screen;
    public final TextView errorView;

    @Override
    public void onClick(View view) {
        // Resetting first clears errors left from an earlier click, since each branch below turns
        // on only the error it needs.
        this.screen.codeErrorView.setVisibility(View.INVISIBLE);
        this.errorView.setVisibility(View.INVISIBLE);
        LiveEasyUtil.setErrorBorder(ForgetPassword.mobileInput, this.screen.scrollView, false);
        LiveEasyUtil.setErrorBorder(ForgetPassword.codeInput, this.screen.scrollView, false);
        TextView error;

        // The code is tested first, so with both fields blank only the code error appears.
        if (UiHelper.isBlank(ForgetPassword.codeInput)) {
            LiveEasyUtil.setErrorBorder(ForgetPassword.codeInput, this.screen.scrollView, true);
            this.screen.codeErrorView.setText(this.screen.getString(R.string.ver_code_incorrect));
            error = this.screen.codeErrorView;
        } else if (UiHelper.isBlank(ForgetPassword.mobileInput)) {
            LiveEasyUtil.setErrorBorder(ForgetPassword.mobileInput, this.screen.scrollView, true);
            error = this.errorView;
        } else {
            this.screen.sendSmsCode(ForgetPassword.codeInput.getText().toString());
            return;
        }

        // Only the two error branches reach this line, because the send path returns early.
        error.setVisibility(View.VISIBLE);
    }

    public VerifyClickListener(ForgetPassword screen, TextView errorView) {
        this.screen = screen;
        this.errorView = errorView;
    }
}
