package cl.game;

/**
 * A shop good: skill, weapon, armour or goods item. Everything follows from the data id in
 * property[1], so a Goodsx rebuilt from a save (new Goodsx() + property) works.
 * Data ids: weapons 0-8, armour 9-22, goods 23-28, skills 29-39. The key in the hero's
 * tables is the data id. Special effects of weapons, armour and goods are coded on their list
 * indices in XHero, XEnemy and XObject; the texts here describe them.
 */
public class Goodsx {

	public static final int FIRST_ARMOUR = 9;
	public static final int FIRST_GOODS = 23;
	public static final int FIRST_SKILL = 29;
	public static final int COUNT = 40;

	/**
	 * Affect slot -> hero property, -1 for none: 0 attack, 2 defence, 5 max PHY, 6 max HP.
	 * Slot 10 is the grade shown beside the price; it changes nothing.
	 */
	public static short[] affectPropertyHeroMap = { 8, -1, 9, -1, -1, 78, 5, -1, -1, -1, -1, -1 };

	/** Per data id: price, attack, defence, max PHY, max HP, grade. */
	private static final short[][] DATA = {
		// weapons
		{ 0, 2, 0, 0, 0, 1 },
		{ 150, 5, 0, 5, 0, 1 },
		{ 300, 8, 0, 5, 0, 2 },
		{ 450, 10, 0, 10, 0, 2 },
		{ 650, 12, 0, 10, 0, 3 },
		{ 900, 14, 0, 15, 0, 3 },
		{ 1200, 17, 0, 15, 0, 4 },
		{ 1500, 20, 0, 20, 0, 4 },
		{ 2000, 25, 0, 25, 0, 5 },
		// armour
		{ 0, 0, 1, 0, 10, 1 },
		{ 100, 0, 2, 0, 20, 1 },
		{ 200, 0, 2, 0, 30, 1 },
		{ 300, 0, 4, 0, 40, 2 },
		{ 400, 0, 4, 0, 50, 2 },
		{ 500, 0, 5, 0, 60, 2 },
		{ 650, 0, 6, 0, 70, 3 },
		{ 800, 0, 6, 0, 80, 3 },
		{ 950, 0, 8, 0, 90, 3 },
		{ 1100, 0, 8, 0, 100, 4 },
		{ 1300, 0, 9, 0, 110, 4 },
		{ 1500, 0, 10, 0, 130, 4 },
		{ 1700, 0, 10, 0, 140, 5 },
		{ 2000, 0, 12, 0, 160, 5 },
		// goods
		{ 0, 2, 0, 5, 0, 1 },
		{ 80, 0, 0, 10, 0, 1 },
		{ 100, 0, 3, 0, 0, 2 },
		{ 150, 3, 0, 0, 0, 2 },
		{ 200, 4, 2, 10, 0, 3 },
		{ 300, 6, 4, 20, 0, 4 },
		// skills
		{ 200, 0, 0, 0, 0, 1 },
		{ 300, 0, 0, 0, 0, 1 },
		{ 400, 0, 0, 0, 0, 2 },
		{ 0, 0, 0, 0, 0, 2 },
		{ 500, 0, 0, 0, 0, 2 },
		{ 600, 0, 0, 0, 0, 3 },
		{ 700, 0, 0, 0, 0, 3 },
		{ 1000, 0, 0, 0, 0, 4 },
		{ 1200, 0, 0, 0, 0, 4 },
		{ 1400, 0, 0, 0, 0, 4 },
		{ 2000, 0, 0, 0, 0, 5 },
	};

