public final class MenuItem {
	public static int stationForSlot(final int slot) { return 0; }
	public boolean isVisible() { return false; }
}
