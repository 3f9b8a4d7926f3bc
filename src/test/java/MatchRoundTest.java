/*
 * Tests the timed match-three round through a MatchDriver. Each test builds a round for a level
 * and lets it settle. Then it overwrites the tile kinds and moves a cursor with key presses. It
 * checks round.cellStates, the kinds and fields read by name, such as hinting, timeLeft and
 * bonusPending. The board has 56 places in rows of 8, so place 19 is row 2, column 3. The helpers
 * withMove and pressSpecial prepare such boards, and marked counts the places with a non-zero
 * state.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/* The timed match-three round (Animation with its Cells), driven as DCSweet drives it. */
public class MatchRoundTest {
	/**
	 * Animation.tutorialDone, Animation.achieved and DCSweet.cheatActivated are statics, so they
	 * are reset before each test to keep one test's tutorial, achievements or cheat out of the
	 * next.
	 */
	@Before
	public void freshGame() {
		Animation.tutorialDone = true;
		Arrays.fill(Animation.achieved, false);
		DCSweet.cheatActivated = false;
	}

	/* A settled round whose board has one move: the tile at 27 to 26 makes a run at 24..26. */
	private static MatchDriver withMove(final int level) throws Exception {
		// The board is settled before setKinds so that the dealt board's own clearing is over
		// before the kinds are replaced.
		final MatchDriver match = new MatchDriver(level);
		match.settle();
		final int[] kinds = MatchDriver.plain();
		kinds[24] = kinds[25] = kinds[27] = 5;
		match.setKinds(kinds);
		return match;
	}

	private static int marked(final MatchDriver match) throws Exception {
		int count = 0;
		for (final int state : match.round.cellStates) {
			count += state != 0 ? 1 : 0;
		}
		return count;
	}

	@Test
	public void dealsABoardWithAMoveAndAcceptsOnlyTheGuidedMove() throws Exception {
		// With the tutorial not yet done, the round hints and accepts only the hinted swap.
		Animation.tutorialDone = false;
		final MatchDriver match = new MatchDriver(0);
		match.settle();
		final int[] kinds = match.kinds();
		assertFalse(MatchDriver.hasRun(kinds));
		assertTrue((Boolean) match.get("hinting"));
		final int first = ((Cell) match.get("hintFirst")).index;
		final int second = ((Cell) match.get("hintSecond")).index;
		assertTrue(MatchDriver.makesRun(kinds, first, second));
		// Fire on a place other than the hinted first one (0, or 1 when the hint starts at 0)
		// leaves the state at 2, so the press is refused.
		match.moveTo(first == 0 ? 1 : 0);
		match.press(MatchDriver.FIRE);
		assertEquals(2, match.state());
		match.moveTo(first);
		match.press(MatchDriver.FIRE);
		match.runUntil(3);
		// The direction comes from where second lies from first: +1 is RIGHT, -1 is LEFT, any
		// other larger place (a row below, +8) is DOWN, else UP.
		match.press(second == first + 1 ? MatchDriver.RIGHT : second == first - 1 ? MatchDriver.LEFT : second > first ? MatchDriver.DOWN : MatchDriver.UP);
		match.settle();
		assertTrue(match.round.cellStates[first] + match.round.cellStates[second] > 0);
		assertTrue(Animation.tutorialDone);
	}

	@Test
	public void swapsClearCascadeAndRefillOrSwapBack() throws Exception {
		final MatchDriver match = withMove(1);
		match.moveTo(27);
		match.press(MatchDriver.FIRE);
		match.press(MatchDriver.LEFT);
		match.settle();
		// Swapping 27 left puts kind 5 at 24, 25 and 26, so those three places take state 2.
		assertTrue(match.round.cellStates[24] == 2 && match.round.cellStates[25] == 2 && match.round.cellStates[26] == 2);
		assertTrue(match.full());
		final int[] kinds = match.kinds();
		assertFalse(MatchDriver.hasRun(kinds));
		int place = 0;
		// This finds the first place whose right neighbour is in the same row (place % 8 != 7),
		// has another kind, and makes no run when swapped. For example, place 7 is skipped because
		// place 8 starts the next row.
		while (place % 8 == 7 || kinds[place] == kinds[place + 1] || MatchDriver.makesRun(kinds, place, place + 1)) {
			++place;
		}
		final int cleared = marked(match);
		match.moveTo(place);
		match.press(MatchDriver.FIRE);
		match.press(MatchDriver.RIGHT);
		match.settle();
		// The kinds are unchanged and no more places are marked, so the swap was undone.
		assertArrayEquals(kinds, match.kinds());
		assertEquals(cleared, marked(match));
	}

