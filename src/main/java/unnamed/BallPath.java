/*
 * Owns one ball animation: load builds path data and a sprite over it, the start methods reset the
 * position and pick a starting frame, and update and draw pass straight to the sprite.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BallPath
{
//vars:	
	public BallPathData ballPathData;
	public AnimatedSprite ballAnimator;
	
	public int ballX,ballY;
	
	public byte shotType;
	
//methods: 
	public final void load()
	{
		try
		{
			this.ballPathData = PathLoader.load("/ballpaths/ball.anu", false, Settings.get());			
			this.ballAnimator = new FrameSprite(ballPathData, this);
			
			// The ball sits at 1000,1000 until a shot start resets it to 0,0; a failed load is
			// only printed, and the fields stay null.
			this.ballX = 1000;
			this.ballY = 1000;
		}
		catch(Exception e)
		{
			System.out.println("BallPath.load() error = " + e);
		}		
	}
	
	public final void startShot()
	{
		ballX = 0;
		ballY = 0;
		
		ballAnimator.maxIndex = -1;			
		
		ballAnimator.setFrame(25);
	}
	
	public final void startAltShot()
	{
		ballX = 0;
		ballY = 0;
		
		ballAnimator.maxIndex = -1;
		
		this.ballAnimator.setFrame(this.shotType);
	}
	
	public final void update()
	{
		this.ballAnimator.advance();
	}
	
	public final void draw(Graphics g)
	{		
		this.ballAnimator.paint(g);
	}
	
	public final int getX()
	{
		return ballX;
	}
	
	public final int getY()
	{
		return ballY;
	}
	
	public final byte getDefaultType()
	{		
		return 0;		
	}
	
}
