/*
 * Runs the game as one canvas whose static fields hold all shared state. The constructor loads
 * images, the animations, dialog.txt and level.txt, restores saved progress, enters state 2 and
 * starts a thread. That thread's run loop calls logic under this object's lock, repaints, then
 * sleeps out the rest of the frame. logic and setState branch on gameState: state 16 builds a
 * level and opens the shop (10), and states 4, 19 and 45 step the fighters and the clock. Touch
 * callbacks pass points to GameUI and turn fight gestures into Key.m_fastCurrentKey bits, and the
 * progress that lasts across launches goes to and from a private file.
 */
package cl.game;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import android.content.Context;
import cl.activity40.dwxyCMIDlet;

public class CGame extends Canvas implements Runnable {

	// ---- state machine
	public static byte gameState;

	// ---- objects
	public static XHero curHero;
	/**
	 * Set to null at the start of loadLevel and left null when the level has no class-1 object;
	 * startFight and tickClock test for that.
	 */
	public static XEnemy curEnemy;
	/**
	 * Null when the level has no class-2 object.
	 */
	public static XDaoju curDaoju;
	/**
	 * After loadLevel, a one-element array holding curHero.
	 */
	public static XObject[] heros = new XObject[0];
	/**
	 * Indexed by each object's INFO_OBJ_ACTOR_ID, which loadLevel sets to the array index so that
	 * getObject(id) finds it.
	 */
	public static XObject[] objList = new XObject[0];
	public static short[] actorMyTeam = new short[8];
	public static int pActorMyTeam;
	/**
	 * objList indices of every object that is neither the hero nor a class-3 hint, filled by
	 * loadLevel; pActorEnemyTeam counts them, and the array holds at most eight.
	 */
	public static short[] actorEnemyTeam = new short[8];
	public static int pActorEnemyTeam;
	public static short[] actorMidTeam = new short[8];
	public static int pActorMidTeam;
	/** Per object class (baseInfo[0]): 0 hero, 1 opponent, 2 target, 3 tutorial hint. */
	public static byte[] classFlags = { 32, 2, 2, 16 };
	public static short[] classAIIDs = new short[4];
	/**
	 * In mode 0, loadLevel sets this to the level id.
	 */
	public static int enemyID;
	public static short[] cameraNearScreenBox = new short[4];
	public static int[] systemTasks = new int[8];
	public static int[] systemVariates = new int[32];

	// ---- levels
	public static int curLevelID;
	/**
	 * Read by loadLevel on the next state-16 frame; new_x below 0 keeps the hero's level.txt
	 * position, otherwise new_x, new_y and new_dir replace it.
	 */
	public static int new_level;
	public static int new_x;
	public static int new_y;
	public static int new_dir;
	/**
	 * Saved and restored with the progress file.
	 */
	public static int[] passLevel = new int[3];
	/**
	 * Per level, in level.txt order, the map ids from its "level" line.
	 */
	public static short[][] map_relation;
	/**
	 * From the "mlg" line of level.txt; sizes Map.mapMLGs in the constructor.
	 */
	public static int mapMLGCount;

	// ---- fight clock, knock-down and revive
	public static int timeFen;
	/**
	 * Fight clock seconds, 0 to 59.
	 */
	public static int timeMiao;
	public static int breakNum;
	/**
	 * Set once the hero enters the die state; with GameUI.heroHpw at 0 or below it switches fight
	 * touches to give up or revive.
	 */
	public static boolean saveHeroUp;
	public static boolean isFuhuo;
	public static int fuhuoNum;
	/**
	 * Each release that misses the give-up button adds 10 while the value is below 100, so it
	 * rises 0, 10 … 90, 100 and then stays at 100.
	 */
	public static int fuhuoPoint;
	/**
	 * True during the first 15 frames of states 5 and 6.
	 */
	public static boolean isKo;
	public static int systemFlag;

	// ---- tutorial, dialogs, help
	public static int dialogIndex;
	public static int dialogIndex2;
	public static int dialogIndex3;
	/**
	 * Index into the challenge texts, shown instead of the tutorial texts on level 11.
	 */
	public static int dlgTextID;
	public static boolean showDialog;
	public static boolean isDialogOpen;
	public static boolean isOK;
	/**
	 * When set, a tap on the dialog goes to the pass screen, and the dialog shows tutorial text 0.
	 */
	public static boolean isPass;
	public static boolean isHurt;
	public static boolean teacheIsOver;
	public static boolean teach1;
	public static int helpIndex;
	public static boolean is_show_about_info;
	public static boolean is_show_help_info;
	public static boolean is_show_set_info;

	// ---- shop, money, save
	public static byte shopID;
	/**
	 * -1 means nothing is chosen; loadLevel resets it.
	 */
	public static int buyGoodIndex = -1;
	public static int moneys;
	public static int baoshis;

	// ---- touch
	public static boolean[] mainMenuTouch = new boolean[9];
	public static boolean moreMenuTouch;
	public static boolean rateMenuTouch;
	/**
	 * Latest pointer position; beginy keeps the y of the last press.
	 */
	public static int curentX;
	public static int curenty;
	public static int beginy;

