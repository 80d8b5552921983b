package cl.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class XObject {
	// flag表示集合
	public static final int FL_flipX = 1;
	/**
	 * Every FL_* value is a distinct power of two, so several can live together in the single
	 * short baseInfo[INFO_OBJ_FLAG]; the largest, 1024, still fits in a signed short. action()
	 * tests FL_CREATE together with isShakeScreen to start a screen shake.
	 */
	public static final int FL_CREATE = 2;
	public static final int FL_GLOBAL_LOGIC = 4;// 表示是否进行管理
	public static final int FL_DO_LOGIC = 8;// 表示是否进行句柄状态运算
	public static final int FL_VISIBLE = 16;// 表示是否进行渲染
	public static final int FL_NEED_SAVE = 32;// 表示是否需要进行存档
	public static final int FL_AUTOMOVE = 64;// 表示是否处于自动移动
	public static final int FL_IN_DIE_STATE = 128;// 表示是否处于死亡状态
	public static final int FL_DIED = 256;// 表示是否已经死亡
	//
	public final static int FL_FREEZE_SQUENCE = 1024;
	/**
	 * updateAnimation stops advancing while FL_FREEZE_SQUENCE is set; setASC2End sets it and
	 * setAnimationAction clears it. FL_AUTOMOVE_IN_SCRIPT marks auto-moves that a script started,
	 * and it pairs with the static autoMoveNumInScript counter.
	 */
	public final static int FL_AUTOMOVE_IN_SCRIPT = 512;
	//
	public static final byte FL_OBJ_LEGTH = 12;

	// ---------------------------------------------------------------------
	// 所有对象，都必须用这个属性。
	public static final byte INFO_OBJ_CLASS_IDX = 0; // 对象类索引。。
	/**
	 * Each index is one past the one before, so CLASS_IDX is 0, FLAG 2, STATE 3, X 8, Y 9, the
	 * active box takes 10 to 13, DIR is 15 and the base length is 16. setDirection returns early
	 * on any baseInfo shorter than 16 slots.
	 */
	public static final byte INFO_OBJ_ACTOR_ID = INFO_OBJ_CLASS_IDX + 1;
	public static final byte INFO_OBJ_FLAG = INFO_OBJ_ACTOR_ID + 1;
	public static final byte INFO_OBJ_STATE = INFO_OBJ_FLAG + 1;
	public static final byte INFO_OBJ_LAYER = INFO_OBJ_STATE + 1;
	public static final byte INFO_OBJ_SCRIPT_ID = INFO_OBJ_LAYER + 1;
	public static final byte INFO_OBJ_ANIMATION_ID = INFO_OBJ_SCRIPT_ID + 1;
	public static final byte INFO_OBJ_ACTION_ID = INFO_OBJ_ANIMATION_ID + 1;
	public static final byte INFO_OBJ_X = INFO_OBJ_ACTION_ID + 1;
	public static final byte INFO_OBJ_Y = INFO_OBJ_X + 1;
	public static final byte INFO_OBJ_ACITVE_X0 = INFO_OBJ_Y + 1;
	public static final byte INFO_OBJ_ACTIVE_Y0 = INFO_OBJ_ACITVE_X0 + 1;
	public static final byte INFO_OBJ_ACTIVE_X1 = INFO_OBJ_ACTIVE_Y0 + 1;
	public static final byte INFO_OBJ_ACTIVE_Y1 = INFO_OBJ_ACTIVE_X1 + 1;
	public static final byte INFO_OBJ_DATA_ID = INFO_OBJ_ACTIVE_Y1 + 1;
	public static final byte INFO_OBJ_DIR = INFO_OBJ_DATA_ID + 1;
	public static final byte INFO_OBJ_BASE_LENGTH = INFO_OBJ_DIR + 1;
	public static final byte INFO_OBJ_LENGTH = INFO_OBJ_BASE_LENGTH;

	// 属性表示集合(目前都是int)
	public static final byte PRO_OBJ_LEVEL = 0; // 等级
	/**
	 * Indices follow on from LEVEL 0 up to MONEY 11, but FACE_ID is fixed at 22, so SPEED is 23,
	 * BOASHI 24 and PRO_OBJ_LENGTH 25. updateAnimation reads slot 23, so a property array needs at
	 * least 24 entries for that path.
	 */
	public static final byte PRO_OBJ_TYPE = PRO_OBJ_LEVEL + 1; // 种类
	public static final byte PRO_OBJ_MOVE_SPEED = PRO_OBJ_TYPE + 1;// 移动速度
	public static final byte PRO_OBJ_NAME_ID = PRO_OBJ_MOVE_SPEED + 1;
	public static final byte PRO_OBJ_HP = PRO_OBJ_NAME_ID + 1;
	public static final byte PRO_OBJ_MAXHP = PRO_OBJ_HP + 1;
	public static final byte PRO_OBJ_MP = PRO_OBJ_MAXHP + 1;
	public static final byte PRO_OBJ_MAXMP = PRO_OBJ_MP + 1;
	public static final byte PRO_OBJ_PHYSICS_ATTACK = PRO_OBJ_MAXMP + 1; // 物理攻击
	public static final byte PRO_OBJ_PHYSICS_DEFENCE = PRO_OBJ_PHYSICS_ATTACK + 1;// 物理防御
	public static final byte PRO_OBJ_EXP = PRO_OBJ_PHYSICS_DEFENCE + 1; // 经验
	public static final byte PRO_OBJ_MONEY = PRO_OBJ_EXP + 1; // 金钱
	public static final byte PRO_OBJ_FACE_ID = 22; // 脸部数据
	public static final byte PRO_OBJ_SPEED = PRO_OBJ_FACE_ID + 1; // v
	public static final byte PRO_OBJ_BOASHI = PRO_OBJ_SPEED + 1; // bs
	public static final byte PRO_OBJ_LENGTH = PRO_OBJ_BOASHI + 1;

	// 指定动画图片相关参数
	public static final int NUM_SMALL_IMAGE_WIDTH = 12;// 数字图片的宽度
	/**
	 * These glyph sizes let showHintInfo centre a number: the text width is characters times glyph
	 * width, and half of it is subtracted from x.
	 */
	public static final int NUM_SMALL_IMAGE_HEIGHT = 11;// 数字图片的高度

	public static final int NUM_HERO_IMAGE_WIDTH = 12;// 数字图片的宽度
	public static final int NUM_HERO_IMAGE_HEIGHT = 11;// 数字图片的高度

	public static final int NUM_BIG_IMAGE_WIDTH = 15;// 大数字图片的宽度
	public static final int NUM_BIG_IMAGE_HEIGHT = 15;// 大数字图片的高度

	public static final int NUM_BIG2_IMAGE_WIDTH = 25;// 大数字图片的宽度
	public static final int NUM_BIG2_IMAGE_HEIGHT = 25;// 大数字图片的高度

	// 附加攻击类型定义
	public static final byte AA_ICE = 0;
	/**
	 * The AA_* codes index the parallel arrays aaActionOpen, aaOpen, aaTimer, aaEffectValue and
	 * ASCAACtrl, and AA_NUM (6) is the length of each.
	 */
	public static final byte AA_POISON = AA_ICE + 1;
	public static final byte AA_FAINT = AA_POISON + 1;
	public static final byte AA_MOVE = AA_FAINT + 1;
	public static final byte AA_ATT = AA_MOVE + 1;
	public static final byte AA_DEF = AA_ATT + 1;
	public static final byte AA_NUM = AA_DEF + 1;
	// 动作号定义
	public static final byte ST_OBJ_STOP = 0; // 静立
	/**
	 * ST_OBJ_* values are stored in baseInfo[INFO_OBJ_STATE] and chosen among by the switch in
	 * action(). ST_OBJ_WAIT is 12, which is above ST_OBJ_LENGHT (11).
	 */
	public static final byte ST_OBJ_WAIT = 12; // 待命
	public static final byte ST_OBJ_SHANBI = 1;
	public static final byte ST_OBJ_HURT = 2;
	public static final byte ST_OBJ_DEFENCE = 3;
	public static final byte ST_OBJ_XUAN = 4;
	public static final byte ST_OBJ_ATTACK = 5;
	public static final byte ST_OBJ_DIE = 6;
	public static final byte ST_OBJ_JIANG = 7;
	public static final byte ST_OBJ_MOVE = 8;
	public static final byte ST_OBJ_AUTOMOVE = 9; // 自动移动
	public static final byte ST_OBJ_DIALOG = 10;

	public static final byte ST_OBJ_LENGHT = 11;
	// 方向
	public static final byte DIR_LEFT = 0;
	/**
	 * These direction codes are the values that setDirection, DIRECTION_ANGLE, getLeftDirection,
	 * getRightDirection and getCounterDirection work with. Face 0 and 1 coincide with DIR_LEFT and
	 * DIR_RIGHT, which moveAttackDistance relies on.
	 */
	public static final byte DIR_RIGHT = 1;
	public static final byte DIR_UP = 2;
	public static final byte DIR_DOWN = 3;
	// 层
	public static final short LAYER_BACK_GROUND = 0;
	/**
	 * Values for baseInfo[INFO_OBJ_LAYER]. moveAStepTowards skips the map collision test only for
	 * LAYER_SKY.
	 */
	public static final short LAYER_MIDDLE = 50;
	public static final short LAYER_SKY = 100;

	//
	public boolean hasWord;// 是否有对话需要显示
	/**
	 * scanScript goes on to its script check only while this is false.
	 */
	public boolean isInScriptRunning;
	//
	public int cutInState;
	/**
	 * setState stores the new state in cutInState and the previous state in cutOutState, and
	 * clearCutInOutState sets both back to -1.
	 */
	public int cutOutState;
	//
	public static final short DIRECTION_ANGLE[] = { 128, 0, 192, 64 };
	//
	public static final int SHOW_DEC_HP_TIME = 10;

	/**
	 * Holds the baseInfo indices for flag, state, layer, action, x, y and direction.
	 */
	public static final byte[] SAVED_INFO_DEFAULT = { INFO_OBJ_FLAG,
			INFO_OBJ_STATE, INFO_OBJ_LAYER, INFO_OBJ_ACTION_ID, INFO_OBJ_X,
			INFO_OBJ_Y, INFO_OBJ_DIR };

	/**
	 * setState resets this to 0 on every state change.
	 */
	public int logicRunTime = 0;
	public short waitCounter = 0;// 待命在站立的时候的时间延长值。
	public short defenceCounter = 0;// 防御时候的计时器。
	public short cold_time = 0;// 技能冷却时间计数器
	/**
	 * Animation sequence controller: asc[0] is the sequence (frame) index and asc[1] the delay
	 * tick within it. Both at 0 is what isActionOver reports as finished, and it is also the state
	 * setAnimationAction leaves.
	 */
	public short[] asc = new short[2];
	/**
	 * hurtBy sets this to 3 when damage lands, and action() lowers it by one per call until it
	 * reaches 0.
	 */
	public byte hurt_timer = 0;
	public boolean havePlayWinScript = false;// 是否播放胜利脚本
	public byte PlayerWinDelay = 0; // 是否延迟播放脚本
	public byte change_dir_timer = 0; // 改变方向计时器
	/**
	 * getActivateBox returns this one shared buffer each time, so a caller that keeps the box
	 * across calls must copy it.
	 */
	public short[] tempBox = new short[4];// 一个临时的区域
	/**
	 * Queue of floating numbers, each element a String[2] of {text, age}. addSubHPShow appends an
	 * entry at age 0, and showHintInfo ages entries and removes them from the front.
	 */
	Vector vSubHP = new Vector();
	// 攻击
	public XObject myAim = null;
	public short[] baseInfo;
	public boolean isActive;
	// 属性
	public int[] property;
	//
	protected boolean isHurt;// 是否已经被打中过
	/**
	 * init records the spawn position here from baseInfo.
	 */
	protected short pointerFirstBornX;// 设置创建的时候x位置
	protected short pointerFirstBornY;// 设置创建的时候y位置
	//
	public byte attackID = 0;
	public byte hurtID;
	public short hurtMoveDirection;
	/**
	 * An angle on the 0 to 255 scale of Tools.arcTan; setHurtMoveInfo writes it and
	 * moveAStepTowardsAnyDirect reads it.
	 */
	private int hurtAngle;
	//
	public short dstX;
	/**
	 * Scratch destination shared by all the move methods: each one copies the current position in,
	 * tryMoveAStep offsets it, and it is either accepted or reset.
	 */
	public short dstY;

	/**
	 * The keyframe cursor persists between UpdateTrailer calls, so the search resumes from where
	 * it stopped last time instead of from the start of the track.
	 */
	int m_currentKeyFrameIndex = 0; // 关键帧索引。
	/**
	 * A keyframe carrying FLAG_KICKOFF_TRAILER sets this to -1.
	 */
	int m_timelineIndex; // 那条轨迹是被执行的。

	// ///////////////
	// Runtime数据
	// ///////////////
	private short cur_face;
	private short[] face_asc = new short[2];
	private boolean bShowRuntimeFace = false;
	// ///////////////
	// 附加攻击
	// ///////////////
	public boolean[] aaActionOpen = new boolean[AA_NUM];
	/**
	 * aaOpen means the effect is active and its timer runs; aaActionOpen means its overlay
	 * animation is still playing. showAAEffect clears only aaActionOpen when the overlay ends.
	 */
	public boolean[] aaOpen = new boolean[AA_NUM];
	static final public byte[] AA_ACTION_ID = new byte[] {};
	/**
	 * Remaining ticks for each effect; doAdditionAttack lowers it once per action() call.
	 */
	public int[] aaTimer = new int[AA_NUM];
	/**
	 * The amount an effect applied, kept so clearAdditionAttack can undo it; for AA_ICE it holds
	 * the move speed from before the slow.
	 */
	public short[] aaEffectValue = new short[AA_NUM];
	public short ASCAACtrl[][] = new short[AA_NUM][2];

	public short scanStartSubScriptID;

	// 内部变量
	public short[] suitInfo;// 存储当前的服装信息。
	public static int angle = 90;
	/**
	 * Static, so updateAnimation's negative-speed hold counts calls from every object together.
	 */
	public static int delayFrame = 0;
	/**
	 * Static counter that throttles animation 14, action 4 to one advance in every eight calls,
	 * shared by all objects.
	 */
	public static int logicFeiji = 0;
	public static boolean bIntoLianji = false; // 标示是否进入连击
	public byte[][] currentConditions;// 当前条件集合。
	public byte[][] currentConducts;// 当前执行集合。
	public byte[] curScriptConditions;
	public short conditionIndex = 0;
	/**
	 * Number of script-driven auto-moves in progress: setAutoMove increments it and autoMove
	 * decrements it when one finishes.
	 */
	public static byte autoMoveNumInScript = 0;
	public Vector vTaskList = new Vector();
	public short curFace;
	public short prev_state;
	public short autoMoveEndX;
	public short autoMoveEndY;
	public short autoEndMoveDir;
	public int autoMoveDirChangeCounter;

	/**
	 * Writes baseInfo and then property; parseSaveInfo reads them back in the same order.
	 */
	public void getSaveInfo(DataOutputStream dos) throws Exception {
		Tools.saveArrayShort1(baseInfo, dos);
		Tools.saveArrayInt1(property, dos);
	}

	/**
	 * Replaces both arrays wholesale with what was read, so any reference still held to the old
	 * arrays no longer reflects this object.
	 */
	public void parseSaveInfo(DataInputStream dis) throws Exception {
		baseInfo = Tools.readArrayShort1(dis);
		property = Tools.readArrayInt1(dis);
	}

	//
	public void init(short[] baseInfo) {
		// Keeps the caller's array itself, so every later write through setFlag, setXY and the
		// rest lands in that array.
		this.baseInfo = baseInfo;
		// Every object starts in ST_OBJ_STOP, whatever state value the data carried.
		baseInfo[INFO_OBJ_STATE] = ST_OBJ_STOP;

		// The face follows the FL_flipX bit: 1 when it is set, 0 otherwise.
		if (checkFlag(FL_flipX)) {
			setFace((byte) 1);
		} else {
			setFace((byte) 0);
		}
		// 初始化脚本
		CGame.initObjectScript(this);
		// The spawn point is read after CGame.initObjectScript, so it reflects baseInfo as that
		// call leaves it.
		pointerFirstBornX = baseInfo[INFO_OBJ_X];
		pointerFirstBornY = baseInfo[INFO_OBJ_Y];

		// 初始化属性
		initProperty();

		isActive = false;
	}

	/**
	 * The first call fetches the default suit from the object's animation; with no animation (id
	 * -1) suitInfo stays null and the call does nothing. animationIdx goes in the high byte and
	 * itemIdx in the low byte, so animation 3 with item 5 stores (3 << 8) | 5 = 773.
	 */
	public void setSuit(int slotIdx, int animationIdx, int itemIdx) {
		if (suitInfo == null && baseInfo[INFO_OBJ_ANIMATION_ID] != -1) {
			suitInfo = CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]]
					.getDefaultMLGInfo();
		}
		//
		if (suitInfo != null)
			suitInfo[slotIdx] = (short) (((animationIdx << 8) | (itemIdx & 0XFF)));
	}

	/**
	 * Reverses setSuit's packing into {slot, high byte, low byte}. Shifting a short right keeps
	 * its sign, so a stored animation index of 128 or more comes back negative.
	 */
	private short[] getSuit(int slot) {
		short cur_info = suitInfo[slot];
		short[] out = { (short) slot, (short) (cur_info >> 8),
				(short) (cur_info & 0XFF) };
		return out;
	}

	/**
	 * out is {slot, animation, item}, and a negative slot means there is nothing to equip.
	 */
	public void putOnAPiece(short[] out) {
		if (out[0] >= 0) {
			for (int i = 0; i < out.length; i++)
				setSuit(out[0], out[1], out[2]);// 只装备一个
		}
	}

	/**
	 * Each row is {slot, animation, item}, and the rows are applied in order, so a later row for
	 * the same slot wins.
	 */
	public void putOnASuit(short[][] suit) {
		for (int i = 0; i < suit.length; i++)
			setSuit(suit[i][0], suit[i][1], suit[i][2]);
	}

	public void initScriptInfo() {
		hasWord = false;// 创建对象的时候，我已经无话可说。
		vTaskList.removeAllElements();

	}

	public void upLevel(short addLevel, boolean bOnlyUpdateLevel) {
	}

	// ///////////////////////////////////////////////////////////////////////////
	// baseInfo
	// ///////////////////////////////////////////////////////////////////////////
	public final void setFlag(int value) {
		// ORs the bits in, so several flags can be set at once; FL_VISIBLE | FL_DO_LOGIC is 24.
		baseInfo[INFO_OBJ_FLAG] |= value;
	}

	public final void clearFlag(int value) {
		// ANDs with the complement, so only the given bits are cleared and the others are
		// untouched.
		baseInfo[INFO_OBJ_FLAG] &= (~value);

	}

	public final boolean checkFlag(int value) {
		// True when any of the given bits is set, not only when all of them are.
		return (baseInfo[INFO_OBJ_FLAG] & value) != 0;
	}

	public final boolean checkClassFlag(int value) {
		// Class flags come from CGame.classFlags indexed by the class slot, so every object of one
		// class shares them, unlike the per-object flag slot.
		return checkClassFlag(CGame.classFlags[baseInfo[INFO_OBJ_CLASS_IDX]],
				value);
	}

	public static final boolean checkClassFlag(int pClassFlag, int value) {
		return (pClassFlag & value) != 0;
	}

	//
	public short[] getActivateBox() {
		// Copies the active box corners (x0, y0, x1, y1) out of baseInfo into the shared tempBox.
		tempBox[0] = baseInfo[INFO_OBJ_ACITVE_X0];
		tempBox[1] = baseInfo[INFO_OBJ_ACTIVE_Y0];
		tempBox[2] = baseInfo[INFO_OBJ_ACTIVE_X1];
		tempBox[3] = baseInfo[INFO_OBJ_ACTIVE_Y1];
		return tempBox;
	}

	public final void translateActivateBox(int deltaX, int deltaY) {
		// Shifts both corners by the same amount, so the box moves without changing size.
		baseInfo[INFO_OBJ_ACITVE_X0] += deltaX;
		baseInfo[INFO_OBJ_ACTIVE_Y0] += deltaY;

		baseInfo[INFO_OBJ_ACTIVE_X1] += deltaX;
		baseInfo[INFO_OBJ_ACTIVE_Y1] += deltaY;

	}

	///////////////////////////////////////
	// 脚本相关
	///////////////////////////////////////
	public boolean scanScript() {
		// action() runs the state handlers only when this returns false, and while CGame.gameState
		// is 12 it always returns false.
		boolean result = false;
		if (CGame.gameState == 12)
			return result;
		//
		if (baseInfo[INFO_OBJ_SCRIPT_ID] > -1 && !isInScriptRunning) {
			clearCutInOutState();
			if (isInScriptRunning) {
				result = isInScriptRunning;
			}
		}

		return result;
	}

	public void clearCutInOutState() {
		// -1 means no state transition is recorded.
		cutInState = -1;
		cutOutState = -1;
	}

	public void setLayer(short layer) {
		baseInfo[INFO_OBJ_LAYER] = layer;
	}

	//
	public boolean action() {
		// Returns true for every handled state except ST_OBJ_XUAN; an unknown state value returns
		// false. When scanScript returns true, the state handlers are skipped and true is
		// returned.
		boolean result = true;
		// 附加攻击模块
		doAdditionAttack();
		// 将所有的action对于状态的机能进行计时器运算
		if (this.change_dir_timer > 0)
			this.change_dir_timer--;
		if (this.hurt_timer > 0)
			this.hurt_timer--;
		if (this.cold_time > 0)
			this.cold_time--;
		//
		if (!scanScript()) {
			// A shake is started on a frame whose reserve bit 2 is set, and only for objects that
			// carry FL_CREATE.
			if (checkFlag(FL_CREATE) && isShakeScreen()) {
				CGame.setEffectShakeScreen(4, 300);
			}
			// Only the hero drives the screen grey-out and the attack pause.
			if (this instanceof XHero) {
				if (isScreenBlack()) {// 画面 灰度化
					if (!CGame.onlyDrawSomeBody) {
						// The draw list is the current hero followed by every slot of
						// CGame.objList, so it is one entry longer than objList.
						XObject[] objDraw = new XObject[CGame.objList.length + 1];
						objDraw[0] = CGame.curHero;
						for (int i = 1; i < objDraw.length; i++) {
							objDraw[i] = CGame.objList[i - 1];
						}
						CGame.setEffectOnlyDrawSomebodyOn(objDraw, 1);
					} else {
						// If the effect is already on, the next grey-out frame turns it off, so
						// these frames toggle it.
						CGame.setEffectOnlyDrawSomebodyOff();
					}
				}
				//
				if (isDelay()) {
					// Each delay frame flips CGame.attackPause, so one such frame pauses and the
					// next resumes.
					CGame.attackPause = !CGame.attackPause;
				}
			}
			//

			switch (baseInfo[INFO_OBJ_STATE]) {
			case ST_OBJ_STOP:
				doStop();
				break;
			case ST_OBJ_SHANBI:
				doShanbi();
				break;
			case ST_OBJ_HURT:
				doHurt();
				break;
			case ST_OBJ_DEFENCE:
				doDefence();
				break;
			case ST_OBJ_XUAN:
				doXuanyun();
				result = false;
				break;
			case ST_OBJ_ATTACK:
				doAttack();
				break;
			case ST_OBJ_DIE:
				doDie();
				break;
			case ST_OBJ_WAIT:
				doWait();
				break;
			case ST_OBJ_JIANG:
				doJiang();
				break;
			case ST_OBJ_MOVE:
				doMove();
				break;
			case ST_OBJ_AUTOMOVE:
				doAutoMove();
				break;
			case ST_OBJ_DIALOG:
				doDialog();
				break;
			default:
				result = false;
				break;
			}
		} else
			result = true;
		return result;
	}

	// ///////////////////////////////////////////////////////////////////////////
	// 计算动作,每个函数具体实现。
	// ///////////////////////////////////////////////////////////////////////////
	public void doStop() {//
	}

	public void doWait() {//
	}

	public void doJiang() {//
	};

	public void doShanbi() {
	}

	public void doDialog() {
	}

	public void doMove() {
	};

	public void doAutoMove() {
		autoMove();
	}

	public void doAttack() {
	}

	public void doHurt() {
	}

	public void doDefence() {
	}

	public void doXuanyun() {
	}

	// 非玩家结束时候的事物处理
	public void doDie() {
		// 如果死亡脚本播放结束后
		if (isActionOver() && PlayerWinDelay > 0) {
			// Runs once the action sequence is back at (0, 0) and setState has set a positive win
			// delay. It resets CGame.FPS_SLOWLY_RATE and freezes the animation on its last frame
			// so the death action does not loop.
			CGame.FPS_SLOWLY_RATE = 0L;
			setASC2End(true);
		}
	}

	// //////////////////////////////////////////////////////////////////////////
	// 帧次展示
	// //////////////////////////////////////////////////////////////////////////
	// 轨迹
	void UpdateTrailer() {
		// Plays this object along one track of the current trailer. Each keyframe is FRAME_LENGTH
		// (9) bytes: a two-byte frame number at offset 0, the action id at 2, a text id at 3, x at
		// 4 to 5, y at 6 to 7 and a flag byte at 8. CGame.m_currentTrailerFrameX3 runs at three
		// times the frame count, and keyframe effects apply only when it is a multiple of 3.
		byte[] timeliestData = CGame.m_trailers[CGame.m_currentTrailerIndex][m_timelineIndex];
		// For example, a 36-byte track holds 36 / 9 = 4 keyframes.
		int keyFrameCount = timeliestData.length / FRAME_LENGTH;
		int value;
		int index;
		// Moves m_currentKeyFrameIndex back or forward until the current frame equals a keyframe,
		// lies between two keyframes, or is past the last one.
		while (true) {
			index = m_currentKeyFrameIndex * FRAME_LENGTH;

			// This is the flag byte of the keyframe under the cursor.
			int info = timeliestData[index + FRAME_FLAG_POSITION];
			// 执行一步帧
			if (CGame.m_currentTrailerFrame == CGame.CombineShort(
					timeliestData[index + FRAME_INDEX_POSITION],
					timeliestData[index + FRAME_INDEX_POSITION + 1])) {
				// 真正检测是否关键帧
				if (CGame.m_currentTrailerFrameX3 % 3 == 0) {
					// Hide and deactivate both make the object invisible and stop its logic;
					// otherwise only visibility is restored, and FL_DO_LOGIC is left as it was.
					if ((info & FLAG_HIDE) == FLAG_HIDE
							|| (info & FLAG_DEACTIVATE) == FLAG_DEACTIVATE) {
						clearFlag(FL_VISIBLE);
						clearFlag(FL_DO_LOGIC);
					} else {
						setFlag(FL_VISIBLE);
					}

					// The flip bit picks face 1 with DIR_RIGHT, and its absence picks face 0 with
					// DIR_LEFT.
					if ((info & FLAG_FLIP_X) == FLAG_FLIP_X) {
						setFace((byte) 1);
						setDirection(DIR_RIGHT);
					} else {
						setFace((byte) 0);
						setDirection(DIR_LEFT);
					}
					//
					if ((info & FLAG_KICKOFF_TRAILER) == FLAG_KICKOFF_TRAILER) {
						// Kick-off detaches the object from the track by setting the timeline to
						// -1, and it skips the position and action update.
						m_timelineIndex = -1;
						return;
					}
					// The action id is read unsigned (0 to 255) and applied last, which restarts
					// asc at the beginning of that action.
					value = timeliestData[index + ACTION_ID_POSITION] & 0XFF;
					baseInfo[INFO_OBJ_X] = CGame.CombineShort(
							timeliestData[index + POS_X_POSTIION],
							timeliestData[index + POS_X_POSTIION + 1]);
					baseInfo[INFO_OBJ_Y] = CGame.CombineShort(
							timeliestData[index + POS_Y_POSITION],
							timeliestData[index + POS_Y_POSITION + 1]);
					int aa_aID = timeliestData[index + TEXT_ID_POSITION];
					short ai_id = CGame.classAIIDs[baseInfo[INFO_OBJ_CLASS_IDX]];
					setAnimationAction((short) value);
				}
				// After this break, the interpolation below still runs; on an exact keyframe the
				// elapsed count is 0 to 2 X3 units, so the result stays at or next to the
				// keyframe's own x and y.
				break;
			}
			// ---------------------------------------
			// 轨迹到头，或当前帧处于两个关键帧之间。
			// ---------------------------------------
			if (CGame.m_currentTrailerFrame > CGame.CombineShort(
					timeliestData[timeliestData.length - FRAME_LENGTH
							+ FRAME_INDEX_POSITION],
					timeliestData[timeliestData.length - FRAME_LENGTH
							+ FRAME_INDEX_POSITION + 1])
					|| CGame.m_currentTrailerFrame > CGame.CombineShort(
							timeliestData[index + FRAME_INDEX_POSITION],
							timeliestData[index + FRAME_INDEX_POSITION + 1])
					&& CGame.m_currentTrailerFrame < CGame.CombineShort(
							timeliestData[index + FRAME_LENGTH
									+ FRAME_INDEX_POSITION],
							timeliestData[index + FRAME_LENGTH
									+ FRAME_INDEX_POSITION + 1])) {
				// Because && binds tighter than ||, this reads as: past the last keyframe, or
				// after this keyframe and before the next one. Either way the cursor stays put.
				break;
			}
			// 当前帧在当前关键帧之前，退回上一个关键帧
			if (CGame.m_currentTrailerFrame < CGame.CombineShort(
					timeliestData[index + FRAME_INDEX_POSITION],
					timeliestData[index + FRAME_INDEX_POSITION + 1])) {
				// Going below 0 means the track has not reached its first keyframe yet, so the
				// object is hidden and the cursor is clamped to 0.
				m_currentKeyFrameIndex--;
				if (m_currentKeyFrameIndex < 0) {
					clearFlag(FL_VISIBLE);
					m_currentKeyFrameIndex = 0;
					return;
				}
				continue;
			}
			// 准备切换下一个关键帧。
			if (CGame.m_currentTrailerFrame >= CGame.CombineShort(
					timeliestData[index + FRAME_LENGTH + FRAME_INDEX_POSITION],
					timeliestData[index + FRAME_LENGTH + FRAME_INDEX_POSITION
							+ 1])) {
				// If none of the tests above applies, the current frame is at or past the next
				// keyframe, so the cursor advances and the loop tests again.
				m_currentKeyFrameIndex++;
			}
		}
		// --------------------------------------------------------------------
		// 予めセット
		// --------------------------------------------------------------------

		if (m_currentKeyFrameIndex < keyFrameCount - 1) {
			// Linear interpolation toward the next keyframe in X3 units, giving position = begin +
			// (end - begin) * elapsed / total. With keyframes at frames 10 and 14 and x values 100
			// and 140, total is (14 - 10) * 3 = 12; at X3 = 36, elapsed is 36 - 30 = 6 and x = 40
			// * 6 / 12 + 100 = 120. The last keyframe has no successor, so it is not interpolated.
			int x_begin = CGame.CombineShort(
					timeliestData[index + POS_X_POSTIION],
					timeliestData[index + POS_X_POSTIION + 1]);
			int y_begin = CGame.CombineShort(
					timeliestData[index + POS_Y_POSITION],
					timeliestData[index + POS_Y_POSITION + 1]);

			int i = index + FRAME_LENGTH;
			int x_end = CGame.CombineShort(timeliestData[i + POS_X_POSTIION],
					timeliestData[i + POS_X_POSTIION + 1]);

			int y_end = CGame.CombineShort(timeliestData[i + POS_Y_POSITION],
					timeliestData[i + POS_Y_POSITION + 1]);

			int frame_total = (CGame.CombineShort(
					timeliestData[i + FRAME_INDEX_POSITION],
					timeliestData[i + FRAME_INDEX_POSITION + 1]) - CGame
					.CombineShort(timeliestData[index + FRAME_INDEX_POSITION],
							timeliestData[index + FRAME_INDEX_POSITION + 1]))
					* 3;
			int escape_frame = CGame.m_currentTrailerFrameX3
					- CGame.CombineShort(
							timeliestData[index + FRAME_INDEX_POSITION],
							timeliestData[index + FRAME_INDEX_POSITION + 1])
					* 3;
			// Integer division truncates toward zero before the result is cast back to short.
			baseInfo[INFO_OBJ_X] = (short) (((x_end - x_begin) * escape_frame)
					/ frame_total + x_begin);
			baseInfo[INFO_OBJ_Y] = (short) (((y_end - y_begin) * escape_frame)
					/ frame_total + y_begin);
		}
	}

	// 轨迹关键帧数据布局
	static final int ACTION_ID_POSITION = 2;
	/**
	 * These are byte offsets inside one keyframe record; the frame number and the coordinates are
	 * two-byte values joined by CGame.CombineShort.
	 */
	static final int FRAME_INDEX_POSITION = 0;
	static final int POS_X_POSTIION = 4;
	static final int POS_Y_POSITION = 6;
	static final int FRAME_FLAG_POSITION = 8;
	static final int FRAME_LENGTH = 9;
	// 轨迹关键帧标志
	static final int FLAG_FLIP_X = 1;
	static final int FLAG_HIDE = 2;
	static final int FLAG_DEACTIVATE = 4;
	static final int FLAG_KICKOFF_TRAILER = 8;
	/**
	 * -1 hides the overhead icon; setFaceInfo changes it and showFaceInfo draws it.
	 */
	public int faceIndex = -1;// 头像（状态），头顶

	public void paint(Graphics g, int offsetX, int offsetY) {
		// Non-hero classes, and the hero class on animation 0, draw with suitInfo; the hero class
		// on other animations draws without it. Any exception is printed and swallowed, so one bad
		// frame does not stop the caller's paint loop.
		try {
			int animationID = baseInfo[INFO_OBJ_ANIMATION_ID];
			// A negative animation id means the object has nothing to draw.
			if (animationID < 0)
				return;
			Animation animation = CGame.animations[animationID];
			if (animation == null) {
				return;
			}

			if (!checkClassFlag(XObject.FL_CLASS_IS_HERO)) {
				animation.drawFrame(g, baseInfo[INFO_OBJ_ACTION_ID], asc[0],
						offsetX, offsetY, false, suitInfo);
			} else {
				if (animationID != 0) {
					animation.drawFrame(g, baseInfo[INFO_OBJ_ACTION_ID],
							this.asc[0], offsetX, offsetY, false);
				} else {
					animation.drawFrame(g, baseInfo[INFO_OBJ_ACTION_ID],
							this.asc[0], offsetX, offsetY, false, suitInfo);
				}
			}

			// Objects without FL_DIED also get the overhead icons, drawn 25 pixels above the
			// anchor, and the overlays of their active addition attacks.
			if (!checkFlag(XObject.FL_DIED)) {

				if (baseInfo[INFO_OBJ_STATE] != XObject.ST_OBJ_DIE
						&& (CGame.classFlags[baseInfo[INFO_OBJ_CLASS_IDX]] & XObject.FL_CLASS_IS_BOSS) != XObject.FL_CLASS_IS_BOSS) {
				}
				// 头像
				showFaceInfo(g, offsetX, offsetY - 25);
				showRuntimeFace(g, offsetX, offsetY - 25);
				// 附加攻击
				showAAEffect(g, offsetX, offsetY);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void setFaceInfo(int faceActionID) {
		if (this.faceIndex != faceActionID) {
			this.faceIndex = faceActionID;
		}
	}

	//
	public final void showFaceInfo(Graphics g, int offSetX, int offSetY) {
		// Nothing is drawn while faceIndex is -1.
		if (faceIndex != -1) {
			CGame.drawPublicFrame(g, (byte) 0, faceIndex, offSetX, offSetY,
					false);
		}

	}

	//
	public final void showTaskInfo(Graphics g, int offSetX, int offSetY) {
		// Task ids are stored as strings and are parsed to index CGame.systemTasks. The scan runs
		// from the newest entry to the oldest, drops tasks whose value has reached 100, and keeps
		// the highest remaining value; going backwards keeps the indices valid while removing.
		if (vTaskList.size() > 0) {
			int finished = -1;
			int tempFinishValue;
			for (int i = vTaskList.size() - 1; i >= 0; i--) {
				tempFinishValue = CGame.systemTasks[Integer
						.parseInt((String) vTaskList.elementAt(i))];
				if (tempFinishValue == 100) {
					vTaskList.removeElementAt(i);
				} else if (tempFinishValue > finished) {
					finished = tempFinishValue;
				}
			}
		}

	}

	//
	public void openRuntimeFace(int animationID) {
	}

	public void closeRuntimeFace() {
		// Clears only the display flag, without changing any other runtime face state.
		bShowRuntimeFace = false;
	}

	public void showRuntimeFace(Graphics g, int offsetX, int offsetY) {
	}

	// 默认不显示血点。
	public void show(Graphics g, int x, int y, int topX, int topY) {
	}

	/**
	 * The first character of each entry chooses a style: '-' is plain damage, '*' and '$' are
	 * drawn with the prefix stripped, and anything else is drawn as art text. Each entry rises 4
	 * pixels per tick of age, and the digit styles switch glyph sets once the age passes 4.
	 */
	public final void showHintInfo(Graphics g, int offSetX, int offSetY) {

		int num_sub_hp = 0;
		boolean bErase = false;
		for (int i = 0; i < vSubHP.size(); i++) {
			String[] info = (String[]) vSubHP.elementAt(i);
			num_sub_hp = Integer.parseInt(info[1]);
			if (info[0].startsWith("-")) {
				if (++num_sub_hp > 4) {
					// The multiply binds before the shift, so "-25" is 3 glyphs * 12 = 36, halved
					// to 18 for the left offset. The y value is offSetY - 25 - age * 4 - glyph
					// height; at age 5 that is 25 + 20 + 11 = 56 pixels above the anchor.
					int width = String.valueOf(info[0]).length()
							* NUM_SMALL_IMAGE_WIDTH >> 1;
					Tools.drawImageNumber(g, CGame.imgNumber2,
							String.valueOf(info[0]), new int[] { 0,
									offSetX - width,
									offSetY - 25 - num_sub_hp * 4
											- NUM_SMALL_IMAGE_HEIGHT,
									width << 1, NUM_SMALL_IMAGE_HEIGHT });
				} else {
					int width = String.valueOf(info[0]).length()
							* NUM_BIG_IMAGE_WIDTH >> 1;
					Tools.drawImageNumber(g, CGame.imgNumber,
							String.valueOf(info[0]), new int[] { 0,
									offSetX - width,
									offSetY - 25 - num_sub_hp * 4
											- NUM_BIG_IMAGE_HEIGHT,
									width << 1, NUM_BIG_IMAGE_HEIGHT });
				}
			} else if (info[0].startsWith("*")) {
				String showBashStr = String.valueOf(info[0]).substring(1,
						String.valueOf(info[0]).length());
				if (++num_sub_hp > 4) {
					int width = showBashStr.length() * NUM_BIG2_IMAGE_WIDTH >> 1;
					Tools.drawImageNumber(g, CGame.imgNumber3, showBashStr,
							new int[] { 0, offSetX - width,
									offSetY - 25 - num_sub_hp * 4
											- NUM_BIG2_IMAGE_HEIGHT,
									width << 1, NUM_BIG2_IMAGE_HEIGHT });
				} else {
					int width = showBashStr.length() * NUM_SMALL_IMAGE_WIDTH >> 1;
					Tools.drawImageNumber(g, CGame.imgNumber, showBashStr,
							new int[] { 0, offSetX - width,
									offSetY - 25 - num_sub_hp * 4
											- NUM_HERO_IMAGE_HEIGHT,
									width << 1, NUM_HERO_IMAGE_HEIGHT });
				}
			} else if (info[0].startsWith("$")) {
				String showBashStr = String.valueOf(info[0]).substring(1,
						String.valueOf(info[0]).length());
				if (++num_sub_hp > 4) {
					int width = showBashStr.length() * NUM_HERO_IMAGE_WIDTH >> 1;
					Tools.drawImageNumber(g, CGame.imgNumber4, showBashStr,
							new int[] { 0, offSetX - width,
									offSetY - 25 - num_sub_hp * 4
											- NUM_HERO_IMAGE_HEIGHT,
									width << 1, NUM_HERO_IMAGE_HEIGHT });
				} else {
					int width = showBashStr.length() * NUM_HERO_IMAGE_WIDTH >> 1;
					Tools.drawImageNumber(g, CGame.imgNumber4, showBashStr,
							new int[] { 0, offSetX - width,
									offSetY - 25 - num_sub_hp * 4
											- NUM_HERO_IMAGE_HEIGHT,
									width << 1, NUM_HERO_IMAGE_HEIGHT });
				}

			} else {
				// 绘制艺术字
				if (++num_sub_hp > 0)
					Tools.drawArtFont(g, info[0], offSetX, offSetY
							- 20 - num_sub_hp * 4, 0x21, 0xF0BA09, 0);
			}
			// Entries younger than SHOW_DEC_HP_TIME (10) get their new age stored back. After each
			// entry the loop stops if that entry has risen less than one font height, so a newer
			// number starts aging only once the one before it has cleared it.
			if (num_sub_hp < SHOW_DEC_HP_TIME) {
				info[1] = String.valueOf(num_sub_hp);
				vSubHP.setElementAt(info, i);
			} else
				bErase = true;
			//
			if (num_sub_hp * 4 < g.getFont().getHeight())
				break;
		}

		// Only the head of the queue is removed, one per call, on the rule that entries are
		// appended in order and the head is the oldest.
		if (bErase) {
			vSubHP.removeElementAt(0);
		}
	}

	public void setXuanyun() {

	}

	/**
	 * Invisible targets, targets without a hero, team, enemy, boss or goods class bit, and targets
	 * already in ST_OBJ_DIE take nothing and return false. Only hero-class attackers compute
	 * damage; any other attacker skips the damage block but still triggers afterHurt and returns
	 * true.
	 */
	public boolean hurtBy(XObject attacker) {
		boolean result = false;
		if (!checkFlag(FL_VISIBLE))
			return result;// 不可见的东西不算他受伤

		// 伤害计算的主体
		if (checkClassFlag(XObject.FL_CLASS_IS_HERO)
				|| checkClassFlag(XObject.FL_CLASS_IS_MYTEAM)
				|| checkClassFlag(XObject.FL_CLASS_IS_ENEMY)
				|| checkClassFlag(XObject.FL_CLASS_IS_BOSS)
				|| checkClassFlag(XObject.FL_CLASS_IS_GOODS)) {
			if (baseInfo[INFO_OBJ_STATE] == ST_OBJ_DIE)
				return result;// 此时被打的对象已经死亡

			// 英雄攻击
			int deltaHp = 10;
			int defence = 0;
			boolean isHeroAttack = false;
			boolean isBashOK = false;
			if (attacker.checkClassFlag(XObject.FL_CLASS_IS_HERO)) {
				isHeroAttack = true;
			}
			if (isHeroAttack) {// 英雄攻击
				switch (baseInfo[INFO_OBJ_STATE]) {
				case ST_OBJ_STOP:// 无防御做的打击
				case ST_OBJ_SHANBI:// 无防御做的打击
				case ST_OBJ_XUAN:
				case ST_OBJ_ATTACK:
				case ST_OBJ_MOVE:
				case ST_OBJ_AUTOMOVE:
				case ST_OBJ_DIALOG:
					// Base damage is the attacker's getAttack(), plus the current hero's power for
					// attackID 0, 1 or 2. Any other attackID adds nothing and plays no sound.
					if (attacker instanceof XHero) {
						deltaHp = ((XHero) attacker).getAttack();
					} else
						deltaHp = 0;
					switch (attacker.attackID) {
					case 0:
						deltaHp += CGame.curHero.property[XHero.PRO_HERO_ATTACK0_POWER];
						MusicSound.playSound(MusicSound.SOUND_ATTACK0);
						break;
					case 1:
						deltaHp += CGame.curHero.property[XHero.PRO_HERO_ATTACK1_POWER];
						MusicSound.playSound(MusicSound.SOUND_ATTACK1);
						break;
					case 2:
						deltaHp += CGame.curHero.property[XHero.PRO_HERO_ATTACK2_POWER];
						MusicSound.playSound(MusicSound.SOUND_ATTACK2);
						break;
					}
					// Scaling by CGame.curHero.attackNumber: above 4 the damage triples (x + 2x),
					// exactly 4 doubles it, and exactly 3 adds half. For example, a base of 20 at
					// attackNumber 3 becomes 20 + 10 = 30, and that 30 is also taken from
					// GameUI.skillPower.
					if (CGame.curHero.attackNumber > 4) //
					{
						deltaHp += deltaHp * 2;// 计算加成
						if (CGame.curHero.attackNumber >0) {
							GameUI.skillPower -= deltaHp;
						}
					} else if (CGame.curHero.attackNumber>3) {
						deltaHp += deltaHp;
						if (CGame.curHero.attackNumber > 0) {
							GameUI.skillPower -= deltaHp;
						}
					} else if (CGame.curHero.attackNumber > 2) {
						deltaHp += deltaHp/2;
						if (CGame.curHero.attackNumber > 0) {
							GameUI.skillPower -= deltaHp;
						}
					}
					// A nonzero PRO_HERO_SUIGUQUAN doubles this one hit, marks it as a bash, and
					// is set back to 0, so it applies once.
					if (attacker instanceof XHero&&CGame.curHero.property[XHero.PRO_HERO_SUIGUQUAN]!=0) {
						deltaHp *= 2;// 计算加成
						isBashOK = true;
						CGame.curHero.property[XHero.PRO_HERO_SUIGUQUAN]=0;
					}
					// A target in ST_OBJ_XUAN doubles the damage again, and the doublings stack:
					// 30 becomes 60 and then 120.
					if (baseInfo[INFO_OBJ_STATE]==ST_OBJ_XUAN) {
						deltaHp *= 2;// 计算加成
						isBashOK = true;
					}
					// A nonzero PRO_HERO_HUIFU refills PRO_HERO_PHY to PRO_HERO_MAXPHY and is then
					// cleared.
					if (CGame.curHero.property[XHero.PRO_HERO_HUIFU]!=0) {
						CGame.curHero.property[XHero.PRO_HERO_PHY]=CGame.curHero.property[XHero.PRO_HERO_MAXPHY];
						CGame.curHero.property[XHero.PRO_HERO_HUIFU]=0;
					}
					
					defence = 0;
					break;
				// A defending target takes the same base damage without the combo scaling or hit
				// sounds, and its physical defence is passed to hurt() to subtract. The target's
				// own hurtID of 4 zeroes that defence and plays a different sound.
				case ST_OBJ_DEFENCE:// 如果是防御状态
					if (attacker instanceof XHero) {
						deltaHp = ((XHero) attacker).getAttack();
					} else
						deltaHp = 0;
					switch (attacker.attackID) {
					case 0:
						deltaHp += CGame.curHero.property[XHero.PRO_HERO_ATTACK0_POWER];
						break;
					case 1:
						deltaHp += CGame.curHero.property[XHero.PRO_HERO_ATTACK1_POWER];
						break;
					case 2:
						deltaHp += CGame.curHero.property[XHero.PRO_HERO_ATTACK2_POWER];
						break;
					}
					
					if (attacker instanceof XHero&&CGame.curHero.property[XHero.PRO_HERO_SUIGUQUAN]!=0) {
						deltaHp *= 2;// 计算加成
						isBashOK = true;
						CGame.curHero.property[XHero.PRO_HERO_SUIGUQUAN]=0;
					}
					defence = this.property[PRO_OBJ_PHYSICS_DEFENCE];
					if (hurtID == 4) {
						defence = 0;
						MusicSound.playSound(MusicSound.SOUND_DEFENCEPOFANG);
						break;
					}
					// On a defended hit, row 2 of XHero.SKILL_ID_TRUE3 is reset to -1 before the
					// defence sound plays.
					for (int i = 0; i < 3; i++) {
						XHero.SKILL_ID_TRUE3[2][i] = -1;
					}
					MusicSound.playSound(MusicSound.SOUND_DEFENCE);
					break;
				default:
					break;
				}
				//
				if (CGame.isHurt)
					deltaHp = 0;
				// Animation ids 19, 20 and 21 have HP and max HP reset to 20, 15 and 10 on every
				// hit, before damage is applied; afterHurt handles the same ids separately.
				if (baseInfo[INFO_OBJ_ANIMATION_ID]==19) {
					this.property[XObject.PRO_OBJ_HP] = 20;
					this.property[XObject.PRO_OBJ_MAXHP] = 20;
				}else if (baseInfo[INFO_OBJ_ANIMATION_ID]==20) {
					this.property[XObject.PRO_OBJ_HP] = 15;
					this.property[XObject.PRO_OBJ_MAXHP] = 15;
				}else if (baseInfo[INFO_OBJ_ANIMATION_ID]==21) {
					this.property[XObject.PRO_OBJ_HP] = 10;
					this.property[XObject.PRO_OBJ_MAXHP] = 10;
				}
				// hurt() subtracts the defence, floors at 0, applies the damage and returns what
				// was dealt, and the on-hit effects below run only when that is positive.
				deltaHp = hurt(deltaHp, defence);
				if (deltaHp > 0) {
					// GameUI.wepean picks the on-hit effect. Values 5 and 8 heal the hero by 2%
					// and 5% of the target's max HP with integer division, so a max of 150 gives 3
					// and 7. Values 3, 4 and 8 set the static XEnemy poison to 60 ticks at half
					// the damage, and value 3 also sets XHero's poison to a quarter.
					if (GameUI.wepean==5) {
						CGame.curHero.addHP(property[XObject.PRO_OBJ_MAXHP]*2/100);
					}
					if (GameUI.wepean==8) {
						CGame.curHero.addHP(property[XObject.PRO_OBJ_MAXHP]*5/100);
					}
					if (GameUI.wepean==3) {
						XHero.poisonTime=60;
						XHero.poisonPower=deltaHp/4;
					}
					if (GameUI.wepean==3) {
						XEnemy.poisonTime=60;
						XEnemy.poisonPower=deltaHp/2;
					}
					if (GameUI.wepean==4) {
						XEnemy.poisonTime=60;
						XEnemy.poisonPower=deltaHp/2;
					}
					if (GameUI.wepean==8) {
						XEnemy.poisonTime=60;
						XEnemy.poisonPower=deltaHp/2;
					}
					// A bash is queued as "*" plus the negated damage, so 40 damage gives "*-40",
					// and showHintInfo draws it as "-40" after stripping the star. A plain hit
					// passes the number and lets addSubHPShow build the text.
					if (isBashOK) {
						String strShow = "*" + String.valueOf(-deltaHp);
						addSubHPShow(0, strShow);
					} else {
						addSubHPShow(deltaHp, null);
					}
					// This gives three action() calls of hurt timer.
					this.hurt_timer = 3;
				}
			}
			// Runs even when the damage came out as 0, so a blocked hit still changes state.
			afterHurt(attacker);
			result = true;
		}
		return result;
	}

	// 打完的后处理
	private void afterHurt(XObject attacker) {
		byte mFlag = CGame.classFlags[baseInfo[INFO_OBJ_CLASS_IDX]];
		// addHP sets FL_IN_DIE_STATE once HP reaches 0; such a target drops goods to the hero,
		// clears hurtID and enters ST_OBJ_DIE. Otherwise, animation ids 19 to 21 only set
		// XSimpleObject.isVisible, which makes tryMoveAStep move five times as far, and every
		// other target enters ST_OBJ_HURT.
		if (checkFlag(XObject.FL_IN_DIE_STATE)) {
			CGame.curHero.getGoodsEnemyDroped(this);
			hurtID = 0;
			setState(ST_OBJ_DIE);
			updateTaskInfo(baseInfo[INFO_OBJ_CLASS_IDX]);
		} else {
			if (baseInfo[INFO_OBJ_ANIMATION_ID] == 19) {
				XSimpleObject.isVisible = true;
				
			} else if (baseInfo[INFO_OBJ_ANIMATION_ID] == 20) {
				XSimpleObject.isVisible = true;
			}else if (baseInfo[INFO_OBJ_ANIMATION_ID] == 21) {
				XSimpleObject.isVisible = true;
			} else {
				setState(ST_OBJ_HURT);
			}
		}
	}

	public final void updateTaskInfo(short value) {
	}

	// //////////////////////////////////////////////////////////
	// 附加属性攻击
	// //////////////////////////////////////////////////////////

	// 附加攻击计算
	public final void additionAttack(XObject target) {
	}

	/**
	 * The effect runs for effectTime * 1000 / 60 ticks, so 3 gives 50, and it takes hold at once.
	 * MOVE, ATT and DEF add value to their stat and remember it; POISON stores the damage per
	 * pulse; FAINT forces ST_OBJ_STOP.
	 */
	protected final void setAdditionAttack(byte type, int effectTime,
			short value) {
		this.aaActionOpen[type] = true;
		this.aaOpen[type] = true;
		this.aaTimer[type] = effectTime * 1000 / 60;
		switch (type) {
		case AA_MOVE:
			aaEffectValue[type] = value;
			property[PRO_OBJ_MOVE_SPEED] += value;
			break;
		case AA_POISON:
			aaEffectValue[type] = value;
			break;
		case AA_ICE:
			// ICE saves the current speed and cuts it by value percent, so speed 6 at 50 becomes
			// 3; a result of 0 or less is set to 2 so the object can still move.
			aaEffectValue[type] = (short) property[PRO_OBJ_MOVE_SPEED];//
			property[PRO_OBJ_MOVE_SPEED] = property[PRO_OBJ_MOVE_SPEED]
					* (100 - value) / 100;
			if (property[PRO_OBJ_MOVE_SPEED] <= 0)
				property[PRO_OBJ_MOVE_SPEED] = 2;
			break;
		case AA_FAINT:
			aaEffectValue[type] = 0;
			setState(ST_OBJ_STOP);
			break;
		case AA_ATT:
			aaEffectValue[type] = value;
			property[PRO_OBJ_PHYSICS_ATTACK] += value;
			break;
		case AA_DEF:
			aaEffectValue[type] = value;
			property[PRO_OBJ_PHYSICS_DEFENCE] += value;
			break;
		}
	}

	/**
	 * Undoes what setAdditionAttack applied: it subtracts the stored bonus, or restores the saved
	 * speed for ICE. aaActionOpen is left alone, so the overlay animation can still finish.
	 */
	public final void clearAdditionAttack(byte type) {
		switch (type) {
		case AA_MOVE:
			property[PRO_OBJ_MOVE_SPEED] -= aaEffectValue[type];
			break;
		case AA_POISON:
			break;
		case AA_ICE:
			property[PRO_OBJ_MOVE_SPEED] = aaEffectValue[type];
			break;
		case AA_FAINT:
			break;
		case AA_ATT:
			property[PRO_OBJ_PHYSICS_ATTACK] -= aaEffectValue[type];
			break;
		case AA_DEF:
			property[PRO_OBJ_PHYSICS_DEFENCE] -= aaEffectValue[type];
			break;
		}

		this.aaOpen[type] = false;
		this.aaTimer[type] = 0;
		this.aaEffectValue[type] = 0;
	}

	// 每次更新
	private final void doAdditionAttack() {
		// Each open effect ticks once per action(), and reaching 0 clears it. Poison pulses
		// whenever the timer is a multiple of 16, so a 50-tick poison deals damage at 48, 32 and
		// 16.
		for (byte i = 0; i < aaOpen.length; i++) {
			if (aaOpen[i]) {
				this.aaTimer[i]--;
				if (aaTimer[i] <= 0) {
					clearAdditionAttack(i);
				}
				//
				if (this.aaTimer[i] % 16 == 0) {
					switch (i) {
					case AA_POISON:
						addHP(-aaEffectValue[i]);
						if (aaEffectValue[i] > 0) {
							addSubHPShow(aaEffectValue[i], null);
						}
						// A pulse that kills drops goods for non-heroes. Heroes and non-heroes
						// alike then enter ST_OBJ_DIE, end the effect, and advance the animation
						// once.
						if (checkFlag(XObject.FL_IN_DIE_STATE)) {
							if (!(this instanceof XHero))
								CGame.curHero.getGoodsEnemyDroped(this);
							// 死亡判定
							setState(ST_OBJ_DIE);
							this.aaTimer[i] = 0;
							clearAdditionAttack(i);
							updateAnimation();
							updateTaskInfo(baseInfo[INFO_OBJ_CLASS_IDX]);
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Overlays come from the animation CGame.equipIconAniID and are drawn from the highest effect
	 * type down, each advancing its own controller in ASCAACtrl. When a controller returns to (0,
	 * 0), that overlay stops while the effect itself stays active.
	 */
	public void showAAEffect(Graphics g, int offset_x, int offset_y) {
		for (byte i = AA_NUM - 1; i >= 0; i--) {
			if (aaOpen[i] && aaActionOpen[i]) {
				Animation ani = CGame.animations[CGame.equipIconAniID];
				ani.updateActionSquenceController(AA_ACTION_ID[i],
						ASCAACtrl[i]);
				if (isActionOver(ASCAACtrl[i])) {
					aaActionOpen[i] = false;
				} else {
					ani.drawFrameWithNoSuit(g, AA_ACTION_ID[i],
							ASCAACtrl[i][0], offset_x, offset_y, false);
				}
			}
		}

	}

	// //////////////////////////////////////////////////////////////////////////
	// 角色移动
	// //////////////////////////////////////////////////////////////////////////
	static final int TEXT_ID_POSITION = 3;

	/**
	 * Besides applying the damage, this refreshes the HP-bar drop steps in GameUI: one seventh of
	 * the gap between the bar value and the current HP, at least 1. A gap of 35 gives 5. The steps
	 * are computed for CGame.curEnemy and CGame.curHero, whoever this object is.
	 */
	public int hurt(int deltaHp, int subHp) {
		deltaHp -= subHp;
		if (deltaHp < 0)
			deltaHp = 0;
		addHP(-deltaHp);
		if (CGame.curEnemy != null) {
			GameUI.dropEnmeyhpFrame = (int) ((GameUI.enmeyHpw - CGame.curEnemy.property[PRO_OBJ_HP]) / 7f);
			if (GameUI.dropEnmeyhpFrame <= 0)
				GameUI.dropEnmeyhpFrame = 1;
		}
		GameUI.dropHerohpFrame = (int) ((GameUI.heroHpw - CGame.curHero.property[PRO_OBJ_HP]) / 7f);
		if (GameUI.dropHerohpFrame <= 0)
			GameUI.dropHerohpFrame = 1;
		return deltaHp;
	}

	/**
	 * A new object has no baseInfo or property until init or parseSaveInfo sets them.
	 */
	public XObject() {

	}

	// 移动一步
	public final boolean moveAStepTowards(int direction) {
		// Tries one step of PRO_OBJ_MOVE_SPEED in the given direction and returns true only if the
		// position actually changed.
		short x = baseInfo[INFO_OBJ_X];
		dstX = x;
		short y = baseInfo[INFO_OBJ_Y];
		dstY = y;

		//
		int oldValue = Map.getLayerData(Map.MAP_LAYER_BUILD, x, y);
		Map.setLayerData(Map.MAP_LAYER_BUILD, x, y, (byte) -1);// 产生“禁锢之地”，在禁锢之地行走的结果是无法动弹分毫。
		// 脱身
		tryMoveAStep(direction);

		// 下面是实战
		int newLayerData = 0;
		boolean canMove = true;// 默认能走。

		// 1. 这个地方是否允许行走
		if (baseInfo[INFO_OBJ_LAYER] != LAYER_SKY) {
			// Sky-layer objects skip this map test and stay movable; every other object needs
			// Map.isCollision to return 0.
			newLayerData = Map.isCollision(dstX, dstY);
			if (newLayerData == 0)
				canMove = true;
			else
				canMove = false;
		}
		// 如果不能移动，那是不是由于建筑物等阻塞性不强的碰撞？
		if (!canMove) {
			newLayerData = Map.isCollision(dstX, dstY);
			// A collision value of 32 triggers a sidestep: moveAutoAdress picks a point one speed
			// step to one side, and that point is used if it is clear.
			if (newLayerData == 32) {
				int[] xy = moveAutoAdress();
				dstX = (short) xy[0];
				dstY = (short) xy[1];
				newLayerData = Map.isCollision(dstX, dstY);
				if (newLayerData == 0) {
					canMove = true;
				}
			}
		}
		// 2. 目标点是否使用。
		for (int i = 0; i < CGame.objList.length; i++) {
			// The step is blocked by any visible object whose class has FL_CLASS_CHECK_COLLISION
			// and whose collision box contains the destination.
			XObject obj = CGame.objList[i];
			if (obj != null && obj.checkClassFlag(FL_CLASS_CHECK_COLLISION)
					&& obj.checkFlag(FL_VISIBLE)) {
				if (Tools.isPointInRect_XYXY(dstX, dstY, obj.getCollisionBox())) {
					canMove = false;
					break;
				}
			}
		}

		//
		if (!canMove) {
			dstX = baseInfo[INFO_OBJ_X];
			dstY = baseInfo[INFO_OBJ_Y];
		} else {
			setXY(dstX, dstY);
		}
		// A step that computes no change, for example at speed 0, also returns false.
		if (x == dstX && dstY == y)
			canMove = false;
		// The saved cell value is written back at the final position, which is the starting cell
		// whenever the step was refused.
		Map.setLayerData(Map.MAP_LAYER_BUILD, dstX, dstY, (byte) oldValue);
		return canMove;
	}

	// 跳一步
	public final boolean jumpAStepTowards(int direction, int speed, int dst_x,
			int dst_y) {
		// Works like moveAStepTowards with a temporary speed and no map test. The step is refused
		// when the object starts inside the cell that holds (dst_x, dst_y) and the step would
		// leave that cell. The speed is restored before returning, and the result is true even
		// when the position did not change.
		int old_value = property[PRO_OBJ_MOVE_SPEED];
		property[PRO_OBJ_MOVE_SPEED] = (short) speed;

		short cur_x = baseInfo[INFO_OBJ_X];
		dstX = cur_x;
		short cur_y = baseInfo[INFO_OBJ_Y];
		dstY = cur_y;

		//
		int oldValue = Map.getLayerData(Map.MAP_LAYER_BUILD, cur_x, cur_y);
		Map.setLayerData(Map.MAP_LAYER_BUILD, cur_x, cur_y, (byte) -1);// 产生“禁锢之地”，在禁锢之地行走的结果是无法动弹分毫。
		// 脱身
		tryMoveAStep(direction);

		boolean canMove = true;// 默认能走。

		// Rounds the target down to its cell origin; with a cell width of 16, dst_x 37 gives 32.
		int dst_x_0 = dst_x / Map.getCellWidth();
		dst_x_0 = dst_x_0 * Map.getCellWidth();
		int dst_y_0 = dst_y / Map.getCellHeight();
		dst_y_0 = dst_y_0 * Map.getCellHeight();

		if (Tools.isPointInRect(cur_x, cur_y, dst_x_0, dst_y_0, Map.getCellWidth()
				+ dst_x_0, Map.getCellHeight() + dst_y_0)
				&& // 只能在这个格子内跳跃
				!Tools.isPointInRect(dstX, dstY, dst_x_0, dst_y_0, dst_x_0
						+ Map.getCellWidth(), dst_y_0 + Map.getCellHeight()))// 并且不在这个格子中。
		{
			canMove = false;
		}

		// 2. 目标点是否使用。
		for (int i = 0; i < CGame.objList.length; i++) {
			XObject obj = CGame.objList[i];
			if (obj != null && obj.checkClassFlag(FL_CLASS_CHECK_COLLISION)
					&& obj.checkFlag(FL_VISIBLE)) {
				if (Tools.isPointInRect_XYXY(dstX, dstY, obj.getCollisionBox())) {
					canMove = false;
					break;
				}
			}
		}

		//
		if (!canMove) {
			dstX = baseInfo[INFO_OBJ_X];
			dstY = baseInfo[INFO_OBJ_Y];
		} else {
			setXY(dstX, dstY);
		}

		Map.setLayerData(Map.MAP_LAYER_BUILD, dstX, dstY, (byte) oldValue);

		// 恢复原值
		property[PRO_OBJ_MOVE_SPEED] = old_value;

		return canMove;
	}

	/**
	 * From the blocked destination, probes one pixel at a time along the axis across the facing,
	 * toward the left and then the right, until a value of 0 or one with bit 0x40 turns up,
	 * counting the steps each way.
	 */
	private int[] moveAutoAdress() {
		int[] xy = new int[2];
		int tempX = dstX;
		int tempY = dstY;
		xy[0] = getX();
		xy[1] = getY();
		int leftdir = getLeftDirection();
		int rightdir = getRightDirection();
		int pointLeft = 0;
		int pointRight = 0;
		boolean isCollision = false;
		if (leftdir == XObject.DIR_DOWN || leftdir == XObject.DIR_UP) {
			int coll = 0;
			do {

				if (leftdir == XObject.DIR_UP) {
					pointLeft--;
				} else {
					pointLeft++;
				}
				isCollision = false;
				coll = Map.isCollision(tempX, tempY + pointLeft);

				if ((coll & 0x40) != 0 || coll == 0)
					isCollision = true;

			} while (!isCollision);
			isCollision = false;
			do {
				if (leftdir == XObject.DIR_UP) {
					pointRight++;
				} else {
					pointRight--;
				}
				coll = Map.isCollision(tempX, tempY + pointRight);

				if ((coll & 0x40) != 0 || coll == 0)
					isCollision = true;

			} while (!isCollision);

		} else if (leftdir == XObject.DIR_LEFT || leftdir == XObject.DIR_RIGHT) {
			int coll = 0;
			do {

				if (leftdir == XObject.DIR_RIGHT) {
					pointLeft++;
				} else {
					pointLeft--;
				}
				coll = Map.isCollision(tempX + pointLeft, tempY);
				if ((coll & 0x40) != 0 || coll == 0)
					isCollision = true;
			} while (!isCollision);
			isCollision = false;
			do {

				if (leftdir == XObject.DIR_RIGHT) {
					pointRight--;
				} else {
					pointRight++;
				}
				coll = Map.isCollision(tempX + pointRight, tempY);

				if ((coll & 0x40) != 0 || coll == 0)
					isCollision = true;

			} while (!isCollision);
		}
		pointLeft = Math.abs(pointLeft);
		pointRight = Math.abs(pointRight);

		// Steps one speed unit toward the side with the shorter run, going right-hand when the
		// right run is shorter or equal. The step starts from the current position, not from the
		// probed point.
		if (pointLeft >= pointRight) {
			if (rightdir == XObject.DIR_LEFT) {
				xy[0] -= property[PRO_OBJ_MOVE_SPEED];

			} else if (rightdir == XObject.DIR_RIGHT) {
				xy[0] += property[PRO_OBJ_MOVE_SPEED];
			} else if (rightdir == XObject.DIR_DOWN) {
				xy[1] += property[PRO_OBJ_MOVE_SPEED];

			} else if (rightdir == XObject.DIR_UP) {
				xy[1] -= property[PRO_OBJ_MOVE_SPEED];
			}
		} else {
			if (leftdir == XObject.DIR_LEFT) {
				xy[0] -= property[PRO_OBJ_MOVE_SPEED];

			} else if (leftdir == XObject.DIR_RIGHT) {
				xy[0] += property[PRO_OBJ_MOVE_SPEED];
			} else if (leftdir == XObject.DIR_DOWN) {
				xy[1] += property[PRO_OBJ_MOVE_SPEED];

			} else if (leftdir == XObject.DIR_UP) {
				xy[1] -= property[PRO_OBJ_MOVE_SPEED];
			}
		}
		//
		if (xy[0] <= 0) {
			xy[0] = 1;
		} else if (xy[0] >= Map.getCurrent().getMapWidth()) {
			xy[0] = Map.getCurrent().getMapWidth() - 1;
		}
		if (xy[1] <= 0) {
			xy[1] = 1;
		} else if (xy[1] >= Map.getCurrent().getMapHeight()) {
			xy[1] = Map.getCurrent().getMapHeight() - 1;
		}
		return xy;

	}

	/**
	 * Left and right move diagonally, using sin(1 rad) of about 0.84 of the speed in x and half of
	 * cos(1 rad), about 0.27, in y. Each result is truncated back to short, so at speed 4 from
	 * (100, 100) moving left below x 240 the point becomes (96, 101).
	 */
	private final void tryMoveAStep(int direction) {
		int tempRand = 1;
		int sp = property[PRO_OBJ_MOVE_SPEED];
		switch (direction) {
		case DIR_LEFT:
			if (XSimpleObject.isVisible) {
				this.dstX -= sp * 5 * Math.abs(Math.sin(tempRand));
				// The vertical sign depends on which side of x 240 the object is: left moves go
				// down below it and up at or above it, and right moves do the opposite.
				// XSimpleObject.isVisible makes both offsets five times larger.
				if (this.baseInfo[INFO_OBJ_X] < 240) {
					this.dstY += sp * 5 * Math.abs(Math.cos(tempRand)) / 2;
				} else
					this.dstY -= sp * 5 * Math.abs(Math.cos(tempRand)) / 2;
			} else {
				this.dstX -= sp * Math.abs(Math.sin(tempRand));
				if (this.baseInfo[INFO_OBJ_X] < 240) {
					this.dstY += sp * Math.abs(Math.cos(tempRand)) / 2;
				} else
					this.dstY -= sp * Math.abs(Math.cos(tempRand)) / 2;
			}
			break;
		case DIR_RIGHT:
			if (XSimpleObject.isVisible) {
				this.dstX += sp * 5 * Math.abs(Math.sin(tempRand));
				if (this.baseInfo[INFO_OBJ_X] < 240) {
					this.dstY -= sp * 5 * Math.abs(Math.cos(tempRand)) / 2;
				} else
					this.dstY += sp * 5 * Math.abs(Math.cos(tempRand)) / 2;
			} else {
				this.dstX += sp * Math.abs(Math.sin(tempRand));
				//
				if (this.baseInfo[INFO_OBJ_X] < 240)
					this.dstY -= sp * Math.abs(Math.cos(tempRand)) / 2;
				else
					this.dstY += sp * Math.abs(Math.cos(tempRand)) / 2;
			}
			break;
		case DIR_UP:
			// Up and down move by the full speed, but only when the step keeps y inside the map.
			if (dstY > sp) {
				dstY -= sp;
			}
			break;
		case DIR_DOWN:
			if (dstY < Map.getMapHeight() - sp) {
				dstY += sp;//
			}
			break;
		}
	}


	/**
	 * Returns 0 when the (x0, y0, x1, y1) boxes do not overlap; otherwise it returns the inclusive
	 * overlap depth from the given side. With box0 x 10..20 and box1 x 5..12, DIR_LEFT gives 12 -
	 * 10 + 1 = 3.
	 */
	private static final short countRectCollision(short[] box0, short[] box1,
			int nearSide) {
		short dis = 0;
		if (!Tools.isRectIntersect(box0, box1))
			return dis;
		switch (nearSide) {
		case DIR_LEFT:// 左侧相交（主要是判断左边相交的）
			dis = (short) (box1[2] - box0[0] + 1);
			break;
		case DIR_RIGHT:// 右侧相交（主要是判断右边相交的）
			dis = (short) (box0[2] - box1[0] + 1);
			break;
		case DIR_UP:
			dis = (short) (box1[3] - box0[1] + 1);
			break;
		case DIR_DOWN:
			dis = (short) (box0[3] - box1[1] + 1);
			break;
		}
		return dis;
	}

	// //////////////////////////
	// 生命与攻击
	// //////////////////////////
	public final void addSubHPShow(int deltaHp, String showStr) {
		// With no text, the negated delta is shown, so damage 25 reads "-25" and a delta of -25
		// reads "25". Each entry starts at age 0.
		if (showStr == null)
			showStr = String.valueOf(-deltaHp);
		int timeShow = 0;
		if (vSubHP.size() > 0) {
			String[] oldVector = (String[]) vSubHP.elementAt(vSubHP.size() - 1);
			int oldTime = Integer.parseInt(oldVector[1]);

		}
		vSubHP.addElement(new String[] { showStr, String.valueOf(timeShow) });
	}

	// 受伤、加血
	public final void addHP(int detalHP) {
		// A positive value heals and a negative one damages. Reaching 0 or below sets
		// FL_IN_DIE_STATE and, whichever object this is, resets the hero's attack interval and
		// skills; adjustHPMP then clamps HP into 0 to max.
		property[PRO_OBJ_HP] += detalHP;
		if (property[PRO_OBJ_HP] <= 0) {
			this.setFlag(XObject.FL_IN_DIE_STATE);
			CGame.curHero.attackIntervel = 0;
			CGame.curHero.clearSkill();
		}
		if (this instanceof XEnemy) {
		}
		this.adjustHPMP();
		
	}

	public final void addMP(int value) {
		property[PRO_OBJ_MP] += value;
		this.adjustHPMP();
	}

	/** 根据属性，调整血与MP的关系。 */
	public final void adjustHPMP() {
		if (property[PRO_OBJ_HP] < 0) {
			property[PRO_OBJ_HP] = 0;
		} else if (property[PRO_OBJ_HP] > property[PRO_OBJ_MAXHP])
			property[PRO_OBJ_HP] = property[PRO_OBJ_MAXHP];
		if (property[PRO_OBJ_MP] < 0)
			property[PRO_OBJ_MP] = 0;
		else if (property[PRO_OBJ_MP] > property[PRO_OBJ_MAXMP])
			property[PRO_OBJ_MP] = property[PRO_OBJ_MAXMP];
	}

	// //////////////////////////////////////////////
	// 动作状态、动画状态
	// //////////////////////////////////////////////
	/** 设置动作。 */
	public void setState(short state) {
		// A hero changing state ends the greyed screen, so the effect never outlives the action
		// that started it.
		if (CGame.onlyDrawSomeBody && this instanceof XHero) {
			CGame.setEffectOnlyDrawSomebodyOff();
		}

		prev_state = baseInfo[INFO_OBJ_STATE];
		baseInfo[INFO_OBJ_STATE] = state;
		logicRunTime = 0;
		isHurt = true;
		setAction();
		// Dying with havePlayWinScript set starts a 50-tick win delay and the slow frame rate, and
		// doDie undoes both once the death action is over.
		if (state == ST_OBJ_DIE && havePlayWinScript) {
			PlayerWinDelay = 50;
			CGame.FPS_SLOWLY_RATE = 10L;
		}
		//
		cutInState = state;
		cutOutState = prev_state;
	}

	/** 设置动作，这里一般都会关联动画的。 */
	public abstract void setAction();

	/** 设置方向。 */
	public final void setDirection(short direction) {
		// Returns early when baseInfo has no direction slot.
		if (baseInfo.length <= INFO_OBJ_DIR)
			return;
		Animation animaition = CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]];
		// Only animations with at least DIR_DOWN (3) actions take a direction change. Left and
		// right also set the face, while up and down keep it. The action is picked again unless
		// the object is auto-moving.
		if (animaition != null && animaition.actionCount >= DIR_DOWN) {
			if (baseInfo[INFO_OBJ_DIR] != direction) {
				baseInfo[INFO_OBJ_DIR] = direction;
				//
				switch (direction) {
				case DIR_LEFT:
					setFace((byte) 0);
					break;
				case DIR_RIGHT:
					setFace((byte) 1);
					break;
				}
				if (baseInfo[INFO_OBJ_STATE] != XObject.ST_OBJ_AUTOMOVE)// 自动移动状态不再自动更改动作
				{
					setAction();
				}

			}
		}
	}

	public void setFace(byte newFace) {
		curFace = newFace;
	}

	public short getFace() {
		return curFace;
	}

	//
	public final void setAnimationAction(short action_id) {
		// Clears any freeze and restarts at sequence 0, delay 0.
		if (checkFlag(FL_FREEZE_SQUENCE)) {
			clearFlag(FL_FREEZE_SQUENCE);
		}
		baseInfo[INFO_OBJ_ACTION_ID] = action_id;
		asc[1] = 0;
		asc[0] = 0;
	}

	// 最后播放一帧，不进行结束处理
	public final void setASC2End(boolean bFreeze) {
		// Points asc at the last sequence and its last delay tick; 5 sequences with 3 delay ticks
		// on the last gives (4, 2). With bFreeze, updateAnimation then holds that frame.
		Animation ani = getAnimation();
		int cur_squ = ani.getSquenceCount(baseInfo[INFO_OBJ_ACTION_ID]);
		setASC((short) (cur_squ - 1), (short) (ani.getDelayCount(
				baseInfo[INFO_OBJ_ACTION_ID], cur_squ - 1) - 1));
		if (bFreeze)
			setFlag(FL_FREEZE_SQUENCE);
	}

	//
	public final void setASC2Start() {
		setASC((short) 0, (short) 0);
	}

	//
	public final void setASC(short squ, short del) {
		this.asc[0] = squ;
		this.asc[1] = del;
	}

	//
	public final Animation getAnimation() {
		// Returns null for a negative id or an empty slot; the while loop always exits after one
		// pass. An exception such as an out-of-range id is printed and also yields null.
		Animation animation = null;
		while (true) {
			try {
				int animationID = baseInfo[INFO_OBJ_ANIMATION_ID];
				if (animationID < 0)
					break;
				animation = CGame.animations[animationID];
				if (animation == null)
					break;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}
		return animation;
	}

	public final boolean isActionOver() {
		// True at (0, 0), which is also the state right after setAnimationAction or setASC2Start.
		return asc[1] == 0 && asc[0] == 0;
	}

	public final boolean isActionOver(short[] asc) {
		return asc[1] == 0 && asc[0] == 0;
	}

	// ////////////////////////////////////////////
	// 空间变换与算法
	// ////////////////////////////////////////////
	public final void setXY(short x, short y) {
		baseInfo[INFO_OBJ_X] = x;
		baseInfo[INFO_OBJ_Y] = y;
	}

	public final short getX() {
		return (baseInfo[INFO_OBJ_X]);
	}

	public final short getY() {
		return (baseInfo[INFO_OBJ_Y]);
	}

	// ///////////////////////////////////////////
	// 关于动画逻辑
	// ///////////////////////////////////////////
	public final void updateAnimation() {
		// Skips advancing in ST_OBJ_JIANG, during CGame.gameState 9, while frozen, or on even
		// ice-timer ticks, so ice halves the animation rate. Because && binds tighter than ||, the
		// not-dying exception applies only to the ice test.
		if (baseInfo[INFO_OBJ_STATE] == XObject.ST_OBJ_JIANG
				|| CGame.gameState == 9
				|| checkFlag(FL_FREEZE_SQUENCE)
				|| (aaOpen[AA_ICE] && (aaTimer[AA_ICE] & 1) == 0)
				&& baseInfo[INFO_OBJ_STATE] != ST_OBJ_DIE)
			return;
		//
		short animationID = baseInfo[INFO_OBJ_ANIMATION_ID];
		final short actionID = baseInfo[INFO_OBJ_ACTION_ID];
		// 负为空动画
		if (animationID < 0 || actionID < 0) {
			return;
		}
		//
		Animation animation = CGame.animations[animationID];
		// 飞机
		if ((animationID == 14 && (actionID == 4))) {
			// The counter passes at 1 and is reset to 1, so it passes again at 9, then 9 again,
			// and so on: one advance every eighth call.
			logicFeiji++;
			if (logicFeiji % 8 != 1) {
				return;
			} else {
				logicFeiji = 1;
			}
		}
		//
		if (animation != null) {
			// Animations other than 0 to 3 advance normally. For 0 to 3, actions 13 to 18 form
			// pairs tied to speed properties: when a pair's property is 2, or PRO_HERO_QUANSPEED
			// is nonzero for any of them, the delay is set to frame 0's delay count before
			// advancing, and the property is cleared.
			if (animationID != 0 && animationID != 1 && animationID != 2
					&& animationID != 3) {
				animation.updateActionSquenceController(actionID, asc);
			} else if (property[XHero.PRO_HERO_ZHIQUAN_SPEED] == 2
					&& ((actionID == 13) || (actionID == 14))) {
				asc[1] = (short) animation.getDelayCount(actionID, 0);
				animation.updateActionSquenceController(actionID, asc);
				property[XHero.PRO_HERO_ZHIQUAN_SPEED] = 0;
			} else if (property[XHero.PRO_HERO_GOUQUAN_SPEED] == 2
					&& ((actionID == 15) || (actionID == 16))) {
				asc[1] = (short) animation.getDelayCount(actionID, 0);
				animation.updateActionSquenceController(actionID, asc);
				property[XHero.PRO_HERO_GOUQUAN_SPEED] = 0;
			} else if (property[XHero.PRO_HERO_XIAGOUQUAN_SPEED] == 2
					&& ((actionID == 17) || (actionID == 18))) {
				asc[1] = (short) animation.getDelayCount(actionID, 0);
				animation.updateActionSquenceController(actionID, asc);
				property[XHero.PRO_HERO_XIAGOUQUAN_SPEED] = 0;
			} else if (property[XHero.PRO_HERO_QUANSPEED] != 0
					&& ((actionID == 13) || (actionID == 14)
							|| (actionID == 15) || (actionID == 16)
							|| (actionID == 17) || (actionID == 18))) {
				asc[1] = (short) animation.getDelayCount(actionID, 0);
				animation.updateActionSquenceController(actionID, asc);
				property[XHero.PRO_HERO_QUANSPEED] = 0;
			} else if (baseInfo[INFO_OBJ_ACTION_ID] != 13
					&& baseInfo[INFO_OBJ_ACTION_ID] != 14
					&& baseInfo[INFO_OBJ_ACTION_ID] != 15
					&& baseInfo[INFO_OBJ_ACTION_ID] != 16
					&& baseInfo[INFO_OBJ_ACTION_ID] != 17
					&& baseInfo[INFO_OBJ_ACTION_ID] != 18) {
				animation.updateActionSquenceController(actionID, asc);
			} else if (asc[0] == 0 && asc[1] == 0) {// 如果已经结束，那么要初始化动画参数
				// At (0, 0), a negative PRO_OBJ_SPEED restarts with delay 0; otherwise the delay
				// is seeded with the speed value.
				if (property[PRO_OBJ_SPEED] < 0) {
					asc[1] = 0;
					animation.updateActionSquenceController(actionID, asc);
				} else {
					asc[1] = (short) property[PRO_OBJ_SPEED];
					animation.updateActionSquenceController(actionID, asc);
				}
			} else {
				// Mid-action, a negative speed holds the delay at 1 while speed + delayFrame is 0
				// or less; with speed -3, delayFrame values 1 to 3 hold and 4 advances. delayFrame
				// is static, so all objects share this count.
				delayFrame++;
				if (property[PRO_OBJ_SPEED] < 0) {
					if (property[PRO_OBJ_SPEED] + delayFrame <= 0) {
						asc[1] = 1;
					} else {
						animation.updateActionSquenceController(actionID, asc);
					}
				} else {
					animation.updateActionSquenceController(actionID, asc);
				}
			}
		}
	}

	// /////////////////////////////////////////////
	// 数学与方向
	// /////////////////////////////////////////////
	/** 获取面向谁的方向。 */
	public final short getDirFaceWith(XObject object) {
		int x = object.baseInfo[INFO_OBJ_X] - baseInfo[INFO_OBJ_X];
		int y = object.baseInfo[INFO_OBJ_Y] - baseInfo[INFO_OBJ_Y];
		return getDirectionTo(x, y);
	}

	public final short getDirFaceWith(int x, int y) {
		x = x - baseInfo[INFO_OBJ_X];
		y = y - baseInfo[INFO_OBJ_Y];
		return getDirectionTo(x, y);
	}

	public final byte getBackDirection() {
		return getCounterDirection(baseInfo[INFO_OBJ_DIR]);
	}

	public final byte getLeftDirection() {

		// Maps the facing to its left in screen coordinates with y pointing down: facing down
		// gives right, facing up gives left, facing left gives down and facing right gives up. Any
		// other value gives -1.
		byte curDir = (byte) baseInfo[INFO_OBJ_DIR];
		byte leftDir = -1;
		//
		switch (curDir) {
		case DIR_DOWN:
			leftDir = DIR_RIGHT;
			break;
		case DIR_UP:
			leftDir = DIR_LEFT;
			break;
		case DIR_LEFT:
			leftDir = DIR_DOWN;
			break;
		case DIR_RIGHT:
			leftDir = DIR_UP;
			break;
		}
		return leftDir;

	}

	public final byte getRightDirection() {

		byte curDir = (byte) baseInfo[INFO_OBJ_DIR];
		byte rightDir = -1;
		//
		switch (curDir) {
		case DIR_DOWN:
			rightDir = DIR_LEFT;
			break;
		case DIR_UP:
			rightDir = DIR_RIGHT;
			break;
		case DIR_LEFT:
			rightDir = DIR_UP;
			break;
		case DIR_RIGHT:
			rightDir = DIR_DOWN;
			break;
		}
		return rightDir;

	}

	public static final short getDirectionTo(int sub_dstX, int sub_dstY) {
		short direction = 0;
		// The angle uses the scale of getDirectionAngle (right 0, down 64, left 128, up 192), and
		// each direction covers a quarter turn: 32 to 96 is down, 97 to 160 left, 161 to 223 up,
		// and everything else right, so 200 gives DIR_UP.
		int angel = Tools.arcTan(sub_dstX, sub_dstY);// 返回0~255的角度。
		if (32 <= angel && angel <= 96)
			direction = DIR_DOWN;
		else if (96 < angel && angel <= 160)
			direction = DIR_LEFT;
		else if (160 < angel && angel < 224)
			direction = DIR_UP;
		else
			direction = DIR_RIGHT;
		return direction;
	}

	public static final byte getCounterDirection(int curDir) {
		byte backDir = -1;
		//
		switch (curDir) {
		case DIR_LEFT:
			backDir = DIR_RIGHT;
			break;
		case DIR_RIGHT:
			backDir = DIR_LEFT;
			break;
		case DIR_UP:
			backDir = DIR_DOWN;
			break;
		case DIR_DOWN:
			backDir = DIR_UP;
			break;
		}
		return backDir;
	}

	// ////////////////////////////////////////////
	public static final short getDirectionAngle(int direction) {
		short angel = 0;
		switch (direction) {
		case DIR_LEFT:
			angel = 128;
			break;
		case DIR_RIGHT:
			angel = 0;
			break;
		case DIR_UP:
			angel = 192;
			break;
		case DIR_DOWN:
			angel = 64;
			break;
		}
		return angel;
	}

	public static final short get8or16DirectionTo(int angel, int direGroupSize) {
		short direction = -1;
		return direction;
	}

	// ///////////////////////////////////////
	// 精度碰撞
	// //////////////////////////////////////
	public final short[] getAttackBox() {
		return getAttackBox(baseInfo[INFO_OBJ_ANIMATION_ID],
				baseInfo[INFO_OBJ_ACTION_ID], this.asc[0],
				baseInfo[INFO_OBJ_X], baseInfo[INFO_OBJ_Y]);
	}

	/**
	 * 获取攻击盒。
	 */
	public final short[] getAttackBox(short animationID, short actionID,
			short sequence, short start_x, short start_y) {
		Animation animition = CGame.animations[animationID];
		// Reads box type 2 for that frame; when the face is 1, both x edges shift by |x0 + x1|,
		// mirroring the box about the anchor. Box x -30..-10 shifts by 40 to 10..30. A box with x0
		// = x1 = 0 is left as it is.
		short[] out = animition.getBoxesInfo((byte) 2, actionID, sequence);
		//
		if ((out[0] != 0 || out[0] != out[2]) && curFace == 1) {
			short dis = (short) (out[0] + out[2]);
			if (dis < 0)
				dis = (short) -dis;
			out[0] += dis;
			out[2] += dis;
		}
		Tools.translate2MapCoordinate(out, start_x, start_y);// /转移到地图坐标下。
		return out;
	}

	/** 获取碰撞碰撞盒 */
	public final short[] getCollisionBox() {
		// Box type 1 is used without mirroring, moved to the object's map position.
		Animation animition = CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]];
		short box[] = animition.getBoxesInfo((byte) 1,
				baseInfo[INFO_OBJ_ACTION_ID], this.asc[0]);
		Tools.translate2MapCoordinate(box, baseInfo[INFO_OBJ_X],
				baseInfo[INFO_OBJ_Y]);// /转移到地图坐标下。
		return box;
	}

	/** 该帧是不是关键帧 */
	public final boolean isKeyFrame() {
		// True only on the first tick of an attack frame, so one frame counts once and not once
		// per delay tick.
		boolean isAF = CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]]
				.isAttackFrame(baseInfo[INFO_OBJ_ACTION_ID], this.asc[0]);
		return this.asc[1] == 0 && isAF;
	}

	/** 该帧攻击帧的元素ID */
	public final int getAttackFrameHurtID() {
		return CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]]
				.getAttackFrameHurtID(baseInfo[INFO_OBJ_ACTION_ID], this.asc[0]);
	}

	/** 该帧攻击帧的跳过帧数 */
	public final int getAttackFrameSkipNum() {
		return CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]]
				.getAttackFrameSkipNum(baseInfo[INFO_OBJ_ACTION_ID], this.asc[0]);
	}

	/** 该帧攻击帧的移动距离 */
	public final int getAttackFrameMoveDistance() {
		return CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]]
				.getAttackFrameMoveDistance(baseInfo[INFO_OBJ_ACTION_ID],
						this.asc[0]);
	}

	/**
	 * 该帧是不是攻击帧
	 */
	public final boolean isAttackFrame() {
		// The reserve bits are 1 for attack, 2 for shake, 4 for grey-out and 8 for delay. Each is
		// reported only at asc[1] == 0, the first tick of the frame.
		int rev = CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]]
				.getAttackFrameReserve(baseInfo[INFO_OBJ_ACTION_ID], this.asc[0]);
		return this.asc[1] == 0 && (rev & 1) != 0;
	}

	/**
	 * 该帧是不是震屏帧
	 */
	public final boolean isShakeScreen() {
		boolean b = false;
		if (baseInfo[INFO_OBJ_ANIMATION_ID] >= 0
				&& CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]] != null) {
			int rev = CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]]
					.getAttackFrameReserve(baseInfo[INFO_OBJ_ACTION_ID],
							this.asc[0]);
			b = this.asc[1] == 0 && (rev & 2) != 0;
		}
		return b;
	}

	/**
	 * 该帧是不是画面黑白化
	 */
	public final boolean isScreenBlack() {
		boolean b = false;
		if (CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]] != null) {
			int rev = CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]]
					.getAttackFrameReserve(baseInfo[INFO_OBJ_ACTION_ID], this.asc[0]);
			b = this.asc[1] == 0 && (rev & 4) != 0;
		}
		return b;
	}

	/**
	 * 该帧是不是延迟帧
	 */
	public final boolean isDelay() {
		boolean b = false;
		if (CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]] != null) {
			int rev = CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]]
					.getAttackFrameReserve(baseInfo[INFO_OBJ_ACTION_ID], this.asc[0]);
			b = this.asc[1] == 0 && (rev & 8) != 0;
		}
		return b;
	}

	/** 攻击冲刺 */
	public final void moveAttackDistance() {
		// Temporarily sets the move speed to the frame's move distance and steps in the facing
		// direction, using curFace as the direction code since face 0 and 1 match DIR_LEFT and
		// DIR_RIGHT.
		short dis = (short) getAttackFrameMoveDistance();
		if (dis != 0) {
			short oldMSP = (short) property[PRO_OBJ_MOVE_SPEED];
			property[PRO_OBJ_MOVE_SPEED] = dis;
			moveAStepTowards(curFace);
			property[PRO_OBJ_MOVE_SPEED] = oldMSP;
		}
	}

	/**
	 * 记录受击方向角
	 */
	public final void setHurtMoveInfo(int x0, int y0, boolean bAdd) {
		// Stores the angle from the hit source (x0, y0) to this object, so moving along it pushes
		// the object away from the source.
		int cur_y = baseInfo[INFO_OBJ_Y] - y0;
		int cur_x = baseInfo[INFO_OBJ_X] - x0;
		this.hurtAngle = Tools.arcTan(cur_x, cur_y);
	}

	/**
	 * 沿受击方向角移动一步，成功移动返回true
	 */
	public final boolean moveAStepTowardsAnyDirect(int v) {
		// A knockback step of length v along hurtAngle, with cos for x and sin for y. It moves
		// only when no colliding object covers the point and the map value there is 0.
		int opposite_side = Tools.lenSin(v, hurtAngle);
		int real_side = Tools.lenCos(v, hurtAngle);
		boolean retValue = true;
		short x = baseInfo[INFO_OBJ_X];
		dstX = x;
		short y = baseInfo[INFO_OBJ_Y];
		dstY = y;
		int oldValue = Map.getLayerData(Map.MAP_LAYER_BUILD, x, y);
		Map.setLayerData(Map.MAP_LAYER_BUILD, x, y, (byte) -1);// 产生“禁锢之地”，在禁锢之地行走的结果是无法动弹分毫。
		dstX += real_side;
		dstY += opposite_side;
		// A destination at or beyond an edge is put back 8 pixels inside the map.
		if (dstX <= 0)
			dstX = 8;
		else if (dstX >= Map.getMapWidth())
			dstX = (short) (Map.getMapWidth() - 8);
		if (dstY <= 0)
			dstY = 8;
		else if (dstY >= Map.getMapHeight())
			dstY = (short) (Map.getMapHeight() - 8);
		boolean canMove = true;
		for (int i = 0; i < CGame.objList.length; i++) {
			XObject obj = CGame.objList[i];
			if (obj != null && obj.checkClassFlag(FL_CLASS_CHECK_COLLISION)
					&& obj.checkFlag(FL_VISIBLE)) {
				if (Tools.isPointInRect_XYXY(dstX, dstY, obj.getCollisionBox())) {
					canMove = false;
					break;
				}
			}
		}
		if (canMove) {// 目标点没有被占用
			int newLayerData = Map.isCollision(dstX, dstY);
			canMove = newLayerData == 0;
			if (canMove) {
				baseInfo[INFO_OBJ_X] = dstX;
				baseInfo[INFO_OBJ_Y] = dstY;
			} else
				retValue = false;
		} else
			retValue = false;

		Map.setLayerData(Map.MAP_LAYER_BUILD, baseInfo[INFO_OBJ_X],
				baseInfo[INFO_OBJ_Y], (byte) oldValue);
		return retValue;
	}

	// ///////////////
	// 自动移动
	// ///////////////
	public final void setAutoMove(short x, short y, short direction,
			boolean inScriptOperate) {
		// Sets the target and the final facing, resets the change counter and enters
		// ST_OBJ_AUTOMOVE.
		this.autoMoveEndX = x;
		this.autoMoveEndY = y;
		this.autoEndMoveDir = direction;
		this.autoMoveDirChangeCounter = 0;
		this.setFlag(FL_AUTOMOVE);
		this.setState(ST_OBJ_AUTOMOVE);
		// Script-driven moves also get the global and per-object logic flags so the object keeps
		// updating, and they raise the static count that autoMove lowers when the move ends.
		if (inScriptOperate) {// 如果是脚本中操作控制的，那么需要告诉我。
			this.setFlag(XObject.FL_GLOBAL_LOGIC);// 需要保持此在移动。
			this.setFlag(XObject.FL_DO_LOGIC);
			this.setFlag(XObject.FL_AUTOMOVE_IN_SCRIPT);
			autoMoveNumInScript++;

		}
		//
	}

	public void autoMove() {
		// The direction is chosen from x alone: right when x is below the target, left when above,
		// and right as the default when they are equal.
		byte optDirection = DIR_RIGHT;
		if (baseInfo[INFO_OBJ_X] < this.autoMoveEndX) {
			optDirection = DIR_RIGHT;
		} else if (baseInfo[INFO_OBJ_X] > this.autoMoveEndX) {
			optDirection = DIR_LEFT;
		}
		if (optDirection != baseInfo[INFO_OBJ_DIR]) {
			setDirection(optDirection);
		}
		autoMoveAStepTowards(baseInfo[INFO_OBJ_DIR]);
		// Finishes once x matches the target or the change counter reaches 4, then stops, turns to
		// autoEndMoveDir and ends the script bookkeeping.
		if (this.autoMoveDirChangeCounter == 4
				|| baseInfo[INFO_OBJ_X] == this.autoMoveEndX) {
			setState(XObject.ST_OBJ_STOP);// 人物停下
			setDirection(this.autoEndMoveDir);
			this.clearFlag(FL_AUTOMOVE);
			if (checkFlag(FL_AUTOMOVE_IN_SCRIPT)) {
				this.clearFlag(FL_AUTOMOVE_IN_SCRIPT);
				autoMoveNumInScript--;
			}
		}
	}

	private final void autoMoveAStepTowards(short direction) {
		// Does nothing while CGame.dialogIndex3 is below 4.
		if (CGame.dialogIndex3 < 4)
			return;
		short x = baseInfo[INFO_OBJ_X];
		dstX = x;
		short y = baseInfo[INFO_OBJ_Y];
		dstY = y;

		//
		int oldValue = Map.getLayerData(Map.MAP_LAYER_BUILD, x, y);
		Map.setLayerData(Map.MAP_LAYER_BUILD, x, y, (byte) -1);// 产生“禁锢之地”，在禁锢之地行走的结果是无法动弹分毫。
		tryMoveAStep(direction);
		// Clamps the step so it never overshoots the target on the moving axis: from x 98 with
		// target 100, a step to 101 lands on 100.
		switch (direction) {
		case DIR_LEFT:
			if (dstX < autoMoveEndX) {
				dstX = autoMoveEndX;
			}
			break;
		case DIR_RIGHT:
			if (dstX > autoMoveEndX) {
				dstX = autoMoveEndX;
			}
			break;
		case DIR_UP:
			if (dstY < autoMoveEndY) {
				dstY = autoMoveEndY;
			}
			break;
		case DIR_DOWN:
			if (dstY > autoMoveEndY) {
				dstY = autoMoveEndY;
			}
			break;
		}
		if (Map.isCollision(dstX, dstY) != 0) {
			baseInfo[INFO_OBJ_X] = dstX;
			baseInfo[INFO_OBJ_Y] = dstY;
		} else {
			baseInfo[INFO_OBJ_X] = dstX;
			baseInfo[INFO_OBJ_Y] = dstY;
		}
		//
		Map.setLayerData(Map.MAP_LAYER_BUILD, dstX, dstY, (byte) oldValue);

	}

	/**
	 * Start of an arc psw wide centred on the facing angle, wrapped into 0 to 255: facing right
	 * (0) with psw 64 gives 0 - 32, which wraps to 224.
	 */
	public int getStartAngle(int psw) {
		int dirAngle = getDirAngle(baseInfo[INFO_OBJ_DIR]);
		int type_ang = dirAngle - psw / 2;
		if (type_ang < 0) {
			type_ang = 256 - Math.abs(type_ang);
		}
		return type_ang;
	}

	/**
	 * End of the same arc, also wrapped: facing up (192) with psw 160 gives 272, which wraps to
	 * 16.
	 */
	public int getEndAngle(int psw) {
		int dirAngle = getDirAngle(baseInfo[INFO_OBJ_DIR]);
		int type_ang = dirAngle + psw / 2;
		if (type_ang >= 256) {
			type_ang = type_ang % 256;
		}
		return type_ang;
	}

	public int getDirAngle(int dir) {
		return DIRECTION_ANGLE[dir];
	}

	public boolean isInActiveArea(XObject o) {
		short[] buf = this.getActivateBox();
		return Tools.isPointInRect(o.baseInfo[INFO_OBJ_X],
				o.baseInfo[INFO_OBJ_Y], buf[0], buf[1], buf[2], buf[3]);
	}

	//////////////
	//范围判定
	///////////////////////////////////////////////////////////////////////
	public boolean isEnemyTeam() {
		return (checkClassFlag(XObject.FL_CLASS_IS_ENEMY));
	}

	public boolean isMyTeam() {
		return (checkClassFlag(XObject.FL_CLASS_IS_MYTEAM));
	}

	public XObject getMyAim() {
		return myAim;
	}

	public void setMyAim() {
		// Picks the nearest candidate by Manhattan distance |dx| + |dy|, and anything 10000 or
		// farther away is ignored. Only a strictly closer candidate replaces the current one, so
		// ties keep the earlier winner.
		this.myAim = null;
		XObject obj = null;
		XObject o;
		int id;
		int dx, dy, d;
		int min_d = 10000;

		// Enemies look at heroes first, without the canBeHurt check, and then at my-team actors
		// that canBeHurt. My-team actors look only at enemy-team actors. Both team lists hold
		// indices into CGame.objList.
		if (isEnemyTeam()) {
			// 优先攻击玩家。
			id = CGame.heros.length;
			while (--id >= 0) {
				o = CGame.heros[id];
				if (o != null) {
					dx = baseInfo[INFO_OBJ_X] - o.baseInfo[INFO_OBJ_X];
					dy = baseInfo[INFO_OBJ_Y] - o.baseInfo[INFO_OBJ_Y];
					if (dx < 0)
						dx = -dx;
					if (dy < 0)
						dy = -dy;
					d = dx + dy;
					// For example, a hero at dx 30, dy 40 (70) loses to a team member at dx 50, dy
					// 10 (60).
					if (d < min_d) {
						min_d = d;
						obj = o;
					}
				}
			}
			// 再攻击自己队伍。
			id = CGame.pActorMyTeam;
			while (--id >= 0) {
				o = CGame.objList[CGame.actorMyTeam[id]];
				if (o != null && o != this && o.canBeHurt()) {
					dx = baseInfo[INFO_OBJ_X] - o.baseInfo[INFO_OBJ_X];
					dy = baseInfo[INFO_OBJ_Y] - o.baseInfo[INFO_OBJ_Y];
					if (dx < 0)
						dx = -dx;
					if (dy < 0)
						dy = -dy;
					d = dx + dy;
					if (d < min_d) {
						min_d = d;
						obj = o;
					}
				}
			}
		} else if (isMyTeam()) {
			// 攻击enemy团队。
			id = CGame.pActorEnemyTeam;
			while (--id >= 0) {
				o = CGame.objList[CGame.actorEnemyTeam[id]];
				if (o != null && o != this && o.canBeHurt()) {
					dx = baseInfo[INFO_OBJ_X] - o.baseInfo[INFO_OBJ_X];
					dy = baseInfo[INFO_OBJ_Y] - o.baseInfo[INFO_OBJ_Y];
					if (dx < 0)
						dx = -dx;
					if (dy < 0)
						dy = -dy;
					d = dx + dy;
					if (d < min_d) {
						min_d = d;
						obj = o;
					}
				}
			}
		}
		// With no candidate in range, the aim falls back to the current hero.
		if (obj == null)
			obj = CGame.curHero;
		this.myAim = obj;
	}

	public boolean canBeHurt() {
		// Needs visibility, active logic, not FL_DIED, not ST_OBJ_DIE, and an enemy, team or goods
		// class bit; a boss-only or hero-only class cannot be picked.
		return checkFlag(FL_VISIBLE) && checkFlag(FL_DO_LOGIC) && !isDie()
				&& baseInfo[INFO_OBJ_STATE] != ST_OBJ_DIE
				&& (checkClassFlag(FL_CLASS_IS_ENEMY)
						|| checkClassFlag(FL_CLASS_IS_MYTEAM) || checkClassFlag(FL_CLASS_IS_GOODS));
	}

	public boolean isDie() {
		return checkFlag(FL_DIED);
	}

	// //////////////////////////////////////////////////////////////////////////////
	// 对象属性与AI分类
	// //////////////////////////////////////////////////////////////////////////////
	public abstract void initProperty();

	/**
	 * These bits apply to CGame.classFlags through checkClassFlag. They are separate from the
	 * per-object FL_* flags, so 1 here means my-team while 1 there means flipX.
	 */
	public static final byte FL_CLASS_IS_MYTEAM = 1;
	public static final byte FL_CLASS_IS_ENEMY = 2;
	public static final byte FL_CLASS_IS_BOSS = 4;
	public static final byte FL_CLASS_IS_GOODS = 8;
	public static final byte FL_CLASS_IS_SYSTEM_OBJECT = 16;
	public static final byte FL_CLASS_IS_HERO = 32;
	public static final byte FL_CLASS_CHECK_COLLISION = 64;

}
