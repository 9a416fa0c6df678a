/*
 * Each test starts a fresh activity and then checks one runtime duty: exit dialogs, the about box,
 * page intents, lifecycle and low memory, keyboard hiding, dialogs and toasts, meta data and
 * network state, and saved records. Tests that reach System.exit first install blockExit's
 * security manager and expect its SecurityException. The @After method removes that manager so the
 * block never leaks into another test.
 */
package com.cylazo.zlfy;

import static com.cylazo.zlfy.GameTest.idle;
import static com.cylazo.zlfy.GameTest.latestDialog;
import static com.cylazo.zlfy.GameTest.newStart;
import static com.cylazo.zlfy.GameTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.meteoroid.core123.JavaApplicationManager;
import org.meteoroid.plugin.device.MIDPDevice;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** What the activity does for the runtime and the player, from the program's start. */
@RunWith(GameRunner.class)
public class ActivityTest {
	@After
	public void allowExit() {
		// Removes any security manager that blockExit installed, so one test's exit block never
		// reaches the next test.
		System.setSecurityManager(null);
	}

	/**
	 * Clicks a button of the newest AlertDialog; button is AlertDialog.BUTTON_POSITIVE or
	 * BUTTON_NEGATIVE.
	 */
	static void answer(int button) {
		latestDialog().getButton(button).performClick();
	}

