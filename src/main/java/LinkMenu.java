import javax.microedition.lcdui.Image;

/* The links page; filled by the links work. */
public final class LinkMenu {
	public static int[][] layoutData;
	public static Widget[] pages;
	public static Widget current;
	public static Widget failPage;
	public static Widget noLinkPage;
	public static Image leftArrow;
	public static Image rightArrow;
	public static int pageCount;
	public static int shownIndex;
	public static int targetIndex;
	public static int savedIndex;
	public static int elapsed;
	public static int selectCommand;
	public static String url;
	public static String[] urls = new String[0];

	private LinkMenu() {
	}

	public static String[] getLabels() {
		return new String[0];
	}

	public static void build(final int[] a, final int[] b, final int[] c, final int[] d, final String[] labels, final int slot, final int n) {
	}
}
