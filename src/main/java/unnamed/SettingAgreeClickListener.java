/*
 * Agree tap on the Setting screen: toggles the agreement first, so that submitAgreementFor runs on
 * the changed state.
 */
package unnamed;

import android.view.View;

import com.syralio.liveEasy.activity.Setting;

public class SettingAgreeClickListener implements View.OnClickListener {
    public final Setting setting;

    public SettingAgreeClickListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View view) {
        setting.toggleAgree();
        Setting.submitAgreementFor(setting);
    }
}
