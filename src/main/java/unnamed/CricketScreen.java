/*
 * Runs the front end of a cricket game: a network ad, a sound prompt, an animated logo, a splash
 * screen, and a main menu whose rows open options, instructions, scores, match info, an exit
 * prompt and the chain of mode, difficulty, overs and challenge pickers. setState does the entry
 * work for a state, updateState reads the pressed key bits each tick and moves between states, and
 * paintScreen draws whatever currentState is. The three share flags as the cursor row of the
 * current list and counter as either a tick count (logo state) or a confirmation step (resume/new
 * state); setState zeroes counter on every entry and most list states also zero flags. States 3
 * and 5 hand loading to run() on a second thread, which fills the images and sprites later paint
 * cases need, so those cases are only reached after loaded is set.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Menu and intro screen, run as a state machine on currentState; previousState keeps the last one.
 * setState does the entry work for a state, updateState handles keys once per tick, and
 * paintScreen draws. States 3 and 5 load resources on a background thread via run(); the matching
 * update cases only move on once that thread sets loaded.
 */
public final class CricketScreen extends GameState
  implements Runnable
{
  /**
   * Holds the frames drawn in state 2; it is set to null once that state has run its 40 ticks.
   */
  public Sprite logoSprite;
  /**
   * Loaded by run() for state 3 and drawn full-screen in state 4; run() sets it to null again when
   * loading for state 5 begins.
   */
  public Image splashImage;
  public Image publisherLogo;
  public Sprite instructionsSprite;
  /**
   * introTick catches up with counter one step per painted frame, introFrame cycles 0 to 2 and
   * introCycle cycles 0 to 5; all three only drive paint case 2.
   */
  public byte introTick;
  public byte introFrame;
  public byte introCycle;
  public String instructionsText = "";
  /**
   * x position of the scrolling instructions text, moved 2 px left per tick in update case 8.
   */
  public int scrollOffset;
  /**
   * adImage, adText and adSound hold the last item of each type found in the ad response; adLoaded
   * becomes true once that response is unpacked, even if it held none of them.
   */
  public Image adImage = null;
  public String adText = "";
  public Sound adSound = null;
  public boolean adLoaded = false;
  public AnimatedSprite overlay;

  /**
   * Top-left x, y for logo frames 3 to 5, one row per introFrame value 0 to 2.
   */
  public static int[][] animPositions = {
    { 
      79, 94 }
    , { 
      80, 105 }
    , { 
      79, 98 } } ;

  /**
   * Top-left x, y for logo frames 0 to 2, one row per introFrame value; these frames are drawn
   * only while introCycle is below 3.
   */
  public static int[][] animOffsets = {
    { 
      0, 118 }
    , { 
      39, 0 }
    , { 
      95, 0 } } ;

  public CricketScreen(MainCanvas canvas)
  {
    super(canvas);
  }

  /**
   * Records the old state, zeroes counter and runs the entry work for the new state; a value with
   * no case here only changes the state fields.
   */
  public final void setState(byte state)
  {
    this.previousState = this.currentState;
    this.currentState = state;
    this.counter = 0;
    switch (this.currentState)
    {
    // currentState is set to 6 before the canvas switches away, so coming back to this screen lands on
    // the main menu rather than on -100.
    case -100:
      this.currentState = 6;
      this.canvas.switchTo((byte)2, (byte)0);
      return;
    case 0:
      String baseUrl = Bootstrap.getBaseUrl();
      String gameId = Bootstrap.getGameId();

      // The request carries the screen size. The response is not read here: update case 0 polls
      // adRequest.data each tick until it is non-null.
      String requestURL = baseUrl + "adWrapServlet?gid=" + gameId + "&wd=" + this.screenWidth + "&ht=" + this.screenHeight + "&msisdn=5550100100&reqID=101";

      // adRequest stays non-null until update case 0 has parsed its data and cleared it.
      this.adRequest = new FontRenderer(requestURL);
      this.adRequest.fetch();
      return;
    case 1:
      RecoloringImageLoader recoloringImageLoader = new RecoloringImageLoader();
      recoloringImageLoader.load("/fonts/descfont");

      // The same glyph image is loaded twice and recoloured with different maps, giving
      // textRenderer and darkFont the same metrics in two colours.
      recoloringImageLoader.setColorMap(new int[] { 16777215, 0 }, new int[] { 16777215, 0 }, false);

      this.textRenderer = new SynFont(recoloringImageLoader.getImage(0), "/fonts/descfont.txt", 6);

      recoloringImageLoader.load("/fonts/descfont");

      // The first colour map pairs each colour with itself, while this one pairs white with the
      // dark grey 3355443, so darkFont and textRenderer differ only where that mapping applies.
      recoloringImageLoader.setColorMap(new int[] { 16777215 }, new int[] { 3355443 }, false);

      this.darkFont = new SynFont(recoloringImageLoader.getImage(0), "/fonts/descfont.txt", 6);

      return;
    case 2:
      try
      {
        // Any exception from the load is ignored, and state 2 still counts its 40 ticks.
        this.logoSprite = new Sprite("logo/synLogo.sqa");
      }
      catch (Exception e)
      {
      }

      return;
    case 3:
      // currentState has already been stored above, so the loader thread started here sees 3 and
      // takes the splash branch of run().
      startLoading();
      return;
    case 4:
      return;
    case 5:
      // As in case 3, the thread sees currentState 5 and loads the menu sprites.
      startLoading();
      return;
    case 6:
      // The labels are copied from texts[1]; their count sets where the cursor wraps and which
      // states row selection in update case 6 can reach.
      this.menuLabels = new String[this.texts[1].length];
      System.arraycopy(this.texts[1], 0, this.menuLabels, 0, this.menuLabels.length);

      this.flags = 0;
      return;
    case 7:
      this.menuLabels = new String[this.texts[2].length];
      System.arraycopy(this.texts[2], 0, this.menuLabels, 0, this.menuLabels.length);

      this.flags = 0;
      return;
    case 8:
      this.flags = 0;
      // Lines are wrapped 30 px narrower than the screen.
      this.textLines = GameUtil.wrapLines(this.texts[3][1], this.screenWidth - 30, GameUtil.font);

      this.instructionsText = this.texts[3][1];
      // The scroll starts 10 px past the right edge, so the text slides in from off-screen.
      this.scrollOffset = (this.screenWidth + 10);
      return;
    case 9:
      this.flags = 0;
      return;
    case 10:
      this.flags = 0;
      parseTopScores();
      return;
    case 11:
      this.flags = 0;
      // The team names from Bootstrap come first and texts[3][2] follows; the caret sequences are
      // handed to wrapLines unchanged.
      String matchInfo = new StringBuffer().append(Bootstrap.getTeamA()).append(" ^v ").append(Bootstrap.getTeamB()).append(" ^^").append(this.texts[3][2]).toString();

      this.textLines = GameUtil.wrapLines(matchInfo, this.screenWidth - 30, GameUtil.font);

      return;
    case 12:
      this.flags = 0;
      return;
    case 13:
      this.menuLabels = new String[this.texts[4].length];
      System.arraycopy(this.texts[4], 0, this.menuLabels, 0, this.menuLabels.length);

      this.flags = 0;
      return;
    case 14:
      this.menuLabels = new String[this.texts[8].length];
      System.arraycopy(this.texts[8], 0, this.menuLabels, 0, this.menuLabels.length);

      this.flags = 0;
      // initTargets re-rolls the random challenge figures on each entry, so paint case 14 shows
      // fresh numbers every visit.
      initTargets();
      return;
    case 15:
      this.menuLabels = new String[this.texts[7].length];
      System.arraycopy(this.texts[7], 0, this.menuLabels, 0, this.menuLabels.length);

      this.flags = 0;
      return;
    case 16:
      // Row 0 resumes the stored tournament; row 1 starts a new one after the confirmation step in
      // update case 16.
      this.menuLabels = new String[] { "RESUME", "NEW" };
      this.flags = 0;
      return;
    case 127:
      return;
    }
  }

  /**
   * Handles one tick: key bits are read first, then currentState decides; most list states share
   * one pattern where 0x404 moves the cursor up, 0x900 moves it down, 0x4020 or 0x8000 selects and
   * 0x10000 goes back.
   */
  public final void updateState()
  {
    updateKeys();
    switch (this.currentState)
    {
    case -100:
      if ((this.pressed & 0x10000) != 0)
      {
        setState((byte)6);
      }

      return;
    case 0:
      // The parse runs once per response, because adRequest is nulled right after.
      if ((this.adRequest != null) && (this.adRequest.data != null))
      {
        Parser parser = new Parser();
        this.items = parser.parse(new ByteArrayInputStream(this.adRequest.data));
        loadAdContent(this.items);
        this.adRequest = null;
      }

      // The 0x8000 bit is ignored until adLoaded is set, so a pending ad cannot be skipped; the
      // sound is stopped and released before leaving so it does not carry into state 1.
      if ((this.pressed & 0x8000) != 0)
      {
        if (this.adLoaded)
        {
          if (this.adSound != null)
          {
            this.adSound.stop();
            this.adSound = null;
          }
          setState((byte)1);
        }

      }

      return;
    case 1:
      if ((this.pressed & 0x8000) != 0)
      {
        setState((byte)2);
        // Both keys lead to the logo; 0x8000 passes 100 and 0x10000 passes 0 as the second
        // argument of playMusic.
        ResourceManager.playMusic(new String[] { "/sounds/intro.mid", "/sounds/crack.mid", "/sounds/crowd.amr" }, 100);

        return;
      }if ((this.pressed & 0x10000) != 0)
      {
        setState((byte)2);
        ResourceManager.playMusic(new String[] { "/sounds/intro.mid", "/sounds/crack.mid", "/sounds/crowd.amr" }, 0);

        return;
      }return;
    case 2:
      // counter counts update ticks here; after 40 of them the logo sprite is released and splash
      // loading starts.
      if (this.counter < 40)
      {
        this.counter += 1;
        return;
      }
      this.logoSprite = null;
      setState((byte)3);
      return;
    case 3:
      if (this.loaded)
      {
        setState((byte)4);
      }

      return;
    case 4:
      ResourceManager.playSound(0, -1);
      // 0xDFFFF covers every bit from 0x1 to 0x80000 except 0x20000, so almost any key leaves the
      // splash.
      if ((this.pressed & 0xDFFFF) != 0)
      {
        setState((byte)5);
      }

      return;
    case 5:
      if (this.loaded)
      {
        setState((byte)6);
      }

      return;
    case 6:
      ResourceManager.playSound(0, -1);
      // The main menu has no back target for 0x10000; it only zeroes counter.
      if ((this.pressed & 0x10000) != 0)
      {
        this.counter = 0;
        return;
      }if ((this.pressed & 0x404) != 0)
      {
        if (this.counter == 0)
        {
          if (this.flags > 0)
          {
            this.flags = (byte)(this.flags - 1);
          }
          else
            this.flags = (byte)(this.menuLabels.length - 1);
        }

        return;
      }if ((this.pressed & 0x900) != 0)
      {
        if (this.counter == 0)
        {
          if (this.flags < this.menuLabels.length - 1)
          {
            this.flags = (byte)(this.flags + 1);
          }
          else
            this.flags = 0;
        }

        return;
      }if (((this.pressed & 0x4020) != 0) || ((this.pressed & 0x8000) != 0))
      {
        // Row k opens state 7 + k: row 0 opens the mode list (7), row 1 instructions (8), row 2
        // options (9), row 3 scores (10), row 4 match info (11) and row 5 the exit prompt (12), so
        // the order of texts[1] must follow these state numbers.
        setState((byte)(6 + this.flags + 1));
      }

      return;
    case 7:
      ResourceManager.playSound(0, -1);
      if ((this.pressed & 0x10000) != 0)
      {
        // Back leaves for the main menu only when counter is 0; with the text box of paint case 7
        // open it first closes that box by zeroing counter.
        if (this.counter == 0)
        {
          setState((byte)6);
          return;
        }
        this.counter = 0;
        return;
      }if ((this.pressed & 0x404) != 0)
      {
        if (this.counter == 0)
        {
          if (this.flags > 0)
          {
            this.flags = (byte)(this.flags - 1);
          }
          else
            this.flags = (byte)(this.menuLabels.length - 1);
        }

        return;
      }if ((this.pressed & 0x900) != 0)
      {
        if (this.counter == 0)
        {
          if (this.flags < this.menuLabels.length - 1)
          {
            this.flags = (byte)(this.flags + 1);
          }
          else
            this.flags = 0;
        }

        return;
      }if (((this.pressed & 0x4020) != 0) || ((this.pressed & 0x8000) != 0))
      {
        ResourceManager.stopSound(0);
        // mode is read again in update cases 13 and 15 to pick the next screen.
        this.mode = this.flags;

        if (this.mode == 0)
        {
          // Mode 0 goes straight to state 13 when tournamentInProgress is 0, otherwise to the resume/new
          // choice in state 16.
          if (this.tournamentInProgress == 0)
            setState((byte)13);
          else
            setState((byte)16);
        }
        else if (this.mode == 1)
        {
          setState((byte)13);
        }

        return;
      }return;
    case 8:
      ResourceManager.playSound(0, -1);
      if ((this.pressed & 0x10000) != 0)
      {
        setState((byte)6);
      }

      // Example: screen width 240 and text width 300 start the offset at 250; it drops 2 px per
      // tick until it reaches -310, 280 ticks later, then jumps back to 250.
      if (this.scrollOffset > 0 - this.textRenderer.stringWidth(this.instructionsText) - 10)
        this.scrollOffset -= 2;
      else
        this.scrollOffset = (this.screenWidth + 10);

      return;
    case 9:
      ResourceManager.playSound(0, -1);
      if ((this.pressed & 0x10000) != 0)
      {
        setState((byte)6);
        return;
      }if ((this.pressed & 0x404) != 0)
      {
        // With only two rows, up and down both flip flags between 0 and 1.
        this.flags = (byte)(1 - this.flags);
        return;
      }if ((this.pressed & 0x900) != 0)
      {
        this.flags = (byte)(1 - this.flags);
        return;
      }if (((this.pressed & 0x4020) != 0) || ((this.pressed & 0x8000) != 0))
      {
        if (this.flags == 0)
        {
          // Volume climbs in steps of 10 and wraps: 90 goes to 100, and 100 goes back to 0.
          if (ResourceManager.getVolume() < 100)
          {
            ResourceManager.setVolume(ResourceManager.getVolume() + 10);
          }
          else
          {
            ResourceManager.setVolume(0);
          }

        }
        else if (this.flags == 1)
        {
          // vibration is flipped between 0 and 1. paint case 9 shows texts[0][17 + vibration], so
          // entries 17 and 18 must exist.
          this.vibration = (byte)(1 - this.vibration);

          if (this.vibration == 1)
          {
            // canvas.vibrate(200) is called only when vibration is switched on.
            this.canvas.vibrate(200);
          }

        }

        return;
      }return;
    case 10:
      if ((this.pressed & 0x10000) != 0)
      {
        setState((byte)6);
      }

      return;
    case 11:
      ResourceManager.playSound(0, -1);
      if ((this.pressed & 0x10000) != 0)
      {
        setState((byte)6);
      }

      return;
    case 12:
      if ((this.pressed & 0x8000) != 0)
      {
        // Settings are saved and all sound stopped before exitMidlet is called.
        saveSettings();
        ResourceManager.stopAll();
        this.canvas.midlet.exitMidlet(true);
        return;
      }if ((this.pressed & 0x10000) != 0)
      {
        setState((byte)6);
      }

      return;
    case 13:
      if ((this.pressed & 0x10000) != 0)
      {
        setState((byte)7);
        return;
      }if ((this.pressed & 0x404) != 0)
      {
        if (this.counter == 0)
        {
          if (this.flags > 0)
          {
            this.flags = (byte)(this.flags - 1);
          }
          else
            this.flags = (byte)(this.menuLabels.length - 1);
        }

        return;
      }if ((this.pressed & 0x900) != 0)
      {
        if (this.counter == 0)
        {
          if (this.flags < this.menuLabels.length - 1)
          {
            this.flags = (byte)(this.flags + 1);
          }
          else
            this.flags = 0;
        }

        return;
      }if (((this.pressed & 0x4020) != 0) || ((this.pressed & 0x8000) != 0))
      {
        // difficulty keeps the chosen row; mode 0 then picks overs in state 15 and mode 1 goes to
        // the challenge list in state 14.
        this.difficulty = this.flags;

        if (this.mode == 0)
          setState((byte)15);
        else if (this.mode == 1)
        {
          setState((byte)14);
        }

        return;
      }return;
    case 14:
      if ((this.pressed & 0x10000) != 0)
      {
        setState((byte)7);
        return;
      }if ((this.pressed & 0x404) != 0)
      {
        if (this.counter == 0)
        {
          if (this.flags > 0)
          {
            this.flags = (byte)(this.flags - 1);
          }
          else
            this.flags = (byte)(this.menuLabels.length - 1);
        }

        return;
      }if ((this.pressed & 0x900) != 0)
      {
        if (this.counter == 0)
        {
          if (this.flags < this.menuLabels.length - 1)
          {
            this.flags = (byte)(this.flags + 1);
          }
          else
            this.flags = 0;
        }

        return;
      }if (((this.pressed & 0x4020) != 0) || ((this.pressed & 0x8000) != 0))
      {
        // state takes the chosen challenge row before the canvas switches with arguments 1 and 20.
        this.state = this.flags;
        this.canvas.switchTo((byte)1, (byte)20);

        return;
      }return;
    case 15:
      if ((this.pressed & 0x10000) != 0)
      {
        setState((byte)7);
        return;
      }if ((this.pressed & 0x404) != 0)
      {
        if (this.counter == 0)
        {
          if (this.flags > 0)
          {
            this.flags = (byte)(this.flags - 1);
          }
          else
            this.flags = (byte)(this.menuLabels.length - 1);
        }

        return;
      }if ((this.pressed & 0x900) != 0)
      {
        if (this.counter == 0)
        {
          if (this.flags < this.menuLabels.length - 1)
          {
            this.flags = (byte)(this.flags + 1);
          }
          else
            this.flags = 0;
        }

        return;
      }if (((this.pressed & 0x4020) != 0) || ((this.pressed & 0x8000) != 0))
      {
        // state takes the overs row as well, then mode 0 switches the canvas with the same
        // arguments as case 14.
        this.state = this.flags;

        // Overs row 0, 1 or 2 sets tournamentOvers 5, 10 or 20. Any other index leaves it unchanged.
        if (this.flags == 0)
        {
          this.tournamentOvers = 5;
        }
        else if (this.flags == 1)
        {
          this.tournamentOvers = 10;
        }
        else if (this.flags == 2)
        {
          this.tournamentOvers = 20;
        }

        if (this.mode == 0)
          this.canvas.switchTo((byte)1, (byte)20);
        else if (this.mode == 1)
        {
          setState((byte)14);
        }

        return;
      }return;
    case 16:
      // Moves are ignored while the confirmation is showing, since counter is then 1.
      if ((this.pressed & 0x404) != 0)
      {
        if (this.counter == 0)
        {
          if (this.flags > 0)
          {
            this.flags = (byte)(this.flags - 1);
          }
          else
            this.flags = (byte)(this.menuLabels.length - 1);
        }

        return;
      }if ((this.pressed & 0x900) != 0)
      {
        if (this.counter == 0)
        {
          if (this.flags < this.menuLabels.length - 1)
          {
            this.flags = (byte)(this.flags + 1);
          }
          else
            this.flags = 0;
        }

        return;
      }if ((this.pressed & 0x4020) != 0)
      {
        if (this.flags == 0)
        {
          this.canvas.switchTo((byte)1, (byte)26);
          return;
        }if (this.flags == 1)
        {
          if (this.counter == 0)
          {
            this.counter = 1;
            this.textLines = SynFont.wrapText(this.textRenderer, this.texts[0][15], this.screenWidth - 30);

            return;
          }
        }
      }
      else
      {
        // A second 0x8000 press on row 1 while the confirmation shows clears tournamentInProgress
        // and moves to difficulty selection in state 13.
        if ((this.pressed & 0x8000) != 0)
        {
          if (this.flags == 0)
          {
            this.canvas.switchTo((byte)1, (byte)26);
            return;
          }if (this.flags == 1)
          {
            if (this.counter == 0)
            {
              this.counter = 1;

              this.textLines = SynFont.wrapText(this.textRenderer, this.texts[0][15], this.screenWidth - 30);

              return;
            }
            if (this.counter == 1)
            {
              this.tournamentInProgress = 0;
              setState((byte)13);
              return;
            }

          }

        }
        else if ((this.pressed & 0x10000) != 0)
        {
          // Back returns to state 7 when no confirmation is open; otherwise it only closes the
          // confirmation.
          if (this.counter == 0)
          {
            setState((byte)7);
            return;
          }if (this.counter == 1)
          {
            this.counter = 0;
          }

        }

        return;
      }return;
    case 127:
      return;
    }
  }

  /**
   * Draws one frame for currentState over a white fill; setting the full-screen clip first undoes
   * the narrower clip of case 14, and black is left as the default colour for cases that draw
   * plain strings.
   */
  public final void paintScreen(Graphics graphics)
  {
    // paintCount counts painted frames. The loading text skips every fourth frame, which makes it
    // blink.
    this.paintCount += 1;

    graphics.setFont(GameUtil.font);
    graphics.setClip(0, 0, this.screenWidth, this.screenHeight);

    graphics.setColor(16777215);
    graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);

    graphics.setColor(0);
    switch (this.currentState)
    {
    case -100:
      drawLabels(graphics, null, this.texts[0][5]);
      return;
    case 0:
      // Before the response is unpacked only a wait message shows; after that the image, text and
      // sound are each used only if the ad supplied one.
      graphics.drawString("Advertisement", this.screenWidth >> 1, 25, Graphics.TOP | Graphics.HCENTER);

      if (!this.adLoaded)
      {
        graphics.drawString("please wait ...", this.screenWidth >> 1, this.screenHeight >> 1, Graphics.TOP | Graphics.HCENTER);

        return;
      }
      if (this.adImage != null)
      {
        graphics.drawImage(this.adImage, this.screenWidth >> 1, this.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
      }

      if ((this.adText != null) && (!this.adText.equals("")))
      {
        graphics.drawString(this.adText, this.screenWidth >> 1, this.screenHeight - 40, Graphics.BOTTOM | Graphics.HCENTER);
      }

      if (this.adSound != null)
      {
        this.adSound.play();
      }
      drawLabels(graphics, this.texts[0][4], null);
      return;
    case 1:
      drawBackground(graphics, false, false);
      this.textRenderer.drawString(graphics, this.texts[0][6], this.screenWidth >> 1, this.screenHeight >> 1, Graphics.TOP | Graphics.HCENTER);

      drawLabels(graphics, this.texts[0][2], this.texts[0][3]);

      return;
    case 2:
      graphics.setColor(-353703169);
      graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);

      // introTick follows counter one step per painted frame; on every painted frame where
      // introTick is even, introFrame and introCycle both advance.
      if (this.introTick < this.counter)
      {
        this.introTick = (byte)(this.introTick + 1);
      }

      if (this.introTick % 2 == 0)
      {
        if (this.introFrame < 2)
        {
          this.introFrame = (byte)(this.introFrame + 1);
        }
        else
        {
          this.introFrame = 0;
        }

        if (this.introCycle < 5)
        {
          this.introCycle = (byte)(this.introCycle + 1);
        }
        else
        {
          this.introCycle = 0;
        }

      }

      // introCycle runs 0 to 5, so frames 0 to 2 show for values 0, 1 and 2 and vanish for 3, 4
      // and 5, making them blink while frames 3 to 5 and frame 6 stay on screen.
      if (this.introCycle < 3)
      {
        this.logoSprite.drawFrame(graphics, this.introFrame, animOffsets[this.introFrame][0], animOffsets[this.introFrame][1], Graphics.TOP | Graphics.LEFT);
      }

      this.logoSprite.drawFrame(graphics, 3 + this.introFrame, animPositions[this.introFrame][0], animPositions[this.introFrame][1], Graphics.TOP | Graphics.LEFT);

      this.logoSprite.drawFrame(graphics, 6, 16, 219, Graphics.TOP | Graphics.LEFT);

      return;
    case 3:
      graphics.setColor(1580301);
      graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
      if (this.paintCount % 4 != 0)
      {
        this.textRenderer.drawString(graphics, this.texts[0][8], this.screenWidth >> 1, this.screenHeight >> 1, Graphics.TOP | Graphics.HCENTER);
      }

      return;
    case 4:
      graphics.drawImage(this.splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);

      return;
    case 5:
      graphics.setColor(1580301);
      graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
      if (this.paintCount % 4 != 0)
      {
        this.textRenderer.drawString(graphics, this.texts[0][8], this.screenWidth >> 1, this.screenHeight >> 1, Graphics.TOP | Graphics.HCENTER);
      }

      return;
    case 6:
      this.backgroundSprite.drawFrame(graphics, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
      // Rows start at y 70 and sit 20 px apart, so row 2 is drawn at y 110.
      drawOptionList(graphics, this.menuLabels, this.screenWidth >> 1, 70, Graphics.TOP | Graphics.HCENTER);

      graphics.drawImage(this.publisherLogo, this.screenWidth >> 1, this.screenHeight - 4, Graphics.BOTTOM | Graphics.HCENTER);

      drawLabels(graphics, "select", null);
      return;
    case 7:
      this.backgroundSprite.drawFrame(graphics, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
      drawOptionList(graphics, this.menuLabels, this.screenWidth >> 1, 70, Graphics.TOP | Graphics.HCENTER);

      // The text box height follows the line count: screen height 320, 3 lines and fontSize 15 put
      // its top at 320 - 35 - 45 = 240 with height 55, and the text starts 5 px inside at 245.
      if (this.counter == 1)
      {
        graphics.setColor(-1);
        graphics.fillRect(10, this.screenHeight - 20 - this.textLines.size() * this.fontSize - 15, this.screenWidth - 20, this.textLines.size() * this.fontSize + 10);

        graphics.setColor(-16777216);
        graphics.drawRect(10, this.screenHeight - 20 - this.textLines.size() * this.fontSize - 15, this.screenWidth - 20, this.textLines.size() * this.fontSize + 10);

        graphics.setColor(-16777216);

        GameUtil.drawList(graphics, this.textLines, 10, this.fontSize, this.screenWidth >> 1, this.screenHeight - 30 - this.textLines.size() * this.fontSize, Graphics.TOP | Graphics.HCENTER, 0, GameUtil.font);

        drawLabels(graphics, null, this.texts[0][0]);
        return;
      }
      drawLabels(graphics, "select", this.texts[0][5]);

      return;
    case 8:
      drawBackground(graphics, true, true);
      this.instructionsSprite.drawFrame(graphics, 0, this.screenWidth >> 1, 40, Graphics.TOP | Graphics.HCENTER);

      drawBorderTiles(graphics, 0, 23);

      this.textRenderer.drawString(graphics, this.texts[1][1], this.screenWidth >> 1, 25, Graphics.TOP | Graphics.HCENTER);

      SynFont.displayText(graphics, this.textRenderer, this.textLines, 15, 15, this.screenWidth >> 1, 260, Graphics.TOP | Graphics.HCENTER, 0);

      drawLabels(graphics, null, this.texts[0][5]);
      return;
    case 9:
      drawBackground(graphics, true, true);
      this.textRenderer.drawString(graphics, this.texts[1][2], this.screenWidth >> 1, 25, Graphics.TOP | Graphics.HCENTER);

      graphics.setColor(-16777216);
      int posY = 0;

      // The highlight strip is drawn 2 px above the selected row, at y 78 for volume or 118 for
      // vibration.
      if (this.flags == 0)
        posY = 80;
      else {
        posY = 120;
      }
      this.backgroundSprite.drawFrame(graphics, 1, 0, posY - 2, Graphics.TOP | Graphics.LEFT);
      // Each row is a label right-aligned 10 px left of centre, a colon at centre and a value
      // starting 10 px right of centre.
      this.textRenderer.drawString(graphics, this.texts[0][11], (this.screenWidth >> 1) - 10, 80, Graphics.TOP | Graphics.RIGHT);

      this.textRenderer.drawString(graphics, ":", this.screenWidth >> 1, 80, Graphics.TOP | Graphics.LEFT);

      this.textRenderer.drawString(graphics, "" + ResourceManager.getVolume(), (this.screenWidth >> 1) + 10, 80, Graphics.TOP | Graphics.LEFT);

      this.textRenderer.drawString(graphics, this.texts[0][12], (this.screenWidth >> 1) - 10, 120, Graphics.TOP | Graphics.RIGHT);

      this.textRenderer.drawString(graphics, ":", this.screenWidth >> 1, 120, Graphics.TOP | Graphics.LEFT);

      this.textRenderer.drawString(graphics, this.texts[0][(17 + this.vibration)], (this.screenWidth >> 1) + 10, 120, Graphics.TOP | Graphics.LEFT);

      drawLabels(graphics, "change", this.texts[0][5]);
      return;
    case 10:
      drawBackground(graphics, true, true);
      this.textRenderer.drawString(graphics, this.texts[1][3], this.screenWidth >> 1, 25, Graphics.TOP | Graphics.HCENTER);

      drawScoreTable(graphics, 80);

      drawLabels(graphics, null, this.texts[0][5]);
      return;
    case 11:
      drawBackground(graphics, true, true);
      this.textRenderer.drawString(graphics, this.texts[1][4], this.screenWidth >> 1, 25, Graphics.TOP | Graphics.HCENTER);

      SynFont.displayText(graphics, this.textRenderer, this.textLines, 15, 15, this.screenWidth >> 1, 60, Graphics.TOP | Graphics.HCENTER, 0);

      drawLabels(graphics, null, this.texts[0][5]);
      return;
    case 12:
      drawBackground(graphics, false, true);
      this.textRenderer.drawString(graphics, this.texts[0][7], this.screenWidth >> 1, (this.screenHeight >> 1) - 10, Graphics.TOP | Graphics.HCENTER);

      drawLabels(graphics, this.texts[0][2], this.texts[0][3]);

      return;
    case 13:
      this.backgroundSprite.drawFrame(graphics, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
      drawOptionList(graphics, this.menuLabels, this.screenWidth >> 1, 70, Graphics.TOP | Graphics.HCENTER);

      drawLabels(graphics, "select", this.texts[0][5]);
      return;
    case 14:
      this.backgroundSprite.drawFrame(graphics, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
      drawOptionList(graphics, this.menuLabels, this.screenWidth >> 1, 70, Graphics.TOP | Graphics.HCENTER);

      graphics.setColor(-16777216);
      // The clip is 1 px wider than the panel rectangle on each side, so the outline drawn below
      // at (25, 180) fits inside it while the two background draws only change the panel area.
      graphics.setClip(24, 179, this.screenWidth - 50 + 2, 72);

      graphics.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);
      // The half-height image from run() is drawn at the top and at mid-screen, covering the full
      // height.
      graphics.drawImage(this.background, 0, this.screenHeight >> 1, Graphics.TOP | Graphics.LEFT);

      graphics.setColor(-1);
      graphics.drawRect(25, 180, this.screenWidth - 50, 70);

      // Row 2 has no target to show because initTargets sets its total to Integer.MAX_VALUE.
      if (this.flags == 2)
      {
        this.textRenderer.drawString(graphics, "ALL YOU CAN SCORE", this.screenWidth >> 1, 190, Graphics.TOP | Graphics.HCENTER);
      }
      else
      {
        // Target is total minus runs already made: a total of 250 with 234 made shows TARGET : 16.
        this.textRenderer.drawString(graphics, new StringBuffer().append("TARGET : ").append(this.challengePresets[this.flags][0] - this.challengePresets[this.flags][2]).toString(), this.screenWidth >> 1, 190, Graphics.TOP | Graphics.HCENTER);
      }

      // Overs left are overs minus overs used: row 0 gives 20 - 19 = 1, row 1 gives 20 - 18 = 2
      // and row 2 gives 10 - 0 = 10.
      this.textRenderer.drawString(graphics, new StringBuffer().append("OVERS LEFT  : ").append(this.challengePresets[this.flags][1] - this.challengePresets[this.flags][4]).toString(), this.screenWidth >> 1, 210, Graphics.TOP | Graphics.HCENTER);

      // Wickets left are 10 minus wickets down: 8 down shows 2, and row 2 always shows 10.
      this.textRenderer.drawString(graphics, new StringBuffer().append("WICKETS LEFT : ").append(10 - this.challengePresets[this.flags][3]).toString(), this.screenWidth >> 1, 230, Graphics.TOP | Graphics.HCENTER);

      graphics.setClip(0, 0, this.screenWidth, this.screenHeight);

      drawLabels(graphics, "select", this.texts[0][5]);
      return;
    case 15:
      this.backgroundSprite.drawFrame(graphics, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
      drawOptionList(graphics, this.menuLabels, this.screenWidth >> 1, 70, Graphics.TOP | Graphics.HCENTER);

      drawLabels(graphics, "select", this.texts[0][5]);
      return;
    case 16:
      this.backgroundSprite.drawFrame(graphics, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
      drawOptionList(graphics, this.menuLabels, this.screenWidth >> 1, 70, Graphics.TOP | Graphics.HCENTER);

      if (this.counter == 0)
      {
        drawLabels(graphics, "select", this.texts[0][5]);
        return;
      }
      if (this.counter == 1)
      {
        graphics.setColor(8585216);
        graphics.fillRect(10, this.screenHeight - 20 - this.textLines.size() * this.fontSize - 15, this.screenWidth - 20, this.textLines.size() * this.fontSize + 10);

        graphics.setColor(16777215);
        graphics.drawRect(10, this.screenHeight - 20 - this.textLines.size() * this.fontSize - 15, this.screenWidth - 20, this.textLines.size() * this.fontSize + 10);

        // The text starts 10 px below the box top here, against 5 px in paint case 7.
        SynFont.displayText(graphics, this.textRenderer, this.textLines, 10, this.fontSize, this.screenWidth >> 1, this.screenHeight - 25 - this.textLines.size() * this.fontSize, Graphics.TOP | Graphics.HCENTER, 0);

        drawLabels(graphics, this.texts[0][2], this.texts[0][3]);
        return;
      }
      return;
    case 127:
      this.overlay.paint(graphics);

      return;
    }
  }

  /**
   * Rows are 20 px apart from y. The selected row uses frame 1 of menuButtonSprite and the others use
   * frame 0. The text sits 1 px right and 2 px down from the button.
   */
  private void drawOptionList(Graphics graphics, String[] list, int x, int y, int anchor)
  {
    // The x argument places only the text; each row first gets frame 1 of backgroundSprite as a
    // strip at x 0, then a button centred on the screen.
    for (int idx = 0; idx < list.length; idx++)
    {
      if (idx == this.flags)
      {
        this.backgroundSprite.drawFrame(graphics, 1, 0, y + idx * 20, Graphics.TOP | Graphics.LEFT);

        this.menuButtonSprite.drawFrame(graphics, 1, this.screenWidth >> 1, y + idx * 20, Graphics.TOP | Graphics.HCENTER);
      }
      else
      {
        this.backgroundSprite.drawFrame(graphics, 1, 0, y + idx * 20, Graphics.TOP | Graphics.LEFT);

        this.menuButtonSprite.drawFrame(graphics, 0, this.screenWidth >> 1, y + idx * 20, Graphics.TOP | Graphics.HCENTER);
      }

      this.textRenderer.drawString(graphics, list[idx], x + 1, y + 2 + idx * 20, anchor);
    }
  }

  /**
   * Fills the three challenge rows read by paint case 14 as total, overs, runs made, wickets down
   * and overs used, plus two more fields set to -1 and 0. Rows 0 and 1 take a total of 240 plus
   * randomRange(5, 15, true) and subtract a random amount for runs made, so with a total of 250
   * and 16 subtracted row 0 has 234 made; row 1 subtracts a larger range and has one more over
   * left. Row 2 has an unreachable total, 10 overs and nothing used.
   */
  private static void initTargets()
  {
    challengePresets[0][0] = (240 + GameUtil.randomRange(5, 15, true));
    challengePresets[0][1] = 20;
    challengePresets[0][2] = (challengePresets[0][0] - GameUtil.randomRange(12, 20, true));
    challengePresets[0][3] = GameUtil.randomRange(7, 9, true);
    challengePresets[0][4] = 19;
    challengePresets[0][5] = -1;
    challengePresets[0][6] = 0;

    challengePresets[1][0] = (240 + GameUtil.randomRange(5, 15, true));
    challengePresets[1][1] = 20;
    challengePresets[1][2] = (challengePresets[1][0] - GameUtil.randomRange(20, 40, true));
    challengePresets[1][3] = GameUtil.randomRange(5, 8, true);
    challengePresets[1][4] = 18;
    challengePresets[1][5] = -1;
    challengePresets[1][6] = 0;

    challengePresets[2][0] = Integer.MAX_VALUE;
    challengePresets[2][1] = 10;
    challengePresets[2][2] = 0;
    challengePresets[2][3] = 0;
    challengePresets[2][4] = 0;
    challengePresets[2][5] = -1;
    challengePresets[2][6] = 0;
  }

  /**
   * Keeps the last Image, String and Sound in the parsed items, skipping other types; adLoaded is
   * set even for an empty Vector, which lets update case 0 accept the 0x8000 key.
   */
  private void loadAdContent(Vector items)
  {
    for (int i = 0; i < items.size(); i++)
    {
      Object item = items.elementAt(i);
      if ((item instanceof Image))
      {
        this.adImage = ((Image)item);
      }
      else if ((item instanceof String))
      {
        this.adText = ((String)item);
      }
      else if ((item instanceof Sound))
      {
        this.adSound = ((Sound)item);
      }
    }

    this.adLoaded = true;
  }

  private void startLoading()
  {
    // loaded must be cleared before the thread starts. Otherwise run() would skip its loop and the
    // waiting state would never see a fresh completion.
    this.loaded = false;
    new Thread(this).start();
  }

  public final void run()
  {
    // One pass is made for currentState, then loaded is set. The loop therefore runs once,
    // and updateState treats loaded as "loading finished".
    while (!this.loaded)
    {
      switch (this.currentState)
      {
      case 3:
        try
        {
          this.splashImage = GameUtil.loadImage("/menu/splash.png");
        }
        catch (Exception e)
        {
        }

        // Settings are read on this thread while the blinking loading text shows.
        loadSettings();
        break;
      case 5:
        try
        {
          // The splash image is released before the menu sprites load.
          this.splashImage = null;

          this.backgroundSprite = new Sprite("menu/menuBg.sqa");

          this.menuButtonSprite = new Sprite("menu/buttons.sqa");

          this.arrowSprite = new Sprite("menu/arrows.sqa");

          this.redArrowSprite = new Sprite("menu/redArrows.sqa");

          this.instructionsSprite = new Sprite("menu/instructions.sqa");

          this.teamLogoSprite = new Sprite("elements/teamLogos.sqa");

          this.publisherLogo = GameUtil.loadImage("/menu/zenga.png");

          // The background is half the screen height, filled with one ARGB value: a 240 x 320
          // screen gives a 240 x 160 image built from 38400 ints.
          this.tileHeight = (this.screenHeight >> 1);
          int[] rgb = new int[this.screenWidth * this.tileHeight];

          for (int idx = 0; idx < rgb.length; idx++) {
            rgb[idx] = -1375731712;
          }
          this.background = Image.createRGBImage(rgb, this.screenWidth, this.tileHeight, true);
        }
        catch (Exception e)
        {
        }
        break;
      default:
        break;
      }

      // loaded is set after the try blocks even when a load threw, so the waiting state still
      // moves on.
      this.loaded = true;
    }
  }
}
