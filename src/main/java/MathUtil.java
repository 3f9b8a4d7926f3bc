import java.util.Random;

import javax.microedition.lcdui.Graphics;

/* Integer maths for the rounds: angles of a full turn are 65536 for angle, degrees for sin and cos. */
public final class MathUtil {
	/* The pointer that drawPointer bobs over what the player is to press next. */
	public static Sprite arrowSprite;
	private static final Random random = new Random();
	/* sin of 0..90 degrees, times 1024. */
	private static final short[] SINES = { 0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230, 248, 265, 282, 299, 316, 333, 350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573, 587, 602, 616, 630, 644, 658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 887, 896, 904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005, 1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024 };

	private MathUtil() {
	}

	/* A random int from 0 up. */
	public static int random() {
		return random.nextInt() >>> 1;
	}

	/* The distance from (x1, y1) to (x2, y2). */
	public static int distance(final int x1, final int x2, final int y1, final int y2) {
		final long dx = x2 - x1;
		final long dy = y2 - y1;
		final long square = dx * dx + dy * dy;
		long root = (long) Math.sqrt(square);
		while (root * root > square) {
			--root;
		}
		return (int) root;
	}

	/* The direction of (dx, dy) as 0..65535: 0 right, 16384 down, 32768 left, 49152 up. */
	public static int angle(final int dy, final int dx) {
		int best = 0;
		long bestDot = Long.MIN_VALUE;
		for (int degree = 0; degree < 360; ++degree) {
			final long dot = (long) dx * cos(degree) + (long) dy * sin(degree);
			if (dot > bestDot) {
				bestDot = dot;
				best = degree;
			}
		}
		return best * 65536 / 360;
	}

	/* sin of an angle in degrees, times 1024. */
	public static int sin(final int degrees) {
		final int angle = (degrees % 360 + 360) % 360;
		if (angle <= 90) {
			return SINES[angle];
		}
		if (angle <= 180) {
			return SINES[180 - angle];
		}
		if (angle <= 270) {
			return -SINES[angle - 180];
		}
		return -SINES[360 - angle];
	}

	public static int cos(final int degrees) {
		return sin(degrees + 90);
	}

	public static void sort(final int[] values) {
		for (int i = 1; i < values.length; ++i) {
			final int value = values[i];
			int j = i - 1;
			while (j >= 0 && values[j] > value) {
				values[j + 1] = values[j];
				--j;
			}
			values[j + 1] = value;
		}
	}

	/* The colour weight / 255 of the way from one RGB colour to the other. */
	public static int blendColor(final int from, final int to, final int weight) {
		int color = 0;
		for (int shift = 0; shift <= 16; shift += 8) {
			final int a = from >> shift & 0xff;
			final int b = to >> shift & 0xff;
			color |= (a + (b - a) * weight / 255) << shift;
		}
		return color;
	}

	/* The pointer over x, y, bobbing up and down with time. */
	public static void drawPointer(final Graphics graphics, final int x, final int y, final int time) {
		arrowSprite.draw(graphics, x, y - 4 - 4 * sin(time * 360 / 800) / 1024);
	}
}
