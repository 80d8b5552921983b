package cl.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Tools {

	// ////////////////////////////
	// hit tests
	// ////////////////////////////

	/** rect = {x, y, w, h}; the right and bottom edges are outside. */
	public static boolean isPointInRect_XYWH(int x, int y, short[] rect) {
		return x >= rect[0] && x < rect[0] + rect[2] && y >= rect[1]
				&& y < rect[1] + rect[3];
	}

	/** box = {x0, y0, x1, y1}; all edges are inside (boxes are inclusive). */
	public static boolean isPointInRect_XYXY(int x, int y, short[] box) {
		return isPointInRect(x, y, box[0], box[1], box[2], box[3]);
	}

	/** Corner form, edges inside: x0 <= x <= x1 and y0 <= y <= y1. */
	public static boolean isPointInRect(int x, int y, int x0, int y0, int x1,
			int y1) {
		return x >= x0 && x <= x1 && y >= y0 && y <= y1;
	}

	/** Inclusive XYXY boxes; boxes that share an edge intersect. */
	public static boolean isRectIntersect(short[] a, short[] b) {
		return a[0] <= b[2] && b[0] <= a[2] && a[1] <= b[3] && b[1] <= a[3];
	}

	// ////////////////////////////
	// random
	// ////////////////////////////
	private static Random random = new Random();

	/** 0..n-1 */
	public static int getRandomInt(int n) {
		return random.nextInt(n);
	}

	/** min..max, both included */
	public static int getRandomIntInRegion(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}

	/** True with a chance of percent in 100. */
	public static boolean isHappened(int percent) {
		return random.nextInt(100) < percent;
	}

	// ////////////////////////////
	// angles: 256 to a turn, 0 right, 64 toward +y
	// ////////////////////////////
	public static int arcTan(int dx, int dy) {
		return (int) Math.round(Math.atan2(dy, dx) * 128 / Math.PI) & 0xFF;
	}

	public static int lenSin(int len, int angle) {
		return (int) Math.round(len * Math.sin(angle * Math.PI / 128));
	}

	public static int lenCos(int len, int angle) {
		return (int) Math.round(len * Math.cos(angle * Math.PI / 128));
	}

	public static int getDistance(int dx, int dy) {
		return (int) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Whether (px, py) lies within radius of (cx, cy) and at most width/2 from the angle
	 * (256 = full circle).
	 */
	public static boolean isPointInSector(int angle, int cx, int cy,
			int width, int radius, int px, int py) {
		if (getDistance(px - cx, py - cy) > radius)
			return false;
		if (width >= 256 || (px == cx && py == cy))
			return true;
		int d = (arcTan(px - cx, py - cy) - angle) & 0xFF;
		if (d > 128)
			d = 256 - d;
		return d <= width / 2;
	}

	/** False when a cell the map blocks lies on the straight line between the two points. */
	public static boolean testConnectivity(int x0, int y0, int x1, int y1) {
		int step = Math.min(Map.getCellWidth(), Map.getCellHeight());
		int n = Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0)) / step + 1;
		for (int i = 0; i <= n; i++) {
			if ((Map.isCollision(x0 + (x1 - x0) * i / n, y0 + (y1 - y0) * i / n)
					& Map.COLLISION_CANT_THROUGH) != 0)
				return false;
		}
		return true;
	}

	/** Moves an XYXY box by (x, y), in place. */
	public static void translate2MapCoordinate(short[] box, int x, int y) {
		box[0] += x;
		box[1] += y;
		box[2] += x;
		box[3] += y;
	}

	// ////////////////////////////
	// save codec: int length (-1 for null), then the elements
	// ////////////////////////////
	public static void saveArrayShort1(short[] a, DataOutputStream dos)
			throws IOException {
		if (a == null) {
			dos.writeInt(-1);
			return;
		}
		dos.writeInt(a.length);
		for (int i = 0; i < a.length; i++)
			dos.writeShort(a[i]);
	}

	public static short[] readArrayShort1(DataInputStream dis)
			throws IOException {
		int len = dis.readInt();
		if (len < 0)
			return null;
		short[] a = new short[len];
		for (int i = 0; i < len; i++)
			a[i] = dis.readShort();
		return a;
	}

	public static void saveArrayInt1(int[] a, DataOutputStream dos)
			throws IOException {
		if (a == null) {
			dos.writeInt(-1);
			return;
		}
		dos.writeInt(a.length);
		for (int i = 0; i < a.length; i++)
			dos.writeInt(a[i]);
	}

	public static int[] readArrayInt1(DataInputStream dis) throws IOException {
		int len = dis.readInt();
		if (len < 0)
			return null;
		int[] a = new int[len];
		for (int i = 0; i < len; i++)
			a[i] = dis.readInt();
		return a;
	}

	// ////////////////////////////
	// drawing
	// ////////////////////////////

	/** The asset <name>.png, or null when it is missing. */
	public static Image loadImage(String name) {
		try {
			return Image.createImage("/" + name + ".png");
		} catch (Exception e) {
			return null;
		}
	}

	/** Outlined text: edgeColor one pixel left, right, up and down, mainColor on top. */
	public static void drawArtFont(Graphics g, String s, int x, int y,
			int anchor, int mainColor, int edgeColor) {
		g.setColor(edgeColor);
		g.drawString(s, x - 1, y, anchor);
		g.drawString(s, x + 1, y, anchor);
		g.drawString(s, x, y - 1, anchor);
		g.drawString(s, x, y + 1, anchor);
		g.setColor(mainColor);
		g.drawString(s, x, y, anchor);
	}

	private static int[] polygonRGB;
	private static int polygonColor;

	/** A rect filled with a translucent 0xAARRGGBB colour, clipped to the 480x320 screen. */
	public static void fillPolygon(Graphics g, int x, int y, int w, int h,
			int argb) {
		int x0 = Math.max(x, 0);
		int y0 = Math.max(y, 0);
		int x1 = Math.min(x + w, 480);
		int y1 = Math.min(y + h, 320);
		if (x1 <= x0 || y1 <= y0)
			return;
		w = x1 - x0;
		h = y1 - y0;
		// one buffer, kept while it is big enough and of the same colour
		if (polygonRGB == null || polygonRGB.length < w * h || polygonColor != argb) {
			polygonRGB = new int[w * h];
			for (int i = 0; i < polygonRGB.length; i++)
				polygonRGB[i] = argb;
			polygonColor = argb;
		}
		g.drawRGB(polygonRGB, 0, w, x0, y0, w, h, true);
	}

	private static final String NUMBER_GLYPHS = "0123456789-+";

	/**
	 * Draws text from a strip of 12 equal cells "0123456789-+". area = {0, x, y, totalW, h}:
	 * character i sits at x + i * totalW / length. Other characters are skipped.
	 */
	public static void drawImageNumber(Graphics g, Image strip, String s,
			int[] area) {
		int cellW = strip.getWidth() / 12;
		int slot = area[3] / s.length();
		for (int i = 0; i < s.length(); i++) {
			int idx = NUMBER_GLYPHS.indexOf(s.charAt(i));
			if (idx < 0)
				continue;
			g.drawRegion(strip, idx * cellW, 0, cellW, strip.getHeight(), 0,
					area[1] + i * slot, area[2], Graphics.LEFT | Graphics.TOP);
		}
	}
}
