/*
 * Checks UIdata against ui.txt and its images, reloaded before each test once MIDlet.context
 * points at the application. One test confirms block lookups return copies. Another confirms the
 * hit areas grouped per screen stay inside 480x320 and never overlap. The last two drive drawing:
 * the KO action must run to its end in a bounded number of paints, and clock digits must land
 * inside the clock panel. Native graphics mode makes drawn pixels readable.
 */
package cl.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** UIdata through the real ui.txt and its images. */
@RunWith(MidpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UIdataTest {

	@Before
	public void setUp() {
		MIDlet.context = RuntimeEnvironment.getApplication();
		// The layout is loaded again for each test.
		UIdata.init();
	}

	@Test
	public void blockLookupGivesAFreshCopyOfTheLayout() {
		short[] about = UIdata.getBlock(10, 4);
		about[0] += 50;
		// The +50 went into the first copy only; the next lookup still returns the original {330,
		// 272, 44, 40}.
		assertArrayEquals(new short[] { 330, 272, 44, 40 }, UIdata.getBlock(10, 4));
	}

	/** Buttons tested on one screen never share a point, more games and rate included. */
	@Test
	public void hitAreasOfAScreenDoNotOverlap() {
		// The two extra buttons are block (10,4) moved up 30 px and right 50 or 100 px. With the
		// values above, they start at x 380 and x 430, each 44 wide, so they leave a 6 px gap
		// between them.
		short[] more = UIdata.getBlock(10, 4);
		more[0] += 50;
		more[1] -= 30;
		short[] rate = UIdata.getBlock(10, 4);
		rate[0] += 100;
		rate[1] -= 30;
		// Each entry is one screen; blocks() takes a frame and the block ids on it.
		short[][][] screens = {
				blocks(0, 2, 3, 4, 5, 6, 19, 20, 21, 22, 30, 31, 32, 33),
				blocks(1, 5, 6, 12, 13, 14), blocks(2, 2, 3, 4, 5), blocks(3, 2, 3, 4), blocks(4, 2, 3),
				{ UIdata.getBlock(10, 1), UIdata.getBlock(10, 2), UIdata.getBlock(10, 3), UIdata.getBlock(10, 4), more, rate },
				blocks(10, 7, 8, 10), { UIdata.getBlock(10, 10), UIdata.getBlock(11, 17), UIdata.getBlock(11, 18) },
				blocks(5, 9, 10, 11) };
		for (short[][] s : screens) {
			for (int i = 0; i < s.length; i++) {
				// Every block lies within the 480x320 screen.
				assertTrue(s[i][0] >= 0 && s[i][1] >= 0 && s[i][0] + s[i][2] <= 480 && s[i][1] + s[i][3] <= 320);
				for (int j = i + 1; j < s.length; j++) {
					// A half-open overlap test: blocks whose edges only touch do not count as
					// overlapping.
					assertFalse(s[i][0] < s[j][0] + s[j][2] && s[j][0] < s[i][0] + s[i][2]
							&& s[i][1] < s[j][1] + s[j][3] && s[j][1] < s[i][1] + s[i][3]);
				}
			}
		}
	}

	private static short[][] blocks(int frame, int... ids) {
		short[][] r = new short[ids.length][];
		for (int i = 0; i < ids.length; i++) {
			r[i] = UIdata.getBlock(frame, ids[i]);
		}
		return r;
	}

	/** The KO block plays its action to the end in a few seconds of paints; the reset form restarts it. */
	@Test
	public void koEndsAndTheResetFormRestartsIt() {
		Graphics g = Image.createImage(480, 320).getGraphics();
		int paints = 0;
		// The cap of 1000 paints keeps the loop finite if the action never ends.
		while (!UIdata.isActionOver(7, 7) && paints < 1000) {
			UIdata.drawBlock(g, 7, 7, -1);
			paints++;
		}
		// The action must end within 16 to 80 paints.
		assertTrue(paints >= 16 && paints <= 80);
		// The three-argument form reports the ended action and restarts it, so the two-argument
		// form then reads false.
		assertTrue(UIdata.isActionOver(7, 7, true));
		assertFalse(UIdata.isActionOver(7, 7));
	}

	/** The clock's literal rect {-45,-6,96,33} lands inside the clock panel (5,8). */
	@Test
	public void clockDigitsSitInTheClockPanel() throws Exception {
		Image img = Image.createImage(480, 320);
		UIdata.drawImageNumber(img.getGraphics(), "2:05", new short[] { -45, -6, 96, 33 }, 3);
		short[] p = UIdata.getBlock(5, 8);
		Bitmap bm = bitmap(img);
		int inside = 0;
		for (int y = 0; y < 320; y++) {
			for (int x = 0; x < 480; x++) {
				// Any pixel that is not opaque white was drawn by the digits.
				if (bm.getPixel(x, y) != 0xffffffff) {
					assertTrue(x >= p[0] && x < p[0] + p[2] && y >= p[1] && y < p[1] + p[3]);
					inside++;
				}
			}
		}
		// More than 50 drawn pixels are required, so drawing nothing cannot pass.
		assertTrue(inside > 50);
	}

	private static Bitmap bitmap(Image img) throws Exception {
		// This test is outside Image's package, so it reads the backing Android bitmap by
		// reflection.
		Field f = Image.class.getDeclaredField("bitmap");
		f.setAccessible(true);
		return (Bitmap) f.get(img);
	}
}
