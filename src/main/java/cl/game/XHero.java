package cl.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Overrides the XObject hooks for state handling, painting, hurting and levelling; most per-frame
 * logic reaches this class through action(), which runs input before handing control to
 * super.action().
 */
public class XHero extends XObject {
    /**
     * Sets the length of canying_buffer; initCanying() fills all 15 slots with -1 whenever
     * initProperty() runs.
     */
    private static final int CANYING_BUFFER_LENGTH = 15;
    /**
     * getActionType() copies cur_dir here before clearing it, so this holds the previous frame's
     * requested facing.
     */
    private short old_dir;
    /**
     * Requested facing for this frame: DIR_NONE (-1) when no key chose one, otherwise 0 or 1 as
     * set by the key handling in getActionType(); doStop() and doDefence() turn the hero only when
     * it is not -1.
     */
    private short cur_dir;
    private byte canying_timer;
    private short[] canying_buffer = new short[CANYING_BUFFER_LENGTH];
    /**
     * Previous frame's cur_act, saved at the top of getActionType() before cur_act is cleared.
     */
    private short old_act;
    /**
     * Action requested this frame; action() sets it to ACT_NONE before input is read, so any frame
     * in which getActionType() is skipped (dead, locked, stunned or stiff) leaves no action for
     * the state handlers.
     */
    private short cur_act;
    private byte p_canying;
    /**
     * Matches the length 4 of shortcut_drug, shortcut_skill and SHORTCUT_KEY_HOLD.
     */
    public static final int SHORTCUT_KEY_NUM = 4;
    // 快捷键说明
    public static final int SHORTCUT_KEY_NUM1 = 0;
    public static final int SHORTCUT_KEY_NUM3 = 1;
    public static final int SHORTCUT_KEY_NUM7 = 2;
    public static final int SHORTCUT_KEY_NUM9 = 3;
    public static final int SHORTCUT_KEY_SKILL_NUM = 4;
    public static final int SHORTCUT_KEY_DRUG_NUM = 0;
    private int run_timer;
    private static final int RUN_LAPSE_TIME = 5;
    //动作列表
    public static final byte ACT_NONE = -1;
    /**
     * Action codes serve as cur_act values; ACT_ATTACK_NORMAL (3) and ACT_ATTACK_LIAN_JI (4) are
     * also written into hurtID to mark a hit that was blocked by a guard versus one that broke the
     * guard.
     */
    public static final byte ACT_STAND = 0;
    public static final byte ACT_ATTACK_NORMAL = 3;
    public static final byte ACT_ATTACK_LIAN_JI = 4;
    public static final byte ACT_ATTACK_SKILL_1 = 5;
    public static final byte ACT_ATTACK_SKILL_2 = 6;
    public static final byte ACT_ATTACK_SKILL_3 = 7;
    public static final byte ACT_ATTACK_SKILL_4 = 10;
    public static final byte ACT_UPDOWN_HORES = 11;
    public static final byte ACT_SHANBI = 1;
    public static final byte ACT_DEFENCE = 2;
    public static final byte ACT_HURT = 8;
    public static final byte ACT_DIE = 9;
    public static final byte ACT_RUN = 20;

    public static final byte ACT_AA_MOVE = 12;
    public static final byte ACT_AA_DEF = 13;
    public static final byte ACT_AA_ATT = 14;

    //方向列表
    public static final byte DIR_NONE = -1;

    /**
     * IDs 0-2 are the three basic attacks chosen by key in getActionType(); the combo matchers
     * compare attackID*2 against SKILL_ID entries, so attack 0 matches 0, attack 1 matches 2 and
     * attack 2 matches 4.
     */
    public static final int NOMAL_ATTACK_0_ID = 0;
    public static final int NOMAL_ATTACK_1_ID = 1;
    public static final int NOMAL_ATTACK_2_ID = 2;
    /**
     * Skill IDs 3-6 are reached only through the ACT_ATTACK_SKILL_* cases in doStop(), doDefence()
     * and doAttack().
     */
    public static final int SKILL_0_ID = 3;
    public static final int SKILL_1_ID = 4;
    public static final int SKILL_2_ID = 5;
    public static final int SKILL_3_ID = 6;
    public int skill_0_bullet_Num;
    public int skill_one_jump_distance;
    public int big_jump_distance;
    public int small_jump_distance;
    // 状态码
    public static final byte ST_HERO_GET_UP = 12;
    public static final byte ST_RUN = 11;
    public static final byte ST_LENGHT = 14;    // 状态码长度

    //hero flag
    public static final int FL_FLAG_CANT_ATTACK = 1 << 14;
    public static final int FL_FLAG_CANT_RIDE = 1 << 15;
    public static final int FL_FLAG_LOCK = 1 << 13;
    public static final int FL_FLAG_INVINCIBILITY = 1 << 12;    //无敌

    public static final byte FL_LEGTH = 16;//flag length

    public static final int FRAME_ID_RESPONSE_KEY_IN_ATTACK_1_E = 3;
    public static final int FRAME_ID_RESPONSE_KEY_IN_ATTACK_1_S = 0;
    public static final int GOODS_NUM = 500;
    public static final byte INFO_LENGTH = 16;

    public static final byte PO_CANNT_EQUIP_BIG_SWORD_WHEN_NO_SPACE_TO_PUT_OFF_EQUIP = 5;
    public static final byte PO_FAIL_CANT_RIDE = 2;
    public static final byte PO_FAIL_CAN_EQUIP_SHEIL_WHEN_HERO_WITH_BIG_SWORD = 4;
    public static final byte PO_FAIL_CAN_EQUIP_SINGAL_WHEN_HERO_WITH_BIG_SWORD = 5;
    public static final byte PO_FAIL_LEVEL = 1;
    public static final byte PO_FAIL_NO_SUCH_EQUIP = 3;
    public static final byte PO_OK = 0;

    //Hero's Property
    public static final byte PRO_HERO_ARMET = 27;
    public static final byte PRO_HERO_ATTACK0_POWER = 65;
    public static final byte PRO_HERO_ATTACK0_USEPHY = 62;
    public static final byte PRO_HERO_ATTACK1_POWER = 66;
    public static final byte PRO_HERO_ATTACK1_USEPHY = 63;
    public static final byte PRO_HERO_ATTACK2_POWER = 67;
    public static final byte PRO_HERO_ATTACK2_USEPHY = 64;
    public static final byte PRO_HERO_BASH_RATE = 35;
    public static final byte PRO_HERO_DUCK = 39;
    public static final byte PRO_HERO_GOUQUAN_SPEED = 70;
    public static final byte PRO_HERO_GUARD_INDEX = 37;
    public static final byte PRO_HERO_HP_GEST = 51;
    public static final byte PRO_HERO_HP_LEVEL = 47;
    public static final byte PRO_HERO_HP_LEVEL_MAX = 48;
    public static final byte PRO_HERO_HUIFU = 74;
    public static final byte PRO_HERO_JIANGZHI = 75;
    public static final byte PRO_HERO_LEVEL_UP_EXP = 25;
    public static final byte PRO_HERO_LORICAE = 29;
    public static final byte PRO_HERO_MAXPEOPLE = 59;
    public static final byte PRO_HERO_MAXPHY = 78;
    public static final byte PRO_HERO_MAX_RANGE = 44;
    public static final byte PRO_HERO_MP_GEST = 52;
    public static final byte PRO_HERO_MP_LEVEL = 49;
    public static final byte PRO_HERO_MP_LEVEL_MAX = 50;
    public static final byte PRO_HERO_NOMOVE_TIME = 60;
    public static final byte PRO_HERO_PEOPLE = 58;
    public static final byte PRO_HERO_PHY = 61;
    public static final byte PRO_HERO_POFANG = 76;
    public static final byte PRO_HERO_QUANSPEED = 73;
    public static final byte PRO_HERO_RANGE = 43;
    public static final byte PRO_HERO_RECOVER_HP = 33;
    public static final byte PRO_HERO_RECOVER_MP = 34;
    public static final byte PRO_HERO_RIDE = 32;
    public static final byte PRO_HERO_RING = 31;
    public static final byte PRO_HERO_RUN_SPEED = 36;
    public static final byte PRO_HERO_SHOES = 30;
    public static final byte PRO_HERO_SHOW_ACTION_ID = 42;
    public static final byte PRO_HERO_SKILL_POINT = 26;
    public static final byte PRO_HERO_SPECIAL_EFFECT = 38;
    public static final byte PRO_HERO_SUIGUQUAN = 72;
    public static final byte PRO_HERO_WEAPON = 28;
    public static final byte PRO_HERO_XIAGOUQUAN_SPEED = 71;
    public static final byte PRO_HERO_XUANYUN = 77;
    public static final byte PRO_HERO_XUANYUN_TIME = 68;
    /**
     * Slots 69 to 77 (ZHIQUAN, GOUQUAN, XIAGOUQUAN, SUIGUQUAN, QUANSPEED, HUIFU, JIANGZHI, POFANG,
     * XUANYUN) hold small combo-state numbers 0-3 set by hurtBy(), checkSkill() and attack(), and
     * zeroed together by clearSkill() and initProperty().
     */
    public static final byte PRO_HERO_ZHIQUAN_SPEED = 69;
    /**
     * Size of the property array created in initProperty(); any new PRO_HERO_* index must be below
     * this value.
     */
    public static final byte PRO_LENGTH = 82;

    public static final int RE_USEDRUG_FAIL_BAG_ALREADY_MAX = 3;
    public static final int RE_USEDRUG_FAIL_ERROR = 2;
    public static final int RE_USEDRUG_FAIL_SKILL_UNUSEABLE = 1;
    public static final int RE_USEDRUG_SUCCESS = 0;

    //光环特效相关
    public static final byte HALO_NUM = 3;                 //一共3个光环
    /**
     * Loop bound used by doSkillEffect() and drawSkillEffect(); the constructor allocates every
     * se* array and ASC_SE with length 3 to match.
     */
    public static final byte SE_NUM = 3;

    /**
     * Index into seOpen, seTimer and seEffectValue; clearSkillEffect() reverts physical attack for
     * slot 0 and physical defence for slot 1, while slot 2 changes no stat.
     */
    public static final byte SKILL_ATT_EFFECT_ID = 0;
    public static final byte SKILL_DEF_EFFECT_ID = 1;
    public static final byte SKILL_RECOVER_EFFECT_ID = 2;

    // 特殊效果
    public static final byte SPECIAL_EFFECT_ANI_ID = 0;
    public static final byte SPECIAL_EFFECT_ANI_STATE = 1;
    public static final byte SPECIAL_EFFECT_OFF_ANI_ID = 2;
    public static final byte SPECIAL_EFFECT_OFF_ANI_STATE = 3;
    public static final byte SPECIAL_EFFECT_NORMAL = 0;    // 一般状态
    public static final byte SPECIAL_EFFECT_YUJIANFEIXING = 1;

    //SPEED
    public static final int SPEED_RUN = 10;
    public static final int SPEED_BE_DEFENCE = 2;

    public static final byte TIMER_INDEX_ATTACK_STRENGTHEN = 2;
    public static final byte TIMER_INDEX_DEFENCE_STRENGTHEN = 3;
    public static final byte TIMER_INDEX_RECOVER_HP = 0;
    public static final byte TIMER_INDEX_RECOVER_MP = 1;

    /**
     * Static ride flag: when true setAction() leaves the animation untouched and doStop(),
     * doDefence() and doAttack() reduce the requested action; it is persisted at the end of
     * getSaveInfo().
     */
    public static boolean bInRideMode;
    /**
     * Static combo flag with no reader in this class.
     */
    public static boolean bLianji;
    public static int defenceTime;
    /**
     * Extra-stamina-cost counter for repeated attacks, kept between 0 and 3 by addPhy(); reset
     * whenever attackID changes or the combo window expires in action().
     */
    public static int deletHPFrame;
    /**
     * Set true each frame by action() unless attackID changed since the last frame, so addPhy()
     * charges the repeat penalty when the same attack is pressed again.
     */
    public static boolean deleteHp;
    /**
     * Cleared when shanbiTntecel counts below zero after a dodge ends.
     */
    public static boolean deleteHpShan;
    /**
     * Last attackID seen by action(); comparing it with the current attackID is how deleteHp
     * detects a change of attack.
     */
    public static int deletehpID;
    /**
     * While true, recoverHPMP() adds 5 stamina every frame on top of normal regeneration;
     * checkSkill() sets it when a combo fires and addPhy() clears it once stamina reaches the
     * maximum.
     */
    public static boolean deletehpUp;
    /**
     * Frame counter for doUpHp(); one HP is restored each time it reaches a multiple of 30.
     */
    public static int dropHpFrame;
    /**
     * Static counter with no reader in this class.
     */
    public static int fuhuoFrame;
    /**
     * Red overlay drawn full-screen by paint() while hurtTime is running.
     */
    public static Image hongImage;
    /**
     * Countdown set to 8 by each doHurt() frame; when action() counts it below zero it clears
     * GameUI.herohp.
     */
    public static int hpFrame;
    /**
     * Grey overlay drawn by paint() while stamina is below the cost of attack 0.
     */
    public static Image huiImage;
    /**
     * Set to 10 by doHurt(); paint() decrements it once per call and draws the red overlay on
     * every value not divisible by 5.
     */
    public static int hurtTime;
    /**
     * Slow-motion flag read by doHurt() to ramp CGame.FPS_RATE and by doStop() to decide whether
     * to restore 60; setAction() clears it on every action change.
     */
    public static boolean isLow;
    /**
     * Marks that an attack met a dodge; doAttack() then counts shanbiFrame down while the hero's
     * sequence is frozen, and below level 9 ends the attack early.
     */
    public static boolean lowShanbi;
    /**
     * Damage per poison tick is one fifth of this value; hurtBy() sets it to half the damage of a
     * hit from enemy 5.
     */
    public static int poisonPower;
    /**
     * Poison duration in frames; hurtBy() sets 60, and doPosion() ticks on every multiple of 10 as
     * it counts down.
     */
    public static int poisonTime;
    /**
     * Countdown inside recoverHPMP(): normal regeneration resets it to 30 and low-stamina
     * regeneration waits for it to reach 0.
     */
    public static int revoverHpTime;
    /**
     * Frames left before action() clears CGame.curEnemy.enemy3; hurtBy() sets 20 after the hero
     * dodges enemy 3.
     */
    public static int shanBiTime;
    /**
     * Frames to keep the hero's freeze after a dodge or miss; doAttack() sets 4 or 6 and counts it
     * down while FL_FREEZE_SQUENCE is set.
     */
    public static int shanbiFrame;
    public static short[][] shortcut_bar_block;
    /**
     * Set by checkSkill() after a combo fires; the next doSkill() or doTeachSkill() call clears it
     * and restarts counting from attackNumber 0.
     */
    public static boolean skillIsOver;
    /**
     * Counts combos and counter moves fired by checkSkill(); nothing in this class resets it.
     */
    public static int skillNum;
    /**
     * Tutorial progress for the SUIGUQUAN lesson: getActionType() moves it from 1 to 4 as the
     * required keys are pressed, blocking other input until then.
     */
    public static int suigu;

    // 技能按键序列: 0为无技能  大于0为技能ID
    public static final short[][] SKILL_ID = {
            {6},
            {7},
            {7},
            {0, 0, 2},
            {0, 0, 2},
            {0, 0, 4},
            {0, 0, 4},
            {0, 2, 0},
            {0, 2, 0},
            {0, 2, 4},
            {0, 2, 4},
            {0, 0, 0, 4},
            {0, 0, 0, 4},
            {0, 1, 0, 2},
            {0, 0, 0, 2},
            {2, 0, 0, 4},
            {2, 0, 0, 4},
            {0, 2, 2, 0, 4},
            {0, 2, 2, 0, 4},
    };
    /**
     * Purchase flags: index 0 enables the guard counter and 1-2 the dodge counters in hurtBy();
     * 3-6 enable pairs of three-hit rows, 7-9 pairs of four-hit rows and 10 the five-hit rows, and
     * initProperty() derives attackTNumber from them.
     */
    public static boolean skillIsBuy[] = new boolean[11];
    public static boolean weaponIsBuy[] = new boolean[10];
    public static boolean loricaeIsBuy[] = new boolean[14];
    public static boolean goodsIsBuy[] = new boolean[7];
    public static short skill_ID_TRUE0 = -1;
    public static short skill_ID_TRUE1 = -1;
    public static short skill_ID_TRUE2 = -1;
    /**
     * Progress of each three-hit row: slot j holds the matched SKILL_ID value or -1, and a row is
     * complete when its last slot is not -1; checkSkill() resets a row as soon as it fires.
     */
    public static short SKILL_ID_TRUE3[][] =
            {{-1, -1, -1}, {-1, -1, -1}, {-1, -1, -1}, {-1, -1, -1},
             {-1, -1, -1}, {-1, -1, -1}, {-1, -1, -1}, {-1, -1, -1},};
    /**
     * Progress of the six four-hit rows, filled by doSkill() and tested on slot 3 by checkSkill().
     */
    public static short SKILL_ID_TRUE4[][] =
            {{-1, -1, -1, -1}, {-1, -1, -1, -1}, {-1, -1, -1, -1}, {-1, -1, -1, -1},
             {-1, -1, -1, -1}, {-1, -1, -1, -1},};
    /**
     * Progress of the two five-hit rows; checkSkill() reacts both to slot 2 (mid-combo) and to
     * slot 4 (completion).
     */
    public static short SKILL_ID_TRUE5[][] =
            {{-1, -1, -1, -1, -1}, {-1, -1, -1, -1, -1},};
    /**
     * Display copies refreshed at the end of doSkill() and doTeachSkill(); because checkSkill()
     * runs afterwards, a just-completed row stays visible here until the next attack.
     */
    public static short showSKILL_ID_TRUE3[][] =
            {{-1, -1, -1}, {-1, -1, -1}, {-1, -1, -1}, {-1, -1, -1},
             {-1, -1, -1}, {-1, -1, -1}, {-1, -1, -1}, {-1, -1, -1},};
    public static short showSKILL_ID_TRUE4[][] =
            {{-1, -1, -1, -1}, {-1, -1, -1, -1}, {-1, -1, -1, -1}, {-1, -1, -1, -1},
             {-1, -1, -1, -1}, {-1, -1, -1, -1},};
    public static short showSKILL_ID_TRUE5[][] =
            {{-1, -1, -1, -1, -1}, {-1, -1, -1, -1, -1},};

