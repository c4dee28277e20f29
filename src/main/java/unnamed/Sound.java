package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

// Plays sound bytes through javax.microedition.media
public final class Sound
{
//vars:
	public Player player;

//constructor:
	public Sound(byte[] bytes, String ext)
	{
		// Parser only makes ".mid" sounds, so the type is MIDI.
		try
		{
			this.player = Manager.createPlayer(new ByteArrayInputStream(bytes), "audio/midi");
		}
		catch (Exception e)
		{
			System.out.println("Sound() error = " + e);
		}
	}

//methods:
	public final void play()
	{
		// Without a sound device start may fail: the player is dropped and the game goes on silent.
		try
		{
			if (this.player != null && this.player.getState() != Player.STARTED)
			{
				this.player.start();
			}
		}
		catch (Exception e)
		{
			System.out.println("Sound.play() error = " + e);
			this.player = null;
		}
	}

	public final void stop()
	{
		try
		{
			if (this.player != null)
			{
				this.player.stop();
			}
		}
		catch (Exception e)
		{
			System.out.println("Sound.stop() error = " + e);
		}
	}
}
