/*
 * Runs the game's menu screens and fight HUD. A small stack of frame ids decides which screens are
 * painted, bottom to top, and which one runs logic; switch tables pick each frame's init, exit,
 * logic and paint handler. Touch input comes in two families. doMenuPoint and doMenuPointRelease
 * switch on CGame.gameState, marking a button pressed on touch and acting on release, while
 * doPointAction and its siblings switch on the current frame. The shop, mode picker, versus intro,
 * game-over and stage-clear screens keep button states in static boolean arrays that their init
 * methods allocate and their exit methods null, so a screen must be initialised before it is
 * painted. During a fight showGameRunUI draws health, stamina, stun, revive and combo-hint
 * overlays, easing the displayed health toward the real value each frame.
 */
package cl.game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Holds only static members; every screen's state lives in these fields and is shared with CGame,
 * XHero and the list helpers through them.
 */
public class GameUI {

	/**
	 * Hero whose stats updateHeroProInfo formats and whose money doEquipShop checks; it is
	 * assigned only in setCurrentHero, so it is null until that runs, while most other code here
	 * reads CGame.curHero directly.
	 */
	private static XHero curHero;
	/**
	 * Frame ids pushed on the frame stack and switched on by initFrame, exitFrame, doFrame and
	 * show; GAMEMENU has no case in any of those four tables, so a frame with that id neither
	 * initialises, runs nor paints.
	 */
	public static final byte FRAME_NAME_startMainMenu = 0;
	public static final byte FRAME_NAME_GAMEMENU = 14;
	public static final byte FRAME_NAME_GAMEMENU_PROPERTY = 3;
	public static final byte FRAME_NAME_GAMEMENU_SYSTEM = 9;
	public static final byte FRAME_NAME_HERO_EQUIP = 5;

	public static final byte FRAME_NAME_startMainMenu_help = 1;
	public static final byte FRAME_NAME_startMainMenu_about = 2;

	public static final byte FRAME_NAME_EQUIP_SHOP = 12;
	public static final byte FRAME_NAME_VS = 15;
	public static final byte FRAME_NAME_OVER = 17;
	public static final byte FRAME_NAME_MODE = 16;
	public static final byte FRAME_NAME_PASS = 18;
	public static final byte FRAME_NAME_LOAD = 13;

	/**
	 * Level lists for the mode screen: levelBtList has nine entries for modeIndex 0, levelBtList1
	 * one entry for modeIndex 1 and levelBtList2 three entries for modeIndex 2; each is rebuilt
	 * when its mode tab is tapped in doPointMode, and init_gameMenu_Mode builds only the first.
	 */
	public static CLBtList levelBtList;
	public static CLBtList levelBtList1;
	public static CLBtList levelBtList2;

	/**
	 * Slots in str_hero_property that updateHeroProInfo fills; HERO_PRO_LENGTH sizes that array.
	 */
	public static final int HERO_PRO_ATTACK = 0;
	public static final int HERO_PRO_DEFENCE = 1;
	public static final int HERO_PRO_DUCK = 2;
	public static final int HERO_PRO_SPEED = 3;
	public static final int HERO_PRO_BASH = 4;

	public static final int HERO_PRO_MONEY = 5;
	public static final int HERO_PRO_LEVEL = 6;
	public static final int HERO_PRO_EXP = 7;
	public static final int HERO_PRO_HP = 8;
	public static final int HERO_PRO_MP = 9;

	public static final int HERO_PRO_PEOPLE = 12;

	public static final int HERO_PRO_LENGTH = 13;

	/**
	 * curList is the shop's item list for the current tab, navigated, indexed and drawn by the
	 * shop code; curList0 holds the hero's equipped items, read as slot 0 for the weapon, slot 1
	 * for the loricae slot and slot 2 for the shoes slot when unequipping and drawing.
	 */
	public static List curList = List.listInstance;
	public static List curList0 = List.listInstance0;
	/**
	 * Frame stack: entries 0 to fmPointer are the open frames, bottom first, and fmPointer is -1
	 * when nothing is open. It holds at most 15 frames.
	 */
	private static int[] frameManager = new int[15];
	private static int fmPointer = -1;
	/**
	 * curFrame mirrors the top of the stack and is the frame doLogic runs; preFrame is the entry
	 * just below it, or -1 when the top is the only frame.
	 */
	public static int curFrame;
	public static int preFrame;
	public static String[] str_hero_property = new String[HERO_PRO_LENGTH];
	private static short[] heroAnimASC = new short[2];

	/**
	 * When true these stop showGameRunUI from starting a new drain of the displayed hero or enemy
	 * health; a drain already under way through heroLowHp or enmeyLowHp keeps going regardless.
	 */
	public static boolean herohp;
	public static boolean enmeyho;
	/**
	 * Displayed health values that trail the real PRO_OBJ_HP: showGameRunUI lowers them by
	 * dropEnmeyhpFrame or dropHerohpFrame each frame while they are above it, and the revive code
	 * in showGameFuHuo copies the real value back when a revive completes.
	 */
	public static int enmeyHpw;
	public static int heroHpw;
	// combo power pool; XObject.hurtBy takes boosted combo damage off it
	public static int skillPower;
	/**
	 * Displayed health of the prop opponent (CGame.curDaoju, or XDaoju.hp on level 12), eased down
	 * the same way as enmeyHpw and using the same step, dropEnmeyhpFrame.
	 */
	public static int daojuHpw;
	/**
	 * True while a displayed-health drain is in progress; cleared on the first frame the displayed
	 * value is no longer above the real one.
	 */
	public static boolean heroLowHp;
	public static boolean enmeyLowHp;

	/**
	 * Switch on the stun shading that showYun draws over the enemy's or hero's stun block.
	 */
	public static boolean enmeyYun;
	public static boolean heroYun;
	
	/**
	 * Compared against XEnemy.fuhuoFrame in showGameFuHuo: the enemy refill only starts once this
	 * is larger, and it is reset to 0 when the revive completes.
	 */
	public static int enmeyFuhuoFrame;
	/**
	 * Set once the enemy refill has started, which stops the (7,7) knockout animation from being
	 * drawn and from ending the fight with state 6.
	 */
	public static boolean enmeynumIsover;
	
	/**
	 * Health change per frame, used both as the drain step for the displayed bars and as the
	 * refill step during revives, where showGameFuHuo sets it to one eighth of the target health,
	 * at least 1.
	 */
	public static int dropEnmeyhpFrame;
	public static int dropHerohpFrame;
	
	/**
	 * heronumIsOver marks that the hero refill has started and hides the revive meter; gameIsOver
	 * and gameIsPass are raised when the loss or enemy knockout animation (7,7) finishes.
	 */
	public static boolean heronumIsOver;
	public static boolean gameIsOver;
	public static boolean gameIsPass;
	public static int baozhaIndex;

	public static boolean moveIsOver = true;

	/**
	 * Selected mode tab: 0 uses the nine-level list, 1 the single entry that loads level 9, 2 the
	 * three entries that load levels 11, 12 or 0. It also decides the retry path on the game-over
	 * screen, the stage-clear buttons and the HUD layout.
	 */
	public static byte modeIndex = 0;
	public static short modePosX = 0;
	/**
	 * Index of the highlighted entry in the current mode list; show_game_Mode rewrites it from the
	 * list's selection on every paint, and the start handlers read it.
	 */
	public static short modeSlectPos = 0;
	public static boolean isModeMove;
	
	/**
	 * Fight counters read by init_gameMenu_Pass, which grades attack from emenyHurtNum as a
	 * percentage of heroAttackNum.
	 */
	public static int emenyHurtNum;
	public static int enmeyAttakNum;
	public static int heroAttackNum;

	public static int heroHurtNum;

	/**
	 * Blink counter for the low-stamina icon: the icon is drawn when the counter is even and the
	 * counter is reset to 0 there, so it shows on every other frame.
	 */
	public static int shanshuo;
	public static int yaodaiActionIndex;

	/**
	 * Pressed states of fight HUD buttons: [0] and [1] pick the frames of blocks (5,9) and (5,10),
	 * and [3] picks which of the two images is shown above the revive meter.
	 */
	static boolean[] runUIMenu;
	/**
	 * Pressed state of the in-fight pause button at block (5,11), set on press and cleared on
	 * release.
	 */
	public static boolean pauseMenu;
	/**
	 * Scratch rectangle of x, y, width, height used by most draws and hit tests; several callers
	 * shift its first two entries after fetching it, and each use fetches it again with
	 * UIdata.getBlock rather than relying on its last contents.
	 */
	public static short[] tempBlock;
	/**
	 * Raised while showGameRunUI draws its clipped bars and lowered before its final full-screen
	 * drawing.
	 */
	public static boolean is_set_clip = false;
	public static short[] promptLB = null;
	public static short[] promptRB = null;

	/**
	 * Returns CGame.shopID, the tab value that every shop method switches on.
	 */
	public static byte curShopId() {
		return CGame.shopID;
	}

	private static byte curShopId;

	public static void setCurrentHero(XHero h) {
		curHero = h;
	}

	/**
	 * Formats the current hero's stats into str_hero_property; paired values are written as
	 * current/max, so 45 HP of 120 becomes "45/120". setCurrentHero must have been called first,
	 * because it reads curHero.
	 */
	public static void updateHeroProInfo() {

		str_hero_property[HERO_PRO_ATTACK] = String
				.valueOf(curHero.property[XObject.PRO_OBJ_PHYSICS_ATTACK]);
		str_hero_property[HERO_PRO_DEFENCE] = String
				.valueOf(curHero.property[XObject.PRO_OBJ_PHYSICS_DEFENCE]);
		str_hero_property[HERO_PRO_DUCK] = String
				.valueOf(curHero.property[XHero.PRO_HERO_DUCK]);
		str_hero_property[HERO_PRO_SPEED] = String
				.valueOf(curHero.property[XObject.PRO_OBJ_MOVE_SPEED]);
		str_hero_property[HERO_PRO_BASH] = String
				.valueOf(curHero.property[XHero.PRO_HERO_BASH_RATE]);
		str_hero_property[HERO_PRO_MONEY] = String
				.valueOf(curHero.property[XObject.PRO_OBJ_MONEY]);
		str_hero_property[HERO_PRO_LEVEL] = String
				.valueOf(curHero.property[XObject.PRO_OBJ_LEVEL]);
		str_hero_property[HERO_PRO_EXP] = curHero.property[XObject.PRO_OBJ_EXP] + "/"
				+ curHero.property[XHero.PRO_HERO_LEVEL_UP_EXP];

		str_hero_property[HERO_PRO_HP] = curHero.property[XObject.PRO_OBJ_HP] + "/"
				+ curHero.property[XObject.PRO_OBJ_MAXHP];
		str_hero_property[HERO_PRO_MP] = curHero.property[XObject.PRO_OBJ_MP] + "/"
				+ curHero.property[XObject.PRO_OBJ_MAXMP];

		str_hero_property[HERO_PRO_PEOPLE] = curHero.property[XHero.PRO_HERO_PEOPLE] + "/"
				+ curHero.property[XHero.PRO_HERO_MAXPEOPLE];

	}


	/**
	 * Runs logic only for the top frame; frames below it are still painted but do not advance.
	 */
	public static void doLogic() {
		doFrame(curFrame);
	}

	/**
	 * Paints every open frame from the bottom of the stack up, so a frame opened over another is
	 * drawn on top of it.
	 */
	public static void paint(Graphics g) {

		for (int i = 0; i <= fmPointer; ++i) {
			show(g, frameManager[i]);
		}
	}

	/**
	 * Brings a frame to the top of the stack. If it is already open, every frame above it is
	 * dropped without their exit handlers and it becomes current; otherwise it is pushed.
	 * exitFrame then runs for preFrame, the frame now directly beneath, and initFrame for the new
	 * top, so selecting an already open frame re-initialises it. Example: stack [3], setCurrent(9)
	 * gives [3, 9], exits 3 (no handler) and inits 9; a later setCurrent(3) cuts back to [3] with
	 * preFrame -1 and re-inits 3.
	 */
	public static void setCurrent(int frameName) {
		boolean exist = false;
		for (int i = 0; i <= fmPointer; ++i) {
			if (frameManager[i] == frameName) {
				exist = true;
				fmPointer = i;
				curFrame = frameManager[fmPointer];
				if (fmPointer > 0)
					preFrame = frameManager[fmPointer - 1];
				else
					preFrame = -1;
				break;
			}
		}
		// Push case: the old top becomes preFrame and stays on the stack under the new frame.
		if (!exist) {
			preFrame = curFrame;
			curFrame = frameName;
			++fmPointer;
			frameManager[fmPointer] = curFrame;
		}
		// The frame beneath is exited before the new top is initialised; both handlers run after
		// curFrame and preFrame have already been updated.
		exitFrame(preFrame);
		initFrame(curFrame);
	}

	/**
	 * Pops the top frame without calling exitFrame or initFrame, so the popped frame's touch array
	 * stays allocated and the revealed frame keeps its state. Popping the last frame sets curFrame
	 * to -1, which matches no case in doFrame.
	 */
	public static void hideCurrent() {

		--fmPointer;
		if (fmPointer >= 0) {
			curFrame = frameManager[fmPointer];
			if (fmPointer > 0)
				preFrame = frameManager[fmPointer - 1];
			else
				preFrame = -1;
		} else {
			curFrame = -1;
			// Repeated pops on an empty stack leave fmPointer at -1 instead of letting it go
			// lower.
			if (fmPointer < -1)
				fmPointer = -1;
		}
	}




	/**
	 * The main-menu, help and about frame handlers have no bodies; those screens are handled in
	 * doMenuPoint, doMenuPointRelease and showInfoOverlay through the CGame flags instead.
	 */
	private final static void init_startMainMenu() {
	}

	private final static void do_startMainMenu() {

	}

	private final static void show_startMainMenu(Graphics g) {

	}

	private final static void init_startMainMenu_help() {

	}

	private final static void do_startMainMenu_help() {

	}

	private final static void show_startMainMenu_help(Graphics g) {

	}

	private final static void init_startMainMenu_about() {

	}

	private final static void do_startMainMenu_about() {

	}

	private final static void show_startMainMenu_about(Graphics g) {
	}

	private final static void init_gameMenu_property() {

	}

	private final static void do_gameMenu_property() {
		doZuoyou();
	}

	private final static void show_gameMenu_property(Graphics g) {
		CGame.drawMap(g);

	}

	/**
	 * Rebinds curHero to CGame.curHero before formatting, so the strings describe the active hero.
	 */
	private static void update_gameMenu_property() {
		setCurrentHero(CGame.curHero);
		updateHeroProInfo();
	}

	private final static void doSystemHeroEquip() {

	}

	private final static void drawSystemHeroEquip(Graphics g) {

	}

	/**
	 * Initialises the pause frame: binds curHero and allocates or clears the four pause-button
	 * flags read by show_gameMenu_Pause and the state 39 touch handlers. exit_gamePause sets the
	 * array back to null, and the handlers skip the pause buttons while it is null.
	 */
	private final static void init_gameMenu_system() {
		setCurrentHero(CGame.curHero);
		if (pauseMenuIsTouch == null) {
			pauseMenuIsTouch = new boolean[4];
		} else {
			pauseMenuIsTouch[0] = false;
			pauseMenuIsTouch[1] = false;
			pauseMenuIsTouch[2] = false;
			pauseMenuIsTouch[3] = false;
		}
	}

	
	
	/**
	 * Pressed flags for the four pause buttons at blocks (2,2) to (2,5); on release [0] switches
	 * to state 4, [1] opens the settings overlay, [2] the help overlay and [3] leaves the fight.
	 * Null while the pause frame is closed.
	 */
	public static boolean[] pauseMenuIsTouch = null;

	

	public static void exit_gamePause() {

		pauseMenuIsTouch = null;
	}

	public static void doPointPause(int pointX, int pointY) {

	}

