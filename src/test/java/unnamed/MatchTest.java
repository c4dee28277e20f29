package unnamed;

import static org.junit.Assert.*;

import java.io.FilterInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.draletix.j2me.midlet.MainMidlet;

/** The match's jobs, driven by keys through CricketCanvas, then the rules Delivery rests on. */
public class MatchTest
{
	static CricketCanvas c;

	/** Menus to team select: mode 0 tournament, 1 challenge with its preset row. */
	static void teamSelect(int mode, int preset)
	{
		Harness.start();
		Harness.walkToMenu(Harness.SOFT_RIGHT);
		Harness.press('5');
		Harness.waitState(0, 7);
		if (mode == 1)
			Harness.press(Harness.DOWN);
		Harness.press('5');
		Harness.press('5'); // difficulty 0
		Harness.waitState(0, mode == 1 ? 14 : 15);
		for (int i = 0; i < preset; i++)
			Harness.press(Harness.DOWN);
		Harness.press('5');
		Harness.waitState(1, 20);
		c = MainCanvas.matchScreen;
		Harness.loaded();
	}

	/** Title, instructions and loading, to the first ball. */
	static void titleToPlay()
	{
		Harness.toMatch();
		assertEquals(0, c.screenPhase);
	}

	static void firstBall(int preset)
	{
		teamSelect(1, preset);
		Harness.press('5');
		titleToPlay();
	}

	static int row()
	{
		return c.delivery.path.shotType;
	}

	/** 5 starts a ball; a shot key, if given, is pressed three entries before ball 0 reaches the bat. */
	static void bowl(int shotKey)
	{
		Harness.press('5');
		if (shotKey != 0)
		{
			// an ordinary ball, not a special one that no shot can reach
			c.delivery.path.shotType = 0;
			c.specialBall = false;
			Harness.waitFor("the ball", new Harness.Check() { public boolean ok() {
				return c.delivery.stage == 1 && c.delivery.path.ballAnimator.subIndex == Delivery.deliveryData[row()][2] - 3; } });
			Harness.press(shotKey);
		}
		Harness.waitFor("the ball's end", new Harness.Check() { public boolean ok() { return c.screenPhase != 1 || GameState.currentState != 18; } });
	}

	/** Confirms until the next ball waits (or the match has left play). */
	static void nextBall()
	{
		while (GameState.currentState == 18 && c.screenPhase != 0)
			Harness.press('5');
	}

	@Test
	public void teamSelectWrapsAndGoesToTheTitle()
	{
		teamSelect(1, 0);
		Harness.press(Harness.LEFT);
		assertEquals(7, c.selectedTeam);
		Harness.press(Harness.RIGHT);
		Harness.press(Harness.RIGHT);
		assertEquals(1, c.selectedTeam);
		Harness.press('5');
		Harness.waitState(1, 25);
		assertTrue(c.opponentTeam != 1);
	}

	@Test
	public void tournamentWalksOnToTheFirstBall()
	{
		teamSelect(0, 0);
		Harness.press('5');
		Harness.waitState(1, 26);
		Harness.press('5');
		Harness.atTitle();
		Harness.press('5');
		Harness.waitState(1, 21);
		Harness.waitState(1, 29);
		Harness.press('5');
		Harness.waitState(1, 18);
		assertEquals(5, GameState.oversLimit);
		assertTrue(GameState.targetRuns >= 67 && GameState.targetRuns <= 75);
		assertEquals(-1, GameState.ballInOver);
	}

	@Test
	public void aTimedShotScoresAndKeysWaitForTheRelease()
	{
		firstBall(2);
		// shot keys wait for the ball to leave the hand
		Harness.press('5');
		Harness.press('2');
		assertTrue(c.delivery.ballState > 0);
		assertEquals(0, c.currentBatter.animation);
		Harness.waitFor("the ball's end", new Harness.Check() { public boolean ok() { return c.screenPhase != 1; } });
		nextBall();
		int balls = c.ballLog.size(), runs = GameState.totalRuns, played = GameState.tournamentBalls;
		BattingAnimation striker = c.currentBatter;
		bowl('5');
		assertTrue(c.shotStruck);
		int scored = ((Byte) c.ballLog.lastElement()).byteValue();
		assertTrue(scored > 0);
		assertEquals(balls + 1, c.ballLog.size());
		assertEquals(runs + scored, GameState.totalRuns);
		assertEquals(scored, striker.batterRuns);
		assertEquals(scored % 2 == 1, c.currentBatter != striker);
		assertEquals(played + 1, GameState.tournamentBalls);
	}

	@Test
	public void aMissedBallOnTheStumpsBowlsAndAnOverChangesBowlerAndEnds()
	{
		firstBall(2);
		// left steps the batter aside during the run-up
		int x = c.currentBatter.x;
		Harness.press('5');
		MainMidlet.mainCanvas.keyPressed(Harness.LEFT);
		Harness.sleep(300);
		MainMidlet.mainCanvas.keyReleased(Harness.LEFT);
		assertTrue(c.currentBatter.x < x);
		Harness.waitFor("the ball's end", new Harness.Check() { public boolean ok() { return c.screenPhase != 1; } });
		for (int ball = 0; c.screenPhase != 3; ball++)
		{
			assertTrue(ball < 12);
			nextBall();
			bowl(0);
			if (row() < 22)
				assertEquals(Delivery.deliveryData[row()][6] == 1, c.screenPhase == 3);
		}
		assertEquals(-1, ((Byte) c.ballLog.lastElement()).byteValue());
		Delivery bowler = c.delivery;
		BattingAnimation striker = c.currentBatter;
		GameState.ballInOver = 5; // make the wicket the over's last ball
		Harness.press('5');
		assertEquals(1, GameState.wicketsLost);
		assertEquals(2, c.batterIndexes[striker == c.batterOne ? 0 : 1]);
		assertEquals(1, GameState.oversBowled);
		assertNotSame(bowler, c.delivery);
		assertNotSame(striker, c.currentBatter);
	}

