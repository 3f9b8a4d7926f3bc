import javax.microedition.lcdui.Graphics;

/* A highlight drawn from a sprite: it shows only while visible. */
public final class Frame extends Sprite {
	public boolean visible;

	public Frame(final Sprite sprite) {
		super(sprite.animations, true);
	}

	public final void draw(final Graphics graphics, final int x, final int y) {
		if (this.visible) {
			super.draw(graphics, x, y);
		}
	}

	/* Draws the box centred on x, y, whatever its anchor. */
	public final void drawCentered(final Graphics graphics, final int x, final int y) {
		if (this.visible) {
			this.drawAt(graphics, x - this.bounds[2] / 2, y - this.bounds[3] / 2, 0);
		}
	}
}
