/*
 * A shelf actor that holds one food and draws it over itself at the offset in its sprite's
 * attribute row 2.
 */
import javax.microedition.lcdui.Graphics;

final class Shelf extends Actor {
	public final FoodItem stored;
	
	public Shelf() {
		this.stored = new FoodItem();
	}
	
	public final void init(final int type) {
		super.init(type);
	}
	
	public final void paint(final Graphics graphics, final int x, final int y, final boolean showHud) {
		super.paint(graphics, x, y, showHud);
		if (this.image != null && this.stored.exists()) {
			final short offsetX = this.image.getAttr(2, 2);
			final short offsetY = this.image.getAttr(2, 3);
			// The back is drawn before the front so that the front layer covers it.
			this.stored.drawBack(graphics, x + offsetX, y + offsetY);
			this.stored.drawFront(graphics, x + offsetX, y + offsetY);
		}
	}
	
	/**
	 * Only the held food is emptied; nothing else about the actor is reset.
	 */
	public final void reset() {
		this.stored.reset();
	}
	
	public final void setDifficulty(final int value) {
	}
}
