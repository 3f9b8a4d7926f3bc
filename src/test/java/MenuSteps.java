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
