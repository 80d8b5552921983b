package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

public class Display {

	private final MIDlet midlet;

	private Display(MIDlet midlet) {
		this.midlet = midlet;
	}

	public static Display getDisplay(MIDlet midlet) {
		return new Display(midlet);
	}

	/** Shows the Displayable's View as the Activity's content, on the UI thread. */
	public void setCurrent(Displayable d) {
		midlet.runOnUiThread(() -> midlet.setContentView(d.view));
	}
}
