package cl.activity40;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cl.game.MidpRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cl.game.CGame;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches dwxyCMIDlet under Robolectric, the host's stand-in, and lets the game's own
 * loop run. It plays the steps of the file named by -Dscript, one a line, in the game's 480x320
 * coordinates: "tap x y", "drag x0 y0 x1 y1", "wait ms", "shot file.png". After each step it
 * prints the game state.
 */
@RunWith(MidpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class Start {

	private View screen;

	@Test
	public void play() throws Exception {
		// The host's part: Robolectric's MediaPlayer plays a source only when it has media info for it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ActivityController<dwxyCMIDlet> app = Robolectric.buildActivity(dwxyCMIDlet.class).setup();
		screen = ((ViewGroup) app.get().findViewById(android.R.id.content)).getChildAt(0);
		List<String> steps = Files.readAllLines(new File(System.getProperty("script")).toPath());
		for (String step : steps) {
			String[] w = step.trim().split("\\s+");
			if (w[0].equals("tap")) {
				touch(MotionEvent.ACTION_DOWN, w[1], w[2]);
				touch(MotionEvent.ACTION_UP, w[1], w[2]);
			} else if (w[0].equals("drag")) {
				touch(MotionEvent.ACTION_DOWN, w[1], w[2]);
				touch(MotionEvent.ACTION_MOVE, w[3], w[4]);
				touch(MotionEvent.ACTION_UP, w[3], w[4]);
			} else if (w[0].equals("wait")) {
				for (long end = System.currentTimeMillis() + Long.parseLong(w[1]); System.currentTimeMillis() < end;) {
					Thread.sleep(20);
					shadowOf(Looper.getMainLooper()).idle();
				}
			} else if (w[0].equals("shot")) {
				Bitmap b = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
				screen.draw(new Canvas(b));
				try (FileOutputStream out = new FileOutputStream(w[1])) {
					b.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
			} else {
				continue;
			}
			Thread.sleep(100);
			System.out.println(step.trim() + " -> state " + CGame.gameState);
		}
		app.pause().stop().destroy();
	}

	private void touch(int action, String x, String y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, Float.parseFloat(x) * screen.getWidth() / 480,
				Float.parseFloat(y) * screen.getHeight() / 320, 0);
		screen.dispatchTouchEvent(e);
		e.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
