package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The bowler (type 0 spin, 1 fast) and his ball. stage: 0 run-up, 1 the
 * ball comes to the bat, 2 a struck ball flies, 3 the ball is over.
 */
public final class Delivery
{
//vars:
	public static Image[][] frames = new Image[2][];
	public static final byte[] frameCounts = { 8, 10 };
	private static final String[] packs = { "/bowling/spinBowler", "/bowling/fastBowler" };

	/**
	 * Per ball path sequence: 0 and 1 the ball's top-left at the bat, 2 the entry at which it is
	 * there (the sequence ends four entries later), 3 to 5 unused, 6 is 1 where a missed ball hits
	 * the stumps, 7 the keeper animation. Rows 0-5 off spin, 6-11 leg spin, 12-21 fast, 22-24
	 * the special balls.
	 */
	public static final int[][] deliveryData =
		{
			{ 113, 62, 9, 0, 0, 0, 1, 2 },
			{ 118, 70, 9, 0, 0, 0, 1, 9 },
			{ 115, 48, 9, 0, 0, 0, 0, 4 },
			{ 120, 66, 9, 0, 0, 0, 1, 8 },
			{ 116, 54, 9, 0, 0, 0, 0, 3 },
			{ 114, 74, 9, 0, 0, 0, 1, 10 },
			{ 120, 60, 9, 0, 0, 0, 1, 2 },
			{ 113, 68, 9, 0, 0, 0, 1, 9 },
			{ 117, 52, 9, 0, 0, 0, 0, 4 },
			{ 119, 72, 9, 0, 0, 0, 1, 8 },
			{ 114, 46, 9, 0, 0, 0, 0, 3 },
			{ 118, 56, 9, 0, 0, 0, 0, 10 },
			{ 115, 64, 7, 0, 0, 0, 1, 2 },
			{ 120, 58, 7, 0, 0, 0, 0, 9 },
			{ 113, 72, 7, 0, 0, 0, 1, 4 },
			{ 118, 46, 7, 0, 0, 0, 0, 8 },
			{ 114, 70, 7, 0, 0, 0, 1, 3 },
			{ 119, 62, 7, 0, 0, 0, 1, 10 },
			{ 116, 56, 7, 0, 0, 0, 0, 2 },
			{ 113, 50, 7, 0, 0, 0, 0, 9 },
			{ 120, 68, 7, 0, 0, 0, 1, 4 },
			{ 117, 44, 7, 0, 0, 0, 0, 8 },
			{ 92, 64, 9, 0, 0, 0, 0, 3 },
			{ 140, 64, 9, 0, 0, 0, 0, 10 },
			{ 117, 40, 7, 0, 0, 0, 0, 2 }
		};

	public byte type, arm, spinDir, stage, ballState;
	public int phase, phaseMax;
	public BallPath path;

	// update count for the run-up and for a struck ball's flight; the flight's step per update
	private int tick, aimX, aimY;

//constructor:
	public Delivery(byte arm, byte type, byte spinDir)
	{
		this.arm = arm;
		this.type = type;
		this.spinDir = spinDir;
		path = new BallPath();
		path.load();
		reset();
	}

//methods:
	public static void loadFielders(int team)
	{
		RecoloringImageLoader loader = new RecoloringImageLoader();
		for (int t = 0; t < 2; t++)
		{
			loader.load(packs[t]);
			loader.setColorMap(CricketCanvas.kitPalettes[0], CricketCanvas.kitPalettes[team], false);
			frames[t] = new Image[frameCounts[t]];
			for (int i = 0; i < frameCounts[t]; i++)
			{
				frames[t][i] = loader.getImage(i);
			}
		}
	}

	/**
	 * The ball waits, hidden on sequence 25, until the run-up ends; 25 itself parks it.
	 */
	public final void setStage(byte row)
	{
		path.shotType = row;
		path.startShot();
	}

	public final void reset()
	{
		phase = 0;
		tick = 0;
		stage = 0;
		phaseMax = frameCounts[type] - 1;
		ballState = (byte) phaseMax;
		path.startShot();
	}

	public final void startBowl()
	{
		phase = 0;
		tick = 0;
	}

	/**
	 * The bowler takes a frame every other update and holds his last.
	 */
	public final void advance()
	{
		if (phase < phaseMax && (++tick & 1) == 0)
		{
			phase++;
		}
	}

	public final void update()
	{
		if (ballState > 0)
		{
			advance();
			// ballState counts the frames left in the run-up; the ball leaves the hand at 0.
			ballState = (byte) (phaseMax - phase);
			if (ballState == 0)
			{
				stage = 1;
				path.startAltShot();
			}
		}
		else if (stage == 1)
		{
			path.update();
		}
		else if (stage == 2)
		{
			path.ballX += aimX;
			path.ballY += aimY;
			if (++tick == 10)
			{
				stage = 3;
			}
		}
	}

	/**
	 * The struck ball stops on its path and flies (x, y) per update for ten updates; side 1
	 * mirrors x.
	 */
	public final void setAim(int x, int y, byte side)
	{
		aimX = side == 1 ? -x : x;
		aimY = y;
		tick = 0;
		stage = 2;
	}

	public final void drawDelivery(Graphics g)
	{
		drawFielding(g);
		path.draw(g);
	}

	/**
	 * The bowler alone: feet from y 300 up to 236 at his last frame, drawn like the batters.
	 */
	public final void drawFielding(Graphics g)
	{
		g.drawImage(frames[type][phase], 112, 300 - phase * 64 / phaseMax, Graphics.BOTTOM | Graphics.HCENTER);
	}
}
