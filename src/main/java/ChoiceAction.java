public class ChoiceAction extends Action {
	public int cursor;
	public int mode;

	public ChoiceAction(final int type) {
		super(type);
	}

	public void setOptions(final FoodItem[] options) {
	}

	public FoodItem getResult() {
		return null;
	}
}
