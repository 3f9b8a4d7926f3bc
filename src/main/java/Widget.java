import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * A menu screen built from the menu script, and the game's text drawing. A font is an Object[10]
 * that initFont fills: [0] the Font, [1] the colour, [2] the shadow colour or -1. No font bitmaps
 * ship, so every font is the system font in its colour.
 *
 * A screen has a title and a list of items: items to choose, texts, choices and ranges. Up and
 * down move among the choosable items, left and right step a choice or range, fire chooses;
 * what doesn't fit scrolls between two arrows (KeyControllers), which scroll a text by themselves.
 * A screen whose items are light on dark draws its own dark background.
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
	private static final int ITEM = 0;
	private static final int TEXT = 1;
	private static final int CHOICE = 2;
	private static final int RANGE = 3;
	private static final int PAD = 6;
	private static final int GAP = 4;
	/* The soft-key labels (text ids) that Widget knows: Select chooses, Back is where left goes. */
	private static final int SELECT = 0;
	private static final int BACK = 5;

	public int style;
	public int selectedIndex;
	/* 1 centres the items in the space below the title, as a popup does. */
	public int layoutFlag;
	public final int[] softkeyLabels = { -1, -1 };
	public int[] optionValues;
	public int[] choiceCounts;
	public Sprite[] itemSprites;
	public Sprite[] choiceSprites;
	/* By item: its kind (-1 none), text, pictures, target command, choices, range. */
	private int[] kinds = new int[0];
	private String[] texts;
	private Image[][] images;
	private int[] targets;
	private String[][] choices;
	private Image[][] choiceImages;
	private int[] minimums;
	private int[] maximums;
	private String title;
	private Image titleImage;
	private Sprite titleSprite;
	private int titleAlign;
	private Object[] fontTitle = titleFont;
	private Object[] fontText = textFont;
	private Object[] fontMenu = menuFont;
	private int left;
	private int top;
	private int width;
	private int height;
	/* The layout: the wrapped lines, each item's place in the list, the list's view and scroll. */
	private String[] titleLines = new String[0];
	private String[][] lines;
	private int[] itemTops;
	private int[] itemHeights;
	private int contentHeight;
	private int viewTop;
	private int viewHeight;
	private int offset;
	private int scroll;
	private KeyController up;
	private KeyController down;
	private int[] result;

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


	/* Sets the screen up for itemCount items, none set yet. */
	public void setup(final int layoutType, final int itemCount, final int columns) {
		this.kinds = new int[itemCount];
		for (int i = 0; i < itemCount; ++i) {
			this.kinds[i] = -1;
		}
		this.texts = new String[itemCount];
		this.images = new Image[itemCount][];
		this.targets = new int[itemCount];
		this.choices = new String[itemCount][];
		this.choiceImages = new Image[itemCount][];
		this.minimums = new int[itemCount];
		this.maximums = new int[itemCount];
		this.optionValues = new int[itemCount];
		this.choiceCounts = new int[itemCount];
		this.itemSprites = new Sprite[itemCount];
		this.choiceSprites = new Sprite[itemCount];
	}

	/* type 0 an item that gives its target when chosen, 1 a text. */
	public void setItem(final int index, final int type, final String text, final Image[] images, final int target) {
		this.kinds[index] = type == 1 ? TEXT : ITEM;
		this.texts[index] = text == null ? "" : text;
		this.images[index] = images;
		this.targets[index] = target;
	}

	public void setSpriteItem(final int index, final int type, final String text, final Sprite sprite, final int target) {
		this.setItem(index, type, text, null, target);
		this.itemSprites[index] = sprite;
	}

	/* An item whose value (optionValues) steps through the choices with left and right. */
	public void setChoiceItem(final int index, final String text, final Image[] images, final String[] choices, final Image[] choiceImages, final int target) {
		this.setItem(index, 0, text, images, target);
		this.kinds[index] = CHOICE;
		this.choices[index] = choices;
		this.choiceImages[index] = choiceImages;
		this.choiceCounts[index] = choices.length;
	}

	/* An item whose value (optionValues) runs from min to max with left and right. */
	public void setRangeItem(final int index, final String text, final Image[] images, final int min, final int max, final int target) {
		this.setItem(index, 0, text, images, target);
		this.kinds[index] = RANGE;
		this.minimums[index] = min;
		this.maximums[index] = max;
		this.optionValues[index] = min;
		this.choiceCounts[index] = max - min + 1;
	}

	/* The title: a text, a picture above it, or both; align 0 left, 1 centre, 2 right. */
	public void setTitleImage(final String title, final Image image, final int align) {
		this.title = title;
		this.titleImage = image;
		this.titleAlign = align;
	}

	public void setTitleSprite(final String title, final Sprite sprite, final int align) {
		this.setTitleImage(title, null, align);
		this.titleSprite = sprite;
	}

	/* 4 and 5 are popups: a framed box on the screen, 4 with its texts centred. */
	public void setStyle(final int style) {
		this.style = style;
	}

	/* The fonts of the title, the texts and the items; with no title font the title takes the text's. */
	public void setFonts(final Object[] title, final Object[] text, final Object[] menu) {
		this.fontTitle = title == null ? text : title;
		this.fontText = text;
		this.fontMenu = menu;
	}

	public void setBounds(final int x, final int y, final int width, final int height) {
		this.left = x;
		this.top = y;
		this.width = width;
		this.height = height;
		this.arrange();
		this.reveal();
	}

	/* The width a popup needs for its longest line, within available. */
	public int fitWidth(final int available) {
		int widest = this.title == null ? 0 : widest(this.title, this.fontTitle);
		for (int i = 0; i < this.kinds.length; ++i) {
			if (this.kinds[i] >= 0) {
				widest = Math.max(widest, widest(this.texts[i], this.kinds[i] == TEXT ? this.fontText : this.fontMenu) + this.pictureWidth(i));
			}
		}
		return Math.max(available / 2, Math.min(available * 9 / 10, widest + 2 * PAD + 4));
	}

	/* The height a popup of this width needs, within available. */
	public int fitHeight(final int width, final int available) {
		this.width = width;
		this.height = available;
		this.arrange();
		return Math.min(available, this.viewTop + this.contentHeight + PAD);
	}

	/* Lays the screen out at 0, 0 in this size; keepSelection false selects the first item. */
	public void layout(final int width, final int height, final boolean keepSelection) {
		this.width = width;
		this.height = height;
		this.arrange();
		if (!keepSelection) {
			this.scroll = 0;
			this.select(0);
		}
	}

	/* Selects the item, or the first choosable one after it, and scrolls to it. */
	public void select(final int index) {
		final int found = this.next(index - 1, 1);
		this.selectedIndex = found < 0 ? 0 : found;
		this.reveal();
	}

	/* Puts the screen's labels on the soft keys. */
	public void show() {
		Platform.clearSoftKeys();
		for (int n = 0; n < 2; ++n) {
			if (this.softkeyLabels[n] >= 0) {
				Platform.setSoftKey(this.softkeyLabels[n], n);
			}
		}
		this.result = null;
	}

	/* null, or {0, key} for a key the screen leaves, {1, command} for a chosen item. */
	public int[] update(final int elapsed) {
		if (this.titleSprite != null) {
			this.titleSprite.update(elapsed);
		}
		for (int i = 0; i < this.kinds.length; ++i) {
			if (this.itemSprites[i] != null) {
				this.itemSprites[i].update(elapsed);
			}
		}
		if (this.up != null) {
			// a text scrolls with its arrows; a list scrolls with its selection
			final int step = this.next(-1, 1) < 0 ? 3 * getLineHeight(this.fontText) : 0;
			if (this.up.poll(elapsed) != null) {
				this.scrollTo(this.scroll - step);
			}
			if (this.down.poll(elapsed) != null) {
				this.scrollTo(this.scroll + step);
			}
		}
		final int[] result = this.result;
		this.result = null;
		return result;
	}

	/* type 0 press, 1 release, 2 repeat, 3 a soft key (its label as the key). */
	public void keyPressed(final int keyCode, final int type) {
		if (this.up != null && type < 2) {
			this.up.onKey(keyCode, type);
			this.down.onKey(keyCode, type);
		}
		if (type == 3) {
			if (keyCode == SELECT) {
				this.fire(keyCode);
			} else {
				this.result = new int[] { 0, keyCode };
			}
			return;
		}
		// the directions and fire, as arrows or as the phone keys 2 4 6 8 5
		final int key = Platform.toKeyChar(keyCode);
		final int selected = this.next(this.selectedIndex - 1, 1);
		if (type == 1) {
			return;
		} else if ((key == Canvas.KEY_NUM2 || key == Canvas.KEY_NUM8) && selected >= 0) {
			this.selectedIndex = this.next(selected, key == Canvas.KEY_NUM2 ? -1 : 1);
			this.reveal();
		} else if ((key == Canvas.KEY_NUM4 || key == Canvas.KEY_NUM6) && selected >= 0 && this.kinds[selected] >= CHOICE) {
			this.change(selected, key == Canvas.KEY_NUM4 ? -1 : 1);
		} else if (type != 0 || key == Canvas.KEY_NUM2 || key == Canvas.KEY_NUM8) {
			return;
		} else if (key == Canvas.KEY_NUM5) {
			this.fire(keyCode);
		} else {
			// left goes back: the back soft key when the screen has one
			final boolean back = key == Canvas.KEY_NUM4 && (this.softkeyLabels[0] == BACK || this.softkeyLabels[1] == BACK);
			this.result = new int[] { 0, back ? BACK : keyCode };
		}
	}

	public void paint(final Graphics graphics) {
		this.paintAt(graphics, this.left, this.top);
	}

	/* Draws the screen with its top left corner at x, y. */
	public void paintAt(final Graphics graphics, final int x, final int y) {
		graphics.translate(x, y);
		final int color = ((Integer) this.fontMenu[1]).intValue();
		final boolean dark = (color >> 16 & 0xff) + (color >> 8 & 0xff) + (color & 0xff) > 384;
		if (this.style == 4 || this.style == 5) {
			graphics.setColor(dark ? 0xffd080 : 0x804020);
			graphics.fillRect(0, 0, this.width, this.height);
			graphics.setColor(dark ? 0x3c1e0c : 0xfff6ec);
			graphics.fillRect(2, 2, this.width - 4, this.height - 4);
		} else if (dark) {
			fillGradient(graphics, 0, 0, this.width, this.height, 0x6a3418, 0x2a1008, 2);
		}
		final int anchor = this.titleAlign == 0 ? Graphics.LEFT : this.titleAlign == 2 ? Graphics.RIGHT : Graphics.HCENTER;
		final int titleX = this.titleAlign == 0 ? PAD : this.titleAlign == 2 ? this.width - PAD : this.width / 2;
		int titleY = PAD;
		if (this.titleImage != null) {
			graphics.drawImage(this.titleImage, titleX, titleY, Graphics.TOP | anchor);
			titleY += this.titleImage.getHeight() + GAP;
		}
		if (this.titleSprite != null) {
			this.titleSprite.draw(graphics, titleX - (anchor == Graphics.HCENTER ? this.titleSprite.bounds[2] / 2 : 0) + this.titleSprite.bounds[0], titleY + this.titleSprite.bounds[1]);
			titleY += this.titleSprite.bounds[3] + GAP;
		}
		for (int i = 0; i < this.titleLines.length; ++i) {
			drawText(this.fontTitle, graphics, this.titleLines[i], titleX, titleY, Graphics.TOP | anchor);
			titleY += getLineHeight(this.fontTitle);
		}
		graphics.setClip(0, this.viewTop, this.width, this.viewHeight);
		for (int i = 0; i < this.kinds.length; ++i) {
			if (this.kinds[i] >= 0) {
				this.paintItem(graphics, i, this.viewTop + this.offset - this.scroll + this.itemTops[i], dark);
			}
		}
		graphics.setClip(0, 0, this.width, this.height);
		if (this.up != null) {
			this.up.setLocked(this.scroll <= 0);
			this.down.setLocked(this.scroll >= this.contentHeight - this.viewHeight);
			this.up.draw(graphics);
			this.down.draw(graphics);
		}
		graphics.translate(-x, -y);
		graphics.setClip(0, 0, Platform.getWidth(), Platform.getHeight());
	}

	/* Lets go of the pictures and the arrows. */
	public void dispose() {
		this.titleImage = null;
		this.titleSprite = null;
		this.images = new Image[this.kinds.length][];
		this.choiceImages = new Image[this.kinds.length][];
		this.itemSprites = new Sprite[this.kinds.length];
		this.choiceSprites = new Sprite[this.kinds.length];
		this.up = null;
		this.down = null;
	}

	private void paintItem(final Graphics graphics, final int i, final int y, final boolean dark) {
		final Object[] font = this.kinds[i] == TEXT ? this.fontText : this.fontMenu;
		final int lineHeight = getLineHeight(font);
		final boolean selected = i == this.selectedIndex && this.kinds[i] != TEXT;
		if (selected) {
			graphics.setColor(dark ? 0xb05a28 : 0xffc890);
			graphics.fillRect(PAD - 2, y - GAP / 2, this.width - 2 * PAD + 4, this.itemHeights[i]);
		}
		final int pictureWidth = this.pictureWidth(i);
		final Image[] pictures = this.images[i];
		if (pictures != null && pictures[0] != null) {
			graphics.drawImage(pictures[selected && pictures.length > 1 && pictures[1] != null ? 1 : 0], PAD, y, Graphics.TOP | Graphics.LEFT);
		} else if (this.itemSprites[i] != null) {
			this.itemSprites[i].draw(graphics, PAD + this.itemSprites[i].bounds[0], y + this.itemSprites[i].bounds[1]);
		}
		final boolean centred = pictureWidth == 0 && (this.kinds[i] != TEXT || this.style == 4 || this.lines[i].length == 1);
		for (int line = 0; line < this.lines[i].length; ++line) {
			drawText(font, graphics, this.lines[i][line], centred ? this.width / 2 : PAD + pictureWidth, y + line * lineHeight, Graphics.TOP | (centred ? Graphics.HCENTER : Graphics.LEFT));
		}
		if (this.kinds[i] >= CHOICE) {
			// the value's row: arrows at both ends, the choice or a bar between them
			final int middle = y + this.itemHeights[i] - GAP - this.rowHeight() / 2;
			final Sprite leftArrow = scrollLeftSprite;
			final Sprite rightArrow = scrollRightSprite;
			leftArrow.draw(graphics, PAD + leftArrow.bounds[0], middle - leftArrow.bounds[3] / 2 + leftArrow.bounds[1]);
			rightArrow.draw(graphics, this.width - PAD - rightArrow.bounds[2] + rightArrow.bounds[0], middle - rightArrow.bounds[3] / 2 + rightArrow.bounds[1]);
			final int value = this.optionValues[i];
			if (this.kinds[i] == RANGE) {
				final int barLeft = PAD + scrollLeftWidth + GAP;
				final int barWidth = this.width - barLeft - PAD - scrollRightWidth - GAP;
				final int barHeight = leftArrow.bounds[3] - 4;
				graphics.setColor(dark ? 0xffd080 : 0x804020);
				graphics.drawRect(barLeft, middle - barHeight / 2, barWidth - 1, barHeight - 1);
				Painter.fillBar(graphics, barLeft + 2, middle - barHeight / 2 + 2, (barWidth - 4) * (value - this.minimums[i]) / Math.max(1, this.maximums[i] - this.minimums[i]), barHeight - 4, 0xffb030, 2);
			} else if (this.choiceSprites[i] != null) {
				this.choiceSprites[i].select(value, -1, false);
				this.choiceSprites[i].draw(graphics, this.width / 2 - this.choiceSprites[i].bounds[2] / 2 + this.choiceSprites[i].bounds[0], middle - this.choiceSprites[i].bounds[3] / 2 + this.choiceSprites[i].bounds[1]);
			} else if (this.choiceImages[i] != null && this.choiceImages[i][value] != null) {
				graphics.drawImage(this.choiceImages[i][value], this.width / 2, middle, Graphics.VCENTER | Graphics.HCENTER);
			} else {
				drawText(this.fontText, graphics, this.choices[i][value], this.width / 2, middle - getLineHeight(this.fontText) / 2, Graphics.TOP | Graphics.HCENTER);
			}
		}
	}

	/* Wraps the title and the items to the width and finds what shows where, with arrows when the items don't fit. */
	private void arrange() {
		final int inner = this.width - 2 * PAD;
		this.titleLines = this.title == null ? new String[0] : wrapText(this.title, this.fontTitle, inner);
		int y = PAD + this.titleLines.length * getLineHeight(this.fontTitle);
		if (this.titleImage != null) {
			y += this.titleImage.getHeight() + GAP;
		}
		if (this.titleSprite != null) {
			y += this.titleSprite.bounds[3] + GAP;
		}
		this.viewTop = y + GAP;
		this.lines = new String[this.kinds.length][];
		this.itemTops = new int[this.kinds.length];
		this.itemHeights = new int[this.kinds.length];
		int content = 0;
		for (int i = 0; i < this.kinds.length; ++i) {
			if (this.kinds[i] >= 0) {
				final Object[] font = this.kinds[i] == TEXT ? this.fontText : this.fontMenu;
				this.lines[i] = wrapText(this.texts[i], font, inner - this.pictureWidth(i));
				int height = this.lines[i].length * getLineHeight(font);
				final Image[] pictures = this.images[i];
				if (pictures != null && pictures[0] != null) {
					height = Math.max(height, pictures[0].getHeight());
				} else if (this.itemSprites[i] != null) {
					height = Math.max(height, this.itemSprites[i].bounds[3]);
				}
				if (this.kinds[i] >= CHOICE) {
					height += this.rowHeight();
				}
				this.itemTops[i] = content;
				this.itemHeights[i] = height + GAP;
				content += height + GAP;
			}
		}
		this.contentHeight = content;
		this.viewHeight = this.height - PAD - (this.style == 4 || this.style == 5 ? 0 : Platform.getSoftkeyHeight()) - this.viewTop;
		this.up = null;
		this.down = null;
		this.offset = 0;
		if (content > this.viewHeight) {
			this.viewTop += scrollUpHeight;
			this.viewHeight -= scrollUpHeight + scrollDownHeight;
			this.up = new KeyController(this.width / 2, this.viewTop - scrollUpHeight / 2, 2, 3932196, 3932200, 3932198);
			this.down = new KeyController(this.width / 2, this.viewTop + this.viewHeight + scrollDownHeight / 2, 3, 3932201, 3932205, 3932203);
		} else if (this.layoutFlag == 1 || this.style == 4 || this.style == 5) {
			this.offset = (this.viewHeight - content) / 2;
		}
		this.scrollTo(this.scroll);
	}

	private int rowHeight() {
		return Math.max(getLineHeight(this.fontText), scrollLeftSprite.bounds[3]) + GAP;
	}

	private int pictureWidth(final int i) {
		final Image[] pictures = this.images[i];
		if (pictures != null && pictures[0] != null) {
			return pictures[0].getWidth() + GAP;
		}
		return this.itemSprites[i] == null ? 0 : this.itemSprites[i].bounds[2] + GAP;
	}

	/* The width of the longest line of text, lines broken only where it says. */
	private static int widest(final String text, final Object[] font) {
		final String[] lines = wrapText(text, font, Integer.MAX_VALUE);
		int widest = 0;
		for (int i = 0; i < lines.length; ++i) {
			widest = Math.max(widest, textWidth(font, lines[i]));
		}
		return widest;
	}

	/* The next choosable item from index in direction step, round the end; -1 when there is none. */
	private int next(final int index, final int step) {
		final int count = this.kinds.length;
		for (int i = 1; i <= count; ++i) {
			final int found = ((index + step * i) % count + count) % count;
			if (this.kinds[found] == ITEM || this.kinds[found] >= CHOICE) {
				return found;
			}
		}
		return -1;
	}

	private void scrollTo(final int scroll) {
		this.scroll = Math.max(0, Math.min(scroll, this.contentHeight - this.viewHeight));
	}

	/* Scrolls so that the selected item shows. */
	private void reveal() {
		if (this.itemTops != null && this.next(this.selectedIndex - 1, 1) == this.selectedIndex) {
			final int itemTop = this.itemTops[this.selectedIndex];
			if (itemTop < this.scroll) {
				this.scrollTo(itemTop);
			} else if (itemTop + this.itemHeights[this.selectedIndex] > this.scroll + this.viewHeight) {
				this.scrollTo(itemTop + this.itemHeights[this.selectedIndex] - this.viewHeight);
			}
		}
	}

	/* Steps the value of a choice or range item and gives its target when it changed. */
	private void change(final int i, final int step) {
		int value = this.optionValues[i] + step;
		if (this.kinds[i] == CHOICE) {
			value = (value + this.choiceCounts[i]) % Math.max(1, this.choiceCounts[i]);
		} else {
			value = Math.max(this.minimums[i], Math.min(this.maximums[i], value));
		}
		if (value != this.optionValues[i]) {
			this.optionValues[i] = value;
			if (this.targets[i] != -1) {
				this.result = new int[] { 1, this.targets[i] };
			}
		}
	}

	/* Fire chooses the selected item; on a screen with none it is the left soft key. */
	private void fire(final int keyCode) {
		final int selected = this.next(this.selectedIndex - 1, 1);
		if (selected < 0) {
			this.result = new int[] { 0, this.softkeyLabels[0] >= 0 ? this.softkeyLabels[0] : keyCode };
		} else if (this.targets[selected] != -1) {
			this.result = new int[] { 1, this.targets[selected] };
		}
	}
}
