package unnamed;

/**
 * Position, facing and step state of a stepped animation; BattingAnimation draws and advances it.
 */
public abstract class SteppedSprite
{
//vars:
	public int x;
	public int y;
	public byte facing;
	public int animation;
	public int step;
	public int stepCount;
	public int tickCount;
	public boolean finished;

	public SteppedSprite(int x, int y, byte facing)
	{
		this.x = x;
		this.y = y;
		this.facing = facing;
	}
}
