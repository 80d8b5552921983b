/*
 * Runs an item actor whose behaviour changes with the static daojuID, a value shared by every
 * instance. When daojuID is 3, the object keeps crossing the screen: setMove sends it toward
 * x=-100 or x=580, depending on its direction, and doStop and doDie restart it at its birth point
 * or at x=-100, with a random animation and speed. Damage is passed to GameUI fields, and when the
 * hurt or death animation ends the code checks CGame's dialog indices and may switch CGame's
 * state. setAction turns state, action and direction into an animation action through
 * ACTION_ID_MAP.
 */
package cl.game;

import javax.microedition.lcdui.Graphics;

/**
 * 道具类
 * 
 */
public class XDaoju extends XActiveOBJ {
	/**
	 * These statics are shared by all instances; the default daojuID of -1 matches none of the id
	 * branches.
	 */
	public static int daojuType = 0;
	public static int hurtDialgIndex = 0;
	public static int daojuID = -1;

	public static final int PRO_LENGHT = 34;

	public static final byte PRO_OBJ_ATTACK_INTERVAL = 31;
	public static final byte PRO_OBJ_BULLET_TYPE = 32;
	public static final byte PRO_OBJ_ATT_AREA = 33;

	public static int Once = 0;
	/**
	 * A countdown that doHurt sets to 8; action lowers it by one on each call and clears
	 * GameUI.enmeyho once it drops below zero.
	 */
	public static int hpFrame = 0;
	/**
	 * A shared health pool used only when daojuID is 3; every initProperty call resets it to 100.
	 */
	public static int hp;
	public static int maxHp;
	/**
	 * The direction a daojuID 2 object turns to when it strikes back in doHurt.
	 */
	public static int DRI = 0;

	public byte standID, breakID;

	public static final short ST_LENGHT = 14;

	public static final byte ST_OBJ_TRANSLATE = 13;

	/**
	 * Rows are chosen by state, and columns by action_id*2 + direction; for example, row 2 with
	 * action 1 and direction 1 gives index 3 and so value 3. Rows with two entries allow only
	 * action 0.
	 */
	public static final short[][] ACTION_ID_MAP = {
			new short[] { 0, 0 },
			new short[] { 0, 0 },
			new short[] { 1, 1, 2, 3, 4, 5 },
			new short[] { 0, 0 },
			new short[] { 0, 0 },
			new short[] { 6, 6, 7, 8, 9, 10 },
			new short[] { 11, 11 } };

	public void init(short baseInfo_[]) {

		super.init(baseInfo_);

	}

	// initialize custom-property of an actor.<
	public void initProperty() {

		property = new int[PRO_LENGHT];

		// HP and max HP both start from baseInfo[16].
		property[PRO_OBJ_HP] = property[PRO_OBJ_MAXHP] = baseInfo[16];
		property[PRO_OBJ_PHYSICS_ATTACK] = 10;
		baseInfo[INFO_OBJ_DIR] = 0;
		hp = 100;
		maxHp = 100;
		standID = 0;
        property[PRO_OBJ_MOVE_SPEED]=15;

		super.initProperty();

		// setMove copies the current max HP into HP, so the value of 5 set after it is what
		// daojuID 3 objects actually start with.
		if (daojuID == 3) {
			baseInfo[INFO_OBJ_ANIMATION_ID] = 21;
			setMove();
			property[PRO_OBJ_HP] = property[PRO_OBJ_MAXHP] = 5;
		}

	}

	// initialize custom-property of an actor.>

	public void setAction() {

		int action_id = 0;

		// mapped to real action ----------------------------------

		if (daojuID == 3) {
			hurtID = 0;
		}
		switch (baseInfo[INFO_OBJ_STATE]) {
		case 13: action_id = breakID; break;
		case ST_OBJ_STOP: action_id = standID; break;
		// The counter goes up each time setAction runs while the object is in the hurt state.
		case ST_OBJ_HURT:  action_id = hurtID; GameUI.emenyHurtNum++; break; 
		case ST_OBJ_ATTACK: action_id = attackID; break;

		default: action_id = 0; break;
		}
		// mapped to real action ----------------------------------

		// direction...
		if ( baseInfo[INFO_OBJ_STATE] == ST_OBJ_AUTOMOVE ){
			// Auto-moving always uses row 0, whatever the action, and only the direction picks the
			// column.
			super.setAnimationAction(ACTION_ID_MAP[0][(action_id << 1) + baseInfo[INFO_OBJ_DIR]]);
		} else {
			super
					.setAnimationAction(ACTION_ID_MAP[baseInfo[INFO_OBJ_STATE]][(action_id << 1) + baseInfo[INFO_OBJ_DIR]]);
		}

	}

