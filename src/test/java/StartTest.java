/*
 * Starts the game and checks that loading finishes, screen 16 shows, and the state's 16-entry
 * table is present.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
	@Test
	public void loadsAndEntersTheFirstScreenOfTheMenuScript() throws Exception {
		final DCSweet game = GameHarness.start();
		GameHarness.waitForScreen(16);
		assertTrue((Boolean) GameHarness.field(game, "finished"));
		assertTrue(((Object[]) GameHarness.state()[15]).length == 16);
	}
}
