import javax.microedition.lcdui.Graphics;

/* Bars with a bevel: a lighter top and a darker bottom edge. */
public final class Painter {
	private static int[] shades;

	private Painter() {
	}

	/* The weights toward white, then toward black, of the bevel's rows. */
	public static void init() {
		shades = new int[] { 96, 48, 64, 128 };
	}

	public static void fillBar(final Graphics graphics, final int x, final int y, final int width, final int height, final int color, final int bevel) {
		graphics.setColor(color);
		graphics.fillRect(x, y, width, height);
		for (int i = 0; i < bevel && i < 2 && 2 * i < height; ++i) {
			graphics.setColor(MathUtil.blendColor(color, 0xffffff, shades[i]));
			graphics.drawLine(x, y + i, x + width - 1, y + i);
			graphics.setColor(MathUtil.blendColor(color, 0, shades[2 + i]));
			graphics.drawLine(x, y + height - 1 - i, x + width - 1, y + height - 1 - i);
		}
	}
}
