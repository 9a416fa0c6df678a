/*
 * Stand-in for the J2ME runtime's javax.microedition classes, which no registry serves for
 * Android: only the members that the game calls.
 */
package javax.microedition.midlet;

import org.meteoroid.core123.JavaApplicationManager;

public abstract class MIDlet {
	public abstract void startApp();

	public abstract void pauseApp();

	public abstract void destroyApp(boolean unconditional);

	/** The MIDlet has ended: the hosting activity closes the program. */
	public final void notifyDestroyed() {
		JavaApplicationManager.getInstance().getMeteoroidActivity().safeExit();
	}
}
