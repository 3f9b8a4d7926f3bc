import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/*
 * DCSweet's base and the MIDlet that the runtime starts. It owns the full-screen canvas and the
 * game thread: each pass hands queued keys to keyPressed, calls tick with the milliseconds since
 * the last pass and paints through paint, with the soft-key bar drawn on top. A soft key comes as its label, or as its key code when it has
 * none. Frames are painted every FRAME_TIME ms, or at once when forceRepaint is set.
 */
abstract class GameScreen extends MIDlet implements Runnable {
	public static GameScreen app;
	public static boolean forceRepaint;
	public boolean quitRequested;
	static final int FRAME_TIME = 40;
	private static final int LEFT_SOFT_KEY = -6;
	private static final int RIGHT_SOFT_KEY = -7;
	final Canvas canvas;
	private Thread thread;
	private long lastTick;
	private long lastPaint;
	private final int[] keyQueue = new int[64];
	private int keyCount;

	protected GameScreen() {
		app = this;
		this.canvas = new Canvas() {
			protected void paint(final Graphics graphics) {
				GameScreen.this.paint(graphics);
				GameScreen.drawSoftKeys(graphics);
			}

			protected void keyPressed(final int keyCode) {
				if (keyCode == LEFT_SOFT_KEY || keyCode == RIGHT_SOFT_KEY) {
					final int label = Platform.getSoftKey(keyCode == LEFT_SOFT_KEY ? 0 : 1);
					GameScreen.this.queueKey(label >= 0 ? label : keyCode, 3);
					return;
				}
				GameScreen.this.queueKey(keyCode, 0);
			}

			protected void keyReleased(final int keyCode) {
				GameScreen.this.queueKey(keyCode, 1);
			}

			protected void keyRepeated(final int keyCode) {
				GameScreen.this.queueKey(keyCode, 2);
			}

			protected void hideNotify() {
				GameScreen.this.handleAction(1);
			}
		};
		this.canvas.setFullScreenMode(true);
	}

	protected void startApp() {
		Display.getDisplay(this).setCurrent(this.canvas);
		if (this.thread == null) {
			this.resetTimer();
			this.thread = new Thread(this);
			this.thread.start();
		}
	}

	protected void pauseApp() {
		this.handleAction(1);
	}

	protected void destroyApp(final boolean unconditional) {
		this.quitRequested = true;
		Platform.stopMusic();
	}

	public void run() {
		while (!this.quitRequested) {
			this.step();
			try {
				Thread.sleep(10L);
			} catch (InterruptedException ex) {
			}
		}
		this.destroyApp(true);
		this.notifyDestroyed();
	}

	/* One pass of the game loop: keys, tick and, when due, a frame. */
	final synchronized void step() {
		int count;
		synchronized (this.keyQueue) {
			count = this.keyCount;
			this.keyCount = 0;
		}
		for (int i = 0; i < count; i += 2) {
			this.keyPressed(this.keyQueue[i], this.keyQueue[i + 1]);
		}
		final long now = System.currentTimeMillis();
		final int elapsed = (int) (now - this.lastTick);
		this.lastTick = now;
		this.tick(elapsed);
		if (forceRepaint || now - this.lastPaint >= FRAME_TIME) {
			forceRepaint = false;
			this.lastPaint = now;
			this.canvas.repaint();
			this.canvas.serviceRepaints();
		}
	}

	final void queueKey(final int key, final int type) {
		synchronized (this.keyQueue) {
			if (this.keyCount < this.keyQueue.length) {
				this.keyQueue[this.keyCount++] = key;
				this.keyQueue[this.keyCount++] = type;
			}
		}
	}

	private static void drawSoftKeys(final Graphics graphics) {
		final int left = Platform.getSoftKey(0);
		final int right = Platform.getSoftKey(1);
		if (left < 0 && right < 0) {
			return;
		}
		final int width = Platform.getWidth();
		final int height = Platform.getSoftkeyHeight();
		final int top = Platform.getHeight() - height;
		final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		graphics.setClip(0, 0, width, Platform.getHeight());
		graphics.setColor(0x202020);
		graphics.fillRect(0, top, width, height);
		graphics.setFont(font);
		graphics.setColor(0xffffff);
		if (left >= 0) {
			graphics.drawString(Platform.getText(left), 4, top + 1, Graphics.TOP | Graphics.LEFT);
		}
		if (right >= 0) {
			graphics.drawString(Platform.getText(right), width - 4, top + 1, Graphics.TOP | Graphics.RIGHT);
		}
	}

	public final void resetTimer() {
		this.lastTick = System.currentTimeMillis();
	}

	/* Hands an address to the host; false when the host refuses it. */
	public static boolean openUrl(final String url) {
		try {
			app.platformRequest(url);
			return true;
		} catch (ConnectionNotFoundException ex) {
			return false;
		}
	}

	public abstract void tick(int elapsed);

	public abstract void paint(Graphics graphics);

	/* type: 0 press, 1 release, 2 repeat, 3 a soft key, whose label comes as the key. */
	public abstract void keyPressed(int keyCode, int type);

	/* 1 when the game is hidden or interrupted. */
	public abstract void handleAction(int action);

	public abstract String[][] getLevelNames();

	public abstract String formatNumber(int value);
}
