import javax.microedition.lcdui.Graphics;

final class EffectActor extends Actor {
	public final FoodItem effect;
	
	public EffectActor() {
		this.effect = new FoodItem();
	}
	
	public final void init(final int type) {
		super.init(type);
	}
	
	public final void paint(final Graphics graphics, final int x, final int y, final boolean showHud) {
		super.paint(graphics, x, y, showHud);
		if (this.image != null && this.effect.exists()) {
			final short offsetX = this.image.getValue(2, 2);
			final short offsetY = this.image.getValue(2, 3);
			this.effect.drawBack(graphics, x + offsetX, y + offsetY);
			this.effect.drawFront(graphics, x + offsetX, y + offsetY);
		}
	}
	
	public final void reset() {
		this.effect.reset();
	}
	
	public final void onEvent(final int value) {
	}
}
