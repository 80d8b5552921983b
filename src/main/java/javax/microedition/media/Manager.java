package javax.microedition.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public class Manager {

	/** A prepared player for a sound file in the app's assets, e.g. "menu.mp3". */
	public static Player createPlayer(Context context, String name) throws IOException {
		MediaPlayer mediaPlayer = new MediaPlayer();
		try (AssetFileDescriptor fd = context.getAssets().openFd(name)) {
			mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
		}
		mediaPlayer.prepare();
		return new Player(mediaPlayer);
	}
}
