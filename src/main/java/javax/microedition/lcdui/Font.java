/*
 * Holds one shared Paint that the private constructor sizes; Graphics.drawString draws with that
 * Paint and anchors text by stringWidth.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;

/** The one font the game uses: 16 px, antialiased. */
public class Font {

	private static final Font DEFAULT = new Font();

	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Font() {
		paint.setTextSize(16);
	}

	public static Font getDefaultFont() {
		return DEFAULT;
	}

	public int getHeight() {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// The ascent is negative, so subtracting it adds the space above the baseline to the
		// descent.
		return fm.descent - fm.ascent;
	}

	public int stringWidth(String s) {
		return Math.round(paint.measureText(s));
	}

	public int charWidth(char c) {
		return stringWidth(String.valueOf(c));
	}
}
