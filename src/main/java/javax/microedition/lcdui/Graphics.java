package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

/** MIDP drawing over an android.graphics.Canvas that draws into a Bitmap. */
public class Graphics {

	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	/**
	 * For each Sprite transform, the matrix a,b,c,d,e,f (c and f in units of the region's w and h)
	 * that maps a point u,v of the source region to X = a*u + b*v + c, Y = d*u + e*v + f.
	 */
	private static final int[][] TRANSFORMS = {
			{ 1, 0, 0, 0, 1, 0 }, // NONE
			{ 1, 0, 0, 0, -1, 1 }, // MIRROR_ROT180: flipped upside down
			{ -1, 0, 1, 0, 1, 0 }, // MIRROR: flipped left to right
			{ -1, 0, 1, 0, -1, 1 }, // ROT180
			{ 0, 1, 0, 1, 0, 0 }, // MIRROR_ROT270: transposed
			{ 0, -1, 1, 1, 0, 0 }, // ROT90 clockwise
			{ 0, 1, 0, -1, 0, 1 }, // ROT270 clockwise
			{ 0, -1, 1, -1, 0, 1 }, // MIRROR_ROT90
	};

	private final android.graphics.Canvas canvas;
	private final Paint paint = new Paint();
	private final Matrix matrix = new Matrix();
	private final float[] values = new float[9];
	private Font font = Font.getDefaultFont();
	private int color;
	private int clipX, clipY, clipWidth, clipHeight;
	private int translateX, translateY;

	Graphics(Bitmap bitmap) {
		canvas = new android.graphics.Canvas(bitmap);
		paint.setColor(0xff000000);
		setClip(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	/**
	 * Replaces the clip, as in MIDP: the canvas is restored to no clip, translated again, then
	 * clipped anew. The clip is given in translated coordinates.
	 */
	public void setClip(int x, int y, int width, int height) {
		canvas.restoreToCount(1);
		canvas.save();
		canvas.translate(translateX, translateY);
		canvas.clipRect(x, y, x + width, y + height);
		clipX = x;
		clipY = y;
		clipWidth = width;
		clipHeight = height;
	}

	/** Intersects the clip with the rectangle. */
	public void clipRect(int x, int y, int width, int height) {
		int x0 = Math.max(x, clipX);
		int y0 = Math.max(y, clipY);
		int x1 = Math.min(x + width, clipX + clipWidth);
		int y1 = Math.min(y + height, clipY + clipHeight);
		setClip(x0, y0, Math.max(0, x1 - x0), Math.max(0, y1 - y0));
	}

	/** Moves the origin; the clip stays where it is on the surface. */
	public void translate(int x, int y) {
		translateX += x;
		translateY += y;
		clipX -= x;
		clipY -= y;
		canvas.translate(x, y);
	}

	public int getTranslateX() {
		return translateX;
	}

	public int getTranslateY() {
		return translateY;
	}

	public int getClipX() {
		return clipX;
	}

	public int getClipY() {
		return clipY;
	}

	public int getClipWidth() {
		return clipWidth;
	}

	public int getClipHeight() {
		return clipHeight;
	}

	/** The high byte is ignored: drawing is always opaque. */
	public void setColor(int rgb) {
		color = rgb & 0xffffff;
		paint.setColor(0xff000000 | color);
	}

	public int getColor() {
		return color;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public void fillRect(int x, int y, int width, int height) {
		if (width > 0 && height > 0) {
			canvas.drawRect(x, y, x + width, y + height, paint);
		}
	}

	/** As in MIDP the outline covers width + 1 by height + 1 pixels. */
	public void drawRect(int x, int y, int width, int height) {
		if (width < 0 || height < 0) {
			return;
		}
		fillRect(x, y, width + 1, 1);
		fillRect(x, y + height, width + 1, 1);
		fillRect(x, y + 1, 1, height - 1);
		fillRect(x + width, y + 1, 1, height - 1);
	}

	/** Both end points are drawn. */
	public void drawLine(int x1, int y1, int x2, int y2) {
		canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, paint);
		canvas.drawPoint(x2 + 0.5f, y2 + 0.5f, paint);
	}

	public void drawString(String s, int x, int y, int anchor) {
		Paint p = font.paint;
		p.setColor(0xff000000 | color);
		Paint.FontMetricsInt fm = p.getFontMetricsInt();
		int baseline;
		if ((anchor & BASELINE) != 0) {
			baseline = y;
		} else if ((anchor & BOTTOM) != 0) {
			baseline = y - fm.descent;
		} else if ((anchor & VCENTER) != 0) {
			baseline = y - (fm.ascent + fm.descent) / 2;
		} else {
			baseline = y - fm.ascent;
		}
		canvas.drawText(s, left(x, font.stringWidth(s), anchor), baseline, p);
	}

	public void drawChar(char c, int x, int y, int anchor) {
		drawString(String.valueOf(c), x, y, anchor);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor);
	}

	/** As in MIDP, the anchor places the region after it has been transformed. */
	public void drawRegion(Image src, int xSrc, int ySrc, int width, int height, int transform,
			int x, int y, int anchor) {
		boolean swap = transform >= 4;
		int left = left(x, swap ? height : width, anchor);
		int top = top(y, swap ? width : height, anchor);
		int[] t = TRANSFORMS[transform];
		values[0] = t[0];
		values[1] = t[1];
		values[2] = left + t[2] * (swap ? height : width);
		values[3] = t[3];
		values[4] = t[4];
		values[5] = top + t[5] * (swap ? width : height);
		values[8] = 1;
		matrix.setValues(values);
		canvas.save();
		canvas.concat(matrix);
		canvas.drawBitmap(src.bitmap, new Rect(xSrc, ySrc, xSrc + width, ySrc + height),
				new Rect(0, 0, width, height), paint);
		canvas.restore();
	}

	/** Draws 0xAARRGGBB pixels; with processAlpha they are blended, otherwise drawn opaque. */
	@SuppressWarnings("deprecation")
	public void drawRGB(int[] rgb, int offset, int scanlength, int x, int y, int width, int height,
			boolean processAlpha) {
		canvas.drawBitmap(rgb, offset, scanlength, x, y, width, height, processAlpha, paint);
	}

	private static int left(int x, int width, int anchor) {
		if ((anchor & HCENTER) != 0) {
			return x - width / 2;
		}
		return (anchor & RIGHT) != 0 ? x - width : x;
	}

	private static int top(int y, int height, int anchor) {
		if ((anchor & VCENTER) != 0) {
			return y - height / 2;
		}
		return (anchor & BOTTOM) != 0 ? y - height : y;
	}
}
