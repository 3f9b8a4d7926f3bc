import javax.microedition.lcdui.Graphics;

/*
 * A thing the cook carries, a station holds or a customer orders: a food type (-1 none), the
 * mixer's icing (slot, -1 none) and the combiner's topping (extra, -1 none). Types: 0 cupcake,
 * 1 cookie, 2 bread (the ovens), 3 cake, 4 pie, 5 donut, 6 muffin, 7 tart, 8 eclair (the order
 * station, one more a stage), 9 juice (the drink machine), 10 coffee (the cook's own).
 */
public final class FoodItem {
	/* The level's recipes that customers order: type, icing, topping (255 for none). */
	public static int[][] recipes;
	/* The picture of each kind of food, by type. */
	public static final Integer[] nameIds = { new Integer(3538944), new Integer(3538945), new Integer(3538946), new Integer(3538947), new Integer(3538948), new Integer(3538949), new Integer(3538950), new Integer(3538951), new Integer(3538952), new Integer(3538953), new Integer(3538954) };
	private static final int[] PRICES = { 10, 8, 6, 20, 18, 12, 12, 16, 22, 5, 0 };
	private static final int MIXABLE = 1 << 0 | 1 << 3 | 1 << 5 | 1 << 9;
	private static final int COMBINABLE = 1 << 3 | 1 << 4 | 1 << 7;
	private static final int ICINGS = 3538960;
	private static final int TOPPINGS = 3538964;
	private static int level;
	private int type = -1;
	private int slot = -1;
	private int extra = -1;

	public FoodItem() {
	}

	public FoodItem(final int type, final int slot, final int extra) {
		this.type = type;
		this.slot = slot;
		this.extra = extra;
	}

	/*
	 * A customer's order: one of the level's recipes that the open stations can make (the order
	 * station's foods up to the stage, icings with the mixer, toppings with the combiner).
	 */
	public static FoodItem createOrder(final int type, final int stage, final boolean orders, final boolean mixer, final boolean combiner) {
		final int[] possible = new int[recipes.length];
		int count = 0;
		for (int i = 0; i < recipes.length; ++i) {
			final int food = recipes[i][0];
			if ((food < 3 || food > 8 || orders && food < 3 + stage) && (recipes[i][1] == 255 || mixer) && (recipes[i][2] == 255 || combiner)) {
				possible[count++] = i;
			}
		}
		final int[] recipe = recipes[count == 0 ? 0 : possible[MathUtil.random() % count]];
		return new FoodItem(count == 0 ? 0 : recipe[0], count == 0 || recipe[1] == 255 ? -1 : recipe[1], count == 0 || recipe[2] == 255 ? -1 : recipe[2]);
	}

	/* The bonus level, which raises every price by a tenth a level. */
	public static void setLevel(final int bonus) {
		level = bonus;
	}

	public boolean exists() {
		return this.type != -1;
	}

	public void reset() {
		this.type = -1;
		this.slot = -1;
		this.extra = -1;
	}

	public void copyFrom(final FoodItem other) {
		this.type = other.type;
		this.slot = other.slot;
		this.extra = other.extra;
	}

	public boolean matches(final FoodItem other) {
		return this.type == other.type && this.slot == other.slot && this.extra == other.extra;
	}

	public int getType() {
		return this.type;
	}

	/* What the food earns: its base price, more with icing and topping, more at bonus levels. */
	public int getPrice() {
		if (!this.exists()) {
			return 0;
		}
		final int price = PRICES[this.type] + (this.slot == -1 ? 0 : 5) + (this.extra == -1 ? 0 : 8);
		return price * (10 + level) / 10;
	}

	/* A drink's size: 0 a plain one, 1 a mixed one. */
	public int getSize() {
		return this.slot == -1 ? 0 : 1;
	}

	public boolean isDrink() {
		return this.type == 9;
	}

	public boolean isMixable() {
		return this.exists() && this.slot == -1 && (MIXABLE & 1 << this.type) != 0;
	}

	public boolean isCombinable() {
		return this.exists() && this.extra == -1 && (COMBINABLE & 1 << this.type) != 0;
	}

	public void setSlot(final int slot) {
		this.slot = slot;
	}

	int getSlot() {
		return this.slot;
	}

	int getExtra() {
		return this.extra;
	}

	void setExtra(final int extra) {
		this.extra = extra;
	}

	public void draw(final Graphics graphics, final int x, final int y) {
		this.drawBack(graphics, x, y);
		this.drawFront(graphics, x, y);
	}

	/* The food itself, centred on x, y. */
	public void drawBack(final Graphics graphics, final int x, final int y) {
		if (this.exists()) {
			Assets.load(nameIds[this.type]).draw(graphics, x, y);
		}
	}

	/* Its icing and topping over it. */
	public void drawFront(final Graphics graphics, final int x, final int y) {
		if (this.slot != -1) {
			Assets.load(ICINGS + this.slot).draw(graphics, x, y);
		}
		if (this.extra != -1) {
			Assets.load(TOPPINGS + this.extra).draw(graphics, x, y);
		}
	}
}
