/*
 * Plays the game through the canvas's pointer methods, each test after a fresh launch with the
 * payment flag off and every new MediaPlayer recorded. The static helpers here are shared with
 * ActivityTest and RulesTest. Tap points come from Util's layout constants plus a small inset, so
 * they follow the buttons if the layout moves.
 */
package com.cylazo.zlfy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.cmgame.billing.api.GameInterface;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Graphics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.meteoroid.core123.JavaApplicationManager;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The game's jobs from the program's start: the activity as the manifest launches it. */
@RunWith(GameRunner.class)
public class GameTest {
	/**
	 * The +10 inset keeps taps inside a button instead of on its edge; MENU is the x of every
	 * cover button.
	 */
	static final int MENU = Util.MENU_X + 10, BACK_X = Util.BACK_X + 10, BACK_Y = Util.BACK_Y + 10;
	final List<android.media.MediaPlayer> players = new ArrayList<>();
	MeteoroidActivity activity;

	@Before
	public void start() {
		GameInterface.paidForTest = false;
		// Players are recorded in creation order, so players.get(0) is the cover music from the
		// first start.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		activity = newStart();
	}

	@After
	public void allowExit() {
		System.setSecurityManager(null);
	}

	/** The host's part: a media player that plays any source, then the activity. */
	static ActivityController<MeteoroidActivity> launch() {
		// Every media source reports a 2000 ms length, so the shadow player can prepare any
		// resource the game names.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		return Robolectric.buildActivity(MeteoroidActivity.class).setup();
	}

	static MeteoroidActivity newStart() {
		return launch().get();
	}

	static void idle() {
		// Runs the main looper's pending tasks, such as dialogs and toasts posted through the
		// activity's handler.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 250 times every 20 ms, about five seconds, draining the looper between polls
		// for work posted from the game loop or other threads; the final assert makes a timeout
		// fail.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static void tap(int x, int y) {
		// Press and release at the same point, so a joystick press is let go at once and never
		// keeps moving the player.
		Util.MyUtil.pointerPressed(x, y);
		Util.MyUtil.pointerReleased(x, y);
	}

	static int menuY(int item) {
		// The +5 puts the tap just inside the item's top edge.
		return Util.MENU_Y + item * Util.MENU_GAP + 5;
	}

	static void shop(int item) {
		tap(Util.SHOP_X + item / 5 * Util.SHOP_GAP_X + 5, Util.SHOP_Y + item % 5 * Util.SHOP_GAP_Y + 5);
	}

	static void paint() {
		// Paints into an offscreen bitmap of the game's size to check that the current screen
		// draws without error.
		Util.MyUtil.paint(new Graphics(new android.graphics.Canvas(
				Bitmap.createBitmap(Tools.WIDTH, Tools.HEIGHT, Bitmap.Config.ARGB_8888))));
	}

