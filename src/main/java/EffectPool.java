/*
 * Runs up to 20 short-lived screen effects held in fixed int slots of x, y, remaining time, a data
 * value and the type. spawnWithDuration fills the first slot whose time is used up, update counts
 * every running slot down and reports expired types one per call, and draw renders each running
 * slot by type, offset by the static ClassicMode context. setContext must therefore be called
 * before draw. Types with no draw case act as plain timers whose expiry update still reports.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

final class EffectPool {
	private int[][] effects;
	private Sprite[] sprites;
	private Sprite cursor;
	private Sprite flash;
	private Vector finished;
	private int baseY;
	private static ClassicMode context;
	private static final int[] SPRITE_IDS;
	public static final int DEFAULT_DURATION;
	private static final int[] DURATIONS;
	
	static {
		SPRITE_IDS = new int[] { 3276823, 3276826, 3276828, 3276830 };
		// Default lifetime in ms for each effect type, indexed 0 to 15.
		DURATIONS = new int[] { 3000, 2000, 700, 4000, 4000, 1000, 500, 5000, 3000, 2000, 1500, 800, 800, 800, 10000, 1500 };
		DEFAULT_DURATION = EffectPool.DURATIONS[2];
		int[] array = new int[4];
		array[0] = -1;
		array[1] = -1;
		array[2] = -1;
		array[3] = -1;
	}
	
	public EffectPool(int ignored, final int baseY) {
		this.baseY = baseY;
		this.finished = new Vector();
		// Slot layout: [0] x, [1] y, [2] remaining ms (positive means running), [3] data, [4]
		// type.
		this.effects = new int[20][5];
		this.sprites = new Sprite[EffectPool.SPRITE_IDS.length];
		for (int i = 0; i < EffectPool.SPRITE_IDS.length; ++i) {
			this.sprites[i] = Assets.load(EffectPool.SPRITE_IDS[i]);
		}
		this.cursor = Assets.load(2228257);
		this.cursor.select(0, -1, true);
		this.flash = Assets.load(1245189);
	}
	
	static void setContext(final ClassicMode context) {
		EffectPool.context = context;
	}
	
	public final void draw(final Graphics graphics) {
		for (int i = 0; i < this.effects.length; ++i) {
			if (this.effects[i][2] > 0) {
				final int type = this.effects[i][4];
				final int duration = EffectPool.DURATIONS[type];
				switch (type) {
					default: {
						break;
					}
					case 0: {
						final int progress = 255 * (duration - this.effects[i][2]) / duration;
						final int screenHeight = DCSweet.screenHeight;
						final int rise = -(screenHeight / 3 * progress / 255);
						final int x = this.effects[i][0];
						// The sprite rises by up to a third of the screen height as progress goes
						// from 0 to 255; data 2 to 5 picks sprites 0 to 3, and larger counts use
						// the last one.
						this.sprites[Math.min(this.effects[i][3], 5) - 2].draw(graphics, x + EffectPool.context.getPixelX(), rise + this.effects[i][1] + EffectPool.context.getPixelY());
						break;
					}
					case 1: {
						// The number starts 10 px low and moves up to its spawn point.
						final int offsetY = 10 - 10 * (duration - this.effects[i][2]) / duration;
						ClassicMode.drawNumber(graphics, EffectPool.context.digitSprite, this.effects[i][3], this.effects[i][0] + EffectPool.context.getPixelX(), this.effects[i][1] + offsetY + EffectPool.context.getPixelY(), 0);
						break;
					}
					case 9: {
						// Text rises from 10 to 30 px above its spawn point.
						final int offsetY = -10 - 20 * (duration - this.effects[i][2]) / duration;
						Widget.drawText(DCSweet.fonts, graphics, Integer.toString(this.effects[i][3]), this.effects[i][0] + EffectPool.context.getPixelX(), this.effects[i][1] + offsetY + EffectPool.context.getPixelY(), 17);
						break;
					}
					case 11:
					case 12:
					case 13: {
						// Moves outward at angle 144 + data, with the radius growing linearly to
						// an eighth of the screen width.
						final int radius = DCSweet.screenWidth / 8 * (duration - this.effects[i][2]) / duration;
						final int x = this.effects[i][0] + (radius * MathUtil.cos(144 + this.effects[i][3]) >> 10);
						final int y = this.effects[i][1] + (radius * MathUtil.sin(144 + this.effects[i][3]) >> 10);
						this.flash.drawAnimated(graphics, x + EffectPool.context.getPixelX(), y + EffectPool.context.getPixelY(), duration - this.effects[i][2]);
						break;
					}
					case 2: {
						// Waits until remaining time falls to the type's own duration: a fly
						// spawned with 900 ms stays hidden for the first 200 ms, then moves in a
						// straight line from (x, y) to the unpacked target over 700 ms.
						if (this.effects[i][2] <= duration) {
							final int targetX = this.effects[i][3] % Platform.tileSize();
							final int targetY = this.effects[i][3] / Platform.tileSize();
							final int x = this.effects[i][0] - (duration - this.effects[i][2]) * (this.effects[i][0] - targetX) / duration;
							final int y = this.effects[i][1] - (duration - this.effects[i][2]) * (this.effects[i][1] - targetY) / duration - this.baseY;
							this.cursor.draw(graphics, x + EffectPool.context.getPixelX(), y + EffectPool.context.getPixelY());
						}
						break;
					}
					case 15: {
						// Stops drawing once the flash animation has played through, even if time
						// remains.
						if (duration - this.effects[i][2] >= this.flash.getDuration()) {
							break;
						}
						final int progress = 255 * (duration - this.effects[i][2]) / duration;
						final int spreadX = DCSweet.screenWidth / 6;
						final int spreadY = DCSweet.screenHeight / 6;
						int x = this.effects[i][0] + EffectPool.context.getPixelX();
						// data picks one of eight directions: 0 down, 1 right, 2 up, 3 left, 4
						// up-left, 5 down-left, 6 up-right, 7 down-right.
						switch (this.effects[i][3]) {
							case 3:
							case 4:
							case 5: {
								x -= spreadX * progress / 255;
								break;
							}
							case 1:
							case 6:
							case 7: {
								x += spreadX * progress / 255;
								break;
							}
						}
						int y = this.effects[i][1] + EffectPool.context.getPixelY();
						switch (this.effects[i][3]) {
							case 2:
							case 4:
							case 6: {
								y -= spreadY * progress / 255;
								break;
							}
							case 0:
							case 5:
							case 7: {
								y += spreadY * progress / 255;
								break;
							}
							default: {
								break;
							}
						}
						this.flash.drawAnimated(graphics, x, y, duration - this.effects[i][2]);
						break;
					}
				}
			}
		}
	}
	
		
	public final int update(final int elapsed) {
		this.cursor.update(elapsed);
		for (int i = 0; i < this.effects.length; ++i) {
			if (this.effects[i][2] > 0) {
				final int[] effect = this.effects[i];
				final int timeSlot = 2;
				effect[timeSlot] -= elapsed;
				// Only slots crossing to zero or below in this call are queued, so each expiry is
				// reported once.
				if (this.effects[i][2] <= 0) {
					this.finished.addElement(new Integer(this.effects[i][4]));
				}
			}
		}
		int intValue = -1;
		// Returns at most one queued type per call, so several expiries in one frame come out over
		// the following calls; -1 means none.
		if (!this.finished.isEmpty()) {
			intValue = (Integer) this.finished.elementAt(0);
			this.finished.removeElementAt(0);
		}
		return intValue;
	}
	
	/**
	 * True only when no slot is running; queued expiries not yet returned by update do not count.
	 */
	public final boolean isIdle() {
		int index = 0;
		int idle;
		while (true) {
			idle = 1;
			if (index >= this.effects.length) {
				break;
			}
			if (this.effects[index][2] > 0) {
				idle = 0;
				break;
			}
			++index;
		}
		return idle != 0;
	}
	
	public final void spawn(final int type, final int x, final int y, final int data) {
		// Integer.MIN_VALUE marks "use the type's table duration", so it cannot be passed as a
		// real duration.
		this.spawnWithDuration(type, x, y, data, Integer.MIN_VALUE);
    }
	
	public final void spawnWithDuration(final int type, final int x, final int y, final int data, final int duration) {
		for (int i = 0; i < this.effects.length; ++i) {
			// If all 20 slots are running, the effect is dropped without notice; a duration of 0
			// or less leaves the slot free at once and is never reported.
			if (this.effects[i][2] <= 0) {
				this.effects[i][4] = type;
				if (duration == Integer.MIN_VALUE) {
					this.effects[i][2] = EffectPool.DURATIONS[this.effects[i][4]];
				}
				else {
					this.effects[i][2] = duration;
				}
				// Types 3 to 8 only get a type and time; their slot keeps the x, y and data it
				// held before.
				switch (this.effects[i][4]) {
					case 3:
					case 4: {
						break;
					}
					case 5:
					case 6: {
						break;
					}
					case 7:
					case 8: {
						break;
					}
					default: {
						this.effects[i][0] = x;
						this.effects[i][1] = y;
						this.effects[i][3] = data;
						break;
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Cleared effects are not reported as expired, and types already queued are discarded.
	 */
	public final void clear() {
		for (int i = 0; i < this.effects.length; ++i) {
			this.effects[i][2] = 0;
		}
		this.finished.removeAllElements();
	}
	
}
