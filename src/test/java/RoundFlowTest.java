import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

/* A kitchen round as the player reaches it with keys: from the menus, paused, passed, retried and quit. */
public class RoundFlowTest {
	private static Object round() throws Exception {
		return ((Object[]) GameHarness.context()[15])[2];
	}

	/* Ends the day the round stands in, as its clock and empty room would. */
	private static void endDay(final Object round) throws Exception {
		final Method showResults = ClassicMode.class.getDeclaredMethod("showResults");
		showResults.setAccessible(true);
		synchronized (GameScreen.app) {
			showResults.invoke(round);
		}
	}

	@Test
	public void theLevelSelectStartsARoundThatPausesPassesRetriesAndQuits() throws Exception {
		GameHarness.start();
		MenuSteps.toMainMenu();
		MenuSteps.choose(2, 1);
		MenuSteps.choose(1, 29);
		GameHarness.press(GameHarness.FIRE);
		MenuSteps.await(24);
		final Object first = round();
		assertTrue(first instanceof ClassicMode);
		GameHarness.waitFor(() -> Platform.getSoftKey(0) == 1 || Platform.getSoftKey(0) == 9, 5000);
		GameHarness.waitFor(() -> {
			GameHarness.press(Platform.getSoftKey(0) == 9 ? GameHarness.LEFT_SOFT : GameHarness.FIRE);
			return GameHarness.screen() == 6;
		}, 10000);
		GameHarness.press(GameHarness.FIRE);
		MenuSteps.await(24);
		assertSame("resume goes on with the same round", first, round());
		DCSweet.cheatActivated = true;
		GameHarness.waitFor(() -> {
			GameHarness.press('9');
			return (Integer) GameHarness.field(first, "mode") == 3;
		}, 10000);
		DCSweet.cheatActivated = false;
		GameHarness.waitFor(() -> {
			GameHarness.press(GameHarness.FIRE);
			return GameHarness.screen() != 24;
		}, 10000);
		MenuSteps.await(25);
		GameHarness.waitFor(() -> Platform.getSoftKey(1) == 5, 5000);
		GameHarness.press(GameHarness.RIGHT_SOFT);
		MenuSteps.await(29);
		final Game game = (Game) GameHarness.context()[10];
		assertEquals("the passed day opens the next level", 1, game.getUnlocked());
		assertEquals(1, game.getSelectedMode());
		GameHarness.press(GameHarness.FIRE);
		MenuSteps.await(24);
		final Object second = round();
		endDay(second);
		GameHarness.waitFor(() -> Platform.getSoftKey(0) == 23, 5000);
		GameHarness.press(GameHarness.LEFT_SOFT);
		GameHarness.waitFor(() -> GameHarness.screen() == 24 && round() != second, 10000);
		final Object third = round();
		assertNotSame("retry builds the level anew", second, third);
		endDay(third);
		GameHarness.waitFor(() -> Platform.getSoftKey(1) == 13, 5000);
		GameHarness.press(GameHarness.RIGHT_SOFT);
		MenuSteps.await(0);
	}
}
