/*
 * Maps touch coordinates on an on-screen joystick to a direction code and tracks where the knob
 * image should be drawn. getMOxyPressed and getMOxyDragged turn the touch into an offset from the
 * ring centre and store it in the shared statics. They also move the knob to (yuanx1, yuany1) and
 * return a code: 1 up, 2 down, 3 left, 4 right, 5 up-left, 6 up-right, 7 down-left, 8 down-right,
 * 0 none. MOxyReleased snaps the knob back to the centre, and drawMokey paints the ring and knob
 * from those statics. Distances use the table-seeded integer sqrt here instead of floating point.
 */
package com.cylazo.zlfy;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Mokey {
	/**
	 * Last touch point (csx, csy) and its offset from the ring centre (jx1, jy1), rewritten on
	 * every press or drag; jx1 grows rightward and jy1 upward.
	 */
	public static int csx, csy, jx1, jx2, jy1, jy2;
	public static boolean mob;
	/**
	 * Index 0 is drawn at the fixed ring centre, index 1 at the moving knob position; either may
	 * stay null.
	 */
	public static Image[] imgtuodong = new Image[2];

	static int gameWidth = 480; // 屏幕的宽,
	static int gameHeight = 320; // 屏幕的高,
	// 虚拟键盘数据
	static int r = 27; // 圆环的半径；

	static int jux = 38; // 整个X轴移动的距离，七色环（花环）与屏幕左边界的距离。
	static int juy = 17; // 整个Y轴移动的距离，
	static int yuanx0 = 65; // 圆心X轴的坐标
	static int yuany0 = 276; // 圆心Y轴的坐标

	/**
	 * Current knob position; it starts at, and is reset to, the ring centre (yuanx0, yuany0).
	 */
	static int yuanx1 = 65, yuany1 = 276; // 花环中心点的坐标
	/**
	 * Seed values read by sqrt, indexed by num or num shifted right so the index fits the range
	 * being handled.
	 */
	private static final int[] sqrtTab = { 0, 16, 22, 27, 32, 35, 39, 42, 45,
			48, 50, 53, 55, 57, 59, 61, 64, 65, 67, 69, 71, 73, 75, 76, 78, 80,
			81, 83, 84, 86, 87, 89, 90, 91, 93, 94, 96, 97, 98, 99, 101, 102,
			103, 104, 106, 107, 108, 109, 110, 112, 113, 114, 115, 116, 117,
			118, 119, 120, 121, 122, 123, 124, 125, 126, 128, 128, 129, 130,
			131, 132, 133, 134, 135, 136, 137, 138, 139, 140, 141, 142, 143,
			144, 144, 145, 146, 147, 148, 149, 150, 150, 151, 152, 153, 154,
			155, 155, 156, 157, 158, 159, 160, 160, 161, 162, 163, 163, 164,
			165, 166, 167, 167, 168, 169, 170, 170, 171, 172, 173, 173, 174,
			175, 176, 176, 177, 178, 178, 179, 180, 181, 181, 182, 183, 183,
			184, 185, 185, 186, 187, 187, 188, 189, 189, 190, 191, 192, 192,
			193, 193, 194, 195, 195, 196, 197, 197, 198, 199, 199, 200, 201,
			201, 202, 203, 203, 204, 204, 205, 206, 206, 207, 208, 208, 209,
			209, 210, 211, 211, 212, 212, 213, 214, 214, 215, 215, 216, 217,
			217, 218, 218, 219, 219, 220, 221, 221, 222, 222, 223, 224, 224,
			225, 225, 226, 226, 227, 227, 228, 229, 229, 230, 230, 231, 231,
			232, 232, 233, 234, 234, 235, 235, 236, 236, 237, 237, 238, 238,
			239, 240, 240, 241, 241, 242, 242, 243, 243, 244, 244, 245, 245,
			246, 246, 247, 247, 248, 248, 249, 249, 250, 250, 251, 251, 252,
			252, 253, 253, 254, 254, 255 };

	/**
	 * A point exactly on the radius counts as outside because the comparison is strict.
	 */
	public static boolean isInCircle(int x0, int y0, int x1, int y1, int radius) {
		return radius > (int) sqrt((x1 - x0) * (x1 - x0) + (y1 - y0)
				* (y1 - y0)); // 大于半径，在圆里面，小于，在圆外面
	}

	/**
	 * flag selects the direction set: 0 gives four directions, 1 adds the two upward diagonals, 2
	 * gives all eight; any other flag returns 0.
	 */
	public static int getMOxyDragged(int flag, int x, int y) // x、y屏幕上手指移动的点的坐标
	{
		csx = x;
		csy = y;
		// With the current constants r + jux is 65 and gameHeight - r - juy is 276, so the offset
		// is measured from the ring centre.
		jx1 = x - jux - r;
		jy1 = gameHeight - y - r - juy;
		// Forcing both offsets to be nonzero keeps the squared distance at least 2, so dis is
		// never zero in the divisions below.
		if (jx1 == 0)
			jx1 = 1;
		if (jy1 == 0)
			jy1 = 1;
		int dis = (int) Mokey.sqrt(jx1 * jx1 + jy1 * jy1);
		// Cosine and sine of the touch angle in thousandths. Example: a touch at (95, 276) gives
		// jx1 = 30 and jy1 = 1, so dis is 30, cosx is 1000 and siny is 33.
		int cosx = jx1 * 1000 / dis;
		int siny = jy1 * 1000 / dis;
		// Point on the ring in the touch direction; for the example it is x 92 and y 276.
		int xbig = r * cosx / 1000 + r + jux; // 花环移动后的点
		int ybig = r * siny / 1000 + gameHeight - r - juy;
		int ysmall = r * siny / 1000;// 圆心到圆点的距离
		if (isInCircle(yuanx0, yuany0, x, y, r)) {// 如果点在圆环内，直接赋值
			yuanx1 = x;
			yuany1 = y;
		} else {// 如果在圆外，向圆周投影
			yuanx1 = xbig;
			// jy1 points up while screen y points down, so subtracting twice the vertical part
			// mirrors ybig about the centre. In the example ysmall is 0 and the knob sits at (92,
			// 276).
			yuany1 = ybig - ysmall * 2;
		}
		// cosx now runs from -100 to 100. The example's 100 passes the right test (x 95 > 65), so
		// the action is 4.
		cosx = cosx / 10;// 精确度缩小10倍
		int action = 0;
		switch (flag) {
		case 0:
			if (cosx >= -70 && cosx < 70 && y < gameHeight - r - juy)// 上
				action = 1;
			else if (cosx >= -70 && cosx < 70
					&& y >= gameHeight - r - juy)// 下
				action = 2;
			else if (cosx <= -70 && x <= r + jux)// 左
				action = 3;
			else if (cosx >= 70 && x > r + jux)// 右
				action = 4;
			break;
		case 1:
			// Near the centre only a clearly horizontal touch counts, which leaves a small dead
			// zone.
			if (dis < 22) {
				if (cosx <= -80 && x <= r + jux)// 左
					action = 3;
				else if (cosx >= 80 && x > r + jux)// 右
					action = 4;
			} else {
				if (cosx >= -50 && cosx < 45
						&& y < gameHeight - r - juy)// 上
					action = 1;
				else if (cosx >= -80 && cosx < -50
						&& y < gameHeight - r - juy)// 上左
					action = 5;
				else if (cosx >= 45 && cosx < 80
						&& y < gameHeight - r - juy)// 上右
					action = 6;
				else if (cosx >= -90 && cosx < 90
						&& y >= gameHeight - r - juy)// 下
					action = 2;
				else if (cosx <= -80 && x <= r + jux)// 左
					action = 3;
				else if (cosx >= 80 && x > r + jux)// 右
					action = 4;
			}
			break;
		// Thresholds are at ±90, so left and right are reached only by almost purely horizontal
		// touches outside the dead zone.
		case 2:
			if (dis < 22) {
				if (cosx <= -90 && x <= r + jux)// 左
					action = 3;
				else if (cosx >= 90 && x > r + jux)// 右
					action = 4;
			} else {
				if (cosx >= -40 && cosx < 35
						&& y < gameHeight - r - juy)// 上
					action = 1;
				else if (cosx >= -90 && cosx < -40
						&& y < gameHeight - r - juy)// 上左
					action = 5;
				else if (cosx >= 35 && cosx < 90
						&& y < gameHeight - r - juy)// 上右
					action = 6;
				else if (cosx >= -40 && cosx < 35
						&& y >= gameHeight - r - juy)// 下
					action = 2;
				else if (cosx >= -90 && cosx < -40
						&& y >= gameHeight - r - juy)// 下左
					action = 7;
				else if (cosx >= 35 && cosx < 90
						&& y >= gameHeight - r - juy)// 下右
					action = 8;
				else if (cosx <= -90 && x <= r + jux)// 左
					action = 3;
				else if (cosx >= 90 && x > r + jux)// 右
					action = 4;
			}

			break;
		}
		return action;
	}

	/**
	 * Always uses the four-direction rules, the same as getMOxyDragged with flag 0.
	 */
	public static int getMOxyPressed(int x, int y) // x、y屏幕上手指移动的点的坐标
	{
		csx = x;
		csy = y;
		jx1 = x - jux - r;
		jy1 = gameHeight - y - r - juy;
		if (jx1 == 0)
			jx1 = 1;
		if (jy1 == 0)
			jy1 = 1;
		int dis = (int) Mokey.sqrt(jx1 * jx1 + jy1 * jy1);
		int cosx = jx1 * 1000 / dis;
		int siny = jy1 * 1000 / dis;
		int xbig = r * cosx / 1000 + r + jux; // 花环移动后的点
		int ybig = r * siny / 1000 + gameHeight - r - juy;
		int ysmall = r * siny / 1000;// 圆心到圆点的距离
		if (isInCircle(yuanx0, yuany0, x, y, r)) {// 如果点在圆环内，直接赋值
			yuanx1 = x;
			yuany1 = y;
		} else {// 如果在圆外，向圆周投影
			yuanx1 = xbig;
			yuany1 = ybig - ysmall * 2;
		}
		cosx = cosx / 10;// 精确度缩小10倍
		int action = 0;
		if (cosx >= -70 && cosx < 70 && y < gameHeight - r - juy)// 上
			action = 1;
		else if (cosx >= -70 && cosx < 70
				&& y >= gameHeight - r - juy)// 下
			action = 2;
		else if (cosx <= -70 && x <= r + jux)// 左
			action = 3;
		else if (cosx >= 70 && x > r + jux)// 右
			action = 4;
		return action;
	}

	public static void MOxyReleased() {
		yuanx1 = yuanx0;
		yuany1 = yuany0;
	}

	public static void drawMokey(Graphics g) {
		// 圆环画在圆心，摇杆点画在当前位置
		if (imgtuodong[0] != null)
			g.drawImage(imgtuodong[0], yuanx0, yuany0, Graphics.HCENTER | Graphics.VCENTER);
		if (imgtuodong[1] != null)
			g.drawImage(imgtuodong[1], yuanx1, yuany1, Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * Returns null if the image cannot be created, and drawMokey then skips that layer.
	 */
	public static Image loadImage(String str) {
		Image img = null;
		try {
			img = Image.createImage(str);
		} catch (Exception e) {
			System.out.println("Not find Image " + str);
		}
		return img;
	}

	// 在 aug-1、aug、aug+1 中选出平方最接近 num 的值
	private static long refine(long num, long aug) {
		// Chooses among aug - 1, aug and aug + 1. diff1 is the distance from num to (aug - 1)²,
		// and diff2 assumes (aug + 1)² is not below num.
		long aug2 = aug * aug;
		long diff0 = (aug2 - num) < 0 ? -(aug2 - num) : (aug2 - num);
		long diff1 = (num - aug2 + (aug << 1) - 1) < 0 ? -(num - aug2
				+ (aug << 1) - 1) : (num - aug2 + (aug << 1) - 1);
		long diff2 = (aug2 + (aug << 1) + 1 - num);

		if (diff0 > diff1) {
			if (diff1 > diff2) {
				aug += 1;
			} else {
				aug -= 1;
			}
		} else {
			if (diff0 > diff2) {
				aug += 1;
			}
		}
		return aug;
	}

	/**
	 * Returns an integer near the square root of num, or -1 for negative input.
	 */
	static long sqrt(long num) {
		long aug = 0;
		// Larger ranges read the table with a coarser shift and scale the seed back up. One Newton
		// step (aug + 1 + num / aug) >> 1 is applied from 65536 and two from 16777216, before
		// refine settles the last unit.
		if (num >= 0x10000) // if num>=65536
		{
			if (num >= 0x1000000) // if num>=16777216
			{
				if (num >= 0x10000000) // if num>=268435456
				{
					if (num >= 0x40000000) // if num>=1073741824
						aug = sqrtTab[(int) (num >> 24)] << 8;
					else
						aug = sqrtTab[(int) (num >> 22)] << 7;
				} else {
					if (num >= 0x04000000) // if num>=67108864
						aug = sqrtTab[(int) (num >> 20)] << 6;
					else
						aug = sqrtTab[(int) (num >> 18)] << 5;
				}
				aug = ((aug + 1 + num / aug) >> 1);
				aug = ((aug + 1 + num / aug) >> 1);
				aug = refine(num, aug);

			} else {
				if (num >= 0x100000) // if num>=1048576
				{
					if (num >= 0x400000) // if num>=4194304
						aug = sqrtTab[(int) (num >> 16)] << 4;
					else
						aug = sqrtTab[(int) (num >> 14)] << 3;
				} else {
					if (num >= 0x40000) // if num>=262144
						aug = sqrtTab[(int) (num >> 12)] << 2;
					else
						aug = sqrtTab[(int) (num >> 10)] << 1;
				}
				aug = ((aug + 1 + num / aug) >> 1);
				aug = refine(num, aug);
			}
		} else {
			// Below 65536 the seed is already close, so refine alone finishes it.
			if (num >= 0x100) {
				if (num >= 0x1000) {
					if (num >= 0x4000)
						aug = sqrtTab[(int) (num >> 8)] + 1;
					else
						aug = (sqrtTab[(int) (num >> 6)] >> 1) + 1;
				} else {
					if (num >= 0x0400)
						aug = (sqrtTab[(int) (num >> 4)] >> 2) + 1;
					else
						aug = (sqrtTab[(int) (num >> 2)] >> 3) + 1;
				}
				aug = refine(num, aug);
			} else {
				if (num >= 0)
					aug = refine(num, sqrtTab[(int) (num)] >> 4);
				else
					aug = -1;
			}
		}
		return aug;
	}

}
