import javax.microedition.lcdui.Graphics;

/* A scrolling text screen; filled by the menus work. */
public final class TextViewer {
	private TextViewer() {
	}

	public static void open(final String text) {
	}

	public static int update(final int elapsed) {
		return 0;
	}

	public static void paint(final Graphics graphics) {
	}

	public static void keyPressed(final int keyCode, final int type) {
	}
}
