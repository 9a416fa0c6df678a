/*
 * Fills a shared quarter-screen ARGB pixel buffer with one colour and blits it to a MIDP Graphics
 * as a translucent rectangle. drawAlphaRect first refills all of pointData through the unrolled
 * helpers decValue_100 and decValue_10, then records the colour in Util.oldNormalAlpha, then calls
 * drawRGB once, or in strips when the rectangle is larger than the buffer. Because every entry
 * holds the same colour, any rectangle can read the buffer from offset 0. pointData is static
 * state that each call overwrites.
 */
package com.cylazo.zlfy;

import javax.microedition.lcdui.Graphics;

public final class Tools {	
	/**
	 * Screen size. pointData is sized from these values once, when the class initializes, so
	 * assigning them later does not resize the buffer.
	 */
	public static int WIDTH = 480;
	public static int HEIGHT = 320;
		
	/**
	 * Quarter-screen buffer of 480 * 80 = 38400 ints, shared by every drawAlphaRect call.
	 */
	public static int[] pointData = new int[WIDTH * (HEIGHT >> 2)];
	public static void drawAlphaRect(final Graphics g,final int rgb, final int x, final int y, int w, int h, boolean horizontal) {
		boolean overFlow = false;
		// A block bigger than the buffer is drawn as four strips of h >> 2 rows, then the h & 3
		// rows left, all reusing the same pixels. For example, 480 x 320 becomes four 480 x 80
		// strips of exactly 38400 ints each.
		if ((h > (HEIGHT >> 2) && w == WIDTH) || (w * h > pointData.length)) {
			overFlow = true;
		}
			// The whole buffer is refilled whatever w and h are, so the fill costs the same for
			// every call.
			int count = WIDTH * (HEIGHT >> 2);
		int stop =  (count / 1000) * 1000;
		int i = 0;
		for (i = 0; i < stop; ) {
			decValue_100(i,rgb);i+=100;
			decValue_100(i,rgb);i+=100;
			decValue_100(i,rgb);i+=100;
			decValue_100(i,rgb);i+=100;
			decValue_100(i,rgb);i+=100;
			decValue_100(i,rgb);i+=100;
			decValue_100(i,rgb);i+=100;
			decValue_100(i,rgb);i+=100;
			decValue_100(i,rgb);i+=100;
			decValue_100(i,rgb);i+=100;
		}
		stop += ((count - stop) / 100) * 100;
		for (; i < stop; ) {
			decValue_100(i,rgb);i+=100;
		}
		stop += ((count - stop) / 10) * 10;
		for (; i < stop; ) {
			decValue_10(i,rgb);i+=10;
		}
		for (; i < count; i++) {
			pointData[i] = rgb;
		}
		// Stored only after the buffer holds the new colour.
		Util.oldNormalAlpha = rgb;
		if (overFlow) {
			for (int k = 0; k < 4; k++) {
				// 分4次往屏幕上绘制数据。
				g.drawRGB(pointData, 0, w, x, y + (h >> 2) * k, w, h >> 2, true);
			}
			// Rows left over after the four strips. For example, h = 83 gives four 20-row strips
			// at y, y+20, y+40 and y+60, then 3 rows at y+80.
			if ((h & 3) != 0)
				g.drawRGB(pointData, 0, w, x, y + (h >> 2) * 4, w, h & 3, true);
		} else {
			// processAlpha is true, so the top byte of rgb is used as alpha. With scanlength w,
			// the call reads w * h ints from offset 0, and that fits because w * h is at most
			// pointData.length here.
			g.drawRGB(pointData, 0, w, x, y, w, h, true); // 绘制颜色。
		}
	}
	/**
	 * Writes rgb into the 10 slots from start to start+9. start + 10 must not exceed
	 * pointData.length, or the write throws ArrayIndexOutOfBoundsException.
	 */
	public static void decValue_10(int start,int rgb){
		int pos=start;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
	}
	/**
	 * Writes rgb into the 100 slots from start to start+99. drawAlphaRect calls it only at
	 * multiples of 100 that stay below its computed stop.
	 */
	public static void decValue_100(int start,int rgb){
		int pos=start;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
		pointData[pos]=rgb;pos++;
	}

}
