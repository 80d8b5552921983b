package cl.game;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An object's animation: actions made of sequence entries, each showing one frame for a number of
 * ticks. A frame is one image a<id>_<pose>.png placed against the anchor (the object's position,
 * the feet centre of a fighter), maybe mirrored, with a body box and an attack box. The data is
 * the text file anim<id>.txt in the assets; its comments describe the layout.
 */
public class Animation {

	/** Image names: a<id>_<pose>. */
	static final String[] POSES = { "stand", "attack", "defend", "hurt", "dodge",
			"stun", "down", "arrow", "ring" };

	public int actionCount;

	int id;
	Image[] images = new Image[POSES.length];// 按姿势

	// 帧: image, mirrored, top-left against the anchor, boxes {body x0 y0 x1 y1, attack x0 y0 x1 y1}
	byte[] framePose, frameFlip;
	short[] frameX, frameY;
	short[][] frameBoxes;

	// 动作序列: [action][seq]
	short[][] seqFrame, seqDelay;
	short[][][] seqAttack;// {hurtID, skipNum, moveDistance, reserve}, null if not an attack frame

	/** The animation for id from anim<id>.txt, or null if there is no such file. */
	public static Animation load(int id) {
		DataInputStream is = CGame.getFileStream("anim" + id + ".txt");
		if (is == null)
			return null;
		Animation a = new Animation();
		a.id = id;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = is.read(buf)) > 0)
				bos.write(buf, 0, n);
			is.close();
			src = new String(bos.toByteArray(), "UTF-8");
			at = 0;

			word();// "frames"
			int count = num();
			a.framePose = new byte[count];
			a.frameFlip = new byte[count];
			a.frameX = new short[count];
			a.frameY = new short[count];
			a.frameBoxes = new short[count][8];
			for (int f = 0; f < count; f++) {
				String pose = word();
				for (byte p = 0; p < POSES.length; p++) {
					if (POSES[p].equals(pose))
						a.framePose[f] = p;
				}
				a.frameFlip[f] = (byte) num();
				a.frameX[f] = (short) num();
				a.frameY[f] = (short) num();
				for (int i = 0; i < 8; i++)
					a.frameBoxes[f][i] = (short) num();
				if (a.images[a.framePose[f]] == null)
					a.images[a.framePose[f]] = Tools.loadImage("a" + id + "_" + pose);
			}

			word();// "actions"
			a.actionCount = num();
			a.seqFrame = new short[a.actionCount][];
			a.seqDelay = new short[a.actionCount][];
			a.seqAttack = new short[a.actionCount][][];
			for (int k = 0; k < a.actionCount; k++) {
				int action = num();
				count = num();
				a.seqFrame[action] = new short[count];
				a.seqDelay[action] = new short[count];
				a.seqAttack[action] = new short[count][];
				for (int s = 0; s < count; s++) {
					// frame:delay[:hurtID:skip:move:reserve]
					String seq = word();
					int c1 = seq.indexOf(':');
					int c2 = seq.indexOf(':', c1 + 1);
					a.seqFrame[action][s] = Short.parseShort(seq.substring(0, c1));
					if (c2 < 0) {
						a.seqDelay[action][s] = Short.parseShort(seq.substring(c1 + 1));
					} else {
						a.seqDelay[action][s] = Short.parseShort(seq.substring(c1 + 1, c2));
						short[] rec = new short[4];
						for (int i = 0; i < 4; i++) {
							c1 = c2;
							c2 = seq.indexOf(':', c1 + 1);
							rec[i] = Short.parseShort(c2 < 0 ? seq.substring(c1 + 1) : seq.substring(c1 + 1, c2));
						}
						a.seqAttack[action][s] = rec;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		src = null;
		return a;
	}

	private static String src;
	private static int at;

	/** The next word of src, skipping blanks and # comments. */
	private static String word() {
		int n = src.length();
		while (at < n) {
			char c = src.charAt(at);
			if (c == '#') {
				while (at < n && src.charAt(at) != '\n')
					at++;
			} else if (c <= ' ') {
				at++;
			} else {
				break;
			}
		}
		int start = at;
		while (at < n && src.charAt(at) > ' ')
			at++;
		return src.substring(start, at);
	}

	private static int num() {
		return Integer.parseInt(word());
	}

	/**
	 * Steps asc = {seq, tick} by one tick. A tick at or past the entry's delay moves to the next
	 * entry; past the last entry the controller wraps to {0, 0}, which callers take as the end.
	 */
	public void updateActionSquenceController(short action, short[] asc) {
		asc[1]++;
		if (asc[1] >= seqDelay[action][asc[0]]) {
			asc[1] = 0;
			asc[0]++;
			if (asc[0] >= seqDelay[action].length) {
				asc[0] = 0;
			}
		}
	}

	public int getSquenceCount(short action) {
		return seqDelay[action].length;
	}

	public int getDelayCount(short action, int seq) {
		return seqDelay[action][seq];
	}

	/**
	 * Draws entry seq of action with the anchor at (x, y); mirror flips it about the anchor. The
	 * suit's slot 0 names, as (animation << 8) | item, the animation whose images are used; null
	 * means this one's.
	 */
	public void drawFrame(Graphics g, int action, int seq, int x, int y, boolean mirror, short[] suit) {
		int f = seqFrame[action][seq];
		Animation bank = this;
		if (suit != null && (suit[0] >> 8) != id)
			bank = CGame.animations[suit[0] >> 8];
		Image img = bank.images[framePose[f]];
		if (img == null)
			return;
		int w = img.getWidth();
		int dx = frameX[f];
		boolean flip = frameFlip[f] != 0;
		if (mirror) {
			dx = -dx - w;
			flip = !flip;
		}
		g.drawRegion(img, 0, 0, w, img.getHeight(), flip ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE,
				x + dx, y + frameY[f], Graphics.TOP | Graphics.LEFT);
	}

	public void drawFrame(Graphics g, int action, int seq, int x, int y, boolean mirror) {
		drawFrame(g, action, seq, x, y, mirror, null);
	}

	public void drawFrameWithNoSuit(Graphics g, int action, int seq, int x, int y, boolean mirror) {
		drawFrame(g, action, seq, x, y, mirror, null);
	}

	/** The default suit, one slot: this animation, item 0. A new array each call. */
	public short[] getDefaultMLGInfo() {
		return new short[] { (short) (id << 8) };
	}

	/**
	 * A new {x0, y0, x1, y1} against the anchor, facing left: type 1 the body box, 2 the attack
	 * box. All zero means no box.
	 */
	public short[] getBoxesInfo(byte type, short action, short seq) {
		short[] b = frameBoxes[seqFrame[action][seq]];
		int o = (type - 1) * 4;
		return new short[] { b[o], b[o + 1], b[o + 2], b[o + 3] };
	}

	public boolean isAttackFrame(short action, short seq) {
		return seqAttack[action][seq] != null;
	}

	private int attackValue(short action, short seq, int i) {
		short[] rec = seqAttack[action][seq];
		return rec == null ? 0 : rec[i];
	}

	public int getAttackFrameHurtID(short action, short seq) {
		return attackValue(action, seq, 0);
	}

	public int getAttackFrameSkipNum(short action, short seq) {
		return attackValue(action, seq, 1);
	}

	public int getAttackFrameMoveDistance(short action, short seq) {
		return attackValue(action, seq, 2);
	}

	/** Bits: 1 hit, 2 shake the screen, 4 grey the screen, 8 hit pause. */
	public int getAttackFrameReserve(short action, short seq) {
		return attackValue(action, seq, 3);
	}
}
