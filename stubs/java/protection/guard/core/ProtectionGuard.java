/*
 * Stand-in for the app protection SDK's guard: checks nothing and shows nothing.
 */
package protection.guard.core;

import android.app.Activity;

public class ProtectionGuard {

    public static void show(Activity activity) {
    }
}
