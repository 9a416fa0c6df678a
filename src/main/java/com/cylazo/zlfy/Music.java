/*
 * Plays looping background music through a media Player and short one-shot effects through nine
 * single-entry sound pools. Music(String) loads the resource with "mid" changed to "ogg", then
 * realizes and prefetches a Player that loops forever. pauseMusic and resumeMusic switch isPlaying
 * around stop and start. destroyMusic releases the Player and stream so that the next resumeMusic
 * reloads from name. InitSound fills the pools that PlaySound later picks from by action and the
 * sprite's Sex field.
 */
package com.cylazo.zlfy;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.MySoundPool;
import javax.microedition.media.Player;

import org.meteoroid.core123.DeviceManager;

public class Music {
	private Player player;
	String name;
	private InputStream in;

	private static final String MP3 = "audio/mpeg";
	/**
	 * Tracks whether start was requested, so repeated pause or resume calls do nothing.
	 */
	public boolean isPlaying;

	private static final String MIDI = "audio/midi";

	MySoundPool sound;
	MySoundPool sound2;
	MySoundPool sound3;
	MySoundPool sound4;
	MySoundPool sound5;
	MySoundPool sound6;
	MySoundPool sound7;
	MySoundPool sound8;
	MySoundPool sound9;

	/**
	 * Set only by the no-argument constructor.
	 */
	public static Music instance = null;

	public Music() {
		instance = this;
	}

	public Music(String name) {
		this.name = name;
		try {
			this.name = replace(name, "mid", "ogg");
			in = DeviceManager.device.getResourceAsStream(this.name);
			player = Manager.createPlayer(in, MP3);
			if (player != null) {
				// A loop count of -1 makes the Player repeat without end.
				player.setLoopCount(-1);
				player.realize();
				player.prefetch();
				isPlaying = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pauseMusic() {
		if (player != null && isPlaying) {
			try {
				player.stop();
				isPlaying = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void resumeMusic() {
		// A null player means the constructor failed or destroyMusic ran. It is rebuilt from the
		// already renamed name with the MIDI content type.
		if (player == null) {
			try {
				in = DeviceManager.device.getResourceAsStream(name);
				player = Manager.createPlayer(in, MIDI);
				if (player != null) {
					player.setLoopCount(-1);
					player.realize();
					player.prefetch();
					isPlaying = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (player != null && !isPlaying) {
			try {
				isPlaying = true;
				player.start();
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
	}

	public void destroyMusic() {
		if (player != null) {
			player.close();
			// Clearing the reference makes the next resumeMusic create a new Player.
			player = null;
		}
		if (in != null) {
			try {
				in.close();
				in = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		System.gc();
	}

	/**
	 * Replaces every occurrence of strFrom, for example "bg/a.mid" becomes "bg/a.ogg". The source
	 * is returned unchanged when there is no match, and null input gives null.
	 */
	public static String replace(String strSource, String strFrom, String strTo) {
		String strDest = strSource;
		if (strSource == null) {
			return null;
		}
		int i = 0;
		if ((i = strSource.indexOf(strFrom, i)) >= 0) {
			char[] cSrc = strSource.toCharArray();
			char[] cTo = strTo.toCharArray();
			int len = strFrom.length();
			StringBuffer buf = new StringBuffer(cSrc.length);
			buf.append(cSrc, 0, i).append(cTo);
			i += len;
			int j = i;
			// j marks where the uncopied text starts, so each pass copies the text between matches
			// and then the replacement.
			while ((i = strSource.indexOf(strFrom, i)) > 0) {
				buf.append(cSrc, j, i - j).append(cTo);
				i += len;
				j = i;
			}
			buf.append(cSrc, j, cSrc.length - j);
			strDest = buf.toString();
		}
		return strDest;

	}

	/**
	 * Does nothing unless sound_isOn is 1. Action 3 plays sound4 for any sprite; actions 0 to 2
	 * and 4 pick the pool set for Sex 1 or 2. Any exception, including one from pools left null
	 * before InitSound, is swallowed.
	 */
	public void PlaySound(int action, Sprite spt) {
		try {
			if (Util.instance.sound_isOn == 1) {
				if (spt.Sex == 1) {
					if (action == 0) {
						sound.playSound(0, 0, 1, MeteoroidActivity.instance);
					} else if (action == 1) {
						sound2.playSound(0, 0, 1, MeteoroidActivity.instance);
					} else if (action == 2) {
						sound3.playSound(0, 0, 1, MeteoroidActivity.instance);
					}
					if (action == 4)
						sound5.playSound(0, 0, 1, MeteoroidActivity.instance);
				} else if (spt.Sex == 2) {
					if (action == 0) {
						sound7.playSound(0, 0, 1, MeteoroidActivity.instance);
					} else if (action == 1) {
						sound8.playSound(0, 0, 1, MeteoroidActivity.instance);
					} else if (action == 2) {
						sound9.playSound(0, 0, 1, MeteoroidActivity.instance);
					}
					if (action == 4) {
						sound6.playSound(0, 0, 1, MeteoroidActivity.instance);
					}
				}
				if (action == 3) {
					sound4.playSound(0, 0, 1, MeteoroidActivity.instance);
				}
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Must run before PlaySound. Each pool holds one clip under key 0, which is the key PlaySound
	 * plays.
	 */
	public void InitSound() {
		try {
			sound = new MySoundPool(1);
			sound.put(0, MeteoroidActivity.instance.getApplicationContext(),
					R.raw.n_0, 1);
			sound2 = new MySoundPool(1);
			sound2.put(0, MeteoroidActivity.instance.getApplicationContext(),
					R.raw.n_1, 1);
			sound3 = new MySoundPool(1);
			sound3.put(0, MeteoroidActivity.instance.getApplicationContext(),
					R.raw.n_2, 1);
			sound4 = new MySoundPool(1);
			sound4.put(0, MeteoroidActivity.instance.getApplicationContext(),
					R.raw.baocao, 1);
			sound5 = new MySoundPool(1);
			sound5.put(0, MeteoroidActivity.instance.getApplicationContext(),
					R.raw.p_n, 1);
			sound6 = new MySoundPool(1);
			sound6.put(0, MeteoroidActivity.instance.getApplicationContext(),
					R.raw.p_g, 1);
			sound7 = new MySoundPool(1);
			sound7.put(0, MeteoroidActivity.instance.getApplicationContext(),
					R.raw.g_0, 1);
			sound8 = new MySoundPool(1);
			sound8.put(0, MeteoroidActivity.instance.getApplicationContext(),
					R.raw.g_1, 1);
			sound9 = new MySoundPool(1);
			sound9.put(0, MeteoroidActivity.instance.getApplicationContext(),
					R.raw.g_2, 1);
		} catch (Throwable e) {

		}
	}

}
