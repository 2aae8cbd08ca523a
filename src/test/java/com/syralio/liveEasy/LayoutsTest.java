/*
 * Inflates each listed layout into a detached FrameLayout under the app theme, and fails with the
 * layout's resource name when inflation throws.
 */
package com.syralio.liveEasy;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The layouts no job test opens (spinner drop-downs, the second key screen, unused list rows) inflate with the view classes they name. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void theLayoutsNoJobOpensInflate() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The theme is set first, so the theme attributes the layouts use can resolve.
        context.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        int[] layouts = {R.layout.facility_spinner_dropdown_item, R.layout.hs_spinner_dropdown_item,
                R.layout.property_section_header, R.layout.property_section_item, R.layout.set_key_activity,
                R.layout.set_key_fragment, R.layout.statement_section_header, R.layout.statement_section_item,
                R.layout.unlock_key2_activity, R.layout.unlock_key2_fragment};
        for (int layout : layouts) {
            try {
                // With attachToRoot false the FrameLayout only supplies layout params, and the
                // inflated view itself is returned.
                assertNotNull(inflater.inflate(layout, new FrameLayout(context), false));
            } catch (RuntimeException e) {
                // getResourceEntryName turns the int id back into its name for the message, and
                // the cause is kept.
                throw new AssertionError("layout " + context.getResources().getResourceEntryName(layout) + " does not inflate", e);
            }
        }
    }
}
