import javax.microedition.lcdui.Graphics;

/*
 * The base of the two rounds, ClassicMode and Animation, as DCSweet drives them: update once a
 * tick, returning the round's exit code (0 while it runs), handleKey for every key (true when
 * the soft keys are to be shown again), paint, and getScore when the round is over.
 */
public abstract class Actor2 {

	/* Called as the round starts and again when it resumes after the pause menu. */
	public void start() {
		this.updateSoftKeys();
	}

	public int update(final int elapsed) {
		return 0;
	}

	public boolean handleKey(final int key, final int type) {
		return false;
	}

	public abstract void updateSoftKeys();

	public abstract void paint(Graphics graphics);

	public abstract int getScore();
}