    /**
     * Row index is the state value and column is (id << 1) + direction, as computed in
     * setAction(); for a row {3, 4, 5, 6, ...}, id 1 with direction 1 gives column 3 and action 6,
     * and two-entry rows only cover id 0.
     */
    public static final short[][] ACTION_ID_MAP = {
            new short[2],
            {1, 2},
            {3, 4, 5, 6, 7, 8, 10, 10, 11, 11},
            {9, 9},
            {12, 12},
            {13, 14, 15, 16, 17, 18},
            {19, 19},
            new short[2]
    };

    //DOUBLE EC MODE
    public static boolean bDoubleExpMode = false;
    /**
     * Counters for the slow-motion frame-rate ramp in doHurt(); setAction() zeroes both on every
     * action change.
     */
    public static int fpsLow = 0;
    public static int fpsHi = 0;

    public static int virtualCurrentLevel = 0;                  //角色的虚拟等级
    /**
     * Position i selects ROLE_FORMULA_PARAM[0][i] and the property slot it feeds; -1 positions are
     * skipped, so positions 2, 4, 5, 6 and 11 feed property slots 5, 7, 8, 9 and 25
     * (PRO_HERO_LEVEL_UP_EXP).
     */
    private static final short[] UPLEVEL_INCLUDE_PRO =                   //随等级变化的属性
            {-1, -1, 5, -1, 7, 8, 9, -1, -1, -1, -1, 25};

    /**
     * Key masks 32, 64, 256 and 512, the same masks getActionType() tests for attacks 1 and 2.
     */
    public static final int SHORTCUT_KEY_HOLD[] = new int[]{32, 64, 256, 512};

    /**
     * Drug shortcuts saved as shorts by saveShortcutKey(); -1 entries are written as -1 and
     * skipped on load.
     */
    public static int[] shortcut_drug = new int[4];
    public static int[] shortcut_skill = {0, 1, 2, 3};
    /**
     * Static, so halo visibility is shared by every XHero instance; setHalo() turns an entry on.
     */
    public static boolean[] haolOpen = new boolean[HALO_NUM];       //每个光环是否显示
    /**
     * Both arrays have length zero, so they hold no action IDs.
     */
    public static final byte HALO_EFFECT_ACTION_ID[] = new byte[0];
    public static final short SKILL_EFFECT_ACTION_ID[] = new short[0];
    /**
     * Static hurt-move setting with no reader in this class.
     */
    public static byte hurtMoveType = 0;
    /**
     * Counts strikes in attack() that did not break a guard; a dodge-miss in attack() and the
     * combo-window expiry in action() reset it to 0.
     */
    public static int mingzhongAttack = 0;

    /**
     * Combo window in frames: attacks set it to 20 and counters to 30; when action() counts it
     * below zero, attackNumber, the combo flags and the progress rows are all reset.
     */
    public int attackIntervel;
    /**
     * Index of the next hit to match in doSkill()/doTeachSkill(); reset to 0 on a failed hit, a
     * finished combo or window expiry.
     */
    public int attackNumber;
    /**
     * Longest combo length allowed: 0 by default, 3, 4 or 5 depending on purchases in
     * initProperty(); doSkill() restarts counting once attackNumber exceeds it.
     */
    public int attackTNumber;
    public boolean bAddHP;
    //0表示升级 1升级曲线改变
    public boolean bUpLevel;
    /**
     * Reset to 0 when the dodge window (shanbiTntecel) runs out.
     */
    public int deleteHpFrameShan;
    /**
     * Halo cooldown counted down once per action() call while positive.
     */
    public int haloCdTime;
    boolean heroSkillQiZhenLock;
    /**
     * Loaded by setJiangzhi() and counted down by doJiang().
     */
    public int noMoveTimer;             //定身时间计时器
    public int recoverTimer;            //疗伤控制计时器
    /**
     * Dodge window: doShanbi() refreshes it to 10 every dodging frame, and action() decrements it,
     * clearing deleteHpShan once it goes negative.
     */
    public int shanbiTntecel;
    public int xuanyunTimer;            //眩晕控制计时器
    /**
     * Banner timers indexed 0-9 and 12 by paintSkill(); checkSkill() zeroes all 13 before setting
     * one to 320 (or 120 for the guard counter), so only one banner shows at a time.
     */
    public int[] showFontTime = new int[13];
    public int[] timer = new int[5];
    public int[] drugEatAmount = new int[4];
    public short[] ASCUpLevel = new short[2];
    public short[] ASCAddHP = new short[2];
    /**
     * Action-sequence controller for the overlay action in paint(); both entries reaching 0 marks
     * the overlay as finished.
     */
    private short[] ascShow = new short[2];
    /**
     * Set in doAttack() when a LIAN_JI action arrives during an attack; when the attack animation
     * ends, doAttack() then chains into the next attack instead of stopping. Cleared by every
     * setState().
     */
    public boolean hasCombo = false;
    /**
     * One controller per halo, reset to [0, 0] by setHalo().
     */
    public short[][] ASC_H_Ctrl;
    public boolean[] seOpen;
    public boolean[] seActionOpen;
    public int[] seTimer;
    public short[] seEffectValue;
    public short[][] ASC_SE;
    /**
     * Keys are String.valueOf(goods.getKey()); each goods keeps its stack count in property[2].
     */
    public Hashtable hsEquipList;
    public Hashtable hsItemList;


    /**
     * Allocates only the per-instance arrays of length 3 and the two inventories; the property
     * array is created later by initProperty().
     */
    public XHero() {
        ASC_H_Ctrl = new short[3][2];
        seOpen = new boolean[3];
        seActionOpen = new boolean[3];
        seTimer = new int[3];
        seEffectValue = new short[3];
        ASC_SE = new short[3][2];
        hsEquipList = new Hashtable();
        hsItemList = new Hashtable();
    }

    /**
     * Cost in HP-training points to reach the next HP level: level*1000 + 500, e.g. level 2 costs
     * 2500; returns -1 once the maximum level is reached.
     */
    public int getHPUpConsume() {
        return property[XHero.PRO_HERO_HP_LEVEL] >= property[XHero.PRO_HERO_HP_LEVEL_MAX] ?
                -1 : property[XHero.PRO_HERO_HP_LEVEL] * 1000 + 500;
    }

    /**
     * Cost for the next MP level: level*700 + 800, e.g. level 1 costs 1500; -1 at the maximum.
     */
    public int getMPUpConsume() {
        return property[XHero.PRO_HERO_MP_LEVEL] >= property[XHero.PRO_HERO_MP_LEVEL_MAX] ?
                -1 : property[XHero.PRO_HERO_MP_LEVEL] * 700 + 800;
    }

    /**
     * Adds points to the HP pool and raises at most one level per call, keeping the surplus; from
     * level 0 (cost 500) with 300 stored, adding 400 gives 700, level 1, 200 left, max HP +100 and
     * HP refilled.
     */
    public boolean addHpLevel(int addNum) {
        boolean result = false;
        if (property[XHero.PRO_HERO_HP_LEVEL] < property[XHero.PRO_HERO_HP_LEVEL_MAX]) {
            property[XHero.PRO_HERO_HP_GEST] += addNum;
            if (property[XHero.PRO_HERO_HP_GEST] >= getHPUpConsume()) {
                // The cost is subtracted before the level increments, so the surplus is computed
                // against the old level's price.
                property[XHero.PRO_HERO_HP_GEST] -= getHPUpConsume();
                property[XHero.PRO_HERO_HP_LEVEL] += 1;
                property[PRO_OBJ_MAXHP] += 100;
                property[PRO_OBJ_HP] = property[PRO_OBJ_MAXHP];
                result = true;
            }

        }
        return result;
    }

    /**
     * Same as addHpLevel() for MP: one level per call, surplus kept, max MP +100 and MP refilled.
     */
    public boolean addMpLevel(int addNum) {
        boolean result = false;
        if (property[XHero.PRO_HERO_MP_LEVEL] < property[XHero.PRO_HERO_MP_LEVEL_MAX]) {
            property[XHero.PRO_HERO_MP_GEST] += addNum;
            if (property[XHero.PRO_HERO_MP_GEST] >= getMPUpConsume()) {
                property[XHero.PRO_HERO_MP_GEST] -= getMPUpConsume();
                property[XHero.PRO_HERO_MP_LEVEL] += 1;
                property[PRO_OBJ_MAXMP] += 100;
                property[PRO_OBJ_MP] = property[PRO_OBJ_MAXMP];
                result = true;
            }

        }
        return result;
    }

    /**
     * Returns false for any input and changes no state.
     */
    public boolean addADrug(int id, int num) {
        return false;
    }

    /**
     * Clamps the new balance to 0..999999, e.g. 999990 + 20 gives 999999 and 10 - 50 gives 0;
     * returns true in every case.
     */
    public boolean addMoney(int num) {
        int buf = getCurrentMoney();
        buf += num;
        if (buf > 999999) {
            buf = 999999;
        } else if (buf < 0) {
            buf = 0;
        }
        property[PRO_OBJ_MONEY] = buf;
        return true;
    }

    /**
     * Changes stamina (PRO_HERO_PHY) and clamps it to 0..PRO_HERO_MAXPHY; spending while deleteHp
     * is set adds a growing penalty of 10, 20, then 30 per repeat.
     */
    public void addPhy(int num) {
        if (num < 0) {
            // 连续消耗体力时额外扣除
            if (deleteHp) {
                // Example: stamina 100, cost 10 and deletHPFrame going from 1 to 2 gives 100 - 10
                // - 20 = 70.
                deletHPFrame++;
                if (deletHPFrame > 3) {
                    deletHPFrame = 3;
                }
                property[XHero.PRO_HERO_PHY] += num;
                property[XHero.PRO_HERO_PHY] -= deletHPFrame * 10;
            } else {
                // A fresh attack resets the penalty so the first press costs only num.
                deletHPFrame = 0;
                property[XHero.PRO_HERO_PHY] += num;
            }
            if (property[XHero.PRO_HERO_PHY] < 0) {
                property[XHero.PRO_HERO_PHY] = 0;
            } else if(property[XHero.PRO_HERO_PHY] >= property[XHero.PRO_HERO_MAXPHY]){
            	property[XHero.PRO_HERO_PHY] = property[XHero.PRO_HERO_MAXPHY];
            }
        }else{
            property[XHero.PRO_HERO_PHY] += num;
            if (property[XHero.PRO_HERO_PHY] < 0) {
                property[XHero.PRO_HERO_PHY] = 0;
            } else if(property[XHero.PRO_HERO_PHY] >= property[XHero.PRO_HERO_MAXPHY]){
            	property[XHero.PRO_HERO_PHY] = property[XHero.PRO_HERO_MAXPHY];
            	// Full stamina ends the bonus regeneration that checkSkill() switches on.
            	deletehpUp =false;
            }
        }
    }

    public int getCurrentMoney() {
        return property[PRO_OBJ_MONEY];
    }

    public void setCurrentMoney(int num) {
        property[PRO_OBJ_MONEY] = num;
    }

    /**
     * A negative first element means an empty piece and is skipped.
     */
    @Override
    public void putOnAPiece(short[] piece) {
        if (piece[0] >= 0) {
            setSuit(piece[0], piece[1], piece[2]);
        }
    }

    /**
     * Applies every row with no check for negative entries, unlike putOnAPiece().
     */
    @Override
    public void putOnASuit(short[][] suit) {
        for (int i = 0; i < suit.length; i++) {
            setSuit(suit[i][0], suit[i][1], suit[i][2]);
        }
    }

    /**
     * Per-frame stamina regeneration with two modes: below the attack-0 cost it waits on
     * revoverHpTime and then adds 2 every third tick; otherwise it adds 2 (10 when
     * CGame.buyGoodIndex is 1) every second frame.
     */
    public void recoverHPMP() {
        recoverTimer++;
        if (deletehpUp) {
            addPhy(5);
        }
        if (property[PRO_HERO_PHY] < property[PRO_HERO_ATTACK0_USEPHY]) {
            // revoverHpTime is exactly 30 only on the first low-stamina frame after normal
            // regeneration set it, so the warning sound plays once per drop.
            if (revoverHpTime == 30) {
                MusicSound.playSound(MusicSound.SOUND_NOPHY);
            }
            // With buyGoodIndex 1 the low-stamina mode also adds 2 every frame, on top of the
            // timed gain.
            if (CGame.buyGoodIndex == 1) {
                addPhy(2);
            }
            revoverHpTime--;
            if (revoverHpTime <= 0) {
                revoverHpTime = 0;
                // recoverTimer was reset to 1, so the first timed gain comes when it reaches 3,
                // then it is reset again and revoverHpTime is set to 5 before the next wait.
                if (recoverTimer % 3 == 0) {
                    revoverHpTime = 5;
                    recoverTimer = 1;
                    addPhy(2);
                }
            }
        } else if (recoverTimer % 2 == 0) {
            revoverHpTime = 30;
            recoverTimer = 1;
            if (CGame.buyGoodIndex == 1) {
                addPhy(10);
            } else {
                addPhy(2);
            }
        }
    }

    /**
     * Returns 0 for any aaID.
     */
    public short getAACDTime(int aaID) {
        return 0;
    }

    /**
     * Returns 0 for any aaID.
     */
    public short getAAEffectData(int aaID) {
        return 0;
    }

    /**
     * Returns a new array holding the item's affected-property values, so the caller can modify
     * the result without writing into the values held by the item.
     */
    public short[] getEquipAddInfo(Goodsx item) {
        short[] data1 = item.getAffectedPro();
        short[] resultData = new short[data1.length];
        System.arraycopy(data1, 0, resultData, 0, data1.length);
        return resultData;
    }

    /**
     * Builds the property array and must run after baseInfo is loaded, because slots 17-25 of
     * baseInfo supply stamina, attack costs, attack powers, stiffness time and stun time.
     */
    @Override
    public void initProperty() {
        this.property = new int[PRO_LENGTH];
        short initLevel = 1;
        // -1 marks an empty equipment slot; putOnEquip(), putOffEquip(), upDownHores() and
        // beenEquiped() rely on it.
        property[PRO_HERO_WEAPON] = -1;
        property[PRO_HERO_LORICAE] = -1;
        property[PRO_HERO_SHOES] = -1;
        property[PRO_HERO_RING] = -1;
        property[PRO_HERO_ARMET] = -1;
        property[PRO_HERO_RIDE] = -1;
        property[PRO_HERO_RECOVER_HP] = 0;
        property[PRO_HERO_RECOVER_MP] = 0;
        property[PRO_HERO_BASH_RATE] = 5;
        property[23] = 0;
        property[PRO_HERO_RANGE] = 100;
        property[PRO_HERO_MAX_RANGE] = 100;
        property[PRO_HERO_MP_LEVEL_MAX] = 3;
        property[PRO_HERO_HP_LEVEL_MAX] = 3;
        property[PRO_HERO_MAX_RANGE] = 100;
        // b_init true skips subtracting an old level's values, which the freshly zeroed array does
        // not contain.
        upLevel(initLevel, true);
        initCanying();
        property[PRO_HERO_SPECIAL_EFFECT] = 0;
        property[PRO_HERO_DUCK] = 15;
        property[PRO_HERO_SHOW_ACTION_ID] = -1;
        property[PRO_HERO_MAXPEOPLE] = 2;
        // Maximum and current stamina both start at baseInfo[18]; if that is 0 only the maximum
        // falls back to 100, and current stamina stays 0.
        property[PRO_HERO_MAXPHY] = property[PRO_HERO_PHY] = baseInfo[18];
        if (property[PRO_HERO_MAXPHY] == 0) {
            property[PRO_HERO_MAXPHY] = 100;
        }
        property[PRO_HERO_ATTACK0_USEPHY] = baseInfo[19];
        property[PRO_HERO_ATTACK1_USEPHY] = baseInfo[20];
        property[PRO_HERO_ATTACK2_USEPHY] = baseInfo[21];
        property[PRO_HERO_ATTACK0_POWER] = baseInfo[22];
        property[PRO_HERO_ATTACK1_POWER] = baseInfo[23];
        property[PRO_HERO_ATTACK2_POWER] = baseInfo[24];
        property[PRO_HERO_NOMOVE_TIME] = baseInfo[17];
        property[PRO_HERO_XUANYUN_TIME] = baseInfo[25];
        recoverTimer = 0;
        xuanyunTimer = 0;
        noMoveTimer = 0;
        property[PRO_HERO_ZHIQUAN_SPEED] = 0;
        property[PRO_HERO_GOUQUAN_SPEED] = 0;
        property[PRO_HERO_XIAGOUQUAN_SPEED] = 0;
        property[PRO_HERO_SUIGUQUAN] = 0;
        property[PRO_HERO_QUANSPEED] = 0;
        property[PRO_HERO_HUIFU] = 0;
        property[PRO_HERO_JIANGZHI] = 0;
        property[PRO_HERO_POFANG] = 0;
        property[PRO_HERO_XUANYUN] = 0;
        attackIntervel = 0;
        attackNumber = 0;
        attackTNumber = 0;
        // 按已购买的技能决定连击长度
        if (skillIsBuy[3] || skillIsBuy[4] || skillIsBuy[5] || skillIsBuy[6]) {
            attackTNumber = 3;
        }
        if (skillIsBuy[7] || skillIsBuy[8] || skillIsBuy[9]) {
            attackTNumber = 4;
        }
        if (skillIsBuy[10]) {
            attackTNumber = 5;
        }
        // Money and gems are taken from CGame's counters, so those must hold the current values
        // before this runs.
        property[PRO_OBJ_MONEY] = CGame.moneys;
        property[PRO_OBJ_BOASHI] = CGame.baoshis;
    }

