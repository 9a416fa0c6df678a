/*
 * Starts the game under the sandbox with every media source playable, then lets it run by sleeping
 * and draining the main looper 40 times at 50 ms. It then prints which MIDlet, canvas and state
 * came up and saves a picture of the window.
 */
package com.cylazo.zlfy;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.meteoroid.core123.JavaApplicationManager;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start (mvn -B test -Dtest=Launch): launches MeteoroidActivity as the manifest names it,
 * lets the game run about two seconds and writes the screen to target/screen.png. It does the
 * host's part only: the media player and the main looper.
 */
@RunWith(GameRunner.class)
public class Launch {
	@Test
	public void launch() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		MeteoroidActivity activity = Robolectric.buildActivity(MeteoroidActivity.class).setup().get();
		// Each round drains the main looper so that repaints and tasks posted by the game loop
		// actually run.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("MIDlet " + JavaApplicationManager.getInstance().getCurrentMIDlet().getClass().getName()
				+ ", canvas " + Fighter.canvas.getClass().getName() + ", gameState " + Util.gameState);
		// The decor view covers the whole window, so the bitmap takes the window's size rather
		// than the canvas's.
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target directory must already exist, which the Maven build provides;
		// try-with-resources closes the file even if compress throws.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen " + bitmap.getWidth() + "x" + bitmap.getHeight() + " written to target/screen.png");
	}
}
