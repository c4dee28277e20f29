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
	public static CricketScreen resources;
	public static CricketCanvas progress;
	public byte current = 0;

//constructor:
	public MainCanvas(MainMidlet midlet)
	{
		this.midlet = midlet;
		setFullScreenMode(true);
		GameState.setScreenSize(getWidth(), getHeight());
		resources = new CricketScreen(this);
		progress = new CricketCanvas(this);
		// State 1's setup loads the fonts that the advert's paint draws its soft key with.
		resources.setState((byte) 1);
		resources.setState((byte) 0);
		new Thread(this).start();
	}

//methods:
	public final void run()
	{
		while (true)
		{
			long start = System.currentTimeMillis();
			if (current == 0)
				resources.updateState();
			else
				progress.updateScreen();
			repaint();
			serviceRepaints();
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
			resources.paintScreen(g);
		else
			progress.renderScreen(g);
	}

	protected final void keyPressed(int keyCode)
	{
		(current == 0 ? (GameState) resources : progress).pressKey(keyCode);
	}

	protected final void keyReleased(int keyCode)
	{
		(current == 0 ? (GameState) resources : progress).releaseKey(keyCode);
	}

	public final void switchTo(byte screen, byte state)
	{
		current = screen;
		if (screen == 0)
			resources.setState(state);
		else
			progress.setScreen(state);
	}

	// The options' vibration row keeps its switch in GameState.language.
	public static void vibrate(int duration)
	{
		if (GameState.language == 1)
			MainMidlet.display.vibrate(duration);
	}
}
