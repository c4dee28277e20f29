/*
 * Animates a batter as a table-driven sprite. Each of the 17 animations is a row index into
 * per-step tables of image index, x and y offset and cumulative end tick, plus per-animation base
 * offsets and a bat rectangle. setAnimation resets the step state and sets the step count, tick
 * advances the step once the tick count reaches that step's end value, and draw places the current
 * image at the summed offsets, mirrored when facing is 1. The images are static and shared by all
 * instances, so loadFrames must run before any draw.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BattingAnimation extends SteppedSprite 
{
//vars:
	public static Image[][] frames;	
	
	//animation data:
	public byte[][] xOffsets = 
		{
			{ 0, -8, 0, -8, 0, -8 }, //stance
			{ 0, -31, 0, 0 },
			{ 0, -6, -31, 0, 0 }, //cut
			{ 0, 0, 0 }, //backFootDefense
			{ 0, 0, 0, 0 },
			{ 0, -8, -35, -13, -8, -8 },
			{ 0, -10, -26, -26 }, //squareDrive
			{ 0, 1, 1 },
			{ 0, -11, 2, -5, -5 }, //hook
			{ 0, -15, 2, -5, -5 }, //pull
			{ 0, -11, -16, -16 },
			{ 0, -3, -12, -12 }, //offDrive
			{ 0, 2, 2, 2 }, //backFootStraightDrive 
			{ 0, 2, 3, 3 }, //frontFootStraightDrive 
			{ 0, 5, 5, 5 }, //onDrive 
			{ 0, 0, 0, 0 }, //stanceMove 
			{ 0, -12, -12 }, //ready
		};
		
	//animation data:
	public byte[][] yOffsets = 
		{
			{ 0, -1, 0, -1, 0, -1 }, //stance
			{ 0, 13, 4, 4 },
			{ 0, 11, 10, 2, 2 }, //cut
			{ 0, -1, -1 }, //backFootDefense
			{ 0, -3, -8, -8 },
			{ 0, 8, 7, 1, -1, -1 },
			{ 0, 16, 12, 12 }, //squareDrive
			{ 0, 17, 17 },
			{ 0, 13, 0, 13, 13 }, //hook
			{ 0, 4, 4, 4, 4 }, //pull
			{ 0, 16, 13, 13 },
			{ 0, 16, 11, 11 }, //offDrive
			{ 0, 12, 5, 5 }, //backFootStraightDrive
			{ 0, 15, 4, 4 }, //frontFootStraightDrive
			{ 0, 16, 7, 7 }, //onDrive
			{ 0, 0, 0, 0 }, //stanceMove
			{ 0, 2, 2 }, //ready
		};	
	
	// base offsets
	public byte[] xBaseOffsets = { 0, -15, -10, -9, -8, -7, -7, -7, -14, 0, -7, -7, -10, -7, -5, 0, 5 };
	/**
	 * The base offsets are added once per animation and the per-step offsets on top; both arrays
	 * are indexed by animation, so each must keep 17 entries.
	 */
	public byte[] yBaseOffsets = { 0, -13, -12, -5, -5, -12, -6, -5, -12, 0, -6, -6, -14, -6, -6, 0, -8 };
		
	// image used at each step
	public byte[][] frameIndices = 
		{
			{ 0, 1, 0, 1, 0, 1 }, //stance
			{ 0, 1, 2, 2 },
			{ 0, 1, 2, 3, 3 }, //cut
			{ 0, 1, 1 }, //backFootDefense
			{ 0, 1, 2, 2 },
			{ 0, 1, 2, 3, 4, 4 },
			{ 0, 1, 2, 2 }, //squareDrive
			{ 0, 1, 1 },
			{ 0, 1, 2, 3, 3 }, //hook
			{ 0, 1, 2, 3, 3 }, //pull
			{ 0, 1, 2, 2 },
			{ 0, 1, 2, 2 }, //offDrive
			{ 0, 1, 2, 2 }, //backFootStraightDrive	
			{ 0, 1, 2, 2 }, //frontFootStraightDrive
			{ 0, 1, 2, 2 }, //onDrive
			{ 0, 1, 0, 1 }, //stanceMove
			{ 0, 1, 1 }, //ready
		};		
			
	// tick count at which each step ends
	public byte[][] frameDurations = 
		{
			{ 6, 22, 28, 36, 44, 64 }, //stance
			{ 3, 5, 7, 27 },
			{ 3, 5, 7, 9, 29 }, //cut
			{ 3, 5, 25 }, //backFootDefense
			{ 3, 5, 7, 27 },
			{ 3, 5, 6, 8, 10, 30 },
			{ 3, 5, 7, 27 }, //squareDrive
			{ 3, 5, 25 },
			{ 3, 5, 7, 9, 29 }, //hook
			{ 3, 5, 7, 9, 29 }, //pull
			{ 3, 5, 7, 27 },
			{ 3, 5, 7, 27 }, //offDrive
			{ 3, 5, 7, 27 }, //backFootStraightDrive		
			{ 3, 5, 7, 27 }, //frontFootStraightDrive
			{ 3, 5, 7, 27 }, //onDrive
			{ 5, 10, 15, 20 }, //stanceMove
			{ 4, 8, 12 }, //ready
		};

	// per animation: x offset, y offset, width, height of the bat area, plus one more value
	public static final int[][] shotMetrics = 
		{			
			{ 0, 0, 0, 0, 0 }, //stance
			{ 0, 20, 32, 30, 1 },
			{ 0, 16, 28, 31, 2 }, //cut
			{ 5, 9, 15, 43, 1 }, //backFootDefense
			{ 6, 15, 14, 41, 1 },
			{ 0, 11, 32, 25, 2 },
			{ 0, 24, 22, 39, 1 }, //squareDrive
			{ 2, 22, 14, 38, 1 },
			{ 0, 24, 25, 31, 1 }, //hook
			{ 0, 12, 27, 30, 1 }, //pull
			{ 0, 26, 23, 37, 1 },
			{ 1, 24, 14, 37, 1 }, //offDrive
			{ 0, 16, 14, 38, 1 }, //backFootStraightDrive
			{ 0, 23, 14, 41, 1 }, //frontFootStraightDrive
			{ 2, 27, 14, 39, 1 }, //onDrive
			{ 0, 0, 0, 0, 0 }, //stanceMove
			{ 0, 0, 0, 0, 0 }, //ready
		};

	public int batterRuns;		

	public BattingAnimation(int x, int y, byte facing)
	{
		super(x, y, facing);
		
		// setPosition also switches to the stance animation, so a new batter starts on stance step
		// 0, and any later move drops a shot in progress.
		setPosition(x, y);		
	}
	
