/*
 * Tests game support code that needs no setup: key bit latching in Key, the shop List's three-row
 * scrolling window, Tools' array save and read codec together with Goodsx, the shop goods table,
 * and Tools' rectangle hit tests. Key's bits and List.listInstance are static and shared between
 * tests, so tests reset them before use.
 */
package cl.game;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidpRunner.class)
public class SupportTest {

	@Test
	public void keyBitsLatchUntilConsumed() {
		// Clears any bits left over from an earlier test.
		Key.InitKey();
		// 0x5000 latches the two bits 0x4000 and 0x1000.
		Key.m_fastCurrentKey |= 0x5000;
		Key.m_fastCurrentKey |= 2;
		assertTrue(Key.checkFlag(0x1000));
		assertTrue(Key.checkFlag(0x1000)); // checking does not consume
		assertFalse(Key.IsKeyPressed(1)); // a miss clears nothing
		// A hit clears every bit of the mask it was given, even though it was asked about two bits
		// at once.
		assertTrue(Key.IsKeyPressed(0x5000));
		assertFalse(Key.checkFlag(0x5000)); // both bits of the mask are gone
		// Bit 2 was not in that mask, so it is still latched.
		assertTrue(Key.checkFlag(2));
		Key.InitKey();
		assertFalse(Key.checkFlag(0xFFFF));
	}

	/**
	 * Each press latches the bit and then lets the list consume it with one navigate call. Bit 2
	 * moves the cursor down and bit 1 moves it up.
	 */
	private static void press(int bit, int times) {
		for (int i = 0; i < times; i++) {
			Key.m_fastCurrentKey |= bit;
			List.listInstance.navigate();
		}
	}

	@Test
	public void shopListScrollsItsThreeRowWindow() {
		Key.InitKey();
		CGame.shopID = 2; // armour: data ids 9..22
		List l = List.listInstance;
		// The armour tab holds 14 entries, and the cursor starts at the top of the window.
		l.setCurrent(9, true);
		assertEquals(14, l.size());
		// Two down presses move the cursor from row 0 to row 2, the bottom of the three-row
		// window.
		press(2, 2);
		assertEquals(0, l.startIndex());
		assertEquals(2, l.cursorIndex());
		press(2, 1); // past the bottom row the window scrolls
		assertEquals(1, l.startIndex());
		assertEquals(2, l.cursorIndex());
		// Window start 1 plus cursor row 2 gives entry 3, and its data id is 9 + 3 = 12.
		assertEquals(12, l.curItem().getDataID());
		press(1, 3); // back up to the top row, then scroll up
		// Three up presses move the cursor from row 2 to row 1, then row 0, and then scroll the
		// window start from 1 back to 0.
		assertEquals(0, l.startIndex());
		assertEquals(0, l.cursorIndex());
		press(1, 1); // nothing above the first entry
		assertEquals(0, l.index());

		l.setCurListDown(13);
		// The last entry, 13, lands on the bottom row: start 13 - 2 = 11, cursor row 2.
		assertEquals(11, l.startIndex());
		assertEquals(2, l.cursorIndex());
		press(2, 1); // nothing below the last entry
		assertEquals(13, l.index());
		l.setCurListDown(12); // already visible: only the cursor moves
		assertEquals(11, l.startIndex());
		assertEquals(1, l.cursorIndex());
		l.startIndex = 12;
		// With start 12, only entries 12 and 13 remain, so two rows are shown.
		assertEquals(2, l.showRow());
		l.setCurListDown(4);
		// An entry above the window becomes its top row.
		assertEquals(4, l.startIndex());
		assertEquals(0, l.cursorIndex());

		// listInstance is static, so it is reset for whichever test uses it next.
		l.setCurrent(9, true); // reset
		assertEquals(0, l.index());
	}

