/*
 * Starts HomeActivity through its full start-up and pauses so its content can load. It then walks
 * the visible view tree, printing every non-empty text, and renders the window's decor view into a
 * bitmap saved as a PNG. The printout and the picture come from the same decor view, so both show
 * the screen as it stands after that pause.
 */
package com.sysalin.bongda24h.activity;

import java.io.File;
import java.io.FileOutputStream;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AppTestCase;

/**
 * The README's start command, not part of the test suite: launches HomeActivity as the launcher
 * does, with the local web service, lets it load, prints the texts on the screen and writes target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

	@Test
	public void start() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The screen is read only after this pause, so the printout and picture show loaded
		// content and not just the first layout.
		idle(100);
		View screen = home.getWindow().getDecorView();
		printTexts(screen);
		// createBitmap rejects a zero width or height, so this relies on setup() having attached
		// and laid out the decor view.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The target directory must already exist; try-with-resources closes the stream even if
		// compress throws.
		try (FileOutputStream out = new FileOutputStream(new File("target", "home.png"))) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen picture: target/home.png");
	}

	/**
	 * Depth-first in child order; a view that is not VISIBLE cuts off its whole subtree, so texts
	 * nested under it are never printed.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
