package cl.game;

public class dConfig {

	// English texts (MAP_SHOWE) rather than the Chinese ones
	public static boolean isEnglisth = true;
}
