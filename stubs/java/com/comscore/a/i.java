/*
 * Stand-in for the comScore analytics SDK's foreground tracking (a: entering the foreground, b:
 * leaving it): records nothing.
 */
package com.comscore.a;

public class i {

    public static void a() {
    }

    public static void b() {
    }
}
