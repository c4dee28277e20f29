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
		Harness.walkToMenu(Harness.SOFT_RIGHT);
		assertEquals(0, canvas.current);
	}
}
