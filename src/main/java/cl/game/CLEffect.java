/*
 * Plays a frame animation, either cut from one horizontal image strip into equal-width frames or
 * taken from a ready image array. setActStart begins playback. Each paintEffect(g) call draws the
 * current frame centred on the stored position, then advances one tick through logic, which moves
 * frames, counts completed plays and turns the effect off. A hidden effect neither draws nor
 * advances.
 */
package cl.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class CLEffect {

	private Image texture;// source strip, cut into frames by setActNum
	private Image[] modules;
	public int stopActionIndex = 0;
	public int FRAME_DELAY_TIME = 1;
	private int actIndex;
	private int actNum = 1;
	private int frameDelayTime;
	private int bornX;
	private int bornY;

	private final boolean loadAllModuls = true;

	private int actCountNum = 1;
	private int curActCount = 0;
	public boolean isShowAct = false;

	public CLEffect() {
	};

	public CLEffect(Image _Texture) {
		texture = _Texture;
		// Cuts the strip into a single frame, so the whole texture becomes module 0.
		setActNum(actNum);
	}

	public CLEffect(Image[] _modules) {
		actNum = _modules.length;
		modules = _modules;
	}

	public CLEffect(Image _Texture, int _actNum) {
		texture = _Texture;
		setActNum(_actNum);
	}

	/**
	 * Frame width is the integer quotient of strip width by frame count. For example, width 100
	 * over 3 frames gives 33-pixel frames at x 0, 33 and 66, and the last pixel is unused. The
	 * source strip is released afterwards, so only modules holds the frames.
	 */
	private void setActNum(int _actNum) {
		actNum = _actNum;
		if (loadAllModuls) {
			modules = new Image[actNum];
			for (int i = 0; i < actNum; i++) {
				modules[i] = Image.createImage(texture, texture.getWidth()
						/ actNum * i, 0, texture.getWidth() / actNum, texture
						.getHeight(), Sprite.TRANS_NONE);
			}
			texture = null;
		}
	}

	public int getActNum() {
		return this.actNum;
	}

	public void setframeDelay(int n) {
		this.FRAME_DELAY_TIME = n;
	}

	public void setframeStopAtLast(int f) {
		this.stopActionIndex = f;
	}

	public boolean isStopAtLast() {
		return actIndex == actNum - 1;
	}

	/**
	 * Advances the frame after FRAME_DELAY_TIME ticks; when the last frame
	 * wraps, the play count grows and playback ends once actCountNum is
	 * reached (-1 loops forever).
	 */
	public void logic() {
		if (!isShowAct)
			return;
		frameDelayTime++;
		if (frameDelayTime >= FRAME_DELAY_TIME) {
			frameDelayTime = 0;
			if (actIndex + 1 >= actNum) {
				curActCount++;
				// With the default count of 1 and 3 frames, the wrap after frame 2 raises
				// curActCount to 1 and hides the effect. A nonzero stopActionIndex keeps the
				// effect running, looping from that frame instead of frame 0.
				if (curActCount >= actCountNum && actCountNum != -1
						&& stopActionIndex == 0) {
					isShowAct = false;
				}
			}
			actIndex = actIndex + 1 >= actNum ? stopActionIndex : actIndex + 1;
		}
	}

	public void paintEffect(Graphics g, int _showX, int _showY) {
		if (!isShowAct)
			return;
		if (loadAllModuls) {
			g.drawImage(modules[actIndex], _showX, _showY,
					Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	public void paintEffect(Graphics g) {
		if (!isShowAct)
			return;
		paintEffect(g, bornX, bornY);
		logic();
	}

	/**
	 * Resets stopActionIndex too, so setframeStopAtLast must be called after this to take effect.
	 */
	public void setActStart() {
		isShowAct = true;
		this.frameDelayTime = 0;
		this.actIndex = 0;
		this.stopActionIndex = 0;
		curActCount = 0;
	}

	public void setActionCountNum(int _actCountNum) {
		actCountNum = _actCountNum;
	}

	public void setXY(int x, int y) {
		bornX = x;
		bornY = y;
	}

	// CoolEdit transform codes mapped to MIDP 2 Sprite transforms
	public final static int COOLEDIT_2_MIDP2[] = { 0, Sprite.TRANS_ROT270,
			Sprite.TRANS_ROT180, Sprite.TRANS_ROT90,
			Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT180,
			Sprite.TRANS_MIRROR_ROT90, Sprite.TRANS_MIRROR_ROT270 };

	/**
	 * Draws a region of the image using a CoolEdit transform code.
	 */
	public static final void drawImage(Graphics g, Image image, int sX, int sY,
			int width, int height, int showX, int showY, int anchor, int type) {

		// type must be 0 to 7, the index into COOLEDIT_2_MIDP2.
		g.drawRegion(image, sX, sY, width, height, COOLEDIT_2_MIDP2[type],
				showX, showY, anchor);
	}

	public void destory() {
		texture = null;
		modules = null;
	}
}
