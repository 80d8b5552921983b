package cl.game;

/** A rect whose x and y give its centre (see UITools.drawHScrollString). */
public class Rect {

	public int x, y, w, h;

	public Rect(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
}
