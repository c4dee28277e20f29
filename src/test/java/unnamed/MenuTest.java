/*
 * Drives the game through its menus with simulated key presses and checks the static game state
 * that results: volume, vibration, difficulty, high-score order, tournament resume, record storage
 * and the GameUtil helpers. Most tests start at toMenu, then press a key sequence and block until
 * the given screen and state are reached before asserting. One test closes the MIDlet and restarts
 * it to check that settings saved on exit are read back.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Harness.*;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.draletix.j2me.midlet.MainMidlet;

public class MenuTest
{
	/** Fresh start to the main menu, with the sound prompt's left key. */
	private static CricketScreen toMenu()
	{
		start();
		walkToMenu(SOFT_LEFT);
		return MainCanvas.menuScreen;
	}

	/**
	 * Maps 'u' and 'd' to the UP and DOWN codes and sends any other character, such as '5', as its
	 * own char code; the state is awaited only after the last press.
	 */
	private static void keys(String keys, int screen, int state)
	{
		for (int i = 0; i < keys.length(); i++)
			press(keys.charAt(i) == 'u' ? UP : keys.charAt(i) == 'd' ? DOWN : keys.charAt(i));
		waitState(screen, state);
	}

	@Test
	public void soundPromptStartsTheIntroAtFullVolume()
	{
		toMenu();
		assertEquals(100, ResourceManager.getVolume());
	}

	@Test
	public void mainMenuWrapsAndShowsInstructionsAndAbout()
	{
		CricketScreen s = toMenu();
		// UP from the top row gives flags 5, and two DOWNs from there give 1, so the cursor wraps
		// in both directions.
		keys("u", 0, 6);
		assertEquals(5, s.flags);
		keys("dd", 0, 6);
		assertEquals(1, s.flags);
		press(SOFT_LEFT);
		waitState(0, 8);
		assertEquals(3, s.textLines.size());
		assertEquals("Left and right move the batter. ", s.textLines.elementAt(1));
		press(SOFT_RIGHT);
		// Four DOWNs from row 1 reach row 5; the expected lines keep their trailing spaces.
		keys("dddd5", 0, 11);
		assertEquals("Home XI ", s.textLines.elementAt(0));
		assertEquals("v Away XI ", s.textLines.elementAt(1));
		press(SOFT_RIGHT);
		waitState(0, 6);
	}

	/** Options, then difficulty, then Exit (right key stays, left key saves and closes); the next start reads them back. */
	@Test
	public void optionsAndExitSaveSettingsForTheNextStart()
	{
		toMenu();
		keys("dd5", 0, 9);
		// Each fire on the volume row steps it: the full 100 becomes 0, and the next press gives
		// 10.
		keys("5", 0, 9);
		assertEquals(0, ResourceManager.getVolume());
		keys("5", 0, 9);
		assertEquals(10, ResourceManager.getVolume());
		// Moving to the vibration row and firing twice leaves it at 1, and a third fire toggles it
		// back to 0.
		keys("d55", 0, 9);
		assertEquals(1, GameState.vibration);
		keys("5", 0, 9);
		assertEquals(0, GameState.vibration);
		press(SOFT_RIGHT);
		keys("5d5dd5", 0, 14);
		press(SOFT_RIGHT);
		press(SOFT_RIGHT);
		keys("u5", 0, 12);
		press(SOFT_RIGHT);
		keys("u5", 0, 12);
		final MainCanvas canvas = MainMidlet.mainCanvas;
		// The left key goes straight to the canvas, then the test polls until the emulator has no
		// context left for the MIDlet.
		canvas.keyPressed(SOFT_LEFT);
		waitFor("the MIDlet to close", new Check() { public boolean ok() { return org.microemu.MIDletBridge.getMIDletContext(canvas.midlet) == null; } });
		// These statics are overwritten before the restart, so the asserts below pass only if the
		// saved values 0 and 2 are read back.
		GameState.vibration = 1;
		GameState.difficulty = 1;
		restart();
		walkToMenu(SOFT_LEFT);
		assertEquals(0, GameState.vibration);
		assertEquals(2, GameState.difficulty);
	}

	@Test
	public void highScoresListTheTopFiveHighestFirstAndPaint()
	{
		CricketScreen s = toMenu();
		keys("ddd5", 0, 10);
		// Parses each of the first five scores and requires every one to be no lower than the
		// next.
		for (int i = 1; i < 5; i++)
			assertTrue(Integer.parseInt(GameState.scoreValues[i - 1]) >= Integer.parseInt(GameState.scoreValues[i]));
		// Paints onto an off-screen 240 x 320 image; the test passes if this throws nothing.
		s.paintScreen(Image.createImage(240, 320).getGraphics());
	}

	@Test
	public void playLeadsIntoTheMatchAndOffersResumeWhileATournamentIsSaved()
	{
		toMenu();
		keys("5d55d5", 1, 20);
		assertEquals(1, GameState.state);
		toMenu();
		// With a tournament flagged as saved, Play offers a choice whose row 1 reads "NEW";
		// confirming it with the left key clears the flag.
		GameState.tournamentInProgress = 1;
		keys("55", 0, 16);
		assertEquals("NEW", GameState.menuLabels[1]);
		keys("d5", 0, 16);
		press(SOFT_LEFT);
		waitState(0, 13);
		assertEquals(0, GameState.tournamentInProgress);
		keys("5d5", 1, 20);
		assertEquals(10, GameState.tournamentOvers);
	}

	@Test
	public void recordStorageKeepsStringsAndAnswersNullForAbsentKeys()
	{
		start();
		assertNull(RecordStorage.load("absent"));
		RecordStorage.save("k", new String[] { "a^1", "" });
		// The second save replaces the whole two-element array, so load returns exactly one
		// element.
		RecordStorage.save("k", new String[] { "b^2" });
		assertArrayEquals(new String[] { "b^2" }, RecordStorage.load("k"));
	}

	@Test
	public void gameUtilRules()
	{
		start();
		boolean[] seen = new boolean[3];
		for (int i = 0; i < 300; i++)
		{
			// With true the upper bound 2 is reachable, as 300 draws show; with false every result
			// stays below 2.
			seen[GameUtil.randomRange(0, 2, true)] = true;
			assertTrue(GameUtil.randomRange(0, 2, false) < 2);
		}
		assertTrue(seen[0] && seen[2]);
		// The caret forces a break even at width 1000: "ab cd ^ef" gives "ab cd " and "ef", with
		// the caret dropped.
		Vector v = GameUtil.wrapLines("ab cd ^ef", 1000, GameUtil.font);
		assertEquals("ab cd |ef", v.elementAt(0) + "|" + v.elementAt(1));
		assertEquals(3, GameUtil.wrapLines("ab cd ef", GameUtil.font.stringWidth("ab c"), GameUtil.font).size());
		// Rectangles that only touch at x = 10 don't overlap, while one starting at 9,9 shares a 1
		// x 1 area.
		assertFalse(GameUtil.rectsOverlap(0, 0, 10, 10, 10, 0, 5, 5));
		assertTrue(GameUtil.rectsOverlap(0, 0, 10, 10, 9, 9, 5, 5));
		// Decodes base64 and skips the embedded newline.
		assertEquals("hello", new String(GameUtil.decode("aGVs\nbG8=")));
	}
}
