/*
 * Builds kitchen rounds directly from a hand-made mode array and drives them without the game
 * loop. tick runs 50 ms updates, key sends a press and a release, goTo steers the order menu and
 * lets the cook walk, and closeDialogs confirms each message and records its text. The tests
 * follow a first-day tutorial through a served customer to the end of the day, and a tutorial cut
 * short by a wrong bake. They also cover a station's first day running in waves, and a day that
 * runs out below its minimum.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/* The kitchen round, built as DCSweet builds it for screen 24 and driven tick by tick. */
public class KitchenTest {
	/**
	 * The host must have reached screen 16 before rounds are built, because they read texts and
	 * screen size from the platform.
	 */
	@BeforeClass
	public static void host() throws Exception {
		GameHarness.start();
		GameHarness.waitForScreen(16);
	}

	/* DCSweet's round context: [1][3] stage, [4] bonus, [5] level, [6] the level's best score. */
	static ClassicMode round(final int level, final int stage, final int best) {
		final Object[] mode = { new boolean[1], new int[] { -1, 0, -1, stage, 0, level, best, 0 }, null };
		// The static screen size is copied from the platform here because the round is built
		// outside DCSweet's own start-up.
		DCSweet.screenWidth = Platform.getWidth();
		DCSweet.screenHeight = Platform.getHeight();
		return new ClassicMode(mode);
	}

	static Object get(final Object owner, final String name) throws Exception {
		return GameHarness.field(owner, name);
	}

	static void set(final Object owner, final String name, final int value) throws Exception {
		// Unlike get, this looks only at the owner's own class and sets an int, so it reaches only
		// int instance fields declared there.
		final java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.setInt(owner, value);
	}

	static int tick(final ClassicMode round, final int ms) {
		int exit = 0;
		// Stops at the first non-zero code from update and returns it; ms 100 runs two 50 ms
		// updates, and ms 120 runs three.
		for (int t = 0; t < ms && exit == 0; t += 50) {
			exit = round.update(50);
		}
		return exit;
	}

	static void key(final ClassicMode round, final int keyCode) {
		round.handleKey(keyCode, 0);
		round.handleKey(keyCode, 1);
	}

	/* The texts of the dialogs that closeDialogs has met, in order. */
	static final java.util.List<String> shown = new java.util.ArrayList<>();
	/**
	 * Remembers the last dialog recorded, so a dialog that stays open across several 100 ms passes
	 * is listed only once.
	 */
	private static Object lastDialog;

	/* Closes the dialogs that the round opens within ms. */
	static void closeDialogs(final ClassicMode round, final int ms) throws Exception {
		for (int t = 0; t < ms; t += 100) {
			final Object dialog = get(round, "dialog");
			if (dialog != null) {
				if (dialog != lastDialog) {
					shown.add(String.join(" ", (String[]) get(dialog, "lines")));
					lastDialog = dialog;
				}
				// Fire is sent on every pass that finds a dialog open, and the round then advances
				// 100 ms either way.
				key(round, GameHarness.FIRE);
			}
			tick(round, 100);
		}
	}

	static java.util.List<String> texts(final int... ids) {
		final java.util.List<String> texts = new java.util.ArrayList<>();
		for (final int id : ids) {
			texts.add(Platform.getText(id));
		}
		return texts;
	}

	/* Selects a place with the direction keys, sends the cook there and lets him walk. */
	static void goTo(final ClassicMode round, final int slot) throws Exception {
		final OrderMenu menu = (OrderMenu) get(round, "menu");
		tick(round, 50);
		// At most 16 RIGHT presses; the assertion fails if the menu never selects the slot, and a
		// 4000 ms walk follows the fire.
		for (int i = 0; i < 16 && menu.getSelected() != slot; ++i) {
			key(round, GameHarness.RIGHT);
		}
		assertEquals(slot, menu.getSelected());
		key(round, GameHarness.FIRE);
		tick(round, 4000);
	}

	static Building[] customers(final ClassicMode round) throws Exception {
		return (Building[]) get(round, "customers");
	}

