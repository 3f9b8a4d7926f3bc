import javax.microedition.lcdui.Graphics;

/*
 * What the cook does at a station that asks the player first. type says which (0 mix,
 * 1 combine, 4 order, 6, 9, 10 bake at an oven, 7 throw away, 8 shelve, 11 give to a table);
 * update returns -1 while the player chooses, 9999 when they cancel, else the choice.
 */
public abstract class Action {
	public final int type;
	public int choice = -1;

	protected Action(final int type) {
		this.type = type;
	}

	public abstract int update(int elapsed);

	public abstract void draw(Graphics graphics);

	public abstract void handleKey(int key, int type);
}
