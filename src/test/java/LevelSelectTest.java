import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/* The level select with fresh progress: listing, a round's end, reset. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelSelectTest {
	@BeforeClass
	public static void start() throws Exception {
		GameHarness.start();
		GameHarness.waitForScreen(16);
	}

	@Test
	public void a_onlyTheFirstLevelIsOpenAndLeftLeaves() throws Exception {
		final Game game = Levels.open();
		assertEquals(105, Platform.getSoftKey(0));
		GameHarness.press(GameHarness.DOWN);
		assertEquals(0, game.getSelectedMode());
		GameHarness.press(GameHarness.LEFT);
		GameHarness.waitForScreen(0);
	}

	@Test
	public void b_aPassedRoundOpensTheNextLevelIsSavedAndEntersTheHighScores() throws Exception {
		final Game game = Levels.open();
		Levels.playRound(500);
		assertEquals(1, game.getUnlocked());
		assertEquals(500, ((int[][][]) GameHarness.field(DCSweet.class, "highScores"))[0][0][0]);
		final int[] saved = Levels.saved();
		assertEquals(500, saved[0]);
		assertEquals(-1, saved[1]);
		assertEquals(game.getPlayTime(), saved[18]);
		assertEquals(1, game.getSelectedMode());
		GameHarness.press(GameHarness.UP);
		assertEquals(0, game.getSelectedMode());
	}

	@Test
	public void c_resetLocksAllButTheFirstLevel() throws Exception {
		Levels.command(20);
		final Game game = Levels.open();
		assertEquals(0, game.getUnlocked());
		assertEquals(-1, Levels.saved()[0]);
		GameHarness.press(GameHarness.DOWN);
		assertEquals(0, game.getSelectedMode());
	}
}
