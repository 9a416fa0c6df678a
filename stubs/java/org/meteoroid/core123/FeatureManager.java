/*
 * Stand-in for the J2ME runtime (org.meteoroid), which no registry serves: only the members that
 * the game calls, on Android's own classes.
 */
package org.meteoroid.core123;

import android.app.Activity;

/** The game has no runtime features configured: there is nothing to start, tell or stop. */
public class FeatureManager {
	public static void initFeatures(Activity activity) {
	}

	public static void onEvent(int event) {
	}

	public static void destoryFeatures() {
	}
}
