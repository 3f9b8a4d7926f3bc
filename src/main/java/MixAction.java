/**
 * Lists the ways of mixing two foods as choice options: three copies of each mixable food, set to
 * slots 0, 1 and 2.
 */
public final class MixAction extends ChoiceAction {
	public MixAction(final FoodItem foodItem, final FoodItem other) {
		super(0);
		final boolean isSame = foodItem.matches(other);
		final int count = isSame ? 3 : (foodItem.isMixable() ? 3 : 0) + (other.isMixable() ? 3 : 0);
		final FoodItem[] array = new FoodItem[count];
		int index = 0;
		if (foodItem.isMixable()) {
			for (int i = 0; i < 3; ++i) {
				array[index] = new FoodItem();
				array[index].copyFrom(foodItem);
				array[index++].setSlot(i);
			}
		}
		// A second food that matches the first is skipped, so the same three options are not
		// listed twice.
		if (!isSame && other.isMixable()) {
			for (int j = 0; j < 3; ++j) {
				array[index] = new FoodItem();
				array[index].copyFrom(other);
				array[index++].setSlot(j);
			}
		}
		this.setOptions(array);
		super.mode = 1;
	}
}
