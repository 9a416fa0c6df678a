/*
 * Stand-in for the J2ME runtime (org.meteoroid), which no registry serves: only the members that
 * the game calls, on Android's own classes.
 */
package org.meteoroid.core123;

import android.app.Activity;

/** The game is touch driven: its virtual device has no on-screen keypad. */
public class VirtualDeviceManager {
	public static VirtualDevice virtualDevice;

	public static class VirtualDevice {
		public void onDestroy() {
		}
	}

	public static void loadVirtualDevice(Activity activity) {
		virtualDevice = new VirtualDevice();
	}
}
