import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;

/* Match-three rounds started and ended through DCSweet, as the level select starts them. */
public class MatchRoundGameTest {
	private static Object state(final Animation round) throws Exception {
		return GameHarness.field(round, "state");
	}

	/* Closes the message dialogs with the OK soft key until play waits for input. */
	private static void play(final Animation round) throws Exception {
		GameHarness.waitFor(() -> {
			final Dialog2 dialog = (Dialog2) GameHarness.field(round, "dialog");
			if (dialog != null && dialog.isFullyOpen()) {
				assertEquals(1, Platform.getSoftKey(0));
				GameHarness.press(GameHarness.LEFT_SOFT);
			}
			return dialog == null && state(round).equals(2) && (Integer) GameHarness.field(round, "stateTime") > 1000;
		}, 20000);
	}

	@Test
	public void aRoundIsRetriedAfterATimeOutAndReportsAPass() throws Exception {
		GameHarness.start();
		GameHarness.waitForScreen(16);
		Animation.tutorialDone = true;
		Animation.achieved[6] = true;
		final Object[] mode = (Object[]) GameHarness.context()[15];
		((int[]) mode[1])[5] = 2;
		((int[]) mode[1])[7] = 1;
		final Method command = DCSweet.class.getDeclaredMethod("handleCommand", Object[].class, int.class);
		command.setAccessible(true);
		synchronized (GameScreen.app) {
			command.invoke(null, GameHarness.state(), 3);
		}
		GameHarness.waitForScreen(24);
		final Animation first = (Animation) mode[2];
		assertEquals(180000, GameHarness.field(first, "timeLimit"));
		play(first);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.FIRE);
		final Field timeLeft = Animation.class.getDeclaredField("timeLeft");
		timeLeft.setAccessible(true);
		synchronized (GameScreen.app) {
			timeLeft.setInt(first, 800);
		}
		GameHarness.waitFor(() -> state(first).equals(9) && Platform.getSoftKey(1) == 7, 10000);
		assertEquals(2, Platform.getSoftKey(0));
		GameHarness.press(GameHarness.LEFT_SOFT);
		GameHarness.waitFor(() -> mode[2] != first && GameHarness.screen() == 24, 10000);
		final Animation second = (Animation) mode[2];
		play(second);
		DCSweet.cheatActivated = true;
		GameHarness.press(57);
		GameHarness.waitFor(() -> state(second).equals(11) && Platform.getSoftKey(0) == 1, 10000);
		assertEquals(2, second.getScore());
		GameHarness.press(GameHarness.LEFT_SOFT);
		GameHarness.waitFor(() -> GameHarness.screen() != 24 && GameHarness.screen() != -1, 10000);
	}
}
