import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * An animated picture made of one or more animations, one per resource id. The art is missing:
 * every frame is a blank placeholder box of its size, drawn from the table in /data/sprites.txt,
 * where a line reads
 *   id group width height anchorX anchorY frames frameMs fill label [| x y w h | ...]
 * fill is an RGB hex colour or '-', label is a word drawn in the box, '#' for the frame number,
 * '=' and a letter a frame, or '-'; a box of no size draws nothing. The rows after '|' are the
 * attribute rows that getAttr reads (columns 2..5 are x, y, width, height). group is the Assets
 * group that preloads the sprite, or -1.
 */
public class Sprite {
	static Vector[] groups;
	private static Hashtable table;
	private static final Vector pending = new Vector();
	private static final int WIDTH = 0;
	private static final int HEIGHT = 1;
	private static final int ANCHOR_X = 2;
	private static final int ANCHOR_Y = 3;
	private static final int COUNT = 4;
	private static final int FRAME_MS = 5;
	private static final int FILL = 6;
	/* One record per animation: { int[] info, String label, short[][] rows }. */
	public final Object[] animations;
	/* x and y of the anchor, width, height and frame count of the current frame. */
	public final short[] bounds = new short[5];
	private int mode;
	private int frame;
	private int time;
	private int loops;
	private boolean finished;

	public Sprite(final Object[] animations, final boolean loop) {
		this.animations = animations;
		this.loops = loop ? -1 : 1;
		this.setBounds();
	}

	public static void init() {
		if (table != null) {
			return;
		}
		table = new Hashtable();
		groups = new Vector[4];
		for (int i = 0; i < groups.length; ++i) {
			groups[i] = new Vector();
		}
		final Vector lines = Platform.readLines("/data/sprites.txt");
		for (int n = 0; n < lines.size(); ++n) {
			final String line = (String) lines.elementAt(n);
			final Vector words = new Vector();
			int pos = 0;
			while (pos < line.length()) {
				int next = line.indexOf(' ', pos);
				if (next < 0) {
					next = line.length();
				}
				if (next > pos) {
					words.addElement(line.substring(pos, next));
				}
				pos = next + 1;
			}
			final Integer id = Integer.valueOf((String) words.elementAt(0));
			final int[] info = new int[7];
			for (int i = 0; i < 6; ++i) {
				info[i] = Integer.parseInt((String) words.elementAt(i + 2));
			}
			final String fill = (String) words.elementAt(8);
			info[FILL] = fill.equals("-") ? -1 : Integer.parseInt(fill, 16);
			final String label = (String) words.elementAt(9);
			final short[][] rows = new short[(words.size() - 10) / 5][4];
			for (int i = 0; i < rows.length; ++i) {
				for (int j = 0; j < 4; ++j) {
					rows[i][j] = Short.parseShort((String) words.elementAt(11 + i * 5 + j));
				}
			}
			table.put(id, new Object[] { info, label.equals("-") ? null : label, rows });
			final int group = Integer.parseInt((String) words.elementAt(1));
			if (group >= 0) {
				groups[group].addElement(id);
			}
		}
	}

	/* The animations of these ids; deferred ones are filled by loadNext. */
	public static Object[] loadAnimations(final int[] ids, final boolean deferred) {
		final Object[] animations = new Object[ids.length];
		for (int i = 0; i < ids.length; ++i) {
			if (deferred) {
				pending.addElement(new Object[] { animations, new Integer(i), new Integer(ids[i]) });
			} else {
				animations[i] = table.get(new Integer(ids[i]));
			}
		}
		return animations;
	}

	public static int pendingCount() {
		return pending.size();
	}

	public static void loadNext() {
		if (!pending.isEmpty()) {
			final Object[] job = (Object[]) pending.elementAt(0);
			pending.removeElementAt(0);
			((Object[]) job[0])[((Integer) job[1]).intValue()] = table.get(job[2]);
		}
	}

