import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/*
 * A framed message box of the rounds that opens and closes with a short animation. Its layout:
 * 0 a message, 2 a picture with a name above the text, 3 and 4 the result panels that
 * ClassicMode fills itself (3 keeps the top half of its height for the score rows, which fill its
 * width from its top and reach half a panel tile past each side, so its frame stands ROW_MARGIN
 * outside them and grows down to hold the text; 4 has a title and a body of setHeight's height).
 * The text is wrapped to the box and scrolls with up and down.
 * getState: 0 closed, 1 opening (as it is made, and again on show), 2 open, 3 closing.
 */
public final class Dialog2 {
	private static final int OPEN_TIME = 200;
	private static final int BORDER = 3;
	private static final int PADDING = 5;
	private static final int ROW_MARGIN = 12;
	private final int width;
	private int height;
	private final int layout;
	private final int top;
	private final String title;
	private final String name;
	private final String[] lines;
	private final Sprite picture;
	private final boolean centred;
	private int style;
	private int mode;
	private int state;
	private int progress;
	private int time;
	private int scroll;

	/* A picture dialog; ids below 0 mean none. flags 1 centres the text. */
	public Dialog2(final int width, final int height, final int layout, final int top, final int titleId, final int nameId, final int textId, final int pictureId, final int flags) {
		this.width = width;
		this.height = height;
		this.layout = layout;
		this.top = top;
		this.title = titleId < 0 ? null : Platform.getText(titleId);
		this.name = nameId < 0 ? null : Platform.getText(nameId);
		this.picture = pictureId < 0 ? null : Assets.load(pictureId);
		this.centred = flags == 1;
		this.lines = textId < 0 ? new String[0] : Widget.wrapText(Platform.getText(textId), DCSweet.fonts, width - 2 * (BORDER + PADDING));
		this.state = 1;
	}

	/* A message dialog. */
	public Dialog2(final int width, final int height, final int layout, final int top, final int textId, final int flags) {
		this(width, height, layout, top, -1, -1, textId, -1, flags);
	}

	/* A centred message with an optional picture above it. */
	public Dialog2(final int width, final int height, final int top, final int textId, final int pictureId) {
		this(width, height, 0, top, -1, -1, textId, pictureId, 1);
	}

	/* 0 the light frame, 1 the dark one. */
	public void setStyle(final int style) {
		this.style = style;
	}

	/* 1 animates the picture. */
	public void setMode(final int mode) {
		this.mode = mode;
	}

	public void show() {
		this.state = 1;
		this.progress = 0;
	}

	public void close() {
		if (this.state == 1 || this.state == 2) {
			this.state = 3;
		}
	}

	public void dispose() {
		this.state = 0;
		this.progress = 0;
	}

	public int getState() {
		return this.state;
	}

	public void update(final int elapsed) {
		this.time += elapsed;
		if (this.state == 1) {
			this.progress = Math.min(OPEN_TIME, this.progress + elapsed);
			if (this.progress == OPEN_TIME) {
				this.state = 2;
			}
		} else if (this.state == 3) {
			this.progress = Math.max(0, this.progress - elapsed);
			if (this.progress == 0) {
				this.state = 0;
			}
		}
	}

	public void handleKey(final int key, final int type) {
		if (type == 0 || type == 2) {
			final int pressed = Platform.toKeyChar(key);
			if (pressed == Canvas.KEY_NUM2 && this.scroll > 0) {
				--this.scroll;
			} else if (pressed == Canvas.KEY_NUM8 && this.scroll < this.lines.length - 1) {
				++this.scroll;
			}
		}
	}

	/* How far the box is open, 0 to 200. */
	public int getOpenProgress() {
		return this.progress;
	}

	public boolean isFullyOpen() {
		return this.state == 2;
	}

	public int getWidth() {
		return this.width;
	}

	public int getTop() {
		return this.top >= 0 ? this.top : Platform.getHeight() - Platform.getSoftkeyHeight() - this.getBoxHeight() >> 1;
	}

