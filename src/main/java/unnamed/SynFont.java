/*
 * Draws text from a bitmap font: one image holds every glyph, and a comma-separated resource gives
 * each glyph's offset in it and its size. Glyph indices run 0-25 for A to Z, 26-51 for a to z,
 * 52-61 for digits and 62 onward for symbols looked up in a static table. drawString clips to each
 * glyph's cell and shifts the image so the glyph lands there, stringWidth sums the same widths,
 * and wrapText and displayText split text into width-limited lines and draw one page of them.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SynFont 
{
//vars:
	private static Hashtable charIndex = new Hashtable();
	private Image fontImage;
	private int[] xOffsets;
	private int[] yOffsets;
	private int[] charWidths;
	private int[] charHeights;
	private int maxCharHeight;	
	private int spaceWidth = 4;
	
	
//constructor:
	public SynFont(Image fontImage, String infoLoc, int spaceWidth)
	{
		this.fontImage = fontImage;
		loadInfo(infoLoc);
		
		// If the info resource fails to load, the arrays stay null and this line throws.
		maxCharHeight = charHeights[0];
		
		for(int i = 1; i < charHeights.length; i++)
		{
			if(charHeights[i] > maxCharHeight)
			{
				maxCharHeight = charHeights[i];	
			}
		}
		
		this.spaceWidth = spaceWidth;
		
		initCharIndex();
	}
	
	
//methods:
	private void loadInfo(String infoLoc)
	{
		InputStream inputFile;
		try 
		{
			inputFile = getClass().getResourceAsStream(infoLoc);
			
			DataInputStream infoFile = new DataInputStream(inputFile);
			
			StringBuffer infoString = new StringBuffer();
			
			int ch;
			
			while((ch = infoFile.read()) != -1)
			{
				infoString.append((char)ch);				
			}			
			infoFile.close();
			
			Vector infoDataVect = new Vector();			
			StringBuffer temp = new StringBuffer();
			
			for(int i = 0; i < infoString.length(); i++)
			{
				char ch2 = infoString.charAt(i);
				
				if(ch2 == ',')
				{
					int val = Integer.valueOf(temp.toString()).intValue();
					infoDataVect.addElement(new Integer(val));
					temp.setLength(0);
				}
				else
				{
					// A newline drops any text gathered since the last comma, so a value counts
					// only when a comma follows it on the same line.
					if(ch2 == '\n')
					{
						temp.setLength(0);
					}
					else
					{
						temp.append(ch2);						
					}
				}
			}
			
			// four blocks of equal length: x offsets, y offsets, widths, heights
			int nRecords = infoDataVect.size() / 4;
			
			// Example: 8 values give 2 records, with x offsets at 0 and 1, y offsets at 2 and 3,
			// widths at 4 and 5 and heights at 6 and 7; with 9 values the last one is ignored.
			xOffsets = new int[nRecords];
			yOffsets = new int[nRecords];
			charWidths = new int[nRecords];
			charHeights = new int[nRecords];
			
			for(int i = 0; i < nRecords; i++)
			{
				xOffsets[i] = ((Integer)infoDataVect.elementAt(nRecords * 0 + i)).intValue();
				yOffsets[i] = ((Integer)infoDataVect.elementAt(nRecords * 1 + i)).intValue();
				charWidths[i] = ((Integer)infoDataVect.elementAt(nRecords * 2 + i)).intValue();
				charHeights[i] = ((Integer)infoDataVect.elementAt(nRecords * 3 + i)).intValue();
			}
			
		} catch (Exception e) {
			System.out.println("Exception in loadInfo() = " + e);
		}
		
	}
	
	private static void initCharIndex()
	{
		charIndex.put(new Character('!'), new Integer(0));
		charIndex.put(new Character('@'), new Integer(1));
		charIndex.put(new Character('#'), new Integer(2));
		charIndex.put(new Character('$'), new Integer(3));
		charIndex.put(new Character('%'), new Integer(4));
		charIndex.put(new Character('^'), new Integer(5));
		charIndex.put(new Character('&'), new Integer(6));
		charIndex.put(new Character('*'), new Integer(7));
		charIndex.put(new Character('('), new Integer(8));
		charIndex.put(new Character(')'), new Integer(9));
		charIndex.put(new Character('_'), new Integer(10));
		charIndex.put(new Character('-'), new Integer(11));
		charIndex.put(new Character('+'), new Integer(12));
		charIndex.put(new Character('='), new Integer(13));
		charIndex.put(new Character('?'), new Integer(14));
		charIndex.put(new Character('.'), new Integer(15));
		charIndex.put(new Character('>'), new Integer(16));
		charIndex.put(new Character('<'), new Integer(17));
		charIndex.put(new Character(','), new Integer(18));
		charIndex.put(new Character(';'), new Integer(19));
		charIndex.put(new Character(':'), new Integer(20));
		charIndex.put(new Character('\''), new Integer(21));
		charIndex.put(new Character('"'), new Integer(22));
		charIndex.put(new Character('['), new Integer(23));
		charIndex.put(new Character(']'), new Integer(24));
		charIndex.put(new Character('`'), new Integer(25));
		charIndex.put(new Character('~'), new Integer(26));
				
		// Glyph 62 + 27 = 89 is the last symbol, so the font needs at least 90 records for every
		// mapped character to draw.
		charIndex.put(new Character('\u00a9'), new Integer(27));
	}
	
	public final void drawString(Graphics g, String str, int x, int y, int anchor)
	{
		
		// Without TOP, BOTTOM lifts the string by the tallest glyph and VCENTER by half of it:
		// with maxCharHeight 11 and VCENTER, y drops by 5. An anchor of 0 acts like TOP|LEFT.
		if((anchor & Graphics.TOP) == 0) 
		{
			if((anchor & Graphics.BOTTOM) != 0)
			{
				y -= maxCharHeight;
			}
			else if((anchor & Graphics.VCENTER) != 0)
			{
				y -= maxCharHeight >> 1;
			}			
		}
		
		// RIGHT and HCENTER move x back by the whole or half string width, so the string is
		// measured once before drawing.
		if((anchor & Graphics.LEFT) == 0)
		{
			if((anchor & Graphics.RIGHT) != 0)
			{
				x -= stringWidth(str);
			}
			else if((anchor & Graphics.HCENTER) != 0)
			{
				x -= stringWidth(str) >> 1;
			}
		}
		
		for(int i = 0; i < str.length(); i++)
		{
			char ch = str.charAt(i);
			if(ch >= 'A' && ch <= 'Z'){			    
				
				// Example: 'C' gives index 2, 'c' gives 26 + 2 = 28, and '5' gives 52 + 5 = 57.
				int imgIndex = ch - 0x41;				
				int baseOffset = yOffsets[imgIndex];
				
			    // The clip limits drawing to this glyph's cell, and drawing the whole font image
			    // shifted by the glyph's offsets puts that glyph's pixels into the cell.
			    g.setClip(x, y, charWidths[imgIndex], charHeights[imgIndex]);
			    
			    g.drawImage(fontImage, x - xOffsets[imgIndex], y - baseOffset, Graphics.TOP|Graphics.LEFT);
			    
			    x += charWidths[imgIndex] + 0;
			}
			else
			{
				if(ch >= 'a' && ch <= 'z'){
				
					int imgIndex = 26 + (ch - 0x61);					
					int baseOffset = yOffsets[imgIndex];
					
					g.setClip(x, y, charWidths[imgIndex], charHeights[imgIndex]);
					
					g.drawImage(fontImage, x - xOffsets[imgIndex], y - baseOffset, Graphics.TOP|Graphics.LEFT);
					
					x += charWidths[imgIndex] + 0;
				}
				else
				{
					if(ch >= '0' && ch <= '9')
					{				
					
						int imgIndex = 52 + (ch - 0x30);						
						int baseOffset = yOffsets[imgIndex];
						
						g.setClip(x, y, charWidths[imgIndex], charHeights[imgIndex]);
						
						g.drawImage(fontImage, x - xOffsets[imgIndex], y - baseOffset, Graphics.TOP|Graphics.LEFT);
						
						x += charWidths[imgIndex] + 0;
					}
					else
					{
						if(ch == ' '){
						
							x += spaceWidth;
						}
						else
						{
							// '!' gives 62 + 0 = 62. A character that is not a letter, digit,
							// space or mapped symbol makes get return null and the intValue call
							// throws, so the rest of the string is not drawn.
							int imgIndex = 52 + 10 + ((Integer)charIndex.get(new Character(ch))).intValue();
							
							int baseOffset = yOffsets[imgIndex];
							
							g.setClip(x, y, charWidths[imgIndex], charHeights[imgIndex]);
							
							g.drawImage(fontImage, x - xOffsets[imgIndex], y - baseOffset, Graphics.TOP|Graphics.LEFT);
							
							x += charWidths[imgIndex] + 0;							
						}
					}
				}
			}
		}
		
		// The clip is reset to a fixed 240 by 320 rectangle at the origin, not to whatever clip
		// the caller had.
		g.setClip(0, 0, 240, 320);
	}
		
	public final int stringWidth(String str)
	{
		int strWidth = 0;
		// Uses the same index mapping as drawString, so widths match what is drawn, and an
		// unmapped symbol throws here too.
		for(int i = 0; i < str.length(); i++)
		{
			char ch = str.charAt(i);
			if(ch != ' ')
			{
				if(ch >= 'A' && ch <= 'Z')
				{
					int imgIndex = ch - 0x41;					
					strWidth+= charWidths[imgIndex] + 0;	
				}
				else
				{
					if(ch >= 'a' && ch <= 'z')
					{					
						int imgIndex = 26 + (ch - 0x61);												
						strWidth+= charWidths[imgIndex] + 0;	
					}
					else
					{
						if(ch >= '0' && ch <= '9')
						{						
							int imgIndex = 52 + (ch - 0x30);								
							strWidth+= charWidths[imgIndex] + 0;														
						}
						else
						{
							int imgIndex =  62 + ((Integer)charIndex.get(new Character(ch))).intValue();							
							strWidth += charWidths[imgIndex] + 0;
						}
					}
				}
			}
			else
			{
				strWidth += spaceWidth;

			}
		}
		return strWidth;
		
	}
	
	/**
	 * Splits text into lines narrower than wid. A word ends at a space, which stays attached to
	 * it. '^' closes the current line, with the word in progress on it.
	 */
	public static Vector wrapText(SynFont f, String text, int wid)
	{
		Vector v = new Vector(0);
		try 
		{
			int length = text.length();
			int i = 0;
			StringBuffer strOut = new StringBuffer();
			StringBuffer currentWord = new StringBuffer();
			
			while(i < length)
			{
				char currentChar = text.charAt(i);
				i+=1;
				
				if(currentChar != '^')
				{
					if(currentChar != ' ')
					{
						currentWord.append(currentChar);
					}
					else
					{
						// The space stays on the word, so a line's measured width includes its
						// trailing space. A word that doesn't fit starts a new line; if the first
						// word alone is too wide, an empty line is added before it.
						currentWord.append(currentChar);
						
						if(f.stringWidth(strOut.toString()) + f.stringWidth(currentWord.toString()) < wid)
						{
							strOut.append(currentWord);
							currentWord.delete(0, currentWord.length());
						}
						else
						{
							v.addElement(strOut.toString());
							strOut.delete(0, strOut.length());
							strOut.append(currentWord);
							currentWord.delete(0, currentWord.length());
						}
					}					
					
				}
				else
				{
					// '^' ends the word in progress and forces a line break
					strOut.append(currentWord);
					currentWord.delete(0, currentWord.length());
					// The line is added without a width check: with enough width, "Hi^There" gives
					// "Hi" and then "There".
					v.addElement(strOut.toString());
					strOut.delete(0, strOut.length());
				}
			}
			
			// Text after the last space is still pending; it joins the line if both fit, otherwise
			// the line and the word are added as two entries.
			if(f.stringWidth(strOut.toString()) + f.stringWidth(currentWord.toString()) < wid)
			{
				if(currentWord.length() > 0 && currentWord.charAt(0) == '^')
				{
					currentWord.deleteCharAt(0);				
				}			
				
				strOut.append(currentWord);
				v.addElement(strOut.toString());			
				
			}
			else
			{
				if(currentWord.length() > 0 && currentWord.charAt(0) == '^')
				{
					currentWord.deleteCharAt(0);
				}
		
				v.addElement(strOut.toString());
				v.addElement(currentWord.toString());	
				
			}			
		}
		catch(Exception e)
		{
			System.out.println("Error in SynFont.wrapText(SynFont f, String text, int wid) = " + e);
		}	

		return v;		
	}	
	
	public static void displayText(Graphics g, SynFont f, Vector v, int lpp, int fontspace, int xstart, int ystart, int align, int pageNo)
	{
		try
		{
			int length = v.size();
			int k = 0;
			
			int start;
			int end;
			
			start = pageNo * lpp;			
			
			if(start + lpp < v.size())
			{
				end = start + lpp;
			}
			else
			{
				end = v.size();				
			}			
		
			for(int i = start; i < end; i++)
			{
				f.drawString(g, v.elementAt(i).toString(), xstart, ystart, align);
				// Each line goes fontspace pixels below the previous one, with the same x and
				// anchor.
				ystart += fontspace;
			}			
		}
		catch(Exception e)
		{
			System.out.println("Error in SynFont.displayText(Graphics g, SynFont f, Vector v, int lpp, int fontspace, int xstart, int ystart, int align, int pageNo) = " + e);
		}		
		
	}
}
