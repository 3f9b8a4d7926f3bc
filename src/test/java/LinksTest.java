/*
 * Wraps MicroEmulator's host so that every call is forwarded, while each platformRequest address
 * is recorded and can be refused. The first test turns the link pages, opens a link, and checks
 * that the menu then shows entry 5 instead of 1 and that settings byte 3 is 1. The second test
 * makes the host refuse, so the failure page, index -1, appears.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.io.ConnectionNotFoundException;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LinksTest {
	/**
	 * The addresses the game handed to the host, in the order requested.
	 */
	private static final List<String> requested = new ArrayList<>();
	/**
	 * When true, platformRequest throws ConnectionNotFoundException after recording the address.
	 */
	private static boolean refuse;

	/* The host as MicroEmulator is, but it notes the addresses handed to it and refuses them when told. */
	@BeforeClass
	public static void startWithAHostThatNotesAddresses() throws Exception {
		GameHarness.start();
		// MIDletBridge keeps the host in its static field emulator; replacing it after start sends
		// the game's later host calls to the wrapper.
		final Field field = org.microemu.MIDletBridge.class.getDeclaredField("emulator");
		field.setAccessible(true);
		final MicroEmulator host = (MicroEmulator) field.get(null);
		field.set(null, new MicroEmulator() {
			public RecordStoreManager getRecordStoreManager() {
				return host.getRecordStoreManager();
			}

			public Launcher getLauncher() {
				return host.getLauncher();
			}

			public String getAppProperty(final String name) {
				return host.getAppProperty(name);
			}

			public InputStream getResourceAsStream(final String name) {
				return host.getResourceAsStream(name);
			}

			public void notifyDestroyed(final MIDletContext context) {
				host.notifyDestroyed(context);
			}

			public void destroyMIDletContext(final MIDletContext context) {
				host.destroyMIDletContext(context);
			}

			public int checkPermission(final String permission) {
				return host.checkPermission(permission);
			}

			public boolean platformRequest(final String url) {
				requested.add(url);
				// ConnectionNotFoundException is checked and this override does not declare it, so
				// raise throws it unchecked; otherwise false is returned, telling the game it need
				// not exit for the request.
				if (refuse) {
					LinksTest.<RuntimeException>raise(new ConnectionNotFoundException(url));
				}
				return false;
			}
		});
		MenuSteps.toMainMenu();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> void raise(final Throwable ex) throws T {
		throw (T) ex;
	}

	@Test
	public void a_pagesTurnTheNolinkPageShowsALinkOpensAndTheMenuMarksThemSeen() throws Exception {
		assertTrue(MenuSteps.shows(1));
		MenuSteps.choose(1, 20);
		// Page indices go 0, then 1, then -2 after fire on page 1, back to 1, then 0, where fire
		// opens the link and returns to the main menu.
		GameHarness.waitFor(() -> LinkMenu.shownIndex == 0 && LinkMenu.current != null, 2000);
		GameHarness.press(GameHarness.RIGHT);
		GameHarness.waitFor(() -> LinkMenu.shownIndex == 1, 2000);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.waitFor(() -> LinkMenu.shownIndex == -2, 2000);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.waitFor(() -> LinkMenu.shownIndex == 1, 2000);
		GameHarness.press(GameHarness.LEFT);
		GameHarness.waitFor(() -> LinkMenu.shownIndex == 0, 2000);
		GameHarness.press(GameHarness.FIRE);
		MenuSteps.await(0);
		assertEquals(java.util.Arrays.asList("http://www.example.com/dcsweet"), requested);
		assertTrue(MenuSteps.shows(5));
		assertFalse(MenuSteps.shows(1));
		assertEquals(1, Platform.loadRecord("settings")[3]);
	}

	@Test
	public void b_anAddressTheHostRefusesShowsTheFailurePage() throws Exception {
		refuse = true;
		MenuSteps.choose(5, 20);
		GameHarness.waitFor(() -> LinkMenu.shownIndex == 0 && LinkMenu.current != null, 2000);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.waitFor(() -> LinkMenu.shownIndex == -1, 2000);
		GameHarness.press(GameHarness.FIRE);
		MenuSteps.await(0);
	}
}
