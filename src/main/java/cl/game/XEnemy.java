/*
 * Defines an enemy fighter on top of XActiveOBJ. initProperty copies its stats from baseInfo into
 * the property array, and action() runs once per frame: it ticks the HP-bar and attack timers,
 * applies poison and drop-HP damage, refreshes the aim and forces death at zero HP, then lets the
 * base class dispatch the shared states, handling the enemy-only states itself. When a stop,
 * shanbi, attack, defence or hurt phase ends, the next state comes from a weighted random roll.
 * Many static fields are shared by every enemy and are read or written together with CGame, GameUI
 * and XHero, such as FPS_RATE and the hurt counters.
 */
package cl.game;

import javax.microedition.lcdui.Graphics;

public class XEnemy extends XActiveOBJ {

	// ------------ 属性ID ----------------------
	public static final byte PRO_CAMP = 31;
	public static final byte PRO_VIEW_A = 32;
	public static final byte PRO_VIEW_R = 33;
	public static final byte PRO_ATTACK_A = 34;
	public static final byte PRO_ATTACK_R = 35;
	public static final byte PRO_REMOTE_ATT_A = 43;
	public static final byte PRO_REMOTE_ATT_R = 44;
	public static final byte PRO_IS_REMOTE_ATT = 42;
	public static final byte PRO_ATTACK_INTERVAL = 37;
	public static final byte PRO_CHANGE_DIR_TIME = 40;
	public static final byte PRO_PURSUE_RATE = 41;// 追击频率(1-100,100为完美追击)
	public static final byte PRO_DEFENCE_RATE = 38;// 防御比率(1-100,防御的概率)
	public static final byte PRO_RETORT_RATE = 39;// 还击比率(1-100,还击的概率)
	public static final byte PRO_ENEMY_NOMOVE_TIME = 50;
	public static final byte PRO_ENEMY_ATTACK0_POWER = 51;// 敌人攻击力
	public static final byte PRO_ENEMY_ATTACK1_POWER = 52;// 敌人攻击力
	public static final byte PRO_ENEMY_ATTACK2_POWER = 53;// 敌人攻击力
	public static final byte PRO_ENEMY_XUANYUN_TIME = 54;// 敌人的眩晕时间
	public static final byte PRO_ENEMY_PHY = 55;
	public static final byte PRO_ENEMY_MAXPHY = 56;
	public static final byte PRO_LENGTH = 57;

	/**
	 * Enemy-only state ids handled in action() after super.action() declines; ST_GET_UP and
	 * ST_LENGHT share the value 16.
	 */
	public static final byte ST_ESCAPE = 14;// 逃跑状态标志
	public static final byte ST_PURSUE = 13;// 追击状态标志
	public static final byte ST_PURSUE_WAY_MARK = 15;// 追击路点标志
	public static final byte ST_GET_UP = 16;// 起身状态标志
	public static final byte ST_LENGHT = 16;

	/**
	 * doAttack sets this to 15 on each attack frame and action() counts it down; once it drops
	 * below zero, attackNumber is cleared as well.
	 */
	public int attackIntervel;
	/**
	 * Frames left in ST_OBJ_JIANG, loaded by setJiangzhi and counted down by doJiang.
	 */
	public int noMoveTimer;
	/**
	 * Frames left in ST_OBJ_XUAN, loaded by setXuanyun and counted down by doXuanyun.
	 */
	public int xuanyunTimer;
	public int attackNumber;
	/**
	 * The static fields from here on are shared by all enemy instances, not kept per enemy.
	 */
	public static boolean saveFuhuo = false;// 敌人是否复活
	public static boolean bGetup = false;
	public static int shanbiFrame = 0;// 闪避的帧数
	public static boolean lowShanbi = false;// 敌人是否闪避之后再攻击
	public boolean enemy3;
	public boolean enemy1;
	public static boolean isLow = false;
	/**
	 * Frame counter for doDropHp, taken modulo 30 and reset to 0 at each tick.
	 */
	public static int dropHpFrame = 0;// 掉血的帧数
	/**
	 * Shared by all enemies; doPosion deals poisonPower / 5 on every tenth frame while poisonTime
	 * runs down.
	 */
	public static int poisonPower;// 中毒攻击力
	public static int poisonTime;// 中毒持续时间
	/**
	 * doFuhuo stops granting the random revive once this exceeds 4.
	 */
	public static int fuhuoNum = 0;// 敌人复活的次数
	public static boolean isScale = false;// 敌人死亡时划屏
	public static int fuhuoFrame;
	public static boolean isFuhuo = false;
	public static int hurtOgg = 0;
	/**
	 * Set to 8 by doHurt and doDefence; action() counts it down and clears GameUI.enmeyho when it
	 * goes below zero.
	 */
	public int hpFrame = 0;
	public static int logicHurtTime = 0;
	/**
	 * Step counters for the frame-rate ramp in doHurt; setAction resets both to zero each time an
	 * animation is chosen.
	 */
	public static int fpsLow = 0;
	public static int fpsHi = 0;