	public boolean aimInActiveArea() {
		return false;
	}

	// state handle
	public boolean action() {
		hpFrame--;

		if (hpFrame < 0) {
			hpFrame = 0;
			hpFrame = 0;
			GameUI.enmeyho = false;
		}
		setMyAim();

		// When the parent's action handles the state, this stops there; otherwise only state 13 is
		// reported as handled here.
		if (super.action()) {
			return true;
		}
		switch (baseInfo[INFO_OBJ_STATE]) {
		case 13: break;
		default: return false;
		}
		return true;
	}

	public void doShanbi() {
	}

	public void doStop() {
		// 是否开始移动
		if (baseInfo[INFO_OBJ_DIR] == 0) {
			// setMove picks its end point from the direction at the moment it is called, so
			// whether it comes before or after the direction write decides which edge the object
			// heads for.
			if (Tools.isHappened(50)) {
				if (daojuID == 3) {
					baseInfo[INFO_OBJ_X] = pointerFirstBornX;
					baseInfo[INFO_OBJ_Y] = pointerFirstBornY;
					setMove();
					baseInfo[INFO_OBJ_ANIMATION_ID] = (short) Tools
							.getRandomIntInRegion( 19, 22);
					// The speed is 15 plus Tools.getRandomInt(5), and the animation is drawn from
					// Tools.getRandomIntInRegion(19, 22).
					property[PRO_OBJ_MOVE_SPEED] = 15+ Tools.getRandomInt(5);
				}

			} else {
				if (daojuID == 3) {
					setMove();
					baseInfo[INFO_OBJ_DIR] = 1;
					baseInfo[INFO_OBJ_X] = -100;
					baseInfo[INFO_OBJ_Y] = pointerFirstBornY;
					property[PRO_OBJ_MOVE_SPEED] = 15+ Tools.getRandomInt(5);
					baseInfo[INFO_OBJ_ANIMATION_ID] = (short) Tools.getRandomIntInRegion( 19, 22);
				}
			}
		} else {
			if (Tools.isHappened(50)) {
				if (daojuID == 3) {
					setMove();
					baseInfo[INFO_OBJ_X] = -100;
					baseInfo[INFO_OBJ_Y] = pointerFirstBornY;
					property[PRO_OBJ_MOVE_SPEED] = 15+ Tools.getRandomInt(5);
					baseInfo[INFO_OBJ_ANIMATION_ID] = (short) Tools.getRandomIntInRegion( 19 , 22);

				}

			} else {
				if (daojuID == 3) {
					setMove();
					baseInfo[INFO_OBJ_DIR] = 0;
					baseInfo[INFO_OBJ_Y] = pointerFirstBornY;
					baseInfo[INFO_OBJ_X] = pointerFirstBornX;
					baseInfo[INFO_OBJ_ANIMATION_ID] = (short) Tools.getRandomIntInRegion( 19, 22);
					property[PRO_OBJ_MOVE_SPEED] = 15+ Tools.getRandomInt(5);
				}
			}
		}

	}

	/**
	 * Returns true if any hurtBy call succeeds; both team lists are walked from the highest slot
	 * down.
	 */
	public boolean attack() {
		boolean result = false;

		if (isMyTeam()) {
			// A my-team object tests every enemy-team object without a box check of its own, so
			// range is left to hurtBy.
			for (int i = CGame.pActorEnemyTeam; --i >= 0;) {
				XObject obj = CGame.objList[CGame.actorEnemyTeam[i]];
				if (obj != null) {
					if (obj != this && obj.canBeHurt()) {
						if (obj.hurtBy(this)) result = true;
					}
				}
			}

		} else if ( isEnemyTeam() ) {
			// An enemy-team object tries every hero; my-team objects are hit only when their
			// collision box meets the attack box.
			for (int i = 0; i < CGame.heros.length; i++) {
				if (CGame.heros[i].hurtBy(this)) result = true;
			}

			for (int i = CGame.pActorMyTeam; --i >= 0;) {
				XObject obj = CGame.objList[CGame.actorMyTeam[i]];
				if (obj != null) {
					if ( obj != this && obj.canBeHurt() ) {
						short ab[] = getAttackBox();
						short cb[] = obj.getCollisionBox();
						if (Tools.isRectIntersect(ab, cb)) {
							if (obj.hurtBy( this)) result = true;
						}
					}
				}

			}
		}

		return result;
	}

