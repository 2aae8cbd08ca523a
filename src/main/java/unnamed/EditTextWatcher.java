/*
 * Forwards each text change of one EditText to a listener as the complete current text together
 * with that EditText, so one listener can tell several fields apart. The before and after
 * callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextWatcher implements TextWatcher {
    public final EditText editText;
    public final TextChangeListener listener;

    public interface TextChangeListener {
        void onTextChange(EditText editText, String text);
    }

    public EditTextWatcher(EditText editText, TextChangeListener listener) {
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        listener.onTextChange(editText, s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
