/*
 * Stand-in for the J2ME runtime's javax.microedition classes, which no registry serves for
 * Android: only the members that the game calls.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.meteoroid.core123.DeviceManager;

public class Image {
	final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** Decodes the MIDlet's resource; an IOException when it is absent or no image. */
	public static Image createImage(String name) throws IOException {
		InputStream in = DeviceManager.device.getResourceAsStream(name);
		if (in == null) {
			throw new IOException("No resource " + name);
		}
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				throw new IOException("Not an image: " + name);
			}
			return new Image(bitmap);
		} finally {
			in.close();
		}
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