	@Override
	public void initProperty() {
		// 生命值
		property = new int[PRO_LENGTH];
		// HP starts full, with current and maximum both taken from baseInfo[16].
		property[PRO_OBJ_HP] = property[PRO_OBJ_MAXHP] = baseInfo[16];
		// 攻击力
		property[9] = baseInfo[17];
		// 经验值
		property[23] = 0;

		property[PRO_ENEMY_ATTACK0_POWER] = baseInfo[19];
		property[PRO_ENEMY_ATTACK1_POWER] = baseInfo[20];
		property[PRO_ENEMY_ATTACK2_POWER] = baseInfo[21];

		// 不能移动的时间
		property[PRO_ENEMY_NOMOVE_TIME] = baseInfo[18];

		// Stun length, phy and max phy are read here; phy and max phy reuse baseInfo[18], the same
		// slot as the no-move time.
		property[PRO_ENEMY_XUANYUN_TIME] = baseInfo[22];
		xuanyunTimer = 0;
		noMoveTimer = 0;
		property[PRO_ENEMY_MAXPHY] = property[PRO_ENEMY_PHY] = baseInfo[18];

		// super.initProperty runs after the enemy slots are filled, then the per-instance counters
		// are reset.
		super.initProperty();
		enemy1 = false;

		attackIntervel = 0;
		attackNumber = 0;
		XDaoju.daojuID = -1;
	}

	// 按状态索引的动画ID表,下标为 (动作ID << 1) + 方向
	public static final short[][] ACTION_ID_MAP = { new short[2],
			{ 1, 2 },
			{ 3, 4, 5, 6, 7, 8, 10, 10, 11, 11 },
			{ 9, 9 },
			{ 12, 12 },
			{ 13, 14, 15, 16, 17, 18 },
			{ 7, 8 },
			new short[2],
			new short[1] };

	/**
	 * With HP gone, this goes straight to ST_OBJ_DIE with hurtID reset. Otherwise, unless
	 * CGame.enemyID is 6, it loads the stun timer, enters ST_OBJ_XUAN and bumps the GameUI
	 * counters. For enemyID 6 with HP left, nothing changes.
	 */
	@Override
	public void setXuanyun() {
		if (property[PRO_OBJ_HP] <= 0) {
			hurtID = 0;
			setState(ST_OBJ_DIE);
		} else if (CGame.enemyID != 6) {
			xuanyunTimer = property[PRO_ENEMY_XUANYUN_TIME];
			setState(ST_OBJ_XUAN);
			GameUI.emenyHurtNum++;
			GameUI.enmeyYun = true;
		}
	}

	void setJiangzhi() // 设置僵直状态
	{
		// Weapon 2 adds 20 frames of stiffness; for example a base of 30 becomes 50.
		if (GameUI.wepean == 2) {
			noMoveTimer = property[PRO_ENEMY_NOMOVE_TIME] + 20;
		} else {
			noMoveTimer = property[PRO_ENEMY_NOMOVE_TIME];
		}
		setState(ST_OBJ_JIANG);
	}

	@Override
	public void setAction() {
		// Each animation change restores the 60 frame rate and clears the shanbi and frame-rate
		// ramp state, so a ramp started in doHurt never carries into the next action.
		fpsHi = 0;
		fpsLow = 0;
		CGame.FPS_RATE = 60;
		shanbiFrame = 0;
		XEnemy.isLow = false;
		int id = 0;
		switch (baseInfo[INFO_OBJ_STATE]) { // 状态
		case ST_OBJ_HURT:
			id = hurtID;
			GameUI.emenyHurtNum++;
			// hurtID 4 counts as two hurts in GameUI.emenyHurtNum.
			if (hurtID == 4) {
				GameUI.emenyHurtNum++;
			}
			// Resetting hurtOgg lets doHurt play its hurt sound on the first frame of the new hurt
			// animation.
			hurtOgg = 0;
			break;
		case ST_OBJ_ATTACK:
			id = attackID;
			GameUI.enmeyAttakNum++;
			break;
		default:
			break;
		}
		// The column is (id << 1) + direction, so each id owns two slots; for example attackID 2
		// facing direction 1 reads column 5. Only hurt and attack supply an id, so every other
		// state reads column 0 or 1. A state's row needs at least 2*id+2 entries, or the lookup
		// throws.
		super.setAnimationAction(ACTION_ID_MAP[baseInfo[INFO_OBJ_STATE]][(id << 1) + baseInfo[INFO_OBJ_DIR]]);
	}

	@Override
	public boolean action() {
		// Order matters here: the timers and damage ticks run first, so the HP check below sees
		// this frame's poison and drop damage before the base class dispatches.
		hpFrame--;
		if (hpFrame < 0) {
			hpFrame = 0;
			hpFrame =0;
			GameUI.enmeyho=false;
		}
		attackIntervel--;
		if (attackIntervel < 0) {
			attackIntervel = 0;
			attackNumber = 0;
		}
		// Drop-HP damage applies only while GameUI.locical is 7.
		if (GameUI.locical == 7) {
			doDropHp();
		}
		doPosion();
		setMyAim(); // 每帧执行一次
		// Forces ST_OBJ_DIE before dispatch so that a dead enemy never runs another state handler
		// this frame.
		if (property[PRO_OBJ_HP] <= 0 && baseInfo[INFO_OBJ_STATE] != ST_OBJ_DIE) {
			setState(ST_OBJ_DIE);
		}
		// Returns true when the base class or one of GET_UP, PURSUE or ESCAPE handled the frame;
		// ST_PURSUE_WAY_MARK runs its handler but still returns false.
		if (!super.action()) {
			switch (baseInfo[INFO_OBJ_STATE]) {// 状态
			case ST_GET_UP:
				doGetup();
				return true;
			case ST_PURSUE:
				doPursue();
				return true;
			case ST_ESCAPE:
				doEscape();
				return true;
			case ST_PURSUE_WAY_MARK:
				doPursueWayMark();
				break;
			default:
				break;
			}
			return false;
		}
		return true;
	}

