public final class OrderMenu {
	public void setVisible(final int slot, final boolean visible) {}
	public void setEnabled(final int slot, final boolean enabled) {}
	public int getSelected() { return 11; }
	public void select(final int slot) {}
	public boolean isActive() { return false; }
	public int update(final int elapsed) { return -1; }
	public MenuItem getItem(final int slot) { return new MenuItem(); }
	public void setFocus(final int n) {}
	public void handleKey(final int key, final int type) {}
}