	@Test(timeout = 60000)
	public void aBoardWithNoMoveIsDealtAgain() throws Exception {
		GameHarness.start();
		GameHarness.waitForScreen(16);
		// with this seed, level 5's first deal has no match and no move
		((Random) GameHarness.field(MathUtil.class, "random")).setSeed(22347);
		final MatchDriver dealt = new MatchDriver(5);
		dealt.settle();
		assertTrue(MatchDriver.hasMove(dealt.kinds()));
		final MatchDriver match = new MatchDriver(1);
		match.settle();
		match.setKinds(MatchDriver.plain());
		// what the search after a refill finds on such a board
		((Vector) match.get("swapCandidates")).removeAllElements();
		match.run(40);
		// After one 40 ms step on the moveless board, the round is in state 7. Once it settles, it
		// holds a full new board with a move, no run and nothing marked.
		assertEquals(7, match.state());
		match.settle();
		assertTrue(match.full());
		assertTrue(MatchDriver.hasMove(match.kinds()));
		assertFalse(MatchDriver.hasRun(match.kinds()));
		assertEquals(0, marked(match));
	}

	@Test
	public void aLongRunLeavesASpecialThatMustBeUsedAndIsIntroducedOnce() throws Exception {
		final MatchDriver match = withMove(2);
		final int[] kinds = match.kinds();
		// withMove already has kind 5 at 24, 25 and 27. Swapping 18 down into 26 fills 24..27, a
		// run of four, so the special lands in 24..27.
		kinds[18] = 5;
		match.setKinds(kinds);
		match.moveTo(18);
		match.press(MatchDriver.FIRE);
		match.press(MatchDriver.DOWN);
		match.run(1000);
		assertTrue((Boolean) match.get("bonusPending"));
		final Cell special = (Cell) match.get("hintFirst");
		assertTrue(special.kind >= 6 && special.index >= 24 && special.index <= 27);
		match.settle();
		// Settling records achievement 8 and the achievement at the special's kind + 3.
		assertTrue(Animation.achieved[8] && Animation.achieved[special.kind + 3]);
		match.moveTo(special.index == 24 ? 25 : 24);
		match.press(MatchDriver.FIRE);
		// While bonusPending is set, fire on any other place is refused (state stays 2). Only
		// pressing the special clears it.
		assertEquals(2, match.state());
		match.moveTo(special.index);
		match.press(MatchDriver.FIRE);
		assertFalse((Boolean) match.get("bonusPending"));
		match.settle();
		// the same special again: no dialog
		final int[] again = MatchDriver.plain();
		again[0] = special.kind;
		match.setKinds(again);
		match.moveTo(9);
		match.press(MatchDriver.FIRE);
		match.press(MatchDriver.RIGHT);
		match.run(1000);
		assertEquals(2, match.state());
		assertNull(match.dialog());
	}

	/* Places 19 (row 2, column 3) holds the special; returns the places marked by pressing it. */
	private static MatchDriver pressSpecial(final int kind) throws Exception {
		final MatchDriver match = new MatchDriver(5);
		match.settle();
		final int[] kinds = MatchDriver.plain();
		kinds[19] = kind;
		match.setKinds(kinds);
		match.moveTo(19);
		return match;
	}

	private static void assertMarked(final MatchDriver match, final int... places) throws Exception {
		// Each of the 56 places is expected to be 0 except the listed ones, which are 1.
		final int[] expected = new int[56];
		for (final int place : places) {
			expected[place] = 1;
		}
		assertArrayEquals(expected, match.round.cellStates);
	}