	public void enmeyAI(int enemyID) {
		switch (enemyID) {
		default:
			break;
		}
	}

	@Override
	public void doStop() {
		// The frame rate is pinned to 60 only while no doHurt ramp is active.
		if (!XEnemy.isLow)
			CGame.FPS_RATE = 60;
		GameUI.enmeyYun = false;
		// Waits out waitCounter, then rolls the next state. Every roll refills waitCounter and
		// defenceCounter with 10 first.
		if (waitCounter > 0) {
			waitCounter--;
		} else {
			// With id in 0..9, values 0-2 mean stop, 3-4 defence, 5 shanbi with a random facing,
			// and 6-9 attack. The attack id comes from a second roll in 0..3: values 0-1 give
			// attackID 0, 2 gives 1 and 3 gives 2. For example, id 7 with attakid 3 attacks using
			// attackID 2.
			if (CGame.enemyID == 4) {
				if (Tools.isHappened(100)) {
					waitCounter = defenceCounter = 10;
					int id = Tools.getRandomInt(10);
					if (id < 3) {
						setState(ST_OBJ_STOP);
					} else if (id < 5) {
						setState(ST_OBJ_DEFENCE);
					} else if (id < 6) {
						setState(ST_OBJ_SHANBI);
						baseInfo[INFO_OBJ_DIR] = (short) Tools.getRandomInt(2);
					} else if (id < 10) {
						int attakid = Tools.getRandomInt(4);
						if (attakid < 2) {
							attackID = 0;
						} else if (attakid < 3) {
							attackID = 1;
						} else if (attakid < 4) {
							attackID = 2;
						}
						baseInfo[INFO_OBJ_DIR] = (short) Tools.getRandomInt(2);
						setState(ST_OBJ_ATTACK);
					}
				}
			} else {
				if (Tools.isHappened(100)) {
					waitCounter = defenceCounter = 10;
					int id = Tools.getRandomInt(10);
					if (id < 3) {
						setState(ST_OBJ_STOP);
					} else if (id < 5) {
						setState(ST_OBJ_DEFENCE);
					} else if (id < 6) {
						setState(ST_OBJ_SHANBI);
						baseInfo[INFO_OBJ_DIR] = (short) Tools.getRandomInt(2);
					} else if (id < 10) {
						int attakid = Tools.getRandomInt(4);
						if (attakid < 2) {
							attackID = 0;
						} else if (attakid < 3) {
							attackID = 1;
						} else if (attakid < 4) {
							attackID = 2;
						}
						baseInfo[INFO_OBJ_DIR] = (short) Tools.getRandomInt(2);
						setState(ST_OBJ_ATTACK);
					}
				}
			}
		}
	}

	@Override
	public void doMove() {
	}

	public void doPursueWayMark() {

	}

	public void doPursue() {

	}

	@Override
	public void doJiang() {
		// The counter is decremented before the test, so a timer of 2 leaves on the second frame
		// and a timer of 0 leaves on the first.
		if (noMoveTimer >= 0) {
			noMoveTimer--;
		}
		if (noMoveTimer <= 0) {
			noMoveTimer = 0;
			setState(ST_OBJ_STOP);
		}
	}

	@Override
	public void doXuanyun() {
		// Same countdown as doJiang; leaving also clears the GameUI stun flag.
		if (xuanyunTimer >= 0) {
			xuanyunTimer--;
		}
		if (xuanyunTimer <= 0) {
			this.xuanyunTimer = 0;
			setState(ST_OBJ_STOP);
			GameUI.enmeyYun = false;
		}
	}

	@Override
	public void doShanbi() {
		// The state keeps playing until its animation ends, then the frame rate is restored and
		// the next state is rolled with the same weights as doStop.
		if (isActionOver()) {
			CGame.FPS_RATE = 60;

			if (CGame.enemyID == 4) {
				if (Tools.isHappened(100)) {
					waitCounter = defenceCounter = 10;
					int id = Tools.getRandomInt(10);
					if (id < 3) {
						setState(ST_OBJ_STOP);
					} else if (id < 5) {
						setState(ST_OBJ_DEFENCE);
					} else if (id < 6) {
						setState(ST_OBJ_SHANBI);
						baseInfo[INFO_OBJ_DIR] = (short) Tools.getRandomInt(2);
					} else if (id < 10) {
						int attakid = Tools.getRandomInt(4);
						if (attakid < 2) {
							attackID = 0;
						} else if (attakid < 3) {
							attackID = 1;
						} else if (attakid < 4) {
							attackID = 2;
						}
						baseInfo[INFO_OBJ_DIR] = (short) Tools.getRandomInt(2);
						setState(ST_OBJ_ATTACK);
					}
				}
			} else {
				if (Tools.isHappened(100)) {
					waitCounter = defenceCounter = 10;
					int id = Tools.getRandomInt(10);
					if (id < 3) {
						setState(ST_OBJ_STOP);
					} else if (id < 5) {
						setState(ST_OBJ_DEFENCE);
					} else if (id < 6) {
						setState(ST_OBJ_SHANBI);
						baseInfo[INFO_OBJ_DIR] = (short) Tools.getRandomInt(2);
					} else if (id < 10) {
						int attakid = Tools.getRandomInt(4);
						if (attakid < 2) {
							attackID = 0;
						} else if (attakid < 3) {
							attackID = 1;
						} else if (attakid < 4) {
							attackID = 2;
						}
						baseInfo[INFO_OBJ_DIR] = (short) Tools.getRandomInt(2);
						setState(ST_OBJ_ATTACK);
					}
				}
			}
		}
	}