    /**
     * A non-negative value makes paint() play that action as an overlay until its sequence ends.
     */
    public void setShowAction(int actionID) {
        property[PRO_HERO_SHOW_ACTION_ID] = actionID;
    }

    /**
     * Stuns the hero for PRO_HERO_XUANYUN_TIME frames; ignored entirely when GameUI.locical is 13,
     * and only a 50% chance when it is 4.
     */
    @Override
    public void setXuanyun() {
        if (GameUI.locical != 13) {
            if (GameUI.locical == 4) {
                if (Tools.isHappened(50)) {
                    xuanyunTimer = property[PRO_HERO_XUANYUN_TIME];
                    setState(ST_OBJ_XUAN);
                    GameUI.heroYun = true;
                }
            } else {
                xuanyunTimer = property[PRO_HERO_XUANYUN_TIME];
                setState(ST_OBJ_XUAN);
                GameUI.heroYun = true;
            }
            // Counted whenever locical is not 13, even when the 50% chance did not stun.
            GameUI.heroHurtNum++;
        }
    }

	/**
	 * Puts the hero into stiffness for PRO_HERO_NOMOVE_TIME frames, 20 fewer when GameUI.locical
	 * is 2; with a value of 50 that gives 30.
	 */
	void setJiangzhi() {
		if(GameUI.locical==2){
		noMoveTimer = property[PRO_HERO_NOMOVE_TIME]-20;
		}else{
			noMoveTimer = property[PRO_HERO_NOMOVE_TIME];
                 }
		setState(ST_OBJ_JIANG);
		}

    /**
     * Draws the banner for each showFontTime slot still running: slots 0-9 use UI actions 13-22
     * and skill images 0-9, and slot 12 uses action 23 and image 10, all placed at UI block (5,17)
     * with the image 40 right and 10 up, anchor TOP|RIGHT.
     */
    public void paintSkill(Graphics g) {
        if (showFontTime[0] > 0) {
            GameUI.tempBlock = UIdata.getBlock(5, 17);
            UIdata.drawAction(g, 4, 13, -1, GameUI.tempBlock);
            g.drawImage(CGame.skillImg[0], GameUI.tempBlock[0] + 40, GameUI.tempBlock[1] - 10, 24);
            // Each banner ends when its UI animation finishes, not when its timer runs out.
            if (UIdata.isActionOver(4, 13, true)) {
                showFontTime[0] = 0;
            }
        }
        if (showFontTime[1] > 0) {
            GameUI.tempBlock = UIdata.getBlock(5, 17);
            UIdata.drawAction(g, 4, 14, -1, GameUI.tempBlock);
            g.drawImage(CGame.skillImg[1], GameUI.tempBlock[0] + 40, GameUI.tempBlock[1] - 10, 24);
            if (UIdata.isActionOver(4, 14, true)) {
                showFontTime[1] = 0;
            }
        }
        if (showFontTime[2] > 0) {
            GameUI.tempBlock = UIdata.getBlock(5, 17);
            UIdata.drawAction(g, 4, 15, -1, GameUI.tempBlock);
            g.drawImage(CGame.skillImg[2], GameUI.tempBlock[0] + 40, GameUI.tempBlock[1] - 10, 24);
            if (UIdata.isActionOver(4, 15, true)) {
                showFontTime[2] = 0;
            }
        }
        // Only slot 3 counts down here, so its 320-frame value can also end the banner before its
        // animation finishes.
        showFontTime[3]--;
        if (showFontTime[3] < 0) {
            showFontTime[3] = 0;
        }
        if (showFontTime[3] > 0) {
            GameUI.tempBlock = UIdata.getBlock(5, 17);
            UIdata.drawAction(g, 4, 16, -1, GameUI.tempBlock);
            g.drawImage(CGame.skillImg[3], GameUI.tempBlock[0] + 40, GameUI.tempBlock[1] - 10, 24);
            if (UIdata.isActionOver(4, 16, true)) {
                showFontTime[3] = 0;
            }
        }
        if (showFontTime[4] > 0) {
            GameUI.tempBlock = UIdata.getBlock(5, 17);
            UIdata.drawAction(g, 4, 17, -1, GameUI.tempBlock);
            g.drawImage(CGame.skillImg[4], GameUI.tempBlock[0] + 40, GameUI.tempBlock[1] - 10, 24);
            if (UIdata.isActionOver(4, 17, true)) {
                showFontTime[4] = 0;
            }
        }
        if (showFontTime[5] > 0) {
            GameUI.tempBlock = UIdata.getBlock(5, 17);
            UIdata.drawAction(g, 4, 18, -1, GameUI.tempBlock);
            g.drawImage(CGame.skillImg[5], GameUI.tempBlock[0] + 40, GameUI.tempBlock[1] - 10, 24);
            if (UIdata.isActionOver(4, 18, true)) {
                showFontTime[5] = 0;
            }
        }
        if (showFontTime[6] > 0) {
            GameUI.tempBlock = UIdata.getBlock(5, 17);
            UIdata.drawAction(g, 4, 19, -1, GameUI.tempBlock);
            g.drawImage(CGame.skillImg[6], GameUI.tempBlock[0] + 40, GameUI.tempBlock[1] - 10, 24);
            if (UIdata.isActionOver(4, 19, true)) {
                showFontTime[6] = 0;
            }
        }
        if (showFontTime[7] > 0) {
            GameUI.tempBlock = UIdata.getBlock(5, 17);
            UIdata.drawAction(g, 4, 20, -1, GameUI.tempBlock);
            g.drawImage(CGame.skillImg[7], GameUI.tempBlock[0] + 40, GameUI.tempBlock[1] - 10, 24);
            if (UIdata.isActionOver(4, 20, true)) {
                showFontTime[7] = 0;
            }
        }
        if (showFontTime[8] > 0) {
            GameUI.tempBlock = UIdata.getBlock(5, 17);
            UIdata.drawAction(g, 4, 21, -1, GameUI.tempBlock);
            g.drawImage(CGame.skillImg[8], GameUI.tempBlock[0] + 40, GameUI.tempBlock[1] - 10, 24);
            if (UIdata.isActionOver(4, 21, true)) {
                showFontTime[8] = 0;
            }
        }
        if (showFontTime[9] > 0) {
            GameUI.tempBlock = UIdata.getBlock(5, 17);
            UIdata.drawAction(g, 4, 22, -1, GameUI.tempBlock);
            g.drawImage(CGame.skillImg[9], GameUI.tempBlock[0] + 40, GameUI.tempBlock[1] - 10, 24);
            if (UIdata.isActionOver(4, 22, true)) {
                showFontTime[9] = 0;
            }
        }
        if (showFontTime[12] > 0) {
            GameUI.tempBlock = UIdata.getBlock(5, 17);
            UIdata.drawAction(g, 4, 23, -1, GameUI.tempBlock);
            g.drawImage(CGame.skillImg[10], GameUI.tempBlock[0] + 40, GameUI.tempBlock[1] - 10, 24);
            if (UIdata.isActionOver(4, 23, true)) {
                showFontTime[12] = 0;
            }
        }
    }

    /**
     * Draws the full-screen overlays centred at (240, 160) (anchor 3, HCENTER|VCENTER), then skill
     * effects and any show-action overlay, and calls super.paint() last so the hero is drawn above
     * them.
     */
    @Override
    public void paint(Graphics g, int x, int y) {
        // 体力不足时画灰色遮罩
        if (property[PRO_HERO_PHY] < property[PRO_HERO_ATTACK0_USEPHY]) {
            g.drawImage(huiImage, 240, 160, 3);
        }
        // 受伤时红色闪烁
        hurtTime--;
        if (hurtTime > 0) {
            if (hurtTime % 5 != 0) {
                g.drawImage(hongImage, 240, 160, 3);
            }
        } else {
            hurtTime = 0;
        }
        drawSkillEffect(g, x, y);
        if (property[PRO_HERO_SHOW_ACTION_ID] >= 0) {
            Animation anim = CGame.animations[0];
            anim.updateActionSquenceController((short) property[PRO_HERO_SHOW_ACTION_ID], ascShow);
            // The controller returning to [0, 0] marks the end of the sequence, so the overlay is
            // switched off instead of being drawn.
            if (ascShow[0] == 0 && ascShow[1] == 0) {
                property[PRO_HERO_SHOW_ACTION_ID] = -1;
            } else {
                anim.drawFrame(g, property[PRO_HERO_SHOW_ACTION_ID], ascShow[0], x, y, false, suitInfo);
            }
        }
        super.paint(g, x, y);
    }

    /**
     * Returns false for any skillID and changes no state.
     */
    public boolean addSkill(byte skillID) {
        return false;
    }

    /**
     * Clamps skill points to 0..999999, like addMoney(), and returns true in every case.
     */
    public boolean addSkillPoint(int num) {
        int buf = getCurrentSkillPoint();
        buf += num;
        if (buf > 999999) {
            buf = 999999;
        } else if (buf < 0) {
            buf = 0;
        }
        property[PRO_HERO_SKILL_POINT] = buf;
        return true;
    }

    public int getCurrentSkillPoint() {
        return property[PRO_HERO_SKILL_POINT];
    }

    public void setCurrentPoint(int num) {
        property[PRO_HERO_SKILL_POINT] = num;
    }

