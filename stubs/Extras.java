/*
 * STAND-IN for the maker's online extras service (a shop for more of the game), which can't be
 * had here. It shows the offer and answers as an unpaid service: buying fails as the service is
 * out of reach, and it never reports success (4). Answers (update, check): 2 not bought,
 * 5 the service could not be reached. enabled is set once the service is started.
 */
public final class Extras {
	private static final int BUY = 130;
	private static final int OK = 1;
	private static final int BACK = 5;
	public boolean enabled;
	public boolean busy;
	public Widget view;
	private int answer = 2;

	/* Shows the offer, or after a failed purchase the failure. */
	public void start() {
		final boolean failed = this.answer == 5;
		this.enabled = true;
		this.view = new Widget();
		this.view.setup(1, 1, 0);
		this.view.setTitleImage(Platform.getText(44), null, 1);
		this.view.setItem(0, 1, Platform.getText(failed ? 132 : 131), null, -1);
		this.view.softkeyLabels[0] = failed ? OK : BUY;
		this.view.softkeyLabels[1] = failed ? -1 : BACK;
		this.view.layout(Platform.getWidth(), Platform.getHeight(), false);
		this.view.show();
	}

	/* Whether the last answer was n. */
	public boolean check(final int n) {
		return this.answer == n;
	}

	/* 0 while the page waits, else the answer; with no page, the last answer at once. */
	public int update(final int elapsed) {
		if (this.view != null) {
			final int[] action = this.view.update(elapsed);
			if (action == null || action[1] != BUY && action[1] != OK && action[1] != BACK) {
				return 0;
			}
			this.answer = action[1] == BUY ? 5 : 2;
			this.view = null;
		}
		return this.answer;
	}

	/* The extras' name on the main menu. */
	public String getTitle() {
		return Platform.getText(44);
	}
}
