package unnamed;

import java.util.Vector;

/**
 * Only looping is set here; the arrays stay null until assigned from outside.
 */
public final class BallPathData
{
//vars:
	public int[] times;
	public int[] yVelocity;
	public int[] zVelocity;
	public int[] xVelocity;
	
	public short[] spin;
	public short[] yPos;
	public short[] zPos;
	public short[] xPos;
	public short[] bounce;	
	public short[] curve;
	
	public boolean looping;
	
	public Vector events = new Vector();	
	
	
//constructor:
	public BallPathData(boolean looping)
	{
		this.looping = looping;	
	}	
	
}
