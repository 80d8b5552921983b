/*
 * Starts the game as a MIDlet: the canvas is created on first start and reused on resume, and
 * destroying the app clears both static references.
 */
package cl.game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class CMIDlet extends MIDlet {

	public static CGame display;

	public CMIDlet() {
		midlet = this;
	}

	public static CMIDlet midlet;

	public void startApp() {
		if (display == null)
			display = new CGame();
		Display.getDisplay(midlet).setCurrent(display);

	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		midlet.notifyDestroyed();
		midlet = null;
		display = null;
	}

}
