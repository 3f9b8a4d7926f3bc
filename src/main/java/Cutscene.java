public final class Cutscene {
	public void start() {}
}