	@Override
	public void doAttack() {
		// Refreshed on every attack frame, so the countdown in action() only expires 15 frames
		// after the last attack frame.
		attackIntervel = 15;
		// Until a hit lands, asc[1] is advanced by getAttackFrameSkipNum() each frame.
		if (!isHurt && getAttackFrameSkipNum() > 0) {
			asc[1] += getAttackFrameSkipNum();
		}

		// Damage is dealt only on a frame that is both a key frame and an attack frame. A hit sets
		// XHero.isLow. A miss against a hero in ST_OBJ_SHANBI, on levels below 9, arms lowShanbi
		// with 6 frames.
		if (isKeyFrame() && isAttackFrame()) {
			isHurt = attack();
			if (isHurt) {
				XHero.isLow = true;
			} else
			if (CGame.curLevelID < 9) {
				if (CGame.curHero.baseInfo[INFO_OBJ_STATE] == ST_OBJ_SHANBI) {
					lowShanbi = true;
					shanbiFrame = 6;
				}
			}
		}

		if (CGame.curLevelID < 9) {

			// This counts down only while the current enemy carries FL_FREEZE_SQUENCE; starting
			// from 6, the flag is cleared on the seventh frame, when the count goes below zero.
			if (lowShanbi && CGame.curEnemy.checkFlag(FL_FREEZE_SQUENCE)) {
				shanbiFrame--;
				if (shanbiFrame < 0) {
					CGame.curEnemy.clearFlag(FL_FREEZE_SQUENCE);
					lowShanbi = false;
					shanbiFrame = 0;
				}
			}
		}

		if (isActionOver()) {
			// 有闪避就闪避一下
			if (CGame.curLevelID < 9) {
				// A pending lowShanbi ends the attack here and returns early, which skips both the
				// next-state roll and super.doAttack.
				if (lowShanbi == true) {
					setASC2End(true);
					return;
				}
			}

			if (CGame.enemyID == 4) {
				if (Tools.isHappened(100)) {
					waitCounter = defenceCounter = 10;
					int id = Tools.getRandomInt(10);
					if (id < 3) {
						setState(ST_OBJ_STOP);
					} else if (id < 5) {
						setState(ST_OBJ_DEFENCE);
					} else if (id < 6) {
						setState(ST_OBJ_SHANBI);
						baseInfo[INFO_OBJ_DIR] = (short) Tools.getRandomInt(2);
					} else if (id < 10) {
						int attakid = Tools.getRandomInt(4);
						if (attakid < 2) {
							attackID = 0;
						} else if (attakid < 3) {
							attackID = 1;
						} else if (attakid < 4) {
							attackID = 2;
						}
						baseInfo[INFO_OBJ_DIR] = (short) Tools.getRandomInt(2);
						setState(ST_OBJ_ATTACK);
					}
				}
			} else {
				if (Tools.isHappened(100)) {
					waitCounter = defenceCounter = 10;
					int id = Tools.getRandomInt(10);
					if (id < 3) {
						setState(ST_OBJ_STOP);
					} else if (id < 5) {
						setState(ST_OBJ_DEFENCE);
					} else if (id < 6) {
						setState(ST_OBJ_SHANBI);
						baseInfo[INFO_OBJ_DIR] = (short) Tools.getRandomInt(2);
					} else if (id < 10) {
						int attakid = Tools.getRandomInt(4);
						if (attakid < 2) {
							attackID = 0;
						} else if (attakid < 3) {
							attackID = 1;
						} else if (attakid < 4) {
							attackID = 2;
						}
						baseInfo[INFO_OBJ_DIR] = (short) Tools.getRandomInt(2);
						setState(ST_OBJ_ATTACK);
					}
				}
			}
		}
		// Runs every frame except when the lowShanbi early return above was taken.
		super.doAttack();
	}

	public void doEscape() {
	}

