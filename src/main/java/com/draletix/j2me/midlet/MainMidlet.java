/*
 * Runs Bootstrap.init and gets the Display when the MIDlet is built. On the first startApp it
 * creates the MainCanvas and shows it, and the started flag stops later resumes from building a
 * second one. If startup fails it prints the error and exits, and destroyApp releases
 * ResourceManager.
 */
package com.draletix.j2me.midlet;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Bootstrap;
import unnamed.MainCanvas;
import unnamed.ResourceManager;

public class MainMidlet extends MIDlet
{
	public static MainCanvas mainCanvas;
	public static Display display;
	public boolean started;
	
	
	public MainMidlet()
	{
		Bootstrap.init(this);
		display = Display.getDisplay(this);
	}
	
	public void startApp() 
	{
		if(!started)
		{
			try
			{
				mainCanvas = new MainCanvas(this);
				display.setCurrent(mainCanvas);
				started = true;
			}
			catch(Exception e)
			{
				System.out.println("Error in startApp() :- " + e);
				exitMidlet(true);
			}
		}
	}

	public void pauseApp()
	{
	}

	public void destroyApp(boolean unconditional)
	{
		ResourceManager.release();
	}

	public void exitMidlet(boolean unconditional) 
	{
		destroyApp(unconditional);
		notifyDestroyed();
	}	
}
