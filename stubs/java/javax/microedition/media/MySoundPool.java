/*
 * Stand-in for the J2ME runtime's javax.microedition classes, which no registry serves for
 * Android: only the members that the game calls.
 */
package javax.microedition.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

/** Short sounds kept under keys, played at the music stream's volume. */
public class MySoundPool extends SoundPool {
	private final Map<Integer, Integer> sounds = new HashMap<Integer, Integer>();

	public MySoundPool(int maxStreams) {
		super(maxStreams, AudioManager.STREAM_MUSIC, 0);
	}

	/** Loads a raw resource under the key. */
	public void put(int key, Context context, int rawId, int priority) {
		sounds.put(key, load(context, rawId, priority));
	}

	public void playSound(int key, int loop, float rate, Context context) {
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		float volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ (float) audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		Integer sound = sounds.get(key);
		if (sound != null) {
			play(sound, volume, volume, 1, loop, rate);
		}
	}
}
