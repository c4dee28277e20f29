package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest
{
	/** From the advert (no service listening) through the sound prompt, logo and splash to the menu. */
	@Test
	public void startsAndWalksToTheMainMenu()
	{
		MainCanvas canvas = Harness.start();
		assertEquals(240, GameState.screenWidth);
		assertEquals(320, GameState.screenHeight);
		Harness.waitState(0, 0);
		Harness.waitFor("the advert request to end", new Harness.Check() {
			public boolean ok() { return MainCanvas.resources.adLoaded; }
		});
		Harness.press(Harness.SOFT_LEFT);
		Harness.waitState(0, 1);
		Harness.press(Harness.SOFT_RIGHT);
		Harness.waitState(0, 4);
		Harness.press('5');
		Harness.waitState(0, 6);
		assertEquals(0, canvas.current);
	}
}
