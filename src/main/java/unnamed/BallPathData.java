/*
 * Holds a loaded ball path: its public arrays start null, the banks vector starts empty, and only
 * the looping flag is set on construction.
 */
package unnamed;

import java.util.Vector;

public final class BallPathData
{
//vars:
	public int[] roundRects;
	public int[] lines;
	public int[] rects;
	public int[] arcs;
	
	public short[] regions;
	public short[] entries;
	public short[] elements;
	public short[] frameEntries;
	public short[] bankFirstRegions;	
	public short[] elementLists;
	
	public boolean looping;
	
	public Vector banks = new Vector();	
	
	
//constructor:
	public BallPathData(boolean looping)
	{
		this.looping = looping;	
	}	
	
}
