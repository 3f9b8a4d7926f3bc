public final class OrderListAction extends Action {
	public OrderListAction(final int stage, final Building[] customers, final Building counterCustomer) {
		super(4);
	}
}
