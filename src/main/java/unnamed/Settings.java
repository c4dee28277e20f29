package unnamed;

import java.util.Hashtable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * What PathLoader shares between loads: the image banks by path, each loaded once (every over
 * loads the ball path again).
 */
public final class Settings
{
//vars:
	private static Settings instance;
	private Hashtable banks = new Hashtable();

//methods:
	public static Settings get()
	{
		if (instance == null)
		{
			instance = new Settings();
		}
		return instance;
	}

	/**
	 * A bank as AnimatedSprite draws it: indexed by transform, 0 plain, 1 mirrored in x, 2 in y.
	 */
	public final Image[] getBank(String path) throws Exception
	{
		Image[] bank = (Image[]) banks.get(path);
		if (bank == null)
		{
			Image image = Image.createImage(path);
			int w = image.getWidth();
			int h = image.getHeight();
			bank = new Image[] { image, Image.createImage(image, 0, 0, w, h, Sprite.TRANS_MIRROR),
					Image.createImage(image, 0, 0, w, h, Sprite.TRANS_MIRROR_ROT180) };
			banks.put(path, bank);
		}
		return bank;
	}
}