	@Test
	public void backAsksToExitAndCancelGoesOn() {
		MeteoroidActivity activity = newStart();
		// is_pb is set so the test can see that the negative answer clears it while the activity
		// keeps running.
		MIDPDevice.is_pb = true;
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK)));
		answer(AlertDialog.BUTTON_NEGATIVE);
		idle();
		assertFalse(MIDPDevice.is_pb);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void optionMenuExitConfirmedTearsDownAndExits() {
		MeteoroidActivity activity = newStart();
		shadowOf(activity).clickMenuItem(MeteoroidActivity.OPTIONMENU_EXIT);
		// The block is installed after the menu click but before the positive answer, because the
		// answer's work runs on the next idle, and that is where the SecurityException must come
		// out.
		GameTest.blockExit();
		answer(AlertDialog.BUTTON_POSITIVE);
		try {
			idle();
			fail("System.exit was not called");
		} catch (SecurityException expected) {
		}
		assertTrue(activity.isFinishing());
	}

	@Test
	public void showSBAsksFromAThreadOfItsOwn() throws Exception {
		MeteoroidActivity activity = newStart();
		ShadowDialog.reset();
		MIDPDevice.is_pb = true;
		// showSB raises its dialog from another thread, so the test polls with waitFor instead of
		// relying on a single idle.
		activity.showSB();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		answer(AlertDialog.BUTTON_NEGATIVE);
		waitFor(() -> !MIDPDevice.is_pb);
	}

	@Test
	public void fighterExitEndsTheProgram() {
		MeteoroidActivity activity = newStart();
		GameTest.blockExit();
		try {
			// exit is expected to finish the activity and then call System.exit, which blockExit
			// turns into a SecurityException.
			Fighter.instance.exit();
			fail("System.exit was not called");
		} catch (SecurityException expected) {
		}
		assertTrue(activity.isFinishing());
	}

	@Test
	public void optionMenuOffersAboutAndExitAndAboutShowsTheGame() {
		MeteoroidActivity activity = newStart();
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onPrepareOptionsMenu(menu));
		assertEquals("关于", menu.findItem(MeteoroidActivity.OPTIONMENU_ABOUT).getTitle());
		assertEquals("退出", menu.findItem(MeteoroidActivity.OPTIONMENU_EXIT).getTitle());
		shadowOf(activity).clickMenuItem(MeteoroidActivity.OPTIONMENU_ABOUT);
		assertEquals("关于", shadowOf(latestDialog()).getTitle());
		assertEquals(activity.getString(R.string.about_tri), shadowOf(latestDialog()).getMessage());
	}

	@Test
	public void callKeyAndPlatformRequestsOpenTheirPages() throws Exception {
		MeteoroidActivity activity = newStart();
		// The call key opens an http page; platformRequest opens http URLs with ACTION_VIEW and
		// tel: URIs with ACTION_DIAL, and it throws ConnectionNotFoundException for sms:.
		activity.onKeyDown(KeyEvent.KEYCODE_CALL, new KeyEvent(0, KeyEvent.KEYCODE_CALL));
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http", page.getData().getScheme());
		assertTrue(activity.platformRequest("http://localhost/"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.platformRequest("tel:10086"));
		assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
		assertThrows(ConnectionNotFoundException.class, () -> activity.platformRequest("sms:10086"));
	}

	@Test
	public void pauseAndResumeKeepTheGameAndLowMemoryKillsOnlyOtherIdleProcesses() {
		// The controller is kept so the lifecycle can be driven, and the same MIDlet object must
		// survive the full pause, stop, restart and resume cycle.
		ActivityController<MeteoroidActivity> controller = GameTest.launch();
		Object midlet = JavaApplicationManager.getInstance().getCurrentMIDlet();
		controller.pause().stop().restart().start().resume();
		assertSame(midlet, JavaApplicationManager.getInstance().getCurrentMIDlet());
		// This process is cached, 7001 is a service and 7002 is cached, so onLowMemory must kill
		// only 7002, the cached process that is not its own.
		int[] importance = { ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED,
				ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE,
				ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED };
		int[] pid = { android.os.Process.myPid(), 7001, 7002 };
		ActivityManager.RunningAppProcessInfo[] processes = new ActivityManager.RunningAppProcessInfo[3];
		for (int i = 0; i < 3; i++) {
			processes[i] = new ActivityManager.RunningAppProcessInfo("p" + i, pid[i], null);
			processes[i].importance = importance[i];
		}
		MeteoroidActivity activity = controller.get();
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Arrays.asList(processes));
		activity.onLowMemory();
		assertFalse(ShadowProcess.wasKilled(pid[0]));
		assertFalse(ShadowProcess.wasKilled(pid[1]));
		assertTrue(ShadowProcess.wasKilled(pid[2]));
	}

	@Test
	public void changeContentViewHidesEachRegisteredKeyboardOnce() {
		MeteoroidActivity activity = newStart();
		// Counts getWindowToken calls; the same EditText is registered twice, yet
		// changeContentView must ask it only once and still hide the soft keyboard.
		int[] asked = { 0 };
		EditText edit = new EditText(activity) {
			@Override
			public IBinder getWindowToken() {
				asked[0]++;
				return super.getWindowToken();
			}
		};
		activity.registerEditText(edit);
		activity.registerEditText(edit);
		InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.showSoftInput(edit, 0);
		View view = new View(activity);
		activity.changeContentView(view);
		assertEquals(1, asked[0]);
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
		assertSame(view, ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		// The int overload inflates a layout resource; simple_list_item_1 holds a TextView with id
		// text1.
		activity.changeContentView(android.R.layout.simple_list_item_1);
		assertTrue(activity.findViewById(android.R.id.text1) instanceof TextView);
	}

	@Test
	public void dialogsAndToastsForTheRuntime() {
		MeteoroidActivity activity = newStart();
		activity.showDialog("标题", new TextView(activity));
		idle();
		assertEquals("标题", shadowOf(latestDialog()).getTitle());
		activity.makeToast(R.string.app_name, 0);
		assertEquals("战龙风云", ShadowToast.getTextOfLatestToast());
		// Handler message 1 posts the 已保存 toast, which shows once the looper runs.
		activity.MyHandler.sendEmptyMessage(1);
		idle();
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void manifestMetaValueAndInternetState() throws Exception {
		MeteoroidActivity activity = newStart();
		Bundle meta = new Bundle();
		// The meta data goes straight into the shadowed package info so that getManifestMetaValue
		// can read it; a key that is not there gives null.
		meta.putString("channel", "0001");
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData = meta;
		assertEquals("0001", activity.getManifestMetaValue("channel"));
		assertNull(activity.getManifestMetaValue("none"));
		ConnectivityManager connectivity = activity.getConnectivityManager();
		// IsHaveInternet is static and reads the active network: a connected Wi-Fi network gives
		// true and no active network gives false.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		assertTrue(MeteoroidActivity.IsHaveInternet());
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(MeteoroidActivity.IsHaveInternet());
	}

	@Test
	public void shopAndPersonAndActivationAreRestoredAfterANewStart() throws Exception {
		MeteoroidActivity activity = newStart();
		Util.MyUtil.isOpenHard = true;
		Util.MyUtil.swcs = 7;
		Util.BuyAnger = 30;
		// SaveShop writes record 1 of DSCS_SMS_Shop, and its length is pinned at 17 bytes so the
		// layout that LoadShop reads stays fixed.
		activity.SaveShop(2);
		assertEquals(17, RecordStore.openRecordStore("DSCS_SMS_Shop", false).getRecord(1).length);
		Util.MyUtil.isGis = true;
		activity.SaveOpenPerson();
		activity.SMS_START = 1;
		activity.saveJH();
		// The second start builds a new Util, whose constructor reads back the shop, person and
		// activation records; the flags that were never set stay false.
		MeteoroidActivity again = newStart();
		assertTrue(Util.MyUtil.isOpenHard && Util.MyUtil.isGis);
		assertFalse(Util.MyUtil.isChallengeMode || Util.MyUtil.isLeona);
		assertEquals(7, Util.MyUtil.swcs);
		assertEquals(30, Util.BuyAnger);
		assertEquals(1, again.SMS_START);
	}

	@Test
	public void createJKeepsItsFlagAndAnUnreadableRecordResetsIt() throws Exception {
		MeteoroidActivity activity = newStart();
		// createJ leaves is_dyc false, sends the shortcut broadcast as the second broadcast and
		// stores record 1 as {0}.
		activity.createJ();
		assertFalse(activity.is_dyc);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT",
				shadowOf(activity.getApplication()).getBroadcastIntents().get(1).getAction());
		RecordStore store = RecordStore.openRecordStore(activity.str_jilu, false);
		assertArrayEquals(new byte[] { 0 }, store.getRecord(1));
		// With a second record in the store, rms_player_read sets is_dyc and leaves the store with
		// a single record holding {1}.
		store.addRecord(new byte[] { 0 }, 0, 1);
		activity.rms_player_read();
		assertTrue(activity.is_dyc);
		store = RecordStore.openRecordStore(activity.str_jilu, false);
		assertEquals(1, store.getNumRecords());
		assertArrayEquals(new byte[] { 1 }, store.getRecord(1));
	}
}
