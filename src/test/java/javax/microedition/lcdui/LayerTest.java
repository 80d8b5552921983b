/*
 * Checks the MIDP Graphics and Image layer pixel by pixel on Android bitmaps. The checks cover
 * anchors, clip replacement, clip under translate, drawRegion transforms, drawRGB alpha, images
 * from bytes and assets, and scaling between a Canvas view and the 480x320 screen. The test sits
 * in the same package as Image, so it can read Image.bitmap directly. A fresh image reads as white
 * wherever nothing was drawn.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import java.io.ByteArrayOutputStream;

import cl.game.MidpRunner;

import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

// MidpRunner makes the sandbox load javax.microedition, which Robolectric leaves outside by default.
@RunWith(MidpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayerTest {

	/**
	 * WHITE is what untouched pixels of a new image read as.
	 */
	private static final int RED = 0xffff0000, BLUE = 0xff0000ff, WHITE = Color.WHITE;

	/** A w x 1 image whose pixels have the given colours. */
	private static Image strip(int... colors) {
		// Each colour fills one 1x1 cell, so pixel i of the strip has colours[i].
		Image img = Image.createImage(colors.length, 1);
		Graphics g = img.getGraphics();
		for (int i = 0; i < colors.length; i++) {
			g.setColor(colors[i]);
			g.fillRect(i, 0, 1, 1);
		}
		return img;
	}

	private static int px(Image img, int x, int y) {
		// Returns the ARGB value straight from the backing bitmap.
		return img.bitmap.getPixel(x, y);
	}

	@Test
	public void anchorsPlaceTheImageAsMidpSays() {
		Image red = Image.createImage(4, 2);
		Graphics rg = red.getGraphics();
		rg.setColor(RED);
		rg.fillRect(0, 0, 4, 2);
		Image dst = Image.createImage(20, 20);
		Graphics g = dst.getGraphics();
		g.drawImage(red, 10, 10, Graphics.HCENTER | Graphics.VCENTER); // x 8..11, y 9..10
		assertEquals(RED, px(dst, 8, 9));
		assertEquals(RED, px(dst, 11, 10));
		assertEquals(WHITE, px(dst, 7, 9));
		assertEquals(WHITE, px(dst, 12, 10));
		assertEquals(WHITE, px(dst, 8, 8));
		// With RIGHT, x 10 is the exclusive right edge, so the 4-pixel image covers x 6..9.
		g.drawImage(red, 10, 0, 24); // TOP|RIGHT: x 6..9, y 0..1
		assertEquals(RED, px(dst, 6, 0));
		assertEquals(RED, px(dst, 9, 1));
		assertEquals(WHITE, px(dst, 10, 0));
		assertEquals(WHITE, px(dst, 5, 0));
	}

	@Test
	public void setClipReplacesThePreviousClip() {
		Image dst = Image.createImage(20, 20);
		Graphics g = dst.getGraphics();
		g.setClip(0, 0, 5, 5);
		// The second clip replaces the first. An intersection of the two would be empty and draw
		// nothing.
		g.setClip(10, 10, 5, 5);
		g.setColor(0);
		g.fillRect(0, 0, 20, 20);
		// setColor(0) draws opaque black, so the colour gets full alpha.
		assertEquals(Color.BLACK, px(dst, 12, 12));
		assertEquals(WHITE, px(dst, 2, 2));
		g.setClip(0, 0, 0, 5); // zero width draws nothing
		g.setColor(RED);
		g.fillRect(0, 0, 20, 20);
		assertEquals(WHITE, px(dst, 0, 0));
	}

	@Test
	public void translateMovesDrawingAndALaterClipButNotTheCurrentClip() {
		Image dst = Image.createImage(20, 20);
		Graphics g = dst.getGraphics();
		g.setClip(0, 0, 10, 10);
		// The clip was set before the translation, so it stays at surface 0..9, while the fill now
		// starts at 5,5.
		g.translate(5, 5);
		g.setColor(0);
		g.fillRect(0, 0, 20, 20); // clip still 0..9 on the surface
		assertEquals(Color.BLACK, px(dst, 9, 9));
		assertEquals(WHITE, px(dst, 10, 10));
		assertEquals(WHITE, px(dst, 4, 4));
		g.setClip(10, 10, 2, 2); // 15..16 on the surface
		g.setColor(RED);
		g.fillRect(0, 0, 20, 20);
		// The later clip is shifted by the translation, and the fill covers only 15..16 in both
		// axes.
		assertEquals(RED, px(dst, 15, 16));
		assertEquals(WHITE, px(dst, 17, 17));
	}

	@Test
	public void drawRegionTransformsBeforeAnchoring() {
		Image src = strip(RED, BLUE);
		Image dst = Image.createImage(6, 6);
		Graphics g = dst.getGraphics();
		// Anchor 0 places the top-left corner at 0,0; the mirror swaps red and blue.
		g.drawRegion(src, 0, 0, 2, 1, Sprite.TRANS_MIRROR, 0, 0, 0);
		assertEquals(BLUE, px(dst, 0, 0));
		assertEquals(RED, px(dst, 1, 0));
		// ROT90 turns the 2x1 strip into 1x2, red on top; BOTTOM|RIGHT at 5,5 puts it at 4,3.
		g.drawRegion(src, 0, 0, 2, 1, Sprite.TRANS_ROT90, 5, 5, Graphics.BOTTOM | Graphics.RIGHT);
		assertEquals(RED, px(dst, 4, 3));
		assertEquals(BLUE, px(dst, 4, 4));
		assertEquals(WHITE, px(dst, 3, 4));
		// CLEffect cuts frames with TRANS_NONE: a plain copy of the slice.
		Image frame = Image.createImage(strip(BLUE, RED, BLUE), 1, 0, 2, 1, Sprite.TRANS_NONE);
		assertEquals(RED, px(frame, 0, 0));
		assertEquals(BLUE, px(frame, 1, 0));
	}

	@Test
	public void drawRgbBlendsOnlyWithProcessAlpha() {
		Image dst = Image.createImage(2, 1);
		Graphics g = dst.getGraphics();
		// 0x80000000 is half-transparent black. It is drawn once with alpha processing on and once
		// with it off.
		g.drawRGB(new int[] { 0x80000000, 0x80000000 }, 0, 2, 0, 0, 1, 1, true);
		g.drawRGB(new int[] { 0x80000000, 0x80000000 }, 1, 2, 1, 0, 1, 1, false);
		// Blended over white, red falls to about half. The delta of 1 allows for 0x7f against 0x80
		// rounding; without blending the pixel is opaque black.
		assertEquals(0x7f, Color.red(px(dst, 0, 0)), 1);
		assertEquals(Color.BLACK, px(dst, 1, 0));
	}

	@Test
	public void createImageFromBytesHonoursTheOffset() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Three stray bytes come before the PNG, so decoding only works if the offset is applied.
		out.write(new byte[] { 1, 2, 3 }, 0, 3);
		strip(RED, BLUE).bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		byte[] data = out.toByteArray();
		Image img = Image.createImage(data, 3, data.length - 3);
		assertEquals(2, img.getWidth());
		assertEquals(BLUE, px(img, 1, 0));
	}

	@Test
	public void createImageReadsAnAssetNamedWithALeadingSlash() throws Exception {
		MIDlet.context = RuntimeEnvironment.getApplication();
		// The leading slash must be dropped to find menuImage.png among the assets.
		assertEquals(480, Image.createImage("/menuImage.png").getWidth());
	}

	@Test
	public void viewScalesTouchesIntoTheScreenAndTheScreenOntoTheView() {
		MIDlet.context = RuntimeEnvironment.getApplication();
		int[] pressed = new int[2];
		// Paints the bottom-right quarter of the 480x320 screen red and records each press in
		// screen coordinates.
		Canvas canvas = new Canvas() {
			@Override
			protected void paint(Graphics g) {
				g.setColor(RED);
				g.fillRect(240, 160, 240, 160);
			}

			@Override
			protected void pointerPressed(int x, int y) {
				pressed[0] = x;
				pressed[1] = y;
			}
		};
		// The view is twice the screen size, so the scale factor is 2.
		canvas.view.layout(0, 0, 960, 640);
		// A touch at view 480,320 reaches the canvas as screen 240,160.
		canvas.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 480, 320, 0));
		assertEquals(240, pressed[0]);
		assertEquals(160, pressed[1]);

		canvas.repaint();
		Bitmap shown = Bitmap.createBitmap(960, 640, Bitmap.Config.ARGB_8888);
		canvas.view.draw(new android.graphics.Canvas(shown));
		// Screen point 240,160 lands at view 480,320. Pixels two or three away on each side avoid
		// the scaled edge.
		assertEquals(RED, shown.getPixel(482, 322));
		assertEquals(WHITE, shown.getPixel(477, 317));
	}
}
