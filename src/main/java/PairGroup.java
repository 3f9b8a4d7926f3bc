public final class PairGroup extends GatherAction {
	public PairGroup(final FoodItem foodItem, final FoodItem other) {
		super(0);
		final boolean isSame = foodItem.isSame(other);
		final int count = isSame ? 3 : (foodItem.isGroup() ? 3 : 0) + (other.isGroup() ? 3 : 0);
		final FoodItem[] array = new FoodItem[count];
		int index = 0;
		if (foodItem.isGroup()) {
			for (int i = 0; i < 3; ++i) {
				array[index] = new FoodItem();
				array[index].copyFrom(foodItem);
				array[index++].setSlot(i);
			}
		}
		if (!isSame && other.isGroup()) {
			for (int j = 0; j < 3; ++j) {
				array[index] = new FoodItem();
				array[index].copyFrom(other);
				array[index++].setSlot(j);
			}
		}
		this.setItems(array);
		super.mode = 1;
	}
}
