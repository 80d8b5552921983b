package cl.game;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * UI layout and UI animations, read from ui.txt (its header describes the lines). A frame is one
 * screen. Its blocks are rects {x,y,w,h} with an image per state, or an action to play; its
 * actions are UI animations, each with one playback controller.
 */
public class UIdata {

	/** [frame][block] = {x, y, w, h} */
	private static short[][][] blocks;
	/** [frame][block][state], null where nothing is drawn */
	private static Image[][][] blockImgs;
	/** [frame][block] = the action the block plays, or -1 */
	private static short[][] blockAction;
	/** [frame][action][seq] images and their delays in paints */
	private static Image[][][] actionImgs;
	private static short[][][] actionDelays;
	/** controller of each (frame, action): sequence, paints shown, played through */
	private static short[][] aniSeq;
	private static short[][] aniTick;
	private static boolean[][] aniOver;

	private static final String NUM_GLYPHS = "0123456789+-:";
	/** digit strip per number style, and the {frame, block} its rects are relative to */
	private static Image[] numImgs = new Image[4];
	private static short[][] numAnchor = new short[4][];

	/** the description drawUIScrText shows, wrapped, and its scroll counter */
	private static String scrText;
	private static Vector scrLines;
	private static int scrTick;

	/** Reads ui.txt and loads its images; CGame calls it once at start-up. */
	public static void init() {
		Vector lines = new Vector();
		try {
			DataInputStream dis = CGame.getFileStream("ui.txt");
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = dis.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
			dis.close();
			String text = new String(bos.toByteArray(), "UTF-8");
			int start = 0;
			while (start < text.length()) {
				int end = text.indexOf('\n', start);
				if (end < 0) {
					end = text.length();
				}
				String line = text.substring(start, end).trim();
				if (line.length() > 0 && line.charAt(0) != '#') {
					lines.addElement(line.split("\\s+"));
				}
				start = end + 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// first pass: how many frames, and blocks and actions per frame
		int frames = 0;
		for (int i = 0; i < lines.size(); i++) {
			String[] t = (String[]) lines.elementAt(i);
			if (!t[0].equals("num")) {
				frames = Math.max(frames, Integer.parseInt(t[1]) + 1);
			}
		}
		blocks = new short[frames][][];
		blockImgs = new Image[frames][][];
		blockAction = new short[frames][];
		actionImgs = new Image[frames][][];
		actionDelays = new short[frames][][];
		aniSeq = new short[frames][];
		aniTick = new short[frames][];
		aniOver = new boolean[frames][];
		int[] blockCount = new int[frames];
		int[] actionCount = new int[frames];
		for (int i = 0; i < lines.size(); i++) {
			String[] t = (String[]) lines.elementAt(i);
			if (t[0].equals("block")) {
				int f = Integer.parseInt(t[1]);
				blockCount[f] = Math.max(blockCount[f], Integer.parseInt(t[2]) + 1);
			} else if (t[0].equals("ani")) {
				int f = Integer.parseInt(t[1]);
				actionCount[f] = Math.max(actionCount[f], Integer.parseInt(t[2]) + 1);
			}
		}
		for (int f = 0; f < frames; f++) {
			blocks[f] = new short[blockCount[f]][];
			blockImgs[f] = new Image[blockCount[f]][];
			blockAction[f] = new short[blockCount[f]];
			actionImgs[f] = new Image[actionCount[f]][];
			actionDelays[f] = new short[actionCount[f]][];
			aniSeq[f] = new short[actionCount[f]];
			aniTick[f] = new short[actionCount[f]];
			aniOver[f] = new boolean[actionCount[f]];
		}
		// second pass: the values
		Hashtable cache = new Hashtable();
		for (int i = 0; i < lines.size(); i++) {
			String[] t = (String[]) lines.elementAt(i);
			if (t[0].equals("block")) {
				int f = Integer.parseInt(t[1]);
				int b = Integer.parseInt(t[2]);
				blocks[f][b] = new short[] { Short.parseShort(t[3]), Short.parseShort(t[4]),
						Short.parseShort(t[5]), Short.parseShort(t[6]) };
				blockAction[f][b] = -1;
				if (t[7].charAt(0) == '@') {
					blockAction[f][b] = Short.parseShort(t[7].substring(1));
				} else {
					blockImgs[f][b] = new Image[t.length - 7];
					for (int j = 7; j < t.length; j++) {
						blockImgs[f][b][j - 7] = loadImage(cache, t[j]);
					}
				}
			} else if (t[0].equals("ani")) {
				int f = Integer.parseInt(t[1]);
				int a = Integer.parseInt(t[2]);
				int len = (t.length - 3) / 2;
				actionImgs[f][a] = new Image[len];
				actionDelays[f][a] = new short[len];
				for (int j = 0; j < len; j++) {
					actionImgs[f][a][j] = loadImage(cache, t[3 + j * 2]);
					actionDelays[f][a][j] = Short.parseShort(t[4 + j * 2]);
				}
			} else if (t[0].equals("num")) {
				int style = Integer.parseInt(t[1]);
				numImgs[style] = loadImage(cache, t[2]);
				if (t.length > 4) {
					numAnchor[style] = new short[] { Short.parseShort(t[3]), Short.parseShort(t[4]) };
				}
			}
		}
	}

	private static Image loadImage(Hashtable cache, String name) {
		if (name.equals("-")) {
			return null;
		}
		Image img = (Image) cache.get(name);
		if (img == null) {
			img = Tools.loadImage(name);
			cache.put(name, img);
		}
		return img;
	}

	/** A new {x, y, w, h} on every call: callers move the copy they get. */
	public static short[] getBlock(int frame, int block) {
		short[] b = blocks[frame][block];
		return new short[] { b[0], b[1], b[2], b[3] };
	}

	/**
	 * Draws a block clipped to its rect, then restores the full screen clip. state -1 is the
	 * default image or plays the block's action; 0/1 normal/pressed; higher a sub-image index
	 * (past the last image, the last is drawn).
	 */
	public static void drawBlock(Graphics g, int frame, int block, int state) {
		drawBlock(g, frame, block, state, false);
	}

	/** As above; with useCurrentClip the caller's clip (a bar cut to value/max) is kept. */
	public static void drawBlock(Graphics g, int frame, int block, int state, boolean useCurrentClip) {
		short[] b = blocks[frame][block];
		if (!useCurrentClip) {
			g.setClip(b[0], b[1], b[2], b[3]);
		}
		if (blockAction[frame][block] >= 0) {
			drawUIAni(g, frame, blockAction[frame][block], b, state);
		} else {
			Image[] imgs = blockImgs[frame][block];
			drawCentred(g, imgs[Math.min(Math.max(state, 0), imgs.length - 1)], b[0], b[1], b[2], b[3]);
		}
		if (!useCurrentClip) {
			g.setClip(0, 0, 480, 320);
		}
	}

	/** Draws an image the caller chose centred in rect; idx (row, level, ...) is not needed. */
	public static void drawUIIndex(Graphics g, Image img, short[] rect, int idx) {
		drawCentred(g, img, rect[0], rect[1], rect[2], rect[3]);
	}

	/** The same for a CLBtList item {x, y, w, h, index}, inside the caller's clip. */
	public static void drawUIIndex(Graphics g, Image img, int[] node, int idx, boolean useCurrentClip) {
		drawCentred(g, img, node[0], node[1], node[2], node[3]);
	}

	private static void drawCentred(Graphics g, Image img, int x, int y, int w, int h) {
		if (img != null) {
			g.drawImage(img, x + w / 2, y + h / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	/**
	 * Draws the glyphs 0-9 + - : of s from the strip of a style, centred in rect: 0 money and
	 * prices, 1 gems, 2 signed differences, 3 the clock, whose rect is relative to the centre of
	 * the clock panel (the anchor block given in ui.txt).
	 */
	public static void drawImageNumber(Graphics g, String s, short[] rect, int style) {
		Image img = numImgs[style];
		int cw = img.getWidth() / NUM_GLYPHS.length();
		int ch = img.getHeight();
		int x = rect[0];
		int y = rect[1];
		if (numAnchor[style] != null) {
			short[] b = blocks[numAnchor[style][0]][numAnchor[style][1]];
			x += b[0] + b[2] / 2;
			y += b[1] + b[3] / 2;
		}
		x += (rect[2] - s.length() * cw) / 2;
		y += (rect[3] - ch) / 2;
		for (int i = 0; i < s.length(); i++) {
			int k = NUM_GLYPHS.indexOf(s.charAt(i));
			if (k >= 0) {
				g.drawRegion(img, k * cw, 0, cw, ch, Sprite.TRANS_NONE, x + i * cw, y,
						Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/**
	 * Draws a frame of UI animation (frame, action) centred in rect. seq -1 plays it: each call
	 * shows the current image and counts a paint of its delay; after the last image the action is
	 * over, and the next play starts it again. seq >= 0 draws that image still.
	 */
	public static void drawUIAni(Graphics g, int frame, int action, short[] rect, int seq) {
		if (seq < 0) {
			if (aniOver[frame][action]) {
				resetAction(frame, action);
			}
			seq = aniSeq[frame][action];
			if (++aniTick[frame][action] >= actionDelays[frame][action][seq]) {
				aniTick[frame][action] = 0;
				if (seq + 1 < actionDelays[frame][action].length) {
					aniSeq[frame][action]++;
				} else {
					aniOver[frame][action] = true;
				}
			}
		}
		drawCentred(g, actionImgs[frame][action][seq], rect[0], rect[1], rect[2], rect[3]);
	}

	/** drawUIAni with the arguments in XHero's order. */
	public static void drawAction(Graphics g, int frame, int action, int seq, short[] rect) {
		drawUIAni(g, frame, action, rect, seq);
	}

	public static boolean isActionOver(int frame, int action) {
		return aniOver[frame][action];
	}

	/** With reset, an action that is over is set back to its start for the next time. */
	public static boolean isActionOver(int frame, int action, boolean reset) {
		boolean over = aniOver[frame][action];
		if (over && reset) {
			resetAction(frame, action);
		}
		return over;
	}

	private static void resetAction(int frame, int action) {
		aniSeq[frame][action] = 0;
		aniTick[frame][action] = 0;
		aniOver[frame][action] = false;
	}

	/**
	 * Draws text wrapped to the width of a block in textColor; style 1 outlines it in edgeColor.
	 * Text taller than the block waits, scrolls up a pixel every two paints, waits and starts again.
	 */
	public static void drawUIScrText(Graphics g, String text, int frame, int block, int textColor,
			int edgeColor, int style) {
		short[] b = blocks[frame][block];
		Font font = g.getFont();
		int fh = font.getHeight();
		if (!text.equals(scrText)) {
			scrText = text;
			scrLines = wrapText(font, text, b[2]);
			scrTick = 0;
		}
		int y = b[1];
		int over = scrLines.size() * fh - b[3];
		if (over > 0) {
			scrTick++;
			int off = scrTick / 2 - 20;
			if (off > over + 20) {
				scrTick = 0;
			}
			y -= Math.max(0, Math.min(off, over));
		}
		g.setClip(b[0], b[1], b[2], b[3]);
		for (int i = 0; i < scrLines.size(); i++) {
			String line = (String) scrLines.elementAt(i);
			if (style == 1) {
				g.setColor(edgeColor);
				g.drawString(line, b[0] - 1, y, Graphics.TOP | Graphics.LEFT);
				g.drawString(line, b[0] + 1, y, Graphics.TOP | Graphics.LEFT);
				g.drawString(line, b[0], y - 1, Graphics.TOP | Graphics.LEFT);
				g.drawString(line, b[0], y + 1, Graphics.TOP | Graphics.LEFT);
			}
			g.setColor(textColor);
			g.drawString(line, b[0], y, Graphics.TOP | Graphics.LEFT);
			y += fh;
		}
		g.setClip(0, 0, 480, 320);
	}

	/** Breaks text into lines no wider than w, at a space where a line has one. */
	private static Vector wrapText(Font font, String s, int w) {
		Vector v = new Vector();
		int start = 0;
		int space = -1;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\n') {
				v.addElement(s.substring(start, i));
				start = i + 1;
				space = -1;
				continue;
			}
			if (c == ' ') {
				space = i;
			}
			if (i > start && font.stringWidth(s.substring(start, i + 1)) > w) {
				if (space > start) {
					v.addElement(s.substring(start, space));
					start = space + 1;
				} else {
					v.addElement(s.substring(start, i));
					start = i;
				}
				space = -1;
			}
		}
		if (start < s.length()) {
			v.addElement(s.substring(start));
		}
		return v;
	}
}
