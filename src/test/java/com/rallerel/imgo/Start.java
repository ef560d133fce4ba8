/*
 * Runs as a JUnit test only so Robolectric can boot the app. It starts its own ApiServer rather
 * than the shared TestServer and stops it at the end. It advances the looper in steps while real
 * time passes for network threads, then walks the decor view for visible text and draws it with
 * native graphics into a PNG.
 */
package com.rallerel.imgo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.ApiServer;

/**
 * The start harness (not a test; surefire runs it only by name): starts the replacement server,
 * points the app's hosts at it, launches MainActivity (or -Dactivity=CLASS) as Android would,
 * runs the main looper a few seconds, prints the visible texts and writes target/screens/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		ApiServer server = ApiServer.start();
		LocalHosts.pointAt(server.url());
		String name = System.getProperty("activity", "com.rallerel.imgo.activity.MainActivity");
		// A bare class name gets the activity package: -Dactivity=AboutActivity becomes
		// com.rallerel.imgo.activity.AboutActivity.
		if (!name.contains(".")) {
			name = "com.rallerel.imgo.activity." + name;
		}
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
		// 60 rounds of 100 ms looper time plus 50 ms real sleep give 6 s of simulated time and
		// about 3 s of real time for responses to land.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		File dir = new File("target/screens");
		dir.mkdirs();
		// Math.max(1, ...) keeps the bitmap at least 1 by 1, since createBitmap rejects a zero
		// width or height from a view that was never laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Named after the simple class name, e.g. MainActivity.png.
		File png = new File(dir, name.substring(name.lastIndexOf('.') + 1) + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + png.getPath());
		server.stop();
	}

	private static void printTexts(View view) {
		// isShown is false for a hidden view or any child of one, so a hidden subtree is skipped
		// whole.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
