import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/* Drives a match-three round as DCSweet builds it: update, paint (which ends the tiles' moves) and keys. */
final class MatchDriver {
	static final int UP = 50, LEFT = 52, FIRE = 53, RIGHT = 54, DOWN = 56;
	final Animation round;
	private final Image image;
	int result;

	/* A round of level as DCSweet.initLevel and the level select set up its mode. */
	MatchDriver(final int level) throws Exception {
		GameHarness.start();
		GameHarness.waitForScreen(16);
		this.image = Image.createImage(360, 360);
		final Object[] mode = { new boolean[1], new int[8], null };
		((int[]) mode[1])[5] = level;
		((int[]) mode[1])[7] = 1;
		this.round = new Animation(mode);
	}

	Object get(final String name) throws Exception {
		return GameHarness.field(this.round, name);
	}

	int getInt(final String name) throws Exception {
		return (Integer) this.get(name);
	}

	void set(final String name, final Object value) throws Exception {
		final Field field = Animation.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(this.round, value);
	}

	int state() throws Exception {
		return this.getInt("state");
	}

	Dialog2 dialog() throws Exception {
		return (Dialog2) this.get("dialog");
	}

	/* Runs the round for ms in ticks of 40 ms, painting each. */
	void run(final int ms) throws Exception {
		for (int t = 0; t < ms; t += 40) {
			final int code = this.round.update(40);
			this.result = code != 0 ? code : this.result;
			this.round.paint(this.image.getGraphics());
		}
	}

	void press(final int key) throws Exception {
		this.round.handleKey(key, 0);
		this.round.handleKey(key, 1);
		this.run(40);
	}

	/* Runs until play waits for input, closing the message dialogs with the OK soft key. */
	void settle() throws Exception {
		this.runUntil(2);
	}

	/* Runs until the round is in state (with no message dialog open or queued below state 9). */
	void runUntil(final int state) throws Exception {
		for (int t = 0; t < 20000; t += 40) {
			if (this.state() == state && (state >= 9 || this.dialog() == null && ((Vector) GameHarness.field(Animation.class, "pendingDialogs")).isEmpty())) {
				return;
			}
			if (this.dialog() != null && this.dialog().isFullyOpen() && this.state() < 9) {
				this.round.handleKey(1, 3);
			}
			this.run(40);
		}
		throw new AssertionError("the round did not reach state " + state);
	}

	void moveTo(final int place) throws Exception {
		while (this.getInt("cursor") != place) {
			final int cursor = this.getInt("cursor");
			this.press(cursor % 8 < place % 8 ? RIGHT : cursor % 8 > place % 8 ? LEFT : cursor < place ? DOWN : UP);
		}
	}

	/* The live tile at a place, or null. */
	Cell cell(final int place) throws Exception {
		for (final Cell cell : (Cell[]) this.get("cells")) {
			if (cell.active && cell.phase != 4 && cell.index == place) {
				return cell;
			}
		}
		return null;
	}

	int[] kinds() throws Exception {
		final int[] kinds = new int[56];
		for (int p = 0; p < 56; ++p) {
			kinds[p] = this.cell(p).kind;
		}
		return kinds;
	}

	/* Gives the settled board these kinds, as the cells and Animation's board both hold them. */
	void setKinds(final int[] kinds) throws Exception {
		for (int p = 0; p < 56; ++p) {
			this.cell(p).kind = kinds[p];
		}
		System.arraycopy(kinds, 0, (int[]) this.get("board"), 0, 56);
	}

	/* Kinds with no run and no move: (column + 2 row) % 4. */
	static int[] plain() {
		final int[] kinds = new int[56];
		for (int p = 0; p < 56; ++p) {
			kinds[p] = (p % 8 + 2 * (p / 8)) % 4;
		}
		return kinds;
	}

	/* The places in runs of three or more ordinary kinds. */
	static boolean[] runs(final int[] kinds) {
		final boolean[] in = new boolean[56];
		for (int p = 0; p < 56; ++p) {
			final int k = kinds[p];
			if (k < 6 && p % 8 < 6 && kinds[p + 1] == k && kinds[p + 2] == k) {
				in[p] = in[p + 1] = in[p + 2] = true;
			}
			if (k < 6 && p < 40 && kinds[p + 8] == k && kinds[p + 16] == k) {
				in[p] = in[p + 8] = in[p + 16] = true;
			}
		}
		return in;
	}

	static boolean hasRun(final int[] kinds) {
		for (final boolean in : runs(kinds)) {
			if (in) {
				return true;
			}
		}
		return false;
	}

	/* True when swapping the neighbours a and b makes a run. */
	static boolean makesRun(final int[] kinds, final int a, final int b) {
		final int[] swapped = Arrays.copyOf(kinds, 56);
		swapped[a] = kinds[b];
		swapped[b] = kinds[a];
		return hasRun(swapped);
	}

	static boolean hasMove(final int[] kinds) {
		for (int p = 0; p < 56; ++p) {
			if (p % 8 < 7 && makesRun(kinds, p, p + 1) || p < 48 && makesRun(kinds, p, p + 8)) {
				return true;
			}
		}
		return false;
	}

	/* Every place holds one idle tile. */
	boolean full() throws Exception {
		int live = 0;
		for (final Cell cell : (Cell[]) this.get("cells")) {
			live += cell.active ? 1 : 0;
		}
		for (int p = 0; p < 56; ++p) {
			if (this.cell(p) == null || this.cell(p).phase != 0) {
				return false;
			}
		}
		return live == 56;
	}
}
