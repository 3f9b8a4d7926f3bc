import javax.microedition.lcdui.Graphics;

public final class FoodItem {
	public static int[][] recipes;
	/* The picture of each kind of food, by type. */
	public static final Integer[] nameIds = { new Integer(3538944), new Integer(3538945), new Integer(3538946), new Integer(3538947), new Integer(3538948), new Integer(3538949), new Integer(3538950), new Integer(3538951), new Integer(3538952), new Integer(3538953), new Integer(3538954) };

	public FoodItem() {
	}

	public FoodItem(final int type, final int slot, final int extra) {
	}

	public static FoodItem createOrder(final int type, final int stage, final boolean orders, final boolean mixer, final boolean combiner) {
		return new FoodItem();
	}

	public static void setLevel(final int level) {
	}

	public boolean exists() { return false; }
	public void reset() {}
	public void copyFrom(final FoodItem other) {}
	public boolean matches(final FoodItem other) { return false; }
	public int getType() { return 0; }
	public int getPrice() { return 0; }
	public int getSize() { return 0; }
	public boolean isDrink() { return false; }
	public boolean isMixable() { return false; }
	public boolean isCombinable() { return false; }
	public void setSlot(final int slot) {}
	public void draw(final Graphics graphics, final int x, final int y) {}
	public void drawBack(final Graphics graphics, final int x, final int y) {}
	public void drawFront(final Graphics graphics, final int x, final int y) {}
}