	public void doAttack() {

		if (!isHurt) {
			// While the current attack has not landed, the animation skips frames by
			// getAttackFrameSkipNum.
			if (getAttackFrameSkipNum() > 0) {
				asc[1] += getAttackFrameSkipNum();
			}
		}
		if (isKeyFrame() && this.isAttackFrame()) {
			isHurt = attack();
		}
		if (isActionOver()) {
			// The cooldown comes from property slot 31, which is 0 unless something sets it, and
			// the object then drops back to stop.
			cold_time = (short) property[PRO_OBJ_ATTACK_INTERVAL];
			setState(ST_OBJ_STOP);
		}
	}

	public void doDie() {
		if (isActionOver()) {
			if (daojuID == 3) {
				// Each death takes the object's max HP from the shared pool: with max HP 5, a pool
				// of 100 falls to 95. When it reaches zero, CGame switches to state 19.
				hp -= property[PRO_OBJ_MAXHP];
				if (hp <= 0) {
					hp = 0;
					CGame.setState((byte) 19);
					GameUI.enmeyho = false;
				} else {
					if (baseInfo[INFO_OBJ_DIR] == 0) {
						if (Tools.isHappened(50)) {
							if (daojuID == 3) {
								setMove();
								baseInfo[INFO_OBJ_X] = pointerFirstBornX;
								baseInfo[INFO_OBJ_Y] = pointerFirstBornY;
								baseInfo[INFO_OBJ_ANIMATION_ID] = (short) Tools
										.getRandomIntInRegion(
												19,
												22);
								property[PRO_OBJ_MOVE_SPEED] = 15+ Tools.getRandomInt(5);

							}

						} else {
							if (daojuID == 3) {
								setMove();
								baseInfo[INFO_OBJ_DIR] = 1;
								baseInfo[INFO_OBJ_X] = -100;
								baseInfo[INFO_OBJ_Y] = pointerFirstBornY;
								baseInfo[INFO_OBJ_ANIMATION_ID] = (short) Tools
										.getRandomIntInRegion(
												19,
												22);
								property[PRO_OBJ_MOVE_SPEED] = 15+ Tools.getRandomInt(5);
							}
						}
					} else {
						if (Tools.isHappened(50)) {
							if (daojuID == 3) {
								setMove();
								baseInfo[INFO_OBJ_X] = -100;
								baseInfo[INFO_OBJ_Y] = pointerFirstBornY;
								baseInfo[INFO_OBJ_ANIMATION_ID] = (short) Tools
										.getRandomIntInRegion(
												19,
												22);
								property[PRO_OBJ_MOVE_SPEED] = 15+ Tools.getRandomInt(5);
							}

						} else {
							if (daojuID == 3) {
								setMove();
								baseInfo[INFO_OBJ_DIR] = 0;  
								baseInfo[INFO_OBJ_Y] = pointerFirstBornY;
                                baseInfo[INFO_OBJ_X]=pointerFirstBornX;    
								property[PRO_OBJ_MOVE_SPEED] = 15+ Tools.getRandomInt(5);
								baseInfo[INFO_OBJ_ANIMATION_ID] = (short) Tools
										.getRandomIntInRegion(
												19,
												22);
							}
						}
					}

				}
			} else {
				GameUI.enmeyho = false;
				if (GameUI.daojuHpw > 0) {
					CGame.setState((byte) 19);
				}

				// When GameUI.daojuHpw is empty, the dialog indices decide whether CGame switches
				// to state 9.
				if (GameUI.daojuHpw <= 0) {
					if ( CGame.dialogIndex == 16) {

						CGame.isPass = true;
						CGame.isOK = false;
						CGame.isHurt = false;
						CGame.setState((byte) 9);
					}
					if (CGame.curLevelID == 11) {

						// The dialog text depends on the hero's HP share, using integer maths:
						// with max HP 200, HP 200 gives text 4, HP 185 (at least 180) gives 5, and
						// HP 150 gives 6.
						if (CGame.curHero.property[PRO_OBJ_HP] >= CGame.curHero.property[PRO_OBJ_MAXHP]) {
							if (CGame.dialogIndex2 == 4) {
								
								
								CGame.isOK = false;
								CGame.isHurt = false;
								CGame.dialogIndex2 = 4;
								CGame.dlgTextID = 4;
								CGame.isPass = true;
								CGame.setState((byte) 9);

							}
						} else if (CGame.curHero.property[PRO_OBJ_HP] >= CGame.curHero.property[PRO_OBJ_MAXHP] * 9 / 10) {
							if (CGame.dialogIndex2 == 4) {
								CGame.dialogIndex2 = 4;
								CGame.isOK = false;
								CGame.isHurt = false;
								CGame.isPass = true;
								CGame.dlgTextID = 5;
								CGame.setState((byte) 9);
							}

						} else if (CGame.curHero.property[PRO_OBJ_HP] >= CGame.curHero.property[PRO_OBJ_MAXHP] * 8 / 10) {
							if (CGame.dialogIndex2 == 4) {
								CGame.dialogIndex2 = 4;
								CGame.isOK = false;
								CGame.isHurt = false;
								CGame.isPass = true;
								CGame.dlgTextID = 6;
								CGame.setState((byte) 9);
							}

						} else {
							if (CGame.dialogIndex2 == 4) {
								CGame.dialogIndex2 = 4;
								CGame.isOK = false;
								CGame.isHurt = false;
								CGame.isPass = true;
								CGame.dlgTextID = 6;
								CGame.setState((byte) 9);
							}

						}
					}
				}
			}

		}

	}

