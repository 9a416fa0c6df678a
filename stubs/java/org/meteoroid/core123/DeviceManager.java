/*
 * Stand-in for the J2ME runtime (org.meteoroid), which no registry serves: only the members that
 * the game calls, on Android's own classes.
 */
package org.meteoroid.core123;

import android.app.Activity;

import org.meteoroid.plugin.device.MIDPDevice;

public class DeviceManager {
	public static MIDPDevice device;

	public static void loadDevice(Activity activity) {
		device = new MIDPDevice(activity);
	}
}