	// ---- timing and effects
	public static short FPS_RATE = 60;
	/**
	 * Extra milliseconds added to each frame's sleep.
	 */
	public static long FPS_SLOWLY_RATE;
	/**
	 * While set, fight skips the fighters' steps; it clears itself after four frames.
	 */
	public static boolean attackPause;
	public static boolean onlyDrawSomeBody;

	// ---- animations and trailers
	public static Animation[] animations;
	public static int equipIconAniID;
	public static byte[][][] m_trailers;
	public static int m_currentTrailerIndex;
	public static int m_currentTrailerFrame;
	public static int m_currentTrailerFrameX3;

	// ---- images
	public static Image pauseImage, shopImage, defeatImage, vsImage, diban, abouttImg, yinxiaoImg, shezhiImg;
	public static Image fengImg8, fengImg9, fengImg10, fengImg11, fengImg12, fengImg13;
	public static Image nengliangImg, fangqiImg0, fangqiImg1, jiantouUpImg, jiantouDownImg, dianjiImg;
	public static Image buyImg, lockImg, vsYouImg, vsHeroImg, vsZuoImg, vsBaozhaImg, xunlianImg, koImg;
	public static Image imgNumber, imgNumber2, imgNumber3, imgNumber4;
	public static Image[] skillImg, wepenImg, lorigeImg, posionImg, levelOpenImg, levelLockImg;
	public static Image[] renOpenImg0, renOpenImg1, renLockImg0, renLockImg1, levelImg;
	public static Image[] tiaozhanImgOpen0, tiaozhanImgOpen1, tiaozhanImgLock0, tiaozhanImgLock1, vsRenImg;
	// main menu and dialog art
	public static Image menuImage, moreImg0, moreImg1, rateImg0, rateImg1, dialogImage;

	/** The objects of each level, one baseInfo per object, read from level.txt. */
	private static short[][][] levelObjects;
	/** Tutorial texts by dialogIndex ("T"), challenge texts by dlgTextID ("C") and help pages ("H"). */
	private static Vector tutorialText = new Vector(), challengeText = new Vector(), helpText = new Vector();
	private static String helpInfo = "";
	/**
	 * lastState and stateFrames count the logic frames since gameState last changed; the first
	 * frame in a new state sees 0.
	 */
	private static byte lastState;
	private static int stateFrames;
	/**
	 * Milliseconds gathered toward the next clock second; the remainder carries over.
	 */
	private static int clockMs;
	/**
	 * Counts the frames of the current hit pause.
	 */
	private static int pauseFrames;
	/**
	 * Shake offset range in pixels and the frames of shake left.
	 */
	private static int shakeAmplitude, shakeFrames;
	/**
	 * Objects drawn over the darkened screen while onlyDrawSomeBody is set.
	 */
	private static XObject[] someBody;
	/**
	 * Where the current touch began; fightRelease measures the swipe from here.
	 */
	private static int pressX, pressY;

	/**
	 * The order matters: readLevels has to run before Map.initGlobalData and the Map.mapMLGs
	 * array, which are sized from map_relation and mapMLGCount. loadFromRMS overwrites the
	 * defaults set before it, and state 2 is set before the thread starts so that the first logic
	 * frame sees the main menu.
	 */
	public CGame() {
		GameUI.runUIMenu = new boolean[4];
		MusicSound.initAllMusicSount();
		loadImages();
		UIdata.init();
		animations = new Animation[31];
		for (int i = 0; i < animations.length; i++) {
			animations[i] = Animation.load(i);
		}
		readTexts();
		readLevels();
		Map.initGlobalData(map_relation.length);
		Map.initObjDrawTable();
		Map.mapMLGs = new ContractionMLG[mapMLGCount];
		loadFromRMS();
		setState((byte) 2);
		new Thread(this).start();
	}