//methods:
	public final void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
		
		setAnimation(0);		
	}
	
	public final void setFacing(byte facing)
	{
		// Only the direction changes; the current animation and step keep running, so the next
		// draw shows the same step mirrored.
		this.facing = facing;
	}
	
	public static void loadFrames(int kit)
	{
		// Palette 0 holds the source colors and palette kit their replacements, so every sheet is
		// recolored from the base kit to the chosen one; for kit 0 both arrays are the same,
		// mapping each color onto itself.
		int[] colors = CricketCanvas.kitPalettes[0];				
		int[] replaceColors = CricketCanvas.kitPalettes[kit];
		
		RecoloringImageLoader loader = new RecoloringImageLoader();
		// Only slots 0, 2, 3, 6, 8, 9 and 11 to 16 get images, and slots 1, 4, 5, 7 and 10 stay
		// null; each filled slot holds one more image than the highest value in its frameIndices
		// row.
		BattingAnimation.frames = new Image[ 17 ][];
		
		//stance
		BattingAnimation.frames[ 0 ] = new Image[ 2 ];
		loader.load("/batting/stance");
		// The color map is set again after each load and before that sheet's images are read, in
		// the same order for all twelve sheets.
		loader.setColorMap(colors, replaceColors, false);
	    
		for ( int i = 0; i < 2; i+=1 )
	    {
	    	BattingAnimation.frames[ 0 ][ i ] = loader.getImage(i);
	    }
	    
	    //cut 
		BattingAnimation.frames[ 2 ] = new Image[ 4 ];
		loader.load("/batting/cut");
		loader.setColorMap(colors, replaceColors, false);
	        
		for ( int i = 0; i < 4; i+=1 )
	    {
	    	BattingAnimation.frames[ 2 ][ i ] = loader.getImage(i);
	    }

	    //backfootdefense 
		BattingAnimation.frames[ 3 ] = new Image[ 2 ];
		loader.load("/batting/backFootDefense");
		loader.setColorMap(colors, replaceColors, false);
		
		for ( int i = 0; i < 2; i+=1 )
	    {
	    	BattingAnimation.frames[ 3 ][ i ] = loader.getImage(i);
	    }

	    //squareDrive 
		BattingAnimation.frames[ 6 ] = new Image[ 3 ];
		loader.load("/batting/squareDrive");
		loader.setColorMap(colors, replaceColors, false);
		
		for ( int i = 0; i < 3; i+=1 )
	    {
	    	BattingAnimation.frames[ 6 ][ i ] = loader.getImage(i);
	    }
		
	    //hook 
		BattingAnimation.frames[ 8 ] = new Image[ 4 ];
		loader.load("/batting/hook");
		loader.setColorMap(colors, replaceColors, false);
		
		for ( int i = 0; i < 4; i+=1 )
	    {
	    	BattingAnimation.frames[ 8 ][ i ] = loader.getImage(i);
	    }
		
		//pull 
		BattingAnimation.frames[ 9 ] = new Image[ 4 ];
		loader.load("/batting/pull");
		loader.setColorMap(colors, replaceColors, false);
		
		for ( int i = 0; i < 4; i+=1 )
	    {
	    	BattingAnimation.frames[ 9 ][ i ] = loader.getImage(i);
	    }
		  	    
	    //offDrive 
		BattingAnimation.frames[ 11 ] = new Image[ 3 ];
		loader.load("/batting/offDrive");
		loader.setColorMap(colors, replaceColors, false);
		
		for ( int i = 0; i < 3; i+=1 )
	    {
	    	BattingAnimation.frames[ 11 ][ i ] = loader.getImage(i);
	    }
		  
	    //backFootStraightDrive frames
		BattingAnimation.frames[ 12 ] = new Image[ 3 ];
		loader.load("/batting/backFootStraightDrive");
		loader.setColorMap(colors, replaceColors, false);
		
		 for ( int i = 0; i < 3; i+=1 )
		 {
			 BattingAnimation.frames[ 12 ][ i ] = loader.getImage(i);
		 }
	     	  
	    //frontFootStraightDrive BattingAnimation.frames
		BattingAnimation.frames[ 13 ] = new Image[ 3 ];
		loader.load("/batting/frontFootStraightDrive");
		loader.setColorMap(colors, replaceColors, false);
		
		for ( int i = 0; i < 3; i+=1 )
		{
			BattingAnimation.frames[ 13 ][ i ] = loader.getImage(i);
		}     
		
	    //onDrive BattingAnimation.frames
		BattingAnimation.frames[ 14 ] = new Image[ 3 ];
		loader.load("/batting/onDrive");
		loader.setColorMap(colors, replaceColors, false);
		
		for ( int i = 0; i < 3; i+=1 )
		{
			BattingAnimation.frames[ 14 ][ i ] = loader.getImage(i);
		}
		  
	    //stanceMove BattingAnimation.frames
		BattingAnimation.frames[ 15 ] = new Image[ 2 ];
		loader.load("/batting/stanceMove");
		loader.setColorMap(colors, replaceColors, false);
		
		for ( int i = 0; i < 2; i+=1 )
		{
			BattingAnimation.frames[ 15 ][ i ] = loader.getImage(i);
		}
		
	    //ready BattingAnimation.frames 
		BattingAnimation.frames[16] = new Image[2];
		loader.load("/batting/ready");
		loader.setColorMap(colors, replaceColors, false);
		
		for (int i = 0; i < 2; i+=1)
		{
			BattingAnimation.frames[ 16 ][ i ] = loader.getImage(i);
		}
		
	}
	
	public final void setAnimation(int state)
	{
		animation = state;
		step = 0;
		tickCount = 0;
		finished = false;
		
		// Each step count equals the row length of that animation in every per-step table, and
		// tick and draw index those rows by step, so a changed row needs its case here changed
		// too. A state outside 0 to 16 leaves the previous stepCount in place.
		switch(state)
		{
			case 0: 
				stepCount = 6;
				break;
			case 1:
				stepCount = 4;
				break;
			case 2:
				stepCount = 5;
				break;
			case 3:
				stepCount = 3;
				break;
			case 4:
				stepCount = 4;
				break;
			case 5:
				stepCount = 6;
				break;
			case 6:
				stepCount = 4;
				break;
			case 7:
				stepCount = 3;
				break;
			case 8:
				stepCount = 5;
				break;
			case 9:
				stepCount = 5;
				break;
			case 10:
				stepCount = 4;
				break;
			case 11:
				stepCount = 4;
				break;
			case 12:
				stepCount = 4;
				break;
			case 13:
				stepCount = 4;
				break;
			case 14:
				stepCount = 4;
				break;
			case 15:
				stepCount = 4;
				break;
			case 16:
				stepCount = 3;
				break;
				
		}
	}
	
	private void onAnimationEnd()
	{
		 // Runs on every tick once finished is set. Animation 15 restarts itself, so it loops; 16
		 // hands over to the stance; all others, stance included, hold their last step.
		 switch ( animation )
		    {
		        case 0: 
		        	break;
		        case 1: 
		        	break;
		        case 2: 
		        	break;
		        case 3:
		        	break;
		        case 4:
		        	break;
		        case 5:
		        	break;
		        case 6:
		        	break;
		        case 7:
		        	break;
		        case 8:
		        	break;
		        case 9:
		        	break;
		        case 10:
		        	break;
		        case 11:
		        	break;
		        case 12:
		        	break;
		        case 13:
		        	break;
		        case 14:
		        	break;
		        case 15:
		        	this.setAnimation(15);
		        	break;
		        case 16:
		        	this.setAnimation(0);
		        	break;
		    }
		
	}
	
	public final void tick()
	{
		// The step advances at most once per tick, when the count has reached the current step's
		// end value. Stance: the tick that sees 6 moves to step 1, then 22, 28, 36 and 44 move to
		// steps 2 to 5, and the next tick finds step 5 equal to stepCount - 1 and sets finished.
		if(step < stepCount - 1)
		{
			if(tickCount >= frameDurations[animation][step])
			{
				step+=1;
			}			
		}
		else
		{
			finished = true;
		}
		// Counting goes on after the last step; only setAnimation resets it.
		tickCount+=1;
		
		if(finished)
		{
			this.onAnimationEnd();
		}	
	}

	public final void draw(Graphics g)
	{		
		// Facing 0 draws with the image's top-left at the summed offsets. Facing 1 mirrors the
		// image and the x offsets around x and anchors the image's right edge there: for cut at
		// step 2, -10 + -31 puts the left edge at x - 41 for facing 0 and the right edge at x + 41
		// for facing 1. Any other facing draws nothing.
		switch(facing)
		{
			case 0:
				g.drawImage(frames[animation][frameIndices[animation][step]], x + xBaseOffsets[animation] + xOffsets[animation][step], y + yBaseOffsets[animation] + yOffsets[animation][step], Graphics.TOP|Graphics.LEFT);				
				break;			
			case 1:
				g.drawRegion(frames[animation][frameIndices[animation][step]], 0, 0, frames[animation][frameIndices[animation][step]].getWidth(), frames[animation][frameIndices[animation][step]].getHeight(), Sprite.TRANS_MIRROR, x - xBaseOffsets[animation] - xOffsets[animation][step], y + yBaseOffsets[animation] + yOffsets[animation][step], Graphics.TOP | Graphics.RIGHT);
				break;						
		}
	}
	
	public final int getEdgeX()
	{
		// Both branches give the left edge of the bat rectangle. When mirrored, getPosX is the
		// image's right edge, so the offset and the width are subtracted: backFootDefense at step
		// 0 facing 1 gives x + 9, then x + 9 - 5 - 15 = x - 11.
		if(facing == 0)
		{
			return getPosX() + shotMetrics[animation][0];
		}
		else
		{
			return getPosX() - shotMetrics[animation][0] - shotMetrics[animation][2];
		}
	}
	
	public final int getTopY()
	{
		// The rectangle is not mirrored vertically, so its top is the image top plus the y metric
		// for either facing; stance, stanceMove and ready have all-zero metrics and so an empty
		// rectangle.
		return getPosY() + shotMetrics[animation][1];
	}

	public final int getBatWidth()
	{
		return shotMetrics[animation][2];
	}

	public final int getBatHeight()
	{
		return shotMetrics[animation][3];
	}
	
	private int getPosX()
	{
		// Matches the x that draw uses as the image's left edge for facing 0 and its right edge
		// for facing 1.
		if(facing == 0)
		{
			return x + xBaseOffsets[animation] + xOffsets[animation][step];
		}
		else
		{
			return x - xBaseOffsets[animation] - xOffsets[animation][step];
		}		
	}	
	
	private int getBaseX()
	{
		if(facing == 0)
		{
			return x;
		}
		else
		{
			return x;
		}		
	}	
	
	private int getPosY()
	{
		return y + yBaseOffsets[animation] + yOffsets[animation][step];
	}	
	
	public final void moveX(byte dir)
	{
		// Dir 0 moves left and dir 1 right, 2 pixels at a time, only while x is inside a band set
		// by facing: 90 to 120 for facing 0, 120 to 150 for facing 1. The check comes before the
		// move, so from x = 91 a left step still lands on 89, while from an even x the limits are
		// reached exactly. Other dir or facing values do nothing.
		if(facing == 0)
		{
			if(dir == 0)
			{
				if(getBaseX() > 90)
				{
					x-=2;
				}
			}
			else
			{
				if(dir == 1)
				{
					if(getBaseX() < 120)
					{
						x+=2;
					}
				}
			}
		}
		else
		{
			if(facing == 1)
			{
				if(dir == 0)
				{
					if(getBaseX() > 120)
					{
						x-=2;
					}
				}
				else
				{
					if(dir == 1)
					{
						if(getBaseX() < 150)
						{
							x+=2;
						}
					}
				}
			}
		}
	}	
	
	
}
