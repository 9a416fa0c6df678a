/*
 * Stand-in for the J2ME runtime's javax.microedition classes, which no registry serves for
 * Android: only the members that the game calls.
 */
package javax.microedition.media;

public class MediaException extends Exception {
	public MediaException(String message) {
		super(message);
	}
}
