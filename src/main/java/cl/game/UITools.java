package cl.game;

import javax.microedition.lcdui.Graphics;

public class UITools {

	private static String scrollText;
	private static int scrollOffset;
	private static int scrollTick;

	/**
	 * A one-line marquee in rect r (centred on r.x, r.y): the text enters at the right edge and
	 * moves left one pixel every delay+1 calls. With loop it comes back once it has left the
	 * rect; otherwise it stops at the left edge. A new text starts over. color -1 is white;
	 * edgeColor -1 draws no outline. The clip is the full 480x320 screen afterwards.
	 */
	public static void drawHScrollString(Graphics g, String s, Rect r,
			int color, int edgeColor, int delay, boolean loop) {
		if (!s.equals(scrollText)) {
			scrollText = s;
			scrollOffset = 0;
			scrollTick = 0;
		}
		int left = r.x - r.w / 2;
		int textW = g.getFont().stringWidth(s);
		if (++scrollTick > delay) {
			scrollTick = 0;
			scrollOffset++;
			if (scrollOffset > r.w + textW)
				scrollOffset = 0;
			if (!loop && scrollOffset > r.w)
				scrollOffset = r.w;
		}
		int x = left + r.w - scrollOffset;
		int y = r.y - g.getFont().getHeight() / 2;
		g.setClip(left, r.y - r.h / 2, r.w, r.h);
		if (color == -1)
			color = 0xFFFFFF;
		if (edgeColor == -1) {
			g.setColor(color);
			g.drawString(s, x, y, Graphics.LEFT | Graphics.TOP);
		} else {
			Tools.drawArtFont(g, s, x, y, Graphics.LEFT | Graphics.TOP, color,
					edgeColor);
		}
		g.setClip(0, 0, 480, 320);
	}
}