	private int getBoxHeight() {
		if (this.layout == 3) {
			return this.height / 2 + 2 * PADDING + this.lines.length * Widget.getLineHeight(DCSweet.fonts) + BORDER;
		}
		return this.layout == 4 ? this.getTitleHeight() + this.height + 2 * (BORDER + PADDING) : this.height;
	}

	private int getTitleHeight() {
		return this.title == null ? 0 : Widget.getLineHeight(Widget.titleFont) + PADDING;
	}

	/* The top of the body, below the frame and the title. */
	public int getY() {
		return this.getTop() + BORDER + PADDING + this.getTitleHeight();
	}

	public void setHeight(final int height) {
		this.height = height;
	}

	public int getInnerX() {
		return (Platform.getWidth() - this.width >> 1) + BORDER;
	}

	public int getInnerWidth() {
		return this.width - 2 * BORDER;
	}

	public int getContentX() {
		return this.getInnerX() + PADDING;
	}

	public int getContentWidth() {
		return this.getInnerWidth() - 2 * PADDING;
	}

	public void paint(final Graphics graphics) {
		if (this.state == 0) {
			return;
		}
		final int margin = this.layout == 3 ? ROW_MARGIN : 0;
		final int boxHeight = this.getBoxHeight() + margin;
		final int boxWidth = this.width + 2 * margin;
		final int shown = boxHeight * this.progress / OPEN_TIME;
		final int left = Platform.getWidth() - boxWidth >> 1;
		final int boxTop = this.getTop() - margin + (boxHeight - shown) / 2;
		graphics.setColor(this.style == 0 ? 0xf0c890 : 0x202020);
		graphics.fillRect(left, boxTop, boxWidth, shown);
		graphics.setColor(this.style == 0 ? 0x5a3214 : 0x404040);
		graphics.fillRect(left + BORDER, boxTop + BORDER, boxWidth - 2 * BORDER, Math.max(0, shown - 2 * BORDER));
		if (this.state != 2) {
			return;
		}
		graphics.setClip(left + BORDER, boxTop + BORDER, boxWidth - 2 * BORDER, shown - 2 * BORDER);
		final int centre = Platform.getWidth() >> 1;
		int y = this.getY() - this.getTitleHeight();
		if (this.title != null) {
			Widget.drawText(Widget.titleFont, graphics, this.title, centre, y, Graphics.TOP | Graphics.HCENTER);
			y += this.getTitleHeight();
		}
		if (this.layout == 3) {
			y = this.getTop() + this.height / 2 + PADDING;
		}
		if (this.name != null) {
			Widget.drawText(DCSweet.fonts, graphics, this.name, centre, y, Graphics.TOP | Graphics.HCENTER);
			y += Widget.getLineHeight(DCSweet.fonts);
		}
		if (this.picture != null) {
			y += this.picture.bounds[3] + PADDING;
			if (this.mode == 1) {
				this.picture.drawAnimated(graphics, centre - this.picture.bounds[2] / 2 + this.picture.bounds[0], y - this.picture.bounds[3] + this.picture.bounds[1], this.time);
			} else {
				this.picture.draw(graphics, centre - this.picture.bounds[2] / 2 + this.picture.bounds[0], y - this.picture.bounds[3] + this.picture.bounds[1]);
			}
		}
		if (this.layout != 4) {
			final int lineHeight = Widget.getLineHeight(DCSweet.fonts);
			for (int i = this.scroll; i < this.lines.length; ++i) {
				if (this.centred) {
					Widget.drawText(DCSweet.fonts, graphics, this.lines[i], centre, y, Graphics.TOP | Graphics.HCENTER);
				} else {
					Widget.drawText(DCSweet.fonts, graphics, this.lines[i], this.getContentX(), y, Graphics.TOP | Graphics.LEFT);
				}
				y += lineHeight;
			}
		}
		graphics.setClip(0, 0, Platform.getWidth(), Platform.getHeight());
	}
}
