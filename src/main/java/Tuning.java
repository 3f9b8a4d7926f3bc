/* Numbers that set the pace of the game. */
public final class Tuning {
	/* Kitchen levels to a stage; each stage opens more orders. */
	public static final int levelsPerStage = 2;

	private Tuning() {
	}
}
