/*
 * From the main menu (screen 0) the test goes to screen 21 and opens 23 with the left soft key.
 * Fire returns to 21 and the right soft key goes back to 0, after which the flag at context[1][5]
 * must still be false.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExtrasTest {
	@Test
	public void theExtrasOfferFailsToBuyAndComesBack() throws Exception {
		GameHarness.start();
		MenuSteps.toMainMenu();
		assertTrue(MenuSteps.shows(0));
		MenuSteps.choose(0, 21);
		GameHarness.press(GameHarness.LEFT_SOFT);
		MenuSteps.await(23);
		GameHarness.press(GameHarness.FIRE);
		MenuSteps.await(21);
		GameHarness.press(GameHarness.RIGHT_SOFT);
		MenuSteps.await(0);
		assertFalse(((boolean[]) GameHarness.context()[1])[5]);
	}
}
