/*
 * Stand-in for the J2ME runtime's javax.microedition classes, which no registry serves for
 * Android: only the members that the game calls.
 */
package javax.microedition.media;

import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

/** A MIDP player over Android's MediaPlayer. */
public class Player {
	private final MediaPlayer mediaPlayer;
	private final File file;

	Player(MediaPlayer mediaPlayer, File file) {
		this.mediaPlayer = mediaPlayer;
		this.file = file;
	}

	/** -1 loops for ever. */
	public void setLoopCount(int count) {
		// Counts other than -1 play once; MIDP plays count times.
		mediaPlayer.setLooping(count == -1);
	}

	public void realize() throws MediaException {
	}

	public void prefetch() throws MediaException {
		try {
			mediaPlayer.prepare();
		} catch (IOException e) {
			throw new MediaException(e.toString());
		}
	}

	public void start() throws MediaException {
		// Unlike MIDP, start does not prefetch itself.
		mediaPlayer.start();
	}

	/** Stops where it is: a later start goes on from there. */
	public void stop() throws MediaException {
		mediaPlayer.pause();
	}

	public void close() {
		mediaPlayer.release();
		file.delete();
	}
}
