/*
 * The take-away counter and its customer (Building kind 4, drawn by ClassicMode with the tables).
 * States: 0 nobody, 1 a customer waits to be let in, 2 coming in, 3 at the counter (the
 * customer's own states run the order), 4 gone, free again on the next update.
 */
public final class Counter extends Actor {
	private static final int COMING_IN = 1000;
	public final Building customer = new Building(4);
	private final FoodItem order = new FoodItem();
	private int customerType;

	/* A customer of this type waits with this order; none given, a cupcake. */
	public void spawn(final FoodItem order, final int type) {
		if (order != null) {
			this.order.copyFrom(order);
		} else {
			this.order.copyFrom(new FoodItem(0, -1, -1));
		}
		this.customerType = type;
		this.setState(1);
	}

	/* The cook lets the waiting customer in. */
	public void activate() {
		if (this.state == 1) {
			this.setState(2);
		}
	}

	public int update(final int elapsed) {
		super.update(elapsed);
		if (this.state == 2 && this.stateTime >= COMING_IN) {
			this.customer.arrive(this.customerType, this.order, 4, 0);
			this.customer.setState(3);
			this.setState(3);
		} else if (this.state == 3 && !this.customer.isPresent()) {
			this.setState(4);
		} else if (this.state == 4) {
			this.setState(0);
		}
		return 0;
	}

	public void reset() {
		this.customer.setState(0);
		this.setState(0);
	}

	public void setDifficulty(final int value) {
	}
}
