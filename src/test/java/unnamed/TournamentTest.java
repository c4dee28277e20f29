package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.Harness.Check;

public class TournamentTest
{
	static CricketCanvas match;

	/** Starts the game with no tournament saved, as a new phone would, and walks to the main menu. */
	static void toMenu()
	{
		GameState.tournamentInProgress = 0;
		Harness.start();
		Harness.walkToMenu(Harness.SOFT_RIGHT);
		match = MainCanvas.matchScreen;
	}

	/** Presses DOWN row times on a menu, then fire. */
	static void choose(int row)
	{
		for (int i = 0; i < row; i++)
			Harness.press(Harness.DOWN);
		Harness.press(Harness.FIRE);
	}

	/** From the team list (screen 20) pick the first team, or the one that the keys move to. */
	static void pickTeam(int... keys)
	{
		Harness.waitState(1, 20);
		Harness.loaded();
		for (int i = 0; i < keys.length; i++)
			Harness.press(keys[i]);
		Harness.press(Harness.FIRE);
	}

	/** Play, Tournament, easy, 5 overs, the first team or the one that the keys move to: the table. */
	static void toTable(int... keys)
	{
		choose(0);
		choose(0);
		choose(0);
		choose(0);
		pickTeam(keys);
		Harness.waitState(1, 26);
	}

	/** From the table (screen 26): the round's match, won or lost, to its score card (27). */
	static void playRound(boolean win)
	{
		Harness.press('5');
		Harness.toMatch();
		endMatch(win);
		Harness.press('5');
		Harness.waitState(1, 27);
	}

	/** Sets the target met (win) or ten wickets down (loss) and bowls one ball, which ends the match. */
	static void endMatch(boolean win)
	{
		if (win)
			GameState.targetRuns = 0;
		else
			GameState.wicketsLost = 10;
		Harness.press(Harness.FIRE);
		result(win ? 22 : 23);
	}

	/** Waits for a result screen's loader (which starts its banner at -5) and its whole banner. */
	static void result(int screen)
	{
		Harness.waitState(1, screen);
		Harness.waitFor("loading", new Check() { public boolean ok() { return match.loaded && match.highlightIndex < 0; } });
		Harness.waitFor("the banner", new Check() { public boolean ok() { return match.highlightIndex == 4; } });
	}

	/** Job 1: four different opponents; a win shows 22, the card and the next round; a loss ends it. */
	@Test
	public void tournamentRoundsWinAndLoss()
	{
		toMenu();
		toTable();
		assertEquals(1, GameState.tournamentRound);
		assertArrayEquals(new byte[] {-1, -1, -1, -1}, match.roundResults);
		for (int i = 0; i < 4; i++)
		{
			assertTrue(match.opponentOrder[i] != match.selectedTeam);
			for (int j = 0; j < i; j++)
				assertTrue(match.opponentOrder[i] != match.opponentOrder[j]);
		}
		playRound(true);
		Harness.press('5');
		Harness.waitState(1, 26);
		assertEquals(2, GameState.tournamentRound);
		assertEquals(match.opponentOrder[1], match.opponentTeam);
		playRound(false);
		Harness.press('5');
		Harness.waitState(1, 26);
		assertArrayEquals(new byte[] {1, 0, -1, -1}, match.roundResults);
		assertEquals(0, GameState.tournamentInProgress);
		// 10 runs off 60 balls: 1.00 an over, below the table.
		GameState.tournamentRuns = 10;
		GameState.tournamentBalls = 60;
		Harness.press('5');
		Harness.waitState(0, 6);
	}

	/**
	 * Jobs 2 and 3 and the score: after the fourth round's win, 100 runs off 30 balls are 20.00 an
	 * over (not 19.99), enough for the name entry; the name is stored between 21.26 and 18.67.
	 */
	@Test
	public void fourthRoundWinNameEntryAndHighScores()
	{
		toMenu();
		toTable();
		GameState.tournamentRound = 4;
		playRound(true);
		Harness.press('5');
		result(24);
		assertEquals(0, GameState.tournamentInProgress);
		GameState.tournamentRuns = 100;
		GameState.tournamentBalls = 30;
		Harness.press('5');
		Harness.waitState(1, 28);
		int[] keys = {Harness.DOWN, Harness.DOWN, Harness.UP, Harness.UP, Harness.RIGHT, Harness.UP, Harness.UP,
				Harness.DOWN, Harness.DOWN, Harness.RIGHT, Harness.DOWN, '0', Harness.RIGHT, Harness.LEFT, Harness.LEFT};
		for (int i = 0; i < keys.length; i++)
			Harness.press(keys[i]);
		assertEquals("ZA     ", match.nameEntry.toString());
		assertEquals(1, match.flags);
		Harness.press(Harness.SOFT_LEFT);
		Harness.waitState(0, 6);
		choose(3);
		Harness.waitState(0, 10);
		assertArrayEquals(new String[] {"Ace", "Blaze", "ZA", "Comet", "Dash"}, GameState.scoreNames);
		assertArrayEquals(new String[] {"2513", "2126", "2000", "1867", "1425"}, GameState.scoreValues);
	}

