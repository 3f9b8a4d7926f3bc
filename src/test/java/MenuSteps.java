import static org.junit.Assert.assertTrue;

/* Steps through the menus as a player does, for the menu tests. */
final class MenuSteps {
	private MenuSteps() {
	}

	/* Passes the start-up pictures with fire and with a soft key, then the language choice when it shows and the sound question. */
	static void toMainMenu() throws Exception {
		GameHarness.waitFor(() -> GameHarness.screen() == 16 || GameHarness.screen() == 17, 20000);
		GameHarness.press(GameHarness.FIRE);
		await(17);
		GameHarness.press(GameHarness.LEFT_SOFT);
		GameHarness.waitFor(() -> GameHarness.screen() == 8 || GameHarness.screen() == 7, 20000);
		if (GameHarness.screen() == 8) {
			GameHarness.press(GameHarness.FIRE);
		}
		await(7);
		GameHarness.press(GameHarness.LEFT_SOFT);
		await(0);
	}

	/* Waits for the screen, read between two passes of the game loop. */
	static void await(final int screen) throws Exception {
		GameHarness.waitFor(() -> {
			synchronized (GameScreen.app) {
				return GameHarness.screen() == screen;
			}
		}, 20000);
	}

	/* Waits for the label on a soft key (0 left, 1 right), then presses it. */
	static void soft(final int side, final int label) throws Exception {
		GameHarness.waitFor(() -> Platform.getSoftKey(side) == label, 20000);
		GameHarness.press(side == 0 ? GameHarness.LEFT_SOFT : GameHarness.RIGHT_SOFT);
	}

	/* Until the condition holds, presses the left soft key whenever it shows one of the labels, each press taken by a pass of the game loop. */
	static void leftWhile(final GameHarness.Condition done, final int... labels) throws Exception {
		GameHarness.waitFor(() -> {
			synchronized (GameScreen.app) {
				if (done.holds()) {
					return true;
				}
				for (final int label : labels) {
					if (Platform.getSoftKey(0) == label) {
						GameScreen.app.queueKey(label, 3);
					}
				}
			}
			taken();
			return false;
		}, 30000);
	}

	/* Waits until a pass of the game loop has taken the keys queued so far. */
	static void taken() throws Exception {
		GameHarness.waitFor(() -> {
			synchronized (GameScreen.app) {
				return (Integer) GameHarness.field(GameScreen.app, "keyCount") == 0;
			}
		}, 20000);
	}

	/* From the main menu through Play and Choose level to the level select. */
	static Game levels() throws Exception {
		choose(2, 1);
		choose(1, 29);
		return (Game) GameHarness.context()[10];
	}

	/* The cheat code on the main menu, with the JAD's DCSweet-Cheats set. */
	static void cheat() throws Exception {
		for (final int key : new int[] { 55, 57, 51, 51, 56 }) {
			GameHarness.press(key);
		}
		GameHarness.waitFor(() -> DCSweet.cheatActivated, 5000);
	}

	/* The menu screen shown. */
	static Widget widget() throws Exception {
		return (Widget) GameHarness.state()[11];
	}

	/* Whether the menu shown has item i. */
	static boolean shows(final int i) throws Exception {
		return ((int[]) GameHarness.field(widget(), "kinds"))[i] >= 0;
	}

	/* Moves the selection down to item i and chooses it; the screen to come. */
	static void choose(final int item, final int screen) throws Exception {
		for (int i = 0; i < 20 && widget().selectedIndex != item; ++i) {
			GameHarness.press(GameHarness.DOWN);
		}
		assertTrue(widget().selectedIndex == item);
		GameHarness.press(GameHarness.FIRE);
		await(screen);
	}
}