	@Override
	public void doDefence() {
		// attackBack and the counter-attack act on CGame.curEnemy rather than on this instance.
		// Trace: entering with defenceCounter 10, the first frame sees 10 < 10 as false and
		// decrements to 9, and the next frame sees 9 < 10 and switches to an attackID 0 attack
		// with a random facing.
		GameUI.enmeyho = true;
		hpFrame=8;
		boolean attackBack = defenceCounter < 10;
		CGame.curEnemy.enemy1 = attackBack;
		if (attackBack) {
			CGame.curEnemy.enemy1 = false;
			CGame.curEnemy.attackID = 0;
			waitCounter = defenceCounter = 10;
			CGame.curEnemy.baseInfo[INFO_OBJ_DIR] = (short) Tools.getRandomInt(2);
			CGame.curEnemy.setState(ST_OBJ_ATTACK);
			return;
		}

		if (defenceCounter > 0) {
			defenceCounter--;
		} else {
			if (CGame.enemyID == 4) {
				if (Tools.isHappened(100)) {
					waitCounter = defenceCounter = 10;
					int id = Tools.getRandomInt(10);
					if (id < 3) {
						setState(ST_OBJ_STOP);
					} else if (id < 5) {
						setState(ST_OBJ_DEFENCE);
					} else if (id < 6) {
						setState(ST_OBJ_SHANBI);
						baseInfo[INFO_OBJ_DIR] = (short) Tools.getRandomInt(2);
					} else if (id < 10) {
						int attakid = Tools.getRandomInt(4);
						if (attakid < 2) {
							attackID = 0;
						} else if (attakid < 3) {
							attackID = 1;
						} else if (attakid < 4) {
							attackID = 2;
						}
						baseInfo[INFO_OBJ_DIR] = (short) Tools.getRandomInt(2);
						setState(ST_OBJ_ATTACK);
					}
				}
			} else {
				if (Tools.isHappened(100)) {
					waitCounter = defenceCounter = 10;
					int id = Tools.getRandomInt(10);
					if (id < 3) {
						setState(ST_OBJ_STOP);
					} else if (id < 5) {
						setState(ST_OBJ_DEFENCE);
					} else if (id < 6) {
						setState(ST_OBJ_SHANBI);
						baseInfo[INFO_OBJ_DIR] = (short) Tools.getRandomInt(2);
					} else if (id < 10) {
						int attakid = Tools.getRandomInt(4);
						if (attakid < 2) {
							attackID = 0;
						} else if (attakid < 3) {
							attackID = 1;
						} else if (attakid < 4) {
							attackID = 2;
						}
						baseInfo[INFO_OBJ_DIR] = (short) Tools.getRandomInt(2);
						setState(ST_OBJ_ATTACK);
					}
				}
			}
		}

	}

