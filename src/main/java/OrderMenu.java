import javax.microedition.lcdui.Canvas;

/*
 * Where the cook goes next: a selection among the visible places, moved with the direction keys
 * in the order they stand in the kitchen, and a place picked with fire when it is enabled.
 */
public final class OrderMenu {
	/* The places from left to right, the back wall first, then the middle, then the tables. */
	private static final int[] RING = { 0, 1, 9, 10, 6, 4, 5, 2, 7, 3, 8, 11, 12, 13, 14, 15 };
	private final MenuItem[] items = new MenuItem[16];
	private int selected = 11;
	private int picked = -1;

	public OrderMenu() {
		for (int i = 0; i < this.items.length; ++i) {
			this.items[i] = new MenuItem();
		}
	}

	public void setVisible(final int slot, final boolean visible) {
		this.items[slot].visible = visible;
	}

	public void setEnabled(final int slot, final boolean enabled) {
		this.items[slot].enabled = enabled;
	}

	public MenuItem getItem(final int slot) {
		return this.items[slot];
	}

	public int getSelected() {
		return this.selected;
	}

	public void select(final int slot) {
		this.selected = slot;
	}

	public boolean isActive() {
		return this.selected >= 0;
	}

	/* Moves the selection to slot, if it is shown; -1 leaves it. */
	public void setFocus(final int slot) {
		if (slot >= 0 && this.items[slot].visible) {
			this.selected = slot;
		}
	}

	/* The place picked since the last update, or -1. */
	public int update(final int elapsed) {
		final int result = this.picked;
		this.picked = -1;
		return result;
	}

	public void handleKey(final int key, final int type) {
		if (type != 0 && type != 2) {
			return;
		}
		final int pressed = Platform.toKeyChar(key);
		if (pressed == Canvas.KEY_NUM5) {
			if (this.items[this.selected].visible && this.items[this.selected].enabled) {
				this.picked = this.selected;
			}
			return;
		}
		final int step = pressed == Canvas.KEY_NUM4 || pressed == Canvas.KEY_NUM2 ? RING.length - 1 : pressed == Canvas.KEY_NUM6 || pressed == Canvas.KEY_NUM8 ? 1 : 0;
		if (step == 0) {
			return;
		}
		int position = 0;
		while (RING[position] != this.selected) {
			++position;
		}
		do {
			position = (position + step) % RING.length;
		} while (!this.items[RING[position]].visible);
		this.selected = RING[position];
	}
}
