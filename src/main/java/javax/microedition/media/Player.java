package javax.microedition.media;

import android.media.MediaPlayer;

/** A prepared MediaPlayer. As in MIDP, stop() halts at the current time and start() resumes. */
public class Player {

	private final MediaPlayer mediaPlayer;

	Player(MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
	}

	public void start() {
		mediaPlayer.start();
	}

	public void stop() {
		pause();
	}

	public void pause() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	/** -1 plays forever; any other count plays once. */
	public void setLoopCount(int count) {
		mediaPlayer.setLooping(count == -1);
	}
}
