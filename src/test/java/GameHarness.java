import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/* Starts DCSweet in MicroEmulator's headless host as the README does, and drives it with keys. */
public final class GameHarness {
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
	public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;
	/* The screen's width, set before start; it is 360 high. */
	static int width = 360;

	private GameHarness() {
	}

	/* Starts the game once per test JVM; extra lines are added to the JAD's properties. */
	public static DCSweet start(final String... properties) throws Exception {
		if (GameScreen.app == null) {
			final File jad = File.createTempFile("DCSweet", ".jad");
			jad.deleteOnExit();
			final FileWriter out = new FileWriter(jad);
			final java.util.List<String> lines = java.nio.file.Files.readAllLines(new File("src/main/jad/DCSweet.jad").toPath());
			for (final String line : lines) {
				out.write(line + "\n");
			}
			for (final String property : properties) {
				out.write(property + "\n");
			}
			out.close();
			final Thread host = new Thread(() -> org.microemu.app.Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", Integer.toString(width), "360", "DCSweet", "--propertiesjad", jad.getPath() }));
			host.setDaemon(true);
			host.start();
			waitFor(() -> GameScreen.app != null && state() != null, 20000);
		}
		return (DCSweet) GameScreen.app;
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	/* Waits until the condition holds; fails after ms. */
	public static void waitFor(final Condition condition, final long ms) throws Exception {
		final long end = System.currentTimeMillis() + ms;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/* A field of an object (or a static one of a class), private or inherited. */
	static Object field(final Object owner, final String name) throws Exception {
		Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
		while (true) {
			try {
				final Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner instanceof Class ? null : owner);
			} catch (NoSuchFieldException ex) {
				if ((type = type.getSuperclass()) == null) {
					throw ex;
				}
			}
		}
	}

	/* DCSweet's screen state (its activeState), or null while it loads. */
	public static Object[] state() throws Exception {
		return (Object[]) field(GameScreen.app, "activeState");
	}

	/* The screen shown, -1 while one loads. */
	public static int screen() throws Exception {
		final Object[] state = state();
		return state == null || ((Boolean) field(DCSweet.class, "inProgress")) ? -1 : ((int[]) state[10])[0];
	}

	public static void waitForScreen(final int screen) throws Exception {
		waitFor(() -> screen() == screen, 20000);
	}

	/* DCSweet's context, the state that its screens share. */
	public static Object[] context() throws Exception {
		return (Object[]) state()[16];
	}

	/* A press and a release of a key, as the canvas would queue them. */
	public static void press(final int keyCode) throws Exception {
		if (keyCode == LEFT_SOFT || keyCode == RIGHT_SOFT) {
			final int label = Platform.getSoftKey(keyCode == LEFT_SOFT ? 0 : 1);
			GameScreen.app.queueKey(label >= 0 ? label : keyCode, 3);
		} else {
			GameScreen.app.queueKey(keyCode, 0);
			GameScreen.app.queueKey(keyCode, 1);
		}
		Thread.sleep(60);
	}

	/* The screen as the canvas would show it. */
	public static Image shot() {
		final Image image = Image.createImage(width, 360);
		final Graphics graphics = image.getGraphics();
		synchronized (GameScreen.app) {
			GameScreen.app.paint(graphics);
		}
		return image;
	}
}
