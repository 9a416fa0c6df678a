/*
 * Checks the rules under the game's jobs one class at a time, each test after a fresh start so
 * that Util.MyUtil, Fighter.instance and Music.instance exist. Where saved records matter, a test
 * calls newStart again and inspects the new Util, just as a restart reads them back. Static fields
 * set here, such as Util.mapX, outlive the test, so the ones later tests read are put back.
 */
package com.cylazo.zlfy;

import static com.cylazo.zlfy.GameTest.newStart;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The rules the jobs rest on, in the classes that hold them. */
@RunWith(GameRunner.class)
public class RulesTest {
	MeteoroidActivity activity;

	@Before
	public void start() {
		activity = newStart();
	}

	static Graphics graphics() {
		// A 480 by 480 bitmap is big enough for both help orientations.
		return new Graphics(new android.graphics.Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void showMakesTheCanvasCurrentAgainAndOnResultPicksSuccessOrFailure() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		View canvas = content.getChildAt(0);
		// Another view replaces the canvas, and Fighter.show must make the original canvas the
		// content again.
		activity.changeContentView(new View(activity));
		Fighter.show(1);
		assertSame(canvas, content.getChildAt(0));
		Fighter.instance.smsID = 4;
		// With smsID 4, result code 1 counts as success and unlocks the characters; code 3 with
		// smsID 0 counts as failure and sends play back to the cover.
		Fighter.instance.onResult(1, "005", null);
		assertTrue(Util.MyUtil.isLeona);
		Fighter.instance.smsID = 0;
		Util.gameState = Util.STATE_PLAY;
		Fighter.instance.onResult(3, "001", null);
		assertEquals(Util.STATE_COVER, Util.gameState);
		Util.gameState = Util.STATE_PLAY;
		Util.MyUtil.isInStoryMode = true;
		// sb(0) during story mode leaves play running.
		Fighter.instance.sb(0);
		assertEquals(Util.STATE_PLAY, Util.gameState);
	}

	@Test
	public void angerIsCappedAt99AndOneKeyUnlocksAllAndSaves() {
		// Worked case: with star 0 and BuyAnger 70, cg(5) stops at a total of 99, ending with star
		// 3 and BuyAnger 96, and it sets angerMax.
		Util.MyUtil.player.star = 0;
		Util.BuyAnger = 70;
		Fighter.instance.cg(5);
		assertEquals(3, Util.MyUtil.player.star);
		assertEquals(96, Util.BuyAnger);
		assertTrue(Util.angerMax);
		// cg(9) unlocks everything and saves it, so after a restart every flag reads back true and
		// BuyAnger is 99.
		Fighter.instance.cg(9);
		newStart();
		Util u = Util.MyUtil;
		assertTrue(u.is_YJLQ && u.isOpenHard && u.Openskills && u.skillHurtUp && u.attackHurtUp);
		assertTrue(u.isLeona && u.isRyo && u.isIori && u.isGis);
		assertEquals(99, Util.BuyAnger);
	}

	@Test
	public void smsCountsToCompletionAndKeepsTheCountAcrossAStart() {
		// Target count 2: the first save returns false and leaves the SMS incomplete, and the
		// second reaches 2 and returns true; init clears the in-memory state, but load after a new
		// start restores completion, while a name never saved loads as 0.
		SMS sms = new SMS("sms_test", (byte) 2, (byte) 0);
		assertFalse(sms.save());
		assertFalse(sms.isComplete());
		assertTrue(sms.save());
		assertTrue(sms.isActive);
		sms.init();
		assertFalse(sms.isComplete());
		newStart();
		SMS again = new SMS("sms_test", (byte) 2, (byte) 0);
		again.load();
		assertTrue(again.isComplete());
		SMS none = new SMS("sms_none", (byte) 1, (byte) 0);
		none.hasSendNum = 5;
		none.load();
		assertEquals(0, none.hasSendNum);
	}

	@Test
	public void drawAlphaRectFillsTheBufferAndDrawsAFullScreenInFourStrips() {
		List<int[]> drawn = new ArrayList<>();
		// Records each drawRGB strip's y, width and height instead of drawing it.
		Graphics g = new Graphics(new android.graphics.Canvas()) {
			@Override
			public void drawRGB(int[] rgb, int off, int scan, int x, int y, int w, int h, boolean alpha) {
				drawn.add(new int[] { y, w, h });
			}
		};
		// A full 480-wide screen goes out as four 80-row strips from pointData, each filled with
		// the colour, and the colour is kept in Util.oldNormalAlpha; a 100 by 50 rectangle at
		// (10,20) fits in one strip.
		Tools.drawAlphaRect(g, 0x80123456, 0, 0, Tools.WIDTH, Tools.HEIGHT, true);
		assertEquals(0x80123456, Util.oldNormalAlpha);
		for (int p : Tools.pointData) {
			assertEquals(0x80123456, p);
		}
		assertEquals(4, drawn.size());
		for (int k = 0; k < 4; k++) {
			assertArrayEquals(new int[] { 80 * k, 480, 80 }, drawn.get(k));
		}
		drawn.clear();
		Tools.drawAlphaRect(g, 0x40000000, 10, 20, 100, 50, true);
		assertEquals(1, drawn.size());
		assertArrayEquals(new int[] { 20, 100, 50 }, drawn.get(0));
	}

	@Test
	public void arraylistGrowsInsertsRemovesAndConverts() {
		// Capacity 1 forces growth on the second add; the null add is skipped, so the list holds
		// true, 1 and 2, where index 3 is out of range for insert, set and remove but gives null
		// from elementAt and an empty string from toString.
		Arraylist list = new Arraylist(1);
		list.addElement("1");
		list.addElement(null);
		list.addElement(Integer.valueOf(2));
		list.insertElementAt("true", 0);
		assertEquals(3, list.size());
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> list.insertElementAt("x", 4));
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> list.setElementAt("x", 3));
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> list.removeElementAt(3));
		assertTrue(list.toBoolean(0));
		assertFalse(list.toBoolean(1));
		assertEquals(1, list.toInt(1));
		assertEquals(2, list.toInt(2));
		assertThrows(NumberFormatException.class, () -> list.toInt(0));
		assertNull(list.elementAt(3));
		assertEquals("", list.toString(3));
		// The clone keeps the old three elements while the original loses "1" by value; setSize(4)
		// pads with null and setSize(1) cuts the tail.
		Arraylist copy = list.clone();
		list.remove("1");
		list.setElementAt("TRUE", 0);
		assertArrayEquals(new Object[] { "TRUE", 2 }, list.toArray());
		assertArrayEquals(new Object[] { "true", "1", 2 }, copy.toArray());
		list.setSize(4);
		assertEquals(4, list.size());
		assertNull(list.getLast());
		list.setSize(1);
		assertArrayEquals(new Object[] { "TRUE" }, list.toArray());
	}

	@Test
	public void musicReplaceTakesEveryMatch() {
		// Every match is replaced, so both "mid" in /midi.mid change; a null input gives null, and
		// a string without a match comes back unchanged.
		assertEquals("/oggi.ogg", Music.replace("/midi.mid", "mid", "ogg"));
		assertNull(Music.replace(null, "mid", "ogg"));
		assertEquals("/cover.ogg", Music.replace("/cover.ogg", "mid", "ogg"));
	}

	@Test
	public void backgroundMusicLoopsPausesResumesAndIsRebuiltAfterDestroy() {
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// The first resume creates a looping player that plays; after destroyMusic ends it, the
		// next resume builds a second player.
		Music music = new Music("/cover.mid");
		music.resumeMusic();
		MediaPlayer player = players.get(0);
		assertTrue(player.isLooping() && player.isPlaying());
		music.pauseMusic();
		assertFalse(player.isPlaying());
		music.resumeMusic();
		assertTrue(player.isPlaying());
		music.destroyMusic();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		music.resumeMusic();
		assertEquals(2, players.size());
		assertTrue(players.get(1).isLooping() && players.get(1).isPlaying());
	}

	@Test
	public void playSoundPicksTheVoiceBySexAndActionAndIsSilentWithSoundOff() {
		Music music = Music.instance;
		Sprite girl = new Sprite();
		girl.Sex = 2;
		// For Sex 2, actions 0, 4 and 3 play g_0, p_g and baocao on sound7, sound6 and sound4,
		// never the male n_0; with sound_isOn at 0, PlaySound plays nothing.
		music.PlaySound(0, girl);
		music.PlaySound(4, girl);
		music.PlaySound(3, girl);
		assertTrue(shadowOf(music.sound7).wasResourcePlayed(R.raw.g_0));
		assertTrue(shadowOf(music.sound6).wasResourcePlayed(R.raw.p_g));
		assertTrue(shadowOf(music.sound4).wasResourcePlayed(R.raw.baocao));
		assertFalse(shadowOf(music.sound).wasResourcePlayed(R.raw.n_0));
		Util.MyUtil.sound_isOn = 0;
		music.PlaySound(0, Util.MyUtil.player);
		assertFalse(shadowOf(music.sound).wasResourcePlayed(R.raw.n_0));
	}

	@Test
	public void mokeyMapsEachLayoutsDirectionsAndKeepsTheKnobOnTheRing() {
		int cx = Mokey.yuanx0, cy = Mokey.yuany0;
		// Straight touches 20 to 25 px from the centre give 1 up, 2 down, 3 left and 4 right.
		assertEquals(1, Mokey.getMOxyPressed(cx, cy - 20));
		assertEquals(2, Mokey.getMOxyPressed(cx, cy + 20));
		assertEquals(3, Mokey.getMOxyPressed(cx - 25, cy));
		assertEquals(4, Mokey.getMOxyPressed(cx + 25, cy));
		int[][] diagonals = { { -20, -20 }, { 20, -20 }, { -20, 20 }, { 20, 20 } };
		// Rows are the four diagonals and columns are flags 0, 1 and 2: flag 0 turns every
		// diagonal into left or right, flag 1 keeps the upper diagonals but turns both lower ones
		// into down, and flag 2 gives all four diagonals as 5 to 8.
		int[][] expected = { { 3, 5, 5 }, { 4, 6, 6 }, { 3, 2, 7 }, { 4, 2, 8 } };
		for (int d = 0; d < 4; d++) {
			for (int flag = 0; flag < 3; flag++) {
				assertEquals(expected[d][flag], Mokey.getMOxyDragged(flag, cx + diagonals[d][0], cy + diagonals[d][1]));
			}
		}
		// With flag 2, even a touch 5 px left of the centre counts as left.
		assertEquals(3, Mokey.getMOxyDragged(2, cx - 5, cy));
		// Inside the ring the knob follows the touch; a touch beyond it is placed on the ring at
		// radius r in the touch's direction, and MOxyReleased centres it again.
		Mokey.getMOxyPressed(cx + 5, cy + 4);
		assertEquals(cx + 5, Mokey.yuanx1);
		assertEquals(cy + 4, Mokey.yuany1);
		Mokey.getMOxyPressed(cx + 100, cy);
		assertEquals(cx + Mokey.r, Mokey.yuanx1);
		assertEquals(cy, Mokey.yuany1);
		Mokey.MOxyReleased();
		assertEquals(cx, Mokey.yuanx1);
		// sqrt rounds to the nearest integer: 8 gives 3, 6 gives 2, 99999999 gives 10000 and 1<<30
		// gives exactly 1<<15, while a negative input gives -1.
		assertEquals(3, Mokey.sqrt(8));
		assertEquals(2, Mokey.sqrt(6));
		assertEquals(10000, Mokey.sqrt(99999999));
		assertEquals(1 << 15, Mokey.sqrt(1 << 30));
		assertEquals(-1, Mokey.sqrt(-5));
	}

	/**
	 * Builds a two-tab help with one picture page, the given text and three captions at the
	 * origin; landscape is 480x320 and portrait is 320x480.
	 */
	static QYHelp help(boolean landscape, String text) throws Exception {
		Image caption = Image.createImage("/help0.png");
		return new QYHelp(landscape, landscape ? 480 : 320, landscape ? 320 : 480, new String[] { "图", "文" },
				new Image[] { Image.createImage("/help.png") }, new String[] { text },
				new Image[] { caption, caption, caption }, new int[][] { { 0, 0 }, { 0, 0 }, { 0, 0 } },
				new int[] { 3 }, 2);
	}

	@Test
	public void helpCyclesPagesSwitchesTabsAndWrapsText() throws Exception {
		// The text is "ab", an empty line, 700 x's to be wrapped, and then ten short numbered
		// lines.
		StringBuilder text = new StringBuilder("ab\n\n");
		for (int i = 0; i < 700; i++) {
			text.append('x');
		}
		QYHelp help = help(true, text + "\n1\n2\n3\n4\n5\n6\n7\n8\n9\n10");
		Graphics g = graphics();
		// The picture page advances every second draw through three pages, so draws 1 to 6 give 0,
		// 1, 1, 2, 2, 0.
		for (int draws = 1; draws <= 6; draws++) {
			help.drawHelp(g);
			assertEquals(draws / 2 % 3, help.helpIndex);
		}
		// Tapping the second tab switches to the text and resets the picture page to 0.
		help.pointerPressed(help.tempX + 1, help.tempY + 30 + help.jg + 1);
		help.drawHelp(g);
		assertEquals(1, help.index);
		assertEquals(0, help.helpIndex);
		assertEquals("ab", help.lst_string[0]);
		assertEquals("", help.lst_string[1]);
		StringBuilder joined = new StringBuilder();
		// The wrapped x's lie between the first two lines and the last ten; each wrapped line fits
		// within 325 px, and together they give back all 700 x's.
		for (int i = 2; i < help.lst_string.length - 10; i++) {
			char[] line = help.lst_string[i].toCharArray();
			assertTrue(QYHelp.smallFont.charsWidth(line, 0, line.length) <= 325);
			joined.append(line);
		}
		assertEquals(text.substring(4), joined.toString());
		assertEquals("10", help.lst_string[help.lst_string.length - 1]);
	}

	@Test
	public void helpDragIsClampedAndMovesTheBar() throws Exception {
		// There are 18 lines, and the scroll range is the lines beyond fontLength times the line
		// height.
		QYHelp help = help(true, "1\n2\n3\n4\n5\n6\n7\n8\n9\n10\n11\n12\n13\n14\n15\n16\n17\n18");
		help.pointerPressed2(help.tempX + 1, help.tempY + 30 + help.jg + 1);
		int range = (18 - help.fontLength) * QYHelp.smallFont.getHeight();
		// A drag downward from the top stays at 0; half the range upward puts the bar halfway
		// between tiaoY1 and tiaoY2, within 1 px; a drag far past the range clamps at -range with
		// the bar at tiaoY2.
		help.pointerPressed2(help.imgX + 10, 150);
		help.pointerDragged(help.imgX + 10, 200);
		assertEquals(0, help.smsMove1);
		assertEquals(help.tiaoY1, help.tiaoY);
		help.pointerDragged(help.imgX + 10, 150 - range / 2);
		assertEquals(help.tiaoY1 + (help.tiaoY2 - help.tiaoY1) / 2, help.tiaoY, 1);
		help.pointerDragged(help.imgX + 10, 150 - range - 100);
		assertEquals(-range, help.smsMove1);
		assertEquals(help.tiaoY2, help.tiaoY);
		// After the release, drags no longer scroll until a new press starts one.
		help.pointerReleased(0, 0);
		help.pointerDragged(help.imgX + 10, 150);
		assertEquals(-range, help.smsMove1);
	}

	@Test
	public void portraitHelpCentresItsTabsAndWrapsNarrower() throws Exception {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 500; i++) {
			text.append('x');
		}
		QYHelp help = help(false, text.toString());
		// Portrait places two 30 px tabs side by side, centred with gap jg, so with width 320
		// tempX is (320 - 60 - jg)/2; the text then wraps within 210 px.
		assertEquals((320 - 30 * 2 - help.jg) / 2, help.tempX);
		help.pointerPressed2(help.tempX + 30 + help.jg + 1, help.tempY + 1);
		assertEquals(1, help.index);
		assertTrue(help.lst_string.length > 1);
		for (String line : help.lst_string) {
			assertTrue(QYHelp.smallFont.charsWidth(line.toCharArray(), 0, line.length()) <= 210);
		}
		help.drawHelp(graphics());
	}

	@Test
	public void spriteBoxesFollowTheFacingAndPositionsTheMap() {
		// The collision arrays are the attack arrays swapped, so each getter's result shows which
		// array it read.
		Animation ani = new Animation();
		ani.aBoxL = new short[][] { { 1, 2, 3, 4 } };
		ani.aBoxR = new short[][] { { 5, 6, 7, 8 } };
		ani.cBoxL = ani.aBoxR;
		ani.cBoxR = ani.aBoxL;
		Sprite s = new Sprite(null, ani);
		// Left-down facing reads the L arrays, giving attack left 1 and collision bottom 8 from
		// aBoxR; right-up reads aBoxR, giving attack left 5.
		s.setDir(Sprite.DIR_LEFT_DOWN);
		assertEquals(1, s.getAttBox(Sprite.BOX_L));
		assertEquals(8, s.getColBox(Sprite.BOX_B));
		s.setDir(Sprite.DIR_RIGHT_UP);
		assertEquals(5, s.getAttBox(Sprite.BOX_L));
		// setToMapX/Z add the map offset, so map x is 5+10 = 15 and y is 30+20 = 50, while the
		// screen getters give back 5 and 30.
		Util.mapX = 10;
		Util.mapY = 20;
		s.setToMapX(5);
		s.setToMapZ(30);
		assertEquals(15, s.getInMapX());
		assertEquals(50, s.y);
		assertEquals(5, s.getInScreenX(s.x));
		assertEquals(30, s.getInScreenZ(s.z));
		// mapX and mapY are shared statics, reset here so later tests see an unshifted map.
		Util.mapX = Util.mapY = 0;
		Sprite other = new Sprite();
		other.x = s.x + 3;
		other.z = s.z - 4;
		// Both limits are inclusive: offsets of 3 in x and 4 in z pass with limits 3 and 4 and
		// fail when either limit is one smaller.
		assertTrue(s.isPosInRange(other, 3, 4));
		assertFalse(s.isPosInRange(other, 2, 4));
		assertFalse(s.isPosInRange(other, 3, 3));
	}
}
