/*
 * Stand-in for the J2ME runtime (org.meteoroid), which no registry serves: only the members that
 * the game calls, on Android's own classes.
 */
package org.meteoroid.util;

import javax.microedition.io.ConnectionNotFoundException;

/** Opens a URL that the MIDlet asks the platform for. */
public interface PlatformRequestListener {
	boolean platformRequest(String url) throws ConnectionNotFoundException;
}
