package unnamed;

import java.io.DataInputStream;

/**
 * .anu (DataInputStream, big-endian): xPos, yPos, curve, zPos, spin and bounce, each a short count
 * and that many shorts; xVelocity, yVelocity, zVelocity and times, each a short count and that
 * many ints; then a short bank count and each image bank's resource path (writeUTF). Only
 * non-looping banks are read.
 */
public final class PathLoader
{
//methods:
	public static BallPathData load(String path, boolean looping, Settings settings) throws Exception
	{
		DataInputStream in = new DataInputStream(PathLoader.class.getResourceAsStream(path));
		BallPathData data = new BallPathData(looping);
		data.xPos = readShorts(in);
		data.yPos = readShorts(in);
		data.curve = readShorts(in);
		data.zPos = readShorts(in);
		data.spin = readShorts(in);
		data.bounce = readShorts(in);
		data.xVelocity = readInts(in);
		data.yVelocity = readInts(in);
		data.zVelocity = readInts(in);
		data.times = readInts(in);
		for (int i = in.readShort(); i > 0; i--)
		{
			data.events.addElement(settings.getBank(in.readUTF()));
		}
		in.close();
		return data;
	}

	private static short[] readShorts(DataInputStream in) throws Exception
	{
		short[] values = new short[in.readShort()];
		for (int i = 0; i < values.length; i++)
		{
			values[i] = in.readShort();
		}
		return values;
	}

	private static int[] readInts(DataInputStream in) throws Exception
	{
		int[] values = new int[in.readShort()];
		for (int i = 0; i < values.length; i++)
		{
			values[i] = in.readInt();
		}
		return values;
	}
}
