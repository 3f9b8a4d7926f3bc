import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/*
 * The level select (screen 29) and the saved progress. The list holds the kitchen levels, then
 * the match-three levels. A passed level opens the next of its kind; match-three level m also
 * waits until stage m + 1 of the kitchen is done (kitchen level 2m + 1 passed), so that each
 * kitchen stage brings one. Progress is kept in record 'gamedata': a version byte, the best
 * score of every level (-1 while not passed), the play time and the time in timed rounds.
 */
public final class Game {
	private static final int VERSION = 1;
	private static final int KITCHEN_LEVELS = 12;
	private static final int PLAY = 105;
	private static final int BACK = 106;
	/* By level: the best score (a match-three level: its best result 1 or 2); -1 not passed. */
	private final int[] best = new int[KITCHEN_LEVELS + Constants.levelCount];
	private int playTime;
	private int bonusTime;
	private int points;
	private int selected;
	private int command = -1;
	private String title;
	private String hint;
	private String locked;
	private final String[] names = new String[this.best.length];

	public Game() {
		this.clearProgress();
		final byte[] saved = Platform.loadRecord("gamedata");
		if (saved != null && saved.length == 9 + 4 * this.best.length && saved[0] == VERSION) {
			try {
				final DataInputStream in = new DataInputStream(new ByteArrayInputStream(saved, 1, saved.length - 1));
				for (int i = 0; i < this.best.length; ++i) {
					this.best[i] = in.readInt();
				}
				this.playTime = in.readInt();
				this.bonusTime = in.readInt();
			} catch (IOException ex) {
			}
		}
		this.reloadTexts();
	}

	/* Step 0 keeps the time played so far, step 1 sets the soft keys of the list. */
	public void loadStep(final int step) {
		this.command = -1;
		if (step == 0) {
			this.saveProgress();
		} else {
			Platform.clearSoftKeys();
			Platform.setSoftKey(PLAY, 0);
			Platform.setSoftKey(BACK, 1);
		}
	}

	/* The command a key chose: 3 starts the selected level, 49 the main menu; else -1. */
	public int update(final int elapsed) {
		final int result = this.command;
		this.command = -1;
		return result;
	}

	public void paint(final Graphics g) {
		final int width = Platform.getWidth();
		final int bottom = Platform.getHeight() - Platform.getSoftkeyHeight();
		final Object[] font = Widget.textFont;
		final int line = Widget.getLineHeight(font);
		final int rowHeight = line + 8;
		Widget.fillGradient(g, 0, 0, width, Platform.getHeight(), 0x5a2e18, 0x2a140a, 2);
		Widget.drawText(DCSweet.fonts, g, this.title, width >> 1, 6, Graphics.TOP | Graphics.HCENTER);
		final int top = 14 + Widget.getLineHeight(DCSweet.fonts);
		final int listBottom = bottom - line - 8;
		final int rows = (listBottom - top) / rowHeight;
		final int first = Math.max(0, Math.min(this.selected - rows / 2, this.best.length - rows));
		for (int i = first; i < this.best.length && i < first + rows; ++i) {
			final int y = top + (i - first) * rowHeight;
			g.setColor(i == this.selected ? 0xc06030 : i < KITCHEN_LEVELS ? 0x703820 : 0x603050);
			g.fillRoundRect(10, y, width - 20, rowHeight - 2, 10, 10);
			Widget.drawText(font, g, this.names[i], 20, y + 4, Graphics.TOP | Graphics.LEFT);
			String state = "";
			if (!this.isOpen(i)) {
				state = this.locked;
			} else if (this.best[i] >= 0) {
				state = Platform.format(Platform.getText(i < KITCHEN_LEVELS ? 104 : 107 + this.best[i]), new String[] { String.valueOf(this.best[i]) });
			}
			Widget.drawText(font, g, state, width - 20, y + 4, Graphics.TOP | Graphics.RIGHT);
		}
		Widget.drawText(font, g, this.hint, width >> 1, listBottom + 4, Graphics.TOP | Graphics.HCENTER);
	}

	/* Up and down move among the open levels, fire or the play soft key starts, LEFT or back leaves. */
	public void keyPressed(final int keyCode, final int type) {
		if (type == 3) {
			this.command = keyCode == PLAY ? 3 : keyCode == BACK ? 49 : -1;
			return;
		}
		if (type != 0 && type != 2) {
			return;
		}
		final int key = Platform.toKeyChar(keyCode);
		if (key == '5' && type == 0) {
			this.command = 3;
		} else if (key == '4' && type == 0) {
			this.command = 49;
		} else if (key == '2' || key == '8') {
			final int step = key == '2' ? -1 : 1;
			for (int i = this.selected + step; i >= 0 && i < this.best.length; i += step) {
				if (this.isOpen(i)) {
					this.selected = i;
					break;
				}
			}
		}
	}

	private boolean isOpen(final int level) {
		if (level < KITCHEN_LEVELS) {
			return level == 0 || this.best[level - 1] >= 0;
		}
		final int m = level - KITCHEN_LEVELS;
		return this.getUnlocked() >= (m + 1) * Tuning.levelsPerStage && (m == 0 || this.best[level - 1] >= 0);
	}

	public int getSelectedMode() {
		return this.selected < KITCHEN_LEVELS ? this.selected : 1000 + this.selected - KITCHEN_LEVELS;
	}

	/* The selected level's best score, 0 if it was never passed. */
	public int getSelectedOption() {
		return Math.max(0, this.best[this.selected]);
	}

	/* The number of kitchen levels passed. */
	public int getUnlocked() {
		int count = 0;
		while (count < KITCHEN_LEVELS && this.best[count] >= 0) {
			++count;
		}
		return count;
	}

	/* A round's end: a kitchen round passed with these points, or a match-three result (0 failed). */
	public void setPoints(final int points) {
		this.points = points;
		if (this.selected < KITCHEN_LEVELS || points > 0) {
			this.best[this.selected] = Math.max(this.best[this.selected], points);
			if (this.selected + 1 != KITCHEN_LEVELS && this.selected + 1 < this.best.length && this.isOpen(this.selected + 1)) {
				++this.selected;
			}
		}
		this.saveProgress();
	}

	public int getPoints() {
		return this.points;
	}

	public void setPlayTime(final int time) {
		this.playTime = time;
	}

	public int getPlayTime() {
		return this.playTime;
	}

	public void setBonusTime(final int time) {
		this.bonusTime = time;
	}

	public int getBonusTime() {
		return this.bonusTime;
	}

	public void reloadTexts() {
		this.title = Platform.getText(100);
		this.hint = Platform.getText(103);
		this.locked = Platform.getText(102);
		for (int i = 0; i < this.best.length; ++i) {
			final int number = i < KITCHEN_LEVELS ? i + 1 : i - KITCHEN_LEVELS + 1;
			this.names[i] = Platform.format(Platform.getText(i < KITCHEN_LEVELS ? 101 : 107), new String[] { String.valueOf(number) });
		}
	}

	/* All levels but the first locked, no scores, no time played. */
	public void clearProgress() {
		for (int i = 0; i < this.best.length; ++i) {
			this.best[i] = -1;
		}
		this.playTime = 0;
		this.bonusTime = 0;
		this.selected = 0;
	}

	public void saveProgress() {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeByte(VERSION);
			for (int i = 0; i < this.best.length; ++i) {
				out.writeInt(this.best[i]);
			}
			out.writeInt(this.playTime);
			out.writeInt(this.bonusTime);
		} catch (IOException ex) {
		}
		Platform.saveRecord("gamedata", bytes.toByteArray());
	}
}
