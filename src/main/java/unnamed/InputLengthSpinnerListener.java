/*
 * Caps the length of the forgot-password mobile number field according to the selected spinner
 * item.
 */
package unnamed;

import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;

import com.syralio.liveEasy.forgetPassword.ForgetPassword;

public class InputLengthSpinnerListener implements AdapterView.OnItemSelectedListener
{
	/**
	 * The passed screen is ignored; the listener works on ForgetPassword's static mobileInput.
	 */
	public InputLengthSpinnerListener(ForgetPassword forgetPassword)
	{
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// Items 0 and 1 allow 8 characters, 2 allows 11 and 3 allows 9. Other positions, or a null
		// field, leave the filters unchanged. setFilters replaces any filters set earlier.
		if(ForgetPassword.mobileInput != null && (position == 0 || position == 1)) {
			ForgetPassword.mobileInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});
		} else if(ForgetPassword.mobileInput != null && position == 2) {
			ForgetPassword.mobileInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
		} else if(ForgetPassword.mobileInput != null && position == 3) {
			ForgetPassword.mobileInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(9)});
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
