package unnamed;

import android.view.View;

import com.syralio.liveEasy.activity.Setting;

/**
 * Click handler that submits the agreement for the given Setting screen.
 */
public class SettingClickListener2 implements View.OnClickListener {
    public final Setting setting;

    public SettingClickListener2(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View view) {
        setting.toggleAgree();
        Setting.submitAgreementFor(setting);
    }
}
