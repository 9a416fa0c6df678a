/*
 * Stand-in for the J2ME runtime (org.meteoroid), which no registry serves: only the members that
 * the game calls, on Android's own classes.
 */
package org.meteoroid.core123;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

/** The option menu: About and Exit, titled with the app's strings about and exit_meteoroid. */
public class OptionMenuManager {
	public static final int OPTIONMENU_ABOUT = 0xfaa0;
	public static final int OPTIONMENU_EXIT = 0xfaa1;

	public static boolean isEmpty() {
		return false;
	}

	public static void onPrepareOptionsMenu(Menu menu) {
		Activity activity = JavaApplicationManager.getInstance().getMeteoroidActivity().getActivity();
		menu.clear();
		menu.add(Menu.NONE, OPTIONMENU_ABOUT, 0, title(activity, "about"));
		menu.add(Menu.NONE, OPTIONMENU_EXIT, 1, title(activity, "exit_meteoroid"));
	}

	private static int title(Activity activity, String name) {
		return activity.getResources().getIdentifier(name, "string", activity.getPackageName());
	}

	public static void onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == OPTIONMENU_ABOUT) {
			JavaApplicationManager.getInstance().getMeteoroidActivity().showAbout();
		} else if (item.getItemId() == OPTIONMENU_EXIT) {
			JavaApplicationManager.getInstance().getMeteoroidActivity().showExit();
		}
	}

	public static void recycle() {
	}
}
