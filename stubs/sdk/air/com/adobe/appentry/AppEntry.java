/*
 * Stand-in for the Adobe AIR runtime's entry activity, which hosts the game's AIR stage on a device.
 * The runtime is not rebuilt here: this is a plain Activity so that the game activity can run.
 */
package air.com.adobe.appentry;

import android.app.Activity;

public class AppEntry extends Activity {
}
