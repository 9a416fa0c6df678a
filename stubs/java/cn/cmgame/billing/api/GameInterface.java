/*
 * Stand-in for the billing SDK's GameInterface, which no registry serves. Billing is not rebuilt:
 * every purchase answers unpaid, and only a test's own call may make it answer paid.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class GameInterface {
	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public interface IPayCallback {
		void onResult(int flag, String billingIndex, Object obj);
	}

	/** The flags of IPayCallback.onResult. */
	public static final int PAID = 1;
	public static final int UNPAID = 2;

	/** Set by a test's own call only: no start, setting or date changes it. */
	public static boolean paidForTest;

	public static void initializeApp(Activity activity, String gameName, String providerName,
			String serviceTel, String channel, Object callback) {
	}

	/** Asks the player whether to leave the game; callable from any thread with a Looper. */
	public static void exit(Context context, final GameExitCallback callback) {
		new AlertDialog.Builder(context).setMessage("确定要退出游戏吗？").setCancelable(false)
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).show();
	}

	public static void doBilling(Context context, boolean showDialog, boolean repeated,
			String billingIndex, String cpParam, IPayCallback callback) {
		callback.onResult(paidForTest ? PAID : UNPAID, billingIndex, null);
	}
}
