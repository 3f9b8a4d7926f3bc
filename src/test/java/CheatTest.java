import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class CheatTest {
	@Test
	public void theCodeOnTheMainMenuTurnsCheatsOnWithAPopup() throws Exception {
		GameHarness.start("DCSweet-Cheats: 1");
		MenuSteps.toMainMenu();
		for (final int key : new int[] { 55, 57, 51, 51, 57 }) {
			GameHarness.press(key);
		}
		assertFalse(DCSweet.cheatActivated);
		for (final int key : new int[] { 55, 57, 51, 51, 56 }) {
			GameHarness.press(key);
		}
		GameHarness.waitFor(() -> DCSweet.cheatActivated, 2000);
		assertNotNull(GameHarness.context()[4]);
		GameHarness.waitFor(() -> GameHarness.context()[4] == null, 3000);
	}
}
