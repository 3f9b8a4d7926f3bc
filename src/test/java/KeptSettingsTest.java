/*
 * Stores a settings record and a high-score record from a second thread while the game starts. It
 * then checks that this first start reads both: language and volume, the menu entries shown, and
 * the five kept scores. The tests run in name order because b starts from the main menu that a
 * ends on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/* A start with records kept from an earlier one: settings and high scores are read back. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class KeptSettingsTest {
	/**
	 * Set by the writer thread: true when both records went in before the game built its state, so
	 * its loading step could not yet have read them.
	 */
	private static boolean early;

	/* Writes the records as the game starts, before its loading step that reads them. */
	@BeforeClass
	public static void keepRecords() throws Exception {
		final ByteArrayOutputStream scores = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(scores);
		// Five ints, 500 down to 100, stored as 20 bytes; test b expects them back as the ranked
		// list.
		for (int score = 500; score > 0; score -= 100) {
			out.writeInt(score);
		}
		final Thread writer = new Thread(() -> {
			try {
				// Waits for the canvas to exist, then holds its lock so both records are written
				// between two passes of the game loop.
				while (GameScreen.app == null) {
					Thread.sleep(1);
				}
				synchronized (GameScreen.app) {
					early = GameHarness.field(GameScreen.app, "state") == null;
					Platform.saveRecord("settings", new byte[] { 1, 2, 0, 1 });
					Platform.saveRecord("hs", scores.toByteArray());
				}
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		writer.start();
		GameHarness.start();
		// Joined before asserting, so early holds the value the writer set.
		writer.join();
		assertTrue(early);
	}

	@Test
	public void a_keptLanguageVolumeAndLinksSeenAreReadAtStart() throws Exception {
		assertEquals(1, Platform.getLanguage());
		assertEquals(2, Platform.getVolume());
		// Either screen 16 or screen 17 may be up when this wait ends.
		GameHarness.waitFor(() -> GameHarness.screen() == 16 || GameHarness.screen() == 17, 20000);
		GameHarness.press(GameHarness.FIRE);
		MenuSteps.await(17);
		GameHarness.press(GameHarness.FIRE);
		MenuSteps.await(7);
		GameHarness.press(GameHarness.LEFT_SOFT);
		MenuSteps.await(0);
		assertEquals(2, Platform.getVolume());
		assertTrue(MenuSteps.shows(5));
		assertFalse(MenuSteps.shows(1));
	}

	@Test
	public void b_highScoresShowTheKeptTopFive() throws Exception {
		MenuSteps.choose(3, 18);
		final Object[] scores = (Object[]) GameHarness.context()[11];
		waitForView(scores);
		// Each entry is rank, dot, score and a space, joined by a literal backslash and n, not a
		// line break.
		assertEquals("1. 500 \\n2. 400 \\n3. 300 \\n4. 200 \\n5. 100 ", ((String[]) GameHarness.field(scores[2], "texts"))[0]);
		GameHarness.press(GameHarness.RIGHT_SOFT);
		MenuSteps.await(0);
	}

	/* Waits until the score view shows, between two passes of the game loop. */
	private static void waitForView(final Object[] scores) throws Exception {
		GameHarness.waitFor(() -> {
			synchronized (GameScreen.app) {
				return scores[2] != null;
			}
		}, 2000);
	}
}
