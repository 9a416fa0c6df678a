/*
 * Stand-in for the J2ME runtime's javax.microedition classes, which no registry serves for
 * Android: only the members that the game calls.
 */
package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

import org.meteoroid.core123.JavaApplicationManager;

public class Display {
	private static final Display DISPLAY = new Display();

	/**
	 * The MIDlet argument is ignored; MIDP keeps one Display per MIDlet.
	 */
	public static Display getDisplay(MIDlet midlet) {
		return DISPLAY;
	}

	/** Shows the canvas's view as the activity's content. */
	public void setCurrent(Canvas canvas) {
		JavaApplicationManager.getInstance().getMeteoroidActivity().changeContentView(canvas.view);
	}
}
