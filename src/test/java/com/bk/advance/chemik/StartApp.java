/*
 * Starts the app under Robolectric and saves its first real screen as an image. The loading
 * screen's next started intent is fed to a new SearchActivity, whose decor view is drawn into a
 * bitmap of its own size and written as PNG. Native graphics mode makes the drawing produce real
 * pixels, and the qualifiers fix a landscape screen of 820 x 480 dp.
 */
package com.bk.advance.chemik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bk.advance.chemik.activity.LoadingActivity;
import com.bk.advance.chemik.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host: launches LoadingActivity, follows its hand-off to SearchActivity and
 * saves the screen it shows as target/screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w820dp-h480dp-land")
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// The loading screen's launch is only recorded by Robolectric, so the recorded intent is
		// read here and started by hand.
		Intent next = shadowOf(loading).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
		View root = screen.getWindow().getDecorView();
		// setup() has laid out the decor view, so its width and height are the screen's.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("The screen of " + screen.getClass().getSimpleName() + " is in " + file.getAbsolutePath());
	}
}
