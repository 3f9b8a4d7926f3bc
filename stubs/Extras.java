/*
 * A stand-in for the maker's online extras service, which can't be had here; filled by the
 * extras work.
 */
public final class Extras {
	public boolean enabled;
	public boolean busy;
	public Widget view;

	public void start() {
	}

	public boolean check(final int n) {
		return false;
	}

	public int update(final int elapsed) {
		return 0;
	}

	public String getTitle() {
		return null;
	}
}
