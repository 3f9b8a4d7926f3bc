import javax.microedition.lcdui.Graphics;

public class Appliance extends Actor {
	public final FoodItem current = new FoodItem();

	public void put(final FoodItem item) {
	}

	public FoodItem take() {
		return null;
	}

	public void addStock(final int type) {
	}

	public void reset() {
	}

	public void onEvent(final int value) {
	}
}
