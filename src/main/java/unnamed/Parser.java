/*
 * Turns an XML stream into a Vector of items in document order: each img, str or snd start tag has
 * its text body read and turned into an Image, a trimmed String or a Sound, and other tags and
 * events are passed over.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

// Reads img, str and snd elements from an XML stream into a list
public final class Parser 
{
//vars:
	public Vector items;


//constructor:
	public Parser(){}
	
//methods: 	
	public final Vector parse(InputStream stream) 
	{		
		this.items = new Vector();		
		try 
		{			
            KXmlParser parser = new KXmlParser();
            
            // The factory is built from the kxml parser class, so newPullParser returns that
            // implementation.
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance(parser.getClass().getName(), parser.getClass());
            
            factory.setNamespaceAware(true);
            XmlPullParser xmlParser = factory.newPullParser();
            
			// A null encoding lets the parser detect it from the stream.
			xmlParser.setInput(stream, null);
			
			int eventType = xmlParser.getEventType();
			
			while(eventType != XmlPullParser.END_DOCUMENT)
			{
				String xmlTag = xmlParser.getName();
				
				switch(eventType)
				{
				
					case XmlPullParser.START_TAG:
							if (xmlTag.equals("img"))
							{
								Image image = processImage(xmlParser);
								this.items.addElement(image);										
							
							} else if (xmlTag.equals("str"))
							{							
								String text = processString(xmlParser);
								this.items.addElement(text);
							
							} else if (xmlTag.equals("snd"))
							{
								System.out.println("parse in sound");
								Sound sound = processSound(xmlParser);
								this.items.addElement(sound);
							
							}						
							break;
				}
				
				eventType = xmlParser.next();
			}
			
		} catch (Exception e)
		{
			// Any parsing failure ends the loop, and the items gathered before it are still
			// returned.
			System.out.println("Error in Parser.parse = " + e);
		
		}       			
		return this.items;
	}	
	
	private static Image processImage(XmlPullParser xmlParser)
	{
		// A failed decode or image creation is printed and null is returned, which parse still
		// adds to the list; processString gives an empty string and processSound null in the same
		// way.
		Image image = null;
	
		try
		{
			int attribs = xmlParser.getAttributeCount();
			
			for(int i = 0; i < attribs; i++)
			{
				// Attribute names and values are read and discarded.
				xmlParser.getAttributeName(i);
				
				xmlParser.getAttributeValue(i);
			}
			
			// nextText reads the element's text up to its end tag.
			String imageData = xmlParser.nextText().trim();
			
			byte[] imageBytes = GameUtil.decode(imageData);			
			
			image = Image.createImage(imageBytes, 0, imageBytes.length);
			
		} catch(Exception e)
		{
			System.out.println("Error in Parser.processImage() = " + e);
		
		}		
	
		return image;
	}
	
	private static String processString(XmlPullParser xmlParser)
	{
		String str = "";
	
		try
		{
			int attribs = xmlParser.getAttributeCount();
			
			for(int i = 0; i < attribs; i++)
			{
				xmlParser.getAttributeName(i);
				
				xmlParser.getAttributeValue(i);
			}
			
			str = xmlParser.nextText().trim();
			
		} catch(Exception e)
		{
			System.out.println("Error in Parser.processString() = " + e);
		
		}		
	
		return str;
	}
	
	private static Sound processSound(XmlPullParser xmlParser)
	{
		Sound sound = null;
	
		try
		{
			int attribs = xmlParser.getAttributeCount();
			
			for (int i = 0; i < attribs; i++)
			{
				xmlParser.getAttributeName(i);				
				
				xmlParser.getAttributeValue(i);
			}
			
			String str = xmlParser.nextText().trim();
			byte[] sndBytes = GameUtil.decode(str);			
			sound = new Sound(sndBytes, ".mid");
				
		} catch(Exception e)
		{
			System.out.println("Error in Parser.processSound() = " + e);
		
		}		
	
		return sound;
	}	
}
