package javax.microedition.lcdui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.midlet.MIDlet;

/**
 * The game draws into a fixed 480x320 off-screen buffer; the View shows it scaled to its own size
 * and scales touches back into 480x320. Painting and touch handling are synchronized on the
 * Canvas, so a frame never interleaves with a touch.
 */
public abstract class Canvas extends Displayable {

	private static final int WIDTH = 480;
	private static final int HEIGHT = 320;

	private final Image buffer = Image.createImage(WIDTH, HEIGHT);
	private final Graphics graphics = buffer.getGraphics();

	protected Canvas() {
		view = new View(MIDlet.context) {
			private final Rect dst = new Rect();

			@Override
			protected void onDraw(android.graphics.Canvas c) {
				dst.set(0, 0, getWidth(), getHeight());
				synchronized (Canvas.this) {
					c.drawBitmap(buffer.bitmap, null, dst, null);
				}
			}

			@Override
			public boolean onTouchEvent(MotionEvent e) {
				int x = (int) (e.getX() * WIDTH / getWidth());
				int y = (int) (e.getY() * HEIGHT / getHeight());
				synchronized (Canvas.this) {
					switch (e.getActionMasked()) {
					case MotionEvent.ACTION_DOWN -> pointerPressed(x, y);
					case MotionEvent.ACTION_MOVE -> pointerDragged(x, y);
					case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> pointerReleased(x, y);
					default -> {
					}
					}
				}
				return true;
			}
		};
	}

	protected abstract void paint(Graphics g);

	/** Paints a frame into the buffer now, on the calling thread, then asks the View to show it. */
	public void repaint() {
		synchronized (this) {
			// Like MIDP, each paint starts untranslated with the whole screen as the clip.
			graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
			graphics.setClip(0, 0, WIDTH, HEIGHT);
			paint(graphics);
		}
		view.postInvalidate();
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	public int getWidth() {
		return WIDTH;
	}

	public int getHeight() {
		return HEIGHT;
	}
}