	@Override
	public void doHurt() {
		// The sound plays only on the first frame of each hurt, because setAction resets hurtOgg.
		// Level 8 uses the boss set, and only hurtID 0-2 have sounds.
		hurtOgg++;
		if (hurtOgg == 1) {
			if (CGame.curLevelID != 8)// 游戏关卡
			{
				if (hurtID == 0) {
					MusicSound.playSound(MusicSound.SOUND_HURT0);
				} else if (hurtID == 1) {
					MusicSound.playSound(MusicSound.SOUND_HURT1);
				} else if (hurtID == 2) {
					MusicSound.playSound(MusicSound.SOUND_HURT2);
				}
			} else {
				if (hurtID == 0) {
					MusicSound.playSound(MusicSound.SOUND_BOSSHURT0);
				} else if (hurtID == 1) {
					MusicSound.playSound(MusicSound.SOUND_BOSSHURT1);
				} else if (hurtID == 2) {
					MusicSound.playSound(MusicSound.SOUND_BOSSHURT2);
				}
			}
		}
		GameUI.enmeyho=true;
		hpFrame=8;
		GameUI.enmeyYun=false;
		// While isLow is set, the first three hurt frames raise FPS_RATE to 70, 80 and 90. Each
		// later step subtracts 10 and then sets the rate back to 60. After three steps of each
		// kind, fpsLow and fpsHi stay at 3 until setAction clears them.
		if (XEnemy.isLow) {			
			if (XEnemy.fpsLow < 3) {
				XEnemy.fpsLow++;
				CGame.FPS_RATE = (short) (XEnemy.fpsLow * 10 + 60);
			} else if (XEnemy.fpsHi < 3) {
				XEnemy.fpsHi++;
				CGame.FPS_RATE -= 10;
				if (CGame.FPS_RATE < 60) {
					CGame.FPS_RATE = 60;
					XEnemy.isLow = false;
				}
				CGame.FPS_RATE = 60;
			}
		} 
		logicRunTime++;
		logicHurtTime++;
		boolean bLianji;
		boolean bExitHurt = false;
		switch (hurtID) {
		default:
			bLianji = XHero.bLianji;
			// The hurt ends only after at least two logic frames and once the animation is over;
			// the frame-rate ramp is then dropped.
			if (bExitHurt || logicRunTime > 1 && isActionOver()) {
				CGame.FPS_RATE = 60;
				XEnemy.isLow = false;
				// hurtID 3 rolls a chance of 30 on a table with different weights: 0-2 stop, 3-5
				// defence, 6-7 shanbi, 8-9 attack. Otherwise it falls into defence with
				// defenceCounter 10.
				if (hurtID == 3) { // 迅刺一下
					if (Tools.isHappened(30)) {
						waitCounter = defenceCounter = 10;
						int id = Tools.getRandomInt(10);
						if (id < 3) {
							setState(ST_OBJ_STOP);
						} else if (id < 6) {
							setState(ST_OBJ_DEFENCE);
						} else if (id < 8) {
							setState(ST_OBJ_SHANBI);
							baseInfo[INFO_OBJ_DIR] = (short) Tools.getRandomInt(2);
						} else if (id < 10) {
							int attakid = Tools.getRandomInt(4);
							if (attakid < 2) {
								attackID = 0;
							} else if (attakid < 3) {
								attackID = 1;
							} else if (attakid < 4) {
								attackID = 2;
							}
							baseInfo[INFO_OBJ_DIR] = (short) Tools.getRandomInt(2);
							setState(ST_OBJ_ATTACK);
						}
					} else {
						defenceCounter = 10;
						setState(ST_OBJ_DEFENCE);
					}
				} else {
					// A pending hero JIANGZHI value is consumed here and turned into stiffness
					// instead of a rolled state.
					if (CGame.curHero.property[XHero.PRO_HERO_JIANGZHI] != 0) {
						CGame.curHero.property[XHero.PRO_HERO_JIANGZHI] = 0;
						setJiangzhi();
					} else {
						waitCounter = defenceCounter = 10;
						int id = Tools.getRandomInt(10);
						if (id < 3) {
							setState(ST_OBJ_STOP);
						} else if (id < 6) {
							setState(ST_OBJ_DEFENCE);
						} else if (id < 8) {
							setState(ST_OBJ_SHANBI);
							baseInfo[INFO_OBJ_DIR] = (short) Tools.getRandomInt(2);
						} else if (id < 10) {
							int attakid = Tools.getRandomInt(4);
							if (attakid < 2) {
								attackID = 0;
							} else if (attakid < 3) {
								attackID = 1;
							} else if (attakid < 4) {
								attackID = 2;
							}
							baseInfo[INFO_OBJ_DIR] = (short) Tools.getRandomInt(2);
							setState(ST_OBJ_ATTACK);
						}
					}
					// These stun triggers are checked in order after the state chosen above, and
					// the first that fires calls setXuanyun and returns, skipping the hurtID reset
					// below. Weapon 7 has a chance of 2, buyGoodIndex 3 a chance of 50, and a
					// mingzhongAttack above 4 also resets that count.
					if (CGame.curHero.property[XHero.PRO_HERO_XUANYUN] != 0) {
						CGame.curHero.property[XHero.PRO_HERO_XUANYUN] = 0;
						setXuanyun();
						return;
					}
					if ((GameUI.wepean == 7 && Tools.isHappened(2))) {
						setXuanyun();
						return;
					}
					if ((CGame.buyGoodIndex == 3 && Tools.isHappened(50))) {
						setXuanyun();
						return;
					}
					if (XHero.mingzhongAttack > 4) {
						setXuanyun();
						XHero.mingzhongAttack = 0;
						return;
					}
				}
				hurtID = 0;
				// For enemyID 2, an attack is rolled over 0..6, with 0-2 giving attackID 0, 3-4
				// giving 1 and 5-6 giving 2; setting ST_OBJ_ATTACK replaces the state chosen
				// above.
				if (CGame.enemyID == 2) {
					if (Tools.isHappened(100)) {
						int attakid = Tools.getRandomInt(7);
						if (attakid < 3) {
							attackID = 0;
						} else if (attakid < 5) {
							attackID = 1;
						} else if (attakid < 7) {
							attackID = 2;
						}
						baseInfo[INFO_OBJ_DIR] = (short) Tools.getRandomInt(2);
						setState(ST_OBJ_ATTACK);
					}
				}
			}
			break;
		}
	}

	public void doFuhuo() { // 快速复活
		// Checked in order: a passed game goes to CGame state 6; more than 4 revives goes to state
		// 19 without reviving. Otherwise, while saveFuhuo is unset, a chance of 70 arms a revive
		// with fuhuoFrame in the region 2 to 8 and counts it, and both outcomes go to state 19.
		// Once saveFuhuo is set with at most 4 revives and the game not passed, nothing happens.
		if (GameUI.gameIsPass) {
			CGame.setState((byte) 6);
		} else if (XEnemy.fuhuoNum > 4) {
			CGame.setState((byte) 19);
			XEnemy.saveFuhuo = true;
			GameUI.enmeyho=false;

		} else if (!XEnemy.saveFuhuo) {
				if (Tools.isHappened(70)) {
				XEnemy.saveFuhuo = true;
				GameUI.enmeyho=false;
				XEnemy.fuhuoFrame = Tools.getRandomIntInRegion(2, 8);
				XEnemy.isFuhuo = true;
				XEnemy.fuhuoNum++;
				CGame.setState((byte) 19);
			} else {
				CGame.setState((byte) 19);
				XEnemy.saveFuhuo = true;
				
				GameUI.enmeyho=false;
				return;
			}
		}
	}

	@Override
	public void doDie() {
		logicRunTime++;
		// From the second logic frame on, the frame rate goes to 200 and isScale is set; the
		// hero's finished animation is ended so that it does not restart.
		if (logicRunTime > 1) {
			CGame.FPS_RATE = 200;
			XEnemy.isScale = true;
			if (CGame.curHero.isActionOver()) {
				CGame.curHero.setASC2End(true);
			}
			// Once the death animation ends, doFuhuo runs first and then CGame state 45 is
			// requested, so that request follows whatever doFuhuo asked for.
			if (isActionOver()) {
				int i = (baseInfo[INFO_OBJ_X] / Map.getCellWidth())
						* Map.getCellWidth() + 1;
				int i1 = (baseInfo[INFO_OBJ_Y] / Map.getCellHeight())
						* Map.getCellHeight() + 1;
				CGame.curEnemy.setASC2End(true);
				xuanyunTimer = 3;
				doFuhuo();
				CGame.setState((byte) 45);
			}
		}
	}

