/*
 * Stand-in for the J2ME runtime (org.meteoroid), which no registry serves: only the members that
 * the game calls, on Android's own classes.
 */
package org.meteoroid.core123;

import android.app.Activity;
import android.content.Context;

import java.io.File;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.meteoroid.util.AndroidActivityProxy;
import org.meteoroid.util.PlatformRequestListener;

/** Binds the hosting activity, launches the MIDlet and passes the activity's life to it. */
public class JavaApplicationManager {
	private static final JavaApplicationManager INSTANCE = new JavaApplicationManager();

	private AndroidActivityProxy activity;
	private PlatformRequestListener platformRequestListener;
	private MIDlet current;

	public static JavaApplicationManager getInstance() {
		return INSTANCE;
	}

	/** A MIDlet belongs to the activity it was launched in: a new activity has none yet. */
	public void setMeteoroidActivity(AndroidActivityProxy proxy) {
		if (proxy != activity) {
			current = null;
		}
		activity = proxy;
	}

	public AndroidActivityProxy getMeteoroidActivity() {
		return activity;
	}

	public void setPlatformRequestListener(PlatformRequestListener listener) {
		platformRequestListener = listener;
	}

	public void initRMS(Context context) {
		RecordStore.setFolder(new File(context.getFilesDir(), "rms"));
	}

	/** Creates the MIDlet that the app's string g_class_name names and starts it. */
	public void requestMIDletLauncher() {
		Activity host = activity.getActivity();
		String name = host.getString(host.getResources().getIdentifier("g_class_name", "string",
				host.getPackageName()));
		try {
			current = (MIDlet) Class.forName(name).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("MIDlet " + name + " cannot be launched", e);
		}
		current.startApp();
	}

	public MIDlet getCurrentMIDlet() {
		return current;
	}

	public void notifyResumed() {
		if (current != null) {
			current.startApp();
		}
	}

	public void notifyPaused() {
		if (current != null) {
			current.pauseApp();
		}
	}
}
