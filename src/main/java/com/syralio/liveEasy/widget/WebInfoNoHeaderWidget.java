/*
 * Activity with no behaviour of its own beyond the platform defaults.
 */
package com.syralio.liveEasy.widget;

import android.app.Activity;

public class WebInfoNoHeaderWidget extends Activity {
}
