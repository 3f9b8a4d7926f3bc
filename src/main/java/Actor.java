/*
 * Models a placeable station identified by a type index from 0 to 10 and a level, where level 0
 * means disabled. After init, unlock or upgradeTo raises the level, and loadResources then picks
 * the body, hitBox and overlay sprites from the per-type tables by level. paint and update only do
 * their work once those sprites exist. The static active flag is shared by every instance and
 * decides whether hitBoxes are drawn.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Actor {
	
	protected Sprite image;
	protected int type;
	private boolean highlighted;
	protected int stateTime;
	protected int state;
	/**
	 * Set to 255 by init; paint draws steadily at 0 or 255 and blinks at any value in between.
	 */
	protected int alpha;
	private Sprite overlay;
	/**
	 * Shared by all actors: every init sets it true and setActiveGlobal overrides it, so one call
	 * changes hitBox drawing for every station.
	 */
	private static boolean active;
	/**
	 * Zero means idle. flash sets it to 1, update then adds elapsed time until it reaches the
	 * timer sprite's duration, and paint uses it as that sprite's animation time.
	 */
	private int timer;
	/**
	 * Rows are indexed by type and columns by level minus one, so types 1, 9 and 10 have five
	 * levels, types 4, 5 and 8 have one, and the rest have three. A -1 entry makes loadResources
	 * return with image left null, as for type 9 at level 1.
	 */
	public static final Integer[][] ANIM_IDS = new Integer[][] {
			{ new Integer(2818055), new Integer(2818060), new Integer(2818061) },
			{ new Integer(2555914), new Integer(2621449), new Integer(2621453), new Integer(2621454), new Integer(2621454) },
			{ new Integer(2621456), new Integer(2686980), new Integer(2686981) },
			{ new Integer(2686982), new Integer(2686986), new Integer(2686987) },
			{ new Integer(2686991) },
			{ new Integer(2555912) },
			{ new Integer(2818048), new Integer(2818053), new Integer(2818054) },
			{ new Integer(2818062), new Integer(2883588), new Integer(2883589) },
			{ new Integer(2686988) },
			{ new Integer(-1), new Integer(2621449), new Integer(2621453), new Integer(2621454), new Integer(2621454) },
			{ new Integer(-1), new Integer(-1), new Integer(-1), new Integer(2621454), new Integer(2621454) },
	};
	/**
	 * Same shape as ANIM_IDS; the sprite at the matching position becomes the hitBox Frame.
	 */
	public static final Integer[][] ANIM_FX_IDS = new Integer[][] {
			{ new Integer(3145732), new Integer(3211266), new Integer(3211267) },
			{ new Integer(2883597), new Integer(2949126), new Integer(2949129), new Integer(3014656), new Integer(3014656) },
			{ new Integer(3014660), new Integer(3014664), new Integer(3014665) },
			{ new Integer(3014666), new Integer(3014669), new Integer(3014670) },
			{ new Integer(3080194) },
			{ new Integer(2883595) },
			{ new Integer(3080197), new Integer(3145730), new Integer(3145731) },
			{ new Integer(3211268), new Integer(3276801), new Integer(3276802) },
			{ new Integer(3014671) },
			{ new Integer(-1), new Integer(2949122), new Integer(2949128), new Integer(2949130), new Integer(2949130) },
			{ new Integer(-1), new Integer(-1), new Integer(-1), new Integer(3014659), new Integer(3014659) },
	};
	public static final Integer[] EMPTY_IDS = new Integer[] { new Integer(-1), new Integer(-1), new Integer(-1), new Integer(-1), new Integer(-1), new Integer(-1), new Integer(-1), new Integer(-1), new Integer(-1), new Integer(-1), new Integer(-1) };
	/**
	 * Overlay sprite per type, used for every type except 1, which takes its overlay from
	 * SECONDARY_IDS by level minus one instead.
	 */
	private static Integer[] PRIMARY_IDS = new Integer[] { new Integer(3276812), new Integer(3276818), new Integer(3276822), new Integer(3276814), new Integer(-1), new Integer(3276810), new Integer(3276815), new Integer(3276813), new Integer(3276817), new Integer(-1), new Integer(-1) };
	private static Integer[] SECONDARY_IDS = new Integer[] { new Integer(3276818), new Integer(3276819), new Integer(3276820), new Integer(3276821), new Integer(3276821) };
	private static Integer NONE = new Integer(-1);
	public static final int[] ANCHOR;
	protected Frame hitBox;
	protected int level;
	/**
	 * Maps each type to the slot returned by getSlot; the values are a permutation of 0 to 10, so
	 * no two types share a slot.
	 */
	private static final int[] TYPE_ORDER;
	/* The draw layer, 0 to 3, of each station. */
	public static final int[] layers = { 0, 0, 0, 0, 3, 0, 1, 1, 2, 0, 0 };
	protected boolean fast;
	
	static {
		final Integer[] array = new Integer[] { new Integer(-1), new Integer(-1), new Integer(-1), new Integer(-1), new Integer(-1) };
		ANCHOR = new int[] { 0, 0, 0, 2, 3, 1, 2, 2, 0, 0, 0 };
		TYPE_ORDER = new int[] { 0, 1, 2, 6, 7, 8, 5, 4, 3, 9, 10 };
	}
	
	/**
	 * Leaves level at 0, so the actor stays disabled and loadResources does nothing until unlock
	 * or upgradeTo raises it; state and stateTime are not touched.
	 */
	public void init(final int type) {
		Actor.active = true;
		this.type = type;
		this.level = 0;
		this.alpha = 255;
		this.timer = 0;
	}
	
	public final void loadResources() {
        if (!this.isEnabled()) {
            return;
        }
		// Level must not exceed the row length for the type, or this index throws.
		if (Actor.ANIM_IDS[this.type][this.level - 1] == -1) {
            return;
        }
		this.image = Assets.load(Actor.ANIM_IDS[this.type][this.level - 1]);
		this.hitBox = new Frame(Assets.load(Actor.ANIM_FX_IDS[this.type][this.level - 1]));
		if (this.type == 1) {
			this.overlay = Assets.load(Actor.SECONDARY_IDS[this.level - 1]);
		}
		else {
			this.overlay = Assets.load(Actor.PRIMARY_IDS[this.type]);
		}
	}
	
	public void paint(final Graphics graphics, final int x, final int y, final boolean showHud) {
        if (!this.isEnabled()) {
            return;
        }
		if (this.image == null) {
            return;
        }
		// Types 9 and 10 skip the overlay and body and only get the hitBox drawn further down.
		if (this.type != 9 && this.type != 10) {
			if (this.alpha == 0 || this.alpha == 255) {
				// At alpha 0 the overlay is left out but the body is still drawn.
				if (this.overlay != null && this.alpha != 0) {
					this.overlay.draw(graphics, x, y);
				}
				if (this.type == 4 && Actor.active) {
					this.hitBox.draw(graphics, x, y);
				}
				this.paintBody(graphics, x, y);
			}
			else if (this.alpha != 0 && Math.abs(System.currentTimeMillis()) % 500L < 250L) {
				if (this.overlay != null) {
					this.overlay.draw(graphics, x, y);
				}
				this.paintBody(graphics, x, y);
			}
		}
		// Equivalent to type not 4 and active, so each actor draws its hitBox at most once: type 4
		// draws it under the body above, and other types draw it on top here.
		if ((this.type != 4 || !Actor.active) && Actor.active) {
			this.hitBox.draw(graphics, x, y);
		}
		if (showHud && this.highlighted && (this.alpha == 255 || this.alpha == 0)) {
			// Centres the marker on the hitBox at its top edge: with x 100, bounds[0] 10 and width
			// 40, it lands at 100 - 10 + 20 = 110.
			ClassicMode.hudSprite.draw(graphics, x - this.hitBox.bounds[0] + (this.hitBox.bounds[2] >> 1), y - this.hitBox.bounds[1]);
		}
		if (this.timer > 0) {
			final Sprite timerSprite = Assets.load(1179649);
			timerSprite.drawAnimated(graphics, x - this.hitBox.bounds[0] + (this.hitBox.bounds[2] >> 1), y - this.hitBox.bounds[1] + this.image.bounds[3] / 2, this.timer);
		}
	}
	
	protected void paintBody(final Graphics graphics, final int x, final int y) {
		this.image.draw(graphics, x, y);
	}
	
	public int update(final int elapsed) {
		this.stateTime += elapsed;

		if (this.image != null) {
			this.image.update(elapsed);
		}
        if (this.timer > 0) {
            final int length = Assets.load(1179649).getDuration();
            this.timer += elapsed;
            // For a 600 ms timer sprite, a timer at 550 plus 60 elapsed reaches 610 and is reset
            // to 0.
            if (this.timer >= length) {
                this.timer = 0;
            }
        }
		return 0;
	}
	
	public final int getState() {
		return this.state;
	}
	
	public final void setState(final int state) {
		this.stateTime = 0;
		this.state = state;
	}
	
	public final boolean isEnabled() {
		return this.level != 0;
	}
	
	public void unlock() {
		++this.level;
	}
	
	public final int getLevel() {
		return this.level;
	}
	
	/**
	 * Type 1 groups its five levels: levels 1 and 2 give 1, 3 and 4 give 2, and 5 or more give 3.
	 * Other types return the level itself.
	 */
	public final int getStackSize() {
		if (this.type != 1) {
			return this.level;
		}
		if (this.level < 3) {
			return 1;
		}
		if (this.level < 5) {
			return 2;
		}
		return 3;
	}
	
	/**
	 * Type 1 is hidden at levels 0, 1, 2 and 4; every other type is hidden only at level 1.
	 */
	public final boolean isHidden() {
		if (this.type == 1) {
			if (this.level < 3 || this.level == 4) {
				return true;
			}
		}
		else if (this.level == 1) {
			return true;
		}
		return false;
	}
	
	/**
	 * Sprites are not reloaded here, so loadResources must run afterwards for the new level to
	 * show.
	 */
	public final void upgradeTo(final int level) {
		this.level = level;
	}
	
	public final int getSlot() {
		return Actor.TYPE_ORDER[this.type];
	}
	
	public final int getType() {
		return this.type;
	}
	
	public final void setHighlighted(final boolean highlighted) {
		this.highlighted = highlighted;
		if (this.hitBox != null) {
			this.hitBox.visible = highlighted;
		}
	}
	
	public final boolean isHighlighted() {
		return this.highlighted;
	}
	
	public final void setAlpha(final int alpha) {
		this.alpha = alpha;
	}
	
	public static void setActiveGlobal(final boolean active) {
		Actor.active = active;
	}
	
	public void onSelect(final boolean selected) {
	}
	
	public void onReset() {
	}
	
	public abstract void reset();
	
	public final Integer getSpriteId() {
		int type;
		// Types 9 and 10 report the ids from row 1; for example, type 10 at level 4 returns
		// ANIM_IDS[1][3].
		if ((type = this.type) == 9 || (type = this.type) == 10) {
        type = 1;
		}
		if (this.isEnabled()) {
			return Actor.ANIM_IDS[type][this.level - 1];
		}
		return Actor.NONE;
	}
	
	public final int getFrame() {
		if (this.type == 9) {
			return 3;
		}
		if (this.type == 10) {
			return 6;
		}
		return 0;
	}
	
	public abstract void setDifficulty(final int value);
	
	public final Sprite getSprite() {
		return this.hitBox;
	}
	
	/* During the speed boost stations work faster. */
	public final void setFast(final boolean fast) {
		this.fast = fast;
	}

	/* Plays the station's own animation once, as when something is thrown in. */
	public final void use() {
		if (this.image != null) {
			this.image.select(0, 1, true);
		}
	}

	/**
	 * Any positive value starts the timer; calling this while it runs restarts its animation from
	 * the beginning.
	 */
	public final void flash() {
	    this.timer = 1;
	}
}
