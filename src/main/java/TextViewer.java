import javax.microedition.lcdui.Graphics;

/* The help screen: a text under its title that scrolls with the arrows, left with the back key. */
public final class TextViewer {
	private static final int BACK = 5;
	private static Widget view;

	private TextViewer() {
	}

	public static void open(final String text) {
		view = new Widget();
		view.setup(1, 1, 0);
		view.setTitleImage(Platform.getText(20), null, 1);
		view.setItem(0, 1, text, null, -1);
		view.softkeyLabels[1] = BACK;
		view.layout(Platform.getWidth(), Platform.getHeight(), false);
		view.show();
	}

	/* 1 when the back key (or left) leaves the text, else 0. */
	public static int update(final int elapsed) {
		final int[] action = view.update(elapsed);
		return action != null && action[1] == BACK ? 1 : 0;
	}

	public static void paint(final Graphics graphics) {
		view.paint(graphics);
	}

	public static void keyPressed(final int keyCode, final int type) {
		view.keyPressed(keyCode, type);
	}
}
