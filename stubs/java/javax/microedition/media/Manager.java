/*
 * Stand-in for the J2ME runtime's javax.microedition classes, which no registry serves for
 * Android: only the members that the game calls.
 */
package javax.microedition.media;

import android.media.MediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.meteoroid.core123.JavaApplicationManager;

public class Manager {
	/**
	 * Copies the stream into the app's cache folder, from where Android's MediaPlayer reads it;
	 * the content type is left to the player to find out.
	 */
	public static Player createPlayer(InputStream stream, String type) throws IOException {
		// A null stream gives an IOException here, where MIDP throws IllegalArgumentException.
		if (stream == null) {
			throw new IOException("No media stream");
		}
		File file = File.createTempFile("player", null,
				JavaApplicationManager.getInstance().getMeteoroidActivity().getActivity().getCacheDir());
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = stream.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
			stream.close();
		}
		MediaPlayer mediaPlayer = new MediaPlayer();
		mediaPlayer.setDataSource(file.getPath());
		return new Player(mediaPlayer, file);
	}
}
