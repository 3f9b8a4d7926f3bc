/* The tables of the rounds. */
public final class Constants {
	// ---- the kitchen ----
	/* By customer type: [0..2] patience by bonus count, [3] price, [4] 1 when paying at the table, [5] reading time, [6] penalty for leaving angry, [7] a text id, [8] a picture id, [9], [10] further sprite ids. */
	public static final int[][] customerTypes = new int[9][11];
	public static final int[] unlockTable = {};
	public static final int[][] tutorialScripts = new int[8][0];
	public static final int[] targetScores = new int[1];
	public static final int[] minScores = new int[1];
	public static final int[] specialEvents = {};
	public static final int[] bonusUnlocks = {};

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
