/*
 * Drives the game under Robolectric through its View alone. touch() converts 480x320 game
 * coordinates to view pixels, and waitFor then polls the game's static fields until the expected
 * value appears. launch() clears static progress, money and purchases, which outlive an Activity,
 * and it collects every MediaPlayer created so the music can be checked. The helpers chain press
 * (the centre of a UIdata block), tap, drag, waitFor and sleep; sleep also drains the main looper
 * so that posted UI work runs between steps.
 */
package cl.activity40;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cl.game.CGame;
import cl.game.GameUI;
import cl.game.MidpRunner;
import cl.game.MusicSound;
import cl.game.UIdata;
import cl.game.XCamera;
import cl.game.XDaoju;
import cl.game.XEnemy;
import cl.game.XHero;
import cl.game.XObject;

/** The jobs as a user runs them: the app launched, then touched on its 480x320 screen. */
@RunWith(MidpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class GameTest {

	private ActivityController<dwxyCMIDlet> app;
	private View screen;
	/**
	 * Filled by the create listener in launch, so tests can ask which players are playing and
	 * looping.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void launch() {
		// Gives every source empty media info so the shadow MediaPlayer accepts the game's asset
		// sounds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// With the tutorial marked done, Start leads straight to mode select (42); startTutorial
		// clears this flag again.
		CGame.teacheIsOver = true;
		CGame.passLevel = new int[3];
		CGame.moneys = 0;
		GameUI.wepean = -1;
		GameUI.teacheIndex = -1;
		XDaoju.daojuID = -1;
		for (boolean[] bought : new boolean[][] { XHero.skillIsBuy, XHero.weaponIsBuy, XHero.loricaeIsBuy, XHero.goodsIsBuy }) {
			java.util.Arrays.fill(bought, false);
		}
		start();
	}

	private void start() {
		// setup() takes the Activity through create, start and resume, so startApp has run and the
		// content frame's first child is the game's View.
		app = Robolectric.buildActivity(dwxyCMIDlet.class).setup();
		screen = ((ViewGroup) app.get().findViewById(android.R.id.content)).getChildAt(0);
		// Every test starts from state 2, the main menu whose blocks the menu test presses.
		waitFor(() -> CGame.gameState == 2, 5000);
	}

	@After
	public void close() {
		// Tests that restart the app call this chain themselves first and then start(), so there
		// is always a live controller here to shut down.
		app.pause().stop().destroy();
	}

	@Test
	public void mainMenuPagesOpenAndClose() {
		// Music is already looping at launch; the music toggle below is checked against these same
		// players.
		assertTrue(players.stream().anyMatch(p -> p.isPlaying() && p.isLooping()));
		press(10, 1);
		assertTrue(CGame.is_show_help_info);
		press(11, 18);
		press(11, 18);
		press(11, 17);
		assertEquals(1, CGame.helpIndex);
		press(10, 10);
		assertFalse(CGame.is_show_help_info);

		press(10, 4);
		assertTrue(CGame.is_show_about_info);
		press(10, 10);
		assertFalse(CGame.is_show_about_info);

		press(10, 2);
		press(10, 7);
		assertFalse(MusicSound.isMusicOn);
		// With music off, no collected player may still be playing, not just the menu tune.
		assertFalse(players.stream().anyMatch(MediaPlayer::isPlaying));
		press(10, 7);
		assertTrue(MusicSound.isMusicOn);
		assertTrue(players.stream().anyMatch(p -> p.isPlaying() && p.isLooping()));
		press(10, 8);
		assertFalse(MusicSound.isSoundOn);
		press(10, 8);
		assertTrue(MusicSound.isSoundOn);
		press(10, 10);
		assertFalse(CGame.is_show_set_info);

		short[] rate = UIdata.getBlock(10, 4);
		// The tap is 100 px right of and 30 px above the centre of frame 10's block 4. Robolectric
		// records the ACTION_VIEW Intent instead of opening a store, and the menu must stay in
		// state 2.
		tap(rate[0] + 100 + rate[2] / 2, rate[1] - 30 + rate[3] / 2);
		Intent page = shadowOf(app.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(2, CGame.gameState);
	}

	@Test
	public void aLockedLevelIsRefusedAndAStoryFightIsWon() {
		press(10, 3);
		assertEquals(42, CGame.gameState);
		selectLevel(1);
		press(1, 6);
		// With passLevel all zero, position 1 is locked, so the start press must leave the game in
		// mode select.
		assertEquals(42, CGame.gameState);

		selectLevel(0);
		enterFight();
		XEnemy.fuhuoNum = 5; // the opponent gets up no more: one KO ends the fight
		waitFor(() -> {
			// x 400 is right of the hero; tapping each poll keeps him attacking until the win
			// state 6.
			tap(400, 150);
			return CGame.gameState == 6;
		}, 60000);
		assertEquals(1, CGame.passLevel[0]);
		assertTrue(CGame.moneys > 0);
	}

	@Test
	public void aStoryFightIsLost() throws Exception {
		press(10, 3);
		enterFight();
		// HP (property 4) at 1 lets the opponent end the fight, in lost state 5, without any
		// input.
		CGame.curHero.property[4] = 1;
		waitFor(() -> CGame.gameState == 5, 60000);
		assertTrue(CGame.saveHeroUp);
		// each paint of the fight widens the map's tile range for itself alone
		Field startRow = cl.game.Map.class.getDeclaredField("startRow");
		startRow.setAccessible(true);
		assertEquals(0, startRow.getInt(null));
	}

	@Test
	public void opponentFivePoisonsThroughTheGuardAndOpponentSevenStuns() {
		// A higher passLevel[0] lets selectLevel step one swipe at a time to positions 5 and,
		// later, 7.
		CGame.passLevel[0] = 7;
		GameUI.locical = -1;
		press(10, 3);
		for (int pos = 1; pos <= 5; pos++) {
			selectLevel(pos);
		}
		enterFight();
		assertEquals(5, CGame.enemyID);
		synchronized (dwxyCMIDlet.display) {
			XHero hero = CGame.curHero;
			XEnemy enemy = CGame.curEnemy;
			hero.setState((short) 3);
			enemy.attackID = 0;
			int hp = hero.property[4];
			hero.hurtBy(enemy);
			assertEquals(60, XHero.poisonTime);
			// The poison power is half the HP the hit took; losing 40 gives 20.
			assertEquals((hp - hero.property[4]) / 2, XHero.poisonPower);
			// a guarding opponent takes the plain hit when no bash is pending
			enemy.setState((short) 3);
			enemy.hurtID = 0;
			hero.attackID = 0;
			hero.attackNumber = 0;
			hero.property[72] = 0;
			// The expected plain hit is attack plus property 65 minus physics defence; for example
			// 30 + 5 - 10 = 25.
			int damage = hero.getAttack() + hero.property[65] - enemy.property[XObject.PRO_OBJ_PHYSICS_DEFENCE];
			assertTrue(damage > 0);
			hp = enemy.property[4];
			enemy.hurtBy(hero);
			assertEquals(damage, hp - enemy.property[4]);
		}
		// Pause, then the pause menu's exit, return to mode select (see thePauseMenu test), so the
		// next opponent can be picked.
		press(5, 11);
		press(2, 5);
		for (int pos = 1; pos <= 7; pos++) {
			selectLevel(pos);
		}
		enterFight();
		assertEquals(7, CGame.enemyID);
		synchronized (dwxyCMIDlet.display) {
			// the end of a hurt from attack 2 leaves the hero stunned
			XHero hero = CGame.curHero;
			hero.hurtID = XHero.ACT_DEFENCE;
			hero.setState((short) 2);
			// The cap of 300 steps keeps a hero who never leaves state 2 from hanging the test.
			for (int i = 0; i < 300 && hero.baseInfo[3] == 2; i++) {
				hero.action();
				hero.updateAnimation();
			}
			assertEquals(4, hero.baseInfo[3]);
		}
	}

	@Test
	public void theShopSellsWithEnoughMoneyEquipsAndProgressSurvivesARestart() {
		press(10, 3);
		press(1, 6);
		waitFor(() -> CGame.gameState == 10, 5000);
		press(0, 4);
		// With no money, the buy at block 33 must raise noEnoughMoney and leave skill 0 unbought.
		press(0, 33);
		waitFor(() -> GameUI.noEnoughMoney, 2000);
		assertFalse(XHero.skillIsBuy[0]);

		CGame.curHero.property[11] = 1000;
		press(0, 20);
		press(0, 5);
		press(0, 33);
		waitFor(() -> XHero.weaponIsBuy[1], 2000);
		// With property 11 at 1000, buying weapon 1 leaves moneys at 850, a price of 150.
		assertEquals(850, CGame.moneys);
		assertEquals(1, GameUI.wepean);
		assertEquals(2, CGame.curHero.baseInfo[6]);

		app.pause().stop().destroy();
		// Clearing the statics before restarting shows the purchase and money come back from saved
		// data, not from fields left over in the JVM.
		XHero.weaponIsBuy[1] = false;
		CGame.moneys = 0;
		start();
		assertTrue(XHero.weaponIsBuy[1]);
		assertEquals(850, CGame.moneys);
	}

	@Test
	public void thePauseMenuResumesShowsItsPagesAndExits() {
		press(10, 3);
		enterFight();
		press(5, 11);
		assertEquals(39, CGame.gameState);
		press(2, 3);
		assertTrue(CGame.is_show_set_info);
		press(10, 7);
		assertFalse(MusicSound.isMusicOn);
		press(10, 7);
		press(10, 10);
		press(2, 4);
		assertTrue(CGame.is_show_help_info);
		press(10, 10);
		assertFalse(CGame.is_show_help_info);
		press(2, 2);
		assertEquals(4, CGame.gameState);
		press(5, 11);
		press(2, 5);
		assertEquals(42, CGame.gameState);
	}

	@Test
	public void theTutorialRunsFromTheFirstStartToItsEnd() {
		startTutorial();
		waitFor(() -> {
			if (CGame.gameState == 9) {
				// State 9 is a dialog; a tap on the screen advances it.
				tap(240, 100);
			} else if (CGame.gameState == 4) {
				playTutorialStep(CGame.dialogIndex);
			}
			return CGame.gameState == 6;
		}, 120000);
		assertTrue(CGame.teacheIsOver);
		waitFor(() -> !CGame.isKo, 5000);
		press(3, 4);
		waitFor(() -> CGame.gameState == 10, 5000);
		press(0, 2);
		waitFor(() -> CGame.gameState == 4, 15000);
		waitFor(() -> CGame.timeFen < 2, 5000); // the story fight that follows runs its clock

		// After a restart with the flag forced false, Start still reaches mode select, so the
		// finished tutorial was saved.
		app.pause().stop().destroy();
		CGame.teacheIsOver = false;
		start();
		press(10, 3);
		assertEquals(42, CGame.gameState);
	}

	@Test
	public void leavingTheTutorialFromThePauseMenuDropsItsPurchases() {
		startTutorial();
		assertTrue(XHero.skillIsBuy[3]);
		tap(240, 100);
		tap(240, 100);
		assertEquals(4, CGame.gameState);
		press(5, 11);
		press(2, 5);
		assertEquals(2, CGame.gameState);
		// Leaving the tutorial ends in the main menu (2), not mode select, and takes back the
		// items the shop tutorial handed out.
		assertFalse(XHero.skillIsBuy[3]);
		assertFalse(XHero.weaponIsBuy[0]);
		assertFalse(XHero.goodsIsBuy[0]);
	}

	@Test
	public void aTrainingFightEndsWhenTheTargetFallsAndLeadsToTheStory() {
		press(10, 3);
		press(1, 12);
		assertEquals(1, GameUI.modeIndex);
		press(1, 6);
		waitFor(() -> CGame.gameState == 10, 5000);
		press(0, 2);
		waitFor(() -> CGame.gameState == 4, 5000);
		attackUntil(6);
		// The training fight runs as level 9; afterwards the game is back at level 0 in mode 0, in
		// the shop (10).
		assertEquals(9, CGame.curLevelID);
		waitFor(() -> !CGame.isKo, 5000);
		press(3, 4);
		waitFor(() -> CGame.gameState == 10, 5000);
		assertEquals(0, CGame.curLevelID);
		assertEquals(0, GameUI.modeIndex);
	}

	@Test
	public void aChallengeIsGradedByTheHpKept() {
		press(10, 3);
		press(1, 14);
		press(1, 6);
		waitFor(() -> CGame.gameState == 10, 5000);
		press(0, 2);
		waitFor(() -> CGame.gameState == 9, 5000);
		assertEquals(3, CGame.dlgTextID);
		tap(240, 100);
		// HP is set to 85% of the maximum in property 5, so 200 becomes 170; this must grade as a
		// pass with dialog 6.
		CGame.curHero.property[4] = CGame.curHero.property[5] * 85 / 100;
		attackUntil(9);
		assertTrue(CGame.isPass);
		assertEquals(6, CGame.dlgTextID);
		tap(240, 100);
		assertEquals(6, CGame.gameState);
	}

	@Test
	public void theMovingTargetsChallengeEndsWhenTheirSharedHpIsGone() {
		press(10, 3);
		press(1, 14);
		selectLevel(1);
		press(1, 6);
		waitFor(() -> CGame.gameState == 10, 5000);
		// This challenge position sets daojuID 3; its targets share XDaoju.hp, which must reach 0.
		assertEquals(3, XDaoju.daojuID);
		press(0, 2);
		waitFor(() -> CGame.gameState == 4, 5000);
		attackUntil(6);
		assertEquals(0, XDaoju.hp);
	}

	/** Taps on the side of the hero where the target stands, each time he is ready, until state. */
	private void attackUntil(int state) {
		waitFor(() -> {
			idle();
			// Subtracts the camera x to put target and hero on the screen; for a target at 300,
			// the hero at 500 and the camera at 200, 100 < 300 gives a tap at 80.
			int x = CGame.curDaoju.baseInfo[8] - XCamera.getCameraX();
			tap(x < CGame.curHero.baseInfo[8] - XCamera.getCameraX() ? 80 : 240, 150);
			return CGame.gameState == state;
		}, 90000);
	}

	/** The first Start: the shop tutorial takes one item from each tab, then FIGHT opens dialog 1. */
	private void startTutorial() {
		CGame.teacheIsOver = false;
		press(10, 3);
		waitFor(() -> CGame.gameState == 10, 5000);
		assertEquals(0, GameUI.teacheIndex);
		// Seven presses in all, one buy and then a tab and a buy three times, take teacheIndex
		// from 0 to 7.
		press(0, 33);
		for (int tab = 20; tab <= 22; tab++) {
			press(0, tab);
			press(0, 33);
		}
		assertEquals(7, GameUI.teacheIndex);
		press(0, 2);
		waitFor(() -> CGame.gameState == 9, 5000);
		assertEquals(1, CGame.dialogIndex);
	}

	/** The input each fight step of the tutorial asks for; the hero stands at x 160. */
	private void playTutorialStep(int step) {
		idle();
		// Taps at x 80 land left of the hero and at 240 right of him; each drag moves in a single
		// MOVE event, so it reads as one swipe.
		switch (step) {
		case 2:
			tap(80, 150);
			break;
		case 4:
			drag(140, 150, 40, 150);
			break;
		case 5:
			drag(180, 150, 280, 150);
			break;
		case 6:
			drag(80, 200, 80, 80);
			break;
		case 7:
			drag(240, 200, 240, 80);
			break;
		case 8:
			drag(240, 80, 240, 200);
			break;
		case 9:
			press(5, 22);
			break;
		case 14:
			tap(80, 150);
			idle();
			tap(80, 150);
			idle();
			drag(140, 150, 40, 150);
			break;
		default:
			tap(240, 150);
		}
	}

	/** Waits until the hero stands or guards, the states in which he takes the next input. */
	private static void idle() {
		// (state & ~3) == 0 holds only for states 0 to 3, so 3 & ~3 = 0 but 4 & ~3 = 4; leaving
		// the fight also ends the wait.
		waitFor(() -> CGame.gameState != 4 || (CGame.curHero.baseInfo[3] & ~3) == 0, 3000);
	}

	private void drag(int x0, int y0, int x1, int y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		touch(MotionEvent.ACTION_MOVE, x1, y1);
		touch(MotionEvent.ACTION_UP, x1, y1);
		sleep(150);
	}

	/** Swipes mode select's level list one item toward pos and waits until pos is selected. */
	private void selectLevel(int pos) {
		// Dragging left to 200 moves the list to a higher position and right to 400 to a lower
		// one, one position per swipe.
		drag(300, 170, pos > GameUI.modeSlectPos ? 200 : 400, 170);
		waitFor(() -> GameUI.modeSlectPos == pos, 2000);
	}

	/** From mode select, starts the selected story level and waits for the fight. */
	private void enterFight() {
		press(1, 6);
		waitFor(() -> CGame.gameState == 10, 5000);
		press(0, 2);
		waitFor(() -> CGame.gameState == 4, 15000);
	}

	private void press(int frame, int block) {
		short[] r = UIdata.getBlock(frame, block);
		// r holds x, y, width and height, so block 100,50,60,20 is tapped at 130,60.
		tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
	}

	private void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		sleep(150);
	}

	private void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// This is the inverse of Canvas.onTouchEvent's scaling; the float divisor keeps fractional
		// view positions.
		MotionEvent e = MotionEvent.obtain(now, now, action, x * screen.getWidth() / 480f, y * screen.getHeight() / 320f, 0);
		screen.dispatchTouchEvent(e);
		e.recycle();
	}

	private static void waitFor(BooleanSupplier done, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!done.getAsBoolean()) {
			// This fails on the first check past the deadline, so a condition that never holds
			// ends the test instead of hanging it.
			assertTrue("timed out", System.currentTimeMillis() < end);
			sleep(50);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		// The sleep gives the game time to advance, and idle() runs the work posted to the main
		// thread, such as the View's invalidation.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
