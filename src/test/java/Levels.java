import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Graphics;

/* Drives the level select through DCSweet: its commands, and the end of a round as DCSweet meets it. */
final class Levels {
	private Levels() {
	}

	/* A command as the menus give it to DCSweet. */
	static void command(final int command) throws Exception {
		final Method method = DCSweet.class.getDeclaredMethod("handleCommand", Object[].class, int.class);
		method.setAccessible(true);
		synchronized (GameScreen.app) {
			method.invoke(null, GameHarness.state(), command);
		}
	}

	/* From the play menu's "Choose level" (command 28) to the level select. */
	static Game open() throws Exception {
		command(28);
		GameHarness.waitForScreen(29);
		return (Game) GameHarness.context()[10];
	}

	/* A round that ends at once with this score (exit code 101), run on screen 24 by the resume command, then back to the level select. */
	static void playRound(final int score) throws Exception {
		final Actor2 round = new Actor2() {
			public int update(final int elapsed) {
				return 101;
			}

			public void updateSoftKeys() {
			}

			public void paint(final Graphics graphics) {
			}

			public int getScore() {
				return score;
			}
		};
		synchronized (GameScreen.app) {
			((Object[]) GameHarness.context()[15])[2] = round;
		}
		command(9);
		GameHarness.waitForScreen(25);
		command(29);
		GameHarness.waitForScreen(29);
	}

	/* Record 'gamedata': version 1, the best score of the 18 levels (-1 not passed), play time, time in timed rounds. */
	static byte[] record(final int[] best, final int playTime, final int bonusTime) throws Exception {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(1);
		for (final int score : best) {
			out.writeInt(score);
		}
		out.writeInt(playTime);
		out.writeInt(bonusTime);
		return bytes.toByteArray();
	}

	/* The ints of the saved record after its version byte. */
	static int[] saved() throws Exception {
		final byte[] data = Platform.loadRecord("gamedata");
		final DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(data, 1, data.length - 1));
		final int[] ints = new int[20];
		for (int i = 0; i < ints.length; ++i) {
			ints[i] = in.readInt();
		}
		return ints;
	}
}
