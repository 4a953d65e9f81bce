/*
 * Declares an activity that adds nothing to the platform Activity class.
 */
package com.telsatia.lib.app;

import android.app.Activity;

public class AppProfileActivity extends Activity {
}
