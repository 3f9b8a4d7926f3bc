/* One place the cook can be sent to: a station's slot (0..10), the middle (11) or a table (12..15). */
public final class MenuItem {
	/* The station at each slot. */
	private static final int[] STATIONS = { 0, 1, 2, 8, 7, 6, 3, 4, 5, 9, 10 };
	boolean visible;
	boolean enabled = true;

	public static int stationForSlot(final int slot) {
		return STATIONS[slot];
	}

	public boolean isVisible() {
		return this.visible;
	}
}
