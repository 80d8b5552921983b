package cl.game;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * A module library of map tiles and building pieces, one block of map.bin:
 * i16 module count, then per module i16 w, i16 h, i32 0xRRGGBB. A module is a solid rect.
 */
public class ContractionMLG {

	private short[] width;
	private short[] height;
	private int[] color;

	/** Reads exactly one block. */
	public static ContractionMLG read(DataInputStream dis) throws IOException {
		ContractionMLG mlg = new ContractionMLG();
		int n = dis.readShort();
		mlg.width = new short[n];
		mlg.height = new short[n];
		mlg.color = new int[n];
		for (int i = 0; i < n; i++) {
			mlg.width[i] = dis.readShort();
			mlg.height[i] = dis.readShort();
			mlg.color[i] = dis.readInt();
		}
		return mlg;
	}

	/** Solid modules have no images to cut, so there is nothing to prepare. */
	public void getAllModuleImage(boolean all) {
	}

	/**
	 * Fills module id's rect at (x, y), the top-left (every caller passes LEFT|TOP). flip is the
	 * map's transform code; the quarter turns swap width and height.
	 */
	public void drawModule(Graphics g, int id, int x, int y, int anchor, int flip) {
		boolean swap = CLEffect.COOLEDIT_2_MIDP2[flip] >= 4;
		g.setColor(color[id]);
		g.fillRect(x, y, swap ? height[id] : width[id], swap ? width[id] : height[id]);
	}

	public void destroy() {
		width = null;
		height = null;
		color = null;
	}
}