	private static final String[] DESC = {
		// weapons
		"Wooden Staff: a practice staff, free for beginners.",
		"Iron Sword: a plain, reliable blade.",
		"Heavy Mace: its blows leave the foe reeling 20 frames longer.",
		"Cursed Dagger: poisons the foe, and its wielder a little too.",
		"Serpent Blade: poisons the foe on every hit.",
		"Vampire Fang: each hit heals you 2% of the foe's max HP.",
		"Breaker Axe: half of its blows break the foe's guard.",
		"Thunder Hammer: a 2% chance to stun the foe.",
		"Dragon Spear: heals 5%, poisons, and breaks most guards.",
		// armour
		"Cloth Robe: light cloth, free for beginners.",
		"Leather Vest: tough leather over the chest.",
		"Swift Garb: you recover from hits 20 frames sooner.",
		"Chain Shirt: rings of iron that turn a blade.",
		"Steady Armour: halves your chance to be stunned.",
		"Monk Robe: restores 1 HP every 30 frames.",
		"Scale Mail: overlapping scales of steel.",
		"Thorn Mail: the foe loses 1 HP every 30 frames.",
		"Plate Mail: heavy plates that stop most blows.",
		"Jade Armour: old jade plates, light and hard.",
		"Guardian Mail: half of the heavy blows only graze you.",
		"Golden Armour: gilded plates fit for a champion.",
		"Snake Skin: poison in a wound turns back on the foe.",
		"Immortal Armour: you can never be stunned.",
		// goods (used up by the next fight)
		"Herb Tea: a little strength and stamina for one fight.",
		"Ginseng: more stamina, and it returns faster.",
		"Iron Pill: hardens the skin for one fight.",
		"Stun Powder: half of your hits stun the foe.",
		"Tiger Balm: strength, guard and stamina for one fight.",
		"Dragon Elixir: great strength, guard and stamina.",
		// skills
		"Guard Counter: after a guarded hit, strike back at once.",
		"Dodge Counter: after a dodge, strike back at once.",
		"Dodge Strike: after a dodge, a second counter blow.",
		"Three-Hit Combo A: chain three attacks together.",
		"Three-Hit Combo B: another chain of three attacks.",
		"Three-Hit Combo C: another chain of three attacks.",
		"Three-Hit Combo D: another chain of three attacks.",
		"Four-Hit Combo A: chain four attacks together.",
		"Four-Hit Combo B: another chain of four attacks.",
		"Four-Hit Combo C: another chain of four attacks.",
		"Five-Hit Combo: the full chain of five attacks.",
	};

	/** {type, data id, count} */
	public short[] property;
	public short[] affectProperty;

	/** A good of the given type (always 1) and data id with count 0, or null for a bad id. */
	public static Goodsx createGoods(short type, short id) {
		if (id < 0 || id >= COUNT)
			return null;
		Goodsx g = new Goodsx();
		g.property = new short[] { type, id, 0 };
		g.getAffectedPro();
		return g;
	}

	/** Tab 0 skills, 1 weapons, 2 armour, 3 goods, as new goods in list order. */
	public static Goodsx[] getShopGoodsType(int category, byte type) {
		int first = category == 0 ? FIRST_SKILL : category == 1 ? 0
				: category == 2 ? FIRST_ARMOUR : FIRST_GOODS;
		int end = category == 0 ? COUNT : category == 1 ? FIRST_ARMOUR
				: category == 2 ? FIRST_GOODS : FIRST_SKILL;
		Goodsx[] goods = new Goodsx[end - first];
		for (int i = 0; i < goods.length; i++)
			goods[i] = createGoods(type, (short) (first + i));
		return goods;
	}

	public static boolean isTheSame(Goodsx a, Goodsx b) {
		return a.getKey() == b.getKey();
	}

	public int getKey() {
		return property[1];
	}

	public int getDataID() {
		return property[1];
	}

	/** 0 weapon, 1 armour, 2 goods slot; skills give 5, which no slot takes. */
	public int getDetailType() {
		int id = getDataID();
		if (id < FIRST_ARMOUR)
			return 0;
		if (id < FIRST_GOODS)
			return 1;
		if (id < FIRST_SKILL)
			return 2;
		return 5;
	}

	public int getPrice() {
		return DATA[getDataID()][0];
	}

	public String getDescParticular() {
		return DESC[getDataID()];
	}

	/** The 12 affect slots; made from the table when not set (items restored from a save). */
	public short[] getAffectedPro() {
		if (affectProperty == null) {
			short[] d = DATA[getDataID()];
			affectProperty = new short[12];
			affectProperty[0] = d[1];
			affectProperty[2] = d[2];
			affectProperty[5] = d[3];
			affectProperty[6] = d[4];
			affectProperty[10] = d[5];
		}
		return affectProperty;
	}
}
