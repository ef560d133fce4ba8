/*
 * The empty bodies are the point: with no @Implementation methods, these shadows intercept
 * nothing, so every TabHost and TabSpec call runs the framework's own code.
 */
package com.rallerel.imgo;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run their own code: Robolectric's default shadows add each tab's
 * indicator to the TabHost itself instead of its TabWidget, so the tab bar would stay empty.
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}
}
