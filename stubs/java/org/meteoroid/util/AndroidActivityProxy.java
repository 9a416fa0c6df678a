/*
 * Stand-in for the J2ME runtime (org.meteoroid), which no registry serves: only the members that
 * the game calls, on Android's own classes.
 */
package org.meteoroid.util;

import android.app.Activity;
import android.view.View;

/** What the runtime calls on the activity that hosts it. */
public interface AndroidActivityProxy {
	Activity getActivity();

	void changeContentView(View view);

	void showAbout();

	void showExit();

	void safeExit();
}