    /**
     * Applies one enemy hit and returns true when the hit was taken; a successful dodge, or any
     * state not listed in the switch, returns false. XEnemy attackers deal their per-attack power;
     * any other attacker deals a fixed 10, 15 or 20 by attackID.
     */
    @Override
    public boolean hurtBy(XObject enemy) {
        boolean hit = false;
        // Stun is cancelled on any hit.
        if(enemy instanceof XEnemy){
            xuanyunTimer=0;
            short state = baseInfo[INFO_OBJ_STATE];
            switch (baseInfo[INFO_OBJ_STATE]) {
                case ST_OBJ_STOP:
                case ST_OBJ_SHANBI:
                case ST_OBJ_XUAN:
                case ST_OBJ_ATTACK:
                case ST_OBJ_MOVE:
                case ST_OBJ_DIALOG:
                case ST_RUN:
                {
                    // 反方向闪避成功
                    if (baseInfo[INFO_OBJ_STATE] == ST_OBJ_SHANBI && enemy.baseInfo[INFO_OBJ_DIR] != baseInfo[INFO_OBJ_DIR]) {
                        if (skillIsBuy[1]) {
                            property[PRO_HERO_GOUQUAN_SPEED] = 1;
                            attackIntervel = 20;
                        }
                        if (skillIsBuy[2]) {
                            property[PRO_HERO_XIAGOUQUAN_SPEED] = 1;
                            attackIntervel = 20;
                        }
                        // Against enemy 3 a dodge also flags the enemy and keeps that flag for 20
                        // frames through shanBiTime.
                        if(CGame.enemyID==3){
                            CGame.curEnemy.enemy3=true;
                            shanBiTime=20;
                        }
                        switch (enemy.attackID) {
                            case 0:
                                MusicSound.playSound(MusicSound.SOUND_ATTACKMISS0);
                                break;
                            case 1:
                                MusicSound.playSound(MusicSound.SOUND_ATTACKMISS1);
                                break;
                            case 2:
                                MusicSound.playSound(MusicSound.SOUND_ATTACKMISS2);
                                break;
                        }
                        break;
                    }
                    if (baseInfo[INFO_OBJ_STATE] == ST_OBJ_DEFENCE) {
                    	CGame.curEnemy.attackNumber++;
                        if(CGame.enemyID==8){
                            hurtID = XHero.ACT_ATTACK_LIAN_JI;
                            setDirection(enemy.baseInfo[INFO_OBJ_DIR]);
                        }else if(CGame.curEnemy.attackID==2){
                            if(GameUI.locical==10){
                                if(Tools.isHappened(50)){
                                    hurtID = XHero.ACT_ATTACK_NORMAL;
                                    setDirection(baseInfo[INFO_OBJ_DIR]);
                                }else{
                                    hurtID = XHero.ACT_ATTACK_LIAN_JI;
                                    setDirection(enemy.baseInfo[INFO_OBJ_DIR]);
                                }
                            }else{
                                hurtID = XHero.ACT_ATTACK_LIAN_JI;
                                setDirection(enemy.baseInfo[INFO_OBJ_DIR]);
                            }
                        } else {
                            hurtID = XHero.ACT_ATTACK_NORMAL;
                            setDirection(baseInfo[INFO_OBJ_DIR]);
                        }

                        if (hurtID==XHero.ACT_ATTACK_LIAN_JI) {
                            MusicSound.playSound(MusicSound.SOUND_DEFENCEPOFANG);
                        } else {
                            MusicSound.playSound(MusicSound.SOUND_DEFENCE);
                        }
                    }else {
                        // The hero's hurtID becomes the enemy's attackID, which setAction() then
                        // uses to pick the hurt animation column.
                        hurtID = CGame.curEnemy.attackID;
                        setDirection(enemy.baseInfo[INFO_OBJ_DIR]);
                        // Enemy 8 and doHurt() use this counter to stun the hero after several
                        // hits.
                        CGame.curEnemy.attackNumber++;
                        switch (enemy.attackID) {
                            case 0:
                                MusicSound.playSound(MusicSound.SOUND_ATTACK0);
                                break;
                            case 1:
                                MusicSound.playSound(MusicSound.SOUND_ATTACK1);
                                break;
                            case 2:
                                MusicSound.playSound(MusicSound.SOUND_ATTACK2);
                                break;
                    	}
                    }
                    // 无敌状态不扣血
                    if ((baseInfo[INFO_OBJ_FLAG] & FL_FLAG_INVINCIBILITY) != FL_FLAG_INVINCIBILITY) {
                        // 计算实际攻击力
                        int attack = enemy.property[PRO_OBJ_PHYSICS_ATTACK];
                        int i = property[PRO_OBJ_PHYSICS_DEFENCE];
                        switch (enemy.attackID) {
                            case 0:
                                attack = enemy.property[XEnemy.PRO_ENEMY_ATTACK0_POWER];
                                break;
                            case 1:
                                attack = enemy.property[XEnemy.PRO_ENEMY_ATTACK1_POWER];
                                break;
                            case 2:
                                attack = enemy.property[XEnemy.PRO_ENEMY_ATTACK2_POWER];
                                break;
                        }
                        // Power doubles against a stunned attacker and doubles again for enemy 8
                        // below a fifth of its max HP: power 30, stunned, enemy 8 at 15/100 HP
                        // gives 120.
                        if (enemy.baseInfo[INFO_OBJ_STATE] == ST_OBJ_XUAN) {
                            attack *= 2;
                        }
                        if (CGame.enemyID == 8 && enemy.property[PRO_OBJ_HP] < enemy.property[PRO_OBJ_MAXHP] / 5) {
                            attack *= 2;
                        }
                        // Defence 0 is passed here, so in these states the hero's physical defence
                        // does not reduce the damage.
                        int deltaHP = hurt(attack, 0);
                        // Enemy 5 poisons for 60 frames at half this hit, and enemy 6 heals itself
                        // by half of it.
                        if(CGame.enemyID==5){
                            poisonTime=60;
                            poisonPower=deltaHP/2;
                        }
                        if(CGame.enemyID==6){
                            CGame.curEnemy.addHP(deltaHP/2);
                        }
                        // In GameUI.locical 12 the poison values written are XEnemy's statics, not
                        // the hero's.
                        if(GameUI.locical==12){
                            XEnemy.poisonTime=60;
                            XEnemy.poisonPower=deltaHP/2;
                        }
                        if (deltaHP > 0) {
                            String strShow = "$" + String.valueOf(-deltaHP);
                            addSubHPShow(0, strShow);
                        }
                        // 判断生命值---Die
                        if (checkFlag(FL_IN_DIE_STATE)) {
                            setState(ST_OBJ_DIE);
                        } else {
                            setState(ST_OBJ_HURT);
                        }
                    }
                }
                hit = true;
                break;
                // Guarding: enemy 8 or attack 2 breaks the guard (LIAN_JI, breaking sound);
                // otherwise the hit is blocked and, if skill 0 is bought, the guard counter is
                // armed with a 30-frame window.
                case ST_OBJ_DEFENCE: {
					if (baseInfo[INFO_OBJ_STATE] == ST_OBJ_DEFENCE) {
                    	CGame.curEnemy.attackNumber++;
                        if(CGame.enemyID==8){
                            hurtID = XHero.ACT_ATTACK_LIAN_JI;
                            setDirection(enemy.baseInfo[INFO_OBJ_DIR]);
                        }else if(CGame.curEnemy.attackID==2){
                            hurtID = XHero.ACT_ATTACK_LIAN_JI;
                            setDirection(enemy.baseInfo[INFO_OBJ_DIR]);
                        }else {
                            hurtID = XHero.ACT_ATTACK_NORMAL;
                            setDirection(enemy.baseInfo[INFO_OBJ_DIR]);
                        }

                        if (hurtID==XHero.ACT_ATTACK_LIAN_JI) {
                            MusicSound.playSound(MusicSound.SOUND_DEFENCEPOFANG);
                        } else {
                            MusicSound.playSound(MusicSound.SOUND_DEFENCE);
                        }
                        if(hurtID!=XHero.ACT_ATTACK_LIAN_JI && skillIsBuy[0]){
                            property[PRO_HERO_ZHIQUAN_SPEED]=1;
                            attackIntervel=30;
                        }
                    }else {
                        hurtID = CGame.curEnemy.attackID;
                        setDirection(enemy.baseInfo[INFO_OBJ_DIR]);
                        CGame.curEnemy.attackNumber++;
					}
                    // 无敌状态不扣血
                    if ((baseInfo[INFO_OBJ_FLAG] & FL_FLAG_INVINCIBILITY) != FL_FLAG_INVINCIBILITY) {
                        // 计算实际攻击力
                        int attack = enemy.property[PRO_OBJ_PHYSICS_ATTACK];
                        int i = property[PRO_OBJ_PHYSICS_DEFENCE];
                        switch (enemy.attackID) {
                            case 0:
                                attack = enemy.property[XEnemy.PRO_ENEMY_ATTACK0_POWER];
                                break;
                            case 1:
                                attack = enemy.property[XEnemy.PRO_ENEMY_ATTACK1_POWER];
                                break;
                            case 2:
                                attack = enemy.property[XEnemy.PRO_ENEMY_ATTACK2_POWER];
                                break;
                        }
                        // Only in the guarding state is the hero's physical defence passed to
                        // hurt(); there is no doubling here and no heal for enemy 6.
                        int deltaHP = hurt(attack, property[PRO_OBJ_PHYSICS_DEFENCE]);
                        if(CGame.enemyID==5){
                            poisonPower=deltaHP/2;
                            poisonTime=60;
                        }
                        if (deltaHP > 0) {
                            String strShow = "$" + String.valueOf(-deltaHP);
                            addSubHPShow(0, strShow);
                        }
                        // 判断生命值---Die
                        if (checkFlag(FL_IN_DIE_STATE)) {
                            setState(ST_OBJ_DIE);
                        } else {
                            setState(ST_OBJ_HURT);
                        }
                    }
                }
				hit = true;
                break;
            }
        }else{
        xuanyunTimer=0;
        short state = baseInfo[INFO_OBJ_STATE];
        switch (baseInfo[INFO_OBJ_STATE]) {
            case ST_OBJ_STOP:
            case ST_OBJ_SHANBI:
            case ST_OBJ_XUAN:
            case ST_OBJ_ATTACK:
            case ST_OBJ_MOVE:
            case ST_OBJ_DIALOG:
            case ST_RUN:
                {
                    if (XDaoju.daojuID == 2) {
						if (baseInfo[INFO_OBJ_STATE] == ST_OBJ_SHANBI) {
                        	if (enemy.attackID == 0) {
                                if (skillIsBuy[1]) {
                                    property[PRO_HERO_GOUQUAN_SPEED] = 1;
                                    attackIntervel = 30;
                                }
                                if (skillIsBuy[2]) {
                                    property[PRO_HERO_XIAGOUQUAN_SPEED] = 1;
                                    attackIntervel = 30;
                                }
                                break;
							}
							if (enemy.baseInfo[INFO_OBJ_DIR] != baseInfo[INFO_OBJ_DIR]) {
                                if (skillIsBuy[1]) {
                                    property[PRO_HERO_GOUQUAN_SPEED] = 1;
                                    attackIntervel = 30;
                                }
                                if (skillIsBuy[2]) {
                                    property[PRO_HERO_XIAGOUQUAN_SPEED] = 1;
                                    attackIntervel = 30;
                                }
                                break;
                            }
						}
					} else if (baseInfo[INFO_OBJ_STATE] == ST_OBJ_SHANBI && enemy.baseInfo[INFO_OBJ_DIR] != baseInfo[INFO_OBJ_DIR]) {
                        if (skillIsBuy[1]) {
                            property[PRO_HERO_GOUQUAN_SPEED] = 1;
                            attackIntervel = 30;
                        }
                        if (skillIsBuy[2]) {
                            property[PRO_HERO_XIAGOUQUAN_SPEED] = 1;
                            attackIntervel = 30;
                        }
                        break;
					}
 					if (baseInfo[INFO_OBJ_STATE] == ST_OBJ_DEFENCE) {
                        CGame.curEnemy.attackNumber++;
                        if (CGame.enemyID == 8) {
                            hurtID = XHero.ACT_ATTACK_LIAN_JI;
                            setDirection(enemy.baseInfo[INFO_OBJ_DIR]);
                        } else if (CGame.curEnemy.attackID == 2) {
                            hurtID = XHero.ACT_ATTACK_LIAN_JI;
                            setDirection(enemy.baseInfo[INFO_OBJ_DIR]);
                        } else {
                            hurtID = XHero.ACT_ATTACK_NORMAL;
                            setDirection(enemy.baseInfo[INFO_OBJ_DIR]);
                        }
                    } else {
                        hurtID = enemy.attackID;
                        setDirection(enemy.baseInfo[INFO_OBJ_DIR]);
                        switch (enemy.attackID) {
                            case 0:
                                MusicSound.playSound(MusicSound.SOUND_ATTACK0);
                                break;
                            case 1:
                                MusicSound.playSound(MusicSound.SOUND_ATTACK1);
                                break;
                            case 2:
                                MusicSound.playSound(MusicSound.SOUND_ATTACK2);
                                break;
                        }
					}
                    // 无敌状态不扣血
                    if ((baseInfo[INFO_OBJ_FLAG] & FL_FLAG_INVINCIBILITY) != FL_FLAG_INVINCIBILITY) {
                        // 计算实际攻击力
                        int attack = enemy.property[PRO_OBJ_PHYSICS_ATTACK];
                        int i = property[PRO_OBJ_PHYSICS_DEFENCE];
                        switch (enemy.attackID) {
                            case 0:
                                attack = 10;
                                break;
                            case 1:
                                attack = 15;
                                break;
                            case 2:
                                attack = 20;
                                break;
                        }
                        // Only the stun doubling applies to non-XEnemy attackers; the enemy 8
                        // low-HP doubling is not checked here.
                        if (enemy.baseInfo[INFO_OBJ_STATE] == ST_OBJ_XUAN) {
                            attack *= 2;
                        }
                        int deltaHP = hurt(attack, 0);
                        if(CGame.enemyID==5){
                            poisonTime=60;
                            poisonPower=deltaHP/2;
                        }
                        if(CGame.enemyID==6){
                            CGame.curEnemy.addHP(deltaHP/2);
                        }
                        if (deltaHP > 0) {
                            String strShow = "$" + String.valueOf(-deltaHP);
                            addSubHPShow(0, strShow);
                        }
                        // 判断生命值---Die
                        if (checkFlag(FL_IN_DIE_STATE)) {
                            setState(ST_OBJ_DIE);
                        } else {
                            setState(ST_OBJ_HURT);
                        }
                    }
                    }
               	hit = true;
                break;
                // Guard is broken only by attack 2 here, since the enemy-8 rule is not checked in
                // this branch.
                case ST_OBJ_DEFENCE: {
					if (baseInfo[INFO_OBJ_STATE] == ST_OBJ_DEFENCE) {
                        if (enemy.attackID == 2) {
                            hurtID = XHero.ACT_ATTACK_LIAN_JI;
                            setDirection(enemy.baseInfo[INFO_OBJ_DIR]);
                        } else {
                            hurtID = XHero.ACT_ATTACK_NORMAL;
                            setDirection(enemy.baseInfo[INFO_OBJ_DIR]);
                        }
                        if (hurtID == XHero.ACT_ATTACK_LIAN_JI) {
                            MusicSound.playSound(MusicSound.SOUND_DEFENCEPOFANG);
                        } else {
                            MusicSound.playSound(MusicSound.SOUND_DEFENCE);
                        }
                        if(hurtID!=XHero.ACT_ATTACK_LIAN_JI && skillIsBuy[0]){
                            property[PRO_HERO_ZHIQUAN_SPEED]=1;
                            attackIntervel=30;
                        }
                    } else {
                        hurtID = enemy.attackID;
                        setDirection(enemy.baseInfo[INFO_OBJ_DIR]);
                    }

                    // 无敌状态不扣血
                    if ((baseInfo[INFO_OBJ_FLAG] & FL_FLAG_INVINCIBILITY) != FL_FLAG_INVINCIBILITY) {
                        // 计算实际攻击力
                        int attack = enemy.property[PRO_OBJ_PHYSICS_ATTACK];
                        switch (enemy.attackID) {
                            case 0:
                                attack = 10;
                                break;
                            case 1:
                                attack = 15;
                                break;
                            case 2:
                                attack = 20;
                                break;
                        }
                        int deltaHP = hurt(attack, property[PRO_OBJ_PHYSICS_DEFENCE]);
                        if (deltaHP > 0) {
                            String strShow = "$" + String.valueOf(-deltaHP);
                            addSubHPShow(0, strShow);
                        }
                        // 判断生命值---Die
                        if (checkFlag(FL_IN_DIE_STATE)) {
                            setState(ST_OBJ_DIE);
                        } else {
                            setState(ST_OBJ_HURT);
                        }
                    }
                }
				hit = true;
                break;
        }
    }
        return hit;
    }

    /**
     * 传入状态ID 跳转到具体状态或者为XObject中公用状态。
     */
    @Override
    public void setState(short ns) {
        if (CGame.curLevelID < 9) {
        if (CGame.curEnemy.baseInfo[INFO_OBJ_STATE] == ST_OBJ_DIE && CGame.gameState == 4 && CGame.curHero.
                baseInfo[INFO_OBJ_STATE] == ST_OBJ_ATTACK) {
            CGame.curHero.setASC2End(true);
        } else {
                super.setState(ns);
                // Any state change cancels a pending combo chain and sets isHurt, which stops
                // doAttack() from skipping frames until attack() reports a miss.
                hasCombo = false;
                isHurt = true;
            }
        } else {
            super.setState(ns);
            hasCombo = false;
            // 设置受攻击时图片闪烁
            isHurt = true;
        }
    }

    /**
     * 设置人物动作
     */
    @Override
    public void setAction() {
        fpsHi = 0;
        fpsLow = 0;
        delayFrame = 0;
        isLow = false;
        shanbiFrame = 0;
        int id = 0;

        switch (baseInfo[INFO_OBJ_STATE]) {
            case ST_OBJ_HURT:
                GameUI.heroHurtNum++;
                // A guard-breaking hit counts twice toward GameUI.heroHurtNum.
                if (hurtID == ACT_ATTACK_LIAN_JI) {
                    GameUI.heroHurtNum++;
                }
                id = hurtID;
                break;
            case ST_OBJ_ATTACK:
                id = attackID;
                GameUI.heroAttackNum++;
                break;
        }
        if (!bInRideMode) {
            super.setAnimationAction(ACTION_ID_MAP[baseInfo[INFO_OBJ_STATE]][(id << 1) + baseInfo[INFO_OBJ_DIR]]);
        }
    }