	static void blockExit() {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
				// Only exitVM is refused; every other permission passes so the test itself keeps
				// running.
				if (permission.getName().startsWith("exitVM")) {
					throw new SecurityException(permission.getName());
				}
			}
		});
	}

	View content() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void startShowsTheCoverOfFighterAndAsksForAShortcut() {
		assertTrue(activity.getApplication() instanceof CmgameApplication);
		assertTrue(JavaApplicationManager.getInstance().getCurrentMIDlet() instanceof Fighter);
		assertEquals(Util.STATE_COVER, Util.gameState);
		assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())));
		assertTrue(players.get(0).isPlaying() && players.get(0).isLooping());
		// a touch on the shown view reaches the canvas in screen coordinates
		content().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, MENU, menuY(3), 0));
		assertEquals(Util.STATE_HELP, Util.gameState);
	}

	@Test
	public void coverMenuReachesEachScreenAndBack() {
		int[] states = { Util.STATE_PLAY, Util.STATE_PLAY, Util.STATE_SHOP, Util.STATE_HELP };
		for (int item = 0; item < states.length; item++) {
			tap(MENU, menuY(item));
			assertEquals(states[item], Util.gameState);
			// isInStoryMode is true only for item 0, and the back button clears it again.
			assertEquals(item == 0, Util.MyUtil.isInStoryMode);
			paint();
			tap(BACK_X, BACK_Y);
			assertEquals(Util.STATE_COVER, Util.gameState);
			assertFalse(Util.MyUtil.isInStoryMode);
		}
		tap(MENU, menuY(5));
		idle();
		assertTrue(latestDialog().isShowing());
	}

	@Test
	public void soundOffPausesTheCoverMusicAndOnResumesIt() {
		tap(MENU, menuY(4));
		assertEquals(0, Util.MyUtil.sound_isOn);
		assertFalse(players.get(0).isPlaying());
		tap(MENU, menuY(4));
		assertEquals(1, Util.MyUtil.sound_isOn);
		assertTrue(players.get(0).isPlaying());
	}

	@Test
	public void helpSwitchesToTheTextTabAndScrollsItByDragging() {
		tap(MENU, menuY(3));
		QYHelp help = Util.MyUtil.help;
		// In landscape the second tab sits one 30 px tab plus the gap jg below the first.
		tap(help.tempX + 5, help.tempY + 30 + help.jg + 5);
		paint();
		assertEquals(1, help.index);
		assertTrue(help.lst_string.length > help.fontLength);
		Util.MyUtil.pointerPressed(200, 150);
		paint();
		// A 20 px upward drag must scroll the text by -20 and move the scroll bar down from its
		// top.
		Util.MyUtil.pointerDragged(200, 130);
		Util.MyUtil.pointerReleased(200, 130);
		assertEquals(-20, help.smsMove1);
		assertTrue(help.tiaoY > help.tiaoY1);
	}

	@Test
	public void joystickMovesThePlayerAndAnAttackPlaysItsVoice() throws Exception {
		tap(MENU, menuY(0));
		Sprite player = Util.MyUtil.player;
		int x = player.x, z = player.z;
		// 25 px left of the joystick centre reads as left, and the running game loop moves the
		// player, hence the polling.
		Util.MyUtil.pointerPressed(Mokey.yuanx0 - 25, Mokey.yuany0);
		waitFor(() -> player.x < x);
		assertEquals(Sprite.DIR_LEFT, player.getDir());
		Util.MyUtil.pointerDragged(Mokey.yuanx0, Mokey.yuany0 - 25);
		waitFor(() -> player.z < z);
		Util.MyUtil.pointerReleased(Mokey.yuanx0, Mokey.yuany0 - 25);
		assertEquals(Mokey.yuanx0, Mokey.yuanx1);
		// A tap in the right half attacks, playing n_0 for the player, whose Sex is 1.
		tap(Tools.WIDTH - 100, 150);
		assertTrue(shadowOf(Music.instance.sound).wasResourcePlayed(R.raw.n_0));
	}

	@Test
	public void unpaidPurchaseUnlocksNothingAndSaysSo() throws Exception {
		tap(MENU, menuY(2));
		// Item 4 unlocks all characters; with payment off it fails, unlocks nobody and clears
		// gotoSMS again.
		shop(4);
		waitFor(() -> "获取失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(Util.MyUtil.isLeona);
		assertFalse(activity.gotoSMS);
	}

	@Test
	public void paidPurchaseUnlocksAndIsRestoredAfterANewStart() throws Exception {
		GameInterface.paidForTest = true;
		tap(MENU, menuY(2));
		shop(4);
		waitFor(() -> "获取成功！".equals(ShadowToast.getTextOfLatestToast()));
		newStart();
		assertTrue(Util.MyUtil.isLeona && Util.MyUtil.isRyo && Util.MyUtil.isIori && Util.MyUtil.isGis);
	}

	@Test
	public void angerAtTheLimitShowsTheLimitDialogInsteadOfBuying() {
		tap(MENU, menuY(2));
		// BuyAnger alone is at the 99 limit, so with star at 0 or more item 5 takes the
		// limit-dialog branch and no purchase starts.
		Util.BuyAnger = 99;
		shop(5);
		idle();
		assertFalse(activity.gotoSMS);
		assertTrue(latestDialog().isShowing());
	}

	@Test
	public void tapsAreIgnoredWhileAPurchaseIsUnderWay() {
		// gotoSMS marks a purchase in progress; the tap on the shop item must leave the cover
		// showing.
		activity.gotoSMS = true;
		tap(MENU, menuY(2));
		assertEquals(Util.STATE_COVER, Util.gameState);
	}
}
