/*
 * Stand-in for the J2ME runtime's javax.microedition classes, which no registry serves for
 * Android: only the members that the game calls.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Paint;

/** MIDP drawing over an Android canvas. */
public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;

	private static final Font DEFAULT_FONT =
			Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	private final android.graphics.Canvas canvas;
	private final int base;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Graphics(android.graphics.Canvas canvas) {
		this.canvas = canvas;
		base = canvas.save();
		setFont(DEFAULT_FONT);
		setColor(0);
	}

	public void setColor(int rgb) {
		paint.setColor(0xff000000 | rgb);
	}

	public void setFont(Font font) {
		paint.setTextSize(font.paint.getTextSize());
		paint.setTypeface(font.paint.getTypeface());
	}

	/** Replaces the clip, as MIDP does, instead of narrowing it. */
	public void setClip(int x, int y, int width, int height) {
		canvas.restoreToCount(base);
		canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
	}

	public void fillRect(int x, int y, int width, int height) {
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	public void drawString(String str, int x, int y, int anchor) {
		float width = paint.measureText(str);
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		// VCENTER centres the text here, where MIDP's drawString rejects VCENTER with
		// IllegalArgumentException; an anchor with no vertical bit falls to TOP.
		int top = (anchor & BOTTOM) != 0 ? y - metrics.descent + metrics.ascent
				: (anchor & VCENTER) != 0 ? y - (metrics.descent - metrics.ascent) / 2 : y;
		canvas.drawText(str, x - anchored(anchor, HCENTER, RIGHT, width), top - metrics.ascent, paint);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		canvas.drawBitmap(img.bitmap, x - anchored(anchor, HCENTER, RIGHT, img.getWidth()),
				y - anchored(anchor, VCENTER, BOTTOM, img.getHeight()), null);
	}

	private static float anchored(int anchor, int centre, int end, float size) {
		return (anchor & centre) != 0 ? size / 2 : (anchor & end) != 0 ? size : 0;
	}

	public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width,
			int height, boolean processAlpha) {
		Bitmap bitmap = Bitmap.createBitmap(rgbData, offset, scanlength, width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.setHasAlpha(processAlpha);
		canvas.drawBitmap(bitmap, x, y, null);
	}
}
