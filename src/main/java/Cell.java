import javax.microedition.lcdui.Graphics;

/*
 * One tile of the match-three board, driven by Animation, which sets its kind, place and phase
 * and counts its elapsed time. A moving tile travels from its place (phases 1 and 3: from the row
 * `index` above the board, in the column of its target) to its target as it is painted, and sets
 * moveDone when it arrives. A removing tile (phase 4) bursts, or falls away when released.
 */
public final class Cell {
	/* Pixels a moving tile covers in a second. */
	private static final int SPEED = 700;
	/* The place step of a swap by direction: left, right, up, down, none. */
	private static final int[] STEPS = { -1, 1, -8, 8, 0 };
	public Animation owner;
	public boolean active;
	public int index;
	public int target;
	public int kind;
	public int phase;
	public int elapsed;
	public int selectTime = -1;
	public boolean moveDone;
	/* How the tile is being removed: cleared by play, and the first clearing of its place. */
	private boolean effect;
	private boolean marked;
	/* Where the tile is drawn now, set by locate. */
	private int x;
	private int y;

	/* Frees the tile for reuse. */
	public void reset() {
		this.active = false;
		this.phase = 0;
		this.elapsed = 0;
		this.selectTime = -1;
		this.moveDone = false;
	}

	/* Starts the removal; effect marks the place as cleared. */
	public void remove(final boolean effect) {
		this.phase = 4;
		this.elapsed = 0;
		this.selectTime = -1;
		this.effect = effect;
		this.marked = effect && this.owner.cellStates[this.index] == 0;
		if (this.marked) {
			this.owner.cellStates[this.index] = 1;
		}
	}

	/* Moves to the neighbouring place in a direction of Animation.directionBetween. */
	public void swap(final int direction) {
		this.target = this.index + STEPS[direction];
		this.phase = 2;
		this.elapsed = 0;
	}

	/* Sets x and y to where the tile is now; a move that has arrived sets moveDone. */
	private void locate() {
		if (this.phase == 0 || this.phase == 4) {
			this.x = Animation.cellX(this.index);
			this.y = Animation.cellY(this.index);
			if (this.phase == 4 && !this.effect) {
				this.y += this.elapsed * this.elapsed / 1000;
			}
			return;
		}
		final int fromX = Animation.cellX(this.phase == 2 ? this.index : this.target);
		final int fromY = this.phase == 2 ? Animation.cellY(this.index) : Animation.cellY(0) + this.index * 42;
		final int toX = Animation.cellX(this.target);
		final int toY = Animation.cellY(this.target);
		final int distance = Math.abs(toX - fromX) + Math.abs(toY - fromY);
		final int travelled = this.elapsed * SPEED / 1000;
		if (travelled >= distance) {
			this.moveDone = true;
			this.x = toX;
			this.y = toY;
		} else {
			this.x = fromX + (toX - fromX) * travelled / distance;
			this.y = fromY + (toY - fromY) * travelled / distance;
		}
	}

	/* Draws the tile, clipped to the board; a removing one under its burst. */
	public void paint(final Graphics graphics) {
		if (!this.active) {
			return;
		}
		this.locate();
		final Sprite[] sprites = this.owner.sprites;
		final int clipX = graphics.getClipX();
		final int clipY = graphics.getClipY();
		final int clipWidth = graphics.getClipWidth();
		final int clipHeight = graphics.getClipHeight();
		graphics.clipRect(Animation.cellX(0), Animation.cellY(0), 336, 294);
		if (this.phase != 4 || !this.effect || this.elapsed < 200) {
			sprites[this.kind < 6 ? this.kind : this.kind + 7].draw(graphics, this.x, this.y);
		}
		if (this.phase == 4 && this.effect) {
			final Sprite burst = sprites[this.marked ? 19 : 6];
			if (this.elapsed < burst.getDuration()) {
				burst.drawAnimated(graphics, this.x, this.y, this.elapsed);
			}
		}
		graphics.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	/* Draws the highlight under a selected tile. */
	public void paintSelection(final Graphics graphics) {
		if (this.active) {
			this.locate();
			this.owner.sprites[11].drawAnimated(graphics, this.x, this.y, this.selectTime);
		}
	}
}
