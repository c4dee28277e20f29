package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Frames cut from one sheet. The .sqa file: short frameCount, then short x, y, w, h per frame
 * (big-endian), then the sheet's PNG to the end of the file.
 */
public final class Sprite
{
//vars:
	private Image sheet;
	private short[] frames;

//constructor:
	public Sprite(String path) throws IOException
	{
		DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/" + path));
		frames = new short[in.readShort() * 4];
		for (int i = 0; i < frames.length; i++)
		{
			frames[i] = in.readShort();
		}
		sheet = Image.createImage(in);
		in.close();
	}

//methods:
	public final void drawFrame(Graphics g, int frame, int x, int y, int anchor)
	{
		drawFrame(g, frame, x, y, anchor, 0);
	}

	// transform is a Sprite.TRANS_* value: 2 (TRANS_MIRROR) flips the frame left to right.
	public final void drawFrame(Graphics g, int frame, int x, int y, int anchor, int transform)
	{
		int f = frame << 2;
		g.drawRegion(sheet, frames[f], frames[f + 1], frames[f + 2], frames[f + 3], transform, x, y, anchor);
	}

	public final int frameWidth(int frame)
	{
		return frames[(frame << 2) + 2];
	}

	public final int frameHeight(int frame)
	{
		return frames[(frame << 2) + 3];
	}
}
