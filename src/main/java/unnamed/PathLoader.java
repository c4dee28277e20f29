package unnamed;

import java.io.DataInputStream;

/**
 * .anu (DataInputStream, big-endian): frameEntries, entries, elementLists, elements, regions and
 * bankFirstRegions, each a short count and that many shorts; arcs, lines, rects and roundRects,
 * each a short count and that many ints; then a short bank count and each image bank's resource
 * path (writeUTF). Only non-looping banks are read.
 */
public final class PathLoader
{
//methods:
	public static BallPathData load(String path, boolean looping, Settings settings) throws Exception
	{
		DataInputStream in = new DataInputStream(PathLoader.class.getResourceAsStream(path));
		BallPathData data = new BallPathData(looping);
		data.frameEntries = readShorts(in);
		data.entries = readShorts(in);
		data.elementLists = readShorts(in);
		data.elements = readShorts(in);
		data.regions = readShorts(in);
		data.bankFirstRegions = readShorts(in);
		data.arcs = readInts(in);
		data.lines = readInts(in);
		data.rects = readInts(in);
		data.roundRects = readInts(in);
		for (int i = in.readShort(); i > 0; i--)
		{
			data.banks.addElement(settings.getBank(in.readUTF()));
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
