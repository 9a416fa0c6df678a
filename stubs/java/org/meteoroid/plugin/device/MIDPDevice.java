/*
 * Stand-in for the J2ME runtime (org.meteoroid), which no registry serves: only the members that
 * the game calls, on Android's own classes.
 */
package org.meteoroid.plugin.device;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;

/** The MIDP device: the MIDlet's resources are the app's assets. */
public class MIDPDevice {
	public static boolean is_pb;

	private Activity activity;

	public MIDPDevice(Activity activity) {
		this.activity = activity;
	}

	/** Opens "/name" or "name" from the assets; null when there is no such resource. */
	public InputStream getResourceAsStream(String name) {
		try {
			return activity.getAssets().open(name.startsWith("/") ? name.substring(1) : name);
		} catch (IOException e) {
			return null;
		}
	}

	public void onDestroy() {
		activity = null;
	}
}
