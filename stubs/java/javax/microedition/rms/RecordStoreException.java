/*
 * Stand-in for the J2ME runtime's javax.microedition classes, which no registry serves for
 * Android: only the members that the game calls.
 */
package javax.microedition.rms;

public class RecordStoreException extends Exception {
	public RecordStoreException(String message) {
		super(message);
	}
}