	/**
	 * Press half of touch handling, chosen by CGame.gameState: it hit-tests the active screen's
	 * buttons, marks the one under the finger in that screen's touch array so its pressed image is
	 * drawn, plays the click sound and clears the other flags. Nothing is triggered here;
	 * doMenuPointRelease acts on the same rectangles. Most branches first check their array for
	 * null, because the arrays exist only while their frame is initialised.
	 */
	public static void doMenuPoint(int pointX, int pointY) {
		short[] touchRect = null;
		switch (CGame.gameState) {
		case 2:
			// While an about, help or settings overlay is open only that overlay's buttons are
			// hit-tested, so the main-menu buttons underneath cannot be pressed.
			if (CGame.is_show_about_info) {
				if (CGame.mainMenuTouch != null) {
					touchRect = UIdata.getBlock(10, 10);
					// Block (10,10) is the overlay's close button; its pressed state in
					// mainMenuTouch[4] makes showInfoOverlay draw fengImg9 instead of fengImg8.
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
						CGame.mainMenuTouch[4] = true;
						MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
					} else {
						CGame.mainMenuTouch[4] = false;
					}
				}
			} else if (CGame.is_show_help_info) {
				if (CGame.mainMenuTouch != null) {
					touchRect = UIdata.getBlock(10, 10);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
						CGame.mainMenuTouch[4] = true;
						MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
					} else {
						CGame.mainMenuTouch[4] = false;
					}
				}
				if (CGame.mainMenuTouch != null) {
					// Blocks (11,17) and (11,18) page the help text; flags [7] and [8] only record
					// the press, and the page itself changes on release.
					touchRect = UIdata.getBlock(11, 17);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
						CGame.mainMenuTouch[7] = true;
						MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
					} else {
						CGame.mainMenuTouch[7] = false;
					}
				}
				if (CGame.mainMenuTouch != null) {
					touchRect = UIdata.getBlock(11, 18);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
						CGame.mainMenuTouch[8] = true;
						MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
					} else {
						CGame.mainMenuTouch[8] = false;
					}
				}
			} else if (CGame.is_show_set_info) {
				if (CGame.mainMenuTouch != null) {
					touchRect = UIdata.getBlock(10, 10);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
						CGame.mainMenuTouch[4] = true;
						MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
					} else {
						CGame.mainMenuTouch[4] = false;
					}
				}
				if (CGame.mainMenuTouch != null) {
					// The music and sound switches only click on press; their state lives in
					// mainMenuTouch[5] and [6] and is flipped on release, so press handling must
					// leave those slots alone.
					touchRect = UIdata.getBlock(10, 7);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
						MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
					}
				}
				if (CGame.mainMenuTouch != null) {
					touchRect = UIdata.getBlock(10, 8);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
						MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
					}
				}
			} else {
				// "more games" and "rate" buttons sit next to the about button
				tempBlock = UIdata.getBlock(10, 4);
				// The first extra button is the about rectangle moved 50 right and 30 up; the
				// second, tested next, is the about rectangle moved 100 right and 30 up.
				tempBlock[0] += 50;
				tempBlock[1] -= 30;
				if (Tools.isPointInRect_XYWH(pointX, pointY, tempBlock)) {
					CGame.moreMenuTouch = true;
					MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
				} else {
					CGame.moreMenuTouch = false;
				}
				tempBlock = UIdata.getBlock(10, 4);
				tempBlock[0] += 100;
				tempBlock[1] -= 30;
				if (Tools.isPointInRect_XYWH(pointX, pointY, tempBlock)) {
					CGame.rateMenuTouch = true;
					MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
				} else {
					CGame.rateMenuTouch = false;
				}
				
				
				if (CGame.mainMenuTouch != null) {
					// Main-menu buttons, tracked in mainMenuTouch[0] to [3]: (10,3) starts play,
					// (10,1) opens help, (10,2) opens settings and (10,4) opens about when
					// released.
					touchRect = UIdata.getBlock(10, 3);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
						CGame.mainMenuTouch[0] = true;
						MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
					} else {
						CGame.mainMenuTouch[0] = false;
					}
				}
				if (CGame.mainMenuTouch != null) {
					touchRect = UIdata.getBlock(10, 1);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
						CGame.mainMenuTouch[1] = true;
						MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
					} else {
						CGame.mainMenuTouch[1] = false;
					}
				}
				if (CGame.mainMenuTouch != null) {
					touchRect = UIdata.getBlock(10, 2);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
						CGame.mainMenuTouch[2] = true;
						MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
					} else {
						CGame.mainMenuTouch[2] = false;
					}
				}
				if (CGame.mainMenuTouch != null) {

					touchRect = UIdata.getBlock(10, 4);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
						CGame.mainMenuTouch[3] = true;
						MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
					} else {
						CGame.mainMenuTouch[3] = false;
					}
				}
			}
			break;

		case 4:
			// In this state only the pause button at block (5,11) reacts to a press, recorded in
			// pauseMenu.
			touchRect = UIdata.getBlock(5, 11);
			if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
				pauseMenu = true;
			} else {
				pauseMenu = false;
			}
			break;
			
		case 5:

			// Game-over buttons (4,2) and (4,3) map to overMenuTouch[0] and [1]; on release the
			// first goes to the mode screen and the second retries.
			if (overMenuTouch != null) {

				touchRect = UIdata.getBlock(4, 2);
				if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
					overMenuTouch[0] = true;
					MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
				} else {
					overMenuTouch[0] = false;
				}
				touchRect = UIdata.getBlock(4, 3);
				if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {

					overMenuTouch[1] = true;
					MusicSound.playSound(MusicSound.SOUND_BT_INDEX);

				} else {
					overMenuTouch[1] = false;
				}
			}
			break;
		case 6:
			// Stage-clear buttons (3,2), (3,3) and (3,4) map to passMenuTouch[0] to [2]; on
			// release they go to the mode screen, replay the level or advance.
			if (passMenuTouch != null) {

				touchRect = UIdata.getBlock(3, 2);
				if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
					passMenuTouch[0] = true;
					MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
				} else {
					passMenuTouch[0] = false;
				}
				touchRect = UIdata.getBlock(3, 3);
				if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {

					passMenuTouch[1] = true;
					MusicSound.playSound(MusicSound.SOUND_BT_INDEX);

				} else {
					passMenuTouch[1] = false;
				}
				touchRect = UIdata.getBlock(3, 4);
				if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {

					passMenuTouch[2] = true;
					MusicSound.playSound(MusicSound.SOUND_BT_INDEX);

				} else {
					passMenuTouch[2] = false;
				}
			}

			break;
		case 10:
			// Shop buttons: (0,2) and (0,3) exit, (0,33) buys and (0,34) equips. During the
			// tutorial (0,2) highlights only at step 7, (0,3) and the equip button not at all,
			// while the buy button always does, matching what the release handler accepts.
			if (shopMenu != null) {
				touchRect = UIdata.getBlock(0, 2);
				if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
					if (teacheIndex == 7 || teacheIndex == -1) {
						MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
						shopMenu[0] = true;
					}
				} else {
					shopMenu[0] = false;
				}
				touchRect = UIdata.getBlock(0, 3);
				if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
					if (teacheIndex == -1) {
						MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
						shopMenu[1] = true;
					}
				} else {
					shopMenu[1] = false;
				}
				touchRect = UIdata.getBlock(0, 33);
				if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
					shopMenu[2] = true;
				} else {
					shopMenu[2] = false;
				}
				touchRect = UIdata.getBlock(0, 34);
				if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
					if (teacheIndex == -1) {

						shopMenu[3] = true;
						// The equip button plays the equip sound rather than the click.
						MusicSound.playSound(MusicSound.SOUND_EQUIP_INDEX);
					}
				} else {
					shopMenu[3] = false;
				}
			}
			break;
		case 42:
			// Mode screen: (1,5) returns to the main menu on release and (1,6) starts the selected
			// entry; only (1,5) clicks on press, the start sound is chosen on release.
			if (modeMenuTouch != null) {
				touchRect = UIdata.getBlock(1, 5);
				if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
					modeMenuTouch[0] = true;
					MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
				} else {
					modeMenuTouch[0] = false;
				}
				touchRect = UIdata.getBlock(1, 6);
				if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
					modeMenuTouch[1] = true;
				} else {
					modeMenuTouch[1] = false;
				}
			}
			break;

		case 39:
			// Pause state: the overlay buttons take priority as on the main menu, and the four
			// pause buttons at (2,2) to (2,5) are tested only when no overlay is open and the
			// pause frame's array exists.
			if (CGame.is_show_about_info) {
				if (CGame.mainMenuTouch != null) {
					touchRect = UIdata.getBlock(10, 10);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
						CGame.mainMenuTouch[4] = true;
						MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
					} else {
						CGame.mainMenuTouch[4] = false;
					}
				}
			} else if (CGame.is_show_help_info) {
				if (CGame.mainMenuTouch != null) {
					touchRect = UIdata.getBlock(10, 10);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
						CGame.mainMenuTouch[4] = true;
						MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
					} else {
						CGame.mainMenuTouch[4] = false;
					}
				}
			} else if (CGame.is_show_set_info) {
				if (CGame.mainMenuTouch != null) {
					touchRect = UIdata.getBlock(10, 10);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
						CGame.mainMenuTouch[4] = true;
						MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
					} else {
						CGame.mainMenuTouch[4] = false;
					}
				}
				if (CGame.mainMenuTouch != null) {
					touchRect = UIdata.getBlock(10, 7);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
						MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
					}
				}
				if (CGame.mainMenuTouch != null) {
					touchRect = UIdata.getBlock(10, 8);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
						MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
					}
				}
			} else if (pauseMenuIsTouch != null) {
				// Button i sits at block (2, i+2), so the flag index equals the button's position
				// in the pause column.
				for (int i = 0; i < 4; i++) {
					touchRect = UIdata.getBlock(2, i + 2);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
						pauseMenuIsTouch[i] = true;
						MusicSound.playSound(MusicSound.SOUND_BT_INDEX);

					} else {
						pauseMenuIsTouch[i] = false;
					}
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Release half of touch handling, also switched on CGame.gameState: it clears the pressed
	 * flags set by doMenuPoint and then acts on the button under the finger, changing CGame state,
	 * starting levels or toggling settings. A button fires only if the finger is lifted inside its
	 * rectangle, so sliding off before lifting cancels the press.
	 */
	public static void doMenuPointRelease(int pointX, int pointY) {

		short[] touchRect = null;
		switch (CGame.gameState) {
		case 2:
			// Clears pressed flags 0 to 4 only: slots 5 and 6 hold the music and sound switch
			// states, which must survive every release.
			for (int i = 0; i < 7; i++) {
				if (i != 6 && i != 5) {

					CGame.mainMenuTouch[i] = false;
				}
			}
			if (CGame.is_show_about_info) {
				if (CGame.mainMenuTouch != null) {
					touchRect = UIdata.getBlock(10, 10);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
						CGame.is_show_about_info = false;
					}
				}
			} else if (CGame.is_show_help_info) {
				if (CGame.mainMenuTouch != null) {
					touchRect = UIdata.getBlock(10, 10);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
						CGame.is_show_help_info = false;
					}
				}
				if (CGame.mainMenuTouch != null) {
					touchRect = UIdata.getBlock(11, 17);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {

						// Help pages run from 0 to 7; both arrows clamp rather than wrap, so at
						// page 7 the next arrow leaves the page unchanged.
						CGame.helpIndex--;
						if (CGame.helpIndex < 0) {
							CGame.helpIndex = 0;
						}
					}
				}
				if (CGame.mainMenuTouch != null) {
					touchRect = UIdata.getBlock(11, 18);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {

						CGame.helpIndex++;
						if (CGame.helpIndex > 7) {
							CGame.helpIndex = 7;
						}
					}
				}

			} else if (CGame.is_show_set_info) {
				if (CGame.mainMenuTouch != null) {
					touchRect = UIdata.getBlock(10, 10);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
						CGame.is_show_set_info = false;
					}
				}
				if (CGame.mainMenuTouch != null) {
					touchRect = UIdata.getBlock(10, 7);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
						// Slot 5 true means music is off: switching off pauses playback, switching
						// on reloads track 0 of MUSIC_NAME and plays it with -1 as the second
						// argument.
						CGame.mainMenuTouch[5] = !CGame.mainMenuTouch[5];
						if (CGame.mainMenuTouch[5]) {
							MusicSound.isMusicOn = false;
							MusicSound.pauseSound();
						} else {
							MusicSound.isMusicOn = true;
							MusicSound.playSound(MusicSound
									.loadMusic(MusicSound.MUSIC_NAME[0]), -1);
						}
					}
				}

				if (CGame.mainMenuTouch != null) {
					touchRect = UIdata.getBlock(10, 8);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
						// Slot 6 true means sound effects are off; only MusicSound.isSoundOn is
						// changed, nothing is stopped.
						CGame.mainMenuTouch[6] = !CGame.mainMenuTouch[6];
						if (CGame.mainMenuTouch[6]) {
							MusicSound.isSoundOn = false;
						} else {
							MusicSound.isSoundOn = true;
						}
					}
				}
			} else {
				tempBlock = UIdata.getBlock(10, 4);
				tempBlock[0] += 50;
				tempBlock[1] -= 30;
				if (Tools.isPointInRect_XYWH(pointX, pointY, tempBlock)) {
					CGame.moreMenuTouch = false;
					MIDlet.moreGame();
				}
				tempBlock = UIdata.getBlock(10, 4);
				tempBlock[0] += 100;
				tempBlock[1] -= 30;
				if (Tools.isPointInRect_XYWH(pointX, pointY, tempBlock)) {
					CGame.rateMenuTouch = false;
					MIDlet.gameDetail();
				}
				
				
				
				if (CGame.mainMenuTouch != null) {
					// Start: after the tutorial has been completed this opens the mode screen
					// (state 42); before that it loads level 9 with enemy 0 and prop 0.
					touchRect = UIdata.getBlock(10, 3);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
						MIDlet.gameShowBanner();
						if (CGame.teacheIsOver) {
							CGame.setState((byte) 42);
						} else {
							// the tutorial level comes first until it has been finished
							CGame.initNewgameLoad(9);
							CGame.curLevelID = 9;
							CGame.enemyID = 0;
							XDaoju.daojuID = 0;
						}
					}
				}

				if (CGame.mainMenuTouch != null) {
					touchRect = UIdata.getBlock(10, 1);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
						// Help and about both load their text through CGame.initHelp, which the
						// overlay then draws; the about text depends on dConfig.isEnglisth.
						CGame.is_show_help_info = true;
						CGame.initHelp("穿越到华山论剑时代的未来版黄药师");
					}
				}
				if (CGame.mainMenuTouch != null) {
					touchRect = UIdata.getBlock(10, 2);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
						CGame.is_show_set_info = true;
					}
				}
				if (CGame.mainMenuTouch != null) {
					touchRect = UIdata.getBlock(10, 4);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
						CGame.is_show_about_info = true;
						if (dConfig.isEnglisth) {
							CGame.initHelp(" Gamev1.0.0 ");
						} else {
							CGame.initHelp(" 游戏v1.0.0 ");
						}
					}
				}
			}
			break;
		case 4:
			pauseMenu = false;
			touchRect = UIdata.getBlock(5, 11);
			// Pausing is refused while the hero is in its attack state, so a tap then only clears
			// the pressed image.
			if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)
					&& CGame.curHero.baseInfo[XObject.INFO_OBJ_STATE] != XObject.ST_OBJ_ATTACK) {
				CGame.setState((byte) 39);
			}
			break;

		case 5:
			// Ignored while CGame.isKo is set. (4,2) returns to the mode screen; (4,3) retries by
			// restoring the hero to full HP and PHY, clearing its death flags, stopping it and
			// entering state 16 with new_level, new_x, new_y and new_dir, while the enemy team or
			// the prop is reset according to modeIndex.
			if (overMenuTouch != null && !CGame.isKo) {
				overMenuTouch[0] = false;
				overMenuTouch[1] = false;

				touchRect = UIdata.getBlock(4, 2);
				if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
					CGame.setState((byte) 42);
				}
				touchRect = UIdata.getBlock(4, 3);
				if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
					// Mode 0 allows a retry only below level 9; every actor in
					// CGame.actorEnemyTeam is refilled and revived along with the hero.
					if (modeIndex == 0) {
						if (CGame.curLevelID < 9) {
							CGame.new_level = CGame.curLevelID;
							CGame.new_x = CGame.curHero.baseInfo[XObject.INFO_OBJ_X];
							CGame.new_y = CGame.curHero.baseInfo[XObject.INFO_OBJ_Y];
							CGame.curHero.property[XObject.PRO_OBJ_HP] = CGame.curHero.property[XObject.PRO_OBJ_MAXHP];
							CGame.curHero.property[XHero.PRO_HERO_PHY] = CGame.curHero.property[XHero.PRO_HERO_MAXPHY];
							CGame.curHero.clearFlag(XObject.FL_IN_DIE_STATE);
							CGame.curHero.clearFlag(XObject.FL_DIED);
							CGame.curHero.setState(XObject.ST_OBJ_STOP);
							CGame.new_dir = 0;

							int len = CGame.pActorEnemyTeam;
							// Walks the first pActorEnemyTeam entries from last to first, skipping
							// slots whose object is null; with pActorEnemyTeam 3 the ids at
							// positions 2, 1 and 0 are reset.
							for (int i = --len; i >= 0; --i) {
								int objID = CGame.actorEnemyTeam[i];
								XObject obj = CGame.objList[objID];
								if (obj != null) {
									obj.property[XObject.PRO_OBJ_HP] = obj.property[XObject.PRO_OBJ_MAXHP];
									obj.clearFlag(XObject.FL_IN_DIE_STATE);
									obj.clearFlag(XObject.FL_DIED);
									obj.setState(XObject.ST_OBJ_STOP);
								}
							}
							CGame.setState((byte) 16);
						}
					} else if (modeIndex == 2) {
						// Mode 2 below level 9 reloads level 0 rather than the current level; from
						// level 9 up it keeps the level and restores CGame.curDaoju instead of the
						// enemy team.
						if (CGame.curLevelID < 9) {
							CGame.new_level = 0;
							CGame.new_x = CGame.curHero.baseInfo[XObject.INFO_OBJ_X];
							CGame.new_y = CGame.curHero.baseInfo[XObject.INFO_OBJ_Y];
							CGame.curHero.property[XObject.PRO_OBJ_HP] = CGame.curHero.property[XObject.PRO_OBJ_MAXHP];
							CGame.curHero.property[XHero.PRO_HERO_PHY] = CGame.curHero.property[XHero.PRO_HERO_MAXPHY];
							CGame.curHero.clearFlag(XObject.FL_IN_DIE_STATE);
							CGame.curHero.clearFlag(XObject.FL_DIED);
							CGame.curHero.setState(XObject.ST_OBJ_STOP);
							CGame.new_dir = 0;

							int len = CGame.pActorEnemyTeam;
							for (int i = --len; i >= 0; --i) {
								int objID = CGame.actorEnemyTeam[i];
								XObject obj = CGame.objList[objID];
								if (obj != null) {
									obj.property[XObject.PRO_OBJ_HP] = obj.property[XObject.PRO_OBJ_MAXHP];
									obj.clearFlag(XObject.FL_IN_DIE_STATE);
									obj.clearFlag(XObject.FL_DIED);
									obj.setState(XObject.ST_OBJ_STOP);
								}
							}
							CGame.setState((byte) 16);
						} else {
							CGame.new_level = CGame.curLevelID;
							CGame.new_x = CGame.curHero.baseInfo[XObject.INFO_OBJ_X];
							CGame.new_y = CGame.curHero.baseInfo[XObject.INFO_OBJ_Y];
							CGame.curHero.property[XObject.PRO_OBJ_HP] = CGame.curHero.property[XObject.PRO_OBJ_MAXHP];
							CGame.curHero.property[XHero.PRO_HERO_PHY] = CGame.curHero.property[XHero.PRO_HERO_MAXPHY];
							CGame.curHero.clearFlag(XObject.FL_IN_DIE_STATE);
							CGame.curHero.clearFlag(XObject.FL_DIED);
							CGame.curHero.setState(XObject.ST_OBJ_STOP);
							CGame.new_dir = 0;
							CGame.curDaoju.property[XObject.PRO_OBJ_HP] = CGame.curDaoju.property[XObject.PRO_OBJ_MAXHP];
							CGame.curDaoju.clearFlag(XObject.FL_IN_DIE_STATE);
							CGame.curDaoju.clearFlag(XObject.FL_DIED);
							CGame.curDaoju.setState(XObject.ST_OBJ_STOP);
							// Prop id 3 is rebuilt with animation 21, set moving, and with HP and
							// max HP both set to 1.
							if (XDaoju.daojuID == 3) {
								CGame.curDaoju.baseInfo[XObject.INFO_OBJ_ANIMATION_ID] = 21;
								CGame.curDaoju.setMove();
								CGame.curDaoju.property[XObject.PRO_OBJ_HP] = 1;
								CGame.curDaoju.property[XObject.PRO_OBJ_MAXHP] = 1;
							}
							CGame.setState((byte) 16);
						}
					} else if (modeIndex == 1) {
						// Mode 1 always retries the same level, restoring the hero and the prop
						// but not the enemy team.
						CGame.new_level = CGame.curLevelID;
						CGame.new_x = CGame.curHero.baseInfo[XObject.INFO_OBJ_X];
						CGame.new_y = CGame.curHero.baseInfo[XObject.INFO_OBJ_Y];
						CGame.curHero.property[XObject.PRO_OBJ_HP] = CGame.curHero.property[XObject.PRO_OBJ_MAXHP];
						CGame.curHero.property[XHero.PRO_HERO_PHY] = CGame.curHero.property[XHero.PRO_HERO_MAXPHY];
						CGame.curHero.clearFlag(XObject.FL_IN_DIE_STATE);
						CGame.curHero.clearFlag(XObject.FL_DIED);
						CGame.curHero.setState(XObject.ST_OBJ_STOP);
						CGame.new_dir = 0;
						CGame.curDaoju.property[XObject.PRO_OBJ_HP] = CGame.curDaoju.property[XObject.PRO_OBJ_MAXHP];
						CGame.curDaoju.clearFlag(XObject.FL_IN_DIE_STATE);
						CGame.curDaoju.clearFlag(XObject.FL_DIED);
						CGame.curDaoju.setState(XObject.ST_OBJ_STOP);
						if (XDaoju.daojuID == 3) {
							CGame.curDaoju.baseInfo[XObject.INFO_OBJ_ANIMATION_ID] = 21;
							CGame.curDaoju.setMove();
							CGame.curDaoju.property[XObject.PRO_OBJ_HP] = 1;
							CGame.curDaoju.property[XObject.PRO_OBJ_MAXHP] = 1;
						}
						CGame.setState((byte) 16);
					}
				}
			}
			break;

		case 6:

			// Ignored while CGame.isKo is set; all three pressed flags are cleared before the
			// buttons are tested.
			if (passMenuTouch != null && !CGame.isKo) {
				passMenuTouch[0] = false;
				passMenuTouch[1] = false;
				passMenuTouch[2] = false;

				touchRect = UIdata.getBlock(3, 2);
				if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
					// On level 9 this button does nothing, so the advance button below, which
					// leads to level 0, is that level's way on.
					if (CGame.curLevelID != 9) {
						CGame.setState((byte) 42);
					}
				}

				touchRect = UIdata.getBlock(3, 3);
				// Replay restores the hero and the enemy team exactly as the game-over retry does
				// and keeps curLevelID.
				if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)
						&& CGame.curLevelID < 9) {

					CGame.new_level = CGame.curLevelID;
					CGame.new_x = CGame.curHero.baseInfo[XObject.INFO_OBJ_X];
					CGame.new_y = CGame.curHero.baseInfo[XObject.INFO_OBJ_Y];

					CGame.curHero.property[XObject.PRO_OBJ_HP] = CGame.curHero.property[XObject.PRO_OBJ_MAXHP];

					CGame.curHero.property[XHero.PRO_HERO_PHY] = CGame.curHero.property[XHero.PRO_HERO_MAXPHY];
					CGame.curHero.clearFlag(XObject.FL_IN_DIE_STATE);
					CGame.curHero.clearFlag(XObject.FL_DIED);
					CGame.curHero.setState(XObject.ST_OBJ_STOP);

					CGame.new_dir = 0;

					int len = CGame.pActorEnemyTeam;
					for (int i = --len; i >= 0; --i) {
						int objID = CGame.actorEnemyTeam[i];
						XObject obj = CGame.objList[objID];
						if (obj != null) {
							obj.property[XObject.PRO_OBJ_HP] = obj.property[XObject.PRO_OBJ_MAXHP];
							obj.clearFlag(XObject.FL_IN_DIE_STATE);
							obj.clearFlag(XObject.FL_DIED);
							obj.setState(XObject.ST_OBJ_STOP);
						}
					}

					CGame.setState((byte) 16);
				}
				touchRect = UIdata.getBlock(3, 4);
				if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {

					// Advance: levels 0 to 7 move to curLevelID+1, so level 3 goes to 4; level 9
					// goes to level 0 and switches modeIndex to 0. Level 8 and levels above 9 have
					// no next step here.
					if (CGame.curLevelID < 8) {
						CGame.new_level = CGame.curLevelID + 1;
						CGame.new_x = CGame.curHero.baseInfo[XObject.INFO_OBJ_X];
						CGame.new_y = CGame.curHero.baseInfo[XObject.INFO_OBJ_Y];
						CGame.new_dir = 0;
						CGame.setState((byte) 16);
					}
					if (CGame.curLevelID == 9) {
						CGame.new_level = 0;
						CGame.new_x = CGame.curHero.baseInfo[XObject.INFO_OBJ_X];
						CGame.new_y = CGame.curHero.baseInfo[XObject.INFO_OBJ_Y];
						CGame.new_dir = 0;
						modeIndex = 0;
						CGame.setState((byte) 16);
					}
				}
			}

			break;
			
		// Start button, with the same rules as doPointReleaseMode: a mode 0 entry starts only if
		// modeSlectPos is at most passLevel[0] (with passLevel[0] 2, entries 0 to 2 start and 3
		// plays the error sound); mode 1 always loads level 9; mode 2 entries 0 and 1 load levels
		// 11 and 12 with prop ids 2 and 3, any other entry loads level 0.
		case 42:
			if (modeMenuTouch != null) {
				modeMenuTouch[0] = false;
				modeMenuTouch[1] = false;

				touchRect = UIdata.getBlock(1, 5);
				if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {

					CGame.setState((byte) 2);
				}
				touchRect = UIdata.getBlock(1, 6);
				if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {

					switch (modeIndex) {
					case 0:
						if (modeSlectPos <= CGame.passLevel[modeIndex]) {
							CGame.initNewgameLoad(modeSlectPos);
							CGame.curLevelID = modeSlectPos;
							CGame.enemyID = CGame.curLevelID;
							MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
						} else {
							MusicSound.playSound(MusicSound.SOUND_ERROR);
						}
						break;
					case 1:
						CGame.initNewgameLoad(9);
						CGame.curLevelID = 9;
						CGame.enemyID = 0;
						MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
						break;
					case 2:
						if (modeSlectPos <= 1) {
							CGame.initNewgameLoad(modeSlectPos + 11);
							CGame.curLevelID = modeSlectPos + 11;
							CGame.enemyID = 0;
							XDaoju.daojuID = modeSlectPos + 2;

						} else {
							CGame.initNewgameLoad(0);
							CGame.curLevelID = 0;
							CGame.enemyID = 0;

						}
						MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
						break;
					default:
						break;
					}

				}
			}
			break;

		// Shop release: clears all four pressed flags, handles the exit buttons, then turns a tap
		// on the buy or equip button into key bits in Key.m_fastCurrentKey so that doEquipShop
		// performs the action on its next tick through the same path as a key press.
		case 10:
			if (shopMenu != null) {
				shopMenu[0] = false;
				shopMenu[1] = false;
				shopMenu[2] = false;
				shopMenu[3] = false;
				touchRect = UIdata.getBlock(0, 2);
				if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
					// Tutorial exit at step 7: switches modeIndex to 1 and goes straight to state
					// 4.
					if (teacheIndex == 7) {
						modeIndex = 1;
						// Leaving the shop hands the selected goods item to the fight: its bought
						// flag is cleared, buyGoodIndex records it (showGameRunUI then draws its
						// icon) and goodID returns to -1.
						if (goodID != -1) {
							XHero.goodsIsBuy[goodID] = false;
							CGame.buyGoodIndex = goodID;
							goodID = -1;
						}
						CGame.setState((byte) 4);
						Key.InitKey();
					}
					if (teacheIndex == -1) {

						if (goodID != -1) {
							XHero.goodsIsBuy[goodID] = false;
							CGame.buyGoodIndex = goodID;
							goodID = -1;
						}
						// Outside the tutorial progress is saved before leaving; mode 0, and mode
						// 2 below level 9, continue to state 43, everything else to state 4.
						CGame.saveToRMS("szsg_Name", 1);
						if (modeIndex == 0) {

							CGame.setState((byte) 43);
							Key.InitKey();
						} else {
							if (modeIndex == 2) {
								if (CGame.curLevelID < 9) {

									CGame.setState((byte) 43);
									Key.InitKey();
								} else {
									CGame.setState((byte) 4);
									Key.InitKey();
								}
							} else {

								CGame.setState((byte) 4);
								Key.InitKey();
							}
							Key.InitKey();
						}

					}
				}

				// (0,3) returns to the mode screen, but not during the tutorial.
				touchRect = UIdata.getBlock(0, 3);
				if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
					if (teacheIndex == -1) {
						CGame.setState((byte) 42);
					}
				}
				// On each tab the buy bits 0x5000 are injected only for items not yet owned, and
				// the equip bits 0x2000 only for owned items outside the tutorial; doEquipShop
				// tests the same values as 20480 and 8192.
				if (curList.size() > 0) {
					switch (CGame.shopID) {
					case 0:
						if (!XHero.skillIsBuy[curList.index()]) {
							touchRect = UIdata.getBlock(0, 33);
							if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
								Key.m_fastCurrentKey |= 0x5000;
							}
						}
						if (XHero.skillIsBuy[curList.index()]
								&& teacheIndex == -1) {
							touchRect = UIdata.getBlock(0, 34);
							if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
								Key.m_fastCurrentKey |= 0x2000;
							}
						}
						break;
					case 1:
						if (!XHero.weaponIsBuy[curList.index()]) {
							touchRect = UIdata.getBlock(0, 33);
							if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
								Key.m_fastCurrentKey |= 0x5000;
							}
						}
						if (XHero.weaponIsBuy[curList.index()]
								&& teacheIndex == -1) {
							touchRect = UIdata.getBlock(0, 34);
							if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
								Key.m_fastCurrentKey |= 0x2000;
							}
						}
						break;
					case 2:
						if (!XHero.loricaeIsBuy[curList.index()]) {
							touchRect = UIdata.getBlock(0, 33);
							if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
								Key.m_fastCurrentKey |= 0x5000;
							}
						}
						if (XHero.loricaeIsBuy[curList.index()]
								&& teacheIndex == -1) {
							touchRect = UIdata.getBlock(0, 34);
							if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
								Key.m_fastCurrentKey |= 0x2000;
							}
						}
						break;
					case 3:
						if (!XHero.goodsIsBuy[curList.index()]) {
							touchRect = UIdata.getBlock(0, 33);
							if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
								Key.m_fastCurrentKey |= 0x5000;
							}
						}
						if (XHero.goodsIsBuy[curList.index()]
								&& teacheIndex == -1) {
							touchRect = UIdata.getBlock(0, 34);
							if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
								Key.m_fastCurrentKey |= 0x2000;
							}
						}
						break;
					default:
						break;
					}
				}

			}
			break;
		// Pause release: the overlay buttons behave as on the main menu, except that switching
		// music back on restarts the track at MUSIC_GAMEBG_INDEX instead of track 0.
		case 39:
			if (CGame.is_show_about_info) {
				if (CGame.mainMenuTouch != null) {
					touchRect = UIdata.getBlock(10, 10);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
						CGame.is_show_about_info = false;
					}
				}
			} else if (CGame.is_show_help_info) {
				if (CGame.mainMenuTouch != null) {
					touchRect = UIdata.getBlock(10, 10);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
						CGame.is_show_help_info = false;
					}
				}
				if (CGame.mainMenuTouch != null) {
					touchRect = UIdata.getBlock(11, 17);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {

						CGame.helpIndex--;
						if (CGame.helpIndex < 0) {
							CGame.helpIndex = 0;
						}
					}
				}
				if (CGame.mainMenuTouch != null) {
					touchRect = UIdata.getBlock(11, 18);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {

						CGame.helpIndex++;
						if (CGame.helpIndex > 7) {
							CGame.helpIndex = 7;
						}
					}
				}
			} else if (CGame.is_show_set_info) {
				if (CGame.mainMenuTouch != null) {
					touchRect = UIdata.getBlock(10, 10);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
						CGame.is_show_set_info = false;
					}
				}
				if (CGame.mainMenuTouch != null) {
					touchRect = UIdata.getBlock(10, 7);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
						CGame.mainMenuTouch[5] = !CGame.mainMenuTouch[5];
						if (CGame.mainMenuTouch[5]) {
							MusicSound.isMusicOn = false;
							MusicSound.pauseSound();
						} else {
							MusicSound.isMusicOn = true;
							MusicSound.playSound(MusicSound
									.loadMusic(MusicSound.MUSIC_NAME[MusicSound.MUSIC_GAMEBG_INDEX]),
									-1);
						}
					}
				}
				if (CGame.mainMenuTouch != null) {
					touchRect = UIdata.getBlock(10, 8);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
						CGame.mainMenuTouch[6] = !CGame.mainMenuTouch[6];
						if (CGame.mainMenuTouch[6]) {
							MusicSound.isSoundOn = false;
						} else {
							MusicSound.isSoundOn = true;
						}
					}
				}
			} else if (pauseMenuIsTouch != null) {
				// Each pause button's pressed flag is cleared after its test, whether or not it
				// was hit.
				for (int i = 0; i < 4; i++) {
					touchRect = UIdata.getBlock(2, i + 2);
					if (Tools.isPointInRect_XYWH(pointX, pointY, touchRect)) {
						switch (i) {
						case 0:
							CGame.setState((byte) 4);
							break;
						case 1:
							CGame.is_show_set_info = true;
							CGame.initHelp(" 游戏v1.0.0 ");
							break;
						case 2:
							CGame.is_show_help_info = true;
							CGame.initHelp("穿越到华山论剑时代的未来版黄药师");
							break;
						case 3:
							// Leaving to the mode screen is only allowed outside the tutorial.
							if (teacheIndex == -1) {
								CGame.setState((byte) 42);
							}else {
								// leaving during the tutorial drops everything bought in it
								for (int j = 0; j < XHero.skillIsBuy.length; j++) {
									XHero.skillIsBuy[j]=false;
								}
								for (int j = 0; j < XHero.weaponIsBuy.length; j++) {
									XHero.weaponIsBuy[j]=false;
								}
								for (int j = 0; j < XHero.loricaeIsBuy.length; j++) {
									XHero.loricaeIsBuy[j]=false;
								}
								for (int j = 0; j < XHero.goodsIsBuy.length; j++) {
									XHero.goodsIsBuy[j]=false;
								}
								CGame.setState((byte) 2);
							}
							break;
						default:
							break;
						}
					}
					pauseMenuIsTouch[i] = false;
				}
			}
			break;
		default:
			break;
		}
	}


	private final static void do_gameMenu_system() {

	}


	public static void doZuoyou() {

	}



	/**
	 * Draws the map, the pause panel and the four pause buttons (frame 1 when pressed), then any
	 * open info overlay on top; it relies on init_gameMenu_system having allocated
	 * pauseMenuIsTouch.
	 */
	private final static void show_gameMenu_Pause(Graphics g) {
		CGame.drawMap(g);
		if (CGame.pauseImage != null) {
			g.drawImage(CGame.pauseImage, 240, 160, Graphics.VCENTER | Graphics.HCENTER);
		}
		UIdata.drawBlock(g, 2, 1, -1);
		UIdata.drawBlock(g, 2, 2, pauseMenuIsTouch[0] ? 1 : 0);
		UIdata.drawBlock(g, 2, 3, pauseMenuIsTouch[1] ? 1 : 0);
		UIdata.drawBlock(g, 2, 4, pauseMenuIsTouch[2] ? 1 : 0);
		UIdata.drawBlock(g, 2, 5, pauseMenuIsTouch[3] ? 1 : 0);
		showInfoOverlay(g);
	}

	/**
	 * The about, help and settings overlays, shared by the pause menu and the main menu.
	 */
	public static void showInfoOverlay(Graphics g) {
		// Draws at most one overlay, about before help before settings, in the same order the
		// touch handlers test the flags. Images are centred in their blocks at x + w/2, y + h/2,
		// so a block at (100, 50) sized 40 by 20 is centred at (120, 60).
		if (CGame.is_show_about_info) {
			g.drawImage(CGame.diban,240,160,3);
			tempBlock = UIdata.getBlock(10, 9);
			g.drawImage(CGame.abouttImg, tempBlock[0] + tempBlock[2] / 2,
					tempBlock[1] + tempBlock[3] / 2, Graphics.VCENTER
							| Graphics.HCENTER);
			
			
			CGame.drawHelp(g, null);
			if (!CGame.mainMenuTouch[4]) {
				
				tempBlock = UIdata.getBlock(10, 10);
				g.drawImage(CGame.fengImg8, tempBlock[0] + tempBlock[2] / 2,
						tempBlock[1] + tempBlock[3] / 2, Graphics.VCENTER
								| Graphics.HCENTER);
			} else {
				tempBlock = UIdata.getBlock(10, 10);
				g.drawImage(CGame.fengImg9, tempBlock[0] + tempBlock[2] / 2,
						tempBlock[1] + tempBlock[3] / 2, Graphics.VCENTER
								| Graphics.HCENTER);
			}
		} else if (CGame.is_show_help_info) {
			CGame.showHelp(g);
		} else if (CGame.is_show_set_info) {
			g.drawImage(CGame.diban,240,160,3);
			tempBlock = UIdata.getBlock(10, 6);
			g.drawImage(CGame.yinxiaoImg, tempBlock[0] + tempBlock[2] / 2,
					tempBlock[1] + tempBlock[3] / 2, Graphics.VCENTER
							| Graphics.HCENTER);
			tempBlock = UIdata.getBlock(10, 9);
			g.drawImage(CGame.shezhiImg, tempBlock[0] + tempBlock[2] / 2,
					tempBlock[1] + tempBlock[3] / 2, Graphics.VCENTER
							| Graphics.HCENTER);
			if (!CGame.mainMenuTouch[4]) {
				
				tempBlock = UIdata.getBlock(10, 10);
				g.drawImage(CGame.fengImg8, tempBlock[0] + tempBlock[2] / 2,
						tempBlock[1] + tempBlock[3] / 2, Graphics.VCENTER
								| Graphics.HCENTER);
			} else {
				tempBlock = UIdata.getBlock(10, 10);
				g.drawImage(CGame.fengImg9, tempBlock[0] + tempBlock[2] / 2,
						tempBlock[1] + tempBlock[3] / 2, Graphics.VCENTER
								| Graphics.HCENTER);
			}
			// Switch images follow the flags: mainMenuTouch[5] false (music on) shows fengImg10
			// and true shows fengImg11; slot 6 does the same with fengImg12 and fengImg13 for
			// sound.
			if (!CGame.mainMenuTouch[5]) {
				tempBlock = UIdata.getBlock(10, 7);
				g.drawImage(CGame.fengImg10, tempBlock[0] + tempBlock[2] / 2,
						tempBlock[1] + tempBlock[3] / 2, Graphics.VCENTER
								| Graphics.HCENTER);
			} else {
				tempBlock = UIdata.getBlock(10, 7);
				g.drawImage(CGame.fengImg11, tempBlock[0] + tempBlock[2] / 2,
						tempBlock[1] + tempBlock[3] / 2, Graphics.VCENTER
								| Graphics.HCENTER);
			}
			if (!CGame.mainMenuTouch[6]) {
				tempBlock = UIdata.getBlock(10, 8);
				g.drawImage(CGame.fengImg12, tempBlock[0] + tempBlock[2] / 2,
						tempBlock[1] + tempBlock[3] / 2, Graphics.VCENTER
								| Graphics.HCENTER);
			} else {
				tempBlock = UIdata.getBlock(10, 8);
				g.drawImage(CGame.fengImg13, tempBlock[0] + tempBlock[2] / 2,
						tempBlock[1] + tempBlock[3] / 2, Graphics.VCENTER
								| Graphics.HCENTER);
			}
		}
	}
		

	public static void setShopId(byte shopId) {
		curShopId = shopId;
	}

	public static byte shopType = 0;

	public static void setShopType(byte typeId) {
		shopType = typeId;
	}

	private static boolean good_isBuy = false;
	/**
	 * Raised by doEquipShop when the hero's money is below the selected item's price.
	 */
	public static boolean noEnoughMoney = false;
	private static String strnoEnoughMoney = "金币不足";
	/**
	 * Shop list index of the equipped weapon, or -1; initEquipShop puts it back on as equipment
	 * data id wepean.
	 */
	public static int wepean = -1;
	/**
	 * List index of the equipped loricae item, or -1; its equipment data id is locical + 9.
	 */
	public static int locical = -1;
	/**
	 * List index of the selected goods item, or -1; its equipment data id is goodID + 23, and
	 * leaving the shop hands it to the fight through CGame.buyGoodIndex.
	 */
	public static int goodID = -1;
	private static int good_BuyCount = 1;
	/**
	 * Stat deltas for the highlighted item from getEquipAddInfo; drawEquipShop shows entries 0, 2,
	 * 5, 6 and 10 depending on the tab, and they read as zero while nothing is selected.
	 */
	private static short[] weaponDifference = new short[12];

	/**
	 * Shop tutorial step, -1 when no tutorial runs. Steps 0, 2, 4 and 6 wait for a purchase in
	 * doEquipShop, steps 1, 3 and 5 wait for a tab tap in doChargeEquip, and step 7 waits for the
	 * exit button; init_gameMenu_Pass sets it back to -1.
	 */
	public static int teacheIndex = -1;
	/**
	 * Opens the shop on tab 0: loads the item list, allocates or clears shopMenu, gives the hero
	 * every shop item of types 0 to 3 from Goodsx.getShopGoodsType(j, 1), puts back on the weapon,
	 * loricae and goods recorded in wepean, locical and goodID, and refreshes curList0. At
	 * tutorial step 0 the list starts at entry 3, so the highlighted row is the skill the tutorial
	 * overlay points at.
	 */
	public static void initEquipShop() {

		CGame.shopID = 0;
		if (CGame.shopID == 0) {
			shopType = 0;
		} else if (CGame.shopID == 1) {
			shopType = 0;
		} else if (CGame.shopID == 2) {
			shopType = 0;
		} else {
			shopType = 0;
		}
		
		switch (shopType) {
		case 0:
			curList.setCurrent(9, true);
			break;
		case 1:
			curList.setCurrent(9, true);
			break;
		case 2:
			curList.setCurrent(9, true);
			break;
		default:
			break;
		}
		if (shopMenu == null) {
			shopMenu = new boolean[4];
		} else {
			shopMenu[0] = false;
			shopMenu[1] = false;
			shopMenu[2] = false;
			shopMenu[3] = false;
		}
		
		for (int j = 0; j < 4; j++) {
			Goodsx[] shopGood = Goodsx.getShopGoodsType(j, (byte) 1);
			for (int i = 0; i < shopGood.length; i++) {
				CGame.curHero.addAEquip(shopGood[i]);
			}
		}
		
		if (wepean != -1) {

			boolean putOn = CGame.curHero.putOnEquip(wepean);
			if (putOn) {
				// Weapons 0 to 2 use hero animation wepean + 1 (1 to 3); later weapons use wepean
				// + 21, so weapon 4 uses animation 25. Taking the weapon off sets animation 0.
				switch (wepean) {
				case 0:
					CGame.curHero.baseInfo[XObject.INFO_OBJ_ANIMATION_ID] = (short) (wepean + 1);
					break;
				case 1:
					CGame.curHero.baseInfo[XObject.INFO_OBJ_ANIMATION_ID] = (short) (wepean + 1);
					break;
				case 2:
					CGame.curHero.baseInfo[XObject.INFO_OBJ_ANIMATION_ID] = (short) (wepean + 1);
					break;

				default:
					CGame.curHero.baseInfo[XObject.INFO_OBJ_ANIMATION_ID] = (short) (wepean + 21);
					break;
				}

			}
		}
		if (locical != -1) {

			// Loricae items start at equipment data id 9 and goods at 23, matching the -9 and -23
			// in drawEquipShop.
			CGame.curHero.putOnEquip(locical + 9);
		}
		if (goodID != -1) {
			CGame.curHero.putOnEquip(goodID + 23);
		}

		curList0.setCurrent(0, true);


		if (teacheIndex == 0) {
			curList.startIndex = 3;
			curList.setCursorIndex(0);
		}
	}

	/**
	 * Zeroes the delta array so the stat lines show +0 when the list has no selection.
	 */
	private static void initWeapDifference() {
		for (int i = 0; i < weaponDifference.length; i++) {
			weaponDifference[i] = 0;
		}
	}

	/**
	 * The shop touch handlers test shopMenu for null, so input stops reaching the shop once the
	 * frame is exited.
	 */
	public static void exitEquipShop() {
		shopMenu = null;
	}
	/**
	 * Per-tick shop logic driven by key bits, from real keys or those injected by
	 * doMenuPointRelease. It refreshes the highlighted item's stat deltas, then handles buy
	 * (0x5000), the equip toggle (0x2000, only off tab 0) and three direct unequip keys. Money is
	 * checked on GameUI.curHero but equipment goes through CGame.curHero, so both must refer to
	 * the same hero.
	 */
	public static void doEquipShop() {

		curList.navigate();
		if (curList.curItem() != null) {
			weaponDifference = CGame.curHero.getEquipAddInfo(curList.curItem());

		} else {
			initWeapDifference();
		}

		// Buy: the price is compared with the hero's money; on success the money is reduced,
		// CGame.moneys and CGame.baoshis are mirrored, the tab's owned flag is set, and outside
		// the tutorial the save is written.
		if (Key.IsKeyPressed(20480)) {

			good_isBuy = false;
			int shoudMoney = curList.curItem().getPrice();
			if (curHero.property[XObject.PRO_OBJ_MONEY] < shoudMoney) {
				noEnoughMoney = true;
				MusicSound.playSound(MusicSound.SOUND_ERROR);
			} else {

				MusicSound.playSound(MusicSound.SOUND_BUY_INDEX);
				// A purchase moves the tutorial from an even step to the next odd one: 0 to 1, 2
				// to 3, 4 to 5, 6 to 7.
				if (teacheIndex == 0) {
					teacheIndex = 1;
				}
				if (teacheIndex == 2) {
					teacheIndex = 3;
				}
				if (teacheIndex == 4) {
					teacheIndex = 5;
				}
				if (teacheIndex == 6) {
					teacheIndex = 7;
				}
				// addMoney takes a signed amount, so the price is negated before the call.
				shoudMoney = -shoudMoney;
				curHero.addMoney(shoudMoney);
				CGame.moneys = curHero.property[XObject.PRO_OBJ_MONEY];
				CGame.baoshis = curHero.property[XObject.PRO_OBJ_BOASHI];
				switch (CGame.shopID) {
				case 0:
					XHero.skillIsBuy[curList.index()] = true;
					break;
				case 1:
					XHero.weaponIsBuy[curList.index()] = true;
					break;
				case 2:
					XHero.loricaeIsBuy[curList.index()] = true;
					break;
				case 3:
					XHero.goodsIsBuy[curList.index()] = true;
					break;
				default:
					break;
				}
				if (teacheIndex==-1) {
					
					CGame.saveToRMS("szsg_Name", 1);
				}

			}

			// After the buy attempt the item is put on if it is owned, whether it was just bought
			// or owned before; the weapon tab records wepean even when putOnEquip fails, while the
			// other tabs record locical or goodID only on success.
			switch (CGame.shopID) {
			case 0:
				if (XHero.skillIsBuy[curList.index()]&&curList.curItem()!=null) {
					CGame.curHero.putOnEquip(curList.curItem());
				}
				break;
			case 1:
				if (XHero.weaponIsBuy[curList.index()]&&curList.curItem()!=null) {
					boolean putOn = CGame.curHero.putOnEquip(curList.curItem());
					wepean = curList.index();
					if (putOn) {
						switch (curList.index()) {
						case 0:
							CGame.curHero.baseInfo[XObject.INFO_OBJ_ANIMATION_ID] = (short) (wepean + 1);
							break;
						case 1:
							CGame.curHero.baseInfo[XObject.INFO_OBJ_ANIMATION_ID] = (short) (wepean + 1);
							break;
						case 2:
							CGame.curHero.baseInfo[XObject.INFO_OBJ_ANIMATION_ID] = (short) (wepean + 1);
							break;

						default:
							CGame.curHero.baseInfo[XObject.INFO_OBJ_ANIMATION_ID] = (short) (wepean + 21);
							break;
						}
						curList0.setCurrent(0, true);
					}
				}
				break;
			case 2:
				if (XHero.loricaeIsBuy[curList.index()]&&curList.curItem()!=null) {
					boolean putOn = CGame.curHero.putOnEquip(curList.curItem());
					if (putOn) {
						curList0.setCurrent(0, true);
						locical = curList.index();
					}
				}
				break;

			case 3:
				if (XHero.goodsIsBuy[curList.index()]&&curList.curItem()!=null) {

					boolean putOn = CGame.curHero.putOnEquip(curList.curItem());
					if (putOn) {
						curList0.setCurrent(0, true);
						goodID = curList.index();

					}
				}
				break;
			default:
				break;
			}
		}

		// Equip toggle: selecting the equipped item takes it off through its curList0 slot, and
		// any other owned item is put on in its place.
		if (CGame.shopID != 0 && Key.IsKeyPressed(8192)) {

			switch (CGame.shopID) {
			case 0:
				if (XHero.skillIsBuy[curList.index()]&&curList.curItem()!=null) {
					CGame.curHero.putOnEquip(curList.curItem());
				}
				break;
			case 1:
				if (wepean == curList.index()) {

					if (CGame.curHero.property[XHero.PRO_HERO_WEAPON] != -1) {
						CGame.curHero.putOffEquip(curList0.elementAt(0));
						CGame.curHero.baseInfo[XObject.INFO_OBJ_ANIMATION_ID] = 0;
						wepean = -1;
					}
				} else {

					if (XHero.weaponIsBuy[curList.index()]&&curList.curItem()!=null) {

						boolean putOn = CGame.curHero
								.putOnEquip(curList.curItem());
						wepean = curList.index();
						if (putOn) {
							switch (curList.index()) {
							case 0:
								CGame.curHero.baseInfo[XObject.INFO_OBJ_ANIMATION_ID] = (short) (wepean + 1);
								break;
							case 1:
								CGame.curHero.baseInfo[XObject.INFO_OBJ_ANIMATION_ID] = (short) (wepean + 1);
								break;
							case 2:
								CGame.curHero.baseInfo[XObject.INFO_OBJ_ANIMATION_ID] = (short) (wepean + 1);
								break;

							default:
								CGame.curHero.baseInfo[XObject.INFO_OBJ_ANIMATION_ID] = (short) (wepean + 21);
								break;
							}
							curList0.setCurrent(0, true);
						}
					}
				}
				break;
			case 2:
				if (locical == curList.index()) {
					if (CGame.curHero.property[XHero.PRO_HERO_LORICAE] != -1) {
						CGame.curHero.putOffEquip(curList0.elementAt(1));
						locical = -1;
					}
				} else {
					if (XHero.loricaeIsBuy[curList.index()]&&curList.curItem()!=null) {
						boolean putOn = CGame.curHero
								.putOnEquip(curList.curItem());
						if (putOn) {

							curList0.setCurrent(0, true);
							locical = curList.index();
						}
					}
				}
				break;

			case 3:
				if (goodID == curList.index()) {
					if (CGame.curHero.property[XHero.PRO_HERO_SHOES] != -1) {
						CGame.curHero.putOffEquip(curList0.elementAt(2));
						goodID = -1;
					}
				} else {

					if (XHero.goodsIsBuy[curList.index()]&&curList.curItem()!=null) {
						boolean putOn = CGame.curHero
								.putOnEquip(curList.curItem());
						if (putOn) {

							curList0.setCurrent(0, true);
							goodID = curList.index();
						}
					}
				}
				break;
			default:
				break;
			}
		}

		// Direct unequip keys for the weapon, loricae and shoes slots; each acts only while that
		// slot's property is not -1.
		if (Key.IsKeyPressed(32) && CGame.curHero.property[XHero.PRO_HERO_WEAPON] != -1) {
			CGame.curHero.putOffEquip(curList0.elementAt(0));
			CGame.curHero.baseInfo[XObject.INFO_OBJ_ANIMATION_ID] = 0;
			wepean = -1;
		}
		if (Key.IsKeyPressed(64) && CGame.curHero.property[XHero.PRO_HERO_LORICAE] != -1) {
			CGame.curHero.putOffEquip(curList0.elementAt(1));
			locical = -1;
		}
		if (Key.IsKeyPressed(256) && CGame.curHero.property[XHero.PRO_HERO_SHOES] != -1) {
			CGame.curHero.putOffEquip(curList0.elementAt(2));
			goodID = -1;
		}

	}

	/**
	 * Pressed flags: [0] and [1] for the exit buttons (0,2) and (0,3), [2] for buy (0,33), [3] for
	 * equip (0,34); null outside the shop frame.
	 */
	public static boolean[] shopMenu;

	/**
	 * Paints the shop: background, tab banner, exit buttons, money and baoshi counters, equipped
	 * slot icons, the visible rows of the current tab with the selected item's preview, price,
	 * deltas and description, the scroll bar, the tab strip and the tutorial overlay. It reads
	 * shopMenu, so it must only run between initEquipShop and exitEquipShop.
	 */
	public static void drawEquipShop(Graphics g) {
		if (CGame.shopImage != null) {
			g.drawImage(CGame.shopImage, 240, 160, Graphics.VCENTER | Graphics.HCENTER);
		}
		UIdata.drawBlock(g, 0, 1, CGame.shopID);

		UIdata.drawBlock(g, 0, 2, shopMenu[0] ? 1 : 0);

		UIdata.drawBlock(g, 0, 3, shopMenu[1] ? 1 : 0);
		

		UIdata.drawBlock(g, 0, 7, -1);

		UIdata.drawBlock(g, 0, 39, -1);
		tempBlock = UIdata.getBlock(0, 40);
		UIdata.drawImageNumber(g, "" + CGame.curHero.property[XObject.PRO_OBJ_MONEY], tempBlock, 0);

		tempBlock = UIdata.getBlock(0, 41);
		UIdata.drawImageNumber(g, "" + CGame.curHero.property[XObject.PRO_OBJ_BOASHI], tempBlock, 1);

		// Equipped icons are looked up by data id: weapon wepenImg[18 + id], loricae lorigeImg[28
		// + id - 9], goods posionImg[12 + id - 23]; a loricae with data id 10 uses lorigeImg[29].
		if (CGame.curHero.property[XHero.PRO_HERO_WEAPON] != -1) {
			tempBlock = UIdata.getBlock(0, 10);
			UIdata.drawUIIndex(g, CGame.wepenImg[18+curList0.elementAt(0).getDataID()], tempBlock, 0);
		}

		if (CGame.curHero.property[XHero.PRO_HERO_LORICAE] != -1) {
			tempBlock = UIdata.getBlock(0, 13);
			UIdata.drawUIIndex(g, CGame.lorigeImg[28+curList0.elementAt(1).getDataID()-9], tempBlock, 0);
		}
		if (CGame.curHero.property[XHero.PRO_HERO_SHOES] != -1) {
			tempBlock = UIdata.getBlock(0, 16);
			UIdata.drawUIIndex(g, CGame.posionImg[12+curList0.elementAt(2).getDataID()-23], tempBlock, 0);
		}

		switch (CGame.shopID) {
		case 0:
			if (curList.size() > 0) {
				// Row i shows list entry startIndex() + i in block (0, 4+i); only the cursor row
				// gets the highlight frame, the large preview, the price, delta entry 10 and the
				// buy button.
				for (int i = 0; i < curList.showRow(); i++) {
					if (i == curList.cursorIndex()) {
						UIdata.drawBlock(g, 0, i+4, 1);
						tempBlock = UIdata.getBlock(0, i+4);
						UIdata.drawUIIndex(g, CGame.skillImg[curList.startIndex() + i], tempBlock, i);
						UIdata.drawBlock(g, 0, 42, curList.startIndex() + i);
						tempBlock = UIdata.getBlock(0, i+4);
						UIdata.drawUIIndex(g, CGame.skillImg[curList.startIndex() + i], tempBlock, i);
						
						tempBlock = UIdata.getBlock(0, 36);
						
						UIdata.drawUIIndex(g, CGame.skillImg[curList.startIndex() + i+11], tempBlock, i);
						
						
						tempBlock = UIdata.getBlock(0, 27);
						UIdata.drawImageNumber(g, "" + curList.curItem().getPrice(), tempBlock, 0);
						tempBlock = UIdata.getBlock(0, 28);
						UIdata.drawImageNumber(g, "" +weaponDifference[10], tempBlock, 1);
						
						if (!XHero.skillIsBuy[curList.index()]) {
							UIdata.drawBlock(g, 0, 33, shopMenu[2] ? 1 : 0);
						}
					} else {
						UIdata.drawBlock(g, 0, i+4, 0);
						
						tempBlock = UIdata.getBlock(0, i+4);
						UIdata.drawUIIndex(g, CGame.skillImg[curList.startIndex() + i], tempBlock, i);
					}
                     // The owned or locked badge is drawn 60 pixels right and 30 up from the row's
                     // rectangle.
                     if (XHero.skillIsBuy[curList.startIndex() + i]) {
                    	 tempBlock = UIdata.getBlock(0, i+4);
                    	 tempBlock[0]+=60;
                    	 tempBlock[1]-=30;
                    	
						UIdata.drawUIIndex(g, CGame.buyImg, tempBlock, 0);
					} else {
						
						tempBlock = UIdata.getBlock(0, i+4);
	                   	 tempBlock[0]+=60;
	                   	 tempBlock[1]-=30;
						 UIdata.drawUIIndex(g, CGame.lockImg, tempBlock, 0);
					}
				}
				UIdata.drawUIScrText(g, curList.curItem().getDescParticular(), 0, 23, 0x6A3900, 0xFFFFFF, 1);


				UIdata.drawBlock(g, 0, 37, 0);
				// The thumb's y moves by index*160/size, so entry 5 of 10 shifts it 80 pixels
				// down.
				tempBlock = UIdata.getBlock(0, 38);
				// scroll bar thumb follows the selected row
				tempBlock[1]+=curList.index()*160/curList.size();
				UIdata.drawUIAni(g, 0, 38, tempBlock, 0);
			}
			break;
		case 1:
			if (curList.size() > 0) {
				for (int i = 0; i < curList.showRow(); i++) {
					if (i == curList.cursorIndex()) {
						UIdata.drawBlock(g, 0, i+4, 1);
						tempBlock = UIdata.getBlock(0, i+4);
						UIdata.drawUIIndex(g, CGame.wepenImg[curList.startIndex() + i], tempBlock, i);
						
						
						
						tempBlock = UIdata.getBlock(0, 9);
						UIdata.drawUIIndex(g, CGame.wepenImg[curList.startIndex() + i+9], tempBlock, i);
						
						
						
						tempBlock = UIdata.getBlock(0, 27);
						UIdata.drawImageNumber(g, "" + curList.curItem().getPrice(), tempBlock, 0);
						tempBlock = UIdata.getBlock(0, 28);
						UIdata.drawImageNumber(g, "" +weaponDifference[10], tempBlock, 1);
						if (!XHero.weaponIsBuy[curList.index()]) {
							UIdata.drawBlock(g, 0, 33, shopMenu[2] ? 1 : 0);
						} else {

							// For owned items the button shows block 43 when this is the equipped
							// item and block 34 otherwise, both lit by shopMenu[3].
							if (wepean == curList.index()) {
								UIdata.drawBlock(g, 0, 43, shopMenu[3] ? 1 : 0);
							} else {
								UIdata.drawBlock(g, 0, 34, shopMenu[3] ? 1 : 0);
							}

						}
					} else {
						UIdata.drawBlock(g, 0, i+4, 0);
						tempBlock = UIdata.getBlock(0, i+4);
						UIdata.drawUIIndex(g, CGame.wepenImg[curList.startIndex() + i], tempBlock, i);
					}
					if (XHero.weaponIsBuy[curList.startIndex() + i]) {
						tempBlock = UIdata.getBlock(0, i+4);
						 tempBlock[0]+=60;
	                   	 tempBlock[1]-=30;
						UIdata.drawUIIndex(g, CGame.buyImg, tempBlock, 0);
					} else {
						tempBlock = UIdata.getBlock(0, i+4);
						tempBlock[0]+=60;
	                   	 tempBlock[1]-=30;
						UIdata.drawUIIndex(g, CGame.lockImg, tempBlock, 0);

					}
				}
				UIdata.drawUIScrText(g, curList.curItem().getDescParticular(), 0, 29, 0x6A3900, 0xFFFFFF, 1);


				
				UIdata.drawBlock(g, 0, 37, 0);
				tempBlock = UIdata.getBlock(0, 38);
				tempBlock[1]+=curList.index()*160/curList.size();
				UIdata.drawUIAni(g, 0, 38, tempBlock, 0);
				
				
				// Stat-change lines: block 25 shows delta entry 5 and block 26 entry 0 on this
				// tab. Positive values get a "+", negatives print with their own sign and zero
				// prints "+0", so 3 gives "+3" and -2 gives "-2".
				for (int i = 25; i <= 26; i++) {
					tempBlock = UIdata.getBlock(0, i);
					String strAddPro = null;
					byte proIndex = -1;
					switch (i) {
					case 25:
						strAddPro = "";
						proIndex = 5;
						break;
					case 26:
						strAddPro = "";
						proIndex = 0;
						break;
					default:
						break;
					}
					if (proIndex != -1) {
						if (weaponDifference[proIndex] > 0) {
							strAddPro += "+" + weaponDifference[proIndex];
						} else if (weaponDifference[proIndex] < 0) {
							strAddPro += weaponDifference[proIndex];
						} else {
							strAddPro = "+0";
						}
						UIdata.drawImageNumber(g, strAddPro, tempBlock, 2);
						
					}
				}
			}
			break;
		case 2:
			if (curList.size() > 0) {
				for (int i = 0; i < curList.showRow(); i++) {
					if (i == curList.cursorIndex()) {
						UIdata.drawBlock(g, 0, i+4, 1);
						tempBlock = UIdata.getBlock(0, i+4);
						UIdata.drawUIIndex(g, CGame.lorigeImg[curList.startIndex() + i], tempBlock, i);
						
						
						tempBlock = UIdata.getBlock(0, 12);
						UIdata.drawUIIndex(g, CGame.lorigeImg[curList.startIndex() + i+14], tempBlock, i);
						
						
						tempBlock = UIdata.getBlock(0, 27);
						UIdata.drawImageNumber(g, "" + curList.curItem().getPrice(), tempBlock, 0);
						tempBlock = UIdata.getBlock(0, 28);
						UIdata.drawImageNumber(g, "" +weaponDifference[10], tempBlock, 1);
						if (!XHero.loricaeIsBuy[curList.index()]) {
							UIdata.drawBlock(g, 0, 33, shopMenu[2] ? 1 : 0);
						} else {
							if (locical == curList.index()) {
								UIdata.drawBlock(g, 0, 43, shopMenu[3] ? 1 : 0);
							} else {
								UIdata.drawBlock(g, 0, 34, shopMenu[3] ? 1 : 0);
							}

						}
					} else {
						UIdata.drawBlock(g, 0, i+4, 0);
						tempBlock = UIdata.getBlock(0, i+4);
						UIdata.drawUIIndex(g, CGame.lorigeImg[curList.startIndex() + i], tempBlock, i);
					}
					if (XHero.loricaeIsBuy[curList.startIndex() + i]) {
						tempBlock = UIdata.getBlock(0, i+4);
						 tempBlock[0]+=60;
	                   	 tempBlock[1]-=30;
						UIdata.drawUIIndex(g, CGame.buyImg, tempBlock, 0);
					} else {
						tempBlock = UIdata.getBlock(0, i+4);
						 tempBlock[0]+=60;
	                   	 tempBlock[1]-=30;
						UIdata.drawUIIndex(g, CGame.lockImg, tempBlock, 0);

					}

				}

				UIdata.drawUIScrText(g, curList.curItem().getDescParticular(), 0, 29, 0x6A3900, 0xFFFFFF, 1);


				UIdata.drawBlock(g, 0, 37, 0);
				tempBlock = UIdata.getBlock(0, 38);
				tempBlock[1]+=curList.index()*160/curList.size();
				UIdata.drawUIAni(g, 0, 38, tempBlock, 0);
				// On this tab blocks 25 and 26 show delta entries 2 and 6.
				for (int i = 25; i <= 26; i++) {
					tempBlock = UIdata.getBlock(0, i);
					String strAddPro = null;
					byte proIndex = -1;
					switch (i) {
					case 25:
						strAddPro = "";
						proIndex = 2;
						break;
					case 26:
						strAddPro = "";
						proIndex = 6;
						break;
					default:
						break;
					}
					if (proIndex != -1) {
						if (weaponDifference[proIndex] > 0) {
							strAddPro += "+" + weaponDifference[proIndex];
						} else if (weaponDifference[proIndex] < 0) {
							strAddPro += weaponDifference[proIndex];
						} else {
							strAddPro = "+0";
						}
						UIdata.drawImageNumber(g, strAddPro, tempBlock, 2);
					}
				}
			}
			break;
		case 3:
			if (curList.size() > 0) {
				for (int i = 0; i < curList.showRow(); i++) {
					if (i == curList.cursorIndex()) {
						UIdata.drawBlock(g, 0, i+4, 1);
						tempBlock = UIdata.getBlock(0, i+4);
						UIdata.drawUIIndex(g, CGame.posionImg[curList.startIndex() + i], tempBlock, 0);
						
						
						tempBlock = UIdata.getBlock(0, 15);
						UIdata.drawUIIndex(g, CGame.posionImg[curList.startIndex() + i+6], tempBlock, 0);
						
					
						
						tempBlock = UIdata.getBlock(0, 27);
						UIdata.drawImageNumber(g, "" + curList.curItem().getPrice(), tempBlock, 0);
						tempBlock = UIdata.getBlock(0, 28);
						UIdata.drawImageNumber(g, "" +weaponDifference[10], tempBlock, 1);
						if (!XHero.goodsIsBuy[curList.index()]) {
							UIdata.drawBlock(g, 0, 33, shopMenu[2] ? 1 : 0);
						} else {
							if (goodID == curList.index()) {
								UIdata.drawBlock(g, 0, 43, shopMenu[3] ? 1 : 0);
							} else {
								UIdata.drawBlock(g, 0, 34, shopMenu[3] ? 1 : 0);
							}

						}
					} else {
						UIdata.drawBlock(g, 0, i+4, 0);
						tempBlock = UIdata.getBlock(0, i+4);
						UIdata.drawUIIndex(g, CGame.posionImg[curList.startIndex() + i], tempBlock, i);
					}
					if (XHero.goodsIsBuy[curList.startIndex() + i]) {
						tempBlock = UIdata.getBlock(0, i+4);
	                   	 tempBlock[0]+=60;
	                   	 tempBlock[1]-=30;
						UIdata.drawUIIndex(g, CGame.buyImg, tempBlock, 0);
					} else {
						tempBlock = UIdata.getBlock(0, i+4);
	                   	 tempBlock[0]+=60;
	                   	 tempBlock[1]-=30;
						UIdata.drawUIIndex(g, CGame.lockImg, tempBlock, 0);

					}
				}

				UIdata.drawUIScrText(g, curList.curItem().getDescParticular(), 0, 29, 0x6A3900, 0xFFFFFF, 1);
				
				UIdata.drawBlock(g, 0, 37, 0);
				tempBlock = UIdata.getBlock(0, 38);
				tempBlock[1]+=curList.index()*160/curList.size();
				UIdata.drawUIAni(g, 0, 38, tempBlock, 0);
				
				
				// Three lines on this tab: blocks 24, 25 and 26 show delta entries 5, 2 and 0.
				for (int i = 24; i <= 26; i++) {
					tempBlock = UIdata.getBlock(0, i);
					String strAddPro = null;
					byte proIndex = -1;
					switch (i) {
					case 24:
						strAddPro = "";
						proIndex = 5;
						break;
					case 25:
						strAddPro = "";
						proIndex = 2;
						break;
					case 26:
						strAddPro = "";
						proIndex = 0;
						break;
					default:
						break;
					}
					if (proIndex != -1) {
						if (weaponDifference[proIndex] > 0) {
							strAddPro += "+" + weaponDifference[proIndex];
						} else if (weaponDifference[proIndex] < 0) {
							strAddPro += weaponDifference[proIndex];
						} else {
							strAddPro = "+0";
						}
						UIdata.drawImageNumber(g, strAddPro, tempBlock, 2);
					}
				}
			}
			break;
		default:
			break;
		}


		// Tab strip: blocks 19 to 22 are the four tabs, the one matching shopID drawn with frame
		// 1.
		switch (CGame.shopID) {
		case 0:
			UIdata.drawBlock(g, 0, 19, 1);
			UIdata.drawBlock(g, 0, 20, 0);
			UIdata.drawBlock(g, 0, 21, 0);
			UIdata.drawBlock(g, 0, 22, 0);
			break;
		case 1:
			UIdata.drawBlock(g, 0, 19, 0);
			UIdata.drawBlock(g, 0, 20, 1);
			UIdata.drawBlock(g, 0, 21, 0);
			UIdata.drawBlock(g, 0, 22, 0);
			break;
		case 2:
			UIdata.drawBlock(g, 0, 19, 0);
			UIdata.drawBlock(g, 0, 20, 0);
			UIdata.drawBlock(g, 0, 21, 1);
			UIdata.drawBlock(g, 0, 22, 0);
			break;
		case 3:
			UIdata.drawBlock(g, 0, 19, 0);
			UIdata.drawBlock(g, 0, 20, 0);
			UIdata.drawBlock(g, 0, 21, 0);
			UIdata.drawBlock(g, 0, 22, 1);
			break;
		default:
			break;
		}
		// tutorial overlay: darken the shop and point at the next step
		if (teacheIndex!=-1) {
			Tools.fillPolygon(g, 0, 0,480, 320, 0x99000000);
		}
		// Each tutorial step redraws above the dimming only the element to tap next, with an arrow
		// and a tap hint: steps 0, 2, 4 and 6 the first row and the buy button, steps 1, 3 and 5
		// the next tab (blocks 20, 21, 22), step 7 the exit button (0,2).
		if (teacheIndex == 0) {
			
			UIdata.drawBlock(g, 0, 33, shopMenu[2] ? 1 : 0);
			
			UIdata.drawBlock(g, 0, 4, 1);
			tempBlock = UIdata.getBlock(0, 4);
			UIdata.drawUIIndex(g, CGame.skillImg[3], tempBlock, 0);
			tempBlock = UIdata.getBlock(0, 4);
			g.drawImage(CGame.jiantouUpImg, 225, 140, 3);
			g.drawImage(CGame.dianjiImg, 225, 170, 3);
		} else if (teacheIndex == 1) {
			UIdata.drawBlock(g, 0, 20, 0);
			g.drawImage(CGame.jiantouUpImg, 90, 60, 3);
			g.drawImage(CGame.dianjiImg, 90, 90, 3);
		} else if (teacheIndex == 2) {
			
			
			UIdata.drawBlock(g, 0, 4, 1);
			UIdata.drawBlock(g, 0, 33, shopMenu[2] ? 1 : 0);
			tempBlock = UIdata.getBlock(0, 4);
			UIdata.drawUIIndex(g, CGame.wepenImg[0], tempBlock, 0);
			g.drawImage(CGame.jiantouUpImg, 225, 140, 3);
			g.drawImage(CGame.dianjiImg, 225, 170, 3);
		} else if (teacheIndex == 3) {
			UIdata.drawBlock(g, 0, 21, 0);
			g.drawImage(CGame.jiantouUpImg, 140, 60, 3);
			g.drawImage(CGame.dianjiImg, 140, 90, 3);

		} else if (teacheIndex == 4) {
			
			UIdata.drawBlock(g, 0, 4, 1);
			UIdata.drawBlock(g, 0, 33, shopMenu[2] ? 1 : 0);
			tempBlock = UIdata.getBlock(0, 4);
			UIdata.drawUIIndex(g, CGame.lorigeImg[0], tempBlock, 0);
			g.drawImage(CGame.jiantouUpImg, 225, 140, 3);
			g.drawImage(CGame.dianjiImg, 225, 170, 3);

		} else if (teacheIndex == 5) {
			UIdata.drawBlock(g, 0, 22, 0);
			g.drawImage(CGame.jiantouUpImg, 195, 60, 3);
			g.drawImage(CGame.dianjiImg, 195, 90, 3);
		} else if (teacheIndex == 6) {
			UIdata.drawBlock(g, 0, 4, 1);
			UIdata.drawBlock(g, 0, 33, shopMenu[2] ? 1 : 0);
			tempBlock = UIdata.getBlock(0, 4);
			UIdata.drawUIIndex(g, CGame.posionImg[0], tempBlock, 0);
			g.drawImage(CGame.jiantouUpImg, 225, 140, 3);
			g.drawImage(CGame.dianjiImg, 225, 170, 3);
		} else if (teacheIndex == 7) {
			UIdata.drawBlock(g, 0, 2, shopMenu[0] ? 1 : 0);
			g.drawImage(CGame.jiantouDownImg, 390, 255, 3);
			g.drawImage(CGame.dianjiImg, 390, 225, 3);
		}
	}
	
	
		/**
		 * The load frame's handlers have no bodies, so frame 13 neither initialises, runs nor
		 * paints anything.
		 */
		public static  void exit_load() {

		}

		public static  void init_load() {

		}

		public static  void do_load() {

		}

		public static  void show_load(Graphics g) {

		}
		
		/**
		 * Stun meters: draws the hero's block (5,20) or the enemy's (5,21) and shades a strip in
		 * proportion to xuanyunTimer over the stun time. The *10 and /10 cancel in integer maths,
		 * leaving timer*height/stunTime: timer 30 of 60 on a 40-high block shades 20 pixels. The
		 * enemy meter is skipped from level 9 up.
		 */
		public static void showYun(Graphics g) {
			if (heroYun) {
				UIdata.drawBlock(g, 5, 20,
						-1);
				tempBlock = UIdata.getBlock(5,
						20);
				short x = tempBlock[0];
				short y = tempBlock[1];
				short width = tempBlock[2];
				short hight = tempBlock[3];
				int h = CGame.curHero.xuanyunTimer * hight * 10 / CGame.curHero.property[XHero.PRO_HERO_XUANYUN_TIME] / 10;
				Tools.fillPolygon(g, x,y,width,h, 0x99000000);
			}
			if (enmeyYun&&CGame.curLevelID<9) {
				
				UIdata.drawBlock(g, 5, 21,
						-1);
				tempBlock = UIdata.getBlock(5,
						21);
				short x = tempBlock[0];
				short y = tempBlock[1];
				short width = tempBlock[2];
				short hight = tempBlock[3];
				int h = CGame.curEnemy.xuanyunTimer * hight * 10 / CGame.curEnemy.property[XEnemy.PRO_ENEMY_XUANYUN_TIME] / 10;
				Tools.fillPolygon(g, x,y,width,h, 0x99000000);
				
			}
			}
		/**
		 * Revive and knockout sequence, run first by showGameRunUI each frame. When the displayed
		 * enemy health is at 0 it either plays the knockout animation and moves to state 6, or,
		 * with XEnemy.isFuhuo, refills the enemy over several frames and returns to state 4. When
		 * the hero is down with CGame.saveHeroUp set it shows the revive meter driven by
		 * CGame.fuhuoPoint and, at 100, refills the hero, counting revives in CGame.fuhuoNum.
		 */
		public static void showGameFuHuo(Graphics g) {
			if (enmeyHpw<=0) {
				Tools.fillPolygon(g, 0, 0, 480, 320, 0x99000000);
				if (XEnemy.isFuhuo) {
					
					// Until the refill begins the knockout animation keeps playing and can still
					// end the fight by switching to state 6.
					if (!enmeynumIsover) {
						UIdata.drawBlock(g, 7, 7,
								-1);
						if (UIdata.isActionOver(7, 7)) {
							CGame.setState((byte) 6);
						}
					}
					if (enmeyFuhuoFrame>XEnemy.fuhuoFrame) {
						enmeynumIsover = true;
						XEnemy.saveFuhuo = false;
						int hp=1;
						// Target health is maxHP*(8 - XEnemy.fuhuoFrame)/8 for revive counts 1 to
						// 5 and 1 otherwise, falling back to maxHP/8 if negative. With maxHP 800
						// and fuhuoFrame 2 the target is 600, refilled at 75 per frame.
						switch (XEnemy.fuhuoNum) {
						case 1:
							hp = CGame.curEnemy.property[XObject.PRO_OBJ_MAXHP] * (8 - XEnemy.fuhuoFrame) / 8;
							break;
						case 2:
							hp = CGame.curEnemy.property[XObject.PRO_OBJ_MAXHP] * (8 - XEnemy.fuhuoFrame) / 8;
							break;
						case 3:
							hp = CGame.curEnemy.property[XObject.PRO_OBJ_MAXHP] * (8 - XEnemy.fuhuoFrame) / 8;
							break;
						case 4:
						case 5:
							hp = CGame.curEnemy.property[XObject.PRO_OBJ_MAXHP] * (8 - XEnemy.fuhuoFrame) / 8;
							break;
						default:
							break;
						}
						if (hp < 0) {
							hp = CGame.curEnemy.property[XObject.PRO_OBJ_MAXHP] / 8;
						}
						// refill the enemy's hp a step per frame, then resume the fight
						if (CGame.curEnemy.property[XObject.PRO_OBJ_HP] < hp) {
							dropEnmeyhpFrame = hp / 8;
							if (dropEnmeyhpFrame <= 0) {
								dropEnmeyhpFrame = 1;
							}
							CGame.curEnemy.property[XObject.PRO_OBJ_HP] += dropEnmeyhpFrame;
						} else {
							
							CGame.curEnemy.clearFlag(XObject.FL_IN_DIE_STATE);
							CGame.curEnemy.clearFlag(XObject.FL_DIED);
							CGame.curEnemy.setFlag(XObject.FL_DO_LOGIC);
							CGame.curEnemy.setFlag(XObject.FL_VISIBLE);
							CGame.curEnemy.setState(XObject.ST_OBJ_STOP);
							
							XEnemy.isFuhuo = false;
							enmeyFuhuoFrame = 0;
							enmeynumIsover = false;
							XEnemy.poisonTime = 0;
							XEnemy.poisonPower = 0;
							enmeyHpw = CGame.curEnemy.property[XObject.PRO_OBJ_HP];
							CGame.setState((byte) 4);
						}
					}
				} else {
					// Without a revive, once the animation finishes the win is recorded in
					// gameIsPass, revive and poison state is cleared and state 6 follows.
					UIdata.drawBlock(g, 7, 7,
							-1);
					if (UIdata.isActionOver(7, 7)) {
						gameIsPass = true;
						XEnemy.saveFuhuo = false;
						XEnemy.isFuhuo = false;
						enmeyFuhuoFrame = 0;
						enmeynumIsover = false;
						XEnemy.poisonTime = 0;
						XEnemy.poisonPower = 0;
						CGame.setState((byte) 6);
					
					} 
				}
			
			}else {
				
				// Hero down with revive allowed: one of two prompt images, chosen by runUIMenu[3],
				// is shown while the meter is below 100.
				if (CGame.saveHeroUp&&heroHpw<=0) {
					Tools.fillPolygon(g,0, 0, 480, 320, 0x99000000);
					if (heroHpw<=0) {
					tempBlock = UIdata.getBlock(5, 10);
					tempBlock[1]-=200;
					
					if(CGame.fuhuoPoint<100){
						if(runUIMenu[3]){
							g.drawImage(CGame.fangqiImg0, tempBlock[0],tempBlock[1], 3);
						}else{
							g.drawImage(CGame.fangqiImg1, tempBlock[0],tempBlock[1], 3);
						}
					}
				}
					if (!heronumIsOver) {
						UIdata.drawBlock(g, 7, 7,-1);
						UIdata.drawBlock(g, 7, 8,-1);
						if (UIdata.isActionOver(7, 7)) {
							gameIsOver = true;
							heronumIsOver=false;
						}
						
						UIdata.drawBlock(g, 7, 9,-1);
						tempBlock = UIdata.getBlock(7, 10);
						int x = tempBlock[0];
						int y = tempBlock[1];
						int width = tempBlock[2];
						int hight = tempBlock[3];
						// Meter width is fuhuoPoint percent of the block, the *10 and /10
						// cancelling: 50 on a 200-wide block clips to 100 pixels.
						int w = CGame.fuhuoPoint* width*10/100/10;
						g.setClip(x, y, w, hight);
						UIdata.drawBlock(g, 7, 10,-1, true);
					}
					// fuhuoPoint is capped at 100; reaching it starts the hero refill and hides
					// the meter through heronumIsOver.
					if (CGame.fuhuoPoint>=100) {
						CGame.fuhuoPoint=100;
					}
					if (CGame.fuhuoPoint>=100) {
						CGame.isFuhuo=true;
						heronumIsOver=true;
					if (CGame.isFuhuo) {
						int hp = 1;
						// For revive counts 0 to 4 the target is maxHP*(9 - XHero.fuhuoFrame)/10,
						// or 10 if negative, and MP is refilled to max. With maxHP 1000 and
						// fuhuoFrame 1 the target is 800, refilled at 100 per frame.
						switch (CGame.fuhuoNum) {
						case 0:
							hp = CGame.curHero.property[XObject.PRO_OBJ_MAXHP] * (9-XHero.fuhuoFrame) /10;
							if (hp < 0) {
								hp = 10;
							}
							curHero.property[XObject.PRO_OBJ_MP] = curHero.property[XObject.PRO_OBJ_MAXMP];
							break;
						case 1:
							hp = CGame.curHero.property[XObject.PRO_OBJ_MAXHP] * ( 9-XHero.fuhuoFrame) /10;
							curHero.property[XObject.PRO_OBJ_MP] = curHero.property[XObject.PRO_OBJ_MAXMP];
							if (hp < 0) {
								hp = 10;
							}
							break;
						case 2:
							hp = CGame.curHero.property[XObject.PRO_OBJ_MAXHP] * ( 9-XHero.fuhuoFrame) /10;
							curHero.property[XObject.PRO_OBJ_MP] = curHero.property[XObject.PRO_OBJ_MAXMP];
							if (hp < 0) {
								hp = 10;
							}
							break;
						case 3:
						case 4:
							hp = CGame.curHero.property[XObject.PRO_OBJ_MAXHP] * ( 9-XHero.fuhuoFrame) /10;
							curHero.property[XObject.PRO_OBJ_MP] = curHero.property[XObject.PRO_OBJ_MAXMP];
							if (hp < 0) {
								hp = 10;
							}
							break;
						default:
							break;
						}
						if (CGame.curHero.property[XObject.PRO_OBJ_HP] < hp) {
							dropHerohpFrame=hp/8;
							if (dropHerohpFrame<=0) {
								dropHerohpFrame=1;
							}
							CGame.curHero.property[XObject.PRO_OBJ_HP]+=dropHerohpFrame;
						}else {
							// Each completed revive counts in fuhuoNum; past 5 the run ends with
							// 0x20 set in CGame.systemFlag and state 5, otherwise the hero is
							// revived, the meter reset and play resumes in state 4.
							CGame.fuhuoNum++;
							if (CGame.fuhuoNum>5) {
								CGame.systemFlag |= 0x20;
								CGame.setState((byte) 5);
							} else {
								CGame.fuhuoPoint=0;
								curHero.clearFlag(XObject.FL_IN_DIE_STATE);
								curHero.clearFlag(XObject.FL_DIED);
								curHero.setFlag(XObject.FL_DO_LOGIC);
								curHero.setFlag(XObject.FL_VISIBLE);
								curHero.setState(XObject.ST_OBJ_STOP);
								heroHpw = CGame.curHero.property[XObject.PRO_OBJ_HP];
								CGame.isFuhuo = false;
								XHero.poisonTime = 0;
								XHero.poisonPower = 0;
								heronumIsOver = false;
								CGame.setState((byte) 4);
								
							}
							
							
							
						}
					}
				}
				}
				
			}
			
			
		}
		/**
		 * Draws the fight HUD each frame. After the revive pass it eases heroHpw toward the real
		 * HP, then draws the pause button, stun meters, the hero's bars anchored left, the two HUD
		 * buttons, a low-PHY blink, the opponent's bars anchored right with the clock (layout
		 * chosen by modeIndex and curLevelID), the chosen goods icon and the combo hints. Each bar
		 * sets a clip to its filled width, draws the full block and then restores the 480 by 320
		 * screen.
		 */
		public static void showGameRunUI(Graphics g ,int type) {
			
			showGameFuHuo(g);

			// nothing else is drawn while a revive sequence is running
			if (enmeyHpw<=0&&XEnemy.saveFuhuo&&enmeyFuhuoFrame<=XEnemy.fuhuoFrame||(CGame.saveHeroUp&&heroHpw<=0&&CGame.fuhuoPoint<100)) {
				return;
			}
			
			// A drain starts when the displayed value is above real HP and herohp is not set; it
			// then continues until the displayed value is no longer above real HP, so it can end
			// up to one step below the real value.
			if (heroLowHp) {
				if (heroHpw > CGame.curHero.property[XObject.PRO_OBJ_HP]) {
					heroHpw -= dropHerohpFrame;
				} else {
					heroLowHp = false;
				}
			} else if (heroHpw > CGame.curHero.property[XObject.PRO_OBJ_HP] && !herohp) {
				heroHpw -= dropHerohpFrame;
				heroLowHp = true;
			}
			
			
			UIdata.drawBlock(g, 5, 11,
					0);
			is_set_clip = true;
			g.setClip(0, 0, 480, 320);
			showYun(g);
			UIdata.drawBlock(g, 5, 2,
					-1);
			
			tempBlock = UIdata.getBlock(5, 3);
			
			
			int x = tempBlock[0];
			int y = tempBlock[1];
			int width = tempBlock[2];
			int hight = tempBlock[3];
			// Trailing bar width is heroHpw*width/maxHP, the *10 and /10 cancelling: 750 of 1000
			// on a 200-wide bar clips to 150 pixels from the left edge.
			int w = heroHpw * width*10/CGame.curHero.property[XObject.PRO_OBJ_MAXHP]/10;
			g.setClip(x, y, w, hight);
			UIdata.drawBlock(g, 5, 3,
					-1, true);
			
			
			
			
			// Real health uses block (5,7) and PHY block (5,4), each clipped the same way from the
			// left.
			tempBlock = UIdata.getBlock(5, 7);
			x = tempBlock[0];
			y = tempBlock[1];
			width = tempBlock[2];
			hight = tempBlock[3];
			 w = CGame.curHero.property[XObject.PRO_OBJ_HP] * width*10/CGame.curHero.property[XObject.PRO_OBJ_MAXHP]/10;
			g.setClip(x, y, w, hight);
			UIdata.drawBlock(g, 5, 7,
					-1, true);
			
			tempBlock = UIdata.getBlock(5, 4);
			x = tempBlock[0];
			y = tempBlock[1];
			width = tempBlock[2];
			hight = tempBlock[3];
			 w = CGame.curHero.property[XHero.PRO_HERO_PHY] * width*10/CGame.curHero.property[XHero.PRO_HERO_MAXPHY]/10;
			g.setClip(x, y, w, hight);
			UIdata.drawBlock(g, 5, 4,
					-1, true);
			g.setClip(0, 0, 480, 320);
			// dialogIndex 9 replaces the two HUD buttons with blocks (5,23) and (5,22).
			if (CGame.dialogIndex == 9) {
				UIdata.drawBlock(g, 5, 23,
						-1);
				UIdata.drawBlock(g, 5, 22,
						-1);
			} else {
				UIdata.drawBlock(g, 5, 9,
						runUIMenu[0] ? 1 : 0);
				UIdata.drawBlock(g, 5, 10,
						runUIMenu[1] ? 1 : 0);
			}
			
			// Below 10 PHY the energy icon blinks, drawn only when shanshuo is even, so on every
			// other frame.
			if (CGame.curHero.property[XHero.PRO_HERO_PHY]<10) {
						if (shanshuo%2==0) {
							shanshuo=0;
						g.drawImage(CGame.nengliangImg,20,45,Graphics.TOP| Graphics.LEFT);
						}
						shanshuo++;
			}
			
			
			tempBlock = UIdata.getBlock(5, 10);
			tempBlock[1] -= 100;

			// Mode 1 shows CGame.curDaoju as the opponent, with daojuHpw as its trailing value;
			// the clock fields are set to 0 just before drawing, so the clock reads 0:00.
			if (modeIndex == 1) {
				
				UIdata.drawBlock(g, 5, 8,
						-1);
				
				UIdata.drawBlock(g, 5, 5,
						-1);
				
				if (enmeyLowHp) {
					if (daojuHpw > CGame.curDaoju.property[XObject.PRO_OBJ_HP]) {
						daojuHpw -= dropEnmeyhpFrame;
					} else {
						enmeyLowHp = false;
					}
				} else if (daojuHpw > CGame.curDaoju.property[XObject.PRO_OBJ_HP] && !enmeyho) {
					daojuHpw -= dropEnmeyhpFrame;
					enmeyLowHp = true;
				}
				
				
				tempBlock = UIdata.getBlock(5, 6);

				
				x = tempBlock[0];
				y = tempBlock[1];
				width = tempBlock[2];
				hight = tempBlock[3];
				 // Opponent bars are anchored on the right: the clip starts at x + width - w, so
				 // 750 of 1000 on a 200-wide bar leaves the first 50 pixels empty.
				 w = daojuHpw * width*10/CGame.curDaoju.property[XObject.PRO_OBJ_MAXHP]/10;
				g.setClip(x+width-w, y, w, hight);
				UIdata.drawBlock(g, 5, 6,
						-1, true);
				
				
				tempBlock = UIdata.getBlock(5, 19);

				
				x = tempBlock[0];
				y = tempBlock[1];
				width = tempBlock[2];
				hight = tempBlock[3];
				 w = CGame.curDaoju.property[XObject.PRO_OBJ_HP]*10 * width/CGame.curDaoju.property[XObject.PRO_OBJ_MAXHP]/10;
				g.setClip(x+width-w, y, w, hight);
				UIdata.drawBlock(g, 5, 19,
						-1, true);
				
				
				tempBlock = UIdata.getBlock(5, 7);

				
				x = tempBlock[0];
				y = tempBlock[1];
				width = tempBlock[2];
				hight = tempBlock[3];
				 w=0;
				g.setClip(x+width-w, y, w, hight);
				
				is_set_clip = false;
				g.setClip(0, 0, 480, 320);
				UIdata.drawBlock(g, 5, 8,
						-1,true);
				CGame.timeMiao = 0;
				CGame.timeFen = 0;
				if (CGame.timeMiao < 10) {
					UIdata.drawImageNumber(g,CGame.timeFen+":0" + CGame.timeMiao, new short[] { -45,-6,96,33 }, 3);
				} else {
					UIdata.drawImageNumber(g,CGame.timeFen+":" + CGame.timeMiao, new short[] { -45,-6,96,33 }, 3);
				}
				
				
			} else if (modeIndex == 2) {
				
				// Level 12 takes the prop health from XDaoju.hp and XDaoju.maxHp rather than
				// curDaoju, and draws the clock without zeroing it.
				if (CGame.curLevelID==12) {
					
					UIdata.drawBlock(g, 5, 8,
							-1);
					UIdata.drawBlock(g, 5, 5,
							-1);
					
					if (enmeyLowHp) {
						if (daojuHpw > XDaoju.hp) {
							daojuHpw -= dropEnmeyhpFrame;
						} else {
							enmeyLowHp = false;
						}
					} else if (daojuHpw > XDaoju.hp && !enmeyho) {
						daojuHpw -= dropEnmeyhpFrame;
						enmeyLowHp = true;
					}
					tempBlock = UIdata.getBlock(5, 6);
					x = tempBlock[0];
					y = tempBlock[1];
					width = tempBlock[2];
					hight = tempBlock[3];
					 w = daojuHpw * width*10/XDaoju.maxHp/10;
					g.setClip(x+width-w, y, w, hight);
					UIdata.drawBlock(g, 5, 6,
							-1, true);
					tempBlock = UIdata.getBlock(5, 19);
					x = tempBlock[0];
					y = tempBlock[1];
					width = tempBlock[2];
					hight = tempBlock[3];
					 w = XDaoju.hp*10 * width/XDaoju.maxHp/10;
					g.setClip(x+width-w, y, w, hight);
					UIdata.drawBlock(g, 5, 19,
							-1, true);
					tempBlock = UIdata.getBlock(5, 7);

					
					x = tempBlock[0];
					y = tempBlock[1];
					width = tempBlock[2];
					hight = tempBlock[3];
					w=0;
					g.setClip(x+width-w, y, w, hight);
					is_set_clip = false;
					g.setClip(0, 0, 480, 320);
					UIdata.drawBlock(g, 5, 8,
							-1,true);
					
					// Clock text is minutes:seconds with a zero pad below 10 seconds, so 1 minute
					// 5 seconds prints "1:05".
					if (CGame.timeMiao < 10) {
						UIdata.drawImageNumber(g,CGame.timeFen+":" + "0" + CGame.timeMiao, new short[] { -45,-6,96,33 }, 3);
					} else {
						UIdata.drawImageNumber(g,CGame.timeFen+":" + CGame.timeMiao, new short[] { -45,-6,96,33 }, 3);
					}
				}else if (CGame.curLevelID>9) {
					UIdata.drawBlock(g, 5, 8,
							-1);
					UIdata.drawBlock(g, 5, 5,
							-1);
					
					
					if (enmeyLowHp) {
						if (daojuHpw > CGame.curDaoju.property[XObject.PRO_OBJ_HP]) {
							daojuHpw -= dropEnmeyhpFrame;
						} else {
							enmeyLowHp = false;
						}
					} else if (daojuHpw > CGame.curDaoju.property[XObject.PRO_OBJ_HP] && !enmeyho) {
						daojuHpw -= dropEnmeyhpFrame;
						enmeyLowHp = true;
					}
					tempBlock = UIdata.getBlock(5, 6);
					x = tempBlock[0];
					y = tempBlock[1];
					width = tempBlock[2];
					hight = tempBlock[3];
					 w = daojuHpw * width*10/CGame.curDaoju.property[XObject.PRO_OBJ_MAXHP]/10;
					g.setClip(x+width-w, y, w, hight);
					UIdata.drawBlock(g, 5, 6,
							-1, true);
					tempBlock = UIdata.getBlock(5, 19);
					x = tempBlock[0];
					y = tempBlock[1];
					width = tempBlock[2];
					hight = tempBlock[3];
					 w = CGame.curDaoju.property[XObject.PRO_OBJ_HP]*10 * width/CGame.curDaoju.property[XObject.PRO_OBJ_MAXHP]/10;
					g.setClip(x+width-w, y, w, hight);
					UIdata.drawBlock(g, 5, 19,
							-1, true);

					CGame.timeMiao = 0;
					CGame.timeFen = 0;
					
					tempBlock = UIdata.getBlock(5, 7);

					
					x = tempBlock[0];
					y = tempBlock[1];
					width = tempBlock[2];
					hight = tempBlock[3];
					w=0;
					g.setClip(x+width-w, y, w, hight);
					is_set_clip = false;
					g.setClip(0, 0, 480, 320);
					UIdata.drawBlock(g, 5, 8,
							-1,true);
					if (CGame.timeMiao < 10) {
						UIdata.drawImageNumber(g,CGame.timeFen+":" + "0" + CGame.timeMiao, new short[] { -45,-6,96,33 }, 3);
					} else {
						UIdata.drawImageNumber(g,CGame.timeFen+":" + CGame.timeMiao, new short[] { -45,-6,96,33 }, 3);
					}
				}else {
					
				
				// Mode 2 on the remaining levels shows CGame.curEnemy, again with the clock zeroed
				// before drawing.
				if (enmeyLowHp) {
					if (enmeyHpw > CGame.curEnemy.property[XObject.PRO_OBJ_HP]) {
						enmeyHpw -= dropEnmeyhpFrame;
					} else {
						enmeyLowHp = false;
					}
				} else if (enmeyHpw > CGame.curEnemy.property[XObject.PRO_OBJ_HP] && !enmeyho) {
					enmeyHpw -= dropEnmeyhpFrame;
					enmeyLowHp = true;
				}
				UIdata.drawBlock(g, 5, 8,
						-1);
				UIdata.drawBlock(g, 5, 5,
						-1);

				
				
				tempBlock = UIdata.getBlock(5, 6);
				x = tempBlock[0];
				y = tempBlock[1];
				width = tempBlock[2];
				hight = tempBlock[3];
				w = enmeyHpw * width*10/CGame.curEnemy.property[XObject.PRO_OBJ_MAXHP]/10;
				g.setClip(x+width-w, y, w, hight);
				
				UIdata.drawBlock(g, 5, 6,
						-1, true);
				
				tempBlock = UIdata.getBlock(5, 19);
				x = tempBlock[0];
				y = tempBlock[1];
				width = tempBlock[2];
				hight = tempBlock[3];
				 w = CGame.curEnemy.property[XObject.PRO_OBJ_HP]*10 * width/CGame.curEnemy.property[XObject.PRO_OBJ_MAXHP]/10;
				g.setClip(x+width-w, y, w, hight);
				UIdata.drawBlock(g, 5, 19,
						-1, true);
				
				
				
				tempBlock = UIdata.getBlock(5, 7);

				
				x = tempBlock[0];
				y = tempBlock[1];
				width = tempBlock[2];
				hight = tempBlock[3];
				 w=0;
				g.setClip(x+width-w, y, w, hight);
				CGame.timeMiao = 0;
				CGame.timeFen = 0;
				is_set_clip = false;
				g.setClip(0, 0, 480, 320);
				UIdata.drawBlock(g, 5, 8,
						-1,true);
				

				if (CGame.timeMiao < 10) {
					UIdata.drawImageNumber(g,CGame.timeFen+":" +"0"+ CGame.timeMiao, new short[] { -45,-6,96,33 }, 3);
				} else {
					UIdata.drawImageNumber(g,CGame.timeFen+":" + CGame.timeMiao, new short[] { -45,-6,96,33 }, 3);
				}
				}
			} else {

			// Any other mode shows the enemy bars and draws the clock from CGame.timeFen and
			// timeMiao as they stand.
			UIdata.drawBlock(g, 5, 8,
					-1);
			UIdata.drawBlock(g, 5, 5,
					-1);
			
			if (enmeyLowHp) {
				if (enmeyHpw > CGame.curEnemy.property[XObject.PRO_OBJ_HP]) {
					enmeyHpw -= dropEnmeyhpFrame;
				} else {
					enmeyLowHp = false;
				}
			} else if (enmeyHpw > CGame.curEnemy.property[XObject.PRO_OBJ_HP] && !enmeyho) {
				enmeyHpw -= dropEnmeyhpFrame;
				enmeyLowHp = true;
			}

			
			
			tempBlock = UIdata.getBlock(5, 6);

			
			x = tempBlock[0];
			y = tempBlock[1];
			width = tempBlock[2];
			hight = tempBlock[3];
			 w = enmeyHpw * width*10/CGame.curEnemy.property[XObject.PRO_OBJ_MAXHP]/10;
			g.setClip(x+width-w, y, w, hight);
			
			UIdata.drawBlock(g, 5, 6,
					-1, true);
			
			tempBlock = UIdata.getBlock(5, 19);
			x = tempBlock[0];
			y = tempBlock[1];
			width = tempBlock[2];
			hight = tempBlock[3];
			 w = CGame.curEnemy.property[XObject.PRO_OBJ_HP]*10 * width/CGame.curEnemy.property[XObject.PRO_OBJ_MAXHP]/10;
			g.setClip(x+width-w, y, w, hight);
			UIdata.drawBlock(g, 5, 19,
					-1, true);
			
			
			
			tempBlock = UIdata.getBlock(5, 7);

			
			x = tempBlock[0];
			y = tempBlock[1];
			width = tempBlock[2];
			hight = tempBlock[3];
			 w=0;
			g.setClip(x+width-w, y, w, hight);
			is_set_clip = false;
			g.setClip(0, 0, 480, 320);
			UIdata.drawBlock(g, 5, 8,
					-1,true);

			if (CGame.timeMiao < 10) {
				UIdata.drawImageNumber(g,CGame.timeFen+":" + "0" + CGame.timeMiao, new short[] { -45,-6,96,33 }, 3);
			} else {
				UIdata.drawImageNumber(g,CGame.timeFen+":" + CGame.timeMiao, new short[] { -45,-6,96,33 }, 3);
			}
		}
			// When a goods item was taken from the shop, its icon frame is its data id minus 23,
			// read from curList0 slot 2.
			if (CGame.buyGoodIndex!=-1) {
				UIdata.drawBlock(g, 5, 18,
					curList0.elementAt(2).getDataID()-23);
			
			}
			
			showSkill(g);
		}
		
		
		/**
		 * Combo hint icons in blocks (5,12) onward. The first table row whose entry at
		 * attackNumber-1 is not -1 is drawn in full, each -1 entry falling back to frame 6 + the
		 * matching SKILL_ID, and then the method returns. Five-step rows (SKILL_ID rows 17 and 18)
		 * are checked before four-step (11 to 16) and three-step (3 to 10). With dialogIndex 14 or
		 * more only the first three-step row is used.
		 */
		public static void showSkill(Graphics g){
			if (CGame.dialogIndex>=14) {
				if (CGame.curHero.attackNumber<= 3 &&CGame.curHero.attackNumber>0) {
					for (int i = 0; i < 1; i++) {
						for (int j = 2; j >=0; j--) {
							if (XHero.showSKILL_ID_TRUE3[i][CGame.curHero.attackNumber-1]!=-1) {
								if (XHero.showSKILL_ID_TRUE3[i][j]!=-1) {
									 tempBlock = UIdata.getBlock(5, j+12);
									UIdata.drawUIAni(g, 6, 6, tempBlock, XHero.showSKILL_ID_TRUE3[i][j]);
								}else {
									tempBlock = UIdata.getBlock(5, j+12);
									UIdata.drawUIAni(g, 6, 6, tempBlock, 6+XHero.SKILL_ID[i+3][j]);
								}
							}
						}
						if (XHero.showSKILL_ID_TRUE3[i][CGame.curHero.attackNumber-1]!=-1) {
							return;
						}
					}
					return;
				}
				// In that case, when attackNumber is outside 1 to 3, the first row of
				// SKILL_ID_TRUE3 is shown instead.
				for (int i = 0; i < 1; i++) {
					for (int j = 2; j >=0; j--) {
						if (XHero.SKILL_ID_TRUE3[i][j]!=-1) {
							tempBlock = UIdata.getBlock(5, j+12);
							UIdata.drawUIAni(g, 6, 6, tempBlock, XHero.SKILL_ID_TRUE3[i][j]);
						}else {
							tempBlock = UIdata.getBlock(5, j+12);
							UIdata.drawUIAni(g, 6, 6, tempBlock, 6+XHero.SKILL_ID[i+3][j]);
						}
					}
					if (XHero.showSKILL_ID_TRUE3[i][0]!=-1) {
						return;
					}
				}
				return;
			}
			
			
			// Example: attackNumber 2 with showSKILL_ID_TRUE5[0][1] at -1 and
			// showSKILL_ID_TRUE5[1][1] set draws row 1's five icons, slots 4 down to 0, then
			// returns.
			if (CGame.curHero.attackNumber<=5 &&CGame.curHero.attackNumber>0) {
				for (int i = 0; i < 2; i++) {
					for (int j = 4; j >=0; j--) {
						if (XHero.showSKILL_ID_TRUE5[i][CGame.curHero.attackNumber-1]!=-1) {
							if (XHero.showSKILL_ID_TRUE5[i][j]!=-1) {
								 tempBlock = UIdata.getBlock(5, j+12);
								UIdata.drawUIAni(g, 6, 6, tempBlock, XHero.showSKILL_ID_TRUE5[i][j]);
							}else {
								tempBlock = UIdata.getBlock(5, j+12);
								UIdata.drawUIAni(g, 6, 6, tempBlock, 6+XHero.SKILL_ID[i+17][j]);
							}
						}
					}
					if (XHero.showSKILL_ID_TRUE5[i][CGame.curHero.attackNumber-1]!=-1) {
						return;
					}
				}
			}
			
			if (CGame.curHero.attackNumber<=4 &&CGame.curHero.attackNumber>0) {
				for (int i = 0; i < 6; i++) {
					for (int j = 3; j >=0; j--) {
						if (XHero.showSKILL_ID_TRUE4[i][CGame.curHero.attackNumber-1]!=-1) {
							if (XHero.showSKILL_ID_TRUE4[i][j]!=-1) {
								 tempBlock = UIdata.getBlock(5, j+12);
								UIdata.drawUIAni(g, 6, 6, tempBlock, XHero.showSKILL_ID_TRUE4[i][j]);
							}else {
								tempBlock = UIdata.getBlock(5, j+12);
								UIdata.drawUIAni(g, 6, 6, tempBlock, 6+XHero.SKILL_ID[i+11][j]);
							}
						}
					}
					if (XHero.showSKILL_ID_TRUE4[i][CGame.curHero.attackNumber-1]!=-1) {
						return;
					}
				}
			}
			
			if (CGame.curHero.attackNumber<= 3 &&CGame.curHero.attackNumber>0) {
				for (int i = 0; i < 8; i++) {
					for (int j = 2; j >=0; j--) {
						if (XHero.showSKILL_ID_TRUE3[i][CGame.curHero.attackNumber-1]!=-1) {
							if (XHero.showSKILL_ID_TRUE3[i][j]!=-1) {
								 tempBlock = UIdata.getBlock(5, j+12);
								UIdata.drawUIAni(g, 6, 6, tempBlock, XHero.showSKILL_ID_TRUE3[i][j]);
							}else {
								tempBlock = UIdata.getBlock(5, j+12);
								UIdata.drawUIAni(g, 6, 6, tempBlock, 6+XHero.SKILL_ID[i+3][j]);
							}
						}
					}
					if (XHero.showSKILL_ID_TRUE3[i][CGame.curHero.attackNumber-1]!=-1) {
						return;
					}
				}
			}
		}


	/**
	 * Init handlers, run by setCurrent for the new top frame; frames without a case here, such as
	 * HERO_EQUIP, get no setup.
	 */
	private static void initFrame(int frameName) {
		switch (frameName) {
		case FRAME_NAME_startMainMenu:
			init_startMainMenu();
			break;

		case FRAME_NAME_startMainMenu_help:
			init_startMainMenu_help();
			break;
		case FRAME_NAME_startMainMenu_about:
			init_startMainMenu_about();
			break;

		case FRAME_NAME_GAMEMENU_PROPERTY:
			init_gameMenu_property();
			break;

		
		case FRAME_NAME_GAMEMENU_SYSTEM:
			init_gameMenu_system();
			break;

		case FRAME_NAME_LOAD:
			init_load();
			break;

		case FRAME_NAME_EQUIP_SHOP:
			initEquipShop();
			break;
		case FRAME_NAME_VS:
			init_gameMenu_VS();
			break;
		case FRAME_NAME_MODE:
			init_gameMenu_Mode();
			break;
		case FRAME_NAME_OVER:
			init_gameMenu_Over();
			break;
		case FRAME_NAME_PASS:
			init_gameMenu_Pass();
			break;
		default:
			break;
		}
	}

	/**
	 * Exit handlers, which mostly null the frame's touch array; setCurrent runs them on the frame
	 * left just beneath the new top, and hideCurrent does not call them.
	 */
	private static void exitFrame(int frameName) {
		switch (frameName) {
		
		case FRAME_NAME_GAMEMENU_SYSTEM:
			exit_gamePause();
			break;

		case FRAME_NAME_EQUIP_SHOP:
			exitEquipShop();
			break;
		case FRAME_NAME_VS:
			exit_gameMenuVS();
			break;
		case FRAME_NAME_MODE:
			exit_gameMenuMode();
			break;
		case FRAME_NAME_OVER:
			exit_gameMenu_Over();
			break;
			
		case FRAME_NAME_PASS:
			exit_gameMenu_Passr();
			break;
		default:
			break;
		}
	}

	/**
	 * Per-tick logic dispatch, called from doLogic for the top frame only.
	 */
	private static void doFrame(int frameName) {
		switch (frameName) {
		case FRAME_NAME_startMainMenu:
			do_startMainMenu();
			break;
		case FRAME_NAME_startMainMenu_help:
			do_startMainMenu_help();
			break;
		case FRAME_NAME_startMainMenu_about:
			do_startMainMenu_about();
			break;
		case FRAME_NAME_GAMEMENU_PROPERTY:
			do_gameMenu_property();
			break;
		

		case FRAME_NAME_HERO_EQUIP:
			doSystemHeroEquip();
			break;
		case FRAME_NAME_GAMEMENU_SYSTEM:
			do_gameMenu_system();
			break;
		case FRAME_NAME_LOAD:
			do_load();
			break;
		case FRAME_NAME_EQUIP_SHOP:
			doEquipShop();
			break;
		case FRAME_NAME_VS:
			do_gameMenu_VS();
			break;
		case FRAME_NAME_MODE:
			do_gameMenu_Mode();
			break;
		case FRAME_NAME_OVER:
			do_gameMenu_Over();
			break;
		case FRAME_NAME_PASS:
			do_gameMenu_Passr();
	         break;
		default:
			break;
		}
	}

	/**
	 * Paint dispatch, called by paint once for each frame on the stack.
	 */
	private static void show(Graphics g, int frameName) {
		switch (frameName) {
		case FRAME_NAME_startMainMenu:
			show_startMainMenu(g);
			break;
		case FRAME_NAME_startMainMenu_help:
			show_startMainMenu_help(g);
			break;
		case FRAME_NAME_startMainMenu_about:
			show_startMainMenu_about(g);
			break;
		case FRAME_NAME_GAMEMENU_PROPERTY:
			show_gameMenu_property(g);
			break;
		case FRAME_NAME_HERO_EQUIP:
			drawSystemHeroEquip(g);
			break;
		case FRAME_NAME_GAMEMENU_SYSTEM:
			show_gameMenu_Pause(g);
			break;
		case FRAME_NAME_EQUIP_SHOP:
			drawEquipShop(g);
			break;
		case FRAME_NAME_LOAD:
			show_load(g);
			break;
		case FRAME_NAME_VS:
			show_game_VS(g);
			break;
		case FRAME_NAME_MODE:
			show_game_Mode(g);
			break;
		case FRAME_NAME_OVER:
			show_game_Over(g);
			break;
		case FRAME_NAME_PASS:
			show_game_Pass(g);
			break;
		default:
			break;
		}
	}

	public static int getCurrentFrame() {
		return curFrame;
	}

	public static void doEquip(int pointX, int pointY) {

	}


	/**
	 * Frame-based pointer dispatch, separate from the gameState-based doMenuPoint family; of its
	 * targets only doChargeEquip and doPointMode have bodies.
	 */
	public static void doPointAction(int pointX, int pointY) {
		int frame = getCurrentFrame();
		switch (frame) {
		case FRAME_NAME_HERO_EQUIP:
			doEquip(pointX, pointY);
			break;
		case FRAME_NAME_GAMEMENU_SYSTEM:
			doPointPause(pointX, pointY);
			break;
		case FRAME_NAME_EQUIP_SHOP:
			doChargeEquip(pointX, pointY);
			break;
		case FRAME_NAME_VS:
			doPointVS(pointX, pointY);
			break;
		case FRAME_NAME_MODE:
			doPointMode(pointX, pointY);
			break;
		default:
			break;
		}
	}

	public static void doPointMoveAction(int pointX, int pointY) {
		int frame = getCurrentFrame();
		switch (frame) {

		case FRAME_NAME_EQUIP_SHOP:
			doPointMoveEquip(pointX, pointY);
			break;
		case FRAME_NAME_MODE:
			doPointMoveMode(pointX, pointY);
			break;
		default:
			break;
		}
	}

	/**
	 * On the shop frame a release reaches doPointReleaseShop, which has no body; shop releases are
	 * acted on in doMenuPointRelease.
	 */
	public static void doPointRelaseAction(int pointX, int pointY) {
		int frame = getCurrentFrame();
		switch (frame) {
		case FRAME_NAME_EQUIP_SHOP:
			doPointReleaseShop(pointX, pointY);
			break;
		case FRAME_NAME_MODE:
			doPointReleaseMode(pointX, pointY);
			break;
		default:
			break;
		}
	}

	public static void doPointReleaseShop(int pointX, int pointY) {

	}


	public static void doPointShowEquip(int x, int y) {

	}

	public static void doPointMoveEquip(int pointX, int pointY) {
		// Drag scrolling works only outside the tutorial. Each 10 pixels of vertical movement
		// inside the rectangle at x 9, y 45, 200 by 300 injects one key bit and resets beginy:
		// dragging from y 100 to 112 adds bit 2 once, and a further 11 pixels adds it again.
		if (teacheIndex == -1) {
			// dragging over the item list scrolls it like the up/down keys
			if (CGame.curenty - CGame.beginy > 10) {
				if (Tools.isPointInRect_XYWH(CGame.curentX, CGame.curenty,
						new short[] { 9, 45, 200, 300 })) {
					Key.m_fastCurrentKey |= 2;
					CGame.beginy = CGame.curenty;
				}
			}
			if (CGame.curenty - CGame.beginy < -10) {
				if (Tools.isPointInRect_XYWH(CGame.curentX, CGame.curenty,
						new short[] { 9, 45, 200, 300 })) {
					Key.m_fastCurrentKey |= 1;
					CGame.beginy = CGame.curenty;
				}
			}
		}

	}

	/**
	 * Press handler for shop tabs, equipped-slot icons and list rows. At tutorial steps 1, 3 and 5
	 * only tab 1, 2 or 3 respectively is live and advances the step; outside the tutorial any tab
	 * (0,19) to (0,22) selects that shopID and reloads the list, the slot icons (0,30) to (0,32)
	 * jump to the tab of the equipped item, and a row tap moves the cursor.
	 */
	public static void doChargeEquip(int pointX, int pointY) {
		if (teacheIndex == 1) {
			// The loop runs for i = 1 only, so only the tab at block (0,20) is tested.
			for (int i = 1; i < 2; i++) {

				if (Tools.isPointInRect_XYWH(pointX, pointY,
						UIdata.getBlock(0, i + 19))) {
					teacheIndex = 2;
					if (i == 0) {
						CGame.shopID = 0;
						
						if (CGame.shopID == 0) {
							shopType = 0;
						} else if (CGame.shopID == 1) {
							shopType = 0;
						} else if (CGame.shopID == 2) {
							shopType = 0;
						} else {
							shopType = 0;
						}
						switch (shopType) {
						case 0:
							curList.setCurrent(9, true);
							break;
						case 1:
							curList.setCurrent(9, true);
							break;
						case 2:
							curList.setCurrent(9, true);
							break;
						default:
							break;
						}
					} else if (i == 1) {
						CGame.shopID = 1;
						MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
						if (CGame.shopID == 0) {
							shopType = 0;
						} else if (CGame.shopID == 1) {
							shopType = 0;
						} else if (CGame.shopID == 2) {
							shopType = 0;
						} else {
							shopType = 0;
						}
						switch (shopType) {
						case 0:
							curList.setCurrent(9, true);
							break;
						case 1:
							curList.setCurrent(9, true);
							break;
						case 2:
							curList.setCurrent(9, true);
							break;
						default:
							break;
						}
					} else if (i == 2) {
						CGame.shopID = 2;
						if (CGame.shopID == 0) {
							shopType = 0;
						} else if (CGame.shopID == 1) {
							shopType = 0;
						} else if (CGame.shopID == 2) {
							shopType = 0;
						} else {
							shopType = 0;
						}
						switch (shopType) {
						case 0:
							curList.setCurrent(9, true);
							break;
						case 1:
							curList.setCurrent(9, true);
							break;
						case 2:
							curList.setCurrent(9, true);
							break;
						default:
							break;
						}
					} else {
						CGame.shopID = 3;
						if (CGame.shopID == 0) {
							shopType = 0;
						} else if (CGame.shopID == 1) {
							shopType = 0;
						} else if (CGame.shopID == 2) {
							shopType = 0;
						} else {
							shopType = 0;
						}
						switch (shopType) {
						case 0:
							curList.setCurrent(9, true);
							break;
						case 1:
							curList.setCurrent(9, true);
							break;
						case 2:
							curList.setCurrent(9, true);
							break;
						default:
							break;
						}
					}
				}
			}
		}
		if (teacheIndex == 3) {
			for (int i = 2; i < 3; i++) {

				if (Tools.isPointInRect_XYWH(pointX, pointY,
						UIdata.getBlock(0, i + 19))) {
					teacheIndex = 4;
					if (i == 0) {
						CGame.shopID = 0;
						if (CGame.shopID == 0) {
							shopType = 0;
						} else if (CGame.shopID == 1) {
							shopType = 0;
						} else if (CGame.shopID == 2) {
							shopType = 0;
						} else {
							shopType = 0;
						}
						switch (shopType) {
						case 0:
							curList.setCurrent(9, true);
							break;
						case 1:
							curList.setCurrent(9, true);
							break;
						case 2:
							curList.setCurrent(9, true);
							break;
						default:
							break;
						}
					} else if (i == 1) {
						CGame.shopID = 1;
						if (CGame.shopID == 0) {
							shopType = 0;
						} else if (CGame.shopID == 1) {
							shopType = 0;
						} else if (CGame.shopID == 2) {
							shopType = 0;
						} else {
							shopType = 0;
						}
						switch (shopType) {
						case 0:
							curList.setCurrent(9, true);
							break;
						case 1:
							curList.setCurrent(9, true);
							break;
						case 2:
							curList.setCurrent(9, true);
							break;
						default:
							break;
						}
					} else if (i == 2) {
						MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
						CGame.shopID = 2;
						if (CGame.shopID == 0) {
							shopType = 0;
						} else if (CGame.shopID == 1) {
							shopType = 0;
						} else if (CGame.shopID == 2) {
							shopType = 0;
						} else {
							shopType = 0;
						}
						switch (shopType) {
						case 0:
							curList.setCurrent(9, true);
							break;
						case 1:
							curList.setCurrent(9, true);
							break;
						case 2:
							curList.setCurrent(9, true);
							break;
						default:
							break;
						}
					} else {
						CGame.shopID = 3;
						if (CGame.shopID == 0) {
							shopType = 0;
						} else if (CGame.shopID == 1) {
							shopType = 0;
						} else if (CGame.shopID == 2) {
							shopType = 0;
						} else {
							shopType = 0;
						}
						switch (shopType) {
						case 0:
							curList.setCurrent(9, true);
							break;
						case 1:
							curList.setCurrent(9, true);
							break;
						case 2:
							curList.setCurrent(9, true);
							break;
						default:
							break;
						}
					}
				}
			}
		}

		if (teacheIndex == 5) {
			for (int i = 3; i < 4; i++) {
				if (Tools.isPointInRect_XYWH(pointX, pointY,
						UIdata.getBlock(0, i + 19))) {
					teacheIndex = 6;
					if (i == 0) {
						CGame.shopID = 0;
						if (CGame.shopID == 0) {
							shopType = 0;
						} else if (CGame.shopID == 1) {
							shopType = 0;
						} else if (CGame.shopID == 2) {
							shopType = 0;
						} else {
							shopType = 0;
						}
						switch (shopType) {
						case 0:
							curList.setCurrent(9, true);
							break;
						case 1:
							curList.setCurrent(9, true);
							break;
						case 2:
							curList.setCurrent(9, true);
							break;
						default:
							break;
						}
					} else if (i == 1) {
						CGame.shopID = 1;
						if (CGame.shopID == 0) {
							shopType = 0;
						} else if (CGame.shopID == 1) {
							shopType = 0;
						} else if (CGame.shopID == 2) {
							shopType = 0;
						} else {
							shopType = 0;
						}
						switch (shopType) {
						case 0:
							curList.setCurrent(9, true);
							break;
						case 1:
							curList.setCurrent(9, true);
							break;
						case 2:
							curList.setCurrent(9, true);
							break;
						default:
							break;
						}
					} else if (i == 2) {
						CGame.shopID = 2;
						if (CGame.shopID == 0) {
							shopType = 0;
						} else if (CGame.shopID == 1) {
							shopType = 0;
						} else if (CGame.shopID == 2) {
							shopType = 0;
						} else {
							shopType = 0;
						}
						switch (shopType) {
						case 0:
							curList.setCurrent(9, true);
							break;
						case 1:
							curList.setCurrent(9, true);
							break;
						case 2:
							curList.setCurrent(9, true);
							break;
						default:
							break;
						}
					} else {
						CGame.shopID = 3;
						MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
						if (CGame.shopID == 0) {
							shopType = 0;
						} else if (CGame.shopID == 1) {
							shopType = 0;
						} else if (CGame.shopID == 2) {
							shopType = 0;
						} else {
							shopType = 0;
						}
						switch (shopType) {
						case 0:
							curList.setCurrent(9, true);
							break;
						case 1:
							curList.setCurrent(9, true);
							break;
						case 2:
							curList.setCurrent(9, true);
							break;
						default:
							break;
						}
					}
				}
			}
		}

		if (teacheIndex == -1) {

			for (int i = 0; i < 4; i++) {
				if (Tools.isPointInRect_XYWH(pointX, pointY,
						UIdata.getBlock(0, i + 19))) {
					MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
					if (i == 0) {
						CGame.shopID = 0;
						if (CGame.shopID == 0) {
							shopType = 0;
						} else if (CGame.shopID == 1) {
							shopType = 0;
						} else if (CGame.shopID == 2) {
							shopType = 0;
						} else {
							shopType = 0;
						}
						switch (shopType) {
						case 0:
							curList.setCurrent(9, true);
							break;
						case 1:
							curList.setCurrent(9, true);
							break;
						case 2:
							curList.setCurrent(9, true);
							break;
						default:
							break;
						}
					} else if (i == 1) {
						CGame.shopID = 1;
						if (CGame.shopID == 0) {
							shopType = 0;
						} else if (CGame.shopID == 1) {
							shopType = 0;
						} else if (CGame.shopID == 2) {
							shopType = 0;
						} else {
							shopType = 0;
						}
						switch (shopType) {
						case 0:
							curList.setCurrent(9, true);
							break;
						case 1:
							curList.setCurrent(9, true);
							break;
						case 2:
							curList.setCurrent(9, true);
							break;
						default:
							break;
						}
					} else if (i == 2) {
						CGame.shopID = 2;
						if (CGame.shopID == 0) {
							shopType = 0;
						} else if (CGame.shopID == 1) {
							shopType = 0;
						} else if (CGame.shopID == 2) {
							shopType = 0;
						} else {
							shopType = 0;
						}
						switch (shopType) {
						case 0:
							curList.setCurrent(9, true);
							break;
						case 1:
							curList.setCurrent(9, true);
							break;
						case 2:
							curList.setCurrent(9, true);
							break;
						default:
							break;
						}
					} else {
						CGame.shopID = 3;
						if (CGame.shopID == 0) {
							shopType = 0;
						} else if (CGame.shopID == 1) {
							shopType = 0;
						} else if (CGame.shopID == 2) {
							shopType = 0;
						} else {
							shopType = 0;
						}
						switch (shopType) {
						case 0:
							curList.setCurrent(9, true);
							break;
						case 1:
							curList.setCurrent(9, true);
							break;
						case 2:
							curList.setCurrent(9, true);
							break;
						default:
							break;
						}
					}
					// After switching to tabs 1 to 3 the list is scrolled to the item equipped
					// from that tab, if any.
					if (i != 0) {
						if (i == 1) {
							if (wepean != -1) {
								curList.setCurListDown(wepean);
							}
						} else if (i == 2) {

							if (locical != -1) {
								curList.setCurListDown(locical);
							}
						} else if (i == 3) {
							if (goodID != -1) {
								curList.setCurListDown(goodID);
							}
						}
					}

				}

			}

			
			
			// The equipped-slot icons (0,30) to (0,32) react only while that slot holds an item.
			if (Tools.isPointInRect_XYWH(pointX, pointY,
					UIdata.getBlock(0, 30))) {
				
				if ( wepean!=-1) {
					curList.setCurListDown(wepean);
					CGame.shopID=1;
					MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
					shopType = 0;
						switch (shopType) {
					case 0:
						curList.setCurrent(9, true);
						break;
					case 1:
						curList.setCurrent(9, true);
						break;
					case 2:
						curList.setCurrent(9, true);
						break;
					default:
						break;
					}
				}
			}
			
			if (Tools.isPointInRect_XYWH(pointX, pointY,
					UIdata.getBlock(0, 31))) {
				
				if ( locical!=-1) {
					CGame.shopID=2;
					MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
					shopType = 0;
						switch (shopType) {
					case 0:
						curList.setCurrent(9, true);
						break;
					case 1:
						curList.setCurrent(9, true);
						break;
					case 2:
						curList.setCurrent(9, true);
						break;
					default:
						break;
					}
					curList.setCurListDown(locical);
				}
			}
			
			
			if (Tools.isPointInRect_XYWH(pointX, pointY,
					UIdata.getBlock(0, 32))) {
				
				if ( goodID!=-1) {
					curList.setCurListDown(goodID);
					CGame.shopID=3;
					MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
					shopType = 0;
						switch (shopType) {
					case 0:
						curList.setCurrent(9, true);
						break;
					case 1:
						curList.setCurrent(9, true);
						break;
					case 2:
						curList.setCurrent(9, true);
						break;
					default:
						break;
					}
				}
			}
			
			// Rows sit in blocks (0,4) to (0,6); tapping row i sets the cursor to i - 4, a tap on
			// the already selected row only clicks, and the first hit returns.
			for (int i = 4; i <=6; i++) {
				tempBlock = UIdata.getBlock(0, i);
				if (Tools.isPointInRect_XYWH(pointX, pointY, tempBlock)) {
					if (curList.cursorIndex() == i - 4) {
						MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
						return;
					}
					MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
					curList.setCursorIndex((byte) (i - 4));
					return;
				}
			}
		}

	}


	/**
	 * Opens the mode screen on modeIndex 0 with entry 0 selected, allocates or clears
	 * modeMenuTouch, lays out nine preview rectangles 200 pixels apart relative to the selection,
	 * and builds the nine-entry level list over the band at x 0, y 75, 480 by 160.
	 */
	private final static void init_gameMenu_Mode() {
		isModeMove = false;
		modeIndex = 0;
		switch (modeIndex) {
		case 0:

			modeSlectPos = 0;
			break;
		case 1:
			modeSlectPos = 0;
			break;
		case 2:

			modeSlectPos = 0;
			break;
		default:
			break;
		}
		tempBlock0 = new short[9][];
		if (modeMenuTouch == null) {
			modeMenuTouch = new boolean[2];
		} else {
			modeMenuTouch[0] = false;
			modeMenuTouch[1] = false;
		}

		
		for (int i = 0; i < 9; i++) {
			tempBlock0[i] = UIdata.getBlock(1, 2);
			
			// x = i*200 + 145 - selection*200: with selection 0 the rectangles start at 145, 345,
			// 545; with selection 2 rectangle 2 sits at 145.
			tempBlock0[i][0]=(short) (i*200+145-modeSlectPos*200);
		}
		levelBtList = CLBtList.initBtList(0, new int[] { 0, 75, 480, 160 }, 9,
				(byte) 1, 1);
		levelBtList.setFistItemPosition(160, 120);
		levelBtList.setItemSpace(200, 100);
		levelBtList.setPointRect(180, 100);
		levelBtList.setIndex(modeSlectPos);
		
	}

	/**
	 * [0] is the back button (1,5) and [1] the start button (1,6); null outside the mode frame.
	 */
	public static boolean[] modeMenuTouch;
	/**
	 * Nine preview rectangles built from block (1,2), one per level, read by show_game_Mode.
	 */
	public static short[][] tempBlock0;
	
	private final static void do_gameMenu_Mode() {

	}

	private final static void exit_gameMenuMode() {
		modeMenuTouch = null;

	}
	/**
	 * Description lines under the mode list: entries 0 to 8 for the nine levels of mode 0 and 9 to
	 * 11 for the three mode 2 entries; MAP_SHOW holds the same slots in the other language, chosen
	 * by dConfig.isEnglisth.
	 */
	public static final String[] MAP_SHOWE = {
		"Wells, young, the new King.",
		"Woody, bareheaded, good at defending.",
		"Hans, the previous second, good at counterattack.",
		"Kawata, a flexible fat guy, you will not hit him directly.",
		"He called himself sinbag. He can know everything you will do. And he moves fast!",
		"The King underground, very sinister man. His attack will make you injured continuously.",
		"Iron man, he stands heavy strokes as a boxer. He can restore himself very quickly in the game!",
		"Blindsnake, you will not defend him. His iron fist will stun you!",
		"It must be the most exciting match!",
		"Dodge is the cleverest way to fight!",
		"Attack reasonably to win the game more easily!",
		"You will fight against all enemies at the same time!",
	};
	public static final String[] MAP_SHOW = {
		"年轻的威尔斯，这一届的新人王！",
		"光头伍迪，拥有着绝对防御！",
		"汉斯是上一届的亚军，擅长反击！",
		"川田山是一个灵活的胖子，别想直接打中他。",
		"自称罪袋，可以看破一切招式，出手极快！",
		"地下拳王，手段极其毒辣，他的攻击会让你持续受伤！",
		"吸血铁男，抗打能力超乎想像，在战斗中恢复是他的绝招！",
		"千万别想防御盲蛇的攻击，他的铁拳会直接打晕你！",
		"肉身对抗钢铁，这将是最激烈的碰撞！",
		"学会闪避敌人的攻击，这是最聪明的战斗！",
		"学会合适的攻击力和攻击速度，杀鸡不用宰牛刀！",
		"以一己之力对抗所有敌人，这是最惨烈的战斗！",
	};
	/**
	 * Draws the mode tabs and the back and start buttons, then the current mode's list clipped to
	 * its band. Each item from getPaintItems is an int array used as x, y, w, h with node[4] the
	 * entry index. Painting also copies the list's selected index into modeSlectPos, so the start
	 * button and the description line follow what is shown.
	 */
	private final static void show_game_Mode(Graphics g) {
		UIdata.drawBlock(g, 1, 1, modeIndex);

		UIdata.drawBlock(g, 1, 5, modeMenuTouch[0] ? 1 : 0);

		UIdata.drawBlock(g, 1, 6, modeMenuTouch[1] ? 1 : 0);

		switch (modeIndex) {
		case 0: {
			Vector items = levelBtList.getPaintItems();

			int[] rect = levelBtList.getBlockEdg();
			g.setClip(rect[0], rect[1], rect[2], rect[3]);
			
			for (int i = 0; i < items.size(); i++) {
				int[] node = (int[]) items.elementAt(i);
				if (levelBtList.getIndex() == node[4]) {
					g.drawImage(CGame.levelOpenImg[node[4]], node[0]+node[2]/2, node[1]+node[3]/2, Graphics.VCENTER|Graphics.HCENTER);
					modeSlectPos = (short) node[4];
					// Entries up to passLevel[0] are open; once yaodaiLevel for the entry is not
					// -1 its belt image is drawn beside it.
					if (node[4] <= CGame.passLevel[modeIndex]) {
						
						UIdata.drawUIIndex(g, CGame.renOpenImg0[node[4]], new short[] { (short) node[0], (short) node[1], (short) node[2], (short) node[3] },
								modeSlectPos);
						UIdata.drawUIIndex(g, CGame.renOpenImg0[modeSlectPos], node, modeSlectPos,true);
						if (yaodaiLevel[modeSlectPos]!=-1) {
							UIdata.drawUIIndex(g, CGame.levelImg[yaodaiLevel[modeSlectPos]], new short[]{
									(short) (tempBlock0[modeSlectPos][0]+120), (short) (tempBlock0[modeSlectPos][1]-55), tempBlock[2], tempBlock0[modeSlectPos][2], tempBlock0[modeSlectPos][3]}
							, yaodaiLevel[modeSlectPos]);
						}
						
					}else{
						UIdata.drawUIIndex(g, CGame.renLockImg0[modeSlectPos], node, 1,true);
						
					}
				} else {
					
					UIdata.drawUIIndex(g, CGame.levelLockImg[node[4]], node, 1, true);
					if (node[4] <= CGame.passLevel[modeIndex]) {
						UIdata.drawUIIndex(g, CGame.renOpenImg1[node[4]], node, 1,true);
					}else{
						UIdata.drawUIIndex(g, CGame.renLockImg1[node[4]], node, 1, true);
					}
				}
			}
			g.setClip(0, 0, 480, 320);
			if (dConfig.isEnglisth) {
				
				UITools.drawHScrollString(g, MAP_SHOWE[modeSlectPos],new Rect( 240, 250, 380, 100), -1, -1, 0, true);
			}else {
				
				UITools.drawHScrollString(g, MAP_SHOW[modeSlectPos],new Rect( 240, 250, 380, 100), -1, -1, 0, true);
			}

		}
			break;
		case 1: {
			Vector items = levelBtList1.getPaintItems();

			int[] rect = levelBtList1.getBlockEdg();
			g.setClip(rect[0], rect[1], rect[2], rect[3]);
			for (int i = 0; i < items.size(); i++) {
				int[] node = (int[]) items.elementAt(i);
				if (levelBtList1.getIndex() == node[4]) {
					UIdata.drawUIIndex(g, CGame.levelOpenImg[0], tempBlock0[0], 0);
					UIdata.drawUIIndex(g, CGame.xunlianImg, tempBlock0[0], 0);
				}
			}

		}
			
			
			break;
		case 2: {
			Vector items = levelBtList2.getPaintItems();

			int[] rect = levelBtList2.getBlockEdg();
			g.setClip(rect[0], rect[1], rect[2], rect[3]);
			for (int i = 0; i < items.size(); i++) {
				int[] node = (int[]) items.elementAt(i);
				if (levelBtList2.getIndex() == node[4]) {
					// Mode 2 entry 2 uses level image 0, the other two entries level image 9.
					if (node[4] == 2) {
						UIdata.drawUIIndex(g, CGame.levelOpenImg[0], node, modeSlectPos, true);
					} else {
						UIdata.drawUIIndex(g, CGame.levelOpenImg[9], node, modeSlectPos, true);
					}
					g.drawImage(CGame.levelOpenImg[node[4]], node[0]+node[2]/2, node[1]+node[3]/2, Graphics.VCENTER|Graphics.HCENTER);
					modeSlectPos = (short) node[4];
					if (node[4] <= CGame.passLevel[modeIndex]) {
						UIdata.drawUIIndex(g, CGame.tiaozhanImgOpen0[modeSlectPos], node, modeSlectPos, true);
					}

					else {
						UIdata.drawUIIndex(g, CGame.tiaozhanImgLock0[modeSlectPos], node, 1, true);
					}
				} else {
					if (node[4] == 2) {
						UIdata.drawUIIndex(g, CGame.levelLockImg[0], node,0 , true);
					} else {
						UIdata.drawUIIndex(g, CGame.levelLockImg[9], node, 0,true);
					}

					if (node[4] <= CGame.passLevel[modeIndex]) {
						UIdata.drawUIIndex(g, CGame.tiaozhanImgOpen1[node[4]], node, 1 ,true);
					} else {
						UIdata.drawUIIndex(g, CGame.tiaozhanImgLock1[node[4]], node, 1 ,true);
						
					}
				}
			}
			g.setClip(0, 0, 480, 320);
			if (dConfig.isEnglisth) {
				
				UITools.drawHScrollString(g, MAP_SHOWE[modeSlectPos+9],new Rect( 240, 250, 380, 100), -1, -1, 0, true);
			}else {
				
				UITools.drawHScrollString(g, MAP_SHOW[modeSlectPos+9],new Rect( 240, 250, 380, 100), -1, -1, 0, true);
			}
		}
			
			break;
		default:
			break;
		}
	}

	
	
	/**
	 * Start rules match the start button in doMenuPointRelease: mode 0 needs modeSlectPos at most
	 * passLevel[0], mode 1 loads level 9, mode 2 loads level 11 or 12 with prop id 2 or 3, or
	 * level 0 for any other entry.
	 */
	public static void doPointReleaseMode(int x, int y) {
		int id;
		switch (modeIndex) {
		case 0:
			id = levelBtList.pointReleased(x, y);
			// releasing on the already selected level starts it
			if (id == modeSlectPos) {
				if (modeSlectPos <= CGame.passLevel[modeIndex]) {
					CGame.initNewgameLoad(modeSlectPos);
					CGame.curLevelID = modeSlectPos;
					CGame.enemyID = CGame.curLevelID;
					MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
				} else {
					MusicSound.playSound(MusicSound.SOUND_ERROR);
				}
				
			}
			break;
		case 1:
			id = levelBtList1.pointReleased(x, y);
			if (id == modeSlectPos) {
				
				CGame.initNewgameLoad(9);
				CGame.curLevelID = 9;
				CGame.enemyID = 0;
				MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
			}
			break;
		case 2:
			id = levelBtList2.pointReleased(x, y);
			if (id == modeSlectPos) {
				
				if (modeSlectPos<=1) {
					CGame.initNewgameLoad(modeSlectPos+11);
					CGame.curLevelID = modeSlectPos+11;
					CGame.enemyID = 0;
					XDaoju.daojuID=modeSlectPos+2;
				}else {
					CGame.initNewgameLoad(0);
					CGame.curLevelID = 0;
					CGame.enemyID = 0;
				}
				MusicSound.playSound(MusicSound.SOUND_BT_INDEX);
			}
			break;
		default:
			break;
		}
	}


	/**
	 * Tab taps at blocks (1,12) to (1,14) switch mode and rebuild that mode's list: the first tab
	 * gives mode 1 (one entry), the second mode 0 (nine), the third mode 2 (three). The selection
	 * starts at passLevel for that mode; with passLevel[0] 4, preview rectangle 4 lands at x 145.
	 * Any other press goes to the current list.
	 */
	public static void doPointMode(int x, int y) {

		for (int i = 0; i < 3; i++) {
			if (Tools.isPointInRect_XYWH(x, y, UIdata.getBlock(1, 12 + i))) {
				MusicSound.playSound(MusicSound.SOUND_BT_INDEX);

				if (i == 0) {
					modeIndex = 1;
					modeSlectPos = (short) CGame.passLevel[modeIndex];
					levelBtList1 = CLBtList.initBtList(0, new int[] { 0, 75, 480, 160 }, 1,
							(byte) 1, 1);
					levelBtList1.setFistItemPosition(160, 120);
					levelBtList1.setItemSpace(200, 100);
					levelBtList1.setPointRect(180, 100);
					levelBtList1.setIndex(modeSlectPos);
					for (int j = 0; j < 9; j++) {
						tempBlock0[j] = UIdata.getBlock(1, 2);
						
						tempBlock0[j][0]=(short) (j*200+145-modeSlectPos*200);
					}
				} else if (i == 1) {
					modeIndex = 0;
					modeSlectPos = (short) CGame.passLevel[modeIndex];
					levelBtList = CLBtList.initBtList(0, new int[] { 0, 75, 480, 160 }, 9,
							(byte) 1, 1);
					levelBtList.setFistItemPosition(160, 120);
					levelBtList.setItemSpace(200, 100);
					levelBtList.setPointRect(180, 100);
					levelBtList.setIndex(modeSlectPos);
					for (int j = 0; j < 9; j++) {
						tempBlock0[j] = UIdata.getBlock(1, 2);
						
						tempBlock0[j][0]=(short) (j*200+145-modeSlectPos*200);
					}
				} else {
					modeIndex = 2;
					modeSlectPos = (short) CGame.passLevel[modeIndex];
					levelBtList2 = CLBtList.initBtList(0, new int[] { 0, 75, 480, 160 }, 3,
							(byte) 1, 1);
					
					levelBtList2.setFistItemPosition(160, 120);
					levelBtList2.setItemSpace(200, 100);
					levelBtList2.setPointRect(180, 100);
					levelBtList2.setIndex(modeSlectPos);
					for (int j = 0; j < 9; j++) {
						tempBlock0[j] = UIdata.getBlock(1, 2);
						
						tempBlock0[j][0]=(short) (j*200+145-modeSlectPos*200);
					}
				}
				return;
			}
		}

		switch (modeIndex) {
		case 0:
			levelBtList.pointPressed(x, y);
			break;
		case 1:
			levelBtList1.pointPressed(x, y);
			break;
		case 2:
			levelBtList2.pointPressed(x, y);
			break;
		default:
			break;
		}

	}

	/**
	 * Drags are forwarded to the current list only inside the area that starts at y 75.
	 */
	public static void doPointMoveMode(int x, int y) {
		if (Tools.isPointInRect(x, y,0, 75, 480, 265)) {
			
			switch (modeIndex) {
			case 0:
				levelBtList.pointMove(x, y);
				break;
			case 1:
				levelBtList1.pointMove(x, y);
				break;
			case 2:
				levelBtList2.pointMove(x, y);
				break;
			default:
				break;
			}
		}
		
		
	}
	
	
	
	/**
	 * frameVs counts hold frames once the banner is centred, moveVs is the banner's x offset,
	 * moveVSDis the portraits' slide, and isVsOver switches from the portrait intro to the banner.
	 */
	public static int frameVs;
	public static int moveVs = 0;
	public static int moveDIR = 0;
	public static boolean isVsOver = false;
	public static int moveVSDis = 0;
	

	private final static void init_gameMenu_VS() {
		
		isVsOver = false;
		moveVSDis = 0;
		frameVs = 0;
		moveVs = 0;
		vsBaozhaIndex=0;

	}

	/**
	 * Slides the portraits 25 pixels per tick, capped at 210, which is reached on the ninth tick.
	 */
	private final static void do_gameMenu_VS() {
		moveVSDis +=25;
		if (moveVSDis > 210) {
			moveVSDis = 210;
		}
	}

	private final static void exit_gameMenuVS() {

	}

	
	
	/**
	 * Two phases, both advanced by painting. First the portraits slide in from opposite sides with
	 * the burst image while vsBaozhaIndex counts paints, until it passes 24. Then the banner from
	 * block (7,5) moves 80 pixels per paint, is held at w/2 + 240 for a few paints, and once past
	 * w + 480 the fight starts in state 4 with CGame.breakNum lowered and the clock at 2:00. With
	 * a 200-wide banner it is held at 340 and the switch comes on the 14th banner paint.
	 */
	private final static void show_game_VS(Graphics g) {
		CGame.drawMap(g);

		if (isVsOver) {
		
			
			if (moveVs == 0) {
				MusicSound.playSound(MusicSound.SOUND_FIGHT0);
			}
			moveVs += 80;

			tempBlock = UIdata.getBlock(7, 5);

			// the banner slides to the centre, holds for a few frames, then slides out
			if (frameVs == 0) {
				if (moveVs > tempBlock[2] / 2 + 240) {
					moveVs = tempBlock[2] / 2 + 240;
					frameVs++;
				}
			} else {
				frameVs++;
				if (frameVs > 5) {

					if (moveVs > tempBlock[2] + 480) {
						CGame.breakNum--;
						CGame.setState((byte) 4);
						CGame.isDialogOpen=true;
						CGame.curHero.setState(XObject.ST_OBJ_STOP);
						CGame.curEnemy.setState(XObject.ST_OBJ_STOP);
						CGame.timeFen=2;
						CGame.timeMiao=0;
					}
				} else {
					moveVs = tempBlock[2] / 2 + 240;
				}
			}

			tempBlock[0] += moveVs;
			UIdata.drawUIAni(g, 7, 5, tempBlock, 0);
		} else {
			if (vsBaozhaIndex==0) {
				MusicSound.playSound(MusicSound.SOUND_READY0);
			}
			
			tempBlock = UIdata.getBlock(7, 2);
			tempBlock[0] += moveVSDis;
			UIdata.drawUIIndex(g,CGame.vsYouImg, tempBlock, 0);
				UIdata.drawUIIndex(g, CGame.vsHeroImg, tempBlock, 0);
			tempBlock = UIdata.getBlock(7, 3);
			tempBlock[0] -= moveVSDis;
			UIdata.drawUIIndex(g, CGame.vsZuoImg, tempBlock, 0);
			UIdata.drawUIIndex(g, CGame.vsRenImg[CGame.curLevelID], tempBlock, 0);
			
			tempBlock = UIdata.getBlock(7, 4);
			if (vsBaozhaIndex>19) {
				if (vsBaozhaIndex>24) {
					isVsOver=true;	
				}
				UIdata.drawUIIndex(g, CGame.vsBaozhaImg, tempBlock, 0);
			}else {
				UIdata.drawUIIndex(g, CGame.vsBaozhaImg, tempBlock, 0);
			}
			vsBaozhaIndex++;
		}
	}

	public static void doPointVS(int x, int y) {

	}
	


	/**
	 * [0] for button (4,2) and [1] for (4,3); null outside the game-over frame.
	 */
	public static boolean[] overMenuTouch;

	private final static void init_gameMenu_Over() {
		if (overMenuTouch == null) {
			overMenuTouch = new boolean[2];
		} else {
			overMenuTouch[0] = false;
			overMenuTouch[1] = false;
		}
	}

	private final static void do_gameMenu_Over() {

	}

	private final static void exit_gameMenu_Over() {
		overMenuTouch = null;
	}

	/**
	 * Reads overMenuTouch, so it relies on init_gameMenu_Over having allocated it.
	 */
	private final static void show_game_Over(Graphics g) {
		CGame.drawMap(g);

		if (CGame.defeatImage != null) {
			g.drawImage(CGame.defeatImage, 240, 160, Graphics.VCENTER
					| Graphics.HCENTER);
		}
		UIdata.drawBlock(g, 4, 1, -1);

		UIdata.drawBlock(g, 4, 2, overMenuTouch[0] ? 1 : 0);

		UIdata.drawBlock(g, 4, 3, overMenuTouch[1] ? 1 : 0);
	}

	public static void doPointOver(int x, int y) {

	}

	/**
	 * Animation ids in UI group 3 for the three grades, each grade + 11, so 11 for grade 0 up to
	 * 15 for grade 4; passTotal is the level's best belt.
	 */
	public static byte passNum0;
	public static byte passNum1;
	public static byte passNum2;
	public static byte passTotal;

	/**
	 * Grades 0 to 4 set by init_gameMenu_Pass.
	 */
	public static int attackFen;
	public static int fangyuFen;
	public static int skillFen;

	/**
	 * Reward for the clear, already added to CGame.moneys when the screen opens.
	 */
	public static int passMoney;
	public static int numTime;




	/**
	 * [0] to [2] for buttons (3,2) to (3,4); null outside the stage-clear frame.
	 */
	public static boolean[] passMenuTouch;
	
	/**
	 * Scores a cleared fight, pays it and saves. Each grade earns curLevelID*20 + 20*(grade + 1);
	 * the share of the maximum (curLevelID*20 + 100)*3 sets a belt of 0, 1 or 2, and yaodaiLevel
	 * keeps the best. On level 2 with grades 4, 2 and 1 that is 140 + 100 + 80 = 320 of 420, 76%,
	 * belt 1. It then unlocks the next level in mode 0, ends any shop tutorial and writes the
	 * save.
	 */
	private final static void init_gameMenu_Pass() {
		if (passMenuTouch == null) {
			passMenuTouch = new boolean[3];
		} else {
			passMenuTouch[0] = false;
			passMenuTouch[1] = false;
			passMenuTouch[2] = false;
		}
		isPassOver=false;
		isPassOver1=false;
		isPassNum0=false;
		isPassNum1=false;
		isPassNum2=false;
		numTime = 0;
		passMoney = 0;
		int id = 0;
		// each of attack, defence and skill is graded 0..4 and pays a reward
		id = emenyHurtNum * 100 / heroAttackNum;
		// Attack grade from emenyHurtNum as a percentage of heroAttackNum: above 70 gives 4, above
		// 50 gives 3, above 30 gives 2, above 20 gives 1; 25 of 100 gives 1.
		if (id > 70) {
			attackFen = 4;
		} else if (id > 50) {
			attackFen = 3;
		} else if (id > 30) {
			attackFen = 2;
		} else if (id > 20) {
			attackFen = 1;
		} else {
			attackFen = 0;
		}
		if (enmeyAttakNum==0) {
			enmeyAttakNum=1;
		}
		
		// Defence grade from remaining HP percent: above 90, 80, 50 and 30 give 4 down to 1; 600
		// of 1000 HP is 60%, grade 2.
		id = CGame.curHero.property[XObject.PRO_OBJ_HP] * 100
				/ CGame.curHero.property[XObject.PRO_OBJ_MAXHP];
		if (id > 90) {
			fangyuFen = 4;
			
		} else if (id>80  ) {
			fangyuFen = 3;

		} else if (id>50) {
			fangyuFen = 2;

		} else if (id>30  ) {
			fangyuFen = 1;
		} else {
			fangyuFen = 0;
		}
		
		skillFen = 0;
		// Skill grade from XHero.skillNum: above 7, 5, 2 and 0 give 4 down to 1; the counter is
		// then reset for the next fight.
		id = XHero.skillNum;
		if (id > 7) {
			skillFen = 4;
			
		} else if (id>5  ) {
			skillFen = 3;

		} else if (id>2) {
			skillFen = 2;

		} else if (id>0  ) {
			skillFen = 1;
		} else {
			skillFen = 0;
		}
		
		XHero.skillNum=0;
		
		if (attackFen == 0) {
			passMoney += CGame.curLevelID*20+20;
		} else if (attackFen == 1) {
			passMoney += CGame.curLevelID*20+40;
		} else if (attackFen == 2) {
			passMoney += CGame.curLevelID*20+60;
		}else if (attackFen == 3) {
			passMoney += CGame.curLevelID*20+80;
		}else if (attackFen == 4) {
			passMoney += CGame.curLevelID*20+100;
		}
		if (fangyuFen == 0) {
			passMoney += CGame.curLevelID*20+20;
		} else if (fangyuFen == 1) {
			passMoney += CGame.curLevelID*20+40;
		} else if (fangyuFen == 2) {
			passMoney += CGame.curLevelID*20+60;
		}else if (fangyuFen == 3) {
			passMoney += CGame.curLevelID*20+80;
		}else if (fangyuFen == 4) {
			passMoney += CGame.curLevelID*20+100;
		}
		if (skillFen == 0) {
			passMoney += CGame.curLevelID*20+20;
		} else if (skillFen == 1) {
			passMoney += CGame.curLevelID*20+40;
		} else if (skillFen == 2) {
			passMoney += CGame.curLevelID*20+60;
		}else if (skillFen == 3) {
			passMoney += CGame.curLevelID*20+80;
		}else if (skillFen == 4) {
			passMoney += CGame.curLevelID*20+100;
		}
		CGame.moneys += passMoney;
		// Maximum payout, three grade-4 rewards, used to turn passMoney into a percentage for the
		// belt.
		int totalMoney = (CGame.curLevelID*20+100)*3;
		
		id = passMoney * 100/totalMoney;
		
		int yaodai=0;
		if (id > 80) {
			yaodai = 2;
		} else if (id > 60) {
			yaodai = 1;
		} else {
			yaodai = 0;
		}
		if (yaodaiLevel[CGame.curLevelID]<yaodai) {
			yaodaiLevel[CGame.curLevelID]=yaodai;
		}
		passNum0 =(byte) (attackFen+10+1);
		passNum1 =(byte) (fangyuFen+10+1);
		passNum2 =(byte) (skillFen+10+1);
		passTotal = (byte) yaodaiLevel[CGame.curLevelID];
		// The first clear of level 10 grants skill 3, once, guarded by CGame.teach1.
		if (CGame.curLevelID == 10 && !CGame.teach1) {
			CGame.teach1 = true;
			if (!XHero.skillIsBuy[3]) {
				XHero.skillIsBuy[3] = true;
			}
		}

		switch (modeIndex) {
		case 0:

			// Clearing the furthest unlocked level, or any later one, raises passLevel[0] by one:
			// with passLevel[0] 2, clearing level 2 unlocks level 3, while replaying level 1
			// changes nothing. Clearing levels 1 to 3 also raises passLevel[1] to at least that
			// level.
			if (CGame.curLevelID >=CGame.passLevel[modeIndex]) {
				CGame.passLevel[modeIndex]++;
			}
		if (CGame.curLevelID ==1&&CGame.passLevel[1]<1) {
			CGame.passLevel[1]=1;
		}
		if (CGame.curLevelID ==2&&CGame.passLevel[1]<2) {
			CGame.passLevel[1]=2;
		}
		if (CGame.curLevelID ==3&&CGame.passLevel[1]<3) {
			CGame.passLevel[1]=3;
		}
			break;
		default:
			break;
		}
		// Finishing a fight while the shop tutorial is active marks it done, so the main-menu
		// start button opens the mode screen from then on.
		if (GameUI.teacheIndex!=-1) {
			CGame.teacheIsOver = true;
			GameUI.teacheIndex = -1;
		}

		CGame.saveToRMS("szsg_Name", 1);
		yaodaiActionIndex=0;
		baozhaIndex=0;
	}
	

	private final static void do_gameMenu_Passr() {

	}

	private final static void exit_gameMenu_Passr() {
		passMenuTouch = null;
	}

	/**
	 * Draws the result panel, the buttons allowed for this mode and level, the reward and the
	 * three grades. Grade 0's animation plays until isActionOver, then stays at frame 1 while
	 * grade 1 plays, and so on, so each grade waits for the previous one to finish.
	 */
	private final static void show_game_Pass(Graphics g) {
		CGame.drawMap(g);
		if (CGame.vsImage != null) {
			g.drawImage(CGame.vsImage, 240, 160, Graphics.VCENTER
					| Graphics.HCENTER);
		}
		UIdata.drawBlock(g, 3, 1, -1);
		
		// Mode 1 shows only the advance button (3,4); levels 11 and 12 only the mode-screen button
		// (3,2); other levels all three.
		if (modeIndex==1) {
			UIdata.drawBlock(g, 3, 4, passMenuTouch[2] ? 1 : 0);
		}else {
			if (CGame.curLevelID==11||CGame.curLevelID==12) {
				UIdata.drawBlock(g, 3, 2, passMenuTouch[0] ? 1 : 0);
			}else {
				UIdata.drawBlock(g, 3, 2, passMenuTouch[0] ? 1 : 0);
				
				UIdata.drawBlock(g, 3, 3, passMenuTouch[1] ? 1 : 0);
				UIdata.drawBlock(g, 3, 4, passMenuTouch[2] ? 1 : 0);
			}
		}
		
		
		tempBlock = UIdata.getBlock(3, 10);
		UIdata.drawImageNumber(g, "" + passMoney, tempBlock, 0);
		
		// the three grades are revealed one after another
		if (isPassNum0) {
			tempBlock = UIdata.getBlock(3, 5);
			UIdata.drawUIAni(g, 3, passNum0, tempBlock, 1);
			if (isPassNum1) {
				tempBlock = UIdata.getBlock(3, 6);
				UIdata.drawUIAni(g, 3, passNum1, tempBlock, 1);
				if (isPassNum2) {
					tempBlock = UIdata.getBlock(3, 7);
					UIdata.drawUIAni(g, 3, passNum2, tempBlock, 1);
					if (isPassOver) {
						if (isPassOver1) {
							tempBlock = UIdata.getBlock(3, 8);
						}else {
							tempBlock = UIdata.getBlock(3, 8);
							isPassOver1=true;
							tempBlock = UIdata.getBlock(3, 8);
						}
				}else {
					
					isPassOver=true;
					
					
					yaodaiActionIndex++;
					tempBlock = UIdata.getBlock(3, 8);
					UIdata.drawUIAni(g, 3, 9	, tempBlock, -1);
				}
			}else {
				tempBlock = UIdata.getBlock(3, 7);
				UIdata.drawUIAni(g, 3, passNum2, tempBlock, -1);
			}
			if (UIdata.isActionOver(3, passNum2)) {
				isPassNum2=true;
				if (!isPassNum2) {
					numTime++;
					if (numTime>5) {
						numTime=0;
						isPassNum2=true;
					}
				}
			}
			
			}else {
				tempBlock = UIdata.getBlock(3, 6);
				UIdata.drawUIAni(g, 3, passNum1, tempBlock, -1);
			}
			if (UIdata.isActionOver(3, passNum1)) {
				isPassNum1=true;
				if (!isPassNum1) {
					numTime++;
					if (numTime>5) {
						numTime=0;
						isPassNum1=true;
					}
				}
			}
		}else {
			tempBlock = UIdata.getBlock(3, 5);
			UIdata.drawUIAni(g, 3, passNum0, tempBlock, -1);
		}
		// The win sound plays once, on the first frame grade 0's animation is found finished.
		if (UIdata.isActionOver(3, passNum0)) {
			if (!isPassNum0) {
				MusicSound.playSound(MusicSound.SOUND_WINNUM);
			}
			isPassNum0=true;
		}
	}

	public static boolean isPassNum0 = false;
	public static boolean isPassNum1 = false;
	public static boolean isPassNum2 = false;
	public static boolean isPassOver = false;
	public static boolean isPassOver1 = false;
	/**
	 * Best belt per level id 0 to 12, -1 until first cleared; raised in init_gameMenu_Pass and
	 * drawn on the mode screen.
	 */
	public static int[] yaodaiLevel = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };


	public static void doPointPass(int x, int y) {

	}
	
	/**
	 * Paint counter for the portrait intro; the banner phase starts once it passes 24.
	 */
	public static int vsBaozhaIndex;

	
}
