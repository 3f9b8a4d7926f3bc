import javax.microedition.lcdui.Graphics;

/* The level select and the saved progress; filled by the level select work. */
public final class Game {
	public void loadStep(final int step) {
	}

	public int update(final int elapsed) {
		return -1;
	}

	public void paint(final Graphics graphics) {
	}

	public void keyPressed(final int keyCode, final int type) {
	}

	public int getSelectedMode() {
		return 0;
	}

	public int getSelectedOption() {
		return 0;
	}

	public int getUnlocked() {
		return 0;
	}

	public void setPoints(final int points) {
	}

	public int getPoints() {
		return 0;
	}

	public void setPlayTime(final int time) {
	}

	public int getPlayTime() {
		return 0;
	}

	public void setBonusTime(final int time) {
	}

	public int getBonusTime() {
		return 0;
	}

	public void reloadTexts() {
	}

	public void clearProgress() {
	}

	public void saveProgress() {
	}
}
