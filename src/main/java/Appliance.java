import javax.microedition.lcdui.Graphics;

/*
 * A station that makes food: the coffee machine (0), the ovens (1, 9, 10), the order station (2),
 * the drink machine (3), the combiner (6), the mixer (7) and the bin (8). States: 0 empty,
 * 1 busy making current, 4 ready. The first oven bakes as many as its level stacks; the others one.
 * The coffee machine brews again by itself when it is empty.
 */
public class Appliance extends Actor {
	/* How long each station type takes, in ms. */
	private static final int[] WORK_TIME = { 6000, 5000, 7000, 3000, 0, 0, 4000, 4000, 0, 5000, 5000 };
	public final FoodItem current = new FoodItem();
	private int stock;

	public void init(final int type) {
		super.init(type);
	}

	/* Starts making this item. */
	public void put(final FoodItem item) {
		this.current.copyFrom(item);
		this.stock = 1;
		this.setState(1);
	}

	/* Starts making food of this type: a batch as large as the station's level. */
	public void addStock(final int type) {
		this.put(new FoodItem(type, -1, -1));
		this.stock = this.type == 1 ? this.getStackSize() : 1;
	}

	/* One of the ready items, or null when none is ready. */
	public FoodItem take() {
		if (this.state != 4) {
			return null;
		}
		final FoodItem item = new FoodItem();
		item.copyFrom(this.current);
		if (--this.stock <= 0) {
			this.current.reset();
			this.setState(0);
		}
		return item;
	}

	public int update(final int elapsed) {
		super.update(elapsed);
		if (this.state == 1 && this.stateTime * (this.fast ? 2 : 1) >= WORK_TIME[this.type]) {
			this.setState(4);
		} else if (this.state == 0 && this.type == 0 && this.isEnabled()) {
			this.put(new FoodItem(10, -1, -1));
		}
		return 0;
	}

	/* The station, and what it holds at its attribute row 2 (5, 8 for the second and third oven): a bar while busy, the food when ready. */
	protected void paintBody(final Graphics graphics, final int x, final int y) {
		super.paintBody(graphics, x, y);
		if (this.state == 0 || this.type == 0 || this.type == 8) {
			return;
		}
		final int itemX = x + this.image.getAttr(2 + this.getFrame(), 2);
		final int itemY = y + this.image.getAttr(2 + this.getFrame(), 3);
		if (this.state == 4) {
			for (int i = this.stock - 1; i >= 0; --i) {
				this.current.draw(graphics, itemX + 4 * i, itemY - 4 * i);
			}
		} else if (this.type != 2) {
			graphics.setColor(0x303030);
			graphics.fillRect(itemX - 12, itemY - 3, 24, 6);
			graphics.setColor(0x40c040);
			graphics.fillRect(itemX - 11, itemY - 2, 22 * Math.min(this.stateTime * (this.fast ? 2 : 1), WORK_TIME[this.type]) / Math.max(1, WORK_TIME[this.type]), 4);
		}
	}

	public void reset() {
		this.current.reset();
		this.stock = 0;
		this.setState(0);
	}

	public void setDifficulty(final int value) {
	}
}
