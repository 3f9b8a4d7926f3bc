import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

/* Progress kept in record 'gamedata' before the start; the match-three rounds that it opens, started from the level select with keys. */
public class ProgressRestartTest {
	private static Object state(final Animation round) throws Exception {
		return GameHarness.field(round, "state");
	}

	/* Closes the round's messages with their OK soft key until play waits for input. */
	private static void play(final Animation round) throws Exception {
		MenuSteps.leftWhile(() -> GameHarness.field(round, "dialog") == null && ((java.util.Vector) GameHarness.field(Animation.class, "pendingDialogs")).isEmpty() && state(round).equals(2)
				&& (Integer) GameHarness.field(round, "stateTime") > 1000, 1);
	}

	/* The round's clock run out, between two passes of the game loop; the time-out offers retry (2) and leave (7). */
	private static void runOut(final Animation round) throws Exception {
		final Field timeLeft = Animation.class.getDeclaredField("timeLeft");
		timeLeft.setAccessible(true);
		synchronized (GameScreen.app) {
			timeLeft.setInt(round, 0);
		}
		GameHarness.waitFor(() -> state(round).equals(9) && Platform.getSoftKey(0) == 2 && Platform.getSoftKey(1) == 7, 20000);
	}

	@Test
	public void keptProgressOpensItsLevelsAndAMatchRoundOpensTheNextOnlyWhenPassed() throws Exception {
		final Thread starter = new Thread(() -> {
			try {
				GameHarness.start("DCSweet-Cheats: 1");
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		starter.start();
		while (GameScreen.app == null) {
			Thread.yield();
		}
		// kitchen levels 1 to 4 passed: stage 3, the first match-three level open
		final int[] best = new int[18];
		java.util.Arrays.fill(best, -1);
		best[0] = 100;
		best[1] = 200;
		best[2] = 300;
		best[3] = 400;
		synchronized (GameScreen.app) {
			assertTrue((Integer) GameHarness.field(GameScreen.app, "stepIndex") < 3);
			Platform.saveRecord("gamedata", Levels.record(best, 5000, 1000));
		}
		starter.join();
		MenuSteps.toMainMenu();
		final Game game = MenuSteps.levels();
		final Object[] mode = (Object[]) GameHarness.context()[15];
		assertEquals(4, game.getUnlocked());
		assertEquals(5000, game.getPlayTime());
		assertEquals(1000, game.getBonusTime());
		GameHarness.waitFor(() -> ((int[]) mode[1])[6] == 100, 5000);
		for (int i = 0; i < 5; ++i) {
			GameHarness.press(GameHarness.DOWN);
		}
		GameHarness.waitFor(() -> game.getSelectedMode() == 1000, 5000);
		GameHarness.press(GameHarness.FIRE);
		MenuSteps.await(24);
		final Animation first = (Animation) mode[2];
		assertEquals(1, ((int[]) mode[1])[7]);
		assertEquals(0, ((int[]) mode[1])[5]);
		assertEquals(3, ((int[]) mode[1])[3]);
		play(first);
		GameHarness.press('9');
		MenuSteps.taken();
		assertEquals("without the cheat code 9 leaves the board", 2, state(first));
		// a time-out offers a retry, which deals the level anew
		runOut(first);
		MenuSteps.soft(0, 2);
		GameHarness.waitFor(() -> mode[2] != first && GameHarness.screen() == 24, 20000);
		final Animation second = (Animation) mode[2];
		play(second);
		// left after a time-out, the round opens nothing
		runOut(second);
		MenuSteps.soft(1, 7);
		MenuSteps.await(25);
		MenuSteps.soft(1, 5);
		MenuSteps.await(29);
		GameHarness.press(GameHarness.DOWN);
		MenuSteps.taken();
		assertEquals(1000, game.getSelectedMode());
		assertEquals(-1, Levels.saved()[12]);
		// the cheat code on the main menu: a wrong one does nothing, the right one shows its popup
		GameHarness.press(GameHarness.LEFT);
		MenuSteps.await(0);
		for (final int key : new int[] { 55, 57, 51, 51, 57 }) {
			GameHarness.press(key);
		}
		MenuSteps.taken();
		assertFalse(DCSweet.cheatActivated);
		MenuSteps.cheat();
		assertNotNull(GameHarness.context()[4]);
		GameHarness.waitFor(() -> GameHarness.context()[4] == null, 5000);
		MenuSteps.levels();
		GameHarness.press(GameHarness.FIRE);
		MenuSteps.await(24);
		final Animation third = (Animation) mode[2];
		play(third);
		GameHarness.press('9');
		GameHarness.waitFor(() -> state(third).equals(11) && Platform.getSoftKey(0) == 1, 20000);
		assertEquals("the board cleared before the target time", 2, third.getScore());
		MenuSteps.soft(0, 1);
		MenuSteps.await(25);
		MenuSteps.soft(1, 5);
		MenuSteps.await(29);
		assertEquals("the passed round opens the next match-three level", 1001, game.getSelectedMode());
		final int[] saved = Levels.saved();
		assertEquals(2, saved[12]);
		assertEquals(-1, saved[13]);
		assertEquals("a round played with the cheat enters no high score", 0, ((int[][][]) GameHarness.field(DCSweet.class, "highScores"))[0][0][0]);
		assertTrue("the time in timed rounds adds up", game.getBonusTime() > 1000);
		assertEquals(game.getBonusTime(), saved[19]);
	}
}
