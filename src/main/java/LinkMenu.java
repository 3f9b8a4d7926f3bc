import javax.microedition.lcdui.Image;

/*
 * The links screen: one page (a Widget) a link, which DCSweet pages with 4 and 6 and draws between
 * the arrows; choosing a page's item opens its address through GameScreen.openUrl, 'nolink' shows
 * the nolink page, an address the host refuses the failure page. The links layout (983042) gives
 * four ints a link, DCSweet's layoutData rows: 0 its title text, 1 its text, 2 the n of its address,
 * the application property DCSweet-Link-n ('nolink' when absent), 3 its picture sprite. The picture
 * of the image slot that build is given heads every page; the arrows are image slots 35 and 36.
 */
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
	/* What a page's item gives when chosen: no key or soft key gives it. */
	public static int selectCommand = 100;
	public static String url;
	public static String[] urls = new String[0];

	private LinkMenu() {
	}

	/* The texts of the pages' item, of the failure page and of the nolink page. */
	public static String[] getLabels() {
		return new String[] { Platform.getText(134), Platform.getText(135), Platform.getText(136) };
	}

	/* Builds the pages, gap pixels from the arrows at the sides of the screen. */
	public static void build(final int[] texts, final int[] pictures, final int[] titles, final int[] addresses, final String[] labels, final int slot, final int gap) {
		leftArrow = (Image) Platform.getSlot(35)[1];
		rightArrow = (Image) Platform.getSlot(36)[1];
		final Object[] picture = Platform.getSlot(slot);
		final Image header = picture[1] != null ? (Image) picture[1] : Sprite.loadImage(((Integer) picture[0]).intValue(), 0, 65536);
		pageCount = titles.length;
		final int width = Platform.getWidth() - (pageCount > 1 ? 2 * (rightArrow.getWidth() + gap) : 0);
		pages = new Widget[pageCount];
		urls = new String[pageCount];
		for (int i = 0; i < pageCount; ++i) {
			pages[i] = page(header, Platform.getText(titles[i]), Platform.getText(texts[i]));
			pages[i].setItem(1, 0, labels[0], new Image[] { Sprite.loadImage(pictures[i], 0, 65536) }, selectCommand);
			pages[i].softkeyLabels[0] = 0;
			pages[i].softkeyLabels[1] = 5;
			pages[i].layout(width, Platform.getHeight(), false);
			final String address = GameScreen.app.getAppProperty(new StringBuffer("DCSweet-Link-").append(addresses[i]).toString());
			urls[i] = address == null ? "nolink" : address;
		}
		failPage = page(header, null, labels[1]);
		noLinkPage = page(header, null, labels[2]);
		failPage.layout(Platform.getWidth(), Platform.getHeight(), false);
		noLinkPage.layout(Platform.getWidth(), Platform.getHeight(), false);
	}

	/* A page with a text, room for a link's item, and OK on its left soft key. */
	private static Widget page(final Image header, final String title, final String text) {
		final Widget page = new Widget();
		page.setup(0, 2, 0);
		page.setTitleImage(title, header, 1);
		page.setItem(0, 1, text, null, -1);
		page.softkeyLabels[0] = 1;
		return page;
	}
}
