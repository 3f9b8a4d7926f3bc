/*
 * Tests the menus in one running game, started with no records kept. NAME_ASCENDING runs a_ to z_
 * in order. Each test starts on the screen the last one left, and the settings record carries over
 * from test to test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/* The menus from a first start (no records kept), one job a test, in order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
	@Test
	public void a_startUpShowsThePicturesThenAsksLanguageAndSound() throws Exception {
		GameHarness.start();
		MenuSteps.await(16);
		GameHarness.press(GameHarness.FIRE);
		MenuSteps.await(17);
		GameHarness.press(GameHarness.FIRE);
		MenuSteps.await(8);
		// On the language screen (8), DOWN picks the second language, which is seen when text 18
		// turns to "Spielen".
		GameHarness.press(GameHarness.DOWN);
		GameHarness.waitFor(() -> Platform.getText(18).equals("Spielen"), 2000);
		GameHarness.press(GameHarness.FIRE);
		MenuSteps.await(7);
		GameHarness.press(GameHarness.RIGHT_SOFT);
		MenuSteps.await(0);
		assertEquals(0, Platform.getVolume());
		// Byte 0 of the settings record holds the chosen language: 1 here, and 0 in c_ after text
		// 18 reads "Play".
		assertEquals(1, Platform.loadRecord("settings")[0]);
	}

	@Test
	public void b_mainMenuShowsItsItemsByRuleAndGoesForwardAndBack() throws Exception {
		assertTrue(MenuSteps.shows(0) && MenuSteps.shows(1) && MenuSteps.shows(3) && MenuSteps.shows(6));
		// An item shows when its entry in the widget's kinds is 0 or more.
		assertFalse(MenuSteps.shows(5) || MenuSteps.shows(7) || MenuSteps.shows(10));
		MenuSteps.choose(2, 1);
		GameHarness.press(GameHarness.LEFT);
		MenuSteps.await(0);
		MenuSteps.choose(9, 3);
		GameHarness.press(GameHarness.RIGHT_SOFT);
		MenuSteps.await(0);
	}

	@Test
	public void c_optionsSetTheVolumeAndTheLanguageAndKeepThem() throws Exception {
		MenuSteps.choose(4, 4);
		assertEquals(0, MenuSteps.widget().optionValues[1]);
		// Seven RIGHT presses leave the volume at 5, so it does not go past 5, and one LEFT brings
		// it to 4.
		for (int i = 0; i < 7; ++i) {
			GameHarness.press(GameHarness.RIGHT);
		}
		GameHarness.waitFor(() -> Platform.getVolume() == 5, 2000);
		GameHarness.press(GameHarness.LEFT);
		GameHarness.waitFor(() -> Platform.getVolume() == 4, 2000);
		MenuSteps.choose(3, 9);
		MenuSteps.choose(0, 4);
		assertEquals("Play", Platform.getText(18));
		GameHarness.press(GameHarness.RIGHT_SOFT);
		MenuSteps.await(0);
		final byte[] settings = Platform.loadRecord("settings");
		assertEquals(0, settings[0]);
		assertEquals(4, settings[1]);
	}

	@Test
	public void d_helpShowsTheBestScoreAndScrolls() throws Exception {
		MenuSteps.choose(8, 19);
		final Widget view = (Widget) GameHarness.field(TextViewer.class, "view");
		// The best score is 0 because no records were kept.
		assertTrue(((String[]) GameHarness.field(view, "texts"))[0].endsWith("Best score: 0"));
		// the arrows take keys once they are drawn
		GameHarness.waitFor(() -> (Boolean) GameHarness.field(GameHarness.field(view, "down"), "active"), 2000);
		GameHarness.press(GameHarness.DOWN);
		GameHarness.waitFor(() -> (Integer) GameHarness.field(view, "scroll") > 0, 2000);
		GameHarness.press(GameHarness.LEFT);
		MenuSteps.await(0);
	}

	@Test
	public void z_quitEndsTheMidlet() throws Exception {
		// The game loop thread is read before quitting, so the test can wait for it to end.
		final java.lang.reflect.Field field = GameScreen.class.getDeclaredField("thread");
		field.setAccessible(true);
		final Thread thread = (Thread) field.get(GameScreen.app);
		MenuSteps.choose(11, 13);
		GameHarness.press(GameHarness.LEFT_SOFT);
		GameHarness.waitFor(() -> !thread.isAlive(), 5000);
		assertTrue(GameScreen.app.quitRequested);
	}
}