	/**
	 * Index of the first of the four customers in the given state, or -1 if there is none.
	 */
	static int seated(final ClassicMode round, final int state) throws Exception {
		for (int i = 0; i < 4; ++i) {
			if (customers(round)[i].state == state) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void firstDayRunsItsTutorialToThePassedDay() throws Exception {
		final ClassicMode round = round(0, 1, 0);
		assertNotNull("a welcome message", get(round, "dialog"));
		shown.clear();
		closeDialogs(round, 9000);
		final int table = seated(round, 1);
		assertTrue("a customer waits for the menu", table >= 0);
		assertEquals(texts(230, 231, 232), shown);
		assertEquals("the pointer asks for the menu", 7, get(round, "pendingAction"));
		final Building customer = customers(round)[table];
		final int hp = customer.hp;
		tick(round, 2000);
		// No change in hp over 2000 ms shows that the tutorial holds this customer's patience.
		assertEquals("the tutorial's customer is frozen", hp, customer.hp);
		// Customer tables are menu slots 12 onward, one per seat.
		goTo(round, 12 + table);
		assertEquals(2, customer.state);
		closeDialogs(round, 9000);
		assertEquals("the order is shown", 3, customer.state);
		assertEquals(0, customer.order.getType());
		goTo(round, 1);
		final ChoiceAction bake = (ChoiceAction) get(round, "action");
		assertNotNull("the oven asks what to bake", bake);
		key(round, GameHarness.FIRE);
		closeDialogs(round, 9000);
		goTo(round, 1);
		final FoodItem hand = (FoodItem) get(round, "handLeft");
		assertTrue("the cupcake is in the cook's hand", hand.matches(customer.order));
		assertEquals("every message of the tutorial, in order", texts(230, 231, 232, 233, 234, 235, 238), shown);
		goTo(round, 12 + table);
		assertEquals("served, the customer pays at the table", 4, customer.state);
		final int served = round.getScore();
		goTo(round, 12 + table);
		assertTrue("the bill is collected and the customer leaves", round.getScore() > served && !customer.isPresent());
		tick(round, 3000);
		assertEquals("the day ends when the room is empty", 3, get(round, "mode"));
		assertTrue(round.getScore() >= Constants.minScores[0]);
		closeDialogs(round, 600);
		key(round, GameHarness.FIRE);
		assertEquals("fire leaves the passed day for the level select", 101, tick(round, 100));
	}

	@Test
	public void aWrongBakeInTheTutorialIsNamedAndTheTutorialEnds() throws Exception {
		final ClassicMode round = round(0, 1, 0);
		closeDialogs(round, 9000);
		goTo(round, 12 + seated(round, 1));
		closeDialogs(round, 9000);
		goTo(round, 1);
		// RIGHT picks the oven's second choice instead of the ordered cupcake, which brings
		// messages 239 and 238.
		key(round, GameHarness.RIGHT);
		key(round, GameHarness.FIRE);
		shown.clear();
		closeDialogs(round, 3000);
		assertEquals(texts(239, 238), shown);
		assertEquals("no step waits", -1, get(round, "pendingAction"));
	}

	@Test
	public void aStationsFirstDayShowsItThenTheDayRunsInWaves() throws Exception {
		final ClassicMode round = round(4, 2, 0);
		assertEquals("the shelf's tutorial runs", 1, get(round, "levelIndex"));
		// Key 14 with event 3 skips the station tutorial and clears levelIndex at once.
		round.handleKey(14, 3);
		assertEquals("its soft key skips it", -1, get(round, "levelIndex"));
		tick(round, 100);
		assertNotNull("then the day's new customer is shown", get(round, "dialog"));
		closeDialogs(round, 8000);
		assertTrue("the clock runs", (Integer) get(ClassicMode.class, "timeLeft") < 130000);
		assertTrue("the first wave has come", seated(round, 1) >= 0 || seated(round, 2) >= 0);
		goTo(round, 2);
		final OrderListAction order = (OrderListAction) get(round, "action");
		assertEquals("two pages at stage 2: cake and pie", 2, ((FoodItem[]) get(order, "options")).length);
		key(round, GameHarness.RIGHT);
		key(round, GameHarness.FIRE);
		// 7500 ms gives the ordered pie time to arrive before the cook goes back to slot 2.
		tick(round, 7500);
		goTo(round, 2);
		assertEquals("the pie is delivered into the cook's hand", 4, ((FoodItem) get(round, "handLeft")).getType());
	}

	@Test
	public void aDayRunsOutBelowItsMinimumAndTheCheatsSevenBoostsTheCook() throws Exception {
		final ClassicMode round = round(1, 1, 50);
		tick(round, 200);
		assertEquals(-1, get(round, "levelIndex"));
		closeDialogs(round, 1000);
		// The cheat flag is static and shared, so it is on only for this single key press.
		DCSweet.cheatActivated = true;
		key(round, '7');
		DCSweet.cheatActivated = false;
		assertTrue("the cheat's 7 boosts the cook", (Integer) get(round, "boostTimer") > 0);
		// 180 s of closed dialogs lets the clock run out while the score stays below level 1's
		// minimum.
		closeDialogs(round, 180000);
		assertEquals("time out and an empty room end the day", 3, get(round, "mode"));
		assertTrue(round.getScore() < Constants.minScores[1]);
	}
}