	@Test
	public void fiftyAndHundredAreHighlighted()
	{
		firstBall(2);
		for (int i = 0; i < 2; i++)
		{
			// a batter on 49 (or 99, past his fifty) hits a ball: Easy's shot 12 always scores
			int idx = c.batterIndexes[c.currentBatter == c.batterOne ? 0 : 1];
			c.scores[idx] = 49 + 50 * i;
			c.playerState[idx] = (byte) i;
			bowl('5');
			assertTrue(c.highlightActive);
			assertEquals(i == 0 ? "50" : "100", c.highlightLabel);
			nextBall();
		}
		// The next ball, started while the hundred is still shown, bowls the batter; confirmed at
		// once, the wicket leaves its banner's restart (below 0) to the highlight, which waits.
		Harness.press('5');
		c.delivery.path.shotType = 0; // missed, it hits the stumps
		c.specialBall = false;
		Harness.waitFor("the wicket", new Harness.Check() { public boolean ok() { return c.screenPhase == 3; } });
		Harness.press('5');
		assertEquals(0, c.screenPhase);
		assertTrue(c.highlightActive);
		c.renderScreen(Image.createImage(240, 320).getGraphics());
	}

	@Test
	public void inMatchMenuResumesSetsAndQuits()
	{
		firstBall(2);
		Harness.press(Harness.SOFT_LEFT);
		Harness.waitState(1, 19);
		Harness.press('5');
		Harness.waitState(1, 18);
		Harness.press(Harness.SOFT_LEFT);
		int volume = ResourceManager.getVolume();
		byte vibration = GameState.vibration;
		Harness.press(Harness.DOWN);
		Harness.press('5');
		assertEquals(volume < 100 ? volume + 10 : 0, ResourceManager.getVolume());
		Harness.press(Harness.DOWN);
		Harness.press('5');
		assertEquals(1 - vibration, GameState.vibration);
		Harness.press(Harness.DOWN);
		Harness.press('5');
		assertEquals(1, GameState.counter);
		Harness.press(Harness.SOFT_LEFT);
		Harness.waitState(0, 5);
	}

	@Test
	public void runningOutOfOversLosesAndTheTargetWins()
	{
		firstBall(0);
		GameState.ballInOver = 4;
		while (GameState.currentState == 18)
		{
			bowl(0);
			nextBall();
		}
		Harness.waitState(1, 23);
		Harness.waitFor("retry", new Harness.Check() { public boolean ok() { return c.highlightIndex == c.highlightRects.length - 1; } });
		Harness.press(Harness.SOFT_LEFT);
		titleToPlay();
		// the target reached, with wickets to spare should this ball bowl the batter
		GameState.totalRuns = GameState.targetRuns;
		GameState.wicketsLost = 0;
		bowl(0);
		nextBall();
		Harness.waitState(1, 22);
	}

	/** The ball path reaches deliveryData's hit box at column 2 and ends four entries later. */
	@Test
	public void ballPathsMeetDeliveryData() throws Exception
	{
		Harness.start();
		BallPathData p = PathLoader.load("/ballpaths/ball.anu", false, Settings.get());
		for (int r = 0; r < 25; r++)
		{
			int[] d = Delivery.deliveryData[r];
			assertEquals(d[2] + 4, p.frameEntries[2 * r + 1] - p.frameEntries[2 * r]);
			int e = p.elementLists[2 * p.entries[4 * (p.frameEntries[2 * r] + d[2])]];
			assertEquals(d[0], p.elements[e + 1]);
			assertEquals(d[1], p.elements[e + 2]);
			assertEquals(5, p.regions[4 * p.elements[e] + 2]);
		}
		int last = p.entries[4 * p.frameEntries[50]];
		assertEquals(p.elementLists[2 * last], p.elementLists[2 * last + 1]);
		assertSame(p.banks.elementAt(0), PathLoader.load("/ballpaths/ball.anu", false, Settings.get()).banks.elementAt(0));
	}

	/** A .syn pack read from a stream that hands out at most 7 bytes a read gives the same frames. */
	@Test
	public void synFramesSurviveShortReads()
	{
		Harness.start();
		RecoloringImageLoader whole = new RecoloringImageLoader(), trickled = new RecoloringImageLoader();
		whole.load("/elements/cheerLeader");
		trickled.load("/elements/cheerLeader");
		trickled.stream = new FilterInputStream(trickled.stream) {
			public int read(byte[] b, int off, int len) throws IOException { return super.read(b, off, Math.min(len, 7)); }
		};
		// frame 12 lies past 1000 bytes of frames skipped
		Image a = whole.getImage(12), b = trickled.getImage(12);
		int[] pa = new int[a.getWidth() * a.getHeight()], pb = new int[pa.length];
		a.getRGB(pa, 0, a.getWidth(), 0, 0, a.getWidth(), a.getHeight());
		b.getRGB(pb, 0, a.getWidth(), 0, 0, a.getWidth(), a.getHeight());
		assertArrayEquals(pa, pb);
	}
}