	public void doGetup() {
		// At the end of the get-up animation, the enemy returns to stop and the bIntoLianji flag
		// is cleared.
		if (isActionOver()) {
			setState(ST_OBJ_STOP);
			bIntoLianji = false;
		}
	}

	public boolean amIInActiveArea() {
		boolean isInArea = false;
		// The own position is tested against the four values of getActivateBox, passed in order to
		// isPointInRect.
		short[] buf = getActivateBox();
		if (Tools.isPointInRect(baseInfo[INFO_OBJ_X], baseInfo[INFO_OBJ_Y],
				buf[0], buf[1], buf[2], buf[3])) {
			isInArea = true;
		}
		buf = null;
		return isInArea;
	}

	public boolean isInViewArea() {
		// An enemy-team actor aiming at a hero needs connectivity on the map before the sector
		// test. A my-team actor aiming at a hero always reports false.
		if (isEnemyTeam() && myAim instanceof XHero) {
			boolean isConnective = Tools.testConnectivity(
					baseInfo[INFO_OBJ_X], baseInfo[INFO_OBJ_Y],
					myAim.baseInfo[INFO_OBJ_X], myAim.baseInfo[INFO_OBJ_Y]);
			if (!isConnective) {
				return false;
			}
		}
		if (isMyTeam() && myAim instanceof XHero) {

			return false;

		}

		// A sector test, with the view angle and radius taken from the properties, centred on the
		// facing direction's angle.
		return Tools.isPointInSector(
				XObject.getDirectionAngle(baseInfo[INFO_OBJ_DIR]),
				baseInfo[INFO_OBJ_X], baseInfo[INFO_OBJ_Y],
				property[PRO_VIEW_A], property[PRO_VIEW_R], getMyAim()
						.baseInfo[INFO_OBJ_X], getMyAim().baseInfo[INFO_OBJ_Y]);
	}

	/**
	 * 私有: 判断是否在远程攻击边界内
	 * 
	 * @return 是否在远程攻击边界内
	 */
	public boolean isInRemoteAttArea() {
		if (isEnemyTeam() && myAim instanceof XHero) {
		}
		// As with the view test, a my-team actor aiming at a hero gets false; otherwise the
		// remote-attack angle and radius define the sector.
		if (isMyTeam() && myAim instanceof XHero) {
			return false;
		}
		return Tools.isPointInSector(
				XObject.getDirectionAngle(baseInfo[INFO_OBJ_DIR]),
				baseInfo[INFO_OBJ_X], baseInfo[INFO_OBJ_Y],
				property[PRO_REMOTE_ATT_A], property[PRO_REMOTE_ATT_R],
				getMyAim().baseInfo[INFO_OBJ_X], getMyAim().baseInfo[INFO_OBJ_Y]);
	}

	public boolean isInCircleAttArea() {
		int dis = Tools.getDistance(
				getMyAim().baseInfo[INFO_OBJ_X] - baseInfo[INFO_OBJ_X],
				getMyAim().baseInfo[INFO_OBJ_Y] - baseInfo[INFO_OBJ_Y]);
		// The test is strict, so a target exactly on the radius counts as outside: with a radius
		// of 40, a distance of 40 returns false.
		if (property[PRO_REMOTE_ATT_R] > dis)
			return true;
		return false;
	}

	/**
	 * 私有: 判断目标是否在伤害边界内
	 * 
	 * @return 目标是否在伤害边界内
	 */
	public boolean isInAttackArea() {
		if (isEnemyTeam() && myAim instanceof XHero) {
			boolean isConnective = Tools.testConnectivity(
					baseInfo[INFO_OBJ_X], baseInfo[INFO_OBJ_Y],
					myAim.baseInfo[INFO_OBJ_X], myAim.baseInfo[INFO_OBJ_Y]);
			if (!isConnective) {
				return false;
			}
		}
		if (isMyTeam() && myAim instanceof XHero) {
			return false;
		}
		// The same gates as isInViewArea, but measured against the melee attack angle and radius.
		boolean inArea = Tools.isPointInSector(
				XObject.getDirectionAngle(baseInfo[INFO_OBJ_DIR]),
				baseInfo[INFO_OBJ_X], baseInfo[INFO_OBJ_Y],
				property[PRO_ATTACK_A], property[PRO_ATTACK_R], getMyAim()
						.baseInfo[INFO_OBJ_X], getMyAim().baseInfo[INFO_OBJ_Y]);

		return inArea;
	}

	/**
	 * 私有: 判断队友是否在视野内
	 * 
	 * @return 队友是否在视野内
	 */
	public boolean IsMyTeamInViewArea() {
		XObject aim = getWayMark();
		// The view radius is widened by 30 for this test; a null way mark gives false.
		if (aim != null) {
			return Tools.isPointInSector(
					XObject.getDirectionAngle(baseInfo[INFO_OBJ_DIR]),
					baseInfo[INFO_OBJ_X], baseInfo[INFO_OBJ_Y],
					property[PRO_VIEW_A], property[PRO_VIEW_R] + 30, aim.baseInfo[INFO_OBJ_X],
					aim.baseInfo[INFO_OBJ_Y]);
		}

		return false;
	}

