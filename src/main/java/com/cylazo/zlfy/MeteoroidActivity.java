/*
 * Runs a MIDP game inside an Android activity. onCreate binds the activity to the
 * JavaApplicationManager singleton, loads features, the device and the virtual device in a fixed
 * order, and requests the MIDlet launcher when no MIDlet is running. Lifecycle and window-attach
 * callbacks pass pause and resume on to that manager. platformRequest, the service getters and
 * changeContentView let the emulated runtime reach Android services and swap views on the UI
 * thread. Small RecordStore stores hold purchase flags, a one-byte billing marker and a one-time
 * shortcut flag, and exit goes through the billing library's prompt, whose confirm callback tears
 * the runtime down and ends the process.
 */
package com.cylazo.zlfy;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.meteoroid.core123.DeviceManager;
import org.meteoroid.core123.FeatureManager;
import org.meteoroid.core123.JavaApplicationManager;
import org.meteoroid.core123.OptionMenuManager;
import org.meteoroid.core123.VirtualDeviceManager;
import org.meteoroid.plugin.device.MIDPDevice;
import org.meteoroid.util.AndroidActivityProxy;
import org.meteoroid.util.PlatformRequestListener;

public class MeteoroidActivity extends Activity implements
		PlatformRequestListener, AndroidActivityProxy {
	/**
	 * Tag used for every lifecycle, RMS and platform-request log line in this activity.
	 */
	public static final String LOG_TAG = "Meteoroid";

	public static final int OPTIONMENU_ABOUT = 64160; // 0xfaa0

	public static final int OPTIONMENU_EXIT = 64161; // 0xfaa1
	/**
	 * Both exit paths cancel this notification id and the one just below it (255 and 254), so any
	 * notification posted under either id is cleared before the process ends.
	 */
	public static final int RUNNING_NOTIFICATION_ID = 255;

	/**
	 * Set in onCreate before anything else runs; IsHaveInternet and the MyHandler dialogs reach
	 * the activity through this static rather than through a passed context.
	 */
	public static MeteoroidActivity instance;

	private static final int MIN_HEAP_SIZE = 12 * 1024 * 1024;

	private static final float TARGET_HEAP_UTILIZATION = 0.75f;
	/**
	 * Shared runtime singleton; initJAM must bind this activity to it before the device loaders
	 * and the MIDlet launcher use it.
	 */
	private JavaApplicationManager jam = JavaApplicationManager.getInstance();

	public Typeface mFace;

	public Typeface mFace2;

	public Typeface mFace3;

	public boolean gotoSMS;

	MotionEvent Myevent;

	private boolean isShownExit = false;

	/**
	 * Handler bound to the private Looper thread that showSB starts; onCancelExit quits that
	 * Looper through this field, which is why showSB clears it first.
	 */
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Volume keys adjust the music stream while the game is in front, not the ringer.
		super.onCreate(savedInstanceState);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		instance = this;
		// The billing library is initialised before initJAM, so it is ready before the runtime or
		// any MIDlet starts.
		GameInterface.initializeApp(instance, "战龙风云", "", "", null, null);
		initJAM();

		// Must run before any setContentView, because requestWindowFeature inside it is only
		// accepted before content is set.
		initActivity();

		killBackgroundProcess();

		// Each load step must follow the previous one; FeatureManager.onEvent is fired once after
		// the device loads and again after the virtual device loads, with the event numbers in
		// that order.
		FeatureManager.initFeatures(this);

		DeviceManager.loadDevice(this);

		FeatureManager.onEvent(0);

		VirtualDeviceManager.loadVirtualDevice(this);

		FeatureManager.onEvent(1);

		// Asks for the launcher only when no MIDlet is current, so a running MIDlet is not
		// replaced.
		if (jam.getCurrentMIDlet() == null) {
			jam.requestMIDletLauncher();
		}
		if (!hasShortcut(this)) {
			addShortcut(this);
		}

	}

	/**
	 * Sends the launcher's install-shortcut broadcast with duplicate=false. The shortcut targets
	 * this package's activity by its full class name, built from the package name plus
	 * getLocalClassName.
	 */
	public void addShortcut(Context cx) {// set shortcut when install
		if (!hasShortcut(cx)) {
			Intent shortcut = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			// shortcut名称
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
					cx.getString(R.string.app_name));
			shortcut.putExtra("duplicate", false); //不允许重复创建
			//需要启动com的全名
			ComponentName comp = new ComponentName(cx.getPackageName(), (cx
					.getPackageName() + "." + this.getLocalClassName()));
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
					new Intent(Intent.ACTION_MAIN).setComponent(comp));
			Parcelable iconRes = Intent.ShortcutIconResource.fromContext(cx,
					R.drawable.icon);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
			cx.sendBroadcast(shortcut);
		}
	}

	/**
	 * Queries the launcher's favorites provider for a row whose title equals the trimmed app name.
	 * A null cursor (provider absent or access refused) and an empty result both give false; the
	 * cursor is closed whenever one was returned.
	 */
	public static boolean hasShortcut(Context cx) {
		boolean isInstallShortcut = false;
		final ContentResolver cResolver = cx.getContentResolver();
		final String AUTHORITY = "com.android.launcher.settings";
		Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
				+ "/favorites?notify=true");
		Cursor c = cResolver.query(CONTENT_URI, new String[] { "title",
				"iconResource" }, "title=?", 
				new String[] { cx.getString(R.string.app_name).trim() },null);
		if (c != null && c.getCount() > 0) {
			isInstallShortcut = true;
		}
		if (c != null)
			c.close();
		return isInstallShortcut;
	}

	/**
	 * Returns true only when an active network exists and reports connected. Any exception,
	 * including a null instance before onCreate, is swallowed and yields false.
	 */
	public static boolean IsHaveInternet() {
		boolean bRet = false;

		try {
			ConnectivityManager manger = (ConnectivityManager) instance
					.getApplicationContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manger.getActiveNetworkInfo();
			bRet = (info != null) && info.isConnected();
		} catch (Exception e) {
		}

		return bRet;

	}

	/**
	 * One-byte billing marker, persisted by saveJH and restored by isLoadJH.
	 */
	public byte SMS_START;

	// 保存计费结果
	public void saveJH() {
		// The store is deleted first, so the new store holds exactly one record and addRecord
		// gives it id 1, which is the id isLoadJH reads back.
		try {
			//保存的名字
			RecordStore.deleteRecordStore("DSCS_SMS_Start");
		} catch (RecordStoreException e3) {
		}
		RecordStore payRecord;
		try {
			payRecord = RecordStore.openRecordStore("DSCS_SMS_Start", true);
			byte[] data = { SMS_START };
			payRecord.addRecord(data, 0, data.length);
			payRecord.closeRecordStore();
		} catch (RecordStoreException e) {
		}
	}

	public void ShowToast() {
		Toast toast = Toast.makeText(this, "已保存", Toast.LENGTH_LONG);
		toast.show();
	}

	// 在需要显示内存情况的地方调用此方法
	public void displayBriefMemory() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);
		// availMem is in bytes; shifting right by 10 divides by 1024, so 1048576 bytes logs as
		// 1024k.
		Log.i("我的", "系统剩余内存:" + (info.availMem >> 10) + "k"); // 系统剩余内存
		Log.i("我的", "系统是否处于低内存运行：" + info.lowMemory);// 系统是否处于低内存运行
		Log.i("我的", "当系统剩余内存低于" + info.threshold + "时就看成低内存运行");// 低内存阈值
	}

	// 创建快捷方式

	boolean is_dyc = true;

	/**
	 * Name of the store behind is_dyc; createJ sets it to the app name, and the rms_player methods
	 * need it set before they run.
	 */
	String str_jilu;

	/**
	 * Loads the saved flag, then broadcasts the shortcut only while it is still true, flipping and
	 * saving it first. Later calls, in this run or after a restart, return early.
	 */
	public void createJ() {
		str_jilu = this.getString(R.string.app_name);
		rms_player_read();
		if (!is_dyc)
			return;
		is_dyc = false;
		rms_player_write();

		Intent addIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");

		Parcelable icon = Intent.ShortcutIconResource.fromContext(
				MeteoroidActivity.this, R.drawable.icon);

		Intent myIntent = new Intent(this, MeteoroidActivity.class);
		myIntent.setAction(Intent.ACTION_MAIN);
		myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		addIntent.putExtra("duplicate", false);// 是否可以重复创建快捷方式

		addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getString(R.string.app_name));// 快捷方式的标题
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);// 快捷方式的图标
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);// 快捷方式的动作

		sendBroadcast(addIntent);
	}

	/**
	 * Expects exactly one record in the store. A missing store, a wrong record count or a read
	 * failure all fall through to rms_player_new, which resets the flag to true and rewrites the
	 * store.
	 */
	public final void rms_player_read() {
		RecordStore record = null;
		try {
			record = RecordStore.openRecordStore(str_jilu, false);
			if (record == null)
				throw new Exception();
			if (record.getNumRecords() != 1)
				throw new Exception();
			rms_player_readData(record.getRecord(1));
			record.closeRecordStore();
		} catch (Exception ex) {
			try {
				if (record != null)
					record.closeRecordStore();
			} catch (Exception ex1) {
			}
			rms_player_new();
		}

	}

	/**
	 * Adds the record when the count is not one, and otherwise overwrites record 1. Write errors
	 * are swallowed after closing the store, so is_dyc then lives only in memory.
	 */
	public final void rms_player_write() {
		RecordStore record = null;
		try {
			record = RecordStore.openRecordStore(str_jilu, true);
			if (record.getNumRecords() != 1) {
				byte[] data = rms_player_getData();
				record.addRecord(data, 0, data.length);
			} else {
				byte[] data = rms_player_getData();
				record.setRecord(1, data, 0, data.length);
			}
			record.closeRecordStore();
		} catch (Exception ex) {
			try {
				if (record != null)
					record.closeRecordStore();
			} catch (Exception ex1) {
			}
		}

	}

	/**
	 * The record is one byte from DataOutputStream.writeBoolean: 1 reads as true, 0 as false.
	 */
	public final void rms_player_readData(byte data[]) throws Exception {
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bis);
		is_dyc = dis.readBoolean();

	}

	public final byte[] rms_player_getData() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		dos.writeBoolean(is_dyc);
		return baos.toByteArray();
	}

	/**
	 * Deleting first drops any store with extra or corrupt records, so the following write starts
	 * a fresh store whose first record gets id 1.
	 */
	public final void rms_player_new() {
		try {
			RecordStore.deleteRecordStore(str_jilu);
		} catch (Exception ex) {
		}
		is_dyc = true;
		rms_player_write();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onLowMemory()
	 */
	public void onLowMemory() {
		killBackgroundProcess();
		super.onLowMemory();
	}

	/**
	 * Walks the running processes, skips this app's own pid, and asks to kill each process whose
	 * importance value is above IMPORTANCE_SERVICE. A larger value means the system treats the
	 * process as less important.
	 */
	public void killBackgroundProcess() {
		ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> apps = activityManager.getRunningAppProcesses();
		int mypid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : apps) {
			if (runningAppProcessInfo.pid == mypid) {
				continue;
			}
			// 一般数值大于RunningAppProcessInfo.IMPORTANCE_SERVICE的进程都长时间没用或者空进程了
			if (runningAppProcessInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
				android.os.Process.killProcess(runningAppProcessInfo.pid);
				Log.d(LOG_TAG, "Kill background process:" + runningAppProcessInfo.processName + " pid:" + runningAppProcessInfo.pid);
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		// Window attach and detach also notify the runtime, in addition to onResume and onPause,
		// so it can receive the same resume or pause notice twice.
		jam.notifyResumed();
	}

	@Override
	public void onDetachedFromWindow() {
		jam.notifyPaused();
	}

	public void initActivity() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 检测optionmenu的list是否为空
		OptionMenuManager.isEmpty();

	}

	public void initJAM() {
		jam.setMeteoroidActivity(this);

		Log.i(LOG_TAG, "Bind Activity success.");

		jam.setPlatformRequestListener(this);

		jam.initRMS(this);

		Log.i(LOG_TAG, "RMS initilized complete.");
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Menu contents are managed entirely by OptionMenuManager; returning true always lets the
		// menu show.
		OptionMenuManager.onPrepareOptionsMenu(menu);
		return true;
	}


	public void showAbout() {
		AlertDialog.Builder about = new AlertDialog.Builder(this);
		about.setTitle(R.string.about);
		about.setMessage(R.string.about_tri);
		about.create().show();
	}

	/**
	 * Builds and shows the dialog on the UI thread, so callers on game threads can use it; a null
	 * title leaves the dialog without a title.
	 */
	public void showDialog(final String title, final View view) {
		runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder about = new AlertDialog.Builder(
						MeteoroidActivity.this);
				if (title != null) {
					about.setTitle(title);
				}
				about.setView(view);
				about.create().show();
			}
		});
	}

	KeyEvent keyevent = null;


	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Call are consumed (true) without reaching the default handling. Back opens the
		// exit prompt, and Call opens a fixed web page in the browser.
		boolean result = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("mashiro");
			showExit();
		} else if (keyCode == KeyEvent.KEYCODE_CALL) {
			String url = "http://wapgame.189.cn/hd/yx?CAF=20110041";

			Uri uri = Uri.parse(url);

			// 获取intent
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
			//启动activity
			startActivity(intent);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Hides the soft keyboard for each registered EditText on the calling thread, then posts the
	 * view swap and focus request to the UI thread, so it can be called from any thread.
	 */
	public void changeContentView(final View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		for (EditText editText : editTexts) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
		runOnUiThread(new Runnable() {
			public void run() {
				setContentView(view);
				view.requestFocus();
			}
		});
	}

	public void changeContentView(final int viewId) {
		runOnUiThread(new Runnable() {
			public void run() {
				setContentView(viewId);
			}
		});
	}


	public void onConfigurationChanged(Configuration newConfig) {
		Log.i(LOG_TAG, "Configuration changed.");
		super.onConfigurationChanged(newConfig);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		OptionMenuManager.onOptionsItemSelected(menuItem);
		return super.onOptionsItemSelected(menuItem);
	}

	/**
	 * Starts a new thread that prepares its own Looper, posts one message to itself and then
	 * loops. The message runs showExit on that thread, and the thread lives until onCancelExit
	 * quits its Looper or the process exits.
	 */
	public void showSB() {
		handler = null;
		new Thread(new Runnable() {

			@Override
			public void run() {
				Looper.prepare();
				handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						showExit();
					}
				};

				handler.sendEmptyMessage(0);
				Looper.loop();
			}
		}).start();
	}
	
	@Override
	public void showExit(){
		// The billing library shows its own exit prompt and calls back with the user's choice.
		GameInterface.exit(this, new GameInterface.GameExitCallback() { // 游戏中间提供了两个回调接口
					public void onConfirmExit() { // 用户选择不再进行游戏，这里游戏结束
						// Teardown order: clear notifications, destroy features and both devices,
						// release menus, then finish and end the process. The runtime objects are
						// released before System.exit stops the VM.
						getNotificationManager().cancel(RUNNING_NOTIFICATION_ID-1);
						getNotificationManager().cancel(RUNNING_NOTIFICATION_ID);
						FeatureManager.destoryFeatures();
						DeviceManager.device.onDestroy();
						VirtualDeviceManager.virtualDevice.onDestroy();
						OptionMenuManager.recycle();
						System.gc();
						MeteoroidActivity.this.finish();
						System.exit(0);
						android.os.Process.killProcess(android.os.Process.myPid());
					}

					public void onCancelExit() { // 用户选择取消，继续游戏
						// Clears the MIDPDevice.is_pb flag before play resumes.
						MIDPDevice.is_pb = false;
						// Ends the Looper thread that showSB started.
						if (handler != null)
							handler.getLooper().quit();
					}
				});
	}

	@Override
	public void safeExit(){
		getNotificationManager().cancel(RUNNING_NOTIFICATION_ID-1);
		getNotificationManager().cancel(RUNNING_NOTIFICATION_ID);
		FeatureManager.destoryFeatures();
		DeviceManager.device.onDestroy();
		VirtualDeviceManager.virtualDevice.onDestroy();
		OptionMenuManager.recycle();
		System.gc();
		this.finish();
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/*
	 * start -> resume -> [userAction] -> pause -> stop
	 * resume -> [userAction] -> pause -> resume
	 */

	protected void onStart() {
		Log.i(LOG_TAG, "OnStart.");

		super.onStart();
	}

	protected void onRestart() {
		super.onRestart();
		Log.i(LOG_TAG, "OnRestart.");
	}

	protected void onResume() {
		jam.notifyResumed();
		super.onResume();
		Log.i(LOG_TAG, "OnResume.");
	}

	protected void onPause() {
		jam.notifyPaused();
		super.onPause();
		Log.i(LOG_TAG, "OnPause.");
	}

	protected void onStop() {
		super.onStop();
		Log.i(LOG_TAG, "OnStop.");
	}

	protected void onDestroy() {
		super.onDestroy();

		Log.i(LOG_TAG, "OnDestroy.");

	}

	public boolean platformRequest(String URL) throws ConnectionNotFoundException {
		if (URL.startsWith("http://")) {
			Uri uri = Uri.parse(URL);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		} else if (URL.startsWith("tel:")) {
			Uri uri = Uri.parse(URL);
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(it);
		} else {
			Log.w(LOG_TAG, "Not supported " + URL);
			throw new ConnectionNotFoundException(URL);
		}
		return true;
	}

	public Activity getActivity() {
		return this;
	}

	public AudioManager getAudioManager() {
		return (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}

	public TelephonyManager getTelephonyManager() {
		return (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
	}

	public NotificationManager getNotificationManager() {
		return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	/**
	 * Fields that changeContentView must hide the keyboard for; each is stored once, since
	 * registerEditText skips ones already present.
	 */
	private ArrayList<EditText> editTexts = new ArrayList<EditText>();

	public void registerEditText(EditText editText) {
		if (!editTexts.contains(editText)) {
			editTexts.add(editText);
		}
	}

	/**
	 * Reads a string from the application's manifest meta-data; returns null if the package lookup
	 * fails or the key is absent.
	 */
	public String getManifestMetaValue(String metakey) {
		String value = null;
		try {
			ApplicationInfo applicationInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			value = applicationInfo.metaData.getString(metakey);
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(LOG_TAG, e.getMessage());
		}
		return value;
	}

	public LocationManager getLocationManager() {
		return (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	}

	public void makeToast(final int stringId, final int duration) {
		Toast.makeText(MeteoroidActivity.this, stringId, duration).show();
	}

	public ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	}

	// 尝试读取存储
	public void isLoadJH() {
		RecordStore payRecord;
		try {
			payRecord = RecordStore.openRecordStore("DSCS_SMS_Start", false);
			byte[] data = payRecord.getRecord(1);
			SMS_START = data[0];
			payRecord.closeRecordStore();
		} catch (RecordStoreException e) {
		}

	}

	/**
	 * Writes nine booleans and two ints (17 bytes) in a fixed order that LoadShop reads back field
	 * for field, so any change must be made to both methods. An existing record is overwritten at
	 * rsId1, the id left by the last load or add.
	 */
	public void SaveShop(int type) {
		String rmsName = "DSCS_SMS_Shop";
		try {
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream(byteOut);
			dataOut.writeBoolean(Util.MyUtil.Openskills);
			dataOut.writeInt(Util.BuyAnger);
			dataOut.writeBoolean(Util.MyUtil.skillHurtUp);
			dataOut.writeBoolean(Util.showjh);
			dataOut.writeBoolean(Util.MyUtil.isStoryMode);
			dataOut.writeBoolean(Util.MyUtil.isChallengeMode);
			dataOut.writeBoolean(Util.MyUtil.isOpenHard);
			dataOut.writeBoolean(Util.MyUtil.attackHurtUp);
			// 保存活动礼包信息
			dataOut.writeBoolean(Util.MyUtil.isActiveGift);
			dataOut.writeBoolean(Util.MyUtil.is_YJLQ);
			dataOut.writeInt(Util.MyUtil.swcs);
			rs1 = RecordStore.openRecordStore(rmsName, true);
			byte[] data = byteOut.toByteArray();
			if (rs1.getNumRecords() == 0) {
				rsId1 = rs1.addRecord(data, 0, data.length);
			} else {
				rs1.setRecord(rsId1, data, 0, data.length);
			}
			rs1.closeRecordStore();
			dataOut.close();
			byteOut.close();
		} catch (Exception e) {
			try {
				rs1.closeRecordStore();
			} catch (Exception e1) {
			}
			System.out.println("DataSave()  loadStory exception");
		}
	}

	/**
	 * rs1 and rsId1 are shared by the shop and person stores, so rsId1 holds the id from whichever
	 * of these methods ran last.
	 */
	static RecordStore rs1;

	static int rsId1 = 0;

	/**
	 * Opens or creates the shop store and takes the latest record id as getNextRecordID minus one:
	 * with one record the next id is 2, so rsId1 becomes 1. An empty store is seeded with four
	 * zero bytes instead of being read.
	 */
	public void LoadShop() {
		String rmsName = "DSCS_SMS_Shop";
		byte[] data = new byte[4];
		for (int i = 0; i < 4; i++) {
			data[i] = 0;
		}
		try {
			rs1 = RecordStore.openRecordStore(rmsName, true);
			rsId1 = rs1.getNextRecordID();
			if (rsId1 > 0)
				rsId1--;
			if (rs1.getNumRecords() == 0) {
				// 如果不存在,创建吧
				rsId1 = rs1.addRecord(data, 0, data.length);
			} else {
				// 如果存在，取著
				data = rs1.getRecord(rsId1);
				// Fields are read in exactly the order SaveShop writes them; a short or mismatched
				// record ends in the catch, leaving fields read so far updated and the rest
				// unchanged.
				ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
				DataInputStream dataIn = new DataInputStream(byteIn);

				Util.MyUtil.Openskills = dataIn.readBoolean();
				Util.BuyAnger = dataIn.readInt();
				Util.MyUtil.skillHurtUp = dataIn.readBoolean();
				Util.showjh = dataIn.readBoolean();
				Util.MyUtil.isStoryMode = dataIn.readBoolean();
				Util.MyUtil.isChallengeMode = dataIn.readBoolean();
				Util.MyUtil.isOpenHard = dataIn.readBoolean();
				Util.MyUtil.attackHurtUp = dataIn.readBoolean();
				// 加载活动礼包信息
				Util.MyUtil.isActiveGift = dataIn.readBoolean();
				Util.MyUtil.is_YJLQ = dataIn.readBoolean();
				Util.MyUtil.swcs = dataIn.readInt();
				dataIn.close();
				byteIn.close();

			}
			rs1.closeRecordStore();
		} catch (Exception e) {
			try {
				rs1.closeRecordStore();
			} catch (Exception e2) {
			}
			System.out.println("DataLoad() loadStory exception");
		}
	}

	//人物购买存储
	public void SaveOpenPerson() {
		String rmsName = "DSCS_SMS_OpenPerson";
		try {
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream(byteOut);
			dataOut.writeBoolean(Util.MyUtil.isLeona);
			dataOut.writeBoolean(Util.MyUtil.isRyo);
			dataOut.writeBoolean(Util.MyUtil.isIori);
			dataOut.writeBoolean(Util.MyUtil.isGis);
			rs1 = RecordStore.openRecordStore(rmsName, true);
			byte[] data = byteOut.toByteArray();
			if (rs1.getNumRecords() == 0) {
				rsId1 = rs1.addRecord(data, 0, data.length);
			} else {
				rs1.setRecord(rsId1, data, 0, data.length);
			}
			rs1.closeRecordStore();
			dataOut.close();
			byteOut.close();
		} catch (Exception e) {
			try {
				rs1.closeRecordStore();
			} catch (Exception e1) {
			}
			System.out.println("DataSave()  loadStory exception");
		}
	}

	//加载人物购买存储
	public void isLoadOpenPerson() {
		String rmsName = "DSCS_SMS_OpenPerson";
		byte[] data = new byte[4];
		for (int i = 0; i < 4; i++) {
			data[i] = 0;
		}
		try {
			rs1 = RecordStore.openRecordStore(rmsName, true);
			rsId1 = rs1.getNextRecordID();
			if (rsId1 > 0)
				rsId1--;
			if (rs1.getNumRecords() == 0) {
				// 如果不存在,创建吧
				rsId1 = rs1.addRecord(data, 0, data.length);
			} else {
				// 如果存在，取著
				data = rs1.getRecord(rsId1);
				ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
				DataInputStream dataIn = new DataInputStream(byteIn);
				Util.MyUtil.isLeona = dataIn.readBoolean();
				Util.MyUtil.isRyo = dataIn.readBoolean();
				Util.MyUtil.isIori = dataIn.readBoolean();
				Util.MyUtil.isGis = dataIn.readBoolean();
				dataIn.close();
				byteIn.close();
			}
			rs1.closeRecordStore();
		} catch (Exception e) {
			try {
				rs1.closeRecordStore();
			} catch (Exception e2) {
			}
			System.out.println("DataLoad() loadStory exception");
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so the handler runs on the
	 * main Looper and can show UI. what 0 shows a non-cancelable notice that another purchase
	 * would go over the 99-item limit, what 1 shows the saved toast, and other values do nothing
	 * here.
	 */
	Handler MyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				AlertDialog.Builder ad1 = new AlertDialog.Builder(instance); // 创建对话框
				LinearLayout ll = new LinearLayout(instance);
				ll.setOrientation(LinearLayout.VERTICAL);
				TextView tvSms1 = new TextView(instance);
				tvSms1.setGravity(Gravity.CENTER);
				tvSms1.setTextSize(20);
				tvSms1.setText("如果您再次购买就会超过99个道具，所以不能再次购买");
				ll.addView(tvSms1);
				ad1.setView(ll);
				// Because the dialog is not cancelable, only the confirm button, which dismisses
				// it, can close it.
				ad1.setCancelable(false);
				ad1.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int num) {
								switch (num) {
								case DialogInterface.BUTTON_POSITIVE:
									d.dismiss();
									break;
								}
							}
						});
				ad1.create().show();// 显示对话框
			} else if (msg.what == 1) {
				ShowToast();
			}
			super.handleMessage(msg);
		};
	};

}
