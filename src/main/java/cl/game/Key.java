package cl.game;

/**
 * Latched key presses. Touch handlers and keyPressed OR bits into m_fastCurrentKey; the game
 * reads them with IsKeyPressed, which consumes what it finds.
 */
public class Key {

	public static int m_fastCurrentKey;

	/** True when any bit of mask is latched; those bits are then cleared. */
	public static boolean IsKeyPressed(int mask) {
		if ((m_fastCurrentKey & mask) != 0) {
			m_fastCurrentKey &= ~mask;
			return true;
		}
		return false;
	}

	/** Tests the latched bits without clearing them. */
	public static boolean checkFlag(int mask) {
		return (m_fastCurrentKey & mask) != 0;
	}

	public static void InitKey() {
		m_fastCurrentKey = 0;
	}
}
