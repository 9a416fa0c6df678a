/*
 * Stand-in for the J2ME runtime's javax.microedition classes, which no registry serves for
 * Android: only the members that the game calls.
 */
package javax.microedition.lcdui;

import android.view.MotionEvent;
import android.view.View;

import org.meteoroid.core123.JavaApplicationManager;

/**
 * The MIDP screen, 480x320, drawn into an Android view and scaled to fit it. Touches reach the
 * pointer methods in screen coordinates; keys are left to the activity.
 */
public abstract class Canvas {
	/**
	 * The MIDP Canvas takes its size from the device; here it is always 480 by 320, whatever size
	 * the view has.
	 */
	static final int WIDTH = 480;
	static final int HEIGHT = 320;

	final View view;

	protected Canvas() {
		view = new View(JavaApplicationManager.getInstance().getMeteoroidActivity().getActivity()) {
			@Override
			protected void onDraw(android.graphics.Canvas canvas) {
				canvas.save();
				canvas.translate(offset(getWidth(), WIDTH), offset(getHeight(), HEIGHT));
				canvas.scale(scale(), scale());
				canvas.clipRect(0, 0, WIDTH, HEIGHT);
				paint(new Graphics(canvas));
				canvas.restore();
			}

			private float scale() {
				return Math.min(getWidth() / (float) WIDTH, getHeight() / (float) HEIGHT);
			}

			private float offset(int size, int screen) {
				return (size - screen * scale()) / 2;
			}

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				int x = (int) ((event.getX() - offset(getWidth(), WIDTH)) / scale());
				int y = (int) ((event.getY() - offset(getHeight(), HEIGHT)) / scale());
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					pointerPressed(x, y);
					break;
				case MotionEvent.ACTION_MOVE:
					pointerDragged(x, y);
					break;
				case MotionEvent.ACTION_UP:
					pointerReleased(x, y);
					break;
				}
				return true;
			}
		};
		view.setFocusable(true);
	}

	protected abstract void paint(Graphics g);

	/** Asks for a new paint; callable from any thread. */
	public final void repaint() {
		view.postInvalidate();
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}
}
