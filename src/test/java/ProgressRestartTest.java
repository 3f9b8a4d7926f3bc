import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/* Progress kept in record 'gamedata' before the start; match-three levels; fire starts the selected level. */
public class ProgressRestartTest {
	@Test
	public void keptProgressOpensItsLevelsAndFireStartsTheSelectedOne() throws Exception {
		final Thread starter = new Thread(() -> {
			try {
				GameHarness.start();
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
		GameHarness.waitForScreen(16);
		final Game game = Levels.open();
		final Object[] mode = (Object[]) GameHarness.context()[15];
		assertEquals(4, game.getUnlocked());
		assertEquals(5000, game.getPlayTime());
		assertEquals(1000, game.getBonusTime());
		GameHarness.waitFor(() -> ((int[]) mode[1])[6] == 100, 2000);
		for (int i = 0; i < 5; ++i) {
			GameHarness.press(GameHarness.DOWN);
		}
		assertEquals(1000, game.getSelectedMode());
		// a match-three round left after failing (result 0) opens nothing; a passed one opens the next
		Levels.playRound(0);
		GameHarness.press(GameHarness.DOWN);
		assertEquals(1000, game.getSelectedMode());
		Levels.playRound(2);
		assertEquals(1001, game.getSelectedMode());
		GameHarness.press(GameHarness.FIRE);
		GameHarness.waitFor(() -> mode[2] instanceof Animation, 20000);
		assertEquals(1, ((int[]) mode[1])[7]);
		assertEquals(1, ((int[]) mode[1])[5]);
		assertEquals(3, ((int[]) mode[1])[3]);
	}
}
