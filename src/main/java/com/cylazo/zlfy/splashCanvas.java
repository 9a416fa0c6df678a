/*
 * Fills the screen black and draws the app name, read from the Android string resources, centred
 * in white; it keeps no state.
 */
package com.cylazo.zlfy;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 启动画面：黑底上的游戏名。
 */
public class splashCanvas extends Canvas {
	protected void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, Tools.WIDTH, Tools.HEIGHT);
		g.setColor(0xffffff);
		g.drawString(MeteoroidActivity.instance.getString(R.string.app_name), Tools.WIDTH / 2,
				Tools.HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
	}
}
