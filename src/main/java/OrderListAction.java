/*
 * The order station's catalogue: the foods it can deliver at this stage (one more a stage, from
 * the cake), with a mark on those that a seated or take-away customer is waiting for.
 */
public final class OrderListAction extends ChoiceAction {
	public OrderListAction(final int stage, final Building[] customers, final Building counterCustomer) {
		super(4);
		final FoodItem[] options = new FoodItem[Math.max(1, Math.min(stage, 6))];
		for (int i = 0; i < options.length; ++i) {
			options[i] = new FoodItem(3 + i, -1, -1);
		}
		this.setOptions(options);
		for (int i = 0; i < customers.length; ++i) {
			final Building customer = customers[i];
			if (customer != null && (customer != customers[4] || customer == counterCustomer) && customer.isPresent() && customer.order.getType() >= 3 && customer.order.getType() < 3 + options.length) {
				this.marked[customer.order.getType() - 3] = true;
			}
		}
	}
}
