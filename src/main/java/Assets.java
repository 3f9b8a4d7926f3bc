import java.util.Hashtable;
import java.util.Vector;

/*
 * Sprites by resource id, loaded once and shared. The groups that DCSweet loads step by step as
 * its screens need them are the sprites that /data/sprites.txt marks: 0 the start-up pictures,
 * 1 the menus, 2 the rounds, 3 the level select.
 */
public final class Assets {
	private static final Hashtable cache = new Hashtable();

	private Assets() {
	}

	/* The sprite with this id, or null for -1. */
	public static Sprite load(final int id) {
		return id == -1 ? null : get(new Integer(id));
	}

	public static Sprite load(final Integer id) {
		return load(id.intValue());
	}

	/* One sprite whose animations are these ids, not shared. */
	public static Sprite load(final int[] ids) {
		return new Sprite(Sprite.loadAnimations(ids, false), true);
	}

	public static Sprite get(final Integer id) {
		Sprite sprite = (Sprite) cache.get(id);
		if (sprite == null) {
			sprite = new Sprite(Sprite.loadAnimations(new int[] { id.intValue() }, false), true);
			cache.put(id, sprite);
		}
		return sprite;
	}

	public static int count(final int group) {
		return Sprite.groups[group].size();
	}

	/* Loads step of a group for a level. */
	public static void load(final int group, final int step, final int level) {
		get((Integer) Sprite.groups[group].elementAt(step));
	}

	public static void unload(final int group) {
		final Vector ids = Sprite.groups[group];
		for (int i = 0; i < ids.size(); ++i) {
			cache.remove(ids.elementAt(i));
		}
	}

	/* Before a round of this level loads: the last round's sprites go, so that it starts anew. */
	public static void prepare(final int level, final int option) {
		unload(2);
	}
}
