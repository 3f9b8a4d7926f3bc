import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

/*
 * The device as the game sees it: screen and keys, texts by id and language, resources by id
 * ((file << 16) | entry, kept under /data as "file.entry"), records, application properties,
 * music and the two soft keys.
 */
public final class Platform {
	private static final int MAX_VOLUME = 5;
	private static String[][] languages;
	private static int language = -1;
	private static Hashtable texts;
	private static int volume = 3;
	private static Player player;
	private static final int[] softKeys = { -1, -1 };
	private static final Object[] slots = new Object[64];

	private Platform() {
	}

	public static int getWidth() {
		return GameScreen.app.canvas.getWidth();
	}

	public static int getHeight() {
		return GameScreen.app.canvas.getHeight();
	}

	public static int getSoftkeyHeight() {
		return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL).getHeight() + 2;
	}

	/* The stride that packs a screen point into one int as x + y * tileSize(). */
	public static int tileSize() {
		return 1024;
	}

	/* The canvas's game action of a key code, or 0 when it has none. */
	public static int getGameAction(final int keyCode) {
		try {
			return GameScreen.app.canvas.getGameAction(keyCode);
		} catch (IllegalArgumentException ex) {
			return 0;
		}
	}

	/* A key code as its digit character; the four directions and fire give '4' '6' '2' '8' '5'. */
	public static int toKeyChar(final int keyCode) {
		if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
			return keyCode;
		}
		switch (getGameAction(keyCode)) {
			case Canvas.LEFT:
				return Canvas.KEY_NUM4;
			case Canvas.RIGHT:
				return Canvas.KEY_NUM6;
			case Canvas.UP:
				return Canvas.KEY_NUM2;
			case Canvas.DOWN:
				return Canvas.KEY_NUM8;
			case Canvas.FIRE:
				return Canvas.KEY_NUM5;
			default:
				return keyCode;
		}
	}

	public static void clearSoftKeys() {
		softKeys[0] = -1;
		softKeys[1] = -1;
	}

	/* Puts a label on soft key n, or on the other one when n already has one. */
	public static void setSoftKey(final int label, final int n) {
		softKeys[softKeys[n] == -1 ? n : 1 - n] = label;
	}

	static int getSoftKey(final int n) {
		return softKeys[n];
	}

	/* Application properties: 5 links, 6 the about page, 7 a fixed language code, 16 cheats. */
	public static String getSetting(final int n) {
		switch (n) {
			case 5:
				return GameScreen.app.getAppProperty("DCSweet-Links");
			case 6:
				return GameScreen.app.getAppProperty("DCSweet-About");
			case 7:
				return GameScreen.app.getAppProperty("DCSweet-Language");
			case 16:
				return GameScreen.app.getAppProperty("DCSweet-Cheats");
			default:
				return null;
		}
	}

	/* Rows of name and code, from /text/languages.txt ("code=Name" lines). */
	public static String[][] getLanguages() {
		if (languages == null) {
			final Vector rows = readLines("/text/languages.txt");
			languages = new String[rows.size()][];
			for (int i = 0; i < languages.length; ++i) {
				final String[] row = pair(rows.elementAt(i));
				languages[i] = new String[] { row[1], row[0] };
			}
		}
		return languages;
	}

	/* The language in use: the one set, else property 7's, else the device's, else the first. */
	public static int getLanguage() {
		if (language == -1) {
			String code = getSetting(7);
			if (code == null) {
				code = System.getProperty("microedition.locale");
			}
			language = 0;
			final String[][] all = getLanguages();
			for (int i = 0; code != null && i < all.length; ++i) {
				if (code.startsWith(all[i][1])) {
					language = i;
				}
			}
		}
		return language;
	}

	public static void setLanguage(final int index) {
		if (index >= 0 && index < getLanguages().length && index != getLanguage()) {
			language = index;
			texts = null;
		}
	}

	/* Shows the texts in the language with this code while it is only highlighted. */
	public static void showLanguageName(final String code) {
		final String[][] all = getLanguages();
		for (int i = 0; i < all.length; ++i) {
			if (all[i][1].equals(code)) {
				setLanguage(i);
			}
		}
	}

	/* The text with this id in the current language, "" when it has none. */
	public static String getText(final int id) {
		if (texts == null) {
			texts = new Hashtable();
			final Vector rows = readLines("/text/" + getLanguages()[getLanguage()][1] + ".txt");
			for (int i = 0; i < rows.size(); ++i) {
				final String[] row = pair(rows.elementAt(i));
				texts.put(Integer.valueOf(row[0]), row[1]);
			}
		}
		final String text = (String) texts.get(new Integer(id));
		return text == null ? "" : text;
	}

	/* Puts args[i] where the text says {i}. */
	public static String format(final String text, final String[] args) {
		final StringBuffer out = new StringBuffer();
		int pos = 0;
		int open;
		while ((open = text.indexOf('{', pos)) >= 0 && text.indexOf('}', open) > open) {
			final int close = text.indexOf('}', open);
			out.append(text.substring(pos, open)).append(args[Integer.parseInt(text.substring(open + 1, close))]);
			pos = close + 1;
		}
		return out.append(text.substring(pos)).toString();
	}

	/* The lines of a UTF-8 resource, trimmed, without empty and '#' comment lines. */
	static Vector readLines(final String path) {
		final Vector lines = new Vector();
		try {
			final String all = new String(readAll(GameScreen.class.getResourceAsStream(path)), "UTF-8");
			int start = 0;
			while (start < all.length()) {
				int end = all.indexOf('\n', start);
				if (end < 0) {
					end = all.length();
				}
				final String line = all.substring(start, end).trim();
				if (line.length() > 0 && !line.startsWith("#")) {
					lines.addElement(line);
				}
				start = end + 1;
			}
		} catch (IOException ex) {
		}
		return lines;
	}

	/* A "key=value" line as key and value. */
	private static String[] pair(final Object line) {
		final String text = (String) line;
		final int split = text.indexOf('=');
		return new String[] { text.substring(0, split), text.substring(split + 1) };
	}

	private static String path(final int id) {
		return "/data/" + (id >> 16) + "." + (id & 0xffff);
	}

	static byte[] readAll(final InputStream in) throws IOException {
		if (in == null) {
			throw new IOException("missing resource");
		}
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] buffer = new byte[1024];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	public static byte[] loadBytes(final int id) {
		try {
			return readAll(GameScreen.class.getResourceAsStream(path(id)));
		} catch (IOException ex) {
			return null;
		}
	}

	public static DataInputStream openResource(final int id) throws IOException {
		final InputStream in = GameScreen.class.getResourceAsStream(path(id));
		if (in == null) {
			throw new IOException(path(id));
		}
		return new DataInputStream(in);
	}

	/* The glyph table of a bitmap font, or null when the font has none. */
	public static byte[] loadGlyphData(final int id) throws IOException {
		return loadBytes(id);
	}

	/* The picture with this id (a PNG), or null when there is none. */
	public static Image getImage(final int id) {
		try {
			return Image.createImage(path(id) + ".png");
		} catch (IOException ex) {
			return null;
		}
	}

	/* Keeps an image by slot with the resource it stands for and its flags. */
	public static void registerImage(final int slot, final int resourceId, final Image image, final int flags) {
		slots[slot] = new Object[] { new Integer(resourceId), image, new Integer(flags) };
	}

	public static Object[] getSlot(final int slot) {
		return (Object[]) slots[slot];
	}

	/* The first record of the record store with this name, or null. */
	public static byte[] loadRecord(final String name) {
		try {
			final RecordStore store = RecordStore.openRecordStore(name, false);
			final byte[] data = store.getNumRecords() > 0 ? store.getRecord(1) : null;
			store.closeRecordStore();
			return data;
		} catch (Exception ex) {
			return null;
		}
	}

	public static void saveRecord(final String name, final byte[] data) {
		try {
			final RecordStore store = RecordStore.openRecordStore(name, true);
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (Exception ex) {
		}
	}

	public static int getVolume() {
		return volume;
	}

	public static void setVolume(final int value) {
		volume = Math.max(0, Math.min(MAX_VOLUME, value));
		if (player != null) {
			final VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
			if (control != null) {
				control.setLevel(volume * 100 / MAX_VOLUME);
			}
		}
	}

	/* Plays a sound resource (a WAV) loops times, -1 for ever, at the kept volume; silent at 0. */
	public static void playMusic(final int id, final int loops) {
		stopMusic();
		if (volume == 0) {
			return;
		}
		try {
			player = Manager.createPlayer(GameScreen.class.getResourceAsStream(path(id) + ".wav"), "audio/x-wav");
			player.realize();
			player.setLoopCount(loops);
			setVolume(volume);
			player.start();
		} catch (Exception ex) {
			player = null;
		}
	}

	public static void stopMusic() {
		if (player != null) {
			player.close();
			player = null;
		}
	}

	public static void collectGarbage() {
		System.gc();
	}

	/* The high-score state that DCSweet keeps as its context[11]. */
	public static Object[] newScoreState() {
		final Object[] state = new Object[4];
		DCSweet.initHighScores(state);
		return state;
	}

	public static Extras getExtras() {
		return new Extras();
	}
}
