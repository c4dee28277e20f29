/*
 * Keeps game-wide state in static fields (settings, tournament progress, match counters, fonts,
 * sprites, screen size and a five-entry top-score table) along with per-instance key state.
 * saveSettings and loadSettings write and read one 22-string record through RecordStorage and also
 * reach into MainCanvas.matchScreen, so that screen must exist before either runs. Top scores are
 * kept as name^score strings: parseTopScores splits them for drawScoreTable, and insertTopScore
 * keeps the table at five entries. Key events become bit masks through keyToMask and are latched
 * once per update by updateKeys.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameState
{
		// Persisted settings and progress.
	public static int difficulty = 1;
	public static byte tournamentInProgress = 0;
	public static byte tournamentRound = 1;
	public static int tournamentRuns = 0;
	public static int tournamentBalls = 0;
	
	public byte paintCount = 0;
	
	public MainCanvas canvas;
	public static int screenWidth, screenHeight;
	public FontRenderer adRequest;
	public Vector items, textLines;
	public static byte previousState, currentState;
	public byte flags;
	public static int counter = 0;
	public static byte vibration = 1;
	public static SynFont darkFont;
	public static SynFont textRenderer;
	public static String[] menuLabels;
	public static String[][] texts;

		// Storage keys.
	public static String settingsKey = "default";

	public static int fontSize = 20;

		// Input edge masks.
	public int pressed = 0, released = 0, heldMask = 0, pressedMask = 0, releasedMask = 0;
	public boolean loaded;
	
		// Image banks / sprite containers.
	public static Sprite menuButtonSprite;
	public static Sprite arrowSprite;
	public static Sprite redArrowSprite, teamLogoSprite;
	public static Sprite backgroundSprite;
	public static byte screen, mode, tournamentOvers = 3, state;
	public static int[][] challengePresets = new int[3][7];
	public static int totalRuns, extraRuns, wicketsLost, oversBowled, ballInOver;
	public static int targetRuns = 1000, oversLimit = 100, lastShotRuns;
	public static Image background;
	/**
	 * drawBackground divides screenHeight by this, so it must be nonzero before the main screen is
	 * drawn.
	 */
	public static int tileHeight;
	// Top scores as "name^score", saved together with the settings.
	public static String[] topScores = {
		"Ace^2513",
		"Blaze^2126",
		"Comet^1867",
		"Dash^1425",
		"Echo^1119"
	};
	/**
	 * Parallel to topScores; filled by parseTopScores and read by drawScoreTable.
	 */
	public static String[] scoreNames, scoreValues;
	
	/**
	 * Loads the text table; drawScoreTable reads its headers from texts[0][20] and texts[0][21].
	 */
	public GameState(MainCanvas canvas)
	{
			this.canvas = canvas;
			texts = GameUtil.loadTexts("/texts.txt");
	}
	
	/**
	 * The size set here is used by the label, border and background drawing.
	 */
	public static void setScreenSize(int w, int h)
	{
		screenWidth = w;
		screenHeight = h;
	}
	
		/**
		 * A null label draws as empty text. Both labels sit 2 pixels in from the bottom corners.
		 */
		public static void drawLabels(Graphics g,String left,String right)
		{
			if(left==null)
				left="";
			if(right==null)
				right="";
			g.setFont(GameUtil.font);
			g.setColor(0xffffff);
			textRenderer.drawString(g,left,2,screenHeight-2,Graphics.BOTTOM|Graphics.LEFT);
			textRenderer.drawString(g,right,screenWidth-2,screenHeight-2,Graphics.BOTTOM|Graphics.RIGHT);
		}	
	
	// Persistence helpers.
	public static void saveSettings()
	{
		// The record holds 22 strings: vibration, difficulty, tournament in progress, its round,
		// tournamentOvers, opponent order (5-8), round results (9-12), the player's team (13),
		// opponent, tournamentRuns, tournamentBalls, and the five top scores (17-21); loadSettings
		// reads the same slots.
		String[] data = new String[5 + 4 + 4 + 1 + 3 + 5];
		data[0] = vibration+"";
		data[1] = difficulty+"";
		data[2] = tournamentInProgress+"";
		data[3] = tournamentRound+"";
		data[4] = tournamentOvers+"";
		// With no tournament running, opponent order and round results are saved as -1.
		if (tournamentInProgress==0)
		{
			for (int i=0; i<4; i++) data[5+i]="-1";
		}
		else
		{
			for (int i=0; i<4; i++) data[5+i]=MainCanvas.matchScreen.opponentOrder[i]+"";
		}
		if (tournamentInProgress==0)
		{
			for (int i=0; i<4; i++) data[9+i]="-1";
		}
		else
		{
			for (int i=0; i<4; i++) data[9+i]=MainCanvas.matchScreen.roundResults[i]+"";
		}
		
		// The teams are saved whether or not a tournament is running.
		data[13] = MainCanvas.matchScreen.selectedTeam + "";
		data[14] = MainCanvas.matchScreen.opponentTeam + "";
		
		data[15] = tournamentRuns +"";
		data[16] = tournamentBalls+"";
 
		data[17] = topScores[0];
		data[18] = topScores[1];
		data[19] = topScores[2];
		data[20] = topScores[3];
		data[21] = topScores[4];
	
		RecordStorage.save(settingsKey, data);
	}
	
	public static void loadSettings()
	{
		String[] data;
		// With no stored record, the current in-memory values are written so the next load finds
		// one.
		if ((data = RecordStorage.load(settingsKey))==null)
		{
			saveSettings();
			return;
		}
		// Each slot is parsed as saveSettings wrote it; a shorter or non-numeric record throws out
		// of this method.
		vibration = (byte)Integer.parseInt(data[0]);
		difficulty = Integer.parseInt(data[1]);
		tournamentInProgress = (byte)Integer.parseInt(data[2]);
		tournamentRound = (byte)Integer.parseInt(data[3]);
		tournamentOvers = (byte)Integer.parseInt(data[4]);
		// A record saved with no tournament puts -1 into each of these slots.
		for (int i=0; i<4; i++)
		{
			MainCanvas.matchScreen.opponentOrder[i] = (byte)Integer.parseInt(data[5+i]);
			MainCanvas.matchScreen.roundResults[i] = (byte)Integer.parseInt(data[9+i]);
		}
	
		MainCanvas.matchScreen.selectedTeam = Integer.parseInt(data[5+4+4]);
		MainCanvas.matchScreen.opponentTeam = Integer.parseInt(data[5+4+4+1]);
		tournamentRuns = Integer.parseInt(data[5+4+4+1+1]);
		tournamentBalls = Integer.parseInt(data[5+4+4+1+2]);
		topScores[0] = data[5+4+4+1+3];
		topScores[1] = data[5+4+4+1+4];
		
		topScores[2] = data[5+4+4+1+5];
		topScores[3] = data[5+4+4+1+6];
		topScores[4] = data[5+4+4+1+7];
		
	}
	
	// High-score table support.

	public static void parseTopScores()
	{
		// Splits at the first '^', so "Ace^2513" gives "Ace" and "2513"; an entry with no '^'
		// makes substring throw.
		scoreNames = new String[topScores.length];
		scoreValues = new String[topScores.length];
		for (int i=0; i<topScores.length; i++)
		{	
			scoreNames[i] = topScores[i].substring(0, topScores[i].indexOf('^'));
			scoreValues[i] = topScores[i].substring(topScores[i].indexOf('^') + 1, topScores[i].length());
		}
	}
	
	/**
	 * Draws a 20-pixel header row and then one 18-pixel row per score, in two columns 100 and 80
	 * wide starting at x 30. It needs parseTopScores to have run first.
	 */
	public static void drawScoreTable(Graphics g, int drawY)
	{
		int x = 30;
		int y = drawY;
		int cellWidth = 100;
		int cellHeight = 20;
		
		g.setColor(0x666A2F); 
		g.fillRect(x, y, cellWidth, cellHeight); 
		g.fillRect(x+cellWidth, y, cellWidth-20, cellHeight);
		g.setColor(0xffffff);
		g.drawRect(x, y, cellWidth, cellHeight);
		g.drawRect(x+cellWidth, y, cellWidth-20, cellHeight);
		textRenderer.drawString(g, texts[0][20].toUpperCase(), x+10, y+5, Graphics.TOP | Graphics.LEFT);
		textRenderer.drawString(g, texts[0][21].toUpperCase(), x+cellWidth+10, y+5, Graphics.TOP | Graphics.LEFT);
		int space = 18;
		for (int i=0; i<scoreNames.length; i++)
		{
			g.setColor(0x2E321D);
			
			g.fillRect(x, y+cellHeight+(i*space), cellWidth, space);
			
			g.fillRect(x+cellWidth, y+cellHeight+(i*space), cellWidth-20, space);
			
			g.setColor(0xffffff);
			
			g.drawRect(x, y+cellHeight+(i*space), cellWidth, space);
			g.drawRect(x+cellWidth, y+cellHeight+(i*space), cellWidth-20, space);
			
			textRenderer.drawString(g, scoreNames[i].toLowerCase(), x+10, y+cellHeight+(i*space)+4, Graphics.LEFT | Graphics.TOP);
			// Scores are shown with a decimal point before the last two digits.
			String t = scoreValues[i].substring(0, scoreValues[i].length()-2) + "." + scoreValues[i].substring(scoreValues[i].length() - 2, scoreValues[i].length());
			// 2513 shows as 25.13; a value with fewer than two digits makes substring throw.
			textRenderer.drawString(g, t.toLowerCase(), x+cellWidth+10, y+cellHeight+(i*space)+4, Graphics.LEFT | Graphics.TOP);
		}
	}

	public static boolean qualifiesForTopScores(int score)
	{
		// Only the last entry's score is compared and ties qualify, so with the default table 1119
		// qualifies.
		String s = topScores[topScores.length-1].substring(topScores[topScores.length-1].indexOf('^') + 1, topScores[topScores.length-1].length());
		return score >= Integer.parseInt(s);
	}
	
	/**
	 * Inserts ahead of the first entry whose score is lower than or equal to the new score, then
	 * drops the last entry. Adding 1500 to the default table lands at position 3, which pushes
	 * Echo out. A score below all entries changes nothing. A parse failure is printed before any
	 * entry is overwritten.
	 */
	public static void insertTopScore(String value, int score)
	{
		try
		{
			value = value.trim();
			Vector v = new Vector();
			for (int i=0; i<topScores.length; i++)
			{
				v.addElement(topScores[i]);
			}
			int p = -1;
			for (int i=0; i<v.size(); i++)
			{
				String s = (String)v.elementAt(i);
				s = s.substring(s.indexOf('^') + 1, s.length());
				if (score >= Integer.parseInt(s))
				{
					p = i;
					break;
				}
			}
			if (p!=-1)
			{
				v.insertElementAt(value+"^"+score, p);
				v.removeElementAt(v.size()-1);
			}
			for (int i=0; i<topScores.length; i++)
			{
				topScores[i] = (String)v.elementAt(i);
			}
		}
		catch (Exception e)
		{
			System.out.println("Error in GameState.insertTopScore() = " + e);
		}
	}

	// Input event translation and updates.
	public final void pressKey(int keyCode)
	{
		// Only the latest press since the last updateKeys is kept.
		pressedMask = keyToMask(keyCode);
	}
	
	public final void releaseKey(int keyCode)
	{
		releasedMask = keyToMask(keyCode);
	}
	
	/**
	 * Pressing key 5 (mask 32) makes pressed 32 and adds 32 to heldMask; releasing it makes
	 * released 32 and clears the bit. If a press and a release arrive before one update, both
	 * edges show and the key ends up not held.
	 */
	public final void updateKeys()
	{
		pressed = pressedMask;
		released = releasedMask;
		heldMask |= pressedMask;
		heldMask &= (~releasedMask);
		pressedMask = 0;
		releasedMask = 0;
	}
	
	public static int keyToMask(int keyCode)
	{
		// Negative codes are device-specific key codes.
		switch (keyCode)
		{
			case Canvas.KEY_NUM0: return (1<<0);
			case Canvas.KEY_NUM1: return (1<<1);
			case Canvas.KEY_NUM2: return (1<<2);
			case Canvas.KEY_NUM3: return (1<<3);
			case Canvas.KEY_NUM4: return (1<<4);
			case Canvas.KEY_NUM5: return (1<<5);
			case Canvas.KEY_NUM6: return (1<<6);
			case Canvas.KEY_NUM7: return (1<<7);
			case Canvas.KEY_NUM8: return (1<<8);
			case Canvas.KEY_NUM9: return (1<<9);
			
			// Each code from 1 to 7 shares a bit with its negative, so 3 and -3 both give 1<<12;
			// bit 17 is never returned.
			case -1:
			case 1: return (1<<10);
			case -2:
			case 2: return (1<<11);
			case -3:
			case 3: return (1<<12);
			case -4:
			case 4: return (1<<13);
			case -5:
			case 5: return (1<<14);
			case -6:
			case 6: return (1<<15);
			case -7:
			case 7: return (1<<16);
			case Canvas.KEY_STAR: return (1<<18);
			case Canvas.KEY_POUND: return (1<<19);
			default: return 0;
		}
	}
		
	
	/**
	 * Frame 2 is repeated as many whole times as fit across the screen, so a 240-pixel screen with
	 * 50-pixel tiles draws 4 and leaves 40 pixels bare. Frame 1 is then drawn centred on top.
	 */
	public static void drawBorderTiles(Graphics g, int x, int y)
	{		
		for (int i=0; i<screenWidth/menuButtonSprite.frameWidth(2); i++)
		{
			menuButtonSprite.drawFrame(g, 2, x+(i*menuButtonSprite.frameWidth(2)), y, Graphics.TOP|Graphics.LEFT);
		}
		menuButtonSprite.drawFrame(g, 1, x+(screenWidth>>1), y, Graphics.TOP|Graphics.HCENTER);
	}
	
	/**
	 * flag adds the border strip at y 23, and isMainScreen adds backgroundSprite frame 0 and the
	 * tiled background image over the dark fill.
	 */
	public static void drawBackground(Graphics g, boolean flag, boolean isMainScreen)
	{
		g.setColor(0x181D0D);
		g.fillRect(0, 0, screenWidth, screenHeight);
		if (isMainScreen)
		{
			backgroundSprite.drawFrame(g, 0, 0, 0, Graphics.TOP|Graphics.LEFT);
			for (int i=0; i<screenHeight/tileHeight; i++)
			{
				g.drawImage(background, 0, (i*tileHeight), Graphics.TOP|Graphics.LEFT);
			}
		}
		if(flag)
		{
			drawBorderTiles(g, 0, 23);
		}
	}
}