	/**
	 * 私有: 判断队友是否在远程攻击边界内
	 * 
	 * @return 目标是否在远程攻击边界内
	 */
	public boolean isMyTeamInRemoteAttArea() {
		XObject aim = getWayMark();
		if (aim != null) {
			// The angle is fixed at 256, and the radius is the attack radius plus 20.
			return Tools.isPointInSector(
					XObject.getDirectionAngle(baseInfo[INFO_OBJ_DIR]),
					baseInfo[INFO_OBJ_X], baseInfo[INFO_OBJ_Y], 256,
					property[PRO_ATTACK_R] + 20, aim.baseInfo[INFO_OBJ_X], aim.baseInfo[INFO_OBJ_Y]);
		}

		return false;
	}

	/**
	 * 私有: 是否走有路点标记的路线
	 * 
	 * @return 是否存在路点判断标记
	 */
	public boolean checkPursueWay() {
		boolean isPursue = false;
		// Only my-team actors ever pursue. Facing the way mark first matters because the sector
		// tests below use the updated direction. A non-hero mark always means pursue. A hero mark
		// means pursue only when it is in view but outside the close range, and a hero out of view
		// gives false.
		if (isMyTeam()) {
			XObject obj = getWayMark();
			setDirection(getDirFaceWith(obj));
			if (obj instanceof XHero) {
				boolean isIn = IsMyTeamInViewArea();
				if (isIn) {
					isIn = isMyTeamInRemoteAttArea();
					isPursue = !isIn;
				}

			} else {
				isPursue = true;
			}
		}
		return isPursue;
	}

	/**
	 * 应该重载,一般返回英雄,用来追击
	 */
	public XObject getWayMark() {
		// The default way mark is the current hero.
		return CGame.curHero;
	}

	/**
	 * 执行攻击,返回是否击中了目标
	 */
	public boolean attack() {
		boolean beAttacked = false;
		// The loop does not stop at the first hit, so every valid target is tried and the result
		// is true if any of them was hurt. My-team actors walk the enemy-team list from its end,
		// skipping null and self. Enemy-team actors call hurtBy on every hero with no box test of
		// their own, but my-team actors must also intersect the attack box.
		if (isMyTeam())// 攻击对方
		{
			for (int i = CGame.pActorEnemyTeam; --i >= 0;) {
				XObject obj = CGame.objList[CGame.actorEnemyTeam[i]];
				if (obj != null && obj != this) {
					if (obj.canBeHurt()) {
						if (obj.hurtBy(this)) {
							beAttacked = true;
						}
					}
				}
			}
		} else if (isEnemyTeam()) {
			// 攻击主角
			for (int i = 0; i < CGame.heros.length; i++) {
				if (CGame.heros[i].hurtBy(this)) {
					beAttacked = true;
				}
			}
			for (int i = CGame.pActorMyTeam; --i >= 0;) {
				XObject obj = CGame.objList[CGame.actorMyTeam[i]];
				if (obj != null && obj != this) {
					if (obj.canBeHurt()) {
						if (Tools.isRectIntersect(getAttackBox(), obj
								.getCollisionBox())) {
							if (obj.hurtBy(this)) {
								beAttacked = true;
							}
						}
					}
				}
			}
		}
		return beAttacked == true ? true : false;
	}

	@Override
	public boolean hurtBy(XObject hero) {
		// An invisible enemy takes no damage. ST_OBJ_WAIT is also immune, and so is ST_OBJ_HURT
		// while hurt_timer is still running.
		if (checkFlag(FL_VISIBLE)) {
			boolean isHurted = false;
			if (baseInfo[INFO_OBJ_STATE] == ST_OBJ_WAIT) {
				return isHurted;
			}
			if (baseInfo[INFO_OBJ_STATE] == ST_OBJ_HURT && hurt_timer > 0) {
				return isHurted;// 受伤计时未结束时不再受伤
			}
			return super.hurtBy(hero);
		}
		return false;
	}

	public void doPosion() {
		if (poisonTime > 0) {
			poisonTime--;
			// Damage lands when the decremented timer is a multiple of 10; for example, poisonTime
			// 25 ticks at 20, 10 and 0, three hits. With poisonPower 12 each hit is 2, and with 4
			// it rounds to 0, so no number is shown.
			if (poisonTime % 10 == 0) {
				int deltaHP = hurt(poisonPower / 5, 0);
				if (deltaHP > 0) {
					String strShow = String.valueOf(-deltaHP);
					addSubHPShow(0, strShow);
				}
			}
		}
	}

	public void doDropHp() {
		dropHpFrame++;
		// Deals 1 HP every 30th call; only damage that actually landed is shown as a negative
		// number.
		if (dropHpFrame % 30 == 0) {
			dropHpFrame = 0;
			int deltaHP = hurt(1, 0);
			if (deltaHP > 0) {
				String strShow = String.valueOf(-deltaHP);
				addSubHPShow(0, strShow);
			}
		}
	}

	@Override
	public void paint(Graphics g, int screenX, int screenY) {
		// Drawing is left entirely to the base class.
		super.paint(g, screenX, screenY);
	}
}
