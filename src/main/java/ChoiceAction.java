/*
 * Shows a row of foods in a framed panel and lets the player pick one. The 4 and 6 keys move a
 * cursor that wraps at both ends, and 5 stores the cursor in choice. A soft key event (type 3)
 * with label 5 makes update report 9999. Until then update returns choice, which stays -1 while
 * nothing is picked, so the owner polls it each tick and reads getResult once a real choice comes
 * back.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/*
 * A panel of foods to choose from: left and right move the cursor, fire chooses, the back soft
 * key (label 5) cancels. mode 1 shows the options' icings by name, mode 2 their toppings.
 */
public class ChoiceAction extends Action {
	private static final int CELL = 48;
	public int cursor;
	public int mode;
	protected FoodItem[] options = new FoodItem[0];
	protected boolean[] marked;
	private boolean cancelled;

	public ChoiceAction(final int type) {
		super(type);
	}

	public void setOptions(final FoodItem[] options) {
		// Each option is filled through copyFrom into a new FoodItem. marked gets one flag per
		// option, all false at first.
		this.options = new FoodItem[options.length];
		for (int i = 0; i < options.length; ++i) {
			this.options[i] = new FoodItem();
			this.options[i].copyFrom(options[i]);
		}
		this.marked = new boolean[options.length];
	}

	/**
	 * Meaningful only after update has returned a value other than -1 and 9999, since choice
	 * indexes options directly.
	 */
	public FoodItem getResult() {
		return this.options[this.choice];
	}

	public int update(final int elapsed) {
		return this.cancelled ? 9999 : this.choice;
	}

	public void handleKey(final int key, final int type) {
		if (type == 3) {
			// A later soft key event with any other label clears cancelled again.
			this.cancelled = key == 5;
			return;
		}
		// Every key is ignored when there are no options, which also keeps the modulo below from
		// dividing by zero.
		if (type == 1 || this.options.length == 0) {
			return;
		}
		switch (Platform.toKeyChar(key)) {
			case Canvas.KEY_NUM4:
				// Adding length - 1 before the modulo wraps left from the first option to the
				// last: with 3 options, cursor 0 becomes (0 + 2) % 3 = 2.
				this.cursor = (this.cursor + this.options.length - 1) % this.options.length;
				break;
			case Canvas.KEY_NUM6:
				this.cursor = (this.cursor + 1) % this.options.length;
				break;
			case Canvas.KEY_NUM5:
				this.choice = this.cursor;
				break;
			default:
				break;
		}
	}

	public void draw(final Graphics graphics) {
		final int width = Math.min(Platform.getWidth() - 10, this.options.length * CELL + 20);
		final int lineHeight = Widget.getLineHeight(Widget.textFont);
		final int height = CELL + 2 * lineHeight + 16;
		final int left = Platform.getWidth() - width >> 1;
		final int top = Platform.getHeight() - Platform.getSoftkeyHeight() - height - 6;
		graphics.setColor(0xf0c890);
		graphics.fillRect(left, top, width, height);
		graphics.setColor(0x5a3214);
		graphics.fillRect(left + 3, top + 3, width - 6, height - 6);
		Widget.drawText(Widget.textFont, graphics, Platform.getText(240 + this.type), Platform.getWidth() >> 1, top + 5, Graphics.TOP | Graphics.HCENTER);
		// x starts at the centre of the first cell, so the row is centred on the screen. For
		// example, 3 options start at the screen centre minus 72 plus 24.
		int x = (Platform.getWidth() >> 1) - this.options.length * CELL / 2 + CELL / 2;
		final int y = top + 8 + lineHeight + CELL / 2;
		for (int i = 0; i < this.options.length; ++i, x += CELL) {
			if (i == this.cursor) {
				graphics.setColor(0xd02020);
				graphics.drawRect(x - CELL / 2 + 2, y - CELL / 2 + 2, CELL - 5, CELL - 5);
				graphics.drawRect(x - CELL / 2 + 3, y - CELL / 2 + 3, CELL - 7, CELL - 7);
			}
			this.options[i].draw(graphics, x, y);
			if (this.marked[i]) {
				ClassicMode.hudSprite.draw(graphics, x, y - CELL / 2 + 4);
			}
			// In mode 1 each label is text 252 plus getSlot, and in mode 2 it is text 255 plus
			// getExtra. A negative value gets no label.
			final int variant = this.mode == 1 ? this.options[i].getSlot() : this.options[i].getExtra();
			if (this.mode != 0 && variant >= 0) {
				Widget.drawText(Widget.textFont, graphics, Platform.getText((this.mode == 1 ? 252 : 255) + variant), x, y + CELL / 2, Graphics.TOP | Graphics.HCENTER);
			}
		}
	}
}
