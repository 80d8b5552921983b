/*
 * Wraps Android Bitmaps as MIDP images, which are loaded from assets or bytes, created blank and
 * mutable, or cut from another image through Graphics.drawRegion. Both decoding paths pass
 * options(), which turns off density scaling so pixel sizes match the files. getGraphics returns a
 * new Graphics on this same bitmap, so drawing through it changes the image.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

public class Image {

	final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** Reads an image from the app's assets; a leading "/" is dropped. */
	public static Image createImage(String name) throws IOException {
		String path = name.startsWith("/") ? name.substring(1) : name;
		try (InputStream in = MIDlet.context.getAssets().open(path)) {
			Bitmap b = BitmapFactory.decodeStream(in, null, options());
			// decodeStream returns null rather than throwing when the data is not an image, and
			// this turns that into the declared IOException.
			if (b == null) {
				throw new IOException("cannot decode image " + name);
			}
			return new Image(b);
		}
	}

	/** A mutable image, white as in MIDP. */
	public static Image createImage(int width, int height) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.WHITE);
		return new Image(b);
	}

	public static Image createImage(byte[] data, int offset, int length) {
		Bitmap b = BitmapFactory.decodeByteArray(data, offset, length, options());
		if (b == null) {
			throw new IllegalArgumentException("cannot decode image data");
		}
		return new Image(b);
	}

	/** A copy of a region of src, transformed. As in MIDP, a transform outside 0..7 is refused. */
	public static Image createImage(Image src, int x, int y, int width, int height, int transform) {
		if (transform < 0 || transform > 7) {
			throw new IllegalArgumentException("transform " + transform);
		}
		boolean swap = transform >= 4;
		// Transforms 4 to 7 turn the region a quarter, so the new bitmap swaps width and height; a
		// 30x20 region becomes 20x30.
		Bitmap b = Bitmap.createBitmap(swap ? height : width, swap ? width : height,
				Bitmap.Config.ARGB_8888);
		// Anchor 0 with x and y at 0 puts the transformed region exactly on the new bitmap.
		new Graphics(b).drawRegion(src, x, y, width, height, transform, 0, 0, 0);
		return new Image(b);
	}

	public Graphics getGraphics() {
		return new Graphics(bitmap);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	private static BitmapFactory.Options options() {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inScaled = false;
		return o;
	}
}
