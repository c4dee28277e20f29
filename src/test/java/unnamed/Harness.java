package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import com.draletix.j2me.midlet.MainMidlet;

/**
 * Starts MainMidlet in the headless emulator, as the README's start command does in a window, and
 * presses keys on its canvas. Key codes: digits '0'..'9', Up -1, Down -2, Left -3, Right -4,
 * fire -5, left soft key -6, right soft key -7.
 */
public final class Harness
{
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	/** Starts the game with the .jad that the build ships, on a phone with no records stored. */
	public static MainCanvas start()
	{
		File[] suites = new File(System.getProperty("user.home"), ".microemulator").listFiles();
		for (int i = 0; suites != null && i < suites.length; i++)
		{
			File[] stores = suites[i].listFiles();
			for (int j = 0; stores != null && j < stores.length; j++)
				stores[j].delete();
		}
		return restart();
	}

	/** Starts the game again, keeping the records that the last run stored. */
	public static MainCanvas restart()
	{
		return start("target/classes/cricket.jad");
	}

	static
	{
		// Record stores are kept on disk, as on a phone, in a home of this JVM's own.
		try
		{
			System.setProperty("user.home", java.nio.file.Files.createTempDirectory("cricket").toString());
		}
		catch (java.io.IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	public static MainCanvas start(String jad)
	{
		MainCanvas old = MainMidlet.mainCanvas;
		if (old != null)
			stopLoop();
		MainMidlet.mainCanvas = null;
		org.microemu.app.Headless.main(new String[] {"--resizableDevice", "240", "320", "--propertiesjad", jad,
				"--rms", "file", "--appclassloader", "system", "com.draletix.j2me.midlet.MainMidlet"});
		waitFor("the canvas", new Check() { public boolean ok() { return MainMidlet.mainCanvas != null; } });
		return MainMidlet.mainCanvas;
	}

	/** A phone ends its VM after notifyDestroyed; in one JVM the old canvas's loop is ended here. */
	private static void stopLoop()
	{
		Thread loop = runner(MainCanvas.class.getName(), "run");
		if (loop != null)
			loop.stop();
	}

	/** The thread that is in the method now, or null. */
	public static Thread runner(String className, String methodName)
	{
		Thread[] threads = new Thread[Thread.activeCount() + 8];
		int n = Thread.enumerate(threads);
		for (int i = 0; i < n; i++)
			if (runs(threads[i], className, methodName))
				return threads[i];
		return null;
	}

	public static boolean runs(Thread thread, String className, String methodName)
	{
		StackTraceElement[] stack = thread.getStackTrace();
		for (int j = 0; j < stack.length; j++)
			if (stack[j].getClassName().equals(className) && stack[j].getMethodName().equals(methodName))
				return true;
		return false;
	}

	/**
	 * Puts a named pipe in place of a resource of the build, so that the loader that opens it waits
	 * until release hands it the resource's bytes and puts the file back.
	 */
	public static final class Hold
	{
		private final File file;
		private final byte[] bytes;

		public Hold(String resource) throws Exception
		{
			file = new File("target/classes" + resource);
			bytes = Files.readAllBytes(file.toPath());
			file.delete();
			new ProcessBuilder("mkfifo", file.getPath()).start().waitFor();
		}

		public void release() throws IOException
		{
			final Thread writer = new Thread() {
				public void run() {
					try (FileOutputStream out = new FileOutputStream(file)) {
						out.write(bytes);
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
				}
			};
			writer.setDaemon(true);
			writer.start();
			waitFor("a loader to read " + file, new Check() { public boolean ok() { return !writer.isAlive(); } });
			restore();
		}

		public void restore() throws IOException
		{
			file.delete();
			Files.write(file.toPath(), bytes);
		}
	}

	/** From the advert, once its request has ended, through the sound prompt (its left or right soft key), logo and splash to the main menu. */
	public static void walkToMenu(int soundKey)
	{
		waitFor("the advert", new Check() { public boolean ok() { return MainCanvas.menuScreen.adLoaded; } });
		press(SOFT_LEFT);
		waitState(0, 1);
		press(soundKey);
		waitState(0, 4);
		press('5');
		waitState(0, 6);
	}

	/** Waits for the match screen's loader to finish its art. */
	public static void loaded()
	{
		waitFor("loading", new Check() { public boolean ok() { return MainCanvas.matchScreen.loaded; } });
	}

	/** Waits for the title (screen 25) to slide into place, when it takes keys. */
	public static void atTitle()
	{
		waitState(1, 25);
		waitFor("the title", new Check() { public boolean ok() { return MainCanvas.matchScreen.titleX == 120; } });
	}

	/** From the title (screen 25), through a tournament's walk-on (21, skipped) and the instructions (29), into the match (18). */
	public static void toMatch()
	{
		atTitle();
		press(FIRE);
		if (GameState.mode == 0)
		{
			waitState(1, 21);
			loaded();
			press(SOFT_RIGHT);
		}
		waitState(1, 29);
		press(FIRE);
		waitState(1, 18);
	}

	public interface Check
	{
		boolean ok();
	}

	public static void waitFor(String what, Check check)
	{
		long end = System.currentTimeMillis() + 20000;
		while (!check.ok())
		{
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			sleep(10);
		}
	}

	public static GameState screen()
	{
		MainCanvas c = MainMidlet.mainCanvas;
		return c.current == 0 ? (GameState) MainCanvas.menuScreen : MainCanvas.matchScreen;
	}

	/** Presses and releases a key, each taken by one update of the current screen. */
	public static void press(int keyCode)
	{
		final GameState s = screen();
		MainMidlet.mainCanvas.keyPressed(keyCode);
		waitFor("key " + keyCode, new Check() { public boolean ok() { return s.pressedMask == 0; } });
		MainMidlet.mainCanvas.keyReleased(keyCode);
		// A key that switched screens leaves its release with a screen that is no longer updated.
		waitFor("release " + keyCode, new Check() { public boolean ok() { return s.releasedMask == 0 || screen() != s; } });
	}

	/** Waits for menu state (screen 0) or match screen (screen 1). */
	public static void waitState(final int screen, final int state)
	{
		waitFor("screen " + screen + " state " + state, new Check() {
			public boolean ok() {
				return MainMidlet.mainCanvas.current == screen && GameState.currentState == state;
			}
		});
	}

	public static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
		}
	}
}
