/*
 * Checks Animation against the anim<id>.txt assets, loaded through Animation.load once
 * MIDlet.context points at the Robolectric application. One test drives the action sequence
 * controller, a two-short array of sequence index and ticks spent in it, through a whole action
 * and back to the start. Another checks the attack frame and its boxes for four ids. The last
 * walks ids 0 to 30 and expects a fixed action count for each, or null.
 */
package cl.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Animation through the real anim<id>.txt assets. */
@RunWith(MidpRunner.class)
public class AnimationTest {

	@Before
	public void setUp() {
		// Runs before each test, because Animation.load reads its asset file through this context.
		MIDlet.context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void controllerStepsThroughTheDelaysAndWrapsToZero() {
		Animation a = Animation.load(0);
		short action = 14;
		// asc[0] is the sequence index and asc[1] the ticks spent in it; {0,0} is the start of the
		// action.
		short[] asc = { 0, 0 };
		int ticks = 0;
		do {
			a.updateActionSquenceController(action, asc);
			ticks++;
			// This is the first tick after the controller moved into sequence 1 with its count
			// reset, so every tick so far was spent in sequence 0.
			if (asc[1] == 0 && asc[0] == 1)
				assertEquals(a.getDelayCount(action, 0), ticks);
		} while ((asc[0] != 0 || asc[1] != 0) && ticks < 100);
		// The loop ends once the controller wraps back to {0,0}. The cap of 100 ticks ends the
		// test if it never wraps.
		int total = 0;
		for (int s = 0; s < a.getSquenceCount(action); s++)
			total += a.getDelayCount(action, s);
		// A full cycle takes the sum of all delays. With delays 3, 2 and 4, the controller returns
		// to {0,0} after 9 ticks.
		assertEquals(total, ticks);
		// a tick seeded at or past the delay (combo restart, skip after a miss) moves on at once
		asc[1] = (short) (a.getDelayCount(action, 0) + 5);
		a.updateActionSquenceController(action, asc);
		// Sequence 0 seeded at its delay plus 5 moves to {1,0} in one call, not one step per extra
		// tick.
		assertArrayEquals(new short[] { 1, 0 }, asc);
		// the end that setASC2End sets up finishes on the next tick
		int last = a.getSquenceCount(action) - 1;
		asc[0] = (short) last;
		// The last sequence, one tick short of its delay, wraps to {0,0} on the next call.
		asc[1] = (short) (a.getDelayCount(action, last) - 1);
		a.updateActionSquenceController(action, asc);
		assertArrayEquals(new short[] { 0, 0 }, asc);
	}

	@Test
	public void everyAttackHitsOnceWithAnAttackBoxThatReachesTheOpponent() {
		int[] ids = { 0, 30, 4, 12 };
		for (int id : ids) {
			Animation a = Animation.load(id);
			// Actions 13 to 18 of each listed id must each have exactly one attack frame.
			for (short action = 13; action <= 18; action++) {
				int hits = 0;
				for (short s = 0; s < a.getSquenceCount(action); s++) {
					if (!a.isAttackFrame(action, s))
						continue;
					hits++;
					// The attack frame is never the first sequence of an action, and the low bit
					// of its reserve is set.
					assertTrue(s >= 1);
					assertEquals(1, a.getAttackFrameReserve(action, s) & 1);
					// Box type 2 is read as {left, top, right, bottom}, and the test requires left
					// < right around -160 and top < bottom.
					short[] box = a.getBoxesInfo((byte) 2, action, s);
					// facing left; the opponent's feet are 160 px away
					assertTrue(box[0] < -160 && box[2] > -160 && box[1] < box[3]);
					// Changing the returned array must not change a later lookup, so each call
					// hands back a separate array.
					box[0] = 0;
					assertNotSame(box, a.getBoxesInfo((byte) 2, action, s));
					assertTrue(a.getBoxesInfo((byte) 2, action, s)[0] < -160);
				}
				assertEquals("anim " + id + " action " + action, 1, hits);
			}
			// The type 1 box of action 0, sequence 0 straddles x = 0 and starts above y = 0.
			// Action 0 has no type 2 box: it reads as four zeros.
			short[] body = a.getBoxesInfo((byte) 1, (short) 0, (short) 0);
			assertTrue(body[0] < 0 && body[2] > 0 && body[1] < 0);
			assertArrayEquals(new short[4], a.getBoxesInfo((byte) 2, (short) 0, (short) 0));
		}
	}

	@Test
	public void everyPlayedActionExistsAndEnds() {
		for (int id = 0; id <= 30; id++) {
			Animation a = Animation.load(id);
			// Expected action counts: 20 for ids 0..3 and 24..30, 19 for ids 4..12, 12 for ids
			// 19..22 and 7 for id 23. Ids 13..18 must load as null.
			int need = id <= 3 || id >= 24 ? 20 : id <= 12 ? 19 : id <= 18 ? -1 : id <= 22 ? 12 : 7;
			if (need < 0) {
				assertNull(a);
				continue;
			}
			assertNotNull("anim " + id, a);
			assertEquals("anim " + id, need, a.actionCount);
			// Every frame's pose index must point at an image that loaded.
			for (int f = 0; f < a.framePose.length; f++)
				assertNotNull("anim " + id + " frame " + f, a.images[a.framePose[f]]);
			// Each played action needs at least two sequences, each with a delay of at least 1, so
			// the controller advances and wraps.
			for (short action = 0; action < need; action++) {
				assertTrue(a.getSquenceCount(action) >= 2);
				for (int s = 0; s < a.getSquenceCount(action); s++)
					assertTrue(a.getDelayCount(action, s) >= 1);
			}
		}
	}
}
