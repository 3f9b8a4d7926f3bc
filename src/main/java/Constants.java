/* The tables of the rounds. */
public final class Constants {
	// ---- the kitchen ----
	/*
	 * By customer type: [0..2] patience (ms) by bonus count, [3] price, [4] 1 when the customer
	 * pays at the table, [5] reading time (ms), [6] penalty for leaving angry, [7] the name's text
	 * id, [8] the picture, [9] the picture seated, [10] the picture leaving angry. Types: 0 student,
	 * 1 office worker, 2 grandma, 3 tourist, 4 child, 5 food critic, 6 take-away, 7 couple,
	 * 8 celebrity.
	 */
	public static final int[][] customerTypes = {
		{ 45000, 55000, 65000, 5, 1, 3000, 5, 200, 3604480, 3604496, 3604512 },
		{ 35000, 42000, 50000, 8, 1, 2500, 10, 201, 3604481, 3604497, 3604513 },
		{ 60000, 70000, 80000, 6, 1, 6000, 5, 202, 3604482, 3604498, 3604514 },
		{ 40000, 48000, 56000, 10, 1, 4000, 10, 203, 3604483, 3604499, 3604515 },
		{ 30000, 36000, 42000, 4, 1, 2000, 5, 204, 3604484, 3604500, 3604516 },
		{ 30000, 35000, 40000, 20, 1, 5000, 25, 205, 3604485, 3604501, 3604517 },
		{ 40000, 48000, 56000, 6, 0, 0, 10, 206, 3604486, 3604502, 3604518 },
		{ 50000, 60000, 70000, 12, 1, 4500, 15, 207, 3604487, 3604503, 3604519 },
		{ 25000, 30000, 35000, 30, 1, 3000, 30, 208, 3604488, 3604504, 3604520 },
	};
	/* Level, station (or 10000 + a customer type, whose dialog shows that day), text: what each level opens. */
	public static final int[] unlockTable = {
		0, 1, 210,
		0, 8, 211,
		1, 0, 212, 1, 10001, 213,
		2, 3, 214, 2, 10002, 215,
		3, 2, 216,
		4, 5, 217, 4, 10003, 218,
		5, 7, 219, 5, 10004, 220,
		6, 4, 221,
		7, 6, 222, 7, 10007, 223,
		8, 1, 224,
		9, 10005, 225,
		10, 1, 226,
		11, 1, 227, 11, 10008, 228,
	};
	/*
	 * The tutorial scripts, pairs of step and argument (see ClassicMode.advanceTutorial): 0 the
	 * first day, 1 a station's first day, 2 the first day after a menu is given, 4 after the oven's
	 * choice, 7 a special event.
	 */
	public static final int[][] tutorialScripts = {
		{ 0, 230, 3, 0, 0, 231, 3, 1, 4, 0, 6, 0, 5, 1500, 0, 232, 7, 2 },
		{ 3, -1, 1, 0, 4, 0 },
		{ 5, 700, 0, 233, 5, 3500, 0, 234, 11, 4 },
		{},
		{ 17, 0, 0, 235, 19, 0, 0, 239, 20, 0, 0, 238 },
		{},
		{},
		{ 12, 0 },
	};
	/* By level: the score that earns the day's goal, and the least that passes it. */
	public static final int[] targetScores = { 20, 150, 200, 240, 300, 330, 360, 390, 430, 470, 510, 560 };
	public static final int[] minScores = { 10, 90, 120, 150, 180, 200, 220, 240, 260, 280, 300, 330 };
	/* Level, text: a message before the day starts. */
	public static final int[] specialEvents = { 9, 229 };
	/* Level, customer type: from that level on, customers of the type are more patient. */
	public static final int[] bonusUnlocks = { 6, 0, 8, 1, 9, 2, 10, 0, 11, 3 };

	// ---- the match-three round ----
	public static final int levelCount = 6;
	/* By level: seconds, kinds of tile (0: four kinds, kinds 2 to 5 with kind 2 the likeliest). */
	public static final int[][] levelSettings = { { 180, 0 }, { 200, 4 }, { 180, 4 }, { 240, 5 }, { 220, 5 }, { 300, 6 } };
	/* By level: the seconds left from which a passed round gives result 2. */
	public static final int[] targetTimes = { 90, 100, 80, 90, 70, 90 };
	/* By level: the weights of the special tiles 6 to 11 (row, column, block, random place, more time, shuffle). */
	public static final int[][] specialWeights = { { 3, 3, 1, 2, 2, 0 }, { 3, 3, 1, 2, 2, 1 }, { 3, 3, 2, 2, 2, 1 }, { 3, 3, 2, 2, 2, 1 }, { 2, 2, 2, 2, 1, 1 }, { 2, 2, 2, 2, 2, 1 } };

	private Constants() {
	}
}
