/*
 * Stand-in for the animation library's view helper (a(View): translationY, a(View, float): set
 * translationX, b(View, float): set translationY): hands on to the View's own properties.
 */
package com.b.c;

import android.view.View;

public class a_2 {

    public static float a(View view) {
        return view.getTranslationY();
    }

    public static void a(View view, float translationX) {
        view.setTranslationX(translationX);
    }

    public static void b(View view, float translationY) {
        view.setTranslationY(translationY);
    }
}
