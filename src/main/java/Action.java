import javax.microedition.lcdui.Graphics;

public class Action {
	public final int type;
	public int choice;

	public Action(final int type) {
		this.type = type;
	}

	public int update(final int elapsed) {
		return -1;
	}

	public void draw(final Graphics graphics) {
	}

	public void handleKey(final int key, final int type) {
	}
}
