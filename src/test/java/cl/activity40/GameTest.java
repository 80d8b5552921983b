package cl.activity40;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;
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
import cl.game.XEnemy;
import cl.game.XHero;

/** The jobs as a user runs them: the app launched, then touched on its 480x320 screen. */
@RunWith(MidpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class GameTest {

	private ActivityController<dwxyCMIDlet> app;
	private View screen;

	@Before
	public void launch() {
		CGame.teacheIsOver = true;
		CGame.passLevel = new int[3];
		CGame.moneys = 0;
		GameUI.wepean = -1;
		for (int i = 0; i < XHero.skillIsBuy.length; i++) {
			XHero.skillIsBuy[i] = false;
		}
		for (int i = 0; i < XHero.weaponIsBuy.length; i++) {
			XHero.weaponIsBuy[i] = false;
		}
		start();
	}

	private void start() {
		app = Robolectric.buildActivity(dwxyCMIDlet.class).setup();
		screen = ((ViewGroup) app.get().findViewById(android.R.id.content)).getChildAt(0);
		waitFor(() -> CGame.gameState == 2, 5000);
	}

	@After
	public void close() {
		app.pause().stop().destroy();
	}

	@Test
	public void mainMenuPagesOpenAndClose() {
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
		press(10, 7);
		assertTrue(MusicSound.isMusicOn);
		press(10, 8);
		assertFalse(MusicSound.isSoundOn);
		press(10, 8);
		assertTrue(MusicSound.isSoundOn);
		press(10, 10);
		assertFalse(CGame.is_show_set_info);

		short[] rate = UIdata.getBlock(10, 4);
		tap(rate[0] + 100 + rate[2] / 2, rate[1] - 30 + rate[3] / 2);
		Intent page = shadowOf(app.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(2, CGame.gameState);
	}

	@Test
	public void aLockedLevelIsRefusedAndAStoryFightIsWon() {
		press(10, 3);
		assertEquals(42, CGame.gameState);
		GameUI.modeSlectPos = 1;
		press(1, 6);
		assertEquals(42, CGame.gameState);

		enterFight(0);
		XEnemy.fuhuoNum = 5; // the opponent gets up no more: one KO ends the fight
		waitFor(() -> {
			tap(400, 150);
			return CGame.gameState == 6;
		}, 60000);
		assertEquals(1, CGame.passLevel[0]);
		assertTrue(CGame.moneys > 0);
	}

	@Test
	public void aStoryFightIsLost() {
		press(10, 3);
		enterFight(0);
		CGame.curHero.property[4] = 1;
		waitFor(() -> CGame.gameState == 5, 60000);
		assertTrue(CGame.saveHeroUp);
	}

	@Test
	public void theShopSellsWithEnoughMoneyEquipsAndProgressSurvivesARestart() {
		press(10, 3);
		GameUI.modeIndex = 0;
		GameUI.modeSlectPos = 0;
		press(1, 6);
		waitFor(() -> CGame.gameState == 10, 5000);
		press(0, 4);
		press(0, 33);
		waitFor(() -> GameUI.noEnoughMoney, 2000);
		assertFalse(XHero.skillIsBuy[0]);

		CGame.curHero.property[11] = 1000;
		press(0, 20);
		press(0, 5);
		press(0, 33);
		waitFor(() -> XHero.weaponIsBuy[1], 2000);
		assertEquals(850, CGame.moneys);
		assertEquals(1, GameUI.wepean);
		assertEquals(2, CGame.curHero.baseInfo[6]);

		app.pause().stop().destroy();
		XHero.weaponIsBuy[1] = false;
		CGame.moneys = 0;
		start();
		assertTrue(XHero.weaponIsBuy[1]);
		assertEquals(850, CGame.moneys);
	}

	/** From mode select, starts the story level at pos and waits for the fight. */
	private void enterFight(int pos) {
		GameUI.modeIndex = 0;
		GameUI.modeSlectPos = (short) pos;
		press(1, 6);
		waitFor(() -> CGame.gameState == 10, 5000);
		press(0, 2);
		waitFor(() -> CGame.gameState == 4, 15000);
	}

	private void press(int frame, int block) {
		short[] r = UIdata.getBlock(frame, block);
		tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
	}

	private void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		sleep(150);
	}

	private void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x * screen.getWidth() / 480f, y * screen.getHeight() / 320f, 0);
		screen.dispatchTouchEvent(e);
		e.recycle();
	}

	private static void waitFor(BooleanSupplier done, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!done.getAsBoolean()) {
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
		shadowOf(Looper.getMainLooper()).idle();
	}
}
