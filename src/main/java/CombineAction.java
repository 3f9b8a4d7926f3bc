/* The combiner: a topping for one of the foods in the cook's hands, chosen from three. */
public final class CombineAction extends ChoiceAction {
	public CombineAction(final FoodItem first, final FoodItem second) {
		super(1);
		final boolean same = first.matches(second);
		final FoodItem[] options = new FoodItem[(first.isCombinable() ? 3 : 0) + (!same && second.isCombinable() ? 3 : 0)];
		int index = 0;
		for (int hand = 0; hand < 2; ++hand) {
			final FoodItem item = hand == 0 ? first : second;
			if (item.isCombinable() && (hand == 0 || !same)) {
				for (int topping = 0; topping < 3; ++topping) {
					options[index] = new FoodItem();
					options[index].copyFrom(item);
					options[index++].setExtra(topping);
				}
			}
		}
		this.setOptions(options);
		this.mode = 2;
	}
}
