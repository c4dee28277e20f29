package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * The game's sounds by index (0 intro, 1 bat crack, 2 crowd) and their volume, 0 to 100. A track
 * with no player (a type the phone cannot play) or one that fails to start stays silent.
 */
public final class ResourceManager
{
//vars:
	private static String[] paths;
	private static Player[] players = new Player[3];
	private static int volume;

//methods:
	public static void playMusic(String[] paths, int volume)
	{
		ResourceManager.paths = paths;
		for (int i = 0; i < paths.length; i++)
		{
			load(i);
		}
		setVolume(volume);
		playSound(0, -1);
	}

	private static void load(int index)
	{
		try
		{
			players[index] = Manager.createPlayer(ResourceManager.class.getResourceAsStream(paths[index]), paths[index].endsWith(".mid") ? "audio/midi" : "audio/amr");
			players[index].prefetch();
		}
		catch (Exception e)
		{
		}
	}

	// Starts the sound unless it is playing; loopCount -1 repeats it endlessly.
	public static void playSound(int index, int loopCount)
	{
		if (players[index] == null)
		{
			return;
		}
		try
		{
			// MicroEmulator closes a MIDI player after its last loop: make it again.
			if (players[index].getState() == Player.CLOSED)
			{
				load(index);
				setVolume(volume);
			}
			if (players[index].getState() != Player.STARTED)
			{
				players[index].setLoopCount(loopCount);
				players[index].start();
			}
		}
		catch (Exception e)
		{
		}
	}

	public static void stopSound(int index)
	{
		try
		{
			if (players[index] != null)
			{
				players[index].stop();
			}
		}
		catch (Exception e)
		{
		}
	}

	public static void stopAll()
	{
		for (int i = 0; i < players.length; i++)
		{
			stopSound(i);
		}
	}

	public static void release()
	{
		for (int i = 0; i < players.length; i++)
		{
			if (players[i] != null)
			{
				players[i].close();
				players[i] = null;
			}
		}
	}

	public static int getVolume()
	{
		return volume;
	}

	public static void setVolume(int level)
	{
		volume = level;
		for (int i = 0; i < players.length; i++)
		{
			try
			{
				((VolumeControl)players[i].getControl("VolumeControl")).setLevel(level);
			}
			catch (Exception e)
			{
			}
		}
	}
}
