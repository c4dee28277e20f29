package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static helpers: the lcdui font, loading of images and text tables, text layout, random numbers,
 * rectangle overlap and base64.
 */
public final class GameUtil
{
//vars:
	public static Font font = Font.getDefaultFont();
	private static Random random = new Random();
	private static final String BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

//methods:
	public static Image loadImage(String path)
	{
		try
		{
			return Image.createImage(path);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	// One row per line, entries separated by '|'; blank lines are skipped. ASCII only.
	public static String[][] loadTexts(String path)
	{
		Vector rows = new Vector();
		Vector row = new Vector();
		StringBuffer entry = new StringBuffer();
		try
		{
			InputStream in = GameUtil.class.getResourceAsStream(path);
			int ch;
			do
			{
				ch = in.read();
				if (ch == '|' || ch == '\n' || ch == -1)
				{
					row.addElement(entry.toString());
					entry.setLength(0);
					if (ch != '|')
					{
						if (row.size() > 1 || ((String)row.elementAt(0)).length() > 0)
						{
							rows.addElement(row);
						}
						row = new Vector();
					}
				}
				else if (ch != '\r')
				{
					entry.append((char)ch);
				}
			}
			while (ch != -1);
			in.close();
		}
		catch (Exception e)
		{
			System.out.println("Error in GameUtil.loadTexts(" + path + ") = " + e);
		}
		String[][] table = new String[rows.size()][];
		for (int i = 0; i < table.length; i++)
		{
			row = (Vector)rows.elementAt(i);
			table[i] = new String[row.size()];
			row.copyInto(table[i]);
		}
		return table;
	}

	// As loadTexts: row i is team i, its entries "name^code^" (TextEntry), e.g. Ace^0^|Blaze^1^|...
	public static String[][] loadNames(String path)
	{
		return loadTexts(path);
	}

	/**
	 * SynFont.wrapText measured with an lcdui Font: a word ends at a space, and '^' ends the line
	 * with the word in progress on it.
	 */
	public static Vector wrapLines(String text, int width, Font font)
	{
		Vector v = new Vector();
		StringBuffer line = new StringBuffer();
		StringBuffer word = new StringBuffer();
		for (int i = 0; i < text.length(); i++)
		{
			char ch = text.charAt(i);
			if (ch == '^')
			{
				v.addElement(line.append(word).toString());
				line.setLength(0);
				word.setLength(0);
				continue;
			}
			word.append(ch);
			if (ch == ' ')
			{
				if (font.stringWidth(line.toString()) + font.stringWidth(word.toString()) >= width)
				{
					v.addElement(line.toString());
					line.setLength(0);
				}
				line.append(word);
				word.setLength(0);
			}
		}
		if (font.stringWidth(line.toString()) + font.stringWidth(word.toString()) >= width)
		{
			v.addElement(line.toString());
			line.setLength(0);
		}
		v.addElement(line.append(word).toString());
		return v;
	}

	// SynFont.displayText with an lcdui Font: page shows lines page*linesPerPage on.
	public static void drawList(Graphics g, Vector lines, int linesPerPage, int lineHeight, int x, int y, int anchor, int page, Font font)
	{
		g.setFont(font);
		for (int i = page * linesPerPage; i < lines.size() && i < (page + 1) * linesPerPage; i++)
		{
			g.drawString((String)lines.elementAt(i), x, y, anchor);
			y += lineHeight;
		}
	}

	// min to max, max included only when inclusive is true.
	public static int randomRange(int min, int max, boolean inclusive)
	{
		return min + random.nextInt(max - min + (inclusive ? 1 : 0));
	}

	public static boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
	{
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	// Base64 to bytes; characters outside the alphabet (padding, line breaks) are skipped.
	public static byte[] decode(String text)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int bits = 0, count = 0;
		for (int i = 0; i < text.length(); i++)
		{
			int v = BASE64.indexOf(text.charAt(i));
			if (v < 0)
			{
				continue;
			}
			bits = (bits << 6) | v;
			count += 6;
			if (count >= 8)
			{
				count -= 8;
				out.write(bits >> count);
			}
		}
		return out.toByteArray();
	}
}
