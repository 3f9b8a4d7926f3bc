import javax.microedition.lcdui.Graphics;

/* One tile of the match-three board; filled by the match-three work. */
public final class Cell {
	public Animation owner;
	public boolean active;
	public int index;
	public int target;
	public int kind;
	public int phase;
	public int elapsed;
	public int selectTime = -1;
	public boolean moveDone;

	public void reset() {
	}

	public void remove(final boolean effect) {
	}

	public void swap(final int direction) {
	}

	public void paint(final Graphics graphics) {
	}

	public void paintSelection(final Graphics graphics) {
	}
}