	public void setMove() {
		// move...
		XSimpleObject.isVisible = false;
		if (baseInfo[INFO_OBJ_DIR] == 0) {
			// Each move refills HP and clears the die flag, so the object starts again alive.
			// Direction 0 targets x=-100 and any other direction targets x=580, in both cases 50
			// pixels below the birth point.
			property[PRO_OBJ_HP] = property[PRO_OBJ_MAXHP];
			this.clearFlag(FL_IN_DIE_STATE);
			autoMoveEndX = -100;
			autoMoveEndY = (short) (pointerFirstBornY + 50);
			autoEndMoveDir = 0;
			autoMoveDirChangeCounter = ( short ) 0;
			this.setFlag(FL_AUTOMOVE);
			setState(ST_OBJ_AUTOMOVE);
		} else {
			this.clearFlag(FL_IN_DIE_STATE);
			property[PRO_OBJ_HP] = property[PRO_OBJ_MAXHP];
			autoMoveEndX = (short) (580);
			autoMoveEndY = (short) (pointerFirstBornY + 50);
			autoEndMoveDir = 0;
			autoMoveDirChangeCounter = 0;
			this.setFlag(FL_AUTOMOVE);
			setState(ST_OBJ_AUTOMOVE);
		}
	}

	public void doHurt() {
		GameUI.enmeyho = true;
		hpFrame = 8;
		logicRunTime++;
		// The hurt reaction waits until logicRunTime has passed 1 and the hurt animation has
		// ended.
		if (logicRunTime > 1) {
			if (isActionOver()) {
				if (daojuID == 3) {
					XSimpleObject.isVisible = false;

				}
				if (CGame.dialogIndex == 2) {
					CGame.isOK = true;

				}
				if (CGame.dialogIndex == 3) {
					CGame.isOK = true;

				}
				if (CGame.dialogIndex == 4) {
					CGame.isOK = true;

				}
				if (CGame.dialogIndex == 5) {
					CGame.isOK = true;

				}
				if (CGame.dialogIndex == 6) {
					CGame.isOK = true;

				}
				if (CGame.dialogIndex == 7) {
					CGame.isOK = true;

				}
				if (CGame.dialogIndex == 14 && CGame.showDialog) {
					// Dialog 14 moves on only when XHero.suigu is 4, and it resets that counter to
					// 0.
					if (XHero.suigu == 4) {
						CGame.showDialog = false;
						CGame.isOK = false;
						CGame.isHurt = false;
						CGame.setState((byte) 9);
						CGame.dialogIndex++;
						XHero.suigu = 0;
					}

				}
				if (daojuID == 2) {
					// A daojuID 2 object strikes back: its hurt action becomes its attack action,
					// and it faces DRI.
					attackID = hurtID;
					short temID = baseInfo[INFO_OBJ_DIR];
					baseInfo[INFO_OBJ_DIR] = (short) DRI;
					hurtID = 0;
					setState(ST_OBJ_ATTACK);
				} else {
					if (daojuID == 3) {

						// A daojuID 3 object runs off toward x=-50, 300 pixels below its current
						// y, with HP refilled.
						autoMoveEndX = (short) (-50);
						autoMoveEndY = (short) (baseInfo[INFO_OBJ_Y] + 300);
						property[PRO_OBJ_HP] = property[PRO_OBJ_MAXHP];
						this.clearFlag(FL_IN_DIE_STATE);
						autoEndMoveDir = 0;
						autoMoveDirChangeCounter = ( short ) 0;
						this.setFlag(FL_AUTOMOVE);
						setState(ST_OBJ_AUTOMOVE);
					} else {
						setState(ST_OBJ_STOP);
					}
				}
			}
		}
	}

