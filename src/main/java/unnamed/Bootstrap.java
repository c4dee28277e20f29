package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Keeps the MIDlet and answers the settings of the application descriptor.
 */
public final class Bootstrap
{
//vars:
	private static MIDlet midlet;

//methods:
	public static void init(MIDlet m)
	{
		midlet = m;
	}

	public static String getBaseUrl()
	{
		return midlet.getAppProperty("Ad-Base-URL");
	}

	public static String getGameId()
	{
		return midlet.getAppProperty("Ad-Game-Id");
	}

	public static String getTeamA()
	{
		return midlet.getAppProperty("Team-A");
	}

	public static String getTeamB()
	{
		return midlet.getAppProperty("Team-B");
	}
}
