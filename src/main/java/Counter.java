public final class Counter extends Actor {
	public final Building customer = new Building(4);

	public void spawn(final FoodItem order, final int type) {
	}

	public void activate() {
	}

	public void reset() {
	}

	public void onEvent(final int value) {
	}
}