	@Test
	public void specialsClearARowAColumnABlockOrARandomPlace() throws Exception {
		// Around place 19, kind 6 marks its row (16..23), kind 7 its column (3, 11, …, 51), and
		// kind 8 the 3×3 block from 10 to 28.
		MatchDriver match = pressSpecial(6);
		match.press(MatchDriver.FIRE);
		assertMarked(match, 16, 17, 18, 19, 20, 21, 22, 23);
		match = pressSpecial(7);
		match.press(MatchDriver.FIRE);
		assertMarked(match, 3, 11, 19, 27, 35, 43, 51);
		match = pressSpecial(8);
		match.press(MatchDriver.FIRE);
		assertMarked(match, 10, 11, 12, 18, 19, 20, 26, 27, 28);
		match.settle();
		assertTrue(match.full());
		match = pressSpecial(9);
		// Every place but 19 and 40 is set to 2, so the random place that kind 9 marks can only be
		// 40.
		Arrays.fill(match.round.cellStates, 2);
		match.round.cellStates[19] = match.round.cellStates[40] = 0;
		match.press(MatchDriver.FIRE);
		assertEquals(1, match.round.cellStates[19]);
		assertEquals(1, match.round.cellStates[40]);
	}

	@Test
	public void specialsAddTimeOrShuffle() throws Exception {
		MatchDriver match = pressSpecial(10);
		final int limit = match.getInt("timeLimit");
		match.set("timeLeft", limit - 5000);
		match.press(MatchDriver.FIRE);
		// Starting 5000 under the limit, kind 10 raises timeLeft only to timeLimit, and then the
		// 40 ms step of the press is taken off.
		assertEquals(limit - 40, match.getInt("timeLeft"));
		final int[] kinds = MatchDriver.plain();
		kinds[19] = 10;
		match.settle();
		match.setKinds(kinds);
		match.set("timeLeft", 30000);
		match.press(MatchDriver.FIRE);
		// From 30000 the time rises by 20000 and the 40 ms step is taken off: 30000 + 20000 − 40 =
		// 49960.
		assertEquals(50000 - 40, match.getInt("timeLeft"));
		match = pressSpecial(11);
		// first a swap with it that makes no run and goes back
		match.moveTo(18);
		match.press(MatchDriver.FIRE);
		match.press(MatchDriver.RIGHT);
		match.settle();
		match.moveTo(19);
		final int[] before = match.kinds();
		match.press(MatchDriver.FIRE);
		// Kind 11 shuffles: the round stays in state 14 and is stepped 40 ms at a time until it
		// leaves that state.
		assertEquals(14, match.state());
		while (match.state() == 14) {
			match.run(40);
		}
		final int[] after = new int[56];
		int removed = -1;
		for (final Cell cell : (Cell[]) match.get("cells")) {
			if (cell.active) {
				after[cell.index] = cell.kind;
				// The special is the active cell in phase 4. Its kind is kept in removed and must
				// be 11.
				removed = cell.phase == 4 ? cell.kind : removed;
			}
		}
		assertEquals(11, removed);
		assertFalse(Arrays.equals(before, after));
		Arrays.sort(before);
		Arrays.sort(after);
		// The shuffle changed the order, but the sorted kinds are the same, so no tile was added
		// or lost.
		assertArrayEquals(before, after);
	}

	@Test
	public void timeRunsFromTheFirstChoiceAndAClearedBoardPassesByTheTargetTime() throws Exception {
		// The loop runs twice. With result 2 the board is cleared with time to spare. With result
		// 1, timeLeft starts 1000 below timeThreshold.
		for (int result = 2; result >= 1; --result) {
			final MatchDriver match = withMove(1);
			final int limit = match.getInt("timeLimit");
			match.run(2000);
			// After 2000 ms with no choice, timeLeft is still the limit, so the clock starts only
			// with the first fire.
			assertEquals(limit, match.getInt("timeLeft"));
			// Every place but 24..26 is marked, so the run made by the swap clears the whole
			// board.
			Arrays.fill(match.round.cellStates, 2);
			match.round.cellStates[24] = match.round.cellStates[25] = match.round.cellStates[26] = 0;
			if (result == 1) {
				match.set("timeLeft", match.getInt("timeThreshold") - 1000);
			}
			final int left = match.getInt("timeLeft");
			match.moveTo(27);
			match.press(MatchDriver.FIRE);
			assertEquals(left - 40, match.getInt("timeLeft"));
			match.press(MatchDriver.LEFT);
			match.runUntil(11);
			assertNotNull(match.dialog());
			assertEquals(result, match.round.getScore());
			match.run(400);
			match.press(MatchDriver.FIRE);
			// After the end dialog and the closing fire, the driver reports 101.
			assertEquals(101, match.result);
		}
	}
}
