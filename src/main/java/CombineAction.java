public final class CombineAction extends Action {
	public CombineAction(final FoodItem first, final FoodItem second) {
		super(1);
	}

	public FoodItem getResult() {
		return null;
	}
}