    /**
     * Resets combo flags 69 to 77 and every row of SKILL_ID_TRUE3, SKILL_ID_TRUE4 and
     * SKILL_ID_TRUE5.
     */
    void clearSkill() {
        property[PRO_HERO_ZHIQUAN_SPEED] = 0;
        property[PRO_HERO_GOUQUAN_SPEED] = 0;
        property[PRO_HERO_XIAGOUQUAN_SPEED] = 0;
        property[PRO_HERO_SUIGUQUAN] = 0;
        property[PRO_HERO_POFANG] = 0;
        property[PRO_HERO_JIANGZHI] = 0;
        property[PRO_HERO_XUANYUN] = 0;
        property[PRO_HERO_QUANSPEED] = 0;
        property[PRO_HERO_HUIFU] = 0;
        // Loop bounds match the array shapes 8x3, 6x4 and 2x5; changing SKILL_ID rows needs these
        // bounds changed too.
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 3; j++) {
                SKILL_ID_TRUE3[i][j] = -1;
            }
        }
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 4; j++) {
                SKILL_ID_TRUE4[i][j] = -1;
            }
        }
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 5; j++) {
                SKILL_ID_TRUE5[i][j] = -1;
            }
        }
    }

    /**
     * Each frame with poison left counts down once and deals poisonPower/5 on multiples of 10:
     * from 60 the ticks fall at 50, 40, 30, 20, 10 and 0, six ticks, so poisonPower 20 means six
     * calls of hurt(4, 0).
     */
    public void doPosion() {
        if (poisonTime > 0) {
            poisonTime--;
            if (poisonTime % 10 == 0) {
               int deltaHP = hurt(poisonPower / 5, 0);
                if (deltaHP > 0) {
                    String strShow = "$" + String.valueOf(-deltaHP);
                    addSubHPShow(0, strShow);
                    
                }
            }

        }

    }

    /**
     * Heals the current hero 1 HP every 30 calls; action() calls it only while GameUI.locical is
     * 5.
     */
    public void doUpHp(){
       dropHpFrame++;
		  if(dropHpFrame%30==0){
			dropHpFrame=0;
			CGame.curHero.addHP(1);
			}
    }


    /**
     * Per-frame driver; order matters: timers and the repeat-attack check run before input, and
     * input is read before super.action() so the state handlers see this frame's cur_act. Returns
     * true when the superclass handled the frame or the hero is running.
     */
    @Override
    public boolean action() {
        if(CGame.curEnemy!=null){
        if(CGame.curEnemy.enemy3){
	        shanBiTime--;
			if(shanBiTime<0){
				shanBiTime=0;
				CGame.curEnemy.enemy3=false;
				}
	    }}
        
        hpFrame--;
        if(hpFrame<0){
			hpFrame=0;
			GameUI.herohp=false;
			}
       // deleteHp ends true unless attackID changed since the last frame, which is what makes
       // addPhy() charge the repeat penalty.
       deleteHp=true;
       if(deletehpID!=attackID){
	   		deletehpID=attackID;
	   		deleteHp=false;
	   		deletHPFrame=0;
		   }
        // When the combo window runs out, all combo progress, hit counts and the repeat penalty
        // are cleared together.
        attackIntervel--;
        if(attackIntervel<0){
			attackIntervel=0;
			attackNumber=0;
			clearSkill();
			GameUI.herohp=false;
			mingzhongAttack=0;
			deleteHp=false;
			deletehpID=0;
	   		deletHPFrame=0;
	}
        shanbiTntecel--;
        if(shanbiTntecel<0){
			deleteHpShan=false;
			deleteHpFrameShan=0;
		  }
        doPosion();
        if(GameUI.locical==5){
		  doUpHp();
		  }
        autoUseItem();
        doSkillEffect();
        if (haloCdTime > 0) {
            haloCdTime--;
        }
        // Stamina regeneration and input happen only while the hero is neither dying nor dead.
        if (!checkFlag(FL_IN_DIE_STATE) && !checkFlag(FL_DIED)) {
            recoverHPMP();
            cur_act = ACT_NONE;
            // Input is skipped while locked, stunned, stiff or while additional-attack slot 2 is
            // open, leaving cur_act at ACT_NONE.
            if ((baseInfo[INFO_OBJ_FLAG] & FL_FLAG_LOCK) != FL_FLAG_LOCK && !aaOpen[2]
                    && baseInfo[INFO_OBJ_STATE] != ST_OBJ_XUAN && baseInfo[INFO_OBJ_STATE] != ST_OBJ_JIANG) {
                getActionType();
            }
        }
        if (super.action()) {

        } else {
            switch (baseInfo[INFO_OBJ_STATE]) {
                case ST_RUN:
                    doRun();
                    return true;
                case ST_HERO_GET_UP:
                    doGetUp();
                    break;
            }
            return false;
        }
        return true;
    }

    //站立状态
    @Override
    public void doStop() {
    if(!isLow){CGame.FPS_RATE = 60;	}
        
        GameUI.heroYun=false;
        // 改变方向
        if (cur_dir != DIR_NONE) {
            if (baseInfo[INFO_OBJ_DIR] != cur_dir) {
                setDirection(cur_dir);
            }
        }
        // While riding, only dodge and normal attack are accepted; everything else is dropped.
        if (bInRideMode) {
            if (cur_act != ACT_SHANBI && cur_act != ACT_ATTACK_NORMAL) {
                cur_act = ACT_NONE;
            }
        }
        // 动作处理
        switch (cur_act) {
            case ACT_ATTACK_NORMAL:
                setState(ST_OBJ_ATTACK);
                break;
            case ACT_SHANBI:
                setState(ST_OBJ_SHANBI);
                break;
            case ACT_DEFENCE:
                setState(ST_OBJ_DEFENCE);
                break;
            case ACT_UPDOWN_HORES:
                upDownHores();
                break;
            case ACT_ATTACK_SKILL_1:
                if (!(checkFlag(FL_FLAG_CANT_ATTACK)) && !(bInRideMode)) {
                    attackID = SKILL_0_ID;
                    setState(ST_OBJ_ATTACK);
                }
                break;
            case ACT_ATTACK_SKILL_2:
                if (!(checkFlag(FL_FLAG_CANT_ATTACK)) && !(bInRideMode)) {
                    attackID = SKILL_2_ID;
                    setState(ST_OBJ_ATTACK);
                }
                break;
            case ACT_ATTACK_SKILL_3:
                if (!(checkFlag(FL_FLAG_CANT_ATTACK)) && !(bInRideMode)) {
                    attackID = SKILL_3_ID;
                    setState(ST_OBJ_ATTACK);
                }
                break;
            // Action numbers and skill IDs do not line up: SKILL_1 uses SKILL_0_ID, SKILL_2 uses
            // SKILL_2_ID, SKILL_3 uses SKILL_3_ID and SKILL_4 uses SKILL_1_ID.
            case ACT_ATTACK_SKILL_4:
                if (!(checkFlag(FL_FLAG_CANT_ATTACK)) && !(bInRideMode)) {
                    attackID = SKILL_1_ID;
                    setState(ST_OBJ_ATTACK);
                }
                break;
            case ACT_RUN:
                setState(ST_RUN);
                break;
        }
    }

    /**
     * Walks the my-team list from the end and gives the additional attack to each other hurtable
     * XEnemy in it that is global-logic or inside the near camera box, skipping any whose slot is
     * already open.
     */
    public void addMyTeamAA(byte aaID, int cdTime, short effectData) {
        int id = CGame.pActorMyTeam;
        while (--id >= 0) {
            XObject obj = CGame.objList[CGame.actorMyTeam[id]];

            if (obj != null &&
                    obj != this &&
                    obj.canBeHurt() &&
                    obj instanceof XEnemy &&
                    (obj.checkFlag(FL_GLOBAL_LOGIC) ||
                    Tools.isPointInRect(obj.baseInfo[INFO_OBJ_X],
                                        obj.baseInfo[INFO_OBJ_Y],
                                        CGame.cameraNearScreenBox[0],
                                        CGame.cameraNearScreenBox[1],
                                        CGame.cameraNearScreenBox[2],
                                        CGame.cameraNearScreenBox[3]))) {

                if (!obj.aaOpen[aaID]) {
                    obj.setAdditionAttack(aaID, cdTime, effectData);
                }
            }
        }

    }

    /**
     * Toggles riding through the equipped ride: data ID 0x25 uses animation 3, others use 2, and
     * animation 1 is the unmounted form; the ride key must be present in hsEquipList.
     */
    public void upDownHores() {
        if (checkFlag(FL_FLAG_CANT_RIDE)) {
            int i = property[PRO_HERO_RIDE];
        }

        if (!(checkFlag(FL_FLAG_CANT_RIDE)) &&
                (property[PRO_HERO_RIDE] != -1)) {
            Goodsx equip = (Goodsx) hsEquipList.get(String.valueOf(property[
                    PRO_HERO_RIDE]));
            switch (equip.getDataID()) {
                case 0x25: {
                    if (baseInfo[INFO_OBJ_ANIMATION_ID] == 1) {
                        upHores((short) 3);
                    } else if (baseInfo[INFO_OBJ_ANIMATION_ID] == 3) {
                        baseInfo[INFO_OBJ_ANIMATION_ID] = 1;
                        downHores(true);
                    }
                }
                break;
                default: {
                    if (baseInfo[INFO_OBJ_ANIMATION_ID] == 1) {
                        upHores((short) 2);
                    } else if (baseInfo[INFO_OBJ_ANIMATION_ID] == 2) {
                        baseInfo[INFO_OBJ_ANIMATION_ID] = 1;
                        downHores(true);
                    }
                }
            }
            // Leaves the hero in the stop state whether or not the animation changed.
            setState(ST_OBJ_STOP);
        }
    }

    /**
     * false表示因为各种状态的改变而引起的下马.
     * true 表示主动下马
     */
    public void downHores(boolean changePro) {

    }

    /**
     * Mounts by switching to the given animation and adding every non-zero bonus of the ride that
     * maps to a hero property, through Goodsx.affectPropertyHeroMap.
     */
    public void upHores(short aniId) {
        if (!(checkFlag(FL_FLAG_CANT_RIDE)) &&
                (property[PRO_HERO_RIDE] != -1)) {
            //单位ID
            baseInfo[INFO_OBJ_ANIMATION_ID] = aniId;
            // 叠加坐骑的属性加成
            Goodsx equip = (Goodsx) hsEquipList.get(String.valueOf(property[
                    PRO_HERO_RIDE]));
            short[] data = equip.getAffectedPro();
            for (int i = 0; i < data.length; i++) {
                if (data[i] != 0) {
                    if (Goodsx.affectPropertyHeroMap[i] != -1) {
                        property[Goodsx.affectPropertyHeroMap[i]] += data[i];
                    }
                }
            }
            setState(ST_OBJ_STOP);
        }
    }

    //僵直
    @Override
    public void doJiang() {
    	if(noMoveTimer >= 0)noMoveTimer--;
		if(noMoveTimer<=0){
			noMoveTimer=0;
			setState(ST_OBJ_STOP);
			}
    }

    //眩晕
    @Override
    public void doXuanyun() {
    	if(xuanyunTimer >= 0)xuanyunTimer--;
		if(xuanyunTimer<=0){
			xuanyunTimer=0;
			setState(ST_OBJ_STOP);
			GameUI.heroYun = false;
			}
	}

    /**
     * Keeps the dodge window open while dodging; when the dodge animation ends it restores 60 FPS,
     * returns to stop and completes tutorial step 9.
     */
    @Override
    public void doShanbi() {
        shanbiTntecel=10;
        if (isActionOver()) {
            CGame.FPS_RATE = 60;
            isLow=false;
            setState(ST_OBJ_STOP);
            if (CGame.dialogIndex == 9) {
                CGame.isOK = true;
            }
        }
    }

    /**
     * Guarding also accepts new actions, so the player can leave the guard directly into another
     * move; in tutorial step 8 the step completes on the fourth guarding frame.
     */
    @Override
    public void doDefence() {
        if (CGame.dialogIndex == 8) {
            defenceTime++;
           if(defenceTime>3){
           	defenceTime=0;
            CGame.isOK = true;
            CGame.isHurt=false;
        }
        }
        // 改变方向
        if (cur_dir != DIR_NONE) {
            if (baseInfo[INFO_OBJ_DIR] != cur_dir) {
                setDirection(cur_dir);
            }
        }
        if (bInRideMode) {
            if (cur_act != ACT_SHANBI && cur_act != ACT_ATTACK_NORMAL) {
                cur_act = ACT_NONE;
            }
        }
        // 动作处理
        switch (cur_act) {
            case ACT_ATTACK_NORMAL:
                setState(ST_OBJ_ATTACK);
                break;
            case ACT_SHANBI:
                setState(ST_OBJ_SHANBI);
                break;
            case ACT_DEFENCE:
                setState(ST_OBJ_DEFENCE);
                break;
            case ACT_UPDOWN_HORES:
                upDownHores();
                break;
            case ACT_ATTACK_SKILL_1:
                if (!(checkFlag(FL_FLAG_CANT_ATTACK)) && !(bInRideMode)) {
                    attackID = SKILL_0_ID;
                    setState(ST_OBJ_ATTACK);
                }
                break;
            case ACT_ATTACK_SKILL_2:
                if (!(checkFlag(FL_FLAG_CANT_ATTACK)) && !(bInRideMode)) {
                    attackID = SKILL_2_ID;
                    setState(ST_OBJ_ATTACK);
                }
                break;
            case ACT_ATTACK_SKILL_3:
                if (!(checkFlag(FL_FLAG_CANT_ATTACK)) && !(bInRideMode)) {
                    attackID = SKILL_3_ID;
                    setState(ST_OBJ_ATTACK);
                }
                break;
            case ACT_ATTACK_SKILL_4:
                if (!(checkFlag(FL_FLAG_CANT_ATTACK)) && !(bInRideMode)) {
                    attackID = SKILL_1_ID;
                    setState(ST_OBJ_ATTACK);
                }
                break;
            case ACT_RUN:
                setState(ST_RUN);
                break;
        }
    }

    @Override
    public void doMove() {
    }

    public void doRun() {
    }

    @Override
    public void doAutoMove() {
        autoMove();
    }

    // 教学关只检测第一组三连击
    void doTeachSkill() {
    	CGame.curHero.attackTNumber=3;
	attackIntervel=20;
	boolean isAttack =false;
	if(skillIsOver){
		skillIsOver=false;
		attackNumber=0;
    }
	// With attackTNumber forced to 3, a fourth recorded hit restarts the count.
	if(attackNumber>attackTNumber){
		 attackNumber=0;
		skillIsOver=false;
		clearSkill();
		}
		for(int i=0;i<1;i++){
			if(attackNumber<3){
			if (SKILL_ID_TRUE3[i][attackNumber]==-1){
			if(attackNumber>0){
				if(attackID*2==SKILL_ID[i+3][attackNumber]&&SKILL_ID_TRUE3[i][attackNumber-1]!=-1){
					SKILL_ID_TRUE3[i][attackNumber]=SKILL_ID[i+3][attackNumber];
					isAttack =true;
					
				}else{
				// A wrong hit clears the row; it does not start a new sequence.
				SKILL_ID_TRUE3[i][0]=-1;
				SKILL_ID_TRUE3[i][1]=-1;
				SKILL_ID_TRUE3[i][2]=-1;
				
					}
				}else{
					 	if(SKILL_ID_TRUE3[i][attackNumber]==-1){
					 		if(attackID*2==SKILL_ID[i+3][attackNumber]){
					 			SKILL_ID_TRUE3[i][attackNumber]=SKILL_ID[i+3][attackNumber];
					 			isAttack =true;
					 			
					 		}else{
					SKILL_ID_TRUE3[i][0]=-1;
					SKILL_ID_TRUE3[i][1]=-1;
					SKILL_ID_TRUE3[i][2]=-1;
					
						}
					}
				}
		}
			}
		}
		// Any miss resets attackNumber and every combo flag, unlike doSkill(), which only resets
		// attackNumber.
		if(isAttack){
			attackNumber++;
			}else{
			attackNumber=0;
						  	clearSkill();
						  	}
		
	
	for(int i=0;i<SKILL_ID_TRUE3.length;i++){
	    for(int j=0;j<SKILL_ID_TRUE3[i].length;j++){
	    	showSKILL_ID_TRUE3[i][j]=SKILL_ID_TRUE3[i][j];
	    	}
	    	}
		
		for(int i=0;i<SKILL_ID_TRUE4.length;i++){
	    for(int j=0;j<SKILL_ID_TRUE4[i].length;j++){
	    	showSKILL_ID_TRUE4[i][j]=SKILL_ID_TRUE4[i][j];
	    	}
	    	}
		for(int i=0;i<SKILL_ID_TRUE5.length;i++){
	    for(int j=0;j<SKILL_ID_TRUE5[i].length;j++){
	    	showSKILL_ID_TRUE5[i][j]=SKILL_ID_TRUE5[i][j];
	    	}
	    	}
	    		
	}

    // 按攻击序列匹配已购买的连击技能
    void doSkill() {
		attackIntervel=20;
		 boolean isAttack =false;
	if(skillIsOver){
		skillIsOver=false;
		attackNumber=0;
    }
	// skillIsOver or an overlong run restarts matching at slot 0 before this hit is tested.
	if(attackNumber>attackTNumber){
		 attackNumber=0;
		skillIsOver=false;
		clearSkill();
		}
		for(int i=0;i<8;i++){
			if(attackNumber<3){
			// Row pairs share a purchase: three-hit rows 0-1 need skillIsBuy[3], 2-3 need [4], 4-5
			// need [5] and 6-7 need [6].
			if (SKILL_ID_TRUE3[i][attackNumber]==-1&&skillIsBuy[i/2+3]){
			if(attackNumber>0){
				if(attackID*2==SKILL_ID[i+3][attackNumber]&&SKILL_ID_TRUE3[i][attackNumber-1]!=-1){
					SKILL_ID_TRUE3[i][attackNumber]=SKILL_ID[i+3][attackNumber];
					isAttack =true;
				}else{
				SKILL_ID_TRUE3[i][0]=-1;
				SKILL_ID_TRUE3[i][1]=-1;
				SKILL_ID_TRUE3[i][2]=-1;
				
					}
				}else{
					 	if(SKILL_ID_TRUE3[i][attackNumber]==-1&&skillIsBuy[i/2+3]){
					 		if(attackID*2==SKILL_ID[i+3][attackNumber]){
					 			SKILL_ID_TRUE3[i][attackNumber]=SKILL_ID[i+3][attackNumber];
					 			isAttack =true;
								}else{
						SKILL_ID_TRUE3[i][0]=-1;
						SKILL_ID_TRUE3[i][1]=-1;
						SKILL_ID_TRUE3[i][2]=-1;
					
						}
						}
					}
		}
		}
		}
	    for(int i=0;i<6;i++){
	    if(attackNumber<4){
	    if(attackNumber>0){
	    	// For four- and five-hit rows the previous-slot test is part of the outer condition,
	    	// so rows that already failed are left untouched instead of cleared again.
	    	if(SKILL_ID_TRUE4[i][attackNumber]==-1&&skillIsBuy[i/2+7]&&SKILL_ID_TRUE4[i][attackNumber-1]!=-1){
			if(attackID*2==SKILL_ID[i+11][attackNumber]){
					SKILL_ID_TRUE4[i][attackNumber]=SKILL_ID[i+11][attackNumber];
					isAttack =true;
				}else{
					 	SKILL_ID_TRUE4[i][0]=-1;
				 		SKILL_ID_TRUE4[i][1]=-1;
				 		SKILL_ID_TRUE4[i][2]=-1;
				 		SKILL_ID_TRUE4[i][3]=-1;
					 	}
	 		}
		}else{
			 if(SKILL_ID_TRUE4[i][attackNumber]==-1&&skillIsBuy[i/2+7]){
					 		if(attackID*2==SKILL_ID[i+11][attackNumber]){
					 			SKILL_ID_TRUE4[i][attackNumber]=SKILL_ID[i+11][attackNumber];
					 			isAttack =true;
					 		}else{
					 		SKILL_ID_TRUE4[i][0]=-1;
				 			SKILL_ID_TRUE4[i][1]=-1;
				 			SKILL_ID_TRUE4[i][2]=-1;
				 			SKILL_ID_TRUE4[i][3]=-1;
					 		}
						}
				}
			}
				}
	    for(int i=0;i<2;i++){
	    if(attackNumber<5){
	    if(attackNumber>0){
	    		if(SKILL_ID_TRUE5[i][attackNumber]==-1&&skillIsBuy[i/2+10]&&SKILL_ID_TRUE5[i][attackNumber-1]!=-1){
			if(attackID*2==SKILL_ID[i+17][attackNumber]){
					SKILL_ID_TRUE5[i][attackNumber]=SKILL_ID[i+17][attackNumber];
					isAttack =true;
				}else{
					SKILL_ID_TRUE5[i][0]=-1;
				 	SKILL_ID_TRUE5[i][1]=-1;
				 	SKILL_ID_TRUE5[i][2]=-1;
				 	SKILL_ID_TRUE5[i][3]=-1;
				 	SKILL_ID_TRUE5[i][4]=-1;
					 	}
	 		}
		}else{
			 if(SKILL_ID_TRUE5[i][attackNumber]==-1&&skillIsBuy[i/2+10]){
					 		if(attackID*2==SKILL_ID[i+17][attackNumber]){
					 			SKILL_ID_TRUE5[i][attackNumber]=SKILL_ID[i+17][attackNumber];
					 			isAttack =true;
					 			}else{
					 		SKILL_ID_TRUE5[i][0]=-1;
				 			SKILL_ID_TRUE5[i][1]=-1;
				 			SKILL_ID_TRUE5[i][2]=-1;
				 			SKILL_ID_TRUE5[i][3]=-1;
				 			SKILL_ID_TRUE5[i][4]=-1;
					 		}
						}
				}
			}
				}
				// attackNumber advances if any row advanced; after 0, 0, 0 the {0, 0, 2} rows fail
				// on the third hit but {0, 0, 0, 4} carries on, so the count keeps going.
				if(isAttack){
					attackNumber++;
					}else{
						  attackNumber=0;
						  	}
	for(int i=0;i<8;i++){
	    for(int j=0;j<3;j++){
	    	showSKILL_ID_TRUE3[i][j]=SKILL_ID_TRUE3[i][j];
	    	}
	    	}
		for(int i=0;i<6;i++){
	    for(int j=0;j<4;j++){
	    	showSKILL_ID_TRUE4[i][j]=SKILL_ID_TRUE4[i][j];
	    	}
	    	}
		for(int i=0;i<2;i++){
	    for(int j=0;j<5;j++){
	    	showSKILL_ID_TRUE5[i][j]=SKILL_ID_TRUE5[i][j];
	    	}
	    	}
	}

   // 检查连击是否完成并触发技能效果
   void checkSkill(){
		if(SKILL_ID_TRUE3[0][2]!=-1){
			// In tutorial dialog 14 a finished combo also opens the dialog and records the
			// finishing attackID in XDaoju.hurtDialgIndex.
			if(CGame.dialogIndex == 14){
					CGame.showDialog = true;
					XDaoju.hurtDialgIndex = attackID;
					}
			property[PRO_HERO_SUIGUQUAN]=1;
			for(int i=0;i<SKILL_ID_TRUE3[0].length;i++){
			    SKILL_ID_TRUE3[0][i]=-1;
			    }
		    	for(int i=0;i<13;i++){
	    	showFontTime[i]=0;
	    	}
			showFontTime[3]=320;
			skillIsOver=true;
			MusicSound.playSound(MusicSound.SOUND_SKILL);
			// Each fired combo counts once, so two identical rows completing together add 2 to
			// skillNum.
			skillNum++;
			deletehpUp=true;
			} 
		if(SKILL_ID_TRUE3[1][2]!=-1){
			property[PRO_HERO_SUIGUQUAN]=1;
			for(int i=0;i<SKILL_ID_TRUE3[1].length;i++){
			    SKILL_ID_TRUE3[1][i]=-1;
			    }
		    	for(int i=0;i<13;i++){
	    	showFontTime[i]=0;
	    	}
			showFontTime[3]=320;
			skillIsOver=true;
			MusicSound.playSound(MusicSound.SOUND_SKILL);
			skillNum++;
			deletehpUp=true;
			}
			if(SKILL_ID_TRUE3[2][2]!=-1){
			property[PRO_HERO_QUANSPEED]=1;
			for(int i=0;i<SKILL_ID_TRUE3[2].length;i++){
			    SKILL_ID_TRUE3[2][i]=-1;
			    }
		    	for(int i=0;i<13;i++){
	    	showFontTime[i]=0;
	    	}
			showFontTime[4]=320;
			skillIsOver=true;
			MusicSound.playSound(MusicSound.SOUND_SKILL);
			skillNum++;
			deletehpUp=true;
			} 
		if(SKILL_ID_TRUE3[3][2]!=-1){
			property[PRO_HERO_QUANSPEED]=1;
			for(int i=0;i<SKILL_ID_TRUE3[3].length;i++){
			    SKILL_ID_TRUE3[3][i]=-1;
			    }
		    	for(int i=0;i<13;i++){
	    	showFontTime[i]=0;
	    	}
			showFontTime[4]=320;
			skillIsOver=true;
			MusicSound.playSound(MusicSound.SOUND_SKILL);
			skillNum++;
			deletehpUp=true;
			}
			if(SKILL_ID_TRUE3[4][2]!=-1){
			property[PRO_HERO_HUIFU]=1;
			for(int i=0;i<SKILL_ID_TRUE3[4].length;i++){
			    SKILL_ID_TRUE3[4][i]=-1;
			    }
		    	for(int i=0;i<13;i++){
	    	showFontTime[i]=0;
	    	}
			showFontTime[5]=320;
			skillIsOver=true;
			MusicSound.playSound(MusicSound.SOUND_SKILL);
			skillNum++;
			deletehpUp=true;
			} 
		if(SKILL_ID_TRUE3[5][2]!=-1){
			property[PRO_HERO_HUIFU]=1;
			for(int i=0;i<SKILL_ID_TRUE3[5].length;i++){
			    SKILL_ID_TRUE3[5][i]=-1;
			    }
		    	for(int i=0;i<13;i++){
	    	showFontTime[i]=0;
	    	}
			showFontTime[5]=320;
			skillIsOver=true;
			MusicSound.playSound(MusicSound.SOUND_SKILL);
			deletehpUp=true;
			skillNum++;
			}
			if(SKILL_ID_TRUE3[6][2]!=-1){
			property[PRO_HERO_JIANGZHI]=1;
			for(int i=0;i<SKILL_ID_TRUE3[6].length;i++){
			    SKILL_ID_TRUE3[6][i]=-1;
			    }
		    	for(int i=0;i<13;i++){
	    	showFontTime[i]=0;
	    	}
			showFontTime[6]=320;
			skillIsOver=true;
			MusicSound.playSound(MusicSound.SOUND_SKILL);
			skillNum++;
			deletehpUp=true;
			} 
		if(SKILL_ID_TRUE3[7][2]!=-1){
			property[PRO_HERO_JIANGZHI]=1;
			for(int i=0;i<SKILL_ID_TRUE3[7].length;i++){
			    SKILL_ID_TRUE3[7][i]=-1;
			    }
		    	for(int i=0;i<13;i++){
	    	showFontTime[i]=0;
	    	}
			showFontTime[6]=320;
			skillIsOver=true;
			MusicSound.playSound(MusicSound.SOUND_SKILL);
			skillNum++;
			deletehpUp=true;
			}
		if(SKILL_ID_TRUE4[0][3]!=-1){
			property[PRO_HERO_SUIGUQUAN]=2;
			property[PRO_HERO_QUANSPEED]=2;
			for(int i=0;i<SKILL_ID_TRUE4[0].length;i++){
			    SKILL_ID_TRUE4[0][i]=-1;
			    }
		    	for(int i=0;i<13;i++){
	    	showFontTime[i]=0;
	    	}
			showFontTime[7]=320;
			skillIsOver=true;
			MusicSound.playSound(MusicSound.SOUND_SKILL);
			skillNum++;
			deletehpUp=true;
			} 
		if(SKILL_ID_TRUE4[1][3]!=-1){
			property[PRO_HERO_SUIGUQUAN]=2;
			property[PRO_HERO_QUANSPEED]=2;
			for(int i=0;i<SKILL_ID_TRUE4[1].length;i++){
			    SKILL_ID_TRUE4[1][i]=-1;
			    }
		    	for(int i=0;i<13;i++){
	    	showFontTime[i]=0;
	    	}
			showFontTime[7]=320;
			skillIsOver=true;
			MusicSound.playSound(MusicSound.SOUND_SKILL);
			skillNum++;
			deletehpUp=true;
			}
		if(SKILL_ID_TRUE4[2][3]!=-1){
			property[PRO_HERO_POFANG]=1;
			for(int i=0;i<SKILL_ID_TRUE4[2].length;i++){
			    SKILL_ID_TRUE4[2][i]=-1;
			    }
		    	for(int i=0;i<13;i++){
	    	showFontTime[i]=0;
	    	}
			showFontTime[8]=320;
			skillIsOver=true;
			MusicSound.playSound(MusicSound.SOUND_SKILL);
			skillNum++;
			deletehpUp=true;
			} 
		if(SKILL_ID_TRUE4[3][3]!=-1){
			property[PRO_HERO_POFANG]=1;
			for(int i=0;i<SKILL_ID_TRUE4[3].length;i++){
			    SKILL_ID_TRUE4[3][i]=-1;
			    }
		    	for(int i=0;i<13;i++){
	    	showFontTime[i]=0;
	    	}
			showFontTime[8]=320;
			skillIsOver=true;
			MusicSound.playSound(MusicSound.SOUND_SKILL);
			skillNum++;
			deletehpUp=true;
			}
		if(SKILL_ID_TRUE4[4][3]!=-1){
			property[PRO_HERO_XUANYUN]=1;
			for(int i=0;i<SKILL_ID_TRUE4[4].length;i++){
			    SKILL_ID_TRUE4[4][i]=-1;
			    }
		    	for(int i=0;i<13;i++){
	    	showFontTime[i]=0;
	    	}
			showFontTime[9]=320;
			skillIsOver=true;
			MusicSound.playSound(MusicSound.SOUND_SKILL);
			skillNum++;
			deletehpUp=true;
			} 
		if(SKILL_ID_TRUE4[5][3]!=-1){
			property[PRO_HERO_XUANYUN]=1;
			for(int i=0;i<SKILL_ID_TRUE4[5].length;i++){
			    SKILL_ID_TRUE4[5][i]=-1;
			    }
		    	for(int i=0;i<13;i++){
	    	showFontTime[i]=0;
	    	}
			showFontTime[9]=320;
			skillIsOver=true;
			MusicSound.playSound(MusicSound.SOUND_SKILL);
			skillNum++;
			deletehpUp=true;
			}
			// Reaching slot 2 of a five-hit row switches on POFANG 2 before the combo is finished.
			if(SKILL_ID_TRUE5[0][2]!=-1){
	    	property[PRO_HERO_POFANG]=2;
	   }
	    if(SKILL_ID_TRUE5[1][2]!=-1){
	    	property[PRO_HERO_POFANG]=2;
	    }
	    if(SKILL_ID_TRUE5[0][4]!=-1){
			for(int i=0;i<SKILL_ID_TRUE5[0].length;i++){
			    SKILL_ID_TRUE5[0][i]=-1;
			    }
		    	property[PRO_HERO_XUANYUN]=2;
		    	for(int i=0;i<13;i++){
	    	showFontTime[i]=0;
	    	}
			showFontTime[12]=320;
			skillIsOver=true;
			MusicSound.playSound(MusicSound.SOUND_SKILL);
			skillNum++;
			deletehpUp=true;
			} 
		if(SKILL_ID_TRUE5[1][4]!=-1){
			for(int i=0;i<SKILL_ID_TRUE5[1].length;i++){
			    SKILL_ID_TRUE5[1][i]=-1;
			    }
		    	property[PRO_HERO_XUANYUN]=2;
		    	for(int i=0;i<13;i++){
	    	showFontTime[i]=0;
	    	}
			showFontTime[12]=320;
			skillIsOver=true;
			MusicSound.playSound(MusicSound.SOUND_SKILL);
			skillNum++;
			deletehpUp=true;
			}
			// Counter moves: a guard arms ZHIQUAN at 1 and attack 0 raises it to 2; a dodge arms
			// GOUQUAN and XIAGOUQUAN, and attack 1 or attack 2 takes one to 2 and cancels the
			// other.
			if(property[PRO_HERO_ZHIQUAN_SPEED]==1){
				if(attackID==0){
				property[PRO_HERO_ZHIQUAN_SPEED]=2;
		}
			}
			if(property[PRO_HERO_GOUQUAN_SPEED]==1){
				if(attackID==1){
				property[PRO_HERO_GOUQUAN_SPEED]=2;
				property[PRO_HERO_XIAGOUQUAN_SPEED]=0;
		}
			}
			if(property[PRO_HERO_XIAGOUQUAN_SPEED]==1){
				if(attackID==2){
				property[PRO_HERO_XIAGOUQUAN_SPEED]=2;
				property[PRO_HERO_GOUQUAN_SPEED]=0;
		}
			}
			// The level-2 checks run on every call, so the banner and sound repeat on each hit
			// until clearSkill() zeroes the flag when the combo window ends.
			if(property[PRO_HERO_ZHIQUAN_SPEED]==2){	
	    	for(int i=0;i<13;i++){
	    	showFontTime[i]=0;
	    	}
			showFontTime[0]=120;
			MusicSound.playSound(MusicSound.SOUND_SKILL);
			deletehpUp=true;
			skillNum++;
			}
			if(property[PRO_HERO_GOUQUAN_SPEED]==2){	
	    	for(int i=0;i<13;i++){
	    	showFontTime[i]=0;
	    	}
			showFontTime[1]=320;
			MusicSound.playSound(MusicSound.SOUND_SKILL);
			deletehpUp=true;
			skillNum++;
			}
			if(property[PRO_HERO_XIAGOUQUAN_SPEED]==2){	
	    	for(int i=0;i<13;i++){
	    	showFontTime[i]=0;
	    	}
			showFontTime[2]=320;
			MusicSound.playSound(MusicSound.SOUND_SKILL);
			deletehpUp=true;
			skillNum++;
			}
				}

    /**
     * Attack handler: keeps the combo window at 20, switches to skill attacks, skips animation
     * frames while isHurt is false, and at the key frame lets enemies 3 and 1 react before
     * attack() resolves the hit.
     */
    @Override
    public void doAttack() {
		attackIntervel=20;
        logicRunTime++;
        if (bInRideMode) {
            cur_act = ACT_NONE;
        }
        if (cur_act == ACT_ATTACK_LIAN_JI &&
                (!(checkFlag(FL_FLAG_CANT_ATTACK)))) {
            hasCombo = true;
        }
        switch (cur_act) {
            case ACT_ATTACK_SKILL_1:
                if (!(checkFlag(FL_FLAG_CANT_ATTACK)) && !(bInRideMode)) {
                    attackID = SKILL_0_ID;
                    setState(ST_OBJ_ATTACK);
                    return;
                }
                break;
            case ACT_ATTACK_SKILL_2:
                if (!(checkFlag(FL_FLAG_CANT_ATTACK)) && !(bInRideMode)) {
                    attackID = SKILL_2_ID;
                    setState(ST_OBJ_ATTACK);
                    return;
                }
                break;
            case ACT_ATTACK_SKILL_3:
                if (!(checkFlag(FL_FLAG_CANT_ATTACK)) && !(bInRideMode)) {
                    attackID = SKILL_3_ID;
                    setState(ST_OBJ_ATTACK);
                    return;
                }
                break;
            case ACT_ATTACK_SKILL_4:
                if (!(checkFlag(FL_FLAG_CANT_ATTACK)) && !(bInRideMode)) {
                    attackID = SKILL_1_ID;
                    setState(ST_OBJ_ATTACK);
                    return;
                }
                break;
        }
        if (!isHurt) {
            if (getAttackFrameSkipNum() > 0) {
                asc[1] += getAttackFrameSkipNum();
            }
        }
        // 到关键帧---判定敌人闪避和伤害
        if (isKeyFrame()) {
            // Enemy 3 dodges 60% of key frames unless its dodge flag is set, in which case the
            // flag is consumed instead; a dodging enemy is turned to face the opposite way from
            // the hero.
            if(CGame.enemyID==3){
            if(CGame.curEnemy.enemy3){
				CGame.curEnemy.enemy3=false;
				}else{
				if (Tools.isHappened(60)){
					if(CGame.curEnemy.baseInfo[INFO_OBJ_DIR]==baseInfo[INFO_OBJ_DIR]){
								if(baseInfo[INFO_OBJ_DIR]==0){
									CGame.curEnemy.baseInfo[INFO_OBJ_DIR]=1;
									}else{
									CGame.curEnemy.baseInfo[INFO_OBJ_DIR]=0;
									}
								}
					lowShanbi=true;
					shanbiFrame=4;
					CGame.curEnemy.setState(ST_OBJ_SHANBI);
					return;
				}
				}
			}
			// Enemy 1 guards 50% of the time unless it is stunned.
			if(CGame.enemyID==1){
				if (Tools.isHappened(50)&&CGame.curEnemy.baseInfo[INFO_OBJ_STATE] != ST_OBJ_XUAN){
					CGame.curEnemy.setState(ST_OBJ_DEFENCE);
					CGame.curEnemy.enemy1=true;
					
				 }
				 }
            if (isAttackFrame()) {
                isHurt = attack();
                
                	// A hit sets XEnemy.isLow; a miss against a dodging enemy below level 9
                	// freezes the hero for 6 frames.
                	if (isHurt) {
						XEnemy.isLow=true;
					}else if(CGame.curLevelID<9){
					if(CGame.curEnemy.baseInfo[INFO_OBJ_STATE]== ST_OBJ_SHANBI){
						lowShanbi=true;
						shanbiFrame=6;
						}
					}
            }
        }
        if(baseInfo[INFO_OBJ_STATE]==ST_OBJ_ATTACK){
        Animation animation = CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]];
        short actionId = ACTION_ID_MAP[baseInfo[INFO_OBJ_STATE]][baseInfo[INFO_OBJ_DIR]];
        if (CGame.curLevelID < 9) {
            // While frozen after a dodge, shanbiFrame counts down and the freeze lifts when it
            // passes below 0: from 6 that is on the seventh frame.
            if (lowShanbi && CGame.curHero.checkFlag(FL_FREEZE_SQUENCE)) {
				shanbiFrame--;
				if(shanbiFrame<0){
					CGame.curHero.clearFlag(FL_FREEZE_SQUENCE);
					lowShanbi=false;
					shanbiFrame=0;
					}
			}
        }
        // With a combo queued the next basic attack starts when this one ends, cycling attackID 0,
        // 1, 2 and back to 0.
        if (hasCombo) {
            if (isActionOver()) {
                attackID++;
                if (attackID == 3) {
                    attackID = 0;
                }
                setState(ST_OBJ_ATTACK);
            }
        } else {
            if (isActionOver()) {
                // Below level 9, a finished attack that met a dodge ends its sequence instead of
                // returning to stop.
                if (CGame.curLevelID < 9 && lowShanbi) {
                    setASC2End(true);
                    return;
                }
                isHurt = true;
                setState(ST_OBJ_STOP);
            }
        }
        super.doAttack();
        }
    }

    /**
     * Hurt handler: runs the slow-motion ramp, keeps the hurt flash and HP indicator alive, and
     * when the hurt animation ends chooses the follow-up state.
     */
    @Override
    public void doHurt() {
        GameUI.heroYun=false;
       // With isLow set the frame rate runs 70, 80, 90 on the first three frames, returns to 60 on
       // the fourth, and isLow clears on the fifth.
       if(isLow){
	     if(fpsLow<3){
			fpsLow++;
			CGame.FPS_RATE=(short)(fpsLow*10+60);
		 }else{
			if(fpsHi<3){
			fpsHi++;
			CGame.FPS_RATE-=10;
			if(CGame.FPS_RATE<60){CGame.FPS_RATE=60;
			isLow=false;
		}CGame.FPS_RATE=60;
	}
		 
		}
		 }
		GameUI.herohp=true;
		hpFrame=8;
		hurtTime = 10;
        if (isActionOver()) {
			CGame.FPS_RATE=60;
           		 if (hurtID==0) {
                setState(ST_OBJ_STOP);
            } else {
				setState(ST_OBJ_STOP);
                if (hurtID == ACT_DEFENCE && CGame.enemyID == 7) {
                    setXuanyun();
                }
            }
            // A hit recorded as ACT_ATTACK_NORMAL ends in state 3 and any other in state 0, unless
            // enemy 7 has just stunned the hero, before the enemy 8 check below.
            if(hurtID==ACT_ATTACK_NORMAL){
            setState(ST_OBJ_DEFENCE);
            }else if(baseInfo[INFO_OBJ_STATE] != ST_OBJ_XUAN){
             setState(ST_OBJ_STOP);
            }
            
						// Against enemy 8, three or more counted attacks reset the counter and
						// stun the hero.
						if(CGame.enemyID==8){
				if( CGame.curEnemy.attackNumber>=3 ){
				CGame.curEnemy.attackNumber=0;
				setXuanyun();
				}
				if( CGame.curEnemy.attackNumber>=5){
				CGame.curEnemy.attackNumber=0;
				setXuanyun();
				}
				}
            // Both IDs are cleared so the next hurt or attack starts from column 0 of
            // ACTION_ID_MAP.
            hurtID = 0;
            attackID=0;
        }
    }
    
    public void doGetUp() {
		if (isActionOver()) {
            setState(ST_OBJ_STOP);
        }
    }

    public void doHold() {
    }

    /**
     * Simulates levelling from exp, paying level^3*8/100 + 15 per level: exp 40 from level 1 pays
     * 15 (25 left) and 15 at level 2 (10 left), fails the 17 at level 3, and returns 4.
     */
    public final int checkUpLevel(int exp, int level) {
        while (true) {
            exp -= (level * level * level * 8 / 100 + 15);
            if (exp < 0) {
                return level + 1;
            } else {
                level++;
            }
        }
    }

    /**
     * Spends stored experience on as many levels as it covers, capping at 45 and granting 168
     * skill points per pass; returns the last new level, or -1 if none was reached.
     */
    public final int checkUpLevel() {
        short newLevel = -1;
        // The threshold > 0 test stops an endless loop when the level-up cost slot is 0; upLevel()
        // rewrites that slot (index 25) each pass.
        while (property[PRO_OBJ_EXP] >= property[XHero.PRO_HERO_LEVEL_UP_EXP] &&
                property[XHero.PRO_HERO_LEVEL_UP_EXP] > 0) {
            property[PRO_OBJ_EXP] -= property[XHero.PRO_HERO_LEVEL_UP_EXP];
            newLevel = (short) property[PRO_OBJ_LEVEL];
            if (newLevel < 45){
                newLevel++;
                addSubHPShow(0, "升至" + newLevel +
                             "级");
                bUpLevel=true;
            } else {
                // At the cap the loop keeps consuming experience and granting points while
                // re-applying level 45.
                addSubHPShow(0, "已升至最高45等级");
            }

            upLevel(newLevel, false);
            bUpLevel = true;
            property[PRO_HERO_SKILL_POINT] += 168;
        }

        return newLevel;
    }
    
    /**
	 * 购买等级
	 * @param num    等级数
	 */
	public void buyLevel(int num){
		for(int i=0;i<num;i++){
			short newLevel = (short) property[PRO_OBJ_LEVEL];
	        if (newLevel < 45){
	            newLevel++;
	            addSubHPShow(0, "升至" + newLevel + "级");
	            bUpLevel=true;
	        } else {
	            addSubHPShow(0, "已升至最高45等级");
	        }

	        upLevel(newLevel, false);
	        bUpLevel = true;
	        property[PRO_HERO_SKILL_POINT] += 168;
		}
	}

    //角色升级
    @Override
    public void upLevel(short level, boolean b_init) {
        short levelIndex = (short) (level - 1);
        int i;
        int a, b, c, d, temp;
        // The old level's value is subtracted first and the new one added, so bonuses from
        // equipment or items in the same slots are kept.
        if (!b_init) {
            //同时升级的属性，减去旧等级影响的值
            for (i = 0; i < UPLEVEL_INCLUDE_PRO.length; i++) {
                if (UPLEVEL_INCLUDE_PRO[i] != -1) {
                    int old_level = property[PRO_OBJ_LEVEL] - 1;
                    a = Data.ROLE_FORMULA_PARAM[0][i][0];
                    b = Data.ROLE_FORMULA_PARAM[0][i][1];
                    c = Data.ROLE_FORMULA_PARAM[0][i][2];
                    d = Data.ROLE_FORMULA_PARAM[0][i][3];
                    temp = (a * old_level * old_level * old_level) / 100 +
                            (b * old_level * old_level) / 100 +
                            (c * old_level) / 100 + d / 100;
                    if (temp > Short.MAX_VALUE) {
                        temp = Short.MAX_VALUE;
                    }
                    property[UPLEVEL_INCLUDE_PRO[i]] -= temp;

                }
            }
        }

        for (i = 0; i < UPLEVEL_INCLUDE_PRO.length; i++) {
            if (UPLEVEL_INCLUDE_PRO[i] != -1) {
                a = Data.ROLE_FORMULA_PARAM[0][i][0];
                b = Data.ROLE_FORMULA_PARAM[0][i][1];
                c = Data.ROLE_FORMULA_PARAM[0][i][2];
                d = Data.ROLE_FORMULA_PARAM[0][i][3];
                temp = (a * levelIndex * levelIndex * levelIndex) / 100 +
                        (b * levelIndex * levelIndex) / 100 +
                        (c * levelIndex) / 100 + d / 100;
                if (temp > Short.MAX_VALUE) {
                    temp = Short.MAX_VALUE;
                }
                property[UPLEVEL_INCLUDE_PRO[i]] += temp;
            }
        }
        // Every level change refills HP and MP to their maxima.
        property[PRO_OBJ_HP] = property[PRO_OBJ_MAXHP];
        property[PRO_OBJ_MP] = property[PRO_OBJ_MAXMP];
        property[PRO_OBJ_LEVEL] = levelIndex + 1;
    }

    //角色攻击检测
    public final boolean attack() {

        boolean someOneBeAttacked = false;

        short[] attackBound = getAttackBox();

        for (int id = CGame.pActorEnemyTeam; --id >= 0;) {
            XObject obj = CGame.objList[CGame.actorEnemyTeam[id]];

            if (obj == null ||
                    obj == this ||
                    !obj.canBeHurt()) {
                continue;
            }
            // 敌人闪避且朝向不符时本次攻击落空
            if (XDaoju.daojuID != 3 && obj.baseInfo[INFO_OBJ_STATE] == ST_OBJ_SHANBI
                    && (obj.baseInfo[INFO_OBJ_ACTION_ID] - 1) % 2 != baseInfo[INFO_OBJ_DIR]) {
                mingzhongAttack = 0;
                switch (attackID) {
                    case NOMAL_ATTACK_0_ID:
                        MusicSound.playSound(MusicSound.SOUND_ATTACKMISS0);
                        break;
                    case NOMAL_ATTACK_1_ID:
                        MusicSound.playSound(MusicSound.SOUND_ATTACKMISS1);
                        break;
                    case NOMAL_ATTACK_2_ID:
                        MusicSound.playSound(MusicSound.SOUND_ATTACKMISS2);
                        break;
                }
                return false;
            }
				// Under daojuID 3 only enemies whose screen position lies in the rectangle x 140,
				// y 61, width 200, height 500 are considered.
				if(XDaoju.daojuID==3){
					if(!Tools.isPointInRect_XYWH(obj.baseInfo[INFO_OBJ_X] -
                        Map.topLeftX,
                        obj.baseInfo[INFO_OBJ_Y] -
                                Map.topLeftY,
                        new short[]{140,61,200,500})){
                continue;
	              }
				}
				// A guarding enemy: attack 2 always breaks the guard; weapon 6 breaks it 50% and
				// weapon 8 80% of the time; otherwise an active POFANG breaks it and is set to 3,
				// and anything else is blocked.
				if(obj.baseInfo[INFO_OBJ_STATE] == ST_OBJ_DEFENCE){
                if(attackID==NOMAL_ATTACK_2_ID){
						obj.hurtID=XHero.ACT_ATTACK_LIAN_JI;
                        obj.setDirection(baseInfo[INFO_OBJ_DIR]);
						}else{
						if(GameUI.wepean == 6){
								if(Tools.isHappened(50)){	
									obj.hurtID=XHero.ACT_ATTACK_LIAN_JI;
                       		 		obj.setDirection(baseInfo[INFO_OBJ_DIR]);
								}else{
									if(property[PRO_HERO_POFANG]!=0){
									property[PRO_HERO_POFANG]=3;
									obj.hurtID=XHero.ACT_ATTACK_LIAN_JI;
                       		 		obj.setDirection(baseInfo[INFO_OBJ_DIR]);
									}else{
									obj.hurtID=XHero.ACT_ATTACK_NORMAL;
                                    obj.setDirection(baseInfo[INFO_OBJ_DIR]);
                                    }
								}
						}else if(GameUI.wepean == 8){
								if(Tools.isHappened(80)){	
									obj.hurtID=XHero.ACT_ATTACK_LIAN_JI;
                       		 		obj.setDirection(baseInfo[INFO_OBJ_DIR]);
								}else{
									if(property[PRO_HERO_POFANG]!=0){
									property[PRO_HERO_POFANG]=3;
									obj.hurtID=XHero.ACT_ATTACK_LIAN_JI;
                       		 		obj.setDirection(baseInfo[INFO_OBJ_DIR]);
									}else{
									obj.hurtID=XHero.ACT_ATTACK_NORMAL;
                                    obj.setDirection(baseInfo[INFO_OBJ_DIR]);
                                    }
								}
						} else{
							if(property[PRO_HERO_POFANG]!=0){
							property[PRO_HERO_POFANG]=3;
							obj.hurtID=XHero.ACT_ATTACK_LIAN_JI;
                            obj.setDirection(baseInfo[INFO_OBJ_DIR]);
							}else{
							obj.hurtID=XHero.ACT_ATTACK_NORMAL;
                            obj.setDirection(baseInfo[INFO_OBJ_DIR]);
                            }
                     }
						}
				}else{
						obj.hurtID=attackID;
                            obj.setDirection(baseInfo[INFO_OBJ_DIR]);
						}
						// Under daojuIDs 0, 1 and 2 the guard result is overwritten with attackID
						// and the enemy is made to face the opposite way from the hero.
						if(XDaoju.daojuID == 2||XDaoju.daojuID == 0||XDaoju.daojuID == 1){
                            XDaoju.DRI=baseInfo[INFO_OBJ_DIR];
                            obj.hurtID=attackID;
                            if(obj.baseInfo[INFO_OBJ_DIR]==CGame.curHero.baseInfo[INFO_OBJ_DIR]){
                          if(obj.baseInfo[INFO_OBJ_DIR]==0){
                            obj.baseInfo[INFO_OBJ_DIR]=1;
                            }else{
                             obj.baseInfo[INFO_OBJ_DIR]=0;
                            }
                        }
                            obj.setDirection(obj.baseInfo[INFO_OBJ_DIR]);
                            }
                            if(obj.hurtID!=XHero.ACT_ATTACK_LIAN_JI){
							mingzhongAttack++;
						}
                        if (obj.hurtBy(this)) {
                        		someOneBeAttacked = true;
                            // Killing a target adds 8 range, capped at the maximum range (100 from
                            // initProperty()).
                            if (obj.checkFlag(FL_IN_DIE_STATE)) {
                                property[PRO_HERO_RANGE] += 8;
                                property[PRO_HERO_RANGE] = Math.min(
                                        property[PRO_HERO_RANGE],
                                        property[PRO_HERO_MAX_RANGE]);
                            }
                        }
        }

        // Mid-team objects need a non-degenerate collision box that meets the attack box and a
        // position inside the camera box.
        for (int id = CGame.pActorMidTeam; --id >= 0;) {
            XObject obj = CGame.objList[CGame.actorMidTeam[id]];

            if (obj != null &&
                    obj != this &&
                    obj.canBeHurt()) {
                short[] colBox = obj.getCollisionBox();

                if ((colBox[0] != colBox[2]) && (colBox[1] != colBox[3]) &&
                    Tools.isRectIntersect(attackBound, colBox) &&
                    Tools.isPointInRect_XYXY(obj.getX(),
                                             obj.getY(),
                                             XCamera.camera_box) &&
                    obj.hurtBy(this)) {
                    someOneBeAttacked = true;
                }
            }
        }

        return someOneBeAttacked;
    }

    /**
     * Runs the hero's attack box against the hero's own team with the same box and camera tests as
     * the mid-team check in attack(); returns true if any member took the hit.
     */
    public final boolean reboundMyTeam() {
        boolean someOneBeAttacked = false;
        short[] attackBound = getAttackBox();
        for (int id = CGame.pActorMyTeam; --id >= 0;) {
            XObject obj = CGame.objList[CGame.actorMyTeam[id]];
            if (obj == null ||
                    obj == this ||
                    !obj.canBeHurt()) {
                continue;
            }
            short[] colBox = obj.getCollisionBox();
            if ((colBox[0] != colBox[2]) && (colBox[1] != colBox[3]) &&
                Tools.isRectIntersect(attackBound, colBox) &&
                Tools.isPointInRect_XYXY(obj.getX(),
                                         obj.getY(),
                                         XCamera.camera_box)) {
                if (obj.hurtBy(this)) {
                    someOneBeAttacked = true;
                }
            }
        }
        return someOneBeAttacked;
    }

    /** 根据输入确定角色动作、方向 */
    public final void getActionType() {
        old_act = cur_act;
        old_dir = cur_dir;
        cur_act = ACT_NONE;
        cur_dir = DIR_NONE;

        Key.IsKeyPressed(1024);
        Key.IsKeyPressed(2048);

        //教程: 碎骨拳
        if (CGame.dialogIndex == 14) {
            if (suigu == 0) {
                suigu = 1;
            }
        }
        // SUIGUQUAN lesson: stages 1 and 2 wait for mask 20480 and stage 3 for mask 32, holding
        // the combo window at 20 and returning until the right key arrives.
        switch (suigu) {
            case 1:
                attackIntervel=20;
                if (Key.checkFlag(20480)) {
					attackIntervel=20;
                    suigu = 2;
                } else {
                    Key.IsKeyPressed(20480);
                    return;
                }
                break;
            case 2:
				attackIntervel=20;
                if (Key.checkFlag(20480)) {
					attackIntervel=20;
                    suigu = 3;
                } else {
                    Key.IsKeyPressed(20480);
                    return;
                }
                break;
            case 3:
				attackIntervel=20;
                if (Key.checkFlag(32)) {
                    suigu = 4;
                } else {
                    Key.IsKeyPressed(32);
                    return;
                }
                break;
        }

        // In tutorial 9 only masks 4 and 8 get through; other tutorial dialogs each demand one key
        // and return until it is pressed.
        if (CGame.dialogIndex == 9) { //闪避教程
            if (Key.checkFlag(4) || Key.checkFlag(8)) {
            } else {
                return;
            }
        }
        //教程
        if (CGame.dialogIndex == 2) {
            if (Key.checkFlag(20480)) {
				attackIntervel=0;
				clearSkill();
            } else {
                Key.IsKeyPressed(20480);
				return;
            }
        }
        //教程
        if (CGame.dialogIndex == 3) {
            if (Key.checkFlag(16)) {
				attackIntervel=0;
				clearSkill();
            } else {
                Key.IsKeyPressed(16);
				return;
            }
        }
        //教程
        if (CGame.dialogIndex == 4) {
            if (Key.checkFlag(32)) {
                clearSkill();
            } else {
                Key.IsKeyPressed(32);
				return;
            }
        }
        if (CGame.dialogIndex == 5) {
            if (Key.checkFlag(64)) {
            } else {
                Key.IsKeyPressed(64);
                return;
            }

        } else if (CGame.dialogIndex == 6) {
            if (Key.checkFlag(256)) {
            } else {
                Key.IsKeyPressed(256);
                return;
            }
        } else if (CGame.dialogIndex == 7) {
            if (Key.checkFlag(512)) {
            } else {
                Key.IsKeyPressed(512);
                return;
            }
        } else if (CGame.dialogIndex == 8) {
            if (Key.checkFlag(1)) {
            } else {
                Key.IsKeyPressed(1);
                return;
            }
        }
        //准备动作
        switch (baseInfo[INFO_OBJ_STATE]) {
            case ST_OBJ_STOP:
            case ST_OBJ_DEFENCE:
                // Masks map to actions: 1 guard, 4 and 8 dodge left and right, 20480 and 16 attack
                // 0, 32 and 64 attack 1, 256 and 512 attack 2, with the second key of each pair
                // facing 1.
                if (Key.IsKeyPressed(1)) {
                    cur_act = ACT_DEFENCE;
                    cur_dir = 0;
                } else if (Key.IsKeyPressed(4)) {
                    cur_act = ACT_SHANBI;
                    cur_dir = 0;
                } else if (Key.IsKeyPressed(8)) {
                    cur_act = ACT_SHANBI;
                    cur_dir = 1;
                } else if (Key.IsKeyPressed(20480)) {
                    // An attack needs at least its stamina cost and spends it at once; with 15
                    // stamina and attack 1 costing 20 the method returns with no action.
                    if (property[PRO_HERO_PHY] >= property[PRO_HERO_ATTACK0_USEPHY]) {
                        addPhy( -property[PRO_HERO_ATTACK0_USEPHY]);
                        cur_act = ACT_ATTACK_NORMAL;
                        cur_dir = 0;
                        attackID = NOMAL_ATTACK_0_ID;
                    } else {
                        return;
                    }
                } else if (Key.IsKeyPressed(16)) {
                    if (property[PRO_HERO_PHY] >= property[PRO_HERO_ATTACK0_USEPHY]) {
                        addPhy( -property[PRO_HERO_ATTACK0_USEPHY]);
                        cur_act = ACT_ATTACK_NORMAL;
                        cur_dir = 1;
                        attackID = NOMAL_ATTACK_0_ID;
                    } else {
                        return;
                    }
                } else if (Key.IsKeyPressed(32)) {
                    if (property[PRO_HERO_PHY] >= property[PRO_HERO_ATTACK1_USEPHY]) {
                        addPhy( -property[PRO_HERO_ATTACK1_USEPHY]);
                        cur_act = ACT_ATTACK_NORMAL;
                        cur_dir = 0;
                        attackID = NOMAL_ATTACK_1_ID;
                    } else {
                        return;
                    }
                } else if (Key.IsKeyPressed(64)) {
                    if (property[PRO_HERO_PHY] >= property[PRO_HERO_ATTACK1_USEPHY]) {
                        addPhy( -property[PRO_HERO_ATTACK1_USEPHY]);
                        cur_act = ACT_ATTACK_NORMAL;
                        cur_dir = 1;
                        attackID = NOMAL_ATTACK_1_ID;
                    } else {
                        return;
                    }
                } else if (Key.IsKeyPressed(256)) {
                    if (property[PRO_HERO_PHY] >= property[PRO_HERO_ATTACK2_USEPHY]) {
                        addPhy( -property[PRO_HERO_ATTACK2_USEPHY]);
                        cur_act = ACT_ATTACK_NORMAL;
                        cur_dir = 0;
                        attackID = NOMAL_ATTACK_2_ID;
                    } else {
                        return;
                    }
                } else if (Key.IsKeyPressed(512)) {
                    if (property[PRO_HERO_PHY] >= property[PRO_HERO_ATTACK2_USEPHY]) {
                        addPhy( -property[PRO_HERO_ATTACK2_USEPHY]);
                        cur_act = ACT_ATTACK_NORMAL;
                        cur_dir = 1;
                        attackID = NOMAL_ATTACK_2_ID;
                    } else {
                        return;
                    }
                }
                break;
        }
        // Combo matching runs only for a normal attack; at dialogIndex 14 or above the tutorial
        // matcher is used, and on level 9 below that index no matching runs.
        if (cur_act == ACT_ATTACK_NORMAL) {
            if (CGame.dialogIndex >= 14) {
                doTeachSkill();
                checkSkill();
            } else if (CGame.curLevelID == 9) {
                if (CGame.dialogIndex >= 14) {
                    doTeachSkill();
                    checkSkill();
                }
            } else {
                doSkill();
                checkSkill();
            }
            // 该敌人随机反击、防御或闪避
            if (CGame.enemyID == 4) {
                int random = Tools.getRandomInt(10);
                if (random < 6) {
                    CGame.curEnemy.attackID = attackID;
                    CGame.curEnemy.baseInfo[INFO_OBJ_DIR] = baseInfo[INFO_OBJ_DIR];
                    CGame.curEnemy.setState(ST_OBJ_ATTACK);
                } else if (random < 8) {
                    CGame.curEnemy.setState(ST_OBJ_DEFENCE);
                } else if (random < 10) {
                    CGame.curEnemy.setState(ST_OBJ_SHANBI);
                    CGame.curEnemy.baseInfo[INFO_OBJ_DIR] = (short) Tools.getRandomInt(2);
                }
            }
        }
    }


    /**
     * 获得敌人掉落的经验
     * @param enemy 被击败的敌人
     */
    public final void getGoodsEnemyDroped(XObject enemy) {
        //获取经验
        int exp = enemy.property[PRO_OBJ_EXP];
        if (bDoubleExpMode == true) {
            exp = exp << 1;
        }
        property[PRO_OBJ_EXP] += exp;
        checkUpLevel();
    }

    public int getCurrentSkillID() {
       
        return attackID;
    }

    //*********************************************************************
    //**************************  Save * Load  ****************************
    //*********************************************************************

    @Override
    public void getSaveInfo(DataOutputStream dos) throws Exception {
        dos.writeShort(CGame.curHero.curFace);
        Tools.saveArrayShort1(baseInfo, dos);
        Tools.saveArrayInt1(property, dos);
        dos.writeInt(recoverTimer);
        Enumeration e = CGame.curHero.hsEquipList.keys();
        dos.writeInt(CGame.curHero.hsEquipList.size());
        while (e.hasMoreElements()) {
            Goodsx temp = (Goodsx) CGame.curHero.hsEquipList.get(e.nextElement());
            Tools.saveArrayShort1(temp.property, dos);
            Tools.saveArrayShort1(temp.affectProperty, dos);
        }
        e = CGame.curHero.hsItemList.keys();
        dos.writeInt(CGame.curHero.hsItemList.size());
        while (e.hasMoreElements()) {
            Goodsx temp = (Goodsx) CGame.curHero.hsItemList.get(e.nextElement());
            Tools.saveArrayShort1(temp.property, dos);
        }
        if (suitInfo != null) {
            dos.writeByte(1);
            Tools.saveArrayShort1(suitInfo, dos);
        } else {
            dos.writeByte( -1);
        }
        dos.writeBoolean(bInRideMode);
    }

    @Override
    public void parseSaveInfo(DataInputStream dis) throws Exception {
        baseInfo = Tools.readArrayShort1(dis);
        property = Tools.readArrayInt1(dis);
        recoverTimer = dis.readInt();
        int size = dis.readInt();
        hsEquipList = new Hashtable();
        Goodsx temp;
        int i;
        for (i = 0; i < size; i++) {
            temp = new Goodsx();
            temp.property = Tools.readArrayShort1(dis);
            temp.affectProperty = Tools.readArrayShort1(dis);
            hsEquipList.put(temp.getKey() + "", temp);
        }
        size = dis.readInt();
        hsItemList = new Hashtable();
        for (i = 0; i < size; i++) {
            temp = new Goodsx();
            temp.property = Tools.readArrayShort1(dis);
            hsItemList.put(temp.getKey() + "", temp);
        }
        // A negative marker leaves the existing suitInfo untouched.
        if (dis.readByte() >= 0) {
            suitInfo = Tools.readArrayShort1(dis);
        }
        bInRideMode = dis.readBoolean();
    }

    private void initCanying() {
        for (int i = 0; i < canying_buffer.length; i++) {
            canying_buffer[i] = -1;
        }
    }

    /**能否为角色装载脚本*/
    public boolean canScanScript() {
        boolean result = false;
        switch (baseInfo[INFO_OBJ_STATE]) {
            case ST_OBJ_STOP:
            case ST_OBJ_MOVE:
            case ST_OBJ_AUTOMOVE:
            case ST_OBJ_DIALOG:
            case ST_RUN:
                result = true;
                break;
        }
        return result;
    }

    /**
     * Returns physical attack for basic attacks and skills alike.
     */
    public int getAttack() {
        return attackID >= XHero.SKILL_0_ID ?
                property[PRO_OBJ_PHYSICS_ATTACK] :
                property[PRO_OBJ_PHYSICS_ATTACK];
    }

    
    //*********************************************************************
    //*************************  Shortcut Key  ****************************
    //*********************************************************************

    public static void initShortcutBlock() {
    }
    
    public void initShortcutKey() {
    }

    /**
     * Writes the skill shortcut array and then exactly shortcut_drug.length shorts;
     * loadShortcutKey() must read them in the same order.
     */
    public void saveShortcutKey(DataOutputStream dos) throws Exception {
        Tools.saveArrayInt1(shortcut_skill, dos);
        for (int i = 0; i < shortcut_drug.length; i++) {
            if (shortcut_drug[i] != -1) {
                dos.writeShort(shortcut_drug[i]);
            } else {
                dos.writeShort( -1);
            }
        }
    }

    /**
     * Entries saved as negative leave the current drug shortcut unchanged.
     */
    public void loadShortcutKey(DataInputStream dis) throws Exception {
        initShortcutKey();
        shortcut_skill = Tools.readArrayInt1(dis);
        int buf_pos;
        for (int i = 0; i < shortcut_drug.length; i++) {
            buf_pos = dis.readShort();
            if (buf_pos >= 0) { //存在热键
                shortcut_drug[i] = buf_pos;
            }
        }
    }

    public void setSkillShortcut(int skillID, int key) {
    }
    public void showShortcutBar(Graphics g) {
    }

    //*********************************************************************
    //*************************  HALO Effect  *****************************
    //*********************************************************************

    /**设置当前角色的HALO ID: 0,1,2 */
    public boolean setHalo(int ID) {
        haolOpen[ID] = true;
        //init
        ASC_H_Ctrl[ID][0] = 0;
        ASC_H_Ctrl[ID][1] = 0;
        return true;
    }    
    
    public void clearHaol() {
    }

    //*********************************************************************
    //*********************** Skill Effect Layer **************************
    //*********************************************************************

    public void addSkillEffect(short skillID, short effectID) {
    }

    /**
     * Reverts a stat bonus only while the effect is open, so calling it again on a closed slot
     * subtracts nothing.
     */
    public void clearSkillEffect(short effectID) {
        if (seOpen[effectID]) {
            switch (effectID) {
                case SKILL_ATT_EFFECT_ID:
                    property[PRO_OBJ_PHYSICS_ATTACK] -= seEffectValue[effectID];
                    break;
                case SKILL_DEF_EFFECT_ID:
                    property[PRO_OBJ_PHYSICS_DEFENCE] -= seEffectValue[effectID];
                    break;
            }
        }
        seOpen[effectID] = false;
    }

    /**
     * Timers keep falling below zero after expiry; clearSkillEffect() is called every such frame
     * and relies on its seOpen check to stay harmless.
     */
    public void doSkillEffect() {
        for (int i = 0; i < SE_NUM; i++) {
            if (seTimer[i] <= 0) {
                clearSkillEffect((short) i);
            }
            seTimer[i]--;
        }
    }

    /**
     * Draws each effect whose action is still playing and switches it off once its sequence ends.
     */
    public void drawSkillEffect(Graphics g, int x, int y) {
        for (int i = 0; i < SE_NUM; i++) {
            if (seActionOpen[i]) {
                Animation anim = CGame.animations[CGame.equipIconAniID];
                anim.updateActionSquenceController(
                        SKILL_EFFECT_ACTION_ID[i],
                        ASC_SE[i]);

                if (isActionOver(ASC_SE[i])) {
                    seActionOpen[i] = false;
                } else {
                    anim.drawFrameWithNoSuit(g, SKILL_EFFECT_ACTION_ID[i],
                                             ASC_SE[i][0],
                                             x, y, false);
                }
            }
        }
    }

    //*********************************************************************
    //******************************* Skill *******************************
    //*********************************************************************

    public int getSkillCanUse() {
        return 0;
    }

    //******************************* Equipment ***************************
    //*********************************** All *****************************

    /** 为角色添加装备 */
    public boolean addAEquip(short id) {
        boolean result = false;
        Goodsx ae = Goodsx.createGoods((short) 1, id);
        if (ae != null) {
            result = addAEquip(ae);
        }
        return result;
    }

    /**
     * Stacks onto an entry matched by Goodsx.isTheSame() by raising property[2]; otherwise adds
     * one to the new goods' own count and stores it under its key, replacing any entry with that
     * key. Returns true in every case.
     */
    public boolean addAEquip(Goodsx goods) {
        Enumeration e = hsEquipList.keys();
        Goodsx g;
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            g = (Goodsx) hsEquipList.get(key);
            if (Goodsx.isTheSame(g, goods)) { //相同
                g.property[2] += 1;
                return true;
            }
        }
        goods.property[2] += 1;
        hsEquipList.put(String.valueOf(goods.getKey()), goods);
        return true;
    }

    /**
     * 丢弃装备
     * @param key
     */
    public boolean dropAEquip(int key, int count) {
        boolean result = false;
        if (key >= 0) {
            Goodsx equip = (Goodsx) hsEquipList.get(String.valueOf(key));
            if (equip != null) { //in the hashtable
                int num = equip.property[2];
                num -= count;
                if (num > 0) {
                    equip.property[2] = (short) num;
                } else {
                    hsEquipList.remove(String.valueOf(key));
                }
                result = true;
            }
        }
        return result;
    }

    public boolean dropAEquip(Goodsx equip, int count) {
        return equip == null ? false : dropAEquip(equip.getKey(), count);
    }

    /** 获取给定的物品对属性的影响的数据 */
     public short[] getChangeInfo(Goodsx item) {
         short[] data1 = item.getAffectedPro();
         short[] resultData = new short[data1.length];
         

         System.arraycopy(data1, 0, resultData, 0, data1.length);
         return resultData;
     }

    /**
     * Equips by detail type 0-4 (weapon, armour, shoes, helmet, ring): takes off whatever is in
     * that slot, records the key and adds the item's bonuses; other types return false. The key
     * must exist in hsEquipList.
     */
    public boolean putOnEquip(int key) {
        Goodsx equip = (Goodsx) hsEquipList.get(String.valueOf(key));
        int proIndex = -1;
        switch (equip.getDetailType()) {
            case 0:
                proIndex = PRO_HERO_WEAPON;
                break;
            case 1:
                proIndex = PRO_HERO_LORICAE;
                break;
            case 2:
                proIndex = PRO_HERO_SHOES;
                break;
            case 3:
                proIndex = PRO_HERO_ARMET;
                break;
            case 4:
                proIndex = PRO_HERO_RING;
                break;
        }
        if (proIndex != -1) {
            if (property[proIndex] != -1) {
                //有装备在此处
                putOffEquip(property[proIndex]);
            }
            property[proIndex] = (short) key;
            short[] data = equip.getAffectedPro();
            for (int i = 0; i < data.length; i++) {
                if (data[i] != 0) {
                    if (Goodsx.affectPropertyHeroMap[i] != -1) {
                        property[Goodsx.affectPropertyHeroMap[i]] += data[
                                i];
                    }
                }
            }
            // The new max HP is copied to GameUI before adjustHPMP() adjusts HP and MP against the
            // new maxima.
            GameUI.heroHpw=CGame.curHero.property[PRO_OBJ_MAXHP];
            adjustHPMP();
            
            return true;
        }
        return false;
    }

    public boolean putOnEquip(Goodsx equip) {
        return equip == null ? false : putOnEquip(equip.getKey());
    }

    /**
     * Returns true for any equipment.
     */
    public boolean canEquip(Goodsx equip) {
        return true;
    }

    /**
     * Matches the key against all six equipment slots, including the ride.
     */
    public boolean beenEquiped(Goodsx g) {
        return (g.getKey() == property[PRO_HERO_WEAPON] ||
                g.getKey() == property[PRO_HERO_RING] ||
                g.getKey() == property[PRO_HERO_ARMET] ||
                g.getKey() == property[PRO_HERO_RIDE] ||
                g.getKey() == property[PRO_HERO_LORICAE] ||
                g.getKey() == property[PRO_HERO_SHOES]);
    }

    /**
     * Clears the item's slot and subtracts its bonuses; only items of detail types 0-4 may be
     * passed, and an unknown key returns false.
     */
    public boolean putOffEquip(int key) {
        Goodsx equip = (Goodsx) hsEquipList.get(String.valueOf(key));
        if (equip != null) {
            int proIndex = -1;
            switch (equip.getDetailType()) {
                case 0:
                    proIndex = PRO_HERO_WEAPON;
                    break;
                case 1:
                    proIndex = PRO_HERO_LORICAE;
                    break;
                case 2:
                    proIndex = PRO_HERO_SHOES;
                    break;
                case 3:
                    proIndex = PRO_HERO_ARMET;
                    break;
                case 4:
                    proIndex = PRO_HERO_RING;
                    break;
            }
            property[proIndex] = -1;
            short[] data = equip.getAffectedPro();
            for (int i = 0; i < data.length; i++) {
                if (data[i] != 0) {
                    if (Goodsx.affectPropertyHeroMap[i] != -1) {
                        property[Goodsx.affectPropertyHeroMap[i]] -= data[i];
                    }
                }
            }
            adjustHPMP();
            return true;
        }
        return false;
    }

    public boolean putOffEquip(Goodsx equip) {
        return equip == null ? false : putOffEquip(equip.getKey());
    }

    /**
     * Sums stack counts of all equipment entries, ignoring negative counts.
     */
    public short getEquipCount() {
        short num = 0;
        Enumeration e = hsEquipList.keys();
        Goodsx g;
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            g = (Goodsx) hsEquipList.get(key);
            int EqCount = g.property[2];
            if (EqCount >= 0) {
                num += EqCount;
            }
        }
        return num;
    }

    /**
     * Stacks like addAEquip() but caps existing stacks at 999; a new entry is stored with its own
     * count plus one.
     */
    public boolean addAItem(Goodsx goods) {
        Enumeration e = hsItemList.keys();
        Goodsx g;
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            g = (Goodsx) hsItemList.get(key);
            if (Goodsx.isTheSame(g,
                                 goods)) {
                g.property[2] += 1;
                if (g.property[2] > 999) {
                    g.property[2] = 999;
                }
                return true;
            }
        }

        //add to the new queue
        goods.property[2] += 1;
        hsItemList.put(String.valueOf(goods.getKey()), goods);
        return true;

    }

    //use item
    public boolean useItem(int key) {
        boolean result = false;
        Goodsx item = (Goodsx) hsItemList.get(String.valueOf(key));
        if (item != null && item.property[2] > 0) {
            item.property[2] -= 1;
            short[] data = item.getAffectedPro();
            for (int i = 0; i < data.length; i++) {
                if (data[i] != 0) {
                    if (Goodsx.affectPropertyHeroMap[i] != -1) {
                        property[Goodsx.affectPropertyHeroMap[i]] += data[i];
                    }
                }
            }
            adjustHPMP();
            if (item.property[2] <= 0) {
                //remove it
                hsItemList.remove(String.valueOf(key));
            }
            return true;
        }
        return result;
    }

    // 生命或魔法低于30%时自动使用药品
    public void autoUseItem(){
		if(property[PRO_OBJ_HP]<=property[PRO_OBJ_MAXHP]*30/100){
        Goodsx item;
		for (int i = 8; i <= 9; i++) {
                    item = Goodsx.createGoods((short) 1,
                                              (short) i);
                    if (useItem(item)) {
                        break;
                    }
                }
		}
		if(property[PRO_OBJ_MP]<=property[PRO_OBJ_MAXMP]*30/100){
		Goodsx item;
		for (int i = 10; i <= 11; i++) {

                    item = Goodsx.createGoods((short) 1,
                                              (short) i);
                    if (useItem(item)) {
                        break;
                    }
                }
		}
		
	}

    public boolean useItem(Goodsx item) {
        return useItem(item.getKey());
    }

    /**
     * 丢弃物品
     * @param key
     */
    public boolean dropItem(int key, int count) {
        Goodsx item = (Goodsx) hsItemList.get(String.valueOf(key));
        if (item == null) {
            return false;
        } else { //in the hashtable
            int num = item.property[2];
            num -= count;
            if (num > 0) {
                item.property[2] = (short) num;
            } else {
                item.property[2] = (short) num;
                hsItemList.remove(String.valueOf(key));
            }
            return true;
        }
    }

    public boolean dropItem(Goodsx item, int count) {
        return dropItem(item.getKey(), count);
    }
}