	/* A frame of sprite id drawn into an image at scale / 65536, or null when id is no sprite. */
	public static Image loadImage(final int id, final int frame, final int scale) {
		final Object[] record = (Object[]) table.get(new Integer(id));
		if (record == null) {
			return null;
		}
		final int[] info = (int[]) record[0];
		final Image image = Image.createImage(Math.max(1, info[WIDTH] * scale >> 16), Math.max(1, info[HEIGHT] * scale >> 16));
		paintBox(image.getGraphics(), record, frame, 0, 0, image.getWidth(), image.getHeight());
		return image;
	}

	private static void paintBox(final Graphics graphics, final Object[] record, final int frame, final int left, final int top, final int width, final int height) {
		if (width <= 0 || height <= 0) {
			return;
		}
		final int fill = ((int[]) record[0])[FILL];
		if (fill != -1) {
			graphics.setColor(fill);
			graphics.fillRect(left, top, width, height);
		}
		graphics.setColor(0x808080);
		graphics.drawRect(left, top, width - 1, height - 1);
		String label = (String) record[1];
		if (label != null) {
			if (label.equals("#")) {
				label = String.valueOf(frame);
			} else if (label.startsWith("=")) {
				label = label.substring(1 + frame, 2 + frame);
			}
			graphics.setColor(0x303030);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			graphics.drawString(label, left + width / 2, top + height / 2 - graphics.getFont().getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
		}
	}

	private Object[] record() {
		return (Object[]) this.animations[this.mode];
	}

	private void setBounds() {
		final Object[] record = this.record();
		if (record != null) {
			final int[] info = (int[]) record[0];
			this.bounds[0] = (short) info[ANCHOR_X];
			this.bounds[1] = (short) info[ANCHOR_Y];
			this.bounds[2] = (short) info[WIDTH];
			this.bounds[3] = (short) info[HEIGHT];
			this.bounds[4] = (short) info[COUNT];
		}
	}

	public void draw(final Graphics graphics, final int x, final int y) {
		this.drawAt(graphics, x - this.bounds[0], y - this.bounds[1], this.frame);
	}

	final void drawAt(final Graphics graphics, final int left, final int top, final int frame) {
		final Object[] record = this.record();
		if (record != null) {
			paintBox(graphics, record, frame, left, top, this.bounds[2], this.bounds[3]);
		}
	}

	/* Draws the frame that the current animation shows at this time: looping, or held at its end once it has played as often as selected. */
	public final void drawAnimated(final Graphics graphics, final int x, final int y, final int time) {
		final int frameMs = this.record() == null ? 0 : ((int[]) this.record()[0])[FRAME_MS];
		final int count = Math.max(1, this.bounds[4]);
		final int frame = frameMs <= 0 ? 0 : time / frameMs;
		this.drawAt(graphics, x - this.bounds[0], y - this.bounds[1], this.loops > 0 && frame >= count * this.loops ? count - 1 : frame % count);
	}

	public final short getAttr(final int row, final int column) {
		return ((short[][]) this.record()[2])[row][column - 2];
	}

	public final void update(final int elapsed) {
		final int duration = this.getDuration();
		if (this.finished || duration <= 0) {
			this.finished = this.loops > 0;
			return;
		}
		this.time += elapsed;
		if (this.loops > 0 && this.time >= duration * this.loops) {
			this.finished = true;
			this.frame = this.bounds[4] - 1;
			return;
		}
		this.frame = this.time % duration / (duration / this.bounds[4]);
	}

	/* The length of the current animation in ms. */
	public final int getDuration() {
		return this.record() == null ? 0 : ((int[]) this.record()[0])[FRAME_MS] * this.bounds[4];
	}

	public final void setFrame(final int frame) {
		this.frame = frame;
		this.time = frame * (this.record() == null ? 0 : ((int[]) this.record()[0])[FRAME_MS]);
	}

	/* Plays animation mode loops times (-1 for ever); restart starts it over if it already runs. */
	public final void select(final int mode, final int loops, final boolean restart) {
		this.loops = loops;
		if (restart || mode != this.mode) {
			this.mode = mode;
			this.frame = 0;
			this.time = 0;
			this.finished = false;
			this.setBounds();
		}
	}

	public final int getMode() {
		return this.mode;
	}

	public final boolean isFinished() {
		return this.finished;
	}
}