	public void doBreak() {
	}

	public int hurt(int damage, int hurtValRatio) {

		int finalHurtVal = 0;
		// Damage minus hurtValRatio, where any negative result becomes 1 but exactly 0 stays 0:
		// (10, 4) gives 6, (3, 5) gives 1 and (5, 5) gives 0.
		finalHurtVal = damage - hurtValRatio;

		if (finalHurtVal < 0) {
			finalHurtVal = 1;
		}
		addHP(-finalHurtVal);

		if (daojuID == 3) {
			// For daojuID 3, the bar's drop step comes from the shared pool, otherwise from
			// CGame.curDaoju's HP; with daojuHpw 100 and 65 left, it is 35 / 7 = 5, and never less
			// than 1.
			GameUI.dropEnmeyhpFrame = (GameUI.daojuHpw - hp) / 7;

		} else {

			GameUI.dropEnmeyhpFrame = (int) ((GameUI.daojuHpw - CGame.curDaoju.property[PRO_OBJ_HP]) / 7.0);

		}
		if (GameUI.dropEnmeyhpFrame <= 0) {
			GameUI.dropEnmeyhpFrame = 1;
		}

		return finalHurtVal;
	}
	
	

	public void setState( short state ){

		super.setState( state );
		
	}
	
	// ///////////////////////////////////////////////////////PAINT
	// LOGIC//////////////////////////////////////
	public void paint(Graphics g, int stx, int sty) {
		try {
			int ID = baseInfo[INFO_OBJ_ANIMATION_ID];

			// Negative animation IDs and animations that are not loaded are skipped, and objects
			// with the hero class flag are not drawn here.
			if (ID < 0)
				return;

			Animation ani = CGame.animations[ID];

			if (ani == null)
				return;

			if (!checkClassFlag(FL_CLASS_IS_HERO)) {
				if (daojuID == 3) {
					// Only daojuID 3 objects are mirrored, and only when they face direction 1.
					boolean bMirror = (baseInfo[INFO_OBJ_DIR] == 1);
					ani.drawFrameWithNoSuit(g, baseInfo[INFO_OBJ_ACTION_ID],
							asc[0], stx, sty, bMirror);

				} else {
					ani.drawFrameWithNoSuit(g, baseInfo[INFO_OBJ_ACTION_ID],
							asc[0], stx, sty, false);
				}

			}

			if (!checkFlag(FL_DIED)) {
				showFaceInfo(g, stx, sty - 25);
				showRuntimeFace(g, stx, sty - 25);
				showAAEffect(g, stx, sty);

			}

		} catch (Exception e) {
			// Any exception from drawing is printed and swallowed, so it never leaves paint.
			e.printStackTrace();
		}

	}

}
