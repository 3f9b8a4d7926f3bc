/*
 * Plays the level select in name order from a first start with the cheat property set. At first
 * only level 0 is open. A day passed with the cheat's 9 key opens the next level and is saved. A
 * day run out below its minimum is retried as a new round, then quit. Finally the reset in the
 * menus locks the levels again and zeroes the high scores.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/* The level select from a first start, reached with keys, and the kitchen rounds it starts: passed, failed, retried, quit; reset. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelSelectTest {
	@BeforeClass
	public static void start() throws Exception {
		GameHarness.start("DCSweet-Cheats: 1");
		MenuSteps.toMainMenu();
	}

	private static Object round() throws Exception {
		// The running round is in slot 2 of context entry 15.
		return ((Object[]) GameHarness.context()[15])[2];
	}

	private static int highScore() throws Exception {
		// The first int of highScores, which the passed first day fills and the reset zeroes.
		return ((int[][][]) GameHarness.field(DCSweet.class, "highScores"))[0][0][0];
	}

	/* Lets a day of level 2 run out before its first customer: its clock set to the last millisecond, the station's tutorial skipped (14) and the messages closed (1). */
	private static void runOut(final Object round) throws Exception {
		final java.lang.reflect.Field timeLeft = ClassicMode.class.getDeclaredField("timeLeft");
		timeLeft.setAccessible(true);
		// Written under the canvas lock so the game loop cannot update the round in the middle of
		// the write.
		synchronized (GameScreen.app) {
			timeLeft.setInt(null, 1);
		}
		MenuSteps.leftWhile(() -> (Integer) GameHarness.field(round, "mode") == 3, 14, 1);
		assertTrue(((ClassicMode) round).getScore() < Constants.minScores[1]);
	}

	@Test
	public void a_onlyTheFirstLevelIsOpenAndLeftLeaves() throws Exception {
		final Game game = MenuSteps.levels();
		// Waiting for soft key label 105 means the level select is ready; DOWN then cannot leave
		// level 0 while it is the only one open.
		GameHarness.waitFor(() -> Platform.getSoftKey(0) == 105, 5000);
		GameHarness.press(GameHarness.DOWN);
		assertEquals(0, game.getSelectedMode());
		GameHarness.press(GameHarness.LEFT);
		MenuSteps.await(0);
	}

	@Test
	public void b_aDayPausedResumedAndPassedOpensTheNextLevelSavesItAndEntersTheHighScores() throws Exception {
		MenuSteps.cheat();
		final Game game = MenuSteps.levels();
		GameHarness.press(GameHarness.FIRE);
		MenuSteps.await(24);
		final Object first = round();
		assertTrue(first instanceof ClassicMode);
		MenuSteps.leftWhile(() -> GameHarness.screen() == 6, 1, 9);
		MenuSteps.choose(3, 28);
		MenuSteps.soft(1, 5);
		MenuSteps.await(6);
		MenuSteps.choose(0, 24);
		assertSame("resume goes on with the same round", first, round());
		// Presses 9 on each poll until the round's mode is 3; the score then equals the first
		// target.
		GameHarness.waitFor(() -> {
			GameHarness.press('9');
			return (Integer) GameHarness.field(first, "mode") == 3;
		}, 20000);
		assertEquals("the cheat's 9 ends the day at its goal", Constants.targetScores[0], ((ClassicMode) first).getScore());
		// a day played with the cheat on enters no high score, and the cheat has no key to turn it off
		DCSweet.cheatActivated = false;
		MenuSteps.soft(0, 1);
		MenuSteps.await(25);
		MenuSteps.soft(1, 5);
		MenuSteps.await(29);
		assertEquals("the passed day opens the next level", 1, game.getUnlocked());
		assertEquals(1, game.getSelectedMode());
		assertEquals(Constants.targetScores[0], highScore());
		// Ints 0 to 17 are the best scores of the 18 levels and int 18 is the play time, in the
		// order Levels.record writes them; level 2 stays at -1.
		final int[] saved = Levels.saved();
		assertEquals(Constants.targetScores[0], saved[0]);
		assertEquals(-1, saved[1]);
		assertEquals(game.getPlayTime(), saved[18]);
		assertTrue(saved[18] > 0);
		GameHarness.press(GameHarness.UP);
		GameHarness.waitFor(() -> game.getSelectedMode() == 0, 5000);
		GameHarness.press(GameHarness.DOWN);
		GameHarness.waitFor(() -> game.getSelectedMode() == 1, 5000);
	}

	@Test
	public void c_aDayBelowItsMinimumIsRetriedAnewOrQuitAndOpensNothing() throws Exception {
		GameHarness.press(GameHarness.FIRE);
		MenuSteps.await(24);
		final Object second = round();
		runOut(second);
		MenuSteps.soft(0, 23);
		// Retry must give a different round object, so the wait checks object identity as well as
		// the screen.
		GameHarness.waitFor(() -> GameHarness.screen() == 24 && round() != second, 20000);
		final Object third = round();
		assertNotSame("retry builds the level anew", second, third);
		runOut(third);
		MenuSteps.soft(1, 13);
		MenuSteps.await(0);
		// Context entry 10 is the Game; it still has only one level beyond the first unlocked
		// after the quit.
		assertEquals(1, ((Game) GameHarness.context()[10]).getUnlocked());
		assertEquals(-1, Levels.saved()[1]);
	}

	@Test
	public void d_resetThroughTheMenusLocksAllButTheFirstLevelAndClearsTheHighScores() throws Exception {
		MenuSteps.choose(9, 3);
		MenuSteps.choose(4, 5);
		MenuSteps.soft(0, 3);
		MenuSteps.await(14);
		assertEquals(0, highScore());
		// Twenty zero bytes, that is five zeroed ints for the kept top five.
		assertArrayEquals(new byte[20], Platform.loadRecord("hs"));
		assertEquals(-1, Levels.saved()[0]);
		GameHarness.press(GameHarness.FIRE);
		MenuSteps.await(3);
		MenuSteps.soft(1, 5);
		MenuSteps.await(0);
		final Game game = MenuSteps.levels();
		assertEquals(0, game.getUnlocked());
		assertEquals(0, game.getSelectedMode());
	}
}