	/**
	 * Each image is named after its field; a group of count images is read as name_0 to
	 * name_(count-1).
	 */
	private static void loadImages() {
		pauseImage = Tools.loadImage("pauseImage");
		shopImage = Tools.loadImage("shopImage");
		defeatImage = Tools.loadImage("defeatImage");
		vsImage = Tools.loadImage("vsImage");
		diban = Tools.loadImage("diban");
		abouttImg = Tools.loadImage("abouttImg");
		yinxiaoImg = Tools.loadImage("yinxiaoImg");
		shezhiImg = Tools.loadImage("shezhiImg");
		fengImg8 = Tools.loadImage("fengImg8");
		fengImg9 = Tools.loadImage("fengImg9");
		fengImg10 = Tools.loadImage("fengImg10");
		fengImg11 = Tools.loadImage("fengImg11");
		fengImg12 = Tools.loadImage("fengImg12");
		fengImg13 = Tools.loadImage("fengImg13");
		nengliangImg = Tools.loadImage("nengliangImg");
		fangqiImg0 = Tools.loadImage("fangqiImg0");
		fangqiImg1 = Tools.loadImage("fangqiImg1");
		jiantouUpImg = Tools.loadImage("jiantouUpImg");
		jiantouDownImg = Tools.loadImage("jiantouDownImg");
		dianjiImg = Tools.loadImage("dianjiImg");
		buyImg = Tools.loadImage("buyImg");
		lockImg = Tools.loadImage("lockImg");
		vsYouImg = Tools.loadImage("vsYouImg");
		vsHeroImg = Tools.loadImage("vsHeroImg");
		vsZuoImg = Tools.loadImage("vsZuoImg");
		vsBaozhaImg = Tools.loadImage("vsBaozhaImg");
		xunlianImg = Tools.loadImage("xunlianImg");
		koImg = Tools.loadImage("koImg");
		imgNumber = Tools.loadImage("imgNumber");
		imgNumber2 = Tools.loadImage("imgNumber2");
		imgNumber3 = Tools.loadImage("imgNumber3");
		imgNumber4 = Tools.loadImage("imgNumber4");
		menuImage = Tools.loadImage("menuImage");
		moreImg0 = Tools.loadImage("moreImg0");
		moreImg1 = Tools.loadImage("moreImg1");
		rateImg0 = Tools.loadImage("rateImg0");
		rateImg1 = Tools.loadImage("rateImg1");
		dialogImage = Tools.loadImage("dialogImage");
		skillImg = loadImages("skillImg", 22);
		wepenImg = loadImages("wepenImg", 28);
		lorigeImg = loadImages("lorigeImg", 42);
		posionImg = loadImages("posionImg", 19);
		levelOpenImg = loadImages("levelOpenImg", 10);
		levelLockImg = loadImages("levelLockImg", 10);
		renOpenImg0 = loadImages("renOpenImg0", 9);
		renOpenImg1 = loadImages("renOpenImg1", 9);
		renLockImg0 = loadImages("renLockImg0", 9);
		renLockImg1 = loadImages("renLockImg1", 9);
		levelImg = loadImages("levelImg", 3);
		tiaozhanImgOpen0 = loadImages("tiaozhanImgOpen0", 3);
		tiaozhanImgOpen1 = loadImages("tiaozhanImgOpen1", 3);
		tiaozhanImgLock0 = loadImages("tiaozhanImgLock0", 3);
		tiaozhanImgLock1 = loadImages("tiaozhanImgLock1", 3);
		vsRenImg = loadImages("vsRenImg", 13);
		Map.imgTemp = Tools.loadImage("imgTemp");
		for (int i = 0; i < Map.imgTemp1.length; i++) {
			Map.imgTemp1[i] = Tools.loadImage("imgTemp1_" + i);
		}
		Map.imgTemp2 = Tools.loadImage("imgTemp2");
		XHero.hongImage = Tools.loadImage("hongImage");
		XHero.huiImage = Tools.loadImage("huiImage");
	}

	/**
	 * For example ("levelImg", 3) loads levelImg_0, levelImg_1 and levelImg_2 into a new
	 * three-element array.
	 */
	private static Image[] loadImages(String name, int count) {
		Image[] imgs = new Image[count];
		for (int i = 0; i < count; i++) {
			imgs[i] = Tools.loadImage(name + "_" + i);
		}
		return imgs;
	}

	/**
	 * Opens a file from the Android assets, returning null instead of throwing when it cannot be
	 * opened; Animation.load relies on that null for ids that have no file.
	 */
	public static DataInputStream getFileStream(String name) {
		try {
			return new DataInputStream(MIDlet.context.getAssets().open(name));
		} catch (IOException e) {
			return null;
		}
	}

	/** Lines of a text asset; '#' starts a comment line. */
	private static Vector readLines(String name) {
		Vector lines = new Vector();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(getFileStream(name), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				line = line.trim();
				if (line.length() > 0 && line.charAt(0) != '#') {
					lines.addElement(line);
				}
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lines;
	}

	/**
	 * Each line is a letter, a number, a space and the text. For example "T3 Go|now" stores
	 * "Go\nnow" at tutorialText index 3, padding indices 0 to 2 with empty strings if they are
	 * unset. Any letter other than T or C goes to the help texts.
	 */
	private static void readTexts() {
		Vector lines = readLines("dialog.txt");
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			int sp = line.indexOf(' ');
			int id = Integer.parseInt(line.substring(1, sp));
			Vector v = line.charAt(0) == 'T' ? tutorialText : line.charAt(0) == 'C' ? challengeText : helpText;
			while (v.size() <= id) {
				v.addElement("");
			}
			v.setElementAt(line.substring(sp + 1).replace('|', '\n'), id);
		}
	}

	/**
	 * level.txt: "mlg N" gives mapMLGCount; "level N m0 m1 .." starts level N with the map ids
	 * to load; each following "obj .." line is the baseInfo of one object of that level.
	 */
	private static void readLevels() {
		// The number after "level" is skipped; levels are indexed by the order of their lines. For
		// example "level 7 5 6" is still level 0 if it is the first such line, with map ids {5,
		// 6}. Object lines must follow a level line, and the first word of any line other than mlg
		// or level is ignored.
		Vector lines = readLines("level.txt");
		Vector levels = new Vector();
		Vector maps = new Vector();
		Vector objs = null;
		for (int i = 0; i < lines.size(); i++) {
			String[] w = ((String) lines.elementAt(i)).split("\\s+");
			short[] values = new short[w.length - 1];
			for (int j = 1; j < w.length; j++) {
				values[j - 1] = Short.parseShort(w[j]);
			}
			if (w[0].equals("mlg")) {
				mapMLGCount = values[0];
			} else if (w[0].equals("level")) {
				short[] ids = new short[values.length - 1];
				System.arraycopy(values, 1, ids, 0, ids.length);
				maps.addElement(ids);
				objs = new Vector();
				levels.addElement(objs);
			} else {
				objs.addElement(values);
			}
		}
		// Each level line adds one entry to both lists, so map_relation and levelObjects have the
		// same length.
		map_relation = new short[maps.size()][];
		levelObjects = new short[levels.size()][][];
		for (int i = 0; i < levelObjects.length; i++) {
			map_relation[i] = (short[]) maps.elementAt(i);
			objs = (Vector) levels.elementAt(i);
			levelObjects[i] = new short[objs.size()][];
			objs.copyInto(levelObjects[i]);
		}
	}

