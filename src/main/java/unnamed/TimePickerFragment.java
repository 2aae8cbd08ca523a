/*
 * Dialog fragment that shows a time picker preset to the current time. It passes the picked hour
 * and minute to the SettingReceive activity as a start or end time, chosen by pickerType.
 * pickerType survives recreation through the saved state. settings is taken from the host activity
 * when the fragment was built with the no-argument constructor.
 */
package unnamed;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.syralio.liveEasy.activity.SettingReceive;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    public SettingReceive settings;
    public String pickerType;

    /**
     * This constructor leaves settings and pickerType null until onCreate restores them from
     * the host activity and the saved state.
     */
    public TimePickerFragment(){}

    public TimePickerFragment(SettingReceive settings, String pickerType) {
        this.settings = settings;
        this.pickerType = pickerType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A value set by the constructor wins over the saved one.
        if (pickerType == null && savedInstanceState != null) {
            pickerType = savedInstanceState.getString("pickerType");
        }
        Object host = getActivity();
        // If the host is not a SettingReceive, settings stays null.
        if (settings == null && host instanceof SettingReceive) {
            settings = (SettingReceive) host;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only pickerType is saved; settings is rebound from the host in onCreate.
        outState.putString("pickerType", pickerType);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        // Any other pickerType, null included, is ignored.
        if("start".equals(pickerType)) {
            settings.setStartTime(hour, minute);
        }
        else if("end".equals(pickerType)) {
            settings.setEndTime(hour, minute);
        }
    }
}
