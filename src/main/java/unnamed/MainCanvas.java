/*
 * Runs the game loop on its own thread: each pass updates the screen that current selects (0
 * menus, 1 match), paints it, then sleeps the rest of 50 ms. Paint and key events go to the same
 * selected screen, and switchTo changes current and sets the new screen's state. Both screens are
 * static, so other code reaches them through MainCanvas.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.draletix.j2me.midlet.MainMidlet;

/**
 * The game's one Canvas: runs the current screen (0 the menus, 1 the match) on its own thread.
 */
public final class MainCanvas extends Canvas implements Runnable
{
//vars:
	public MainMidlet midlet;
	public static CricketScreen menuScreen;
	public static CricketCanvas matchScreen;
	public byte current = 0;

//constructor:
	public MainCanvas(MainMidlet midlet)
	{
		this.midlet = midlet;
		setFullScreenMode(true);
		GameState.setScreenSize(getWidth(), getHeight());
		menuScreen = new CricketScreen(this);
		matchScreen = new CricketCanvas(this);
		// State 1's setup loads the fonts that the advert's paint draws its soft key with.
		menuScreen.setState((byte) 1);
		menuScreen.setState((byte) 0);
		new Thread(this).start();
	}

//methods:
	public final void run()
	{
		while (true)
		{
			long start = System.currentTimeMillis();
			if (current == 0)
				menuScreen.updateState();
			else
				matchScreen.updateScreen();
			repaint();
			// Waits for paint to finish, so each update is drawn before the next one runs.
			serviceRepaints();
			// A 30 ms pass sleeps 20 ms; a pass of 50 ms or more still sleeps 1 ms.
			long wait = 50 - (System.currentTimeMillis() - start);
			try
			{
				Thread.sleep(wait > 0 ? wait : 1);
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	protected final void paint(Graphics g)
	{
		if (current == 0)
			menuScreen.paintScreen(g);
		else
			matchScreen.renderScreen(g);
	}

	protected final void keyPressed(int keyCode)
	{
		(current == 0 ? (GameState) menuScreen : matchScreen).pressKey(keyCode);
	}

	protected final void keyReleased(int keyCode)
	{
		(current == 0 ? (GameState) menuScreen : matchScreen).releaseKey(keyCode);
	}

	public final void switchTo(byte screen, byte state)
	{
		current = screen;
		if (screen == 0)
			menuScreen.setState(state);
		else
			matchScreen.setScreen(state);
	}

	public static void vibrate(int duration)
	{
		// Vibrates only while the vibration setting is 1.
		if (GameState.vibration == 1)
			MainMidlet.display.vibrate(duration);
	}
}
