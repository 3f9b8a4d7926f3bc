import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * A menu screen built from the menu script, and the game's text drawing. A font is an Object[10]
 * that initFont fills: [0] the Font, [1] the colour, [2] the shadow colour or -1. No font bitmaps
 * ship, so every font is the system font in its colour.
 */
public final class Widget {
	public static Object[] titleFont;
	public static Object[] textFont;
	public static Object[] menuFont;
	public static Sprite scrollUpSprite;
	public static Sprite scrollDownSprite;
	public static Sprite scrollLeftSprite;
	public static Sprite scrollRightSprite;
	public static int scrollUpHeight;
	public static int scrollDownHeight;
	public static int scrollLeftWidth;
	public static int scrollRightWidth;

	public int style;
	public int selectedIndex;
	public int layoutFlag;
	public final int[] softkeyLabels = { -1, -1 };
	public int[] optionValues;
	public int[] choiceCounts;
	public Sprite[] itemSprites;
	public Sprite[] choiceSprites;

	/* Fills font with the system font in color; shadow is the shadow colour, or -1 for none. */
	public static void initFont(final Object[] font, final Image image, final byte[] glyphs, final Font systemFont, final int color, final int shadow) throws IOException {
		font[0] = systemFont;
		font[1] = new Integer(color);
		font[2] = new Integer(shadow);
	}

	public static int getLineHeight(final Object[] font) {
		return ((Font) font[0]).getHeight();
	}

	public static int textWidth(final Object[] font, final String text) {
		return ((Font) font[0]).stringWidth(text);
	}

	/* One line of text at x, y by the Graphics anchor. */
	public static void drawText(final Object[] font, final Graphics graphics, final String text, final int x, final int y, final int anchor) {
		graphics.setFont((Font) font[0]);
		final int shadow = ((Integer) font[2]).intValue();
		if (shadow != -1) {
			graphics.setColor(shadow);
			graphics.drawString(text, x + 1, y + 1, anchor);
		}
		graphics.setColor(((Integer) font[1]).intValue());
		graphics.drawString(text, x, y, anchor);
	}

	/* One line of text in a box width wide at x, scrolling left with time when it is wider. */
	public static void drawScrolling(final Object[] font, final Graphics graphics, final String text, final int x, final int y, final int anchor, final int width, final int time) {
		final int textWidth = textWidth(font, text);
		final int offset = textWidth <= width ? 0 : time / 20 % (textWidth + width) - width / 2;
		graphics.setClip(x, 0, width, Platform.getHeight());
		drawText(font, graphics, text, x - Math.max(0, offset), y, anchor);
		graphics.setClip(0, 0, Platform.getWidth(), Platform.getHeight());
	}

	/* The text in lines no wider than width; "\n" in the text breaks a line. */
	public static String[] wrapText(final String text, final Object[] font, final int width) {
		final Vector lines = new Vector();
		int start = 0;
		while (start <= text.length()) {
			int end = text.indexOf("\\n", start);
			if (end < 0) {
				end = text.length();
			}
			String rest = text.substring(start, end);
			while (textWidth(font, rest) > width) {
				int cut = rest.length();
				while (cut > 0 && (rest.charAt(cut - 1) != ' ' || textWidth(font, rest.substring(0, cut - 1)) > width)) {
					--cut;
				}
				if (cut == 0) {
					cut = Math.max(1, rest.length() - 1);
					while (cut > 1 && textWidth(font, rest.substring(0, cut)) > width) {
						--cut;
					}
				}
				lines.addElement(rest.substring(0, cut).trim());
				rest = rest.substring(cut);
			}
			lines.addElement(rest.trim());
			start = end + 2;
		}
		final String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/* A rectangle shading from one colour to the other; direction 1 across, 2 down. */
	public static void fillGradient(final Graphics graphics, final int x, final int y, final int width, final int height, final int from, final int to, final int direction) {
		final int length = direction == 1 ? width : height;
		for (int i = 0; i < length; ++i) {
			graphics.setColor(MathUtil.blendColor(from, to, i * 255 / Math.max(1, length - 1)));
			if (direction == 1) {
				graphics.drawLine(x + i, y, x + i, y + height - 1);
			} else {
				graphics.drawLine(x, y + i, x + width - 1, y + i);
			}
		}
	}

	// ---- the menu screen; filled by the menus work ----

	public void setup(final int layoutType, final int itemCount, final int columns) {
	}

	public void setItem(final int index, final int type, final String text, final Image[] images, final int target) {
	}

	public void setSpriteItem(final int index, final int type, final String text, final Sprite sprite, final int target) {
	}

	public void setChoiceItem(final int index, final String text, final Image[] images, final String[] choices, final Image[] choiceImages, final int target) {
	}

	public void setRangeItem(final int index, final String text, final Image[] images, final int min, final int max, final int target) {
	}

	public void setTitleImage(final String title, final Image image, final int align) {
	}

	public void setTitleSprite(final String title, final Sprite sprite, final int align) {
	}

	public void setStyle(final int style) {
		this.style = style;
	}

	public void setFonts(final Object[] title, final Object[] text, final Object[] menu) {
	}

	public void setBounds(final int x, final int y, final int width, final int height) {
	}

	public int fitWidth(final int available) {
		return available;
	}

	public int fitHeight(final int width, final int available) {
		return available;
	}

	public void layout(final int width, final int height, final boolean keepSelection) {
	}

	public void select(final int index) {
	}

	public void show() {
	}

	public int[] update(final int elapsed) {
		return null;
	}

	public void keyPressed(final int keyCode, final int type) {
	}

	public void paint(final Graphics graphics) {
	}

	public void paintAt(final Graphics graphics, final int x, final int y) {
	}

	public void dispose() {
	}
}