	@Test
	public void saveCodecRoundTripsArraysNullAndGoods() throws Exception {
		Goodsx g = Goodsx.createGoods((short) 1, (short) 5);
		g.property[2] = 3;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		// The writes are a filled array, null, an int array with values beyond the short range, an
		// empty array and a marker byte. The reads must come back in the same order.
		Tools.saveArrayShort1(g.property, dos);
		Tools.saveArrayShort1(null, dos);
		Tools.saveArrayInt1(new int[] { -1, 70000, 0 }, dos);
		Tools.saveArrayInt1(new int[0], dos);
		dos.writeByte(42);
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bos.toByteArray()));
		Goodsx r = new Goodsx();
		r.property = Tools.readArrayShort1(dis);
		// null survives the round trip as null and stays distinct from an empty array.
		assertNull(Tools.readArrayShort1(dis));
		assertArrayEquals(new int[] { -1, 70000, 0 }, Tools.readArrayInt1(dis));
		assertEquals(0, Tools.readArrayInt1(dis).length);
		assertEquals(42, dis.readByte()); // each read took exactly its array
		// a good rebuilt from its saved property alone
		assertTrue(Goodsx.isTheSame(g, r));
		assertEquals(3, r.property[2]);
		// The rebuilt good has only its property array, yet price and affected properties match,
		// so they come from property. Its detail type reads 0.
		assertEquals(0, r.getDetailType());
		assertEquals(g.getPrice(), r.getPrice());
		assertArrayEquals(g.getAffectedPro(), r.getAffectedPro());
	}

	@Test
	public void goodsTableMatchesTheShop() {
		// For each shop tab: entry count, key of the first entry, and detail type of the last. Tab
		// 2 covers ids 9..22, as the list test expects.
		int[] sizes = { 11, 9, 14, 6 };
		int[] firstId = { 29, 0, 9, 23 };
		int[] type = { 5, 0, 1, 2 };
		for (int tab = 0; tab < 4; tab++) {
			Goodsx[] gs = Goodsx.getShopGoodsType(tab, (byte) 1);
			assertEquals(sizes[tab], gs.length);
			assertEquals(firstId[tab], gs[0].getKey());
			assertEquals(type[tab], gs[gs.length - 1].getDetailType());
			// the tutorial buys row 3 of the skills and row 0 of the rest
			assertEquals(0, gs[tab == 0 ? 3 : 0].getPrice());
			assertTrue(gs[1].getPrice() > 0);
			assertTrue(gs[0].getDescParticular().length() > 0);
		}
		// Good 8 costs 2000, and ids 8..11 must all exist.
		assertEquals(2000, Goodsx.createGoods((short) 1, (short) 8).getPrice());
		for (int id = 8; id <= 11; id++) // asked for by XHero.autoUseItem
			assertNotNull(Goodsx.createGoods((short) 1, (short) id));
		// Ids outside the table, such as 40 or -1, give null instead of throwing.
		assertNull(Goodsx.createGoods((short) 1, (short) 40));
		assertNull(Goodsx.createGoods((short) 1, (short) -1));
		// the slots the shop shows change attack, defence, max PHY, max HP
		short[] a = Goodsx.createGoods((short) 1, (short) 22).getAffectedPro();
		// There are 12 affected property slots; slot 2 maps to hero property 9 and slot 6 to hero
		// property 5.
		assertEquals(12, a.length);
		assertEquals(9, Goodsx.affectPropertyHeroMap[2]);
		assertEquals(5, Goodsx.affectPropertyHeroMap[6]);
		assertTrue(a[2] > 0 && a[6] > 0);
	}

	@Test
	public void hitTestEdges() {
		// {x, y, w, h} = {10, 20, 30, 40} holds x 10..39 and y 20..59. The left and top edges are
		// inside, the right and bottom edges outside.
		short[] r = { 10, 20, 30, 40 };
		assertTrue(Tools.isPointInRect_XYWH(10, 20, r));
		assertTrue(Tools.isPointInRect_XYWH(39, 59, r));
		assertFalse(Tools.isPointInRect_XYWH(40, 20, r));
		assertFalse(Tools.isPointInRect_XYWH(10, 60, r));
		assertFalse(Tools.isPointInRect_XYWH(9, 30, r));
		short[] b = { 10, 20, 30, 40 };
		// In the {x1, y1, x2, y2} form, the far corner 30,40 counts as inside.
		assertTrue(Tools.isPointInRect_XYXY(30, 40, b));
		assertFalse(Tools.isPointInRect_XYXY(31, 40, b));
		// Rects that meet only at the corner 30,40 intersect; a gap of one pixel in x or y means
		// they do not.
		assertTrue(Tools.isRectIntersect(b, new short[] { 30, 40, 50, 60 }));
		assertFalse(Tools.isRectIntersect(b, new short[] { 31, 0, 50, 60 }));
		assertFalse(Tools.isRectIntersect(b, new short[] { 0, 41, 50, 60 }));
	}
}
