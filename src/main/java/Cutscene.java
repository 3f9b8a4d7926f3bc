/* The opening of the take-away counter in a tutorial script: a short fanfare. */
public final class Cutscene {
	public void start() {
		Platform.playMusic(720896, 1);
	}
}