	// ---------------------------------------------------------------- loop

	public void run() {
		// The loop ends once the midlet is gone or the display shows another screen.
		while (dwxyCMIDlet.midlet != null && (dwxyCMIDlet.display == null || dwxyCMIDlet.display == this)) {
			long start = System.currentTimeMillis();
			synchronized (this) {
				logic();
			}
			repaint();
			// The frame's time left. For example, with FPS_RATE 60 and no slow-down, logic that
			// took 15 ms leaves 45 ms of sleep, and logic that took 70 ms gives -10, so the thread
			// sleeps 1 ms.
			long wait = FPS_RATE + FPS_SLOWLY_RATE - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(wait > 1 ? wait : 1);
			} catch (InterruptedException e) {
				// An interrupt ends the game thread.
				return;
			}
		}
	}

	private static void logic() {
		// Counted here and not in setState, so a change made by setState during one frame shows as
		// 0 on the next frame.
		stateFrames = lastState == gameState ? stateFrames + 1 : 0;
		lastState = gameState;
		if (shakeFrames > 0) {
			shakeFrames--;
		}
		switch (gameState) {
		case 16:
			// Runs on the first frame after initNewgameLoad, after GameUI has set the level ids.
			loadLevel();
			break;
		case 4:
		case 19:
		case 45:
			fight();
			break;
		case 5:
		case 6:
			// the KO presentation ends before the result menu takes touches
			isKo = stateFrames < 15;
			break;
		default:
			break;
		}
		// Runs every frame, whatever the state.
		GameUI.doLogic();
	}

	private static void fight() {
		if (attackPause) {
			// hit pause: the fighters hold for a few frames
			if (++pauseFrames > 3) {
				pauseFrames = 0;
				attackPause = false;
			}
			return;
		}
		for (int i = 0; i < objList.length; i++) {
			XObject o = objList[i];
			// Objects with animation id 23 are neither stepped nor animated.
			if (o.checkFlag(XObject.FL_DO_LOGIC) && o.baseInfo[XObject.INFO_OBJ_ANIMATION_ID] != 23) {
				o.action();
				o.updateAnimation();
			}
		}
		XCamera.updateCamera(false);
		if (gameState == 45 && stateFrames > 10) {
			// the KO slow motion lasts a few frames, then the count runs at the normal rate
			FPS_RATE = 60;
		}
		// Latches; only startFight clears it.
		if (curHero.checkFlag(XObject.FL_IN_DIE_STATE)) {
			saveHeroUp = true;
		}
		if (GameUI.gameIsOver) {
			GameUI.gameIsOver = false;
			setState((byte) 5);
			return;
		}
		// the count over a knocked-down opponent: a revive needs it to pass XEnemy.fuhuoFrame
		if (GameUI.enmeyHpw <= 0 && XEnemy.isFuhuo && !GameUI.enmeynumIsover && stateFrames % 5 == 4) {
			GameUI.enmeyFuhuoFrame++;
		}
		// a target that is down ends the training and challenge fights through the KO count
		if (curEnemy == null && gameState == 19 && GameUI.daojuHpw <= 0 && dialogIndex == 0 && curLevelID != 11) {
			GameUI.enmeyHpw = 0;
		}
		// Frame 0 is the first frame of state 45, so the sound plays once.
		if (gameState == 45 && stateFrames == 0) {
			MusicSound.playSound(MusicSound.SOUND_WIN_INDEX);
		}
		if (gameState == 4) {
			// The isOK tap is consumed here: the tutorial advances one step and the dialog state
			// opens.
			if (isOK && dialogIndex > 0) {
				isOK = false;
				dialogIndex++;
				setState((byte) 9);
				return;
			}
			tickClock();
		}
	}

	/** The fight clock counts down in real time while it shows; at 0:00 the higher share of hp wins. */
	private static void tickClock() {
		if (timeFen == 0 && timeMiao == 0) {
			return;
		}
		clockMs += FPS_RATE;
		if (clockMs < 1000) {
			return;
		}
		clockMs -= 1000;
		// Borrow a minute: 1:00 becomes 0:59.
		if (--timeMiao < 0) {
			timeMiao = 59;
			timeFen--;
		}
		if (timeFen == 0 && timeMiao == 0) {
			MusicSound.playSound(MusicSound.SOUND_LING);
			// Whole percentages, truncated. For example, hero 30 of 120 gives 25 and enemy 40 of
			// 200 gives 20, so the hero wins; a tie goes to state 5.
			int hero = curHero.property[XObject.PRO_OBJ_HP] * 100 / curHero.property[XObject.PRO_OBJ_MAXHP];
			int other = curEnemy != null ? curEnemy.property[XObject.PRO_OBJ_HP] * 100 / curEnemy.property[XObject.PRO_OBJ_MAXHP] : XDaoju.hp * 100 / XDaoju.maxHp;
			if (hero > other) {
				GameUI.gameIsPass = true;
				setState((byte) 6);
			} else {
				setState((byte) 5);
			}
		} else if (timeFen == 0 && timeMiao <= 10) {
			MusicSound.playSound(MusicSound.SOUND_TIMECOUNT);
		}
	}

	// ---------------------------------------------------------------- states

	public static void setState(byte state) {
		// gameState is set before the entry actions, so a nested setState call, such as 4 opening
		// 9, leaves its own state in place.
		byte old = gameState;
		gameState = state;
		switch (state) {
		case 2:
			dialogIndex = 0;
			showFrame(GameUI.FRAME_NAME_startMainMenu);
			playMusic(0);
			break;
		case 42:
			dialogIndex = 0;
			showFrame(GameUI.FRAME_NAME_MODE);
			playMusic(0);
			break;
		case 16:
			FPS_RATE = 60;
			showFrame(GameUI.FRAME_NAME_LOAD);
			break;
		case 10:
			if (curLevelID == 9 && !teacheIsOver) {
				GameUI.teacheIndex = 0;
			}
			GameUI.setCurrentHero(curHero);
			showFrame(GameUI.FRAME_NAME_EQUIP_SHOP);
			playMusic(1);
			break;
		case 43:
			startFight();
			showFrame(GameUI.FRAME_NAME_VS);
			break;
		case 4:
			// Leaving the system menu (39) only hides it and the fight goes on. From the shop (10)
			// the fight is reset and the tutorial or challenge dialog opens. From any other state,
			// such as 9, nothing else is done.
			if (old == 39) {
				GameUI.hideCurrent();
			} else if (old == 10) {
				startFight();
				showFrame(GameUI.FRAME_NAME_GAMEMENU_PROPERTY);
				if (curLevelID == 9 && !teacheIsOver) {
					dialogIndex = 1;
					isHurt = true;
					setState((byte) 9);
				} else if (curLevelID == 11) {
					dialogIndex2 = 3;
					dlgTextID = 3;
					setState((byte) 9);
				}
			} else if (old == 43) {
				showFrame(GameUI.FRAME_NAME_GAMEMENU_PROPERTY);
			}
			break;
		case 39:
			GameUI.setCurrent(GameUI.FRAME_NAME_GAMEMENU_SYSTEM);
			break;
		case 5:
			FPS_RATE = 60;
			MusicSound.playSound(MusicSound.SOUND_FAIL_INDEX);
			showFrame(GameUI.FRAME_NAME_OVER);
			break;
		case 6:
			FPS_RATE = 60;
			showFrame(GameUI.FRAME_NAME_PASS);
			break;
		default:
			break;
		}
	}

	/** Makes frame the only one on GameUI's stack. */
	private static void showFrame(int frame) {
		while (GameUI.getCurrentFrame() != -1) {
			GameUI.hideCurrent();
		}
		GameUI.setCurrent(frame);
	}

	private static void playMusic(int index) {
		MusicSound.stopSound();
		MusicSound.playSound(MusicSound.loadMusic(MusicSound.MUSIC_NAME[index]), -1);
	}

	/**
	 * new_x -1 keeps the hero at the position level.txt gives.
	 */
	public static void initNewgameLoad(int level) {
		// GameUI sets curLevelID, enemyID and XDaoju.daojuID after this call, so the level loads
		// on the next frame of state 16.
		new_level = level;
		new_x = -1;
		setState((byte) 16);
	}

	/** State 16: builds level new_level with its objects and opens the shop. */
	private static void loadLevel() {
		curLevelID = new_level;
		if (GameUI.modeIndex == 0) {
			enemyID = curLevelID;
		}
		Map.loadLevel(curLevelID);
		short[][] defs = levelObjects[curLevelID];
		objList = new XObject[defs.length];
		curEnemy = null;
		curDaoju = null;
		pActorEnemyTeam = 0;
		for (int i = 0; i < defs.length; i++) {
			short[] info = (short[]) defs[i].clone();
			XObject o;
			switch (info[0]) {
			case 0:
				o = curHero = new XHero();
				if (new_x >= 0) {
					info[XObject.INFO_OBJ_X] = (short) new_x;
					info[XObject.INFO_OBJ_Y] = (short) new_y;
					info[XObject.INFO_OBJ_DIR] = (short) new_dir;
				}
				break;
			case 1:
				o = curEnemy = new XEnemy();
				break;
			case 2:
				o = curDaoju = new XDaoju();
				break;
			default:
				o = new XSimpleObject();
				break;
			}
			info[XObject.INFO_OBJ_ACTOR_ID] = (short) i;
			objList[i] = o;
			o.init(info);
			// Class-3 hints are kept out of the enemy team.
			if (o != curHero && info[0] != 3) {
				actorEnemyTeam[pActorEnemyTeam++] = (short) i;
			}
		}
		heros = new XObject[] { curHero };
		XCamera.initCamera((short) 0, (short) 0, (short) 480, (short) 320);
		XCamera.setCameraDefaultBox(0, 0, Map.getMapWidth(), Map.getMapHeight());
		XCamera.setCamera(null, true);
		XCamera.setCameraFollowBy(curHero, true);
		dialogIndex = 0;
		dialogIndex2 = 0;
		dialogIndex3 = 4;
		isHurt = false;
		isOK = false;
		isPass = false;
		showDialog = false;
		buyGoodIndex = -1;
		setState((byte) 10);
	}

	/** Resets what one fight counts, from the shop on. */
	private static void startFight() {
		GameUI.heroHpw = curHero.property[XObject.PRO_OBJ_HP];
		GameUI.enmeyHpw = curEnemy != null ? curEnemy.property[XObject.PRO_OBJ_HP] : 1;
		GameUI.daojuHpw = curDaoju != null ? (XDaoju.daojuID == 3 ? XDaoju.hp : curDaoju.property[XObject.PRO_OBJ_HP]) : 0;
		GameUI.heroAttackNum = 0;
		GameUI.emenyHurtNum = 0;
		GameUI.heroHurtNum = 0;
		GameUI.enmeyAttakNum = 0;
		GameUI.gameIsPass = false;
		GameUI.gameIsOver = false;
		GameUI.enmeyFuhuoFrame = 0;
		GameUI.enmeynumIsover = false;
		GameUI.heronumIsOver = false;
		XEnemy.fuhuoNum = 0;
		XEnemy.saveFuhuo = false;
		XEnemy.isFuhuo = false;
		XEnemy.poisonTime = 0;
		XEnemy.poisonPower = 0;
		XHero.poisonTime = 0;
		XHero.poisonPower = 0;
		XHero.suigu = 0;
		fuhuoNum = 0;
		fuhuoPoint = 0;
		isFuhuo = false;
		saveHeroUp = false;
		attackPause = false;
		timeFen = 2;
		timeMiao = 0;
		clockMs = 0;
		UIdata.isActionOver(7, 7, true);
		playMusic(MusicSound.MUSIC_GAMEBG_INDEX);
	}

	public static XObject getObject(int id) {
		return objList[id];
	}

	public static void initObjectScript(XObject o) {
		// the levels carry no scripts
	}

	// ---------------------------------------------------------------- touch

	protected void pointerPressed(int x, int y) {
		// The state is taken before the GameUI handlers run, since they may change it.
		byte state = gameState;
		beginy = y;
		curentX = x;
		curenty = y;
		pressX = x;
		pressY = y;
		GameUI.doMenuPoint(x, y);
		GameUI.doPointAction(x, y);
		if (state == 4) {
			// While the hero is down only the give-up button is tested; otherwise the two dodge
			// buttons are tested, with other blocks used when dialogIndex is 9.
			if (saveHeroUp && GameUI.heroHpw <= 0) {
				GameUI.runUIMenu[3] = Tools.isPointInRect_XYWH(x, y, giveUpRect());
			} else {
				GameUI.runUIMenu[0] = Tools.isPointInRect_XYWH(x, y, UIdata.getBlock(5, dialogIndex == 9 ? 22 : 9));
				GameUI.runUIMenu[1] = Tools.isPointInRect_XYWH(x, y, UIdata.getBlock(5, dialogIndex == 9 ? 23 : 10));
			}
		}
	}

	protected void pointerDragged(int x, int y) {
		curentX = x;
		curenty = y;
		GameUI.doPointMoveAction(x, y);
	}

	protected void pointerReleased(int x, int y) {
		// A release goes to fightRelease only if the state was 4 before and after GameUI's
		// handlers, so a touch that GameUI used to leave the fight does not also count as an
		// attack.
		byte state = gameState;
		GameUI.doMenuPointRelease(x, y);
		GameUI.doPointRelaseAction(x, y);
		if (state == 4 && gameState == 4) {
			fightRelease(x, y);
		} else if (state == 9) {
			// a tap closes the dialog: text-only steps show the next one, the others go back to the fight
			if (isPass) {
				setState((byte) 6);
			} else if (curLevelID == 11) {
				dialogIndex2 = 4;
				setState((byte) 4);
			} else if (dialogIndex == 1 || (dialogIndex >= 10 && dialogIndex < 14) || dialogIndex == 15) {
				dialogIndex++;
			} else {
				setState((byte) 4);
			}
		}
	}

	/** The give-up button sits centred on block (5,10) moved up 200. */
	private static short[] giveUpRect() {
		short[] r = UIdata.getBlock(5, 10);
		r[0] -= fangqiImg0.getWidth() / 2;
		r[1] -= 200 + fangqiImg0.getHeight() / 2;
		r[2] = (short) fangqiImg0.getWidth();
		r[3] = (short) fangqiImg0.getHeight();
		return r;
	}

	/**
	 * Fight touch: the two HUD buttons dodge left and right; on the arena a tap is attack 0, a
	 * sideways swipe attack 1, a swipe up attack 2 and a swipe down defends. Attacks face the
	 * side of the hero they are made on (the swipe's direction for attack 1).
	 */
	private static void fightRelease(int x, int y) {
		boolean[] menu = GameUI.runUIMenu;
		if (saveHeroUp && GameUI.heroHpw <= 0) {
			// Give up only when both the press and the release fall on the button; any other
			// release adds revive points.
			if (menu[3] && Tools.isPointInRect_XYWH(x, y, giveUpRect())) {
				setState((byte) 5);
			} else if (fuhuoPoint < 100) {
				fuhuoPoint += 10;
			}
			menu[3] = false;
			return;
		}
		if (menu[0] || menu[1]) {
			// Bit 4 for the first button and 8 for the second.
			Key.m_fastCurrentKey |= menu[0] ? 4 : 8;
			menu[0] = menu[1] = false;
			return;
		}
		// A touch that begins inside block (5,11) makes no attack.
		if (Tools.isPointInRect_XYWH(pressX, pressY, UIdata.getBlock(5, 11))) {
			return;
		}
		int dx = x - pressX;
		int dy = y - pressY;
		// The hero's screen x is its map x minus the camera x. For example, hero x 300 with camera
		// 100 gives 200, so a press at 250 counts as the right side.
		boolean right = pressX >= curHero.baseInfo[XObject.INFO_OBJ_X] - XCamera.getCameraX();
		// Under 20 pixels on both axes is a tap. Otherwise the larger axis wins, and equal sizes
		// count as sideways: dx 40, dy -30 gives 64, while dx 10, dy -60 is a swipe up.
		if (Math.abs(dx) < 20 && Math.abs(dy) < 20) {
			Key.m_fastCurrentKey |= right ? 16 : 0x5000;
		} else if (Math.abs(dx) >= Math.abs(dy)) {
			Key.m_fastCurrentKey |= dx > 0 ? 64 : 32;
		} else if (dy < 0) {
			Key.m_fastCurrentKey |= right ? 512 : 256;
		} else {
			Key.m_fastCurrentKey |= 1;
		}
	}

	// ---------------------------------------------------------------- paint

	protected void paint(Graphics g) {
		// Clears the whole 480 by 320 screen before the UI draws.
		g.setColor(0);
		g.fillRect(0, 0, 480, 320);
		if (shakeFrames > 0) {
			// The sideways offset is getRandomInt(2a + 1) minus a, where a is the amplitude.
			g.translate(Tools.getRandomInt(shakeAmplitude * 2 + 1) - shakeAmplitude, 0);
		}
		GameUI.paint(g);
		switch (gameState) {
		case 2:
			drawMainMenu(g);
			break;
		case 4:
		case 9:
		case 19:
		case 45:
			GameUI.showGameRunUI(g, 0);
			curHero.paintSkill(g);
			if (gameState == 9) {
				drawDialog(g);
			}
			break;
		default:
			break;
		}
	}

	private static void drawMainMenu(Graphics g) {
		g.drawImage(menuImage, 240, 160, Graphics.HCENTER | Graphics.VCENTER);
		UIdata.drawBlock(g, 10, 3, mainMenuTouch[0] ? 1 : 0);
		UIdata.drawBlock(g, 10, 1, mainMenuTouch[1] ? 1 : 0);
		UIdata.drawBlock(g, 10, 2, mainMenuTouch[2] ? 1 : 0);
		UIdata.drawBlock(g, 10, 4, mainMenuTouch[3] ? 1 : 0);
		short[] r = UIdata.getBlock(10, 4);
		// The more button sits 50 right of and 30 above block (10,4), and the rate button a
		// further 50 right.
		r[0] += 50;
		r[1] -= 30;
		UIdata.drawUIIndex(g, moreMenuTouch ? moreImg1 : moreImg0, r, 0);
		r[0] += 50;
		UIdata.drawUIIndex(g, rateMenuTouch ? rateImg1 : rateImg0, r, 0);
		GameUI.showInfoOverlay(g);
	}

	private static void drawDialog(Graphics g) {
		String text;
		// On level 11 the challenge text is shown; otherwise the tutorial step, or text 0 once the
		// level is passed.
		if (curLevelID == 11) {
			text = (String) challengeText.elementAt(dlgTextID);
		} else {
			text = (String) tutorialText.elementAt(isPass ? 0 : dialogIndex);
		}
		g.drawImage(dialogImage, 240, 316, Graphics.HCENTER | Graphics.BOTTOM);
		drawText(g, text, 240, 240, 420, 0x202020);
	}

	/** Draws text centred on x from y down, wrapped to width. */
	private static void drawText(Graphics g, String text, int x, int y, int width, int color) {
		g.setColor(color);
		int h = g.getFont().getHeight();
		String[] paragraphs = text.split("\n");
		for (int p = 0; p < paragraphs.length; p++) {
			String line = "";
			String[] words = paragraphs[p].split(" ");
			for (int i = 0; i < words.length; i++) {
				String next = line.length() == 0 ? words[i] : line + " " + words[i];
				if (g.getFont().stringWidth(next) > width && line.length() > 0) {
					g.drawString(line, x, y, Graphics.HCENTER | Graphics.TOP);
					y += h;
					next = words[i];
				}
				line = next;
			}
			g.drawString(line, x, y, Graphics.HCENTER | Graphics.TOP);
			y += h;
		}
	}

	public static void drawMap(Graphics g) {
		// Each object is entered by its objList index, position and layer, then Map paints the map
		// and the objects. With the effect on, the screen is darkened and the chosen objects are
		// drawn again on top in screen coordinates.
		Map.clearObjDrawTable();
		for (int i = 0; i < objList.length; i++) {
			XObject o = objList[i];
			Map.insertDrawObject((short) i, Map.NODE_TYPE_OBJ, o.baseInfo[XObject.INFO_OBJ_X], o.baseInfo[XObject.INFO_OBJ_Y], o.baseInfo[XObject.INFO_OBJ_LAYER]);
		}
		Map.paint(g, XCamera.getCameraX(), XCamera.getCameraY());
		if (onlyDrawSomeBody) {
			Tools.fillPolygon(g, 0, 0, 480, 320, 0x99000000);
			for (int i = 0; i < someBody.length; i++) {
				XObject o = someBody[i];
				o.paint(g, o.baseInfo[XObject.INFO_OBJ_X] - XCamera.getCameraX(), o.baseInfo[XObject.INFO_OBJ_Y] - XCamera.getCameraY());
			}
		}
	}

	public static void initHelp(String text) {
		helpInfo = text;
		helpIndex = 0;
	}

	/** The about box text. */
	public static void drawHelp(Graphics g, Object unused) {
		drawText(g, helpInfo, 240, 150, 260, 0xFFFFFF);
	}

	/** The help overlay: page helpIndex with previous, next and close. */
	public static void showHelp(Graphics g) {
		g.drawImage(diban, 240, 160, Graphics.HCENTER | Graphics.VCENTER);
		drawText(g, (String) helpText.elementAt(helpIndex), 240, 80, 300, 0xFFFFFF);
		UIdata.drawBlock(g, 11, 17, mainMenuTouch[7] ? 1 : 0);
		UIdata.drawBlock(g, 11, 18, mainMenuTouch[8] ? 1 : 0);
		short[] r = UIdata.getBlock(10, 10);
		g.drawImage(mainMenuTouch[4] ? fengImg9 : fengImg8, r[0] + r[2] / 2, r[1] + r[3] / 2, Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * time is in milliseconds and turned into frames: 300 at FPS_RATE 60 gives 5 frames, and any
	 * time under FPS_RATE gives none.
	 */
	public static void setEffectShakeScreen(int amplitude, int time) {
		shakeAmplitude = amplitude;
		shakeFrames = time / FPS_RATE;
	}

	public static void setEffectOnlyDrawSomebodyOn(XObject[] objs, int mode) {
		someBody = objs;
		onlyDrawSomeBody = true;
	}

	public static void setEffectOnlyDrawSomebodyOff() {
		onlyDrawSomeBody = false;
	}

	/**
	 * Always draws sequence entry 0 of the action, using the animation's own images.
	 */
	public static void drawPublicFrame(Graphics g, byte bank, int action, int x, int y, boolean flip) {
		animations[bank].drawFrameWithNoSuit(g, action, 0, x, y, flip);
	}

	/**
	 * Masking with 0xFF keeps a negative byte from spreading sign bits. For example, hi 0x12 and
	 * lo -1 give 0x12FF.
	 */
	public static short CombineShort(byte hi, byte lo) {
		return (short) (((hi & 0xFF) << 8) | (lo & 0xFF));
	}

	// ---------------------------------------------------------------- save

	/** Writes the progress that lasts across launches to the record store name. */
	public static void saveToRMS(String name, int id) {
		// The file name is name followed by id; loadFromRMS reads "szsg_Name1", which
		// saveToRMS("szsg_Name", 1) writes. The write order must match the read order field for
		// field. Flag arrays are written without their length, so the read is correct only while
		// each array keeps the same length.
		try {
			DataOutputStream out = new DataOutputStream(MIDlet.context.openFileOutput(name + id, Context.MODE_PRIVATE));
			Tools.saveArrayInt1(passLevel, out);
			out.writeInt(moneys);
			out.writeInt(baoshis);
			out.writeBoolean(teacheIsOver);
			out.writeBoolean(teach1);
			writeFlags(XHero.skillIsBuy, out);
			writeFlags(XHero.weaponIsBuy, out);
			writeFlags(XHero.loricaeIsBuy, out);
			writeFlags(XHero.goodsIsBuy, out);
			out.writeInt(GameUI.wepean);
			out.writeInt(GameUI.locical);
			out.writeInt(GameUI.goodID);
			Tools.saveArrayInt1(GameUI.yaodaiLevel, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void loadFromRMS() {
		try {
			// Without a saved file the defaults stay. A read that fails partway keeps the fields
			// read before the failure.
			DataInputStream in = new DataInputStream(MIDlet.context.openFileInput("szsg_Name1"));
			passLevel = Tools.readArrayInt1(in);
			moneys = in.readInt();
			baoshis = in.readInt();
			teacheIsOver = in.readBoolean();
			teach1 = in.readBoolean();
			readFlags(XHero.skillIsBuy, in);
			readFlags(XHero.weaponIsBuy, in);
			readFlags(XHero.loricaeIsBuy, in);
			readFlags(XHero.goodsIsBuy, in);
			GameUI.wepean = in.readInt();
			GameUI.locical = in.readInt();
			GameUI.goodID = in.readInt();
			GameUI.yaodaiLevel = Tools.readArrayInt1(in);
			in.close();
		} catch (IOException e) {
			// first start: nothing saved yet
		}
	}

	private static void writeFlags(boolean[] flags, DataOutputStream out) throws IOException {
		for (int i = 0; i < flags.length; i++) {
			out.writeBoolean(flags[i]);
		}
	}

	private static void readFlags(boolean[] flags, DataInputStream in) throws IOException {
		for (int i = 0; i < flags.length; i++) {
			flags[i] = in.readBoolean();
		}
	}
}
