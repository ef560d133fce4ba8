/*
 * Stand-in for the runtime checker SDK: checks nothing and shows nothing.
 */
package runtime.checker.core.impl;

import android.app.Activity;

public class RuntimeChecker {

    public static void show(Activity activity) {
    }
}
