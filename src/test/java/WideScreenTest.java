import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/* The kitchen on a screen wider than it is high, reached with keys. */
public class WideScreenTest {
	@Test
	public void theKitchenPaintsTheWholeScreenWithItsEffects() throws Exception {
		GameHarness.width = 480;
		GameHarness.start();
		MenuSteps.toMainMenu();
		MenuSteps.choose(2, 1);
		MenuSteps.choose(0, 24);
		final ClassicMode round = (ClassicMode) ((Object[]) GameHarness.context()[15])[2];
		((EffectPool) GameHarness.field(round, "effects")).spawn(11, 0, 0, 0);
		final Image shot = GameHarness.shot();
		final int[] pixel = new int[1];
		shot.getRGB(pixel, 0, 1, 470, 200, 1, 1);
		assertNotEquals("the right edge is painted", 0xffffffff, pixel[0]);
		final Graphics graphics = shot.getGraphics();
		// the order station, locked on the first day, opened as a later day opens it
		final OrderStation station = (OrderStation) ((Actor[]) GameHarness.field(round, "stations"))[2];
		station.unlock();
		station.loadResources();
		station.paintBody(graphics, 0, 0);
		assertEquals("the order station gives back the whole screen", 480, graphics.getClipWidth());
	}
}