	/** Job 4: a tournament saved after a won round is resumed, with the team chosen, at the next round after a restart. */
	@Test
	public void resumesAfterARestart()
	{
		toMenu();
		// Left from the first team wraps to the eighth.
		toTable(Harness.LEFT);
		playRound(true);
		GameState.tournamentRuns = 40;
		Harness.press('5');
		Harness.waitState(1, 26);
		byte[] order = match.opponentOrder;
		// A restart: the statics start as a new VM's do.
		GameState.tournamentInProgress = 0;
		GameState.tournamentRound = 1;
		GameState.tournamentRuns = 0;
		Harness.restart();
		Harness.walkToMenu(Harness.SOFT_RIGHT);
		choose(0);
		choose(0);
		Harness.waitState(0, 16);
		Harness.press(Harness.FIRE);
		Harness.waitState(1, 26);
		match = MainCanvas.matchScreen;
		assertEquals(7, match.selectedTeam);
		assertEquals(2, GameState.tournamentRound);
		assertArrayEquals(order, match.opponentOrder);
		assertArrayEquals(new byte[] {1, -1, -1, -1}, match.roundResults);
		assertEquals(40, GameState.tournamentRuns);
	}

	/** Job 4: New, once confirmed, starts again at round 1 with no runs or balls. */
	@Test
	public void newStartsOverAtRoundOne()
	{
		toMenu();
		GameState.tournamentInProgress = 1;
		GameState.tournamentRound = 3;
		GameState.tournamentRuns = 50;
		GameState.tournamentBalls = 20;
		choose(0);
		choose(0);
		Harness.waitState(0, 16);
		choose(1);
		Harness.press(Harness.SOFT_LEFT);
		Harness.waitState(0, 13);
		choose(0);
		choose(0);
		pickTeam();
		Harness.waitState(1, 26);
		assertEquals(1, GameState.tournamentRound);
		assertEquals(0, GameState.tournamentRuns);
		assertEquals(0, GameState.tournamentBalls);
		assertArrayEquals(new byte[] {-1, -1, -1, -1}, match.roundResults);
	}

	/** Job 1: the walk-on skipped while it loads and the instructions left at once, the match waits for its own art. */
	@Test
	public void skippingTheWalkOnWhileItLoads() throws Exception
	{
		toMenu();
		toTable();
		Harness.press('5');
		Harness.atTitle();
		Harness.Hold stadium = new Harness.Hold("/elements/stadium.sqa"), hud = new Harness.Hold("/elements/hud.png");
		try
		{
			Harness.press(Harness.FIRE);
			final Thread[] walkOn = new Thread[1];
			Harness.waitFor("the walk-on's loader at its stadium", new Check() { public boolean ok() {
				return (walkOn[0] = Harness.runner("unnamed.Sprite", "<init>")) != null; } });
			Harness.press(Harness.SOFT_RIGHT);
			Harness.waitState(1, 29);
			Harness.press(Harness.FIRE);
			Harness.waitState(1, 17);
			stadium.release();
			Harness.waitFor("the walk-on's loader", new Check() { public boolean ok() {
				return !walkOn[0].isAlive() || Harness.runs(walkOn[0], "unnamed.GameUtil", "loadImage"); } });
			Harness.sleep(300);
			assertEquals(17, GameState.currentState);
			hud.release();
			Harness.waitState(1, 18);
			assertNotNull(match.hudImage);
		}
		finally
		{
			stadium.restore();
			hud.restore();
		}
	}

	/** Job 5: a challenge starts from its preset; a loss retries it (left) or leaves (right); a win leaves. */
	@Test
	public void challengeRetryAndMenu()
	{
		toMenu();
		choose(0);
		choose(1);
		choose(0);
		Harness.waitState(0, 14);
		choose(1);
		pickTeam();
		int[] preset = GameState.challengePresets[1];
		for (int retry = 0; retry < 3; retry++)
		{
			Harness.toMatch();
			assertEquals(preset[0], GameState.targetRuns);
			assertEquals(preset[1], GameState.oversLimit);
			assertEquals(preset[2], GameState.totalRuns);
			assertEquals(preset[3], GameState.wicketsLost);
			assertEquals(preset[4], GameState.oversBowled);
			endMatch(retry == 2);
			if (retry < 2)
				Harness.press(retry == 0 ? Harness.SOFT_LEFT : Harness.SOFT_RIGHT);
			if (retry == 1)
			{
				Harness.waitState(0, 6);
				choose(0);
				choose(1);
				choose(0);
				choose(1);
				pickTeam();
			}
		}
		Harness.press('5');
		Harness.waitState(0, 6);
	}
}
