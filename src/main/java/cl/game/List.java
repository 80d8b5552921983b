package cl.game;

/**
 * A cursor over goods with a window of up to 3 visible rows. index() = startIndex +
 * cursorIndex() is the absolute entry.
 */
public class List {

	/** the shop list (list 9) */
	public static List listInstance = new List();
	/** the worn items (list 0) */
	public static List listInstance0 = new List();

	public static final int ROWS = 3;
	/** hero slots of the worn-item entries 0, 1, 2 */
	private static final int[] WORN_SLOTS = { XHero.PRO_HERO_WEAPON,
			XHero.PRO_HERO_LORICAE, XHero.PRO_HERO_SHOES };

	private Goodsx[] items = new Goodsx[0];
	public int startIndex;
	private int cursorIndex;

	/**
	 * Rebuilds the list. 9: the goods of shop tab CGame.shopID. 0: the hero's worn weapon, armour
	 * and goods (entries 0, 1, 2; null where the slot is empty). reset puts the cursor on the
	 * first entry.
	 */
	public void setCurrent(int listId, boolean reset) {
		if (listId == 9) {
			items = Goodsx.getShopGoodsType(CGame.shopID, (byte) 1);
		} else if (listId == 0) {
			items = new Goodsx[3];
			for (int i = 0; i < 3; i++) {
				items[i] = (Goodsx) CGame.curHero.hsEquipList.get(String
						.valueOf(CGame.curHero.property[WORN_SLOTS[i]]));
			}
		}
		if (reset) {
			startIndex = 0;
			cursorIndex = 0;
		}
	}

	public int index() {
		return startIndex + cursorIndex;
	}

	public Goodsx curItem() {
		return index() < items.length ? items[index()] : null;
	}

	public int startIndex() {
		return startIndex;
	}

	public Goodsx elementAt(int i) {
		return items[i];
	}

	public int size() {
		return items.length;
	}

	public int showRow() {
		return Math.min(ROWS, items.length - startIndex);
	}

	public int cursorIndex() {
		return cursorIndex;
	}

	public void setCursorIndex(int row) {
		cursorIndex = row;
	}

	/** Key bit 1 moves up, 2 down; at the window's edge the window scrolls instead. */
	public void navigate() {
		if (Key.IsKeyPressed(1)) {
			if (cursorIndex > 0)
				cursorIndex--;
			else if (startIndex > 0)
				startIndex--;
		}
		if (Key.IsKeyPressed(2)) {
			if (index() < items.length - 1) {
				if (cursorIndex < ROWS - 1)
					cursorIndex++;
				else
					startIndex++;
			}
		}
	}

	/** Makes entry idx current, scrolling the window only as far as needed to show it. */
	public void setCurListDown(int idx) {
		if (idx < startIndex)
			startIndex = idx;
		else if (idx >= startIndex + ROWS)
			startIndex = idx - ROWS + 1;
		cursorIndex = idx - startIndex;
	}
}
