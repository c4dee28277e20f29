package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Cricket match canvas with game state management and rendering.
 */
public final class CricketCanvas
        extends GameState
        implements Runnable {

    /**
     * Team-select backdrop, loaded by run() for screen 20, drawn by drawSelectTeamBackground and
     * dropped by releaseScreen(20) when a team is confirmed.
     */
    public Sprite selectBgSprite;
    public Sprite groundSprite;
    public Sprite brandingSprite;
    /**
     * Loaded with the play assets on screen 17 and used for the sparkles in milestone and
     * match-win highlights; screen 22 draws it without loading it and releaseScreen(17) leaves it
     * set, so that screen relies on the sprite from screen 17.
     */
    public Sprite starsSprite;
    /**
     * One recoloured image per runner frame, so run() sizes it by runnerXs.length; runnerXs and
     * runnerYs give the top-left of each frame and must keep the same length as this array.
     */
    public Image[] runnerImages;
    /**
     * Frame positions for the runner; stepRunner stops at the last index, and drawAngry on the
     * loss screen draws frame 2 at 138, 141.
     */
    public int[] runnerXs = {154, 142, 138};
    public int[] runnerYs = {153, 144, 141};
    /**
     * Index into runnerImages, runnerXs and runnerYs, from 0 up to runnerXs.length - 1.
     */
    public byte runnerFrame;
    /**
     * 80 by 80 translucent black square built in run() for screen 17 and drawn behind the runs
     * banner; the clip worked out from pressZoom decides how much of it shows.
     */
    public Image shadeImage;
    public Sprite bannerSprite;
    /**
     * Half the height of the opening result box in phases 2, 5 and 6: set to 0 when the phase
     * starts and raised by 5 per update to 40, so the box opens over eight updates to 80 px.
     */
    public int pressZoom;
    public Image hudImage;
    public Image redBallImage;
    public Image greyBallImage;
    /**
     * Events of the current over as Byte objects: runs 0 to 6, -1 for a wicket, -2 for an extra.
     * setPlayState and the stage-3 block append to it, endBall replaces it when an over ends, and
     * drawScoreOverlay shows each entry as a red ball marked with the digits, "W" or "e".
     */
    public Vector ballLog = new Vector();
    /**
     * Top of the 20 px black info strip. It moves one pixel per step between -20, where the strip
     * is above the screen, and 0, where it is fully shown.
     */
    public int bannerY = 0;
    public Sprite umpireSprite;
    /**
     * sceneIndex picks a row of sceneLayouts, sceneFrame the current frame in it, and
     * sceneFrameMax the last frame, where stepScene stops.
     */
    public byte sceneIndex;
    public byte sceneFrame;
    public byte sceneFrameMax;
    /**
     * Indexed [scene][frame][sprite] = {umpireSprite frame, dx, dy}; drawSceneSprites draws each
     * triple at 104 + dx, 191 + dy. Scene 0 has one frame and is used in normal play; scene 1, set
     * for a wicket, and scene 2, set for an extra, have five frames each, which stepScene plays
     * once and then holds on the last.
     */
    public static int[][][][] sceneLayouts = {{{{0, 0, 0}, {1, 2, 15}, {4, 26, 16}}},
            {{{0, 0, 0}, {1, 2, 15}, {4, 26, 16}}, {{0, 0, 0}, {1, 2, 15}, {4, 26, 16}},
            {{0, 0, 0}, {1, 2, 15}, {4, 26, 16}}, {{0, 0, 0}, {1, 2, 15}, {2, 21, 5}},
            {{0, 0, 0}, {1, 2, 15}, {3, 21, -15}}},
            {{{0, 0, 0}, {1, 2, 15}, {4, 26, 16}}, {{0, 0, 0}, {1, 2, 15}, {4, 26, 16}},
            {{0, 0, 0}, {1, 2, 15}, {4, 26, 16}}, {{0, 0, 0}, {5, -10, 13}, {7, 22, 13}},
            {{0, 0, 0}, {6, -22, 14}, {8, 20, 14}}}};
    /**
     * Eight rows of 14 colours, one row per team index 0 to 7. Every recolour in this class passes
     * row 0 as the source colours and the team's row as the target, so row 0 has to match the
     * colours in the source images and all rows must keep the same length.
     */
    public static int[][] kitPalettes = {{9818367, 5353727, 3833329, 2254038, 938427, 5291007, 1346296, 1269458, 343190,
            11728383, 8054270, 3062271, 15961441, 11160927},
            {16112015, 13745017, 11179091, 9204537, 7493666, 7960953, 5000268, 3551549, 1317149, 16050886, 13813928,
            8614992, 15191949, 12297572},
            {16754601, 15889024, 13190742, 11020090, 9441830, 14120592, 11222618, 9445435, 7208986, 14871528, 12899021,
            12232878, 9612970, 6325378},
            {16746869, 14502194, 12857369, 11212544, 7802880, 8026746, 5066061, 3551550, 1317149, 16774354, 16107689,
            13541762, 16747118, 13978163},
            {10987431, 7171437, 4934475, 3355443, 2039583, 16311769, 14794134, 12556913, 10840382, 5723991, 4144959,
            1776411, 8684676, 5329233},
            {16772688, 16043798, 14857231, 12947456, 11168512, 16777063, 16242944, 12622592, 9793792, 6266367, 4157183,
            17866, 9210367, 5328639},
            {10216191, 3851007, 1806063, 29905, 24754, 3192831, 30463, 14807, 145030, 16767377, 16103753, 12945689,
            16289832, 13329921},
            {16754297, 15299126, 13259543, 11484161, 8727809, 16359043, 15425348, 12859933, 9773324, 16312882, 14140955,
            11180813, 16120193, 15055927}};
    /**
     * Eleven fielding frames recoloured with the opponent's row of kitPalettes; fielderIndexes
     * chooses which one drawBallPath shows at each step.
     */
    public Image[] fielderImages;
    /**
     * ballPath selects a row of the path tables (1 for runs in phase 2, 0 for a catch in phase 4),
     * ballStep is the current column and ballStepMax the last column, taken from that row's
     * length.
     */
    public byte ballPath;
    public byte ballStep;
    public byte ballStepMax;
    public Sprite ballSprite;
    /**
     * Per path, the fielder image for each step. Its row length sets ballStepMax, so the matching
     * rows of fielderXs, fielderYs, ballXs, ballYs, shotXs and shotYs need the same lengths: 6 for
     * path 0 and 11 for path 1.
     */
    public static final byte[][] fielderIndexes = {{0, 0, 1, 2, 3, 4}, {0, 0, 0, 5, 6, 5, 7, 8, 9, 10, 10}};
    public byte[][] fielderXs;
    public int[][] fielderYs;
    /**
     * Positions for ballSprite frame 1 at each step; the -1 entries sit at the same steps as in
     * shotXs, which is the array drawBallPath tests.
     */
    public int[][] ballXs;
    public int[][] ballYs;
    /**
     * Positions for ballSprite frame 0 at each step; drawBallPath draws both ball frames only
     * where this entry is not -1.
     */
    public int[][] shotXs;
    public int[][] shotYs;
    public Sprite pitchTopSprite;
    /**
     * swayOffset moves the two pitch markers in phase 2; swayDir is 2 while it grows and 1 while
     * it shrinks, swayCount counts finished sweeps and swayLimit is the last sweep number allowed,
     * set from the runs scored.
     */
    public int swayOffset;
    public byte swayDir;
    public byte swayCount;
    public byte swayLimit;
    /**
     * Per-frame keeper offsets for each animation in keeperFrames, added to the point 95, 6
     * together with keeperBaseX and keeperBaseY; each row has as many entries as the matching
     * keeperFrames row.
     */
    public byte[][] keeperXs;
    public byte[][] keeperYs;
    /**
     * One more offset per keeper animation; the y base of 25 for animations 2 to 5 shifts those
     * animations down as a whole.
     */
    public byte[] keeperBaseX;
    public byte[] keeperBaseY;
    /**
     * Six keeper animations listed as keeperImages indexes 0 to 11; setKeeperAnim also accepts 6
     * to 11, which reuse rows 0 to 5 drawn mirrored.
     */
    public static final byte[][] keeperFrames = {{0}, {1, 2, 3, 4, 5}, {4, 8, 6, 7}, {4, 8, 9, 6, 7}, {4, 10, 7},
            {4, 11}};
    public Image[] keeperImages;
    /**
     * keeperAnim is 0 to 11, keeperFrame the current entry of its row and keeperFrameMax that
     * row's last index, where stepKeeper stops.
     */
    public byte keeperAnim;
    public byte keeperFrame;
    public byte keeperFrameMax;
    /**
     * Two translucent column backgrounds for the tournament table, built by buildTournamentImages
     * at the sizes in tournamentW and tournamentH; tournamentX holds the left edges of the stage,
     * opponent and result columns.
     */
    public Image[] tournamentImages;
    public int[] tournamentW;
    public int[] tournamentH;
    public int[] tournamentX;
    /**
     * Opponents for rounds 1 to 4, picked by chooseOpponents; round r plays opponentOrder[r - 1].
     */
    public byte[] opponentOrder;
    /**
     * While set, the info strip names the current batter and runs instead of showing the ball log.
     * It is set at the start of an innings and after a wicket, and cleared when the next delivery
     * starts mid-innings.
     */
    public boolean bannerActive;
    /**
     * stageNames labels rows 1 to 4 of the tournament table; resultNames is indexed by a round
     * result of 0 or 1.
     */
    public String[] stageNames;
    public String[] resultNames;
    /**
     * Result per tournament round: -1 not played, 0 lost, 1 won, indexed by tournamentRound - 1.
     */
    public byte[] roundResults;
    /**
     * currentBatter is the batter facing and is assigned only batterOne or batterTwo in this
     * class; odd runs and the end of an over switch it between them.
     */
    public BattingAnimation currentBatter;
    public BattingAnimation batterOne;
    public BattingAnimation batterTwo;
    /**
     * Start x for a batter, indexed by a player's code when the batters are built and by facing
     * when a ball is set up, so both must be 0 or 1.
     */
    public static final int[] batterStartXs = {113, 125};
    /**
     * The current bowler and ball; newDelivery replaces it when play starts and after each
     * completed over that does not end the innings.
     */
    public Delivery delivery;
    /**
     * Team indexes 0 to 7 into kitPalettes, texts[6] and the teamLogoSprite frames; selectedTeam
     * is the player's side and opponentTeam the side being played.
     */
    public int selectedTeam;
    public int opponentTeam;
    /**
     * One entry per player, filled from the selected team's row of the names file; getText() and
     * text give the shown name and code is passed to BattingAnimation.
     */
    public TextEntry[] players;
    /**
     * Which select-team arrow is lit: 0 none, 1 left, 2 right; set on press and cleared on
     * release.
     */
    public byte menuMove;
    /**
     * One stance image per team, each recoloured from the same source, so stanceImages[i] shows
     * team i.
     */
    public Image[] stanceImages;
    public int[] cheerLeaderXs;
    public int[] cheerLeaderYs;
    /**
     * Current dance frame, 0 to celebFrameMax, which run() and resetCelebration set to 12, one
     * less than the length of the cheer offset tables.
     */
    public byte celebFrame;
    public byte celebFrameMax;
    /**
     * Per dance frame 0 to 12: the frame's x and y offset from the dancer's base point, and in
     * cheerBob the x shift of the fixed image 13 drawn under it.
     */
    public byte[] cheerOffsetX;
    public byte[] cheerOffsetY;
    public byte[] cheerBob;
    /**
     * Thirteen dance frames plus index 13, the fixed image drawn under each dancer, so the loaders
     * fill 14 entries.
     */
    public Image[] cheerLeaderImages;
    public Sprite platformSprite;
    /**
     * Current x centres of the two team names on the versus screen; slideTitles moves both toward
     * screenWidth / 2.
     */
    public int titleX;
    public int opponentTitleX;
    /**
     * Per batting animation 0 to 14, the {x, y} aim offset passed to delivery.setAim when the bat
     * meets the ball; the update varies each part by up to 2 either way.
     */
    public static final int[][] batterOffsets = {{0, 0}, {-5, -2}, {-10, -2}, {0, 10}, {5, 0}, {-5, 0}, {-10, -5},
            {0, 12}, {20, -8}, {20, -8}, {-10, 10}, {-10, 6}, {0, 10}, {0, 10}, {4, 10}};
    /**
     * overlayImages[0] is a 40 by 40 translucent tile that drawScoreCard repeats 6 by 8 times to
     * shade 240 by 320 px; the tile sizes come from overlayTileW and overlayTileH.
     */
    public Image[] overlayImages;
    public static final int[] overlayTileW = {40, 44};
    public static final int[] overlayTileH = {40, 15};
    public Sprite scoreCardSprite;
    /**
     * Runs per player, index 0 to 10, shown on the score card.
     */
    public int[] scores;
    /**
     * Milestone reached per player: 0 none, 1 fifty, 2 hundred; rollRuns checks it so each
     * milestone's highlight starts once.
     */
    public byte[] playerState;
    /**
     * Per player: 0 yet to bat, 1 batting, 2 out. The score card shades batting rows and draws out
     * players with darkFont.
     */
    public byte[] playerStatus;
    /**
     * Player indexes for batterOne (slot 0) and batterTwo (slot 1); the openers are 0 and 1, and
     * advanceBatter replaces the slot of the batter who is out.
     */
    public byte[] batterIndexes;
    /**
     * Set when the bat met the ball on this delivery; the stage-3 block then rolls the runs.
     */
    public boolean shotStruck;
    /**
     * Set when contact came exactly on the delivery's spot frame; rollRuns reads it to pick the
     * better table and then clears it.
     */
    public boolean bigShot;
    /**
     * Set when a missed ball goes on to hit the stumps; the stage-3 block turns it into a wicket
     * after an 8-update wait.
     */
    public boolean stumpsHit;
    /**
     * Set by chooseDeliveryType for the bowler's special ball; if it is not hit it becomes an
     * extra in phase 7.
     */
    public boolean specialBall;
    /**
     * Phase of screen 18, 0 to 8; changed through setPlayState, which also resets what each phase
     * needs.
     */
    public byte screenPhase;
    public Sprite stadiumSprite;
    public Sprite crowdSprite;
    /**
     * Frame, 0 or 1, of each crowd section across the stadium; toggleCrowd flips them together.
     */
    public byte[] crowdFrames;
    public Sprite stumpsSprite;
    /**
     * stumpsMode 0 draws standing stumps, 1 the stumpsFrameIdx frames and 2 the bailFrameIdx
     * frames; stumpsFrame steps up to stumpsFrameMax.
     */
    public byte stumpsMode;
    public byte stumpsFrame;
    public byte stumpsFrameMax;
    /**
     * Frame count per stumps mode: 1 for standing and 4 for each falling mode, so modes 1 and 2
     * read rows 0 to 3 of their tables.
     */
    public byte[] stumpsFrameCounts;
    /**
     * For mode 1, per frame, the stumpsSprite frames to draw, placed by the same row of stumpsXs
     * and stumpsYs; the three rows of a frame must have the same length.
     */
    public byte[][] stumpsFrameIdx;
    public byte[][] stumpsXs;
    public byte[][] stumpsYs;
    /**
     * For mode 2, the same layout per frame: three stumpsSprite frames placed by bailXs and
     * bailYs.
     */
    public byte[][] bailFrameIdx;
    public byte[][] bailXs;
    public byte[][] bailYs;
    /**
     * resultSprite holds the result text frames and resultBanner a coloured block the size of the
     * largest highlight box; both are built by the result-screen loaders.
     */
    public Sprite resultSprite;
    public Image resultBanner;
    /**
     * Row of a highlight table being drawn. Setting it to -5 delays the first draw: it must climb
     * five steps to reach 0, and each step takes two render frames.
     */
    public int highlightIndex;
    /**
     * Growing boxes {x, y, w, h} for milestones, match win and match loss. The index climbs to row
     * 4, where a white border and sparkles appear; row 4 also sizes resultBanner.
     */
    public static final int[][] highlightRects = {{91, 108, 59, 11}, {93, 103, 55, 30}, {80, 94, 80, 41},
            {41, 72, 159, 76}, {47, 77, 147, 75}};
    /**
     * The same sequence for the tournament-win screen, whose last box is wider at 168 by 75.
     */
    public static final int[][] highlightRectsAlt = {{91, 108, 59, 11}, {93, 103, 55, 30}, {80, 94, 80, 41},
            {26, 64, 187, 89}, {36, 77, 168, 75}};
    /**
     * Boxes for the wicket banner, centred on x 120 at 80 px wide with growing heights. All three
     * tables have five rows, and the code compares an index into one with the length of another,
     * so they must keep the same length.
     */
    public static final int[][] highlightRectsTour = {{80, 108, 80, 11}, {80, 94, 80, 39}, {80, 82, 80, 65},
            {80, 65, 80, 91}, {80, 74, 80, 74}};
    public Image[] batsmenCelebrateImages;
    public Image[] runnersCelebrateImages;
    /**
     * 0 or 1, flipped on a timer; selects the frame and position of both celebrating figures on
     * the win screens.
     */
    public byte celebSway;
    public int[] batsmenCelebX;
    public int[] batsmenCelebY;
    public int[] runnersCelebX;
    public int[] runnersCelebY;
    public Image[] tournamentWinImages;
    public int[] winnerXs;
    public int[] winnerYs;
    public int[] runnerUpXs;
    public int[] runnerUpYs;
    /**
     * Frame of the loss animation, 0 to angryXs.length - 1; angryImages is sized from angryXs, so
     * angryXs and angryYs set the frame count.
     */
    public byte angryFrame;
    public Image[] angryImages;
    public int[] angryXs;
    public int[] angryYs;
    /**
     * Start positions of the six fielders entering on screen 21; run() resets them whenever that
     * screen loads, and walkersStep moves them right.
     */
    public int[] walkerXs;
    public int[] walkerYs;
    /**
     * Walk frame per fielder, 0 to 5, an index into fielderEntryImages; the starting values differ
     * so the six are out of step.
     */
    public int[] walkerFrames;
    public Image[] fielderEntryImages;
    public int[] batsmanEntryXs;
    public int[] batsmanEntryYs;
    public int[] batsmanEntryFrames;
    public Image[] batsmanEntryImages;
    /**
     * Seven characters for the top-score name, starting as spaces; flags is the cursor position.
     */
    public StringBuffer nameEntry;
    /**
     * A milestone highlight is showing. rollRuns sets it together with highlightTimer 40,
     * highlightIndex 0 and highlightLabel "50" or "100", which picks the digits drawn.
     */
    public boolean highlightActive;
    public int highlightTimer;
    public String highlightLabel;
    /**
     * The info strip runs as bannerPhase 0 (batter) and 1 (bowler, at the start of an over);
     * bannerStep 0 slides in then holds, 1 slides out; bannerTimer counts the hold.
     */
    public byte bannerPhase;
    public byte bannerStep;
    public byte bannerTimer;

    /**
     * Passes the canvas to GameState and fills the scene layout tables and the starting
     * tournament, highlight and entry values.
     */
    public CricketCanvas(MainCanvas canvas) {
        super(canvas);
        int[][] kitHighlights = {{1269458, 1346296, 11160927, 15961441}, {1317149, 5000268, 12297572, 15191949},
                {7208986, 11222618, 12232878, 12899021}, {11212544, 14502194, 1317149, 8026746},
                {10840382, 12556913, 5329233, 8684676}, {16242944, 16777063, 5328639, 9210367},
                {145030, 14807, 13329921, 16103753}, {12859933, 15425348, 15055927, 16120193}};
        // Per ball path, the top-left of the fielder image at each step; the rows match
        // fielderIndexes in length.
        fielderXs = new byte[][]{{52, 52, 51, 50, 50, 52}, {10, 10, 10, 12, 14, 12, 25, 42, 42, 42, 42}};
        fielderYs = new int[][]{{105, 105, 105, 99, 106, 89}, {112, 112, 112, 119, 145, 119, 116, 102, 116, 112, 112}};
        ballXs = new int[][]{{-1, 140, 114, 86, -1, -1}, {-1, 201, 151, 99, 60, -1, -1, 92, 117, 142, -1}};
        ballYs = new int[][]{{-1, 14, 46, 77, -1, -1}, {-1, 157, 165, 172, 179, -1, -1, 82, 49, 20, -1}};
        shotXs = new int[][]{{-1, 136, 117, 87, -1, -1}, {-1, 201, 151, 99, 60, -1, -1, 92, 117, 142, -1}};
        shotYs = new int[][]{{-1, 162, 172, 181, -1, -1}, {-1, 162, 170, 177, 186, -1, -1, 164, 144, 119, -1}};
        // Rows follow keeperFrames: the same six animations with the same number of frames each.
        keeperXs = new byte[][]{{0}, {0, 0, 0, 0, 1}, {0, 5, 18, 20}, {0, 5, 28, 29, 31}, {0, 6, 16}, {0, 0}};
        keeperYs = new byte[][]{{0}, {0, 0, 3, 25, 35}, {0, -9, -19, -22}, {0, -9, -13, -20, -23}, {0, -6, -22},
                {0, -35}};
        keeperBaseX = new byte[]{0, 0, 0, 0, 0, 0};
        // keeperBaseX is 0 for all six animations, so only the y base differs between them.
        keeperBaseY = new byte[]{0, 0, 25, 25, 25, 25};
        tournamentW = new int[]{85, 46};
        tournamentH = new int[]{83, 83};
        tournamentX = new int[]{10, 97, 184};
        // chooseOpponents replaces opponentOrder and roundResults when a tournament team is
        // chosen; until then both hold zeros.
        opponentOrder = new byte[4];
        bannerActive = false;
        stageNames = new String[]{"knockout", "quarter", "semi", "final"};
        resultNames = new String[]{"lose", "win"};
        roundResults = new byte[4];
        cheerLeaderXs = new int[]{50, 90, 130};
        cheerLeaderYs = new int[]{135, 135, 135};
        // Thirteen entries each, one per dance frame; celebFrameMax is derived from this length.
        cheerOffsetX = new byte[]{0, 17, 17, 15, 21, 13, 19, 18, 17, 7, -2, 9, 5};
        cheerOffsetY = new byte[]{0, -2, 7, 1, 6, 11, 9, 0, 0, 4, 11, 10, 9};
        cheerBob = new byte[]{0, 1, 1, 1, 5, 1, 1, 1, 1, 0, 1, 1, 1};
        screenPhase = 0;
        crowdFrames = new byte[]{0, 1, 0};
        // One entry per stumps mode 0, 1 and 2; the falling-frame tables have four rows for up to
        // four frames.
        stumpsFrameCounts = new byte[]{1, 4, 4};
        stumpsFrameIdx = new byte[][]{{3, 1, 7, 8}, {4, 2, 7, 8}, {5, 2, 9}, {5, 2, 9}};
        stumpsXs = new byte[][]{{111, 114, 113, 120}, {103, 117, 113, 119}, {100, 117, 114}, {100, 117, 114}};
        stumpsYs = new byte[][]{{55, 59, 56, 56}, {54, 59, 63, 62}, {69, 59, 76}, {68, 59, 75}};
        bailFrameIdx = new byte[][]{{6, 7, 8}, {6, 7, 8}, {6, 7, 8}, {6, 7, 8}};
        bailXs = new byte[][]{{112, 113, 118}, {112, 113, 119}, {112, 113, 119}, {112, 111, 119}};
        bailYs = new byte[][]{{58, 56, 58}, {58, 63, 62}, {58, 73, 72}, {58, 83, 82}};
        highlightIndex = 0;
        batsmenCelebX = new int[]{98, 96};
        batsmenCelebY = new int[]{44, 30};
        runnersCelebX = new int[]{134, 141};
        runnersCelebY = new int[]{91, 94};
        winnerXs = new int[]{100, 100};
        winnerYs = new int[]{222, 220};
        runnerUpXs = new int[]{110, 110};
        runnerUpYs = new int[]{201, 198};
        angryXs = new int[]{127, 115, 106, 125, 126, 128, 123};
        angryYs = new int[]{43, 17, 44, 48, 47, 45, 44};
        // Starting values only: run() assigns new arrays with the same numbers whenever screen 21
        // loads, so a change to the start layout has to be made in both places.
        walkerXs = new int[]{-115, -120, -80, -55, -60, -40};
        walkerYs = new int[]{180, 188, 180, 188, 201, 220};
        walkerFrames = new int[]{3, 2, 5, 1, 4, 0};
        batsmanEntryXs = new int[]{-60, -40};
        batsmanEntryYs = new int[]{201, 220};
        batsmanEntryFrames = new int[]{2, 0};
        highlightActive = false;
        // The same 40 that rollRuns sets each time a milestone starts.
        highlightTimer = 40;
        highlightLabel = "";
    }

    /**
     * Switches screens: previousState keeps the previous screen and counter is reset for the new one.
     * Screens 17, 20, 21, 22, 23 and 24 start a loader thread; the others set up in place.
     */
    public final void setScreen(byte screenId) {
        // previousState lets screen 27 tell a match win (22) from a loss (23).
        previousState = currentState;
        currentState = screenId;
        // counter means something different per screen, such as a wait timer on 18, the text-box
        // flag on 19 and the entry stage on 21, so it starts at 0 for each screen.
        counter = 0;
        switch (currentState) {
            case 17: {
                // Screen 17 loads the play assets; updateScreen moves on to screen 18 once run()
                // sets loaded.
                startThread();
                return;
            }
            case 18: {
                return;
            }
            case 19: {
                // menu overlay during match
                menuLabels = new String[texts[5].length];
                // Copies the labels so rows 1 and 2 can gain their current settings without
                // changing texts[5].
                System.arraycopy(texts[5], 0, menuLabels, 0, menuLabels.length);
                // Rows 1 and 2 show the current volume and vibration. handleMenu rebuilds them when
                // either changes.
                menuLabels[1] = texts[5][1] + " - " + ResourceManager.getVolume();
                // vibration is 0 or 1, selecting texts[0][17] or texts[0][18].
                menuLabels[2] = texts[5][2] + " - " + texts[0][17 + vibration];
                // flags is the selected menu row here, starting on row 0.
                flags = 0;
                return;
            }
            case 20: {
                // select team
                selectedTeam = 0;
                opponentTeam = 0;
                // tournamentInProgress is cleared by a tournament loss or win, so a zero here in
                // tournament mode starts a new tournament: round 1, no runs and no counted balls.
                // Setting it to 1 stops later visits to this screen from resetting that progress.
                if (tournamentInProgress == 0 && mode == 0) {
                    tournamentInProgress = 1;
                    tournamentRound = 1;
                    tournamentRuns = 0;
                    tournamentBalls = 0;
                }
                // The team-select loader builds one stance image per team; the screen shows wait
                // text until it finishes.
                startThread();
                return;
            }
            case 21: {
                startThread();
                // Starts sound 2 for the entry animation; setting up screen 29 stops it.
                ResourceManager.playSound(2, -1);
                return;
            }
            case 22: {
                // match win
                if (mode == 0) {
                    // Saves in tournament mode before the round result exists; screen 27 records
                    // the win and saves again for rounds 1 to 3.
                    saveSettings();
                }
                // Puts the delivery on stage index 25 with phase at the last frame index for its
                // bowler type before the result screen's drawDelivery calls begin.
                delivery.setStage((byte) 25);
                delivery.phase = Delivery.frameCounts[delivery.type] - 1;
                startThread();
                return;
            }
            case 23: {
                // match lose
                if (mode == 0) {
                    // A tournament loss ends the tournament: clearing tournamentInProgress makes
                    // the next visit to screen 20 start at round 1.
                    tournamentInProgress = 0;
                    saveSettings();
                }
                delivery.setStage((byte) 25);
                delivery.phase = Delivery.frameCounts[delivery.type] - 1;
                startThread();
                return;
            }
            case 24: {
                // tournament win
                tournamentInProgress = 0;
                // Saves with tournamentInProgress cleared, so the finished tournament is not
                // carried on.
                saveSettings();
                startThread();
                return;
            }
            case 25: {
                // Places the two team names off screen; slideTitles brings them in.
                setTitleSlide();
                return;
            }
            case 26: {
                // tournament table
                buildTournamentImages();
                return;
            }
            case 27: {
                // score card
                return;
            }
            case 28: {
                // input name
                flags = 0;
                // Seven spaces, one per name box; the update keys turn each into a letter A to Z
                // or back to a space.
                nameEntry = new StringBuffer();
                for (int i = 0; i < 7; i++) {
                    nameEntry.append(' ');
                }
                return;
            }
            case 29: {
                // instructions
                ResourceManager.stopSound(2);
                // Wraps the instruction text to the screen width less 10 px; renderScreen case 29
                // draws these lines.
                textLines = GameUtil.wrapLines(texts[3][1], screenWidth - 10, GameUtil.font);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Setting loaded to false marks the assets as not loaded. The renderer shows the wait text and
     * screen 17 does not move on until run() sets loaded again.
     */
    private void startThread() {
        // Cleared before the thread starts, so no update or render in between sees the previous
        // screen's loaded value.
        loaded = false;
        new Thread(this).start();
    }

    public final synchronized void run() {
        // One loader runs at a time. loaded is set to true at the end of the body only if currentState
        // still names the screen it loaded; a loader whose screen was left meanwhile goes round
        // again for the new one, so a later startThread's loader finds loaded set and ends.
        while (!loaded) {
            // Snapshot of the screen being loaded, compared with currentState at the end of the
            // pass.
            byte screenId = currentState;
            switch (screenId) {
                case 17: {
                    // HUD and ball images for the play screen; the ball log starts empty for the
                    // innings.
                    hudImage = GameUtil.loadImage("/elements/hud.png");
                    redBallImage = GameUtil.loadImage("/elements/redball.png");
                    greyBallImage = GameUtil.loadImage("/elements/greyball.png");
                    ballLog = new Vector();

                    // Each recolour here calls load, then setColorMap with the source and target
                    // rows, then getImage for each frame, in that order.
                    RecoloringImageLoader loader = new RecoloringImageLoader();
                    runnerImages = new Image[runnerXs.length];
                    loader.load("/pitch/runner");
                    // The runner and cheerleaders wear the batting side's colours; fielders and
                    // keeper take the opponent's.
                    loader.setColorMap(kitPalettes[0], kitPalettes[selectedTeam], false);
                    for (int i = 0; i < runnerXs.length; i++) {
                        runnerImages[i] = loader.getImage(i);
                    }
                    // Runner starts at frame 0; stepRunner moves it on late in each delivery.
                    resetRunnerFrame();

                    // players has 11 slots but this loop fills only as many as the team's row has
                    // names; the score card and advanceBatter read all 11 slots, so each row of
                    // the names file needs eleven names.
                    String[][] names = GameUtil.loadNames("/playernames.txt");
                    players = new TextEntry[11];
                    for (int i = 0; i < names[selectedTeam].length; i++) {
                        players[i] = new TextEntry(names[selectedTeam][i]);
                    }

                    highlightActive = false;
                    // New score, milestone and status tables for the innings, with every player at
                    // 0: no runs, no milestone, not yet batting.
                    scores = new int[11];
                    playerState = new byte[11];
                    playerStatus = new byte[11];
                    for (int i = 0; i < 11; i++) {
                        scores[i] = 0;
                        playerState[i] = 0;
                        playerStatus[i] = 0;
                    }
                    // Players 0 and 1 open and are marked as batting, so the score card shades
                    // their rows.
                    batterIndexes = new byte[2];
                    batterIndexes[0] = 0;
                    batterIndexes[1] = 1;
                    playerStatus[batterIndexes[0]] = 1;
                    playerStatus[batterIndexes[1]] = 1;
                    // Loads the batting frames for the selected team before the two batters are
                    // built.
                    BattingAnimation.loadFrames(selectedTeam);
                    // Both batters start at y 33 with an x from batterStartXs picked by their
                    // player's code.
                    batterOne = new BattingAnimation(
                            batterStartXs[players[batterIndexes[0]].code],
                            33,
                            players[batterIndexes[0]].code
                    );
                    batterTwo = new BattingAnimation(
                            batterStartXs[players[batterIndexes[1]].code],
                            33,
                            players[batterIndexes[1]].code
                    );
                    // batterOne faces the first ball.
                    currentBatter = batterOne;

                    // Fielders for the opponent, then the first bowler; newDelivery has to come
                    // before setPlayState(0), which calls delivery.reset().
                    Delivery.loadFielders(opponentTeam);
                    newDelivery();

                    // Fielder, keeper and cheerleader frames are each decoded from one source file
                    // and recoloured for one side.
                    fielderImages = new Image[11];
                    loader.load("/fielding/fielder");
                    loader.setColorMap(kitPalettes[0], kitPalettes[opponentTeam], false);
                    for (int i = 0; i < fielderImages.length; i++) {
                        fielderImages[i] = loader.getImage(i);
                    }

                    // Resets the ball-path fields to path 0; phases 2 and 4 choose their path
                    // again when they start.
                    setBallPath((byte) 0);

                    // Twelve keeper images, index 0 to 11, the range keeperFrames uses.
                    keeperImages = new Image[12];
                    loader.load("/keeper/wicketKeeper");
                    loader.setColorMap(kitPalettes[0], kitPalettes[opponentTeam], false);
                    for (int i = 0; i < 12; i++) {
                        keeperImages[i] = loader.getImage(i);
                    }
                    // Keeper starts on its single-frame animation 0.
                    setKeeperAnim((byte) 0);

                    // Thirteen dance frames plus the base image at index 13.
                    cheerLeaderImages = new Image[14];
                    loader.load("/elements/cheerLeader");
                    loader.setColorMap(kitPalettes[0], kitPalettes[selectedTeam], false);
                    for (int i = 0; i < 14; i++) {
                        cheerLeaderImages[i] = loader.getImage(i);
                    }
                    // Dance frame 0; resetCelebration also sets counter 30, which phases 5 and 6
                    // set again when they start.
                    resetCelebration();

                    // Slot 0 is the score card shading tile and slot 1 a 44 by 15 tile;
                    // createRGBImage with processAlpha true keeps the alpha byte of each ARGB
                    // pixel, so both are translucent black.
                    overlayImages = new Image[2];
                    int[] pixels = new int[
                            overlayTileW[0] * overlayTileH[0]];
                    for (int i = 0; i < pixels.length; i++) {
                        pixels[i] = 0xE6000000;
                    }
                    overlayImages[0] = Image.createRGBImage(
                            pixels,
                            overlayTileW[0], overlayTileH[0],
                            true);
                    int[] pixels1 = new int[
                            overlayTileW[1] * overlayTileH[1]];
                    for (int i = 0; i < pixels1.length; i++) {
                        pixels1[i] = 0xF4000000;
                    }
                    overlayImages[1] = Image.createRGBImage(
                            pixels1,
                            overlayTileW[1], overlayTileH[1],
                            true);

                    pressZoom = 0;
                    // 6400 = 80 * 80 pixels for the runs box shade.
                    int[] pixels2 = new int[6400];
                    for (int i = 0; i < pixels2.length; i++) {
                        pixels2[i] = 0x9F000000;
                    }
                    shadeImage = Image.createRGBImage(
                            pixels2,
                            80, 80,
                            true);

                    // Enters batting phase 0, which uses currentBatter and delivery, so it runs
                    // after both are built.
                    setPlayState((byte) 0);

                    // Match-related sprites
                    try {
                        // Sprites for screen 18; releaseScreen(17) later drops only some of them,
                        // and the result screens still draw branding and stars from this set.
                        scoreCardSprite = new Sprite("menu/scoreCard.sqa");
                        umpireSprite = new Sprite("umpire/umpire.sqa");
                        starsSprite = new Sprite("elements/stars.sqa");
                        stadiumSprite = new Sprite("elements/stadium.sqa");
                        ballSprite = new Sprite("fielding/ball.sqa");
                        stumpsSprite = new Sprite("elements/stumps.sqa");
                        new Sprite("elements/press5.sqa");
                        platformSprite = new Sprite("elements/platform.sqa");
                        groundSprite = new Sprite("pitch/ground.sqa");
                        bannerSprite = new Sprite("elements/bannerruns.sqa");
                        crowdSprite = new Sprite("elements/crowd.sqa");
                        pitchTopSprite = new Sprite("pitch/pitchTopView.sqa");
                        brandingSprite = new Sprite("elements/branding.sqa");
                        // Standing stumps for the first ball.
                        setStumpsMode((byte) 0);
                    } catch (Exception e) {
                    }
                    break;
                }
                case 20: {
                    RecoloringImageLoader loader = new RecoloringImageLoader();
                    // Eight stance images, one per team.
                    stanceImages = new Image[8];
                    for (int i = 0; i < 8; i++) {
                        loader.load("/batting/stance");
                        loader.setColorMap(kitPalettes[0], kitPalettes[i], false);
                        stanceImages[i] = loader.getImage(0);
                    }
                    try {
                        // Backdrop for the select screen, loaded after the stance images.
                        selectBgSprite = new Sprite("elements/selectBg.sqa");
                    } catch (Exception e) {
                    }
                    break;
                }
                case 21: {
                    RecoloringImageLoader loader = new RecoloringImageLoader();
                    // Six frames each for the entering fielders (opponent colours) and batsmen
                    // (selected team colours).
                    fielderEntryImages = new Image[6];
                    for (int i = 0; i < 6; i++) {
                        loader.load("/elements/fielderEntry");
                        loader.setColorMap(kitPalettes[0], kitPalettes[opponentTeam], false);
                        fielderEntryImages[i] = loader.getImage(i);
                    }
                    batsmanEntryImages = new Image[6];
                    for (int i = 0; i < 6; i++) {
                        loader.load("/elements/batsmanEntry");
                        loader.setColorMap(kitPalettes[0], kitPalettes[selectedTeam], false);
                        batsmanEntryImages[i] = loader.getImage(i);
                    }
                    try {
                        // Stadium, crowd, platform, ground and branding sprites for drawTopStadium
                        // and drawCheerLeaders.
                        stadiumSprite = new Sprite("elements/stadium.sqa");
                        crowdSprite = new Sprite("elements/crowd.sqa");
                        platformSprite = new Sprite("elements/platform.sqa");
                        groundSprite = new Sprite("pitch/ground.sqa");
                        brandingSprite = new Sprite("elements/branding.sqa");
                    } catch (Exception e) {
                    }
                    // Cheerleaders dance during the entry animation.
                    cheerLeaderImages = new Image[14];
                    loader.load("/elements/cheerLeader");
                    loader.setColorMap(kitPalettes[0], kitPalettes[selectedTeam], false);
                    for (int i = 0; i < 14; i++) {
                        cheerLeaderImages[i] = loader.getImage(i);
                    }

                    // The dance restarts at frame 0 and loops through frame 12.
                    celebFrame = 0;
                    celebFrameMax = (byte) (cheerOffsetX.length - 1);

                    // start positions of the entering players
                    walkerXs = new int[]{
                            -115, -120,
                            -80, -55, -60, -40
                    };
                    walkerYs = new int[]{
                            180, 188,
                            180, 188, 201, 220
                    };
                    // The batsmen restart at x -60 and -40 each time this screen loads;
                    // batsmenEntryStep moves them once the fielders have left.
                    batsmanEntryXs = new int[]{-60, -40};
                    batsmanEntryYs = new int[]{201, 220};
                    batsmanEntryFrames = new int[]{2, 0};
                    break;
                }
                case 22: {
                    System.out.println("running GAME_SCREEN_MATCH_WIN");

                    RecoloringImageLoader loader = new RecoloringImageLoader();
                    // Two frames each for the batting pair and the runner, chosen by celebSway.
                    batsmenCelebrateImages = new Image[2];
                    loader.load("/elements/batsmenCelebrate");
                    loader.setColorMap(kitPalettes[0], kitPalettes[selectedTeam], false);
                    for (int i = 0; i < 2; i++) {
                        batsmenCelebrateImages[i] = loader.getImage(i);
                    }
                    runnersCelebrateImages = new Image[2];
                    loader.load("/elements/runnerCelebrate");
                    loader.setColorMap(kitPalettes[0], kitPalettes[selectedTeam], false);
                    for (int i = 0; i < 2; i++) {
                        runnersCelebrateImages[i] = loader.getImage(i);
                    }
                    // Keeper images are loaded again here because releaseScreen(17) dropped them.
                    keeperImages = new Image[12];
                    loader.load("/keeper/wicketKeeper");
                    loader.setColorMap(kitPalettes[0], kitPalettes[opponentTeam], false);
                    for (int i = 0; i < 12; i++) {
                        keeperImages[i] = loader.getImage(i);
                    }
                    setKeeperAnim((byte) 0);

                    // Scene 0, the single-frame umpire layout.
                    setSceneLayout((byte) 0);
                    // Sets counter to 10, the delay before the result banner starts to grow.
                    startMatchWinCelebrate();

                    try {
                        resultSprite = new Sprite("elements/textgameover.sqa");
                        groundSprite = new Sprite("pitch/ground.sqa");
                        stumpsSprite = new Sprite("elements/stumps.sqa");
                        umpireSprite = new Sprite("umpire/umpire.sqa");
                        // The block is built at the size of the last highlight row, 147 by 75, and
                        // drawn centred at screenWidth / 2, 115 inside the clip of the current
                        // row, so each smaller box shows part of it.
                        int length = highlightRects.length;
                        int[] pixels = new int[highlightRects[length - 1][2]
                                * highlightRects[length - 1][3]];
                        for (int i = 0; i < pixels.length; i++) {
                            // Translucent ARGB fill for the win banner; the loss screen fills with
                            // opaque red instead.
                            pixels[i] = 0xAF2C2F1A;
                        }
                        resultBanner = Image.createRGBImage(
                                pixels,
                                highlightRects[length - 1][2],
                                highlightRects[length - 1][3],
                                true);
                        // Five hidden steps before the first box appears.
                        highlightIndex = -5;
                    } catch (Exception e) {
                    }
                    // Standing stumps on the result screen.
                    setStumpsMode((byte) 0);
                    break;
                }
                case 23: {
                    System.out.println("running GAME_SCREEN_MATCH_LOSE");

                    RecoloringImageLoader loader = new RecoloringImageLoader();
                    // One angry frame per entry in angryXs, seven in all.
                    angryImages = new Image[angryXs.length];
                    loader.load("/elements/batsmanAngry");
                    loader.setColorMap(kitPalettes[0], kitPalettes[selectedTeam], false);
                    for (int i = 0; i < angryXs.length; i++) {
                        angryImages[i] = loader.getImage(i);
                    }
                    keeperImages = new Image[12];
                    loader.load("/keeper/wicketKeeper");
                    loader.setColorMap(kitPalettes[0], kitPalettes[opponentTeam], false);
                    for (int i = 0; i < 12; i++) {
                        keeperImages[i] = loader.getImage(i);
                    }
                    setKeeperAnim((byte) 0);

                    setSceneLayout((byte) 0);
                    // Loss animation from frame 0.
                    resetAngry();

                    try {
                        resultSprite = new Sprite("elements/textgameover.sqa");
                        groundSprite = new Sprite("pitch/ground.sqa");
                        stumpsSprite = new Sprite("elements/stumps.sqa");
                        umpireSprite = new Sprite("umpire/umpire.sqa");
                        int length = highlightRects.length;
                        int[] pixels = new int[highlightRects[length - 1][2]
                                * highlightRects[length - 1][3]];
                        for (int i = 0; i < pixels.length; i++) {
                            // Opaque red block for the loss banner.
                            pixels[i] = 0xFFB50000;
                        }
                        resultBanner = Image.createRGBImage(
                                pixels,
                                highlightRects[length - 1][2],
                                highlightRects[length - 1][3],
                                true);
                        highlightIndex = -5;
                    } catch (Exception e) {
                    }
                    setStumpsMode((byte) 0);
                    break;
                }
                case 24: {
                    RecoloringImageLoader loader = new RecoloringImageLoader();
                    // Five frames: drawWin uses 0 and 1 at the winner positions by celebSway, 2 at
                    // the runner-up positions, and 3 and 4 at fixed places.
                    tournamentWinImages = new Image[5];
                    loader.load("/elements/tournamentWin");
                    loader.setColorMap(kitPalettes[0], kitPalettes[selectedTeam], false);
                    for (int i = 0; i < 5; i++) {
                        tournamentWinImages[i] = loader.getImage(i);
                    }
                    try {
                        stadiumSprite = new Sprite("elements/stadium.sqa");
                        crowdSprite = new Sprite("elements/crowd.sqa");
                        groundSprite = new Sprite("pitch/ground.sqa");
                        platformSprite = new Sprite("elements/platform.sqa");
                        resultSprite = new Sprite("elements/texttournamentwin.sqa");
                        // Sized to the last row of highlightRectsAlt, 168 by 75, which
                        // renderScreen case 24 uses for its clip.
                        int length = highlightRectsAlt.length;
                        int[] pixels = new int[highlightRectsAlt[length - 1][2]
                                * highlightRectsAlt[length - 1][3]];
                        for (int i = 0; i < pixels.length; i++) {
                            pixels[i] = 0xAF2C2F1A;
                        }
                        resultBanner = Image.createRGBImage(
                                pixels,
                                highlightRectsAlt[length - 1][2],
                                highlightRectsAlt[length - 1][3],
                                true);
                        highlightIndex = -5;
                    } catch (Exception e) {
                    }
                    // counter 10 delays the banner and celebSway starts at 0.
                    startWinCelebrate();
                    cheerLeaderImages = new Image[14];
                    loader.load("/elements/cheerLeader");
                    loader.setColorMap(kitPalettes[0], kitPalettes[selectedTeam], false);
                    for (int i = 0; i < 14; i++) {
                        cheerLeaderImages[i] = loader.getImage(i);
                    }
                    // The dance restarts at frame 0.
                    celebFrame = 0;
                    celebFrameMax = (byte) (cheerOffsetX.length - 1);
                    break;
                }
                default:
                    break;
            }

            loaded = screenId == currentState;
        }
    }

    /**
     * Drops what a screen loaded so it can be collected before the next screen loads. Fields not
     * cleared stay in use: the loss screen draws runnerImages, both result screens draw
     * brandingSprite and delivery, and the win screen draws starsSprite after releaseScreen(17).
     */
    private void releaseScreen(byte screenId) {
        switch (screenId) {
            case 17: {
                // Screen 17 clears the HUD, ball log, fielders, keeper, umpire and stadium pieces;
                // the result screens reload the keeper, umpire, ground and stumps they draw.
                hudImage = null;
                redBallImage = null;
                greyBallImage = null;
                ballLog = null;
                fielderImages = null;
                keeperImages = null;
                platformSprite = null;
                cheerLeaderImages = null;
                shadeImage = null;
                umpireSprite = null;
                stadiumSprite = null;
                ballSprite = null;
                bannerSprite = null;
                crowdSprite = null;
                pitchTopSprite = null;
                break;
            }
            case 20: {
                // Only the select screen's stance images and backdrop.
                stanceImages = null;
                selectBgSprite = null;
                break;
            }
            case 21: {
                fielderEntryImages = null;
                batsmanEntryImages = null;
                stadiumSprite = null;
                crowdSprite = null;
                platformSprite = null;
                cheerLeaderImages = null;
                break;
            }
            case 22: {
                // After a match win the celebration and banner assets go; groundSprite and
                // stumpsSprite stay set, and screen 28 draws them.
                batsmenCelebrateImages = null;
                runnersCelebrateImages = null;
                keeperImages = null;
                umpireSprite = null;
                resultSprite = null;
                resultBanner = null;
                break;
            }
            case 23: {
                angryImages = null;
                keeperImages = null;
                umpireSprite = null;
                resultSprite = null;
                resultBanner = null;
                break;
            }
            case 24: {
                tournamentWinImages = null;
                stadiumSprite = null;
                crowdSprite = null;
                resultSprite = null;
                resultBanner = null;
                platformSprite = null;
                cheerLeaderImages = null;
                break;
            }
            default:
                break;
        }

        // Each System.gc() is only a request to the VM to collect; the request is repeated many
        // times in a row.
        System.gc();
        System.gc();
        System.gc();
        System.gc();
        System.gc();
        System.gc();
        System.gc();
        System.gc();
        System.gc();
        System.gc();
        System.gc();
        System.gc();
        System.gc();
    }

    /**
     * Handles input and state for each update, keyed on currentState. pressed holds keys pressed this
     * update, heldMask keys held down and released keys let go. Masks such as 0x4020 test more
     * than one bit.
     */
    public final void updateScreen() {
        // updateKeys refreshes pressed, heldMask and released before any screen reads them.
        updateKeys();
        switch (currentState) {
            case 17: {
                // Waits for run() to finish loading screen 17 before play starts.
                if (loaded) {
                    setScreen((byte) 18);
                }
                return;
            }
            case 18: {
                // 0x8000 opens the pause menu from any phase; the phase code below still runs for
                // this update.
                if ((pressed & 0x8000) != 0) {
                    setScreen((byte) 19);
                }
                // Each phase handles its own keys and animation steps; setPlayState moves between
                // them.
                switch (screenPhase) {
                    case 0: {
                        // The start key keeps bannerActive set only for the first ball of the
                        // innings, so phase 1 shows the name strip then; chooseDeliveryType picks
                        // the ball before phase 1 starts.
                        if ((pressed & 0x4020) != 0) {
                            if (ballInOver == -1 && oversBowled == 0) {
                                bannerActive = true;
                            } else {
                                bannerActive = false;
                            }
                            chooseDeliveryType();
                            setPlayState((byte) 1);
                        } else if ((heldMask & 0x1010) != 0) {
                            if (currentBatter.animation == 0) {
                                currentBatter.setAnimation(15);
                            } else if (currentBatter.animation == 15) {
                                currentBatter.moveX((byte) 0);
                            }
                        } else if ((heldMask & 0x2040) != 0) {
                            if (currentBatter.animation == 0) {
                                currentBatter.setAnimation(15);
                            } else if (currentBatter.animation == 15) {
                                currentBatter.moveX((byte) 1);
                            }
                        }
                        // Letting go of either direction returns the batter to idle animation 0.
                        if ((released & 0x2040) != 0 || (released & 0x1010) != 0) {
                            currentBatter.setAnimation(0);
                        }
                        // Per-update steps for the batter, the info strip and the keeper while
                        // waiting for the start key.
                        currentBatter.tick();
                        stepBannerPhase();
                        stepKeeper();
                        // A milestone box grows one row every other render frame until row 4.
                        if (highlightActive && frameCounter % 2 == 0 && highlightIndex < highlightRects.length - 1) {
                            highlightIndex++;
                            return;
                        }
                        break;
                    }
                    case 1: {
                        // One key in this chain is used per update, checked from bit 2 upward. A
                        // stroke starts only while the batter is idle (animation 0) and ballState
                        // is 0. The key pairs 2 and 8, 0x10 and 0x40, and 0x80 and 0x200 swap
                        // their animations with facing (2 with 8, 6 with 9, 11 with 14), while 4,
                        // 0x20 and 0x100 give 3, 12 and 13 for either facing.
                        if ((pressed & 2) != 0) {
                            if (currentBatter.animation == 0 && delivery.ballState == 0) {
                                if (currentBatter.facing == 0) {
                                    currentBatter.setAnimation(2);
                                } else if (currentBatter.facing == 1) {
                                    currentBatter.setAnimation(8);
                                }
                            }
                        } else if ((pressed & 4) != 0) {
                            if (currentBatter.animation == 0 && delivery.ballState == 0) {
                                currentBatter.setAnimation(3);
                            }
                        } else if ((pressed & 8) != 0) {
                            if (currentBatter.animation == 0 && delivery.ballState == 0) {
                                if (currentBatter.facing == 0) {
                                    currentBatter.setAnimation(8);
                                } else if (currentBatter.facing == 1) {
                                    currentBatter.setAnimation(2);
                                }
                            }
                        } else if ((pressed & 0x10) != 0) {
                            if (currentBatter.animation == 0 && delivery.ballState == 0) {
                                if (currentBatter.facing == 0) {
                                    currentBatter.setAnimation(6);
                                } else if (currentBatter.facing == 1) {
                                    currentBatter.setAnimation(9);
                                }
                            }
                        } else if ((pressed & 0x20) != 0) {
                            if (currentBatter.animation == 0 && delivery.ballState == 0) {
                                currentBatter.setAnimation(12);
                            }
                        } else if ((pressed & 0x40) != 0) {
                            if (currentBatter.animation == 0 && delivery.ballState == 0) {
                                if (currentBatter.facing == 0) {
                                    currentBatter.setAnimation(9);
                                } else if (currentBatter.facing == 1) {
                                    currentBatter.setAnimation(6);
                                }
                            }
                        } else if ((pressed & 0x80) != 0) {
                            if (currentBatter.animation == 0 && delivery.ballState == 0) {
                                if (currentBatter.facing == 0) {
                                    currentBatter.setAnimation(11);
                                } else if (currentBatter.facing == 1) {
                                    currentBatter.setAnimation(14);
                                }
                            }
                        } else if ((pressed & 0x100) != 0) {
                            if (currentBatter.animation == 0 && delivery.ballState == 0) {
                                currentBatter.setAnimation(13);
                            }
                        } else if ((pressed & 0x200) != 0) {
                            if (currentBatter.animation == 0 && delivery.ballState == 0) {
                                if (currentBatter.facing == 0) {
                                    currentBatter.setAnimation(14);
                                } else if (currentBatter.facing == 1) {
                                    currentBatter.setAnimation(11);
                                }
                            }
                        } else if ((heldMask & 0x1000) != 0) {
                            // Stepping sideways during a delivery needs ballState above 0, the
                            // opposite of the stroke keys, which need 0.
                            if (delivery.ballState > 0) {
                                if (currentBatter.animation == 0) {
                                    currentBatter.setAnimation(15);
                                } else if (currentBatter.animation == 15) {
                                    currentBatter.moveX((byte) 0);
                                }
                            }
                        } else if ((heldMask & 0x2000) != 0 && delivery.ballState > 0) {
                            if (currentBatter.animation == 0) {
                                currentBatter.setAnimation(15);
                            } else if (currentBatter.animation == 15) {
                                currentBatter.moveX((byte) 1);
                            }
                        }
                        // Releasing a step key sets the batter back to animation 0, whatever
                        // animation is playing.
                        if ((released & 0x1000) != 0 || (released & 0x2000) != 0) {
                            currentBatter.setAnimation(0);
                        }
                        currentBatter.tick();
                        // The strip that phase 1 set to 0 slides up one pixel per update while
                        // ballState is 0.
                        if (delivery.ballState == 0 && bannerY > -20) {
                            bannerY--;
                        }
                        // ballState 4 starts keeper animation 1.
                        if (delivery.ballState == 4) {
                            setKeeperAnim((byte) 1);
                        }
                        // Four frames before the ball animation ends, the keeper switches to the
                        // animation in deliveryData column 7; the inequality keeps it from
                        // restarting on later updates.
                        if (delivery.path.ballAnimator.subIndex == delivery.path.ballAnimator.frameCount - 4
                                && keeperAnim != (byte) Delivery.deliveryData[delivery.path.shotType][7]) {
                            setKeeperAnim((byte) Delivery.deliveryData[delivery.path.shotType][7]);
                        }
                        // Advances the delivery; the checks below read the stage, path and
                        // ballAnimator as updated here.
                        delivery.update();
                        // The runner moves on during the last two steps of the delivery phase.
                        if (delivery.phase >= delivery.phaseMax - 2) {
                            stepRunner();
                        }
                        // Stage 3 means the ball is over, and exactly one branch below settles it.
                        // Struck shots and expired waits count a legal ball by advancing ballInOver
                        // (ball in the over) and tournamentBalls (balls used in the score ratio). The
                        // specialBall branch does not count a ball.
                        if (delivery.stage == 3) {
                            if (shotStruck) {
                                ballInOver++;
                                tournamentBalls++;
                                byte result;
                                // rollRuns returns 0 for a dot ball, 2 for 1 to 3 runs, 4 for a
                                // catch, 5 for a four and 6 for a six; a non-zero result is the
                                // next phase. Only the dot ball is logged here, because the other
                                // phases add their own log entry.
                                if ((result = (byte) rollRuns(currentBatter.animation)) == 0) {
                                    ballLog.addElement(new Byte((byte) 0));
                                    endBall();
                                } else {
                                    setPlayState(result);
                                }
                            } else if (stumpsHit) {
                                // stumpsHit means the ball hit the stumps. After the 8-update wait
                                // the ball counts and phase 3 shows the wicket.
                                if (counter > 0) {
                                    counter--;
                                } else {
                                    ballInOver++;
                                    tournamentBalls++;
                                    setPlayState((byte) 3);
                                }
                            } else if (specialBall) {
                                // The special delivery that was not hit becomes phase 7. That
                                // phase logs an extra and leaves ballInOver alone, so the over still
                                // needs six counted balls.
                                setPlayState((byte) 7);
                            } else if (counter > 0) {
                                counter--;
                            } else {
                                ballInOver++;
                                tournamentBalls++;
                                ballLog.addElement(new Byte((byte) 0));
                                endBall();
                            }
                            // Runs on each update that the stage is 3, including the wait updates
                            // above.
                            delivery.path.startShot();
                        } else if (delivery.stage == 1 && !shotStruck) {
                            // spotFrame comes from deliveryData column 2; contact on it gives
                            // bigShot, and the window reaches up to two frames before it.
                            int spotFrame = Delivery.deliveryData[delivery.path.shotType][2];
                            int earlyFrame = spotFrame - 1;
                            // With spotFrame 10, difficulty 0 accepts frames 8, 9 and 10,
                            // difficulty 1 accepts 9 and 10, and difficulty 2 only 10.
                            int earliestFrame = spotFrame - 2;
                            // higher difficulty narrows the hitting window
                            if (difficulty == 1) {
                                earliestFrame = -1;
                            } else if (difficulty == 2) {
                                earliestFrame = -1;
                                earlyFrame = -1;
                            }
                            // Outside the window the ball is past the bat. The outcome is decided
                            // on the first frame after spotFrame. The special delivery
                            // (specialBall) is skipped here and left to the catch-window check
                            // further down.
                            if (delivery.path.ballAnimator.subIndex != spotFrame
                                    && delivery.path.ballAnimator.subIndex != earlyFrame
                                    && delivery.path.ballAnimator.subIndex != earliestFrame) {
                                // ball passed the batter
                                if (delivery.path.ballAnimator.subIndex == Delivery.deliveryData[delivery.path.shotType][2] + 1
                                        && !specialBall) {
                                    // Column 6 of deliveryData chooses between the stumps being
                                    // hit (stumpsHit, an 8-update wait) and a plain miss (a
                                    // 40-update wait). Setting stage to 3 hands the result to the
                                    // stage-3 block on the next update.
                                    if (Delivery.deliveryData[delivery.path.shotType][6] == 1) {
                                        stumpsHit = true;
                                        shotStruck = false;
                                        specialBall = false;
                                        bigShot = false;
                                        // A short wait before the wicket phase.
                                        counter = 8;
                                        // Type 0 bowlers make the stumps play mode 2
                                        // (bailFrameIdx), type 1 bowlers mode 1 (stumpsFrameIdx).
                                        if (delivery.type == 0) {
                                            setStumpsMode((byte) 2);
                                        } else if (delivery.type == 1) {
                                            setStumpsMode((byte) 1);
                                        }
                                        delivery.stage = 3;
                                    } else {
                                        stumpsHit = false;
                                        shotStruck = false;
                                        specialBall = false;
                                        bigShot = false;
                                        // A plain miss waits 40 updates before the stage-3 block
                                        // counts it as a dot ball.
                                        counter = 40;
                                        delivery.stage = 3;
                                    }
                                }
                            } else if (currentBatter.step == BattingAnimation.shotMetrics[currentBatter.animation][4]) {
                                // Bat rectangle from the batter's current frame.
                                int batX = currentBatter.getEdgeX();
                                int batY = currentBatter.getTopY();
                                int batW = currentBatter.getBatWidth();
                                int batH = currentBatter.getBatHeight();
                                // Easy difficulty grows the bat box by 2 px on each side and 4 px
                                // above and below: a 10 by 20 box at 50, 40 becomes 14 by 28 at
                                // 48, 36.
                                if (difficulty == 0) {
                                    batX = currentBatter.getEdgeX() - 2;
                                    batY = currentBatter.getTopY() - 4;
                                    batW = currentBatter.getBatWidth() + 4;
                                    batH = currentBatter.getBatHeight() + 8;
                                }
                                // The ball is tested as a 5 by 5 square at the path position plus
                                // deliveryData columns 0 and 1.
                                if (GameUtil.rectsOverlap(
                                        batX,
                                        batY,
                                        batW,
                                        batH,
                                        delivery.path.ballX + Delivery.deliveryData[delivery.path.shotType][0],
                                        delivery.path.ballY + Delivery.deliveryData[delivery.path.shotType][1],
                                        5,
                                        5)) {
                                    // Aim comes from batterOffsets for the stroke, varied by up to
                                    // 2 each way: animation 3 with {0, 10} aims between bounds -2
                                    // and 2 for x and 8 and 12 for y. setAim also receives facing.
                                    int aimX = GameUtil.randomRange(batterOffsets[currentBatter.animation][0] - 2, batterOffsets[currentBatter.animation][0] + 2, false);
                                    int aimY = GameUtil.randomRange(batterOffsets[currentBatter.animation][1] - 2, batterOffsets[currentBatter.animation][1] + 2, false);
                                    delivery.setAim(aimX, aimY, currentBatter.facing);
                                    shotStruck = true;
                                    specialBall = false;
                                    // Contact on spotFrame itself sets bigShot and vibrates for
                                    // 200 ms; contact one or two frames early vibrates for 100 ms.
                                    // Both play sound 1.
                                    if (delivery.path.ballAnimator.subIndex == Delivery.deliveryData[delivery.path.shotType][2]) {
                                        bigShot = true;
                                        MainCanvas.vibrate(200);
                                        ResourceManager.playSound(1, 1);
                                    } else {
                                        MainCanvas.vibrate(100);
                                        ResourceManager.playSound(1, 1);
                                    }
                                }
                            }
                            // wicket keeper catch window
                            if (specialBall
                                    && delivery.path.ballAnimator.subIndex == Delivery.deliveryData[delivery.path.shotType][2] + 4) {
                                // Clearing the other flags leaves specialBall as the only one
                                // set. On the next update the stage-3 block takes the
                                // specialBall branch and enters phase 7.
                                stumpsHit = false;
                                shotStruck = false;
                                bigShot = false;
                                delivery.stage = 3;
                            }
                        }
                        // Keeper and stumps animate through every delivery update.
                        stepKeeper();
                        stepStumps();
                        return;
                    }
                    case 2: {
                        // Skipping the runs display settles the ball at once.
                        if ((pressed & 0x4020) != 0) {
                            endBall();
                            return;
                        }
                        // The runs box opens by 5 per update up to 40.
                        if (pressZoom < 40) {
                            pressZoom += 5;
                        }
                        // stepBallPath settles the ball once the path and its hold end; swayTick
                        // moves the pitch markers.
                        stepBallPath();
                        swayTick();
                        return;
                    }
                    case 3: {
                        // The key and the end of the 48-update wait both replace the out batter
                        // and then settle the ball; advanceBatter comes first so endBall sees the
                        // new wicket count.
                        if ((pressed & 0x4020) != 0) {
                            advanceBatter();
                            endBall();
                        } else if (counter > 0) {
                            counter--;
                        } else {
                            advanceBatter();
                            endBall();
                        }
                        // Banner, batter, bowler, keeper, umpires and stumps keep animating during
                        // the wait.
                        stepHighlight();
                        currentBatter.tick();
                        delivery.advance();
                        stepKeeper();
                        stepScene();
                        stepStumps();
                        return;
                    }
                    case 4: {
                        // Catch: the key replaces the batter and settles the ball; otherwise
                        // stepBallPath does both when the path ends, since screenPhase is 4.
                        if ((pressed & 0x4020) != 0) {
                            advanceBatter();
                            endBall();
                            return;
                        }
                        stepHighlight();
                        stepBallPath();
                        return;
                    }
                    case 5: {
                        // Four and six end on the key or when celebrationTick's counter runs out;
                        // both paths stop sound 2 before endBall.
                        if ((pressed & 0x4020) != 0) {
                            ResourceManager.stopSound(2);
                            endBall();
                            return;
                        }
                        if (pressZoom < 40) {
                            pressZoom += 5;
                        }
                        // Crowd and dance step while the box opens.
                        toggleCrowd();
                        celebrationTick();
                        return;
                    }
                    case 6: {
                        if ((pressed & 0x4020) != 0) {
                            ResourceManager.stopSound(2);
                            endBall();
                            return;
                        }
                        if (pressZoom < 40) {
                            pressZoom += 5;
                        }
                        toggleCrowd();
                        celebrationTick();
                        return;
                    }
                    case 7: {
                        // Extra: settles on the key or after the 48-update wait set by
                        // setPlayState(7).
                        if ((pressed & 0x4020) != 0) {
                            endBall();
                        } else if (counter > 0) {
                            counter--;
                        } else {
                            endBall();
                        }
                        // Batter and umpire scene 2 keep animating during the extra's wait.
                        currentBatter.tick();
                        stepScene();
                        break;
                    }
                    case 8: {
                        // Over-end card: the start key goes back to phase 0 for the new over.
                        if ((pressed & 0x4020) != 0) {
                            setPlayState((byte) 0);
                        }
                        break;
                    }
                    default:
                        break;
                }
                return;
            }
            case 19: {
                // menu overlay during play
                if ((pressed & 0x404) != 0) {
                    // Up and down change the row only while the text box is closed (counter 0),
                    // wrapping from row 0 to the last row and back.
                    if (counter == 0) {
                        if (flags > 0) {
                            flags--;
                        } else {
                            flags = (byte) (menuLabels.length - 1);
                        }
                    }
                } else if ((pressed & 0x900) != 0) {
                    if (counter == 0) {
                        if (flags < menuLabels.length - 1) {
                            flags++;
                        } else {
                            flags = 0;
                        }
                    }
                } else if ((pressed & 0x4020) != 0) {
                    // handleMenu acts on the row in flags.
                    handleMenu();
                } else if ((pressed & 0x8000) != 0) {
                    // With the text box open, 0x8000 leaves the match through canvas.switchTo(0,
                    // 5).
                    if (counter == 1) {
                        canvas.switchTo((byte) 0, (byte) 5);
                    }
                } else if ((pressed & 0x10000) != 0) {
                    // 0x10000 closes the text box.
                    if (counter == 1) {
                        counter = 0;
                    }
                }
                return;
            }
            case 20: {
                // select team
                if ((pressed & 0x1010) != 0) {
                    // Left and right cycle through teams 0 to 7 with wrap-around; menuMove lights
                    // the pressed arrow.
                    menuMove = 1;
                    if (selectedTeam > 0) {
                        selectedTeam--;
                    } else {
                        selectedTeam = 7;
                    }
                } else if ((pressed & 0x2040) != 0) {
                    menuMove = 2;
                    if (selectedTeam < 7) {
                        selectedTeam++;
                    } else {
                        selectedTeam = 0;
                    }
                } else if ((pressed & 0x4020) != 0) {
                    // Confirming frees the select assets, picks opponents, sets the match numbers,
                    // then shows the tournament table (mode 0) or the versus title (mode 1).
                    releaseScreen((byte) 20);
                    chooseOpponents();
                    initGameMode();
                    if (mode == 0) {
                        setScreen((byte) 26);
                    } else if (mode == 1) {
                        setScreen((byte) 25);
                    }
                }
                // Letting go of either direction clears the arrow highlight.
                if ((released & 0x1010) != 0) {
                    menuMove = 0;
                } else if ((released & 0x2040) != 0) {
                    menuMove = 0;
                }
                return;
            }
            case 21: {
                // 0x10000 skips the entry animation and frees its assets.
                if ((pressed & 0x10000) != 0) {
                    releaseScreen((byte) 21);
                    setScreen((byte) 29);
                }
                toggleCrowd();
                // The dance advances every other render frame and loops.
                if (frameCounter % 2 == 0) {
                    if (celebFrame < celebFrameMax) {
                        celebFrame++;
                    } else {
                        celebFrame = 0;
                    }
                }
                // counter walks the stages: 0 while the fielders walk on until walkersStep sets 1,
                // then the batsmen until batsmenEntryStep sets 2, then screen 29.
                if (counter == 0) {
                    walkersStep();
                } else if (counter == 1) {
                    batsmenEntryStep();
                } else if (counter == 2) {
                    setScreen((byte) 29);
                }
                return;
            }
            case 22: {
                // Mode 0 frees the win assets and shows the score card; mode 1 leaves through
                // canvas.switchTo(0, 6).
                if ((pressed & 0x4020) != 0) {
                    if (mode == 0) {
                        releaseScreen((byte) 22);
                        setScreen((byte) 27);
                    } else if (mode == 1) {
                        canvas.switchTo((byte) 0, (byte) 6);
                    }
                }
                // Keeper, umpires and celebration animate while the screen waits.
                stepKeeper();
                stepScene();
                updateMatchWinCelebrate();
                return;
            }
            case 23: {
                // In tournament mode the key goes on to the score card at any time.
                if ((pressed & 0x4020) != 0 && mode == 0) {
                    releaseScreen((byte) 23);
                    setScreen((byte) 27);
                }
                // In mode 1 retry and menu work only after the banner reaches its last row, which
                // is when their labels are drawn.
                if (mode == 1 && highlightIndex == highlightRects.length - 1) {
                    if ((pressed & 0x8000) != 0) {
                        // Retry reloads the same challenge preset through initGameMode.
                        initGameMode();
                        setScreen((byte) 25);
                    } else if ((pressed & 0x10000) != 0) {
                        canvas.switchTo((byte) 0, (byte) 6);
                    }
                }
                stepKeeper();
                stepScene();
                updateAngry();
                return;
            }
            case 24: {
                if ((pressed & 0x4020) != 0) {
                    // The score is tournamentRuns per counted ball times 600, worked out in
                    // FixedPointNumber: runs per over with two implied decimals, as in topScores.
                    // For example, tournamentRuns 150 and tournamentBalls 60 give 2.5 * 600 = 1500,
                    // formatted as "1500" and shown as 15.00.
                    FixedPointNumber fixedRuns = new FixedPointNumber(tournamentRuns);
                    FixedPointNumber fixedBalls = new FixedPointNumber(tournamentBalls);
                    FixedPointNumber fixedScore = new FixedPointNumber(
                            fixedRuns.divide(fixedBalls).multiply(600L)
                    );
                    // Integer.parseInt needs format() to return digits only; the score is then
                    // compared with the top-score list.
                    int score = Integer.parseInt(fixedScore.format());
                    // A qualifying score leads to name entry (28); otherwise back to the menu.
                    if (qualifiesForTopScores(score)) {
                        setScreen((byte) 28);
                    } else {
                        // back to menu
                        canvas.switchTo((byte) 0, (byte) 6);
                    }
                }
                // Crowd and dance animate on the tournament-win screen.
                toggleCrowd();
                if (frameCounter % 2 == 0) {
                    if (celebFrame < celebFrameMax) {
                        celebFrame++;
                    } else {
                        celebFrame = 0;
                    }
                }
                updateWin();
                return;
            }
            case 25: {
                // The key is taken only once titleX has reached the centre, which is also when
                // "VS" and the prompt appear.
                if ((pressed & 0x4020) != 0 && titleX == screenWidth >> 1) {
                    if (mode == 0) { // tournament
                        setScreen((byte) 21);
                    } else if (mode == 1) { // challenge match
                        setScreen((byte) 29);
                    }
                }
                // Both names move 20 px per update until centred.
                slideTitles();
                return;
            }
            case 26: {
                if ((pressed & 0x4020) != 0) {
                    // A round not yet played (-1) or won (1) leads to the next match; a recorded
                    // loss (0) ends the tournament with the score check below.
                    if (roundResults[tournamentRound - 1] == -1 || roundResults[tournamentRound - 1] == 1) {
                        initGameMode();
                        setScreen((byte) 25);
                        return;
                    }
                    // The same score as screen 24: 600 times runs per counted ball, worked out in
                    // FixedPointNumber.
                    FixedPointNumber fixedRuns = new FixedPointNumber(tournamentRuns);
                    FixedPointNumber fixedBalls = new FixedPointNumber(tournamentBalls);
                    FixedPointNumber fixedScore = new FixedPointNumber(
                            fixedRuns.divide(fixedBalls).multiply(600L)
                    );
                    int score = Integer.parseInt(fixedScore.format());
                    if (qualifiesForTopScores(score)) {
                        setScreen((byte) 28);
                        return;
                    }
                    // back to menu
                    canvas.switchTo((byte) 0, (byte) 6);
                }
                return;
            }
            case 27: {
                if ((pressed & 0x4020) != 0) {
                    // previousState is the screen shown before this one, so 22 means the card follows a
                    // match win and 23 follows a loss.
                    if (previousState == 22) {
                        if (mode == 0) { // tournament
                            // Rounds 1 to 3 record the win, advance tournamentRound, take the
                            // next opponent from opponentOrder and save, so a resume starts at the
                            // next round. Winning round 4 goes to the tournament-win screen instead.
                            if (tournamentRound < 4) {
                                roundResults[tournamentRound - 1] = 1;
                                tournamentRound++;
                                opponentTeam = opponentOrder[tournamentRound - 1];
                                saveSettings();
                                setScreen((byte) 26);
                                return;
                            }
                            if (tournamentRound == 4) {
                                setScreen((byte) 24);
                                return;
                            }
                        }
                    } else if (previousState == 23 && mode == 0) {
                        // A loss records 0 for the round, so screen 26 shows "lose" and its next
                        // key press ends the tournament.
                        roundResults[tournamentRound - 1] = 0;
                        setScreen((byte) 26);
                    }
                }
                return;
            }
            case 28: {
                // 0x8000 stores the name with the current score and returns to the menu; blanks in
                // the name are stored as they are.
                if ((pressed & 0x8000) != 0) {
                    FixedPointNumber fixedRuns = new FixedPointNumber(tournamentRuns);
                    FixedPointNumber fixedBalls = new FixedPointNumber(tournamentBalls);
                    FixedPointNumber fixedScore = new FixedPointNumber(
                            fixedRuns.divide(fixedBalls).multiply(600L)
                    );
                    int score = Integer.parseInt(fixedScore.format());
                    // insert to top scores
                    insertTopScore(nameEntry.toString(), score);
                    // go back to main menu
                    canvas.switchTo((byte) 0, (byte) 6);
                } else if ((pressed & 0x10000) != 0) {
                    // go back to main menu
                    canvas.switchTo((byte) 0, (byte) 6);
                } else if ((pressed & 0x2040) != 0) {
                    // move cursor right
                    if (flags < nameEntry.length() - 1) {
                        // The cursor stays within the seven boxes, 0 to 6.
                        flags++;
                    }
                } else if ((pressed & 0x1010) != 0) {
                    // move cursor left
                    if (flags > 0) {
                        flags--;
                    }
                } else if ((pressed & 0x404) != 0) {
                    // decrement current letter, wrap
                    if (nameEntry.charAt(flags) != ' ') {
                        // Letters step back from B to A, A wraps to Z, and a blank becomes Z.
                        if (nameEntry.charAt(flags) > 'A') {
                            nameEntry.setCharAt(flags, (char) (nameEntry.charAt(flags) - 1));
                        } else if (nameEntry.charAt(flags) == 'A') {
                            nameEntry.setCharAt(flags, 'Z');
                        }
                    } else if (nameEntry.charAt(flags) == ' ') {
                        nameEntry.setCharAt(flags, 'Z');
                    }
                } else if ((pressed & 0x900) != 0) {
                    // increment current letter, wrap
                    if (nameEntry.charAt(flags) != ' ') {
                        if (nameEntry.charAt(flags) < 'Z') {
                            nameEntry.setCharAt(flags, (char) (nameEntry.charAt(flags) + 1));
                        } else if (nameEntry.charAt(flags) == 'Z') {
                            nameEntry.setCharAt(flags, 'A');
                        }
                    } else if (nameEntry.charAt(flags) == ' ') {
                        nameEntry.setCharAt(flags, 'A');
                    }
                } else if ((pressed & 1) != 0) {
                    // key 0 clears the current letter
                    nameEntry.setCharAt(flags, ' ');
                }
                return;
            }
            case 29: {
                if ((pressed & 0x4020) != 0) {
                    setScreen((byte) 17);
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Render count used for timing both in renderScreen and in the update code (frameCounter % n),
     * so animation speed follows the render rate.
     */
    public int frameCounter;

    public final void renderScreen(Graphics g) {
        // Counted before drawing, so modulo tests in this frame see the new value.
        frameCounter++;
        g.setFont(GameUtil.font);
        // Each frame starts with a full-screen clip and a white fill, so clips left by the
        // previous frame do not carry over.
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0xffffff);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setFont(GameUtil.font);
        g.setColor(0x000000);

        switch (currentState) {
            case 17: {
                // Loading screen: dark fill and wait text, hidden one frame in four so it blinks.
                g.setColor(0x181D0D);
                g.fillRect(0, 0, screenWidth, screenHeight);
                if (frameCounter % 4 != 0) {
                    textRenderer.drawString(g, texts[0][8], screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.TOP);
                }
                return;
            }
            case 18: {
                switch (screenPhase) {
                    case 0: {
                        // Phase 0 draws the batting scene, the HUD and the overlay for the coming
                        // ball, then any milestone highlight.
                        drawBackground(g, true);
                        drawKeeper(g);
                        drawStumps(g);
                        drawRunner(g);
                        currentBatter.draw(g);
                        delivery.drawDelivery(g);
                        drawSceneSprites(g);
                        drawHud(g);
                        brandingSprite.drawFrame(g, 2, 0, 0, Graphics.TOP | Graphics.LEFT);
                        drawScoreOverlay(g);
                        // A wicket's banner restarts highlightIndex at -5; the highlight is drawn
                        // again once it is back at 0.
                        if (highlightActive && highlightIndex > -1) {
                            // Clip one pixel larger than the box on each side so its border line
                            // falls inside.
                            g.setClip(
                                    highlightRects[highlightIndex][0] - 1,
                                    highlightRects[highlightIndex][1] - 1,
                                    highlightRects[highlightIndex][2] + 2,
                                    highlightRects[highlightIndex][3] + 2);
                            // Fills the clipped box with rows of the background image, tileHeight
                            // apart from the top.
                            for (int i = 0; i < screenHeight / tileHeight; i++) {
                                g.drawImage(
                                        background,
                                        0, i * tileHeight,
                                        Graphics.TOP | Graphics.LEFT);
                            }
                            // At the last row the box gets a white border and, on three frames in
                            // four, six random sparkles inside it.
                            if (highlightIndex == highlightRects.length - 1) {
                                g.setColor(0xffffff);
                                g.drawRect(
                                        highlightRects[highlightIndex][0],
                                        highlightRects[highlightIndex][1],
                                        highlightRects[highlightIndex][2],
                                        highlightRects[highlightIndex][3]);

                                if (frameCounter % 4 != 0) {
                                    for (int i = 0; i < 6; i++) {
                                        // Sparkle frame 0 or 1, placed at least 2 px inside the
                                        // right and bottom edges.
                                        starsSprite.drawFrame(
                                                g,
                                                GameUtil.randomRange(
                                                        0, 1, true),
                                                GameUtil.randomRange(
                                                        highlightRects[
                                                                highlightIndex][0],
                                                        highlightRects[
                                                                highlightIndex][0]
                                                                + highlightRects[
                                                                highlightIndex][2]
                                                                - 2,
                                                        true),
                                                GameUtil.randomRange(
                                                        highlightRects[
                                                                highlightIndex][1],
                                                        highlightRects[
                                                                highlightIndex][1]
                                                                + highlightRects[
                                                                highlightIndex][3]
                                                                - 2,
                                                        true),
                                                Graphics.TOP | Graphics.LEFT);
                                    }
                                }
                            }

                            // bannerSprite frame n is the frame phase 2 shows for n runs; for
                            // "50", frames 5 and 0 sit on either side of the centre line at y 115.
                            if (highlightLabel.equals("50")) {
                                bannerSprite.drawFrame(
                                        g,
                                        5,
                                        (screenWidth >> 1) - 1,
                                        115,
                                        Graphics.VCENTER | Graphics.RIGHT);
                                bannerSprite.drawFrame(
                                        g,
                                        0,
                                        (screenWidth >> 1) + 1,
                                        115,
                                        Graphics.VCENTER | Graphics.LEFT);
                            } else if (highlightLabel.equals("100")) {
                                // For "100", a frame 0 is centred, with frame 1 to its left and
                                // another frame 0 to its right, each offset by half the width of
                                // frame 0 plus 1 px.
                                bannerSprite.drawFrame(
                                        g,
                                        1,
                                        (screenWidth >> 1)
                                        - 1
                                        - bannerSprite.frameWidth(0) / 2,
                                        115,
                                        Graphics.VCENTER | Graphics.RIGHT);
                                bannerSprite.drawFrame(
                                        g,
                                        0,
                                        screenWidth >> 1,
                                        115,
                                        Graphics.VCENTER | Graphics.HCENTER);
                                bannerSprite.drawFrame(
                                        g,
                                        0,
                                        (screenWidth >> 1)
                                        + 1
                                        + bannerSprite.frameWidth(0) / 2,
                                        115,
                                        Graphics.VCENTER | Graphics.LEFT);
                            }

                            // highlightTimer counts the render frames that draw the highlight. The
                            // highlight therefore ends about 40 of them later, whether or not the
                            // rectangles have finished growing.
                            if (highlightTimer > 0) {
                                highlightTimer--;
                                return;
                            }
                            highlightActive = false;
                            return;
                        }
                        break;
                    }
                    case 1: {
                        drawBackground(g, true);
                        drawKeeper(g);
                        drawStumps(g);
                        drawRunner(g);
                        currentBatter.draw(g);
                        delivery.drawDelivery(g);
                        drawSceneSprites(g);
                        drawHud(g);
                        brandingSprite.drawFrame(g, 2, 0, 0, Graphics.TOP | Graphics.LEFT);
                        // target; state is a challenge preset only in mode 1
                        if (mode == 0 || state != 2) {
                            g.setColor(0x000000);
                            // Black box at the top right, as wide as the target text plus 10 px,
                            // with the text 5 px in from the right edge.
                            g.fillRect(screenWidth - 10 - textRenderer.stringWidth("target : " + targetRuns),
                                    0,
                                    textRenderer.stringWidth("target : " + targetRuns) + 10,
                                    15);
                            textRenderer.drawString(
                                    g,
                                    "target : " + targetRuns,
                                    screenWidth - 5, 2,
                                    Graphics.TOP | Graphics.RIGHT);
                        }
                        // For the first ball of the innings, the strip with the batter's name and
                        // runs follows bannerY up during the delivery.
                        if (bannerActive && ballInOver == -1 && oversBowled == 0) {
                            g.setColor(0x000000);
                            g.fillRect(0, bannerY, screenWidth, 20);

                            // The name comes from the batterIndexes slot that matches
                            // currentBatter.
                            if (currentBatter == batterOne) {
                                textRenderer.drawString(
                                        g,
                                        players[batterIndexes[0]].getText() + "   " + currentBatter.batterRuns,
                                        screenWidth >> 1,
                                        bannerY + 5,
                                        Graphics.TOP | Graphics.HCENTER);
                                return;
                            }
                            if (currentBatter == batterTwo) {
                                textRenderer.drawString(
                                        g,
                                        players[batterIndexes[1]].getText() + "   " + currentBatter.batterRuns,
                                        screenWidth >> 1,
                                        bannerY + 5,
                                        Graphics.TOP | Graphics.HCENTER);
                                return;
                            }
                        }
                        break;
                    }
                    case 2: {
                        drawBallPath(g);
                        drawPitchMarkers(g);
                        brandingSprite.drawFrame(g, 2, 0, 0, Graphics.TOP | Graphics.LEFT);
                        // At the final step of the path the runs box opens. The clip is pressZoom
                        // * 2 + 2 tall around y 60, so it grows to 82 px. The bannerSprite frame
                        // index equals lastShotRuns, the runs scored.
                        if (ballStep == ballStepMax) {
                            // With pressZoom 40 the clip starts at y 19 and is 82 px tall and the
                            // border starts at y 20, 80 px tall; at pressZoom 0 only a 2 px band
                            // around y 60 shows.
                            g.setClip(
                                    79,
                                    60 - pressZoom - 1,
                                    82,
                                    pressZoom * 2 + 2);
                            // Shade and runs frame are centred on 120, 60, inside the 80 px box
                            // whose left edge is at x 80.
                            g.drawImage(
                                    shadeImage,
                                    120, 60,
                                    Graphics.VCENTER | Graphics.HCENTER);
                            bannerSprite.drawFrame(
                                    g,
                                    lastShotRuns,
                                    120, 60,
                                    Graphics.VCENTER | Graphics.HCENTER);
                            g.setColor(0xffffff);
                            g.drawRect(
                                    80,
                                    60 - pressZoom,
                                    80, pressZoom * 2);
                            g.setClip(0, 0, screenWidth, screenHeight);
                        }
                        // The prompt blinks off one frame in four.
                        if (frameCounter % 4 != 0) {
                            textRenderer.drawString(
                                    g,
                                    "press 5",
                                    screenWidth >> 1,
                                    screenHeight - 5,
                                    Graphics.BOTTOM | Graphics.HCENTER);
                            return;
                        }
                        break;
                    }
                    case 3: {
                        drawBackground(g, true);
                        drawKeeper(g);
                        drawStumps(g);
                        drawRunner(g);
                        currentBatter.draw(g);
                        // The wicket phase draws delivery.drawFielding instead of drawDelivery.
                        delivery.drawFielding(g);
                        drawSceneSprites(g);
                        drawHud(g);
                        brandingSprite.drawFrame(g, 2, 0, 0, Graphics.TOP | Graphics.LEFT);
                        // The red wicket banner grows over the scene.
                        drawWicketBanner(g);
                        if (frameCounter % 4 != 0) {
                            textRenderer.drawString(
                                    g,
                                    "press 5",
                                    screenWidth >> 1, screenHeight - 16,
                                    Graphics.BOTTOM | Graphics.HCENTER);
                            return;
                        }
                        break;
                    }
                    case 4: {
                        drawBallPath(g);
                        drawWicketBanner(g);
                        brandingSprite.drawFrame(g, 2, 0, 0, Graphics.TOP | Graphics.LEFT);
                        if (frameCounter % 4 != 0) {
                            textRenderer.drawString(
                                    g,
                                    "press 5",
                                    screenWidth >> 1, screenHeight - 5,
                                    Graphics.BOTTOM | Graphics.HCENTER);
                            return;
                        }
                        break;
                    }
                    case 5: {
                        drawTopStadium(g);
                        drawCheerLeaders(g, cheerLeaderYs);
                        // The same opening box as phase 2, centred at y 100 over the stadium view;
                        // bannerSprite frame 4 marks a four.
                        g.setClip(
                                79,
                                100 - pressZoom - 1,
                                82,
                                pressZoom * 2 + 2);
                        g.drawImage(
                                shadeImage,
                                120, 100,
                                Graphics.VCENTER | Graphics.HCENTER);
                        bannerSprite.drawFrame(
                                g,
                                4,
                                120, 100,
                                Graphics.VCENTER | Graphics.HCENTER);
                        g.setColor(0xffffff);
                        g.drawRect(
                                80,
                                100 - pressZoom,
                                80, pressZoom * 2);
                        g.setClip(0, 0, screenWidth, screenHeight);
                        if (frameCounter % 4 != 0) {
                            textRenderer.drawString(
                                    g,
                                    "press 5",
                                    screenWidth >> 1, screenHeight - 5,
                                    Graphics.BOTTOM | Graphics.HCENTER);
                            return;
                        }
                        break;
                    }
                    case 6: {
                        drawTopStadium(g);
                        drawCheerLeaders(g, cheerLeaderYs);
                        g.setClip(
                                79,
                                100 - pressZoom - 1,
                                82,
                                pressZoom * 2 + 2);
                        g.drawImage(
                                shadeImage,
                                120, 100,
                                Graphics.VCENTER | Graphics.HCENTER);
                        // Frame 6 marks a six.
                        bannerSprite.drawFrame(
                                g,
                                6,
                                120, 100,
                                Graphics.VCENTER | Graphics.HCENTER);
                        g.setColor(0xffffff);
                        g.drawRect(
                                80,
                                100 - pressZoom,
                                80, pressZoom * 2);
                        g.setClip(0, 0, screenWidth, screenHeight);
                        if (frameCounter % 4 != 0) {
                            textRenderer.drawString(
                                    g,
                                    "press 5",
                                    screenWidth >> 1, screenHeight - 5,
                                    Graphics.BOTTOM | Graphics.HCENTER);
                            return;
                        }
                        break;
                    }
                    case 7: {
                        drawBackground(g, true);
                        drawKeeper(g);
                        drawStumps(g);
                        drawRunner(g);
                        currentBatter.draw(g);
                        delivery.drawDelivery(g);
                        drawSceneSprites(g);
                        drawHud(g);
                        brandingSprite.drawFrame(g, 2, 0, 0, Graphics.TOP | Graphics.LEFT);
                        if (frameCounter % 4 != 0) {
                            textRenderer.drawString(
                                    g,
                                    "press 5",
                                    screenWidth >> 1, screenHeight - 16,
                                    Graphics.BOTTOM | Graphics.HCENTER);
                            return;
                        }
                        break;
                    }
                    case 8: {
                        drawBackground(g, true);
                        drawKeeper(g);
                        drawStumps(g);
                        drawRunner(g);
                        currentBatter.draw(g);
                        delivery.drawDelivery(g);
                        drawSceneSprites(g);
                        // The over-end card is drawn over the batting scene in place of the HUD.
                        drawScoreCard(g);
                        if (frameCounter % 4 != 0) {
                            textRenderer.drawString(g,
                                    "press 5",
                                    screenWidth >> 1, screenHeight - 10,
                                    Graphics.BOTTOM | Graphics.HCENTER);
                        }
                        break;
                    }
                    default:
                        break;
                }
                return;
            }
            case 19: {
                drawBackground(g, true);
                drawKeeper(g);
                drawStumps(g);
                drawRunner(g);
                currentBatter.draw(g);
                delivery.drawDelivery(g);
                drawSceneSprites(g);
                // tile border
                for (int i = 0; i < screenHeight / tileHeight; i++) {
                    // Rows of the background image from x 0, drawn over the paused scene.
                    g.drawImage(
                            background,
                            0, i * tileHeight,
                            Graphics.TOP | Graphics.LEFT);
                }
                // Menu bars from y 110, 20 px apart.
                drawMenu(
                        g,
                        menuLabels,
                        screenWidth >> 1, 110,
                        Graphics.TOP | Graphics.HCENTER
                );
                // Text box: its top is screenHeight - 35 - lines * fontSize and its height lines *
                // fontSize + 10, so its bottom stays at screenHeight - 25; three 15 px lines make
                // it 55 px tall.
                if (counter == 1) {
                    g.setColor(0x830000);
                    g.fillRect(
                            10,
                            screenHeight - 20
                            - textLines.size() * fontSize
                            - 15,
                            screenWidth - 20,
                            textLines.size() * fontSize + 10);
                    g.setColor(0xffffff);
                    g.drawRect(
                            10,
                            screenHeight - 20
                            - textLines.size() * fontSize
                            - 15,
                            screenWidth - 20,
                            textLines.size() * fontSize + 10);
                    // The text starts 10 px below the box top.
                    SynFont.displayText(
                            g,
                            textRenderer,
                            textLines,
                            10,
                            fontSize,
                            screenWidth >> 1,
                            screenHeight - 25
                            - textLines.size() * fontSize,
                            Graphics.TOP | Graphics.HCENTER,
                            0);
                    // Labels texts[0][2] and texts[0][3] are drawn while the text box is open.
                    drawLabels(
                            g,
                            texts[0][2],
                            texts[0][3]
                    );
                }
                return;
            }
            case 20: {
                // Assets are still loading while loaded is false, so only the wait text is drawn.
                if (!loaded) {
                    // "please wait"
                    g.setColor(0x181D0D);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    if (frameCounter % 4 != 0) {
                        textRenderer.drawString(g, texts[0][8], screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.TOP);
                        return;
                    }
                } else {
                    // Once loaded, the select screen with a blinking prompt.
                    drawSelectTeamBackground(g);
                    if (frameCounter % 4 != 0) {
                        textRenderer.drawString(
                                g,
                                "press 5",
                                screenWidth >> 1, screenHeight - 10,
                                Graphics.BOTTOM | Graphics.HCENTER);
                    }
                }
                return;
            }
            case 21: {
                if (!loaded) {
                    // "please wait"
                    g.setColor(0x181D0D);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    if (frameCounter % 4 != 0) {
                        textRenderer.drawString(g, texts[0][8], screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.TOP);
                        return;
                    }
                } else {
                    drawTopStadium(g);
                    drawCheerLeaders(g, cheerLeaderYs);
                    // Entry stage 0 shows the fielders and stage 1 the batsmen; at stage 2 only
                    // the stadium and dancers are drawn before the switch to screen 29.
                    if (counter == 0) {
                        drawWalkers(g);
                    } else if (counter == 1) {
                        drawBatsmenEntry(g);
                    }
                    drawLabels(g, "", "SKIP");
                }
                return;
            }
            case 22: {
                if (!loaded) {
                    // "please wait"
                    g.setColor(0x181D0D);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    if (frameCounter % 4 != 0) {
                        textRenderer.drawString(g, texts[0][8], screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.TOP);
                        return;
                    }
                } else {
                    // Match win: ground, stumps, branding, keeper, bowler and umpires, then the
                    // celebrating pair.
                    drawBackground(g, true);
                    drawStumps(g);
                    brandingSprite.drawFrame(g, 2, 0, 0, Graphics.TOP | Graphics.LEFT);
                    drawKeeper(g);
                    delivery.drawDelivery(g);
                    drawSceneSprites(g);
                    drawMatchWinCelebrate(g);

                    // The banner appears once highlightIndex has climbed from -5 to 0.
                    if (highlightIndex > -1) {
                        // Background rows are drawn before the clip is set, so they cover the full
                        // height.
                        for (int i = 0; i < screenHeight / tileHeight; i++) {
                            g.drawImage(
                                    background,
                                    0, i * tileHeight,
                                    Graphics.TOP | Graphics.LEFT);
                        }
                        // Clip to the current row so only that part of the full-size banner and
                        // its text shows.
                        g.setClip(
                                highlightRects[highlightIndex][0] - 1,
                                highlightRects[highlightIndex][1] - 1,
                                highlightRects[highlightIndex][2] + 2,
                                highlightRects[highlightIndex][3] + 2
                        );
                        g.drawImage(resultBanner, screenWidth >> 1, 115, Graphics.HCENTER | Graphics.VCENTER);
                        // resultSprite frame 1 is used on the win screen; the loss screen draws
                        // frame 0.
                        resultSprite.drawFrame(g, 1, screenWidth >> 1, 115, Graphics.HCENTER | Graphics.VCENTER);

                        if (highlightIndex == highlightRects.length - 1) {
                            g.setColor(0xffffff);
                            g.drawRect(
                                    highlightRects[highlightIndex][0],
                                    highlightRects[highlightIndex][1],
                                    highlightRects[highlightIndex][2],
                                    highlightRects[highlightIndex][3]
                            );
                            if (frameCounter % 4 != 0) {
                                for (int i = 0; i < 6; i++) {
                                    starsSprite.drawFrame(
                                            g,
                                            GameUtil.randomRange(
                                                    0, 1, true),
                                            GameUtil.randomRange(
                                                    highlightRects[
                                                            highlightIndex][0],
                                                    highlightRects[
                                                            highlightIndex][0]
                                                            + highlightRects[
                                                            highlightIndex][2]
                                                            - 2,
                                                    true),
                                            GameUtil.randomRange(
                                                    highlightRects[
                                                            highlightIndex][1],
                                                    highlightRects[
                                                            highlightIndex][1]
                                                            + highlightRects[
                                                            highlightIndex][3]
                                                            - 2,
                                                    true),
                                            Graphics.TOP | Graphics.LEFT);
                                }
                            }
                        }

                        g.setClip(0, 0, screenWidth, screenHeight);
                    }
                }
                return;
            }
            case 23: {
                if (!loaded) {
                    // "please wait"
                    g.setColor(0x181D0D);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    if (frameCounter % 4 != 0) {
                        textRenderer.drawString(g, texts[0][8], screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.TOP);
                        return;
                    }
                } else {
                    drawBackground(g, true);
                    drawStumps(g);
                    brandingSprite.drawFrame(g, 2, 0, 0, Graphics.TOP | Graphics.LEFT);
                    drawKeeper(g);
                    delivery.drawDelivery(g);
                    drawSceneSprites(g);
                    drawAngry(g);

                    if (highlightIndex > -1) {
                        for (int i = 0; i < screenHeight / tileHeight; i++) {
                            g.drawImage(
                                    background,
                                    0, i * tileHeight,
                                    Graphics.TOP | Graphics.LEFT);
                        }
                        g.setClip(
                                highlightRects[highlightIndex][0] - 1,
                                highlightRects[highlightIndex][1] - 1,
                                highlightRects[highlightIndex][2] + 2,
                                highlightRects[highlightIndex][3] + 2
                        );
                        g.drawImage(resultBanner, screenWidth >> 1, 115, Graphics.HCENTER | Graphics.VCENTER);
                        resultSprite.drawFrame(g, 0, screenWidth >> 1, 115, Graphics.HCENTER | Graphics.VCENTER);

                        if (highlightIndex == highlightRects.length - 1) {
                            g.setColor(0xffffff);
                            g.drawRect(
                                    highlightRects[highlightIndex][0],
                                    highlightRects[highlightIndex][1],
                                    highlightRects[highlightIndex][2],
                                    highlightRects[highlightIndex][3]
                            );
                        }
                        g.setClip(0, 0, screenWidth, screenHeight);

                        // In mode 1 the retry and menu labels appear with the full banner, when
                        // those keys start to work.
                        if (mode == 1 && highlightIndex == highlightRects.length - 1) {
                            drawLabels(g, "retry", "menu");
                        }
                    }
                }
                return;
            }
            case 24: {
                if (!loaded) {
                    // "please wait"
                    g.setColor(0x181D0D);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    if (frameCounter % 4 != 0) {
                        textRenderer.drawString(g, texts[0][8], screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.TOP);
                        return;
                    }
                } else {
                    drawTopStadium(g);
                    drawCheerLeaders(g, cheerLeaderYs);
                    drawWin(g);

                    if (highlightIndex > -1) {
                        // Clip and border use highlightRectsAlt, the rows sized for the
                        // tournament-win banner.
                        g.setClip(
                                highlightRectsAlt[highlightIndex][0] - 1,
                                highlightRectsAlt[highlightIndex][1] - 1,
                                highlightRectsAlt[highlightIndex][2] + 2,
                                highlightRectsAlt[highlightIndex][3] + 2
                        );
                        g.drawImage(resultBanner, screenWidth >> 1, 115, Graphics.HCENTER | Graphics.VCENTER);
                        resultSprite.drawFrame(g, 0, screenWidth >> 1, 115, Graphics.HCENTER | Graphics.VCENTER);

                        if (highlightIndex == highlightRects.length - 1) {
                            g.setColor(0xffffff);
                            g.drawRect(
                                    highlightRectsAlt[highlightIndex][0],
                                    highlightRectsAlt[highlightIndex][1],
                                    highlightRectsAlt[highlightIndex][2],
                                    highlightRectsAlt[highlightIndex][3]
                            );

                            if (frameCounter % 4 != 0) {
                                for (int i = 0; i < 6; i++) {
                                    g.setColor(0xffffff);
                                    g.fillRect(
                                            GameUtil.randomRange(
                                                    highlightRects[
                                                            highlightIndex][0],
                                                    highlightRects[
                                                            highlightIndex][0]
                                                            + highlightRects[
                                                            highlightIndex][2]
                                                            - 2,
                                                    true),
                                            GameUtil.randomRange(
                                                    highlightRects[
                                                            highlightIndex][1],
                                                    highlightRects[
                                                            highlightIndex][1]
                                                            + highlightRects[
                                                            highlightIndex][3]
                                                            - 2,
                                                    true),
                                            2, 2);
                                }
                            }
                        }
                        g.setClip(0, 0, screenWidth, screenHeight);
                    }
                }
                return;
            }
            case 25: {
                // drawTitle draws the versus screen; its key handling waits for the slide to
                // finish.
                drawTitle(g);
                return;
            }
            case 26: {
                // Table of rounds with a blinking prompt.
                drawTournament(g);
                if (frameCounter % 4 != 0) {
                    textRenderer.drawString(g, "press 5", screenWidth >> 1, screenHeight - 5, Graphics.HCENTER | Graphics.BOTTOM);
                }
                return;
            }
            case 27: {
                drawScoreCard(g);
                if (frameCounter % 4 != 0) {
                    textRenderer.drawString(g, "press 5", screenWidth >> 1, screenHeight - 10, Graphics.HCENTER | Graphics.BOTTOM);
                }
                return;
            }
            case 28: {
                // enter name
                drawBackground(g, true);
                // Name entry over the ground and stumps, which stay loaded after the result
                // screens' release.
                drawStumps(g);
                // tile border
                for (int i = 0; i < screenHeight / tileHeight; i++) {
                    g.drawImage(
                            background,
                            0, i * tileHeight,
                            Graphics.TOP | Graphics.LEFT);
                }
                drawBorderTiles(
                        g,
                        0,
                        25
                );
                textRenderer.drawString(g, "ENTER YOUR NAME", screenWidth >> 1, 25, Graphics.HCENTER | Graphics.TOP);
                // Seven 20 px boxes at 21 px steps from x 50, so box i spans 50 + 21i to 70 + 21i.
                for (int i = 0; i < 7; i++) {
                    g.setColor(0x000000);
                    g.fillRect(50 + (i * 21), 80, 20, 20);
                    // The cursor box blinks a white border on even frames and gets arrows above
                    // and below.
                    if (i == flags) {
                        if (frameCounter % 2 == 0) {
                            g.setColor(0xffffff);
                            g.drawRect(50 + (i * 21), 80, 20, 20);
                        }
                        // draw up & down arrows
                        g.setColor(0x999999);
                        for (int j = 0; j < 6; j++) {
                            // Row j of each arrow is 2j + 1 px wide and centred on the box: the up
                            // arrow is a point at y 72 widening to 11 px at y 77, and the down
                            // arrow is 11 px wide at y 102 narrowing to a point at y 107.
                            g.fillRect(50 + (i * 21) + 10 - j, 72 + j, 2 * j + 1, 1);
                            g.fillRect(50 + (i * 21) + 10 - (6 - j - 1), 102 + j, 2 * (6 - j - 1) + 1, 1);
                        }
                    }
                    // Each letter is centred on its box.
                    textRenderer.drawString(g, "" + nameEntry.charAt(i), 50 + (i * 21) + 10, 93, Graphics.VCENTER | Graphics.HCENTER);
                }
                // The same score as the top-score check, recomputed on every frame for display.
                FixedPointNumber fixedRuns = new FixedPointNumber(tournamentRuns);
                FixedPointNumber fixedBalls = new FixedPointNumber(tournamentBalls);
                FixedPointNumber fixedScore = new FixedPointNumber(
                        fixedRuns.divide(fixedBalls).multiply(600L));
                String amount = fixedScore.format();
                // The last two digits of format() become the fractional part, so "1500" is shown
                // as 15.00. The string needs at least two characters for these substrings.
                String shownAmount = amount.substring(0, amount.length() - 2)
                        + "." + amount.substring(amount.length() - 2, amount.length());
                // texts[0][21] labels the score.
                textRenderer.drawString(g, texts[0][21] + " : " + shownAmount, screenWidth >> 1, 120, Graphics.HCENTER | Graphics.TOP);
                drawLabels(
                        g,
                        texts[0][4], texts[0][1]
                );
                return;
            }
            case 29: {
                g.setColor(0x000000);
                g.fillRect(0, 0, screenWidth, screenHeight);
                // logo
                MainCanvas.menuScreen.instructionsSprite.drawFrame(
                        g,
                        0,
                        screenWidth >> 1, 40,
                        Graphics.HCENTER | Graphics.TOP
                );
                drawBorderTiles(
                        g,
                        0,
                        23
                );
                textRenderer.drawString(g, texts[1][1], screenWidth >> 1, 25, Graphics.HCENTER | Graphics.TOP);
                // instructions
                SynFont.displayText(
                        g,
                        textRenderer,
                        textLines,
                        15,
                        15,
                        screenWidth >> 1, 260,
                        Graphics.HCENTER | Graphics.TOP,
                        0
                );
                // The prompt blinks off one frame in four.
                if (frameCounter % 4 != 0) {
                    textRenderer.drawString(g, "press 5", screenWidth >> 1, screenHeight - 10, Graphics.HCENTER | Graphics.BOTTOM);
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Resets the strip to hidden, with bannerPhase 0 and a 10-update hold.
     */
    private void resetBanner() {
        // The condition reduces to ballInOver != -1 || oversBowled == 0, so the reset is skipped
        // only at the start of a later over (ballInOver -1, oversBowled above 0).
        if (ballInOver == -1 && oversBowled == 0 || ballInOver != -1) {
            bannerPhase = 0;
            bannerStep = 0;
            bannerTimer = 10;
            bannerY = -20;
        }
    }

    /**
     * Steps the info strip once per phase-0 update. At the start of an over the batter part and
     * then the bowler part each slide in one pixel per update, hold for about 11 updates and slide
     * out; mid-over the strip slides in and stays.
     */
    private void stepBannerPhase() {
        // The first two branches run the same steps, so the innings start and later over starts
        // share the two-part sequence.
        if (ballInOver == -1 && oversBowled == 0) {
            if (bannerPhase == 0) {
                if (bannerStep == 0) {
                    // From -20 the strip takes 20 updates to slide fully in.
                    if (bannerY < 0) {
                        bannerY++;
                    } else {
                        if (bannerTimer > 0) {
                            bannerTimer--;
                        } else {
                            bannerStep = 1;
                            bannerTimer = 10;
                        }
                    }
                } else if (bannerStep == 1) {
                    if (bannerY > -20) {
                        bannerY--;
                    } else {
                        // After the batter part has slid out, the bowler part starts again from
                        // the top.
                        bannerPhase = 1;
                        bannerStep = 0;
                        bannerY = -20;
                    }
                }
            } else if (bannerPhase == 1) {
                if (bannerStep == 0) {
                    if (bannerY < 0) {
                        bannerY++;
                    } else {
                        if (bannerTimer > 0) {
                            bannerTimer--;
                        } else {
                            bannerStep = 1;
                            bannerTimer = 10;
                        }
                    }
                } else if (bannerStep == 1) {
                    // The bowler part slides out and stays hidden for the rest of the wait.
                    if (bannerY > -20) {
                        bannerY--;
                    }
                }
            }
        } else if (ballInOver == -1) {
            if (bannerPhase == 0) {
                if (bannerStep == 0) {
                    if (bannerY < 0) {
                        bannerY++;
                    } else {
                        if (bannerTimer > 0) {
                            bannerTimer--;
                        } else {
                            bannerStep = 1;
                            bannerTimer = 10;
                        }
                    }
                } else if (bannerStep == 1) {
                    if (bannerY > -20) {
                        bannerY--;
                    } else {
                        bannerPhase = 1;
                        bannerStep = 0;
                        bannerY = -20;
                    }
                }
            } else if (bannerPhase == 1) {
                if (bannerStep == 0) {
                    if (bannerY < 0) {
                        bannerY++;
                    } else {
                        if (bannerTimer > 0) {
                            bannerTimer--;
                        } else {
                            bannerStep = 1;
                            bannerTimer = 10;
                        }
                    }
                } else if (bannerStep == 1) {
                    if (bannerY > -20) {
                        bannerY--;
                    }
                }
            }
        } else {
            // Mid-over: slide in and hold; no branch here handles step 1, so the strip stays at 0.
            if (bannerStep == 0) {
                if (bannerY < 0) {
                    bannerY++;
                } else {
                    if (bannerTimer > 0) {
                        bannerTimer--;
                    } else {
                        bannerStep = 1;
                        bannerTimer = 10;
                    }
                }
            }
        }
    }

    /**
     * Overlay for phase 0. At the innings start it shows the target or runs needed and the overs;
     * otherwise the info strip and a start prompt at the bottom.
     */
    private void drawScoreOverlay(Graphics g) {
        // Both conditions together mean the first ball of the innings.
        if (ballInOver == -1 && oversBowled == 0) {
            // start of innings
            g.drawImage(
                    background,
                    screenWidth >> 1, 0,
                    Graphics.TOP | Graphics.HCENTER);
            g.drawImage(
                    background,
                    screenWidth >> 1, screenHeight >> 1,
                    Graphics.TOP | Graphics.HCENTER);
            g.setColor(0x000000);
            g.fillRect(
                    (screenWidth >> 1) - 70, 120,
                    140,
                    40);
            // At the innings start no over has been bowled, so overs left equals oversLimit.
            if (mode == 0) {
                // tournament
                textRenderer.drawString(
                        g,
                        "target : " + targetRuns,
                        screenWidth >> 1, 135,
                        Graphics.HCENTER | Graphics.BOTTOM);
                textRenderer.drawString(
                        g,
                        "overs left : " + oversLimit,
                        screenWidth >> 1, 145,
                        Graphics.TOP | Graphics.HCENTER);
                return;
            }
            if (mode == 1) {
                // challenge match
                if (state == 2) {
                    // Challenge preset 2 is shown as an open score; endBall treats reaching the
                    // over limit in that preset as a win.
                    textRenderer.drawString(
                            g,
                            "all you can score",
                            screenWidth >> 1, 135,
                            Graphics.HCENTER | Graphics.BOTTOM);
                    textRenderer.drawString(
                            g,
                            "overs left : " + oversLimit,
                            screenWidth >> 1, 145,
                            Graphics.TOP | Graphics.HCENTER);
                    return;
                }
                // Other presets show targetRuns - totalRuns, since a preset can start with runs
                // already scored.
                textRenderer.drawString(
                        g,
                        "runs left : " + (targetRuns - totalRuns),
                        screenWidth >> 1, 135,
                        Graphics.HCENTER | Graphics.BOTTOM);
                textRenderer.drawString(
                        g,
                        "overs left : " + oversLimit,
                        screenWidth >> 1, 145,
                        Graphics.TOP | Graphics.HCENTER);
                return;
            }
        } else {
            // Start of a later over: bannerPhase 0 shows the batter and 1 the bowler's arm and
            // style.
            if (ballInOver == -1) {
                // start of over: batter info, then bowler info
                g.setColor(0x000000);
                g.fillRect(0, bannerY, screenWidth, 20);
                if (bannerPhase == 0) {
                    if (currentBatter == batterOne) {
                        textRenderer.drawString(
                                g,
                                players[batterIndexes[0]].getText() + "   " + currentBatter.batterRuns,
                                screenWidth >> 1,
                                bannerY + 5,
                                Graphics.TOP | Graphics.HCENTER);
                    } else if (currentBatter == batterTwo) {
                        textRenderer.drawString(
                                g,
                                players[batterIndexes[1]].getText() + "   " + currentBatter.batterRuns,
                                screenWidth >> 1,
                                bannerY + 5,
                                Graphics.TOP | Graphics.HCENTER);
                    }
                } else if (bannerPhase == 1) {
                    String info = "";
                    // delivery.type 0 is shown as spin, with spinDir 0 off and 1 leg; type 1 as
                    // fast. arm 0 is right and any other value left.
                    if (delivery.type == 0) {
                        String arm;
                        if (delivery.arm == 0) {
                            arm = "RIGHT ARM";
                        } else {
                            arm = "LEFT ARM";
                        }
                        if (delivery.spinDir == 0) {
                            info = arm + " OFF SPIN";
                        } else {
                            info = arm + " LEG SPIN";
                        }
                    } else if (delivery.type == 1) {
                        String arm;
                        if (delivery.arm == 0) {
                            arm = "RIGHT ARM";
                        } else {
                            arm = "LEFT ARM";
                        }
                        info = arm + " FAST";
                    }
                    textRenderer.drawString(
                            g,
                            info,
                            screenWidth >> 1,
                            bannerY + 5,
                            Graphics.TOP | Graphics.HCENTER);
                }
            } else if (bannerActive) {
                // print batter
                g.setColor(0x000000);
                // After a wicket (bannerActive) the strip names the new batter instead of showing
                // the ball log.
                g.fillRect(0, bannerY, screenWidth, 20);
                if (currentBatter == batterOne) {
                    textRenderer.drawString(
                            g,
                            players[batterIndexes[0]].getText() + "   " + currentBatter.batterRuns,
                            screenWidth >> 1,
                            bannerY + 5,
                            Graphics.TOP | Graphics.HCENTER);
                } else if (currentBatter == batterTwo) {
                    textRenderer.drawString(
                            g,
                            players[batterIndexes[1]].getText() + "   " + currentBatter.batterRuns,
                            screenWidth >> 1,
                            bannerY + 5,
                            Graphics.TOP | Graphics.HCENTER);
                }
            } else {
                // balls of the current over
                int remaining = 6 - ballInOver - 1;
                // Balls still to bowl in this over. ballInOver is the index of the last counted ball
                // (-1 before the first), so after the third ball (ballInOver 2) three grey balls
                // remain. This start x centres the grey balls on their own when the log is empty.
                int remainingX = (screenWidth >> 1) - ((remaining >> 1) * 18) + 9;
                // total counts logged and remaining balls together so the whole row is centred.
                // With screenWidth 240, two logged and three remaining give total 5 and logX 120 -
                // 36 + 9 = 93: red balls at 93 and 111, grey balls at 129, 147 and 165.
                int total = ballLog.size() + remaining;
                int logX = (screenWidth >> 1) - ((total >> 1) * 18) + 9;
                g.setColor(0x000000);
                g.fillRect(0, bannerY, screenWidth, 20);
                // Entries 0 to 6 show their digits, -1 shows W and -2 shows e, each on a red ball
                // 18 px after the last.
                if (null != ballLog && ballLog.size() > 0) {
                    for (int i = 0; i < ballLog.size(); i++) {
                        g.drawImage(redBallImage, logX + (i * 18), bannerY + 9, Graphics.VCENTER | Graphics.HCENTER);
                        if (i == ballLog.size() - 1) {
                            // Grey balls start straight after the last red one; with an empty log
                            // they keep the start that centres them alone.
                            remainingX = logX + ((i + 1) * 18);
                        }
                        byte value;
                        if ((value = ((Byte) ballLog.elementAt(i)).byteValue()) >= 0) {
                            textRenderer.drawString(
                                    g,
                                    "" + value,
                                    logX + (i * 18),
                                    bannerY + 9 - 1,
                                    Graphics.VCENTER | Graphics.HCENTER);
                        } else if (value == -1) {
                            textRenderer.drawString(
                                    g,
                                    "W",
                                    logX + (i * 18),
                                    bannerY + 9 - 1,
                                    Graphics.VCENTER | Graphics.HCENTER);
                        } else if (value == -2) {
                            textRenderer.drawString(
                                    g,
                                    "e",
                                    logX + (i * 18),
                                    bannerY + 9 - 1,
                                    Graphics.VCENTER | Graphics.HCENTER);
                        }
                    }
                }
                // Extras do not lower remaining, so an over with an extra shows seven balls.
                for (int i = 0; i < remaining; i++) {
                    g.drawImage(greyBallImage, remainingX + (i * 18), bannerY + 9, Graphics.VCENTER | Graphics.HCENTER);
                }
            }
            // Repaints the 15 px band at y 275 with the bottom of the background image before the
            // prompt is drawn into it.
            g.setClip(0, 275, screenWidth, 15);
            g.drawImage(background, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            g.setClip(0, 0, screenWidth, screenHeight);

            textRenderer.drawString(
                    g,
                    "press 5 to start play",
                    screenWidth >> 1, 285,
                    Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    /**
     * Bottom HUD: team name, runs and wickets (totalRuns - wicketsLost), and overs as over.ball.
     * ballInOver -1 shows .0, and oversBowled 3 with ballInOver 2 shows 3.3.
     */
    private void drawHud(Graphics g) {
        // HUD image at the bottom left, with team, score and overs text 5 px above the bottom.
        g.drawImage(hudImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        // team name
        textRenderer.drawString(g,
                texts[6][selectedTeam].toLowerCase(),
                2, screenHeight - 5,
                Graphics.BOTTOM | Graphics.LEFT);
        // runs - wickets
        textRenderer.drawString(g,
                ("" + totalRuns + " - " + wicketsLost).toLowerCase(),
                105, screenHeight - 5,
                Graphics.BOTTOM | Graphics.LEFT);
        textRenderer.drawString(g,
                "overs",
                170, screenHeight - 5,
                Graphics.BOTTOM | Graphics.LEFT);
        textRenderer.drawString(g,
                "" + oversBowled + "." + (ballInOver + 1),
                screenWidth - 2, screenHeight - 5,
                Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * Enters a phase of screen 18 and resets what it needs. Phases 2 to 7 add their own ballLog
     * entry, which is why the dot-ball branches in updateScreen log 0 themselves.
     */
    private void setPlayState(byte phase) {
        screenPhase = phase;
        switch (screenPhase) {
            case 0: {
                // batting position
                setKeeperAnim((byte) 0);
                // The batter returns to the start x for its facing at y 33 and plays animation 16.
                currentBatter.setPosition(batterStartXs[currentBatter.facing], 33);
                currentBatter.setAnimation(16);
                setStumpsMode((byte) 0);
                setSceneLayout((byte) 0);
                // Clears the delivery and the hit flags so none carry over from the last ball.
                delivery.reset();
                resetRunnerFrame();
                shotStruck = false;
                bigShot = false;
                specialBall = false;
                stumpsHit = false;
                // lastShotRuns carries the last shot's runs into phase 2 and is cleared for every new
                // ball.
                lastShotRuns = 0;
                // Prepares the info strip for the wait before the start key.
                resetBanner();
                return;
            }
            case 1: {
                // delivery
                bannerY = 0;
                // Delivery phase: the strip starts fully shown at y 0 and slides up as the ball
                // comes; the batter idles in animation 0, so stroke keys are accepted.
                currentBatter.setAnimation(0);
                return;
            }
            case 2: {
                // ball path
                ballLog.addElement(new Byte((byte) lastShotRuns));
                // lastShotRuns here is 1, 2 or 3, set by rollRuns. It is both the log entry above and the
                // number of marker sweeps.
                setSway((byte) lastShotRuns);
                // Opens the runs box from zero height on path 1, the runs path.
                pressZoom = 0;
                setBallPath((byte) 1);
                return;
            }
            case 3: {
                // Wicket: logs W, switches the umpires to scene 1 and the keeper to animation 5,
                // and starts the red banner five steps before it shows.
                ballLog.addElement(new Byte((byte) -1));
                setSceneLayout((byte) 1);
                setKeeperAnim((byte) 5);
                resetHighlight();
                // The delivery's startBowl() runs while the wicket phase plays.
                delivery.startBowl();
                // 48 updates before the ball settles unless the key is pressed.
                counter = 48;
                // The next ball's overlay names the incoming batter.
                bannerActive = true;
                return;
            }
            case 4: {
                // Caught: logs W and plays fielding path 0; the batter is replaced when the path
                // ends or the key is pressed.
                ballLog.addElement(new Byte((byte) -1));
                resetHighlight();
                setBallPath((byte) 0);
                bannerActive = true;
                return;
            }
            case 5: {
                // four
                ballLog.addElement(new Byte((byte) 4));
                // Opens the box from zero and restarts the dance; resetCelebration also sets
                // counter 30 for the timeout.
                pressZoom = 0;
                resetCelebration();
                // Sound 2 plays until the phase ends; both exits stop it.
                ResourceManager.playSound(2, -1);
                return;
            }
            case 6: {
                // six
                ballLog.addElement(new Byte((byte) 6));
                pressZoom = 0;
                resetCelebration();
                ResourceManager.playSound(2, -1);
                return;
            }
            case 7: {
                // extra run
                ballLog.addElement(new Byte((byte) -2));
                // An extra adds one to both runs (totalRuns) and extras (extraRuns). ballInOver is not
                // advanced, so the extra does not use up a ball of the over.
                totalRuns++;
                extraRuns++;
                // Umpire scene 2 plays during the 48-update wait.
                setSceneLayout((byte) 2);
                counter = 48;
                return;
            }
            case 8: {
                // over finished
                return;
            }
            default:
                return;
        }
    }

    /**
     * Mode 0 fills opponentOrder with four different teams, none of them the player's, and marks
     * every round unplayed; mode 1 picks one random opponent other than selectedTeam.
     */
    private void chooseOpponents() {
        if (mode == 0) {
            // tournament: four distinct opponents in random order
            opponentOrder = new byte[4];
            // Every round starts at -1, not played.
            roundResults = new byte[4];
            for (int i = 0; i < roundResults.length; i++) {
                roundResults[i] = -1;
            }
            // Teams 0 to 7 minus the player's; each pick is removed so no opponent repeats.
            Vector teams = new Vector();
            for (int i = 0; i < 8; i++) {
                teams.addElement(new Integer(i));
            }
            // Removing at index selectedTeam drops that team because the list holds 0 to 7 in
            // order at this point.
            teams.removeElementAt(selectedTeam);

            for (int i = 0; i < 4; i++) {
                int rnd = GameUtil.randomRange(0, teams.size() - 1, true);
                Integer team = (Integer) teams.elementAt(rnd);
                opponentOrder[i] = (byte) team.intValue();
                teams.removeElementAt(rnd);
            }
            // The opponent for the current round.
            opponentTeam = opponentOrder[tournamentRound - 1];
            for (int i = 0; i < opponentOrder.length; i++) {
                System.out.println("no " + opponentOrder[i]);
            }
            return;
        }
        if (mode == 1) {
            // random opponent
            opponentTeam = GameUtil.randomRange(0, 7, true);
            // Draws again until the opponent differs from selectedTeam.
            while (opponentTeam == selectedTeam) {
                opponentTeam = GameUtil.randomRange(0, 7, true);
            }
        }
    }

    /**
     * Chooses a run table from the stroke animation, difficulty 0 to 2 and bigShot, picks one
     * entry at random, then applies it. Repeated entries weight the pick: animation 1 at
     * difficulty 2 without bigShot has 9 entries, two of them 0. Animations 0, 3 and 7 and any
     * other unlisted case give 0, and only animations 8 and 9 without bigShot hold -1, a catch.
     */
    private int rollRuns(int shotIndex) {
        int result = 0;

        int[] runs = new int[]{0};
        switch (shotIndex) {
            case 0: {
                runs = new int[]{0};
                break;
            }
            case 1: {
                switch (difficulty) {
                    case 0: {
                        if (bigShot) {
                            runs = new int[]{4};
                        } else {
                            runs = new int[]{1, 2, 3, 4};
                        }
                        break;
                    }
                    case 1: {
                        if (bigShot) {
                            runs = new int[]{2, 3, 4};
                        } else {
                            runs = new int[]{0, 1, 2, 3, 4};
                        }
                        break;
                    }
                    case 2: {
                        if (bigShot) {
                            runs = new int[]{2, 2, 3, 4};
                        } else {
                            runs = new int[]{0, 0, 1, 1, 2, 2, 3, 3, 4};
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case 2: {
                switch (difficulty) {
                    case 0: {
                        if (bigShot) {
                            runs = new int[]{4};
                        } else {
                            runs = new int[]{1, 2, 3, 4};
                        }
                        break;
                    }
                    case 1: {
                        if (bigShot) {
                            runs = new int[]{2, 3, 4};
                        } else {
                            runs = new int[]{0, 1, 2, 3, 4};
                        }
                        break;
                    }
                    case 2: {
                        if (bigShot) {
                            runs = new int[]{2, 2, 3, 4};
                        } else {
                            runs = new int[]{0, 0, 1, 1, 2, 3, 4};
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case 3: {
                runs = new int[]{0};
                break;
            }
            case 4: {
                switch (difficulty) {
                    case 0: {
                        if (bigShot) {
                            runs = new int[]{2, 3};
                        } else {
                            runs = new int[]{0, 1, 2, 3};
                        }
                        break;
                    }
                    case 1: {
                        if (bigShot) {
                            runs = new int[]{2, 3};
                        } else {
                            runs = new int[]{0, 1, 2};
                        }
                        break;
                    }
                    case 2: {
                        if (bigShot) {
                            runs = new int[]{2, 2, 3};
                        } else {
                            runs = new int[]{0, 1, 1, 1, 2};
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case 5: {
                switch (difficulty) {
                    case 0: {
                        if (bigShot) {
                            runs = new int[]{4, 6};
                        } else {
                            runs = new int[]{1, 2, 3, 4, 6};
                        }
                        break;
                    }
                    case 1: {
                        if (bigShot) {
                            runs = new int[]{2, 2, 3, 4, 6};
                        } else {
                            runs = new int[]{0, 1, 2, 3, 4, 6};
                        }
                        break;
                    }
                    case 2: {
                        if (bigShot) {
                            runs = new int[]{2, 3, 3, 4, 6};
                        } else {
                            runs = new int[]{0, 1, 2, 3, 4, 6};
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case 6: {
                switch (difficulty) {
                    case 0: {
                        if (bigShot) {
                            runs = new int[]{3, 4};
                        } else {
                            runs = new int[]{1, 2, 3, 4};
                        }
                        break;
                    }
                    case 1: {
                        if (bigShot) {
                            runs = new int[]{2, 2, 3, 3, 4};
                        } else {
                            runs = new int[]{0, 1, 2, 3, 4};
                        }
                        break;
                    }
                    case 2: {
                        if (bigShot) {
                            runs = new int[]{2, 2, 2, 4};
                        } else {
                            runs = new int[]{0, 1, 1, 2, 2, 4};
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case 7: {
                runs = new int[]{0};
                break;
            }
            case 8: {
                switch (difficulty) {
                    case 0: {
                        if (bigShot) {
                            runs = new int[]{2, 3, 4, 6};
                        } else {
                            runs = new int[]{2, 3, 4, 6, -1};
                        }
                        break;
                    }
                    case 1: {
                        if (bigShot) {
                            runs = new int[]{2, 2, 3, 4, 4, 6};
                        } else {
                            runs = new int[]{1, 2, 3, 4, 6, -1};
                        }
                        break;
                    }
                    case 2: {
                        if (bigShot) {
                            runs = new int[]{1, 1, 2, 2, 3, 4, 4, 6};
                        } else {
                            runs = new int[]{1, 1, 2, 2, 3, 4, 6, -1};
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case 9: {
                switch (difficulty) {
                    case 0: {
                        if (bigShot) {
                            runs = new int[]{3, 4, 6};
                        } else {
                            runs = new int[]{1, 2, 3, 4, 6, -1};
                        }
                        break;
                    }
                    case 1: {
                        if (bigShot) {
                            runs = new int[]{1, 1, 2, 3, 4, 4, 6};
                        } else {
                            runs = new int[]{1, 2, 3, 4, 6, -1};
                        }
                        break;
                    }
                    case 2: {
                        if (bigShot) {
                            runs = new int[]{1, 2, 3, 4, 6};
                        } else {
                            runs = new int[]{1, 2, 4, 3, 6, -1};
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case 10: {
                switch (difficulty) {
                    case 0: {
                        if (bigShot) {
                            runs = new int[]{3, 4};
                        } else {
                            runs = new int[]{2, 3, 4};
                        }
                        break;
                    }
                    case 1: {
                        if (bigShot) {
                            runs = new int[]{2, 2, 3, 4};
                        } else {
                            runs = new int[]{1, 1, 2, 3, 4};
                        }
                        break;
                    }
                    case 2: {
                        if (bigShot) {
                            runs = new int[]{2, 2, 3, 4};
                        } else {
                            runs = new int[]{1, 1, 2, 2, 3, 4};
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case 11: {
                switch (difficulty) {
                    case 0: {
                        if (bigShot) {
                            runs = new int[]{2, 3, 4};
                        } else {
                            runs = new int[]{2, 3, 4};
                        }
                        break;
                    }
                    case 1: {
                        if (bigShot) {
                            runs = new int[]{2, 3, 4};
                        } else {
                            runs = new int[]{1, 2, 3, 4};
                        }
                        break;
                    }
                    case 2: {
                        if (bigShot) {
                            runs = new int[]{2, 2, 3, 4};
                        } else {
                            runs = new int[]{1, 1, 2, 2, 2, 3, 4};
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case 12: {
                switch (difficulty) {
                    case 0: {
                        if (bigShot) {
                            runs = new int[]{2, 3, 4};
                        } else {
                            runs = new int[]{1, 2, 3, 4};
                        }
                        break;
                    }
                    case 1: {
                        if (bigShot) {
                            runs = new int[]{1, 2, 3, 4};
                        } else {
                            runs = new int[]{0, 1, 2, 3, 4};
                        }
                        break;
                    }
                    case 2: {
                        if (bigShot) {
                            runs = new int[]{1, 1, 1, 2, 3, 4};
                        } else {
                            runs = new int[]{0, 0, 1, 1, 2, 3, 4};
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case 13: {
                switch (difficulty) {
                    case 0: {
                        if (bigShot) {
                            runs = new int[]{2, 3, 4};
                        } else {
                            runs = new int[]{1, 2, 3, 4};
                        }
                        break;
                    }
                    case 1: {
                        if (bigShot) {
                            runs = new int[]{2, 3, 4};
                        } else {
                            runs = new int[]{0, 1, 2, 3};
                        }
                        break;
                    }
                    case 2: {
                        if (bigShot) {
                            runs = new int[]{2, 3};
                        } else {
                            runs = new int[]{0, 1, 2, 3};
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case 14: {
                switch (difficulty) {
                    case 0: {
                        if (bigShot) {
                            runs = new int[]{2, 4};
                        } else {
                            runs = new int[]{1, 2, 3};
                        }
                        break;
                    }
                    case 1: {
                        if (bigShot) {
                            runs = new int[]{2, 2, 4};
                        } else {
                            runs = new int[]{1, 1, 2, 2, 3};
                        }
                        break;
                    }
                    case 2: {
                        if (bigShot) {
                            runs = new int[]{2, 2, 2, 4};
                        } else {
                            runs = new int[]{1, 1, 2, 2, 3};
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }

        // bigShot is used up by this roll.
        bigShot = false;
        int runsScored;
        // tournamentRuns collects only runs from struck shots. Extras and catches add nothing, and it
        // feeds the end score.
        if ((runsScored = runs[GameUtil.randomRange(0, runs.length - 1, true)]) > 0) {
            tournamentRuns += runsScored;
        }
        // -1 means caught
        if (runsScored == -1) {
            // A catch: phase 4 logs the wicket and advanceBatter follows.
            result = 4;
        } else if (runsScored == 0) {
            result = 0;
        } else if (runsScored > 0) {
            // lastShotRuns is set only for runs above 0; phase 2 logs and shows it.
            lastShotRuns = runsScored;
            totalRuns += runsScored;
            // 1 to 3 runs go to the ball path (2), a four to phase 5 and a six to phase 6; the
            // tables hold no 5.
            if (runsScored < 4) {
                result = 2;
            } else if (runsScored == 4) {
                result = 5;
            } else if (runsScored == 6) {
                result = 6;
            }

            // batterRuns is the current batter's running score. It is shown beside the name in
            // the banner and reset when a new batter comes in.
            currentBatter.batterRuns += runsScored;
            // The runs go to the current batter's row of scores through its batterIndexes slot,
            // then the milestone checks run.
            if (currentBatter == batterOne) {
                scores[batterIndexes[0]] += runsScored;
                // A shot adds at most 6, so a score cannot jump from below 50 to 100 or more:
                // playerState 1 is always set on the way, which the 100 check needs. Each
                // milestone restarts the highlight at row 0 with a 40-frame timer.
                if (scores[batterIndexes[0]] >= 100) {
                    if (playerState[batterIndexes[0]] == 1) {
                        if (playerState[batterIndexes[0]] != 2) {
                            playerState[batterIndexes[0]] = 2;
                            highlightActive = true;
                            highlightTimer = 40;
                            highlightLabel = "100";
                            highlightIndex = 0;
                        }
                    }
                } else {
                    if (scores[batterIndexes[0]] >= 50) {
                        if (playerState[batterIndexes[0]] == 0) {
                            if (playerState[batterIndexes[0]] != 1) {
                                playerState[batterIndexes[0]] = 1;
                                highlightActive = true;
                                highlightTimer = 40;
                                highlightLabel = "50";
                                highlightIndex = 0;
                            }
                        }
                    }
                }
            } else if (currentBatter == batterTwo) {
                scores[batterIndexes[1]] += runsScored;
                if (scores[batterIndexes[1]] >= 100) {
                    if (playerState[batterIndexes[1]] == 1) {
                        if (playerState[batterIndexes[1]] != 2) {
                            playerState[batterIndexes[1]] = 2;
                            highlightActive = true;
                            highlightTimer = 40;
                            highlightLabel = "100";
                            highlightIndex = 0;
                        }
                    }
                } else {
                    if (scores[batterIndexes[1]] >= 50) {
                        if (playerState[batterIndexes[1]] == 0) {
                            if (playerState[batterIndexes[1]] != 1) {
                                playerState[batterIndexes[1]] = 1;
                                highlightActive = true;
                                highlightTimer = 40;
                                highlightLabel = "50";
                                highlightIndex = 0;
                            }
                        }
                    }
                }
            }

            // odd number of runs: batters swap ends
            if ((runsScored % 2) != 0) {
                // 1 or 3 runs swap currentBatter; endBall swaps again when an over ends.
                if (currentBatter == batterOne) {
                    currentBatter = batterTwo;
                } else {
                    currentBatter = batterOne;
                }
            }
        }

        // 0 when no runs were scored; a roll of 0 leaves lastShotRuns at the 0 that
        // setPlayState(0) gave it.
        return result;
    }

    /**
     * Replaces the current batter after a wicket. It marks the batter out (status 2), brings in
     * the next player, reloads that batter's frames, resets the shown score, and then adds one to
     * the wicket count wicketsLost.
     */
    private void advanceBatter() {
        // Called before endBall, which then sees wicketsLost 10 as all out.
        if (wicketsLost < 10) {
            if (currentBatter == batterOne) {
                playerStatus[batterIndexes[0]] = 2;
                if (wicketsLost < 9) {
                    // Players 0 and 1 open, so the first wicket (wicketsLost 0) brings in index 2 and
                    // the ninth brings in index 10. On the tenth wicket nobody is left and the
                    // index stays as it is.
                    batterIndexes[0] = (byte) (wicketsLost + 2);
                }
                playerStatus[batterIndexes[0]] = 1;
                batterOne.loadFrames(players[batterIndexes[0]].code);
                batterOne.batterRuns = 0;
            } else if (currentBatter == batterTwo) {
                playerStatus[batterIndexes[1]] = 2;
                if (wicketsLost < 9) {
                    batterIndexes[1] = (byte) (wicketsLost + 2);
                }
                playerStatus[batterIndexes[1]] = 1;
                batterTwo.loadFrames(players[batterIndexes[1]].code);
                batterTwo.batterRuns = 0;
            }
            // Counted after the new batter is set up, so the new index uses the old count.
            wicketsLost++;
        }
    }

    /**
     * Sets up a match. Mode 0 builds a tournament target. Mode 1 loads challenge preset number
     * state from challengePresets, whose columns are target, overs, runs, wickets, over, ball and
     * extras.
     */
    private static void initGameMode() {
        System.out.println("initGameMode");
        switch (mode) {
            case 0: {
                // tournament
                oversLimit = tournamentOvers;
                // Target is 12 runs per over plus a random margin from 5 + 2 * tournamentRound up
                // to 15: with 2 overs, round 1 gives 31 to 39 and round 4 gives 37 to 39.
                targetRuns = 12 * oversLimit + GameUtil.randomRange(5 + tournamentRound * 2, 15, true);
                totalRuns = 0;
                wicketsLost = 0;
                oversBowled = 0;
                // ballInOver -1 means no ball of the over has been counted yet.
                ballInOver = -1;
                extraRuns = 0;
                return;
            }
            case 1: {
                // challenge match
                oversLimit = challengePresets[state][1];
                // Columns 0 to 6 of the preset row; a preset can start partway through an innings.
                targetRuns = challengePresets[state][0];
                totalRuns = challengePresets[state][2];
                wicketsLost = challengePresets[state][3];
                oversBowled = challengePresets[state][4];
                ballInOver = challengePresets[state][5];
                extraRuns = challengePresets[state][6];
                return;
            }
            default:
                return;
        }
    }

    /**
     * Settles a finished ball. The checks run in order: ten wickets is a loss, reaching targetRuns
     * is a win, then after the sixth counted ball the over ends; otherwise the next ball starts in
     * phase 0.
     */
    private void endBall() {
        if (wicketsLost == 10) {
            // all out
            releaseScreen((byte) 17);
            setScreen((byte) 23);
            return;
        }
        // Both modes go to the win screen; releaseScreen(17) runs first, and the result screen
        // loads its own keeper and sprites.
        if (totalRuns >= targetRuns) {
            if (mode == 0) {
                releaseScreen((byte) 17);
                setScreen((byte) 22);
                return;
            }
            if (mode == 1) {
                releaseScreen((byte) 17);
                setScreen((byte) 22);
                return;
            }
        } else {
            // ballInOver 5 means the sixth counted ball. The log is replaced, the ball index goes
            // back to -1 and the over count advances.
            if (ballInOver == 5) {
                // end of over
                ballLog = null;
                // A new empty log for the next over.
                ballLog = new Vector();
                ballInOver = -1;
                // The finished over is counted before the limit test.
                oversBowled++;
                // Running out of overs is a loss, except in challenge preset 2, where it is a win.
                if (oversBowled == oversLimit) {
                    if (mode == 1 && state == 2) {
                        releaseScreen((byte) 17);
                        setScreen((byte) 22);
                        return;
                    }
                    releaseScreen((byte) 17);
                    setScreen((byte) 23);
                    return;
                }
                // A new bowler for each over.
                newDelivery();
                // batters swap ends
                if (currentBatter == batterOne) {
                    currentBatter = batterTwo;
                } else if (currentBatter == batterTwo) {
                    currentBatter = batterOne;
                }

                // Tournament matches show the over-end card first; challenge matches go straight
                // to the next ball.
                if (mode == 0) {
                    setPlayState((byte) 8);
                    return;
                }
                // Modes other than 0 and 1 return here without a phase change.
                if (mode != 1) {
                    return;
                }
            }
            // Next ball of the same over, or the first ball of a new over in mode 1.
            setPlayState((byte) 0);
        }
    }

    /**
     * A new bowler is right-armed (arm 0) and of a random type, spin (0) or fast (1). spinDir is
     * rolled only for a spinner; a fast bowler keeps spinDir 0.
     */
    private void newDelivery() {
        // Type 0 or 1, each with its own ball range in chooseDeliveryType.
        byte deliveryType = (byte) GameUtil.randomRange(0, 1, true);
        byte spinDir = 0;
        if (deliveryType == 0) {
            spinDir = (byte) GameUtil.randomRange(0, 1, true);
        }
        delivery = null;
        // Arm 0 for each bowler made here.
        delivery = new Delivery(
                (byte) 0,
                deliveryType,
                spinDir
        );
    }

    /**
     * Picks the next ball from the bowler's set. A roll of 5 gives that bowler's special ball (22,
     * 23 or 24) and sets specialBall. Other rolls pick an ordinary ball: 0–5 for off spin, 6–11
     * for leg spin, 12–21 for fast.
     */
    private void chooseDeliveryType() {
        // Cleared first so only a special pick leaves it set.
        specialBall = false;
        byte deliveryIndex = 0;

        if (delivery.type == 0 && delivery.spinDir == 0) {
            // Roll 0 to 20, where 5 gives the off spinner's special ball 22; on the first ball of
            // an over a 5 becomes 4, so that ball is ordinary.
            int roll = GameUtil.randomRange(0, 20, true);
            if (ballInOver == -1 && roll == 5) {
                roll = 4;
            }
            if (roll == 5) {
                deliveryIndex = 22;
                specialBall = true;
            } else {
                // Ordinary off-spin balls use indexes 0 to 5.
                deliveryIndex = (byte) GameUtil.randomRange(0, 5, true);
            }
        } else if (delivery.type == 0 && delivery.spinDir == 1) {
            int roll = GameUtil.randomRange(0, 20, true);
            if (ballInOver == -1 && roll == 5) {
                roll = 4;
            }
            if (roll == 5) {
                deliveryIndex = 23;
                specialBall = true;
            } else {
                deliveryIndex = (byte) GameUtil.randomRange(6, 11, true);
            }
        } else if (delivery.type == 1) {
            int roll = GameUtil.randomRange(0, 20, true);
            if (ballInOver == -1 && roll == 5) {
                roll = 4;
            }
            if (roll == 5) {
                deliveryIndex = 24;
                specialBall = true;
            } else {
                deliveryIndex = (byte) GameUtil.randomRange(12, 21, true);
            }
        }

        // Starts the chosen ball; the batter idles so stroke keys are accepted in phase 1.
        delivery.setStage(deliveryIndex);
        currentBatter.setAnimation(0);
    }

    /**
     * Starts a fielding path at step 0; counter 10 is the hold at the last step.
     */
    private void setBallPath(byte pathIndex) {
        ballPath = pathIndex;
        ballStep = 0;
        // Path 1 has 11 entries, so ballStepMax is 10.
        ballStepMax = (byte) (fielderIndexes[ballPath].length - 1);
        counter = 10;
    }

    /**
     * Runs on every third render frame: steps to the end, holds for counter steps, then settles
     * the ball, replacing the batter first for a catch (phase 4). Path 1 takes 10 steps plus 10
     * hold steps, about 60 frames.
     */
    private void stepBallPath() {
        if (frameCounter % 3 == 0) {
            if (ballStep < ballStepMax) {
                ballStep++;
                return;
            }
            if (counter > 0) {
                counter--;
                return;
            }
            // Phase 4 is the catch; in phase 2 the runs were already added by rollRuns.
            if (screenPhase == 4) {
                advanceBatter();
            }
            endBall();
        }
    }

    /**
     * Ground without the stadium band, the ball frames and the fielder for the current step.
     */
    private void drawBallPath(Graphics g) {
        drawBackground(g, false);
        // Both ball frames appear only on steps where shotXs is not -1.
        if (shotXs[ballPath][ballStep] != -1) {
            ballSprite.drawFrame(g, 0, shotXs[ballPath][ballStep], shotYs[ballPath][ballStep], Graphics.TOP | Graphics.LEFT);
            ballSprite.drawFrame(g, 1, ballXs[ballPath][ballStep], ballYs[ballPath][ballStep], Graphics.TOP | Graphics.LEFT);
        }
        g.drawImage(fielderImages[fielderIndexes[ballPath][ballStep]], fielderXs[ballPath][ballStep], fielderYs[ballPath][ballStep], Graphics.TOP | Graphics.LEFT);
    }

    /**
     * One sweep per run: swayLimit is runs - 1 with swayCount starting at 0, so 3 runs give sweeps
     * right, left, right.
     */
    private void setSway(byte runs) {
        swayOffset = 0;
        swayDir = 2;
        swayLimit = (byte) (runs - 1);
        swayCount = 0;
    }

    /**
     * Every other frame the offset moves 6 px; the right sweep goes from 0 to 150 (it adds while
     * the offset is at most 146) and the left sweep down to -12, each turn counting a sweep. After
     * swayLimit + 1 sweeps the offset stays where it stopped.
     */
    private void swayTick() {
        if (swayCount <= swayLimit && frameCounter % 2 == 0) {
            if (swayDir == 2) {
                if (swayOffset <= 146) {
                    swayOffset += 6;
                    return;
                }
                swayDir = 1;
                swayCount++;
                return;
            }
            if (swayDir == 1) {
                if (swayOffset >= -6) {
                    swayOffset -= 6;
                    return;
                }
                swayDir = 2;
                swayCount++;
            }
        }
    }

    /**
     * Top view of the pitch at y 226 with two markers moving in opposite directions: with
     * screenWidth 240 the first is at x 50 + swayOffset and the second at 185 - swayOffset, so
     * they cross as the offset grows.
     */
    private void drawPitchMarkers(Graphics g) {
        pitchTopSprite.drawFrame(g, 0,
                screenWidth >> 1, 226,
                Graphics.TOP | Graphics.HCENTER);
        g.setColor(0x820000);
        // Each marker is a 5 px dark square with a 3 px bright square 1 px inside it.
        g.fillRect((screenWidth >> 1) - 70 + swayOffset,
                246,
                5, 5);
        g.setColor(0xff0000);
        g.fillRect((screenWidth >> 1) - 70 + swayOffset + 1,
                247,
                3, 3);
        g.setColor(0x820000);
        // The second marker sits 25 px above the bottom of pitch frame 0.
        g.fillRect((screenWidth >> 1) + 70 - swayOffset - 5,
                226 + pitchTopSprite.frameHeight(0) - 20 - 5,
                5, 5);
        g.setColor(0xff0000);
        g.fillRect((screenWidth >> 1) + 70 - swayOffset + 1 - 5,
                226 + pitchTopSprite.frameHeight(0) - 20 + 1 - 5,
                3, 3);
    }

    /**
     * Animations 6 to 11 take the frame count of row keeperAnim - 6.
     */
    private void setKeeperAnim(byte keeperAnim) {
        this.keeperAnim = keeperAnim;
        // Restarts from the first frame.
        keeperFrame = 0;
        // animations 6 and above are mirrored versions of 0..5
        if (this.keeperAnim < 6) {
            keeperFrameMax = (byte) (keeperFrames[this.keeperAnim].length - 1);
            return;
        }
        keeperFrameMax = (byte) (keeperFrames[this.keeperAnim - 6].length - 1);
    }

    /**
     * Every other render frame until the last frame, which then holds.
     */
    private void stepKeeper() {
        if (frameCounter % 2 == 0 && keeperFrame < keeperFrameMax) {
            keeperFrame++;
        }
    }

    /**
     * Draws at 95 + keeperXs + keeperBaseX, 6 + keeperYs + keeperBaseY: animation 2, frame 3 draws
     * image 7 at 115, 9.
     */
    private void drawKeeper(Graphics g) {
        if (keeperAnim < 6) {
            g.drawImage(keeperImages[
                    keeperFrames[keeperAnim][keeperFrame]],
                    95 + keeperXs[keeperAnim][keeperFrame] + keeperBaseX[keeperAnim],
                    6 + keeperYs[keeperAnim][keeperFrame] + keeperBaseY[keeperAnim],
                    Graphics.TOP | Graphics.LEFT);
            return;
        }
        // The x offsets are subtracted from 95 instead of
        // added, so the mirrored animation moves the other way; the y offsets stay as they are.
        g.drawRegion(keeperImages[
                keeperFrames[keeperAnim - 6][keeperFrame]],
                0, 0,
                keeperImages[
                keeperFrames[keeperAnim - 6][keeperFrame]].getWidth(),
                keeperImages[
                keeperFrames[keeperAnim - 6][keeperFrame]].getHeight(),
                javax.microedition.lcdui.game.Sprite.TRANS_MIRROR,
                95 - keeperBaseX[keeperAnim - 6] - keeperXs[keeperAnim - 6][keeperFrame],
                6 + keeperBaseY[keeperAnim - 6] + keeperYs[keeperAnim - 6][keeperFrame],
                Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Starts an umpire scene from frame 0; scene 0 has one frame, so it holds.
     */
    private void setSceneLayout(byte sceneIndex) {
        this.sceneIndex = sceneIndex;
        sceneFrame = 0;
        sceneFrameMax = (byte) (sceneLayouts[sceneIndex].length - 1);
    }

    /**
     * Every other render frame until the last frame, which holds.
     */
    private void stepScene() {
        if (frameCounter % 2 == 0 && sceneFrame < sceneFrameMax) {
            sceneFrame++;
        }
    }

    /**
     * Draws every {frame, dx, dy} triple of the current scene frame relative to 104, 191.
     */
    private void drawSceneSprites(Graphics g) {
        for (int i = 0; i < sceneLayouts[sceneIndex][sceneFrame].length; i++) {
            umpireSprite.drawFrame(g,
                    sceneLayouts[sceneIndex][sceneFrame][i][0],
                    104 + sceneLayouts[sceneIndex][sceneFrame][i][1],
                    191 + sceneLayouts[sceneIndex][sceneFrame][i][2],
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Restarts the dance and sets counter 30, the wait before phases 5 and 6 settle.
     */
    private void resetCelebration() {
        celebFrame = 0;
        celebFrameMax = (byte) (cheerOffsetX.length - 1);
        counter = 30;
    }

    /**
     * On even frames: one dance step with looping, then counter down; at 0 sound 2 stops and the
     * ball settles, so a four or six lasts about 60 render frames without a key press.
     */
    private void celebrationTick() {
        if (frameCounter % 2 == 0) {
            if (celebFrame < celebFrameMax) {
                celebFrame++;
            } else {
                celebFrame = 0;
            }
            if (counter > 0) {
                counter--;
                return;
            }
            ResourceManager.stopSound(2);
            endBall();
        }
    }

    /**
     * Platform at y ys[0] + 60: left piece at the first dancer's x - 6, then one middle piece and
     * the right piece. Each dancer gets base image 13, shifted by cheerBob, and the current frame
     * placed by cheerOffsetX and cheerOffsetY.
     */
    private void drawCheerLeaders(Graphics g, int[] ys) {
        // platform
        platformSprite.drawFrame(g, 0, cheerLeaderXs[0] - 6,
                ys[0] + 60,
                Graphics.TOP | Graphics.LEFT);
        // The loop body runs once, for j = 0.
        for (int j = 0; j < 1; j++) {
            platformSprite.drawFrame(
                    g, 1,
                    cheerLeaderXs[0] - 6
                    + platformSprite.frameWidth(0)
                    + (0 * platformSprite.frameWidth(1)),
                    ys[0] + 60,
                    Graphics.TOP | Graphics.LEFT);
        }
        platformSprite.drawFrame(
                g, 2,
                cheerLeaderXs[0] - 6
                + platformSprite.frameWidth(0)
                + (1 * platformSprite.frameWidth(1)),
                ys[0] + 60,
                Graphics.TOP | Graphics.LEFT);

        // cheerleaders
        for (int i = 0; i < cheerLeaderXs.length; i++) {
            g.drawImage(
                    cheerLeaderImages[13],
                    cheerLeaderXs[i] + 12 + cheerBob[celebFrame], ys[i] + 62,
                    Graphics.TOP | Graphics.LEFT);
            g.drawImage(
                    cheerLeaderImages[celebFrame],
                    cheerLeaderXs[i] + cheerOffsetX[celebFrame], ys[i] + cheerOffsetY[celebFrame],
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Every fifth render frame each section flips between 0 and 1, so {0, 1, 0} alternates with
     * {1, 0, 1}.
     */
    private void toggleCrowd() {
        if (frameCounter % 5 == 0) {
            for (int j = 0; j < crowdFrames.length; j++) {
                crowdFrames[j] = (byte) (1 - crowdFrames[j]);
            }
        }
    }

    /**
     * Stadium top view: sky and stand fills, seven stripes, three posts, stadium frame 1 tiled
     * along the top, crowd, random flashes, advertising boards and a fence of stadium frame 2.
     */
    private void drawTopStadium(Graphics g) {
        drawBackground(g, false);
        g.setColor(0x08437A);
        g.fillRect(0, 0, screenWidth, 165);
        g.setColor(0x0F280D);
        g.fillRect(0, 71, screenWidth, 94);
        g.setColor(0x263823);
        // Stripes 5 px high every 13 px from y 79.
        for (int i = 0; i < 7; i++) {
            g.fillRect(0, 79 + i * 13, screenWidth, 5);
        }
        g.setColor(0x423832);
        for (int i = 0; i < 3; i++) {
            g.fillRect(32 + i * 74, 6, 6, 65);
        }
        // One extra tile covers the width the division leaves over.
        for (int i = 0; i < screenWidth / stadiumSprite.frameWidth(1) + 1; i++) {
            stadiumSprite.drawFrame(g, 1,
                    0 + i * stadiumSprite.frameWidth(1), 6,
                    Graphics.TOP | Graphics.LEFT);
        }
        // crowd sprites
        for (int i = 0; i < crowdFrames.length; i++) {
            // Crowd frame 1 is drawn 3 px higher than frame 0, so flipping frames also bobs the
            // section.
            if (crowdFrames[i] == 0) {
                crowdSprite.drawFrame(g, crowdFrames[i],
                        3 + i * crowdSprite.frameWidth(0), 70,
                        Graphics.TOP | Graphics.LEFT);
            } else {
                crowdSprite.drawFrame(g, crowdFrames[i],
                        3 + i * crowdSprite.frameWidth(0), 67,
                        Graphics.TOP | Graphics.LEFT);
            }
        }
        // camera flashes
        if (frameCounter % 4 != 0) {
            // Ten 2 px white dots at random positions within y 71 to 163, on three frames in four.
            for (int i = 0; i < 10; i++) {
                g.setColor(0xffffff);
                g.fillRect(
                        GameUtil.randomRange(0, screenWidth - 2, true),
                        GameUtil.randomRange(
                                71, 163,
                                true),
                        2, 2);
            }
        }
        g.setColor(0x575832);
        g.fillRect(0, 165, screenWidth, 28);

        // advertising boards
        brandingSprite.drawFrame(
                g,
                0,
                -10, 165,
                Graphics.TOP | Graphics.LEFT);
        brandingSprite.drawFrame(
                g,
                1,
                screenWidth, 165,
                Graphics.TOP | Graphics.RIGHT);

        g.setColor(0xffffff);
        g.drawLine(0, 238, screenWidth, 238);
        // Fence tiles end at y 165; four posts 62 px apart from x 14 and a 2 px rail along the
        // top.
        for (int i = 0; i < screenWidth / stadiumSprite.frameWidth(2); i++) {
            stadiumSprite.drawFrame(
                    g, 2,
                    0 + i * stadiumSprite.frameWidth(2), 165,
                    Graphics.BOTTOM | Graphics.LEFT);
        }
        for (int i = 0; i < 4; i++) {
            g.setColor(0x878F77);
            g.fillRect(
                    14 + i * 62, 165 - stadiumSprite.frameHeight(2),
                    2, stadiumSprite.frameHeight(2));
            g.setColor(0xB7C39F);
            g.fillRect(
                    14 + i * 62, 165 - stadiumSprite.frameHeight(2),
                    1, stadiumSprite.frameHeight(2));
        }
        g.setColor(0x878F77);
        g.fillRect(0, 165 - stadiumSprite.frameHeight(2),
                screenWidth, 2);
        g.setColor(0xB7C39F);
        g.fillRect(0, 165 - stadiumSprite.frameHeight(2),
                screenWidth, 1);
    }

    /**
     * Starts a stumps mode from frame 0; modes 1 and 2 then step through frames 0 to 3.
     */
    private void setStumpsMode(byte stumpsMode) {
        this.stumpsMode = stumpsMode;
        stumpsFrame = 0;
        stumpsFrameMax = (byte) (stumpsFrameCounts[this.stumpsMode] - 1);
    }

    /**
     * Every third render frame until the last frame, which holds.
     */
    private void stepStumps() {
        if (frameCounter % 3 == 0 && stumpsFrame < stumpsFrameMax) {
            stumpsFrame++;
        }
    }

    /**
     * Mode 0 draws frame 0 at 114, 58; modes 1 and 2 draw the listed frames of their current row.
     */
    private void drawStumps(Graphics g) {
        switch (stumpsMode) {
            case 0: { // standing
                stumpsSprite.drawFrame(
                        g,
                        0,
                        114, 58,
                        Graphics.TOP | Graphics.LEFT);
                return;
            }
            case 1: {
                for (int i = 0; i < stumpsFrameIdx[stumpsFrame].length; i++) {
                    stumpsSprite.drawFrame(
                            g,
                            stumpsFrameIdx[stumpsFrame][i],
                            stumpsXs[stumpsFrame][i], stumpsYs[stumpsFrame][i],
                            Graphics.TOP | Graphics.LEFT);
                }
                return;
            }
            case 2: {
                for (int i = 0; i < bailFrameIdx[stumpsFrame].length; i++) {
                    stumpsSprite.drawFrame(
                            g,
                            bailFrameIdx[stumpsFrame][i],
                            bailXs[stumpsFrame][i], bailYs[stumpsFrame][i],
                            Graphics.TOP | Graphics.LEFT);
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Every fourth render frame each fielder moves 10 to 12 px right and steps its walk frame
     * through 0 to 5; with screenWidth 240 the one starting at -120 needs 31 to 37 moves to pass
     * the edge.
     */
    private void walkersStep() {
        if (frameCounter % 4 == 0) {
            for (int i = 0; i < walkerFrames.length; i++) {
                if (walkerFrames[i] < 5) {
                    walkerFrames[i]++;
                } else {
                    walkerFrames[i] = 0;
                }
                walkerXs[i] += 10 + GameUtil.randomRange(0, 2, true);
            }
        }

        // done once every walker has left the screen
        for (int i = 0; i < walkerFrames.length; i++) {
            // counter ends at 1 only when every fielder is past screenWidth; the first one still
            // on screen sets it back to 0 and returns.
            counter = 1;
            if (walkerXs[i] <= screenWidth) {
                counter = 0;
                return;
            }
        }
    }

    private void drawWalkers(Graphics g) {
        for (int i = 0; i < walkerFrames.length; i++) {
            g.drawImage(fielderEntryImages[walkerFrames[i]],
                    walkerXs[i], walkerYs[i],
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * The same as walkersStep for the two batsmen: counter becomes 2 once both are past
     * screenWidth, which sends screen 21 on to the instructions.
     */
    private void batsmenEntryStep() {
        if (frameCounter % 4 == 0) {
            for (int i = 0; i < batsmanEntryFrames.length; i++) {
                if (batsmanEntryFrames[i] < 5) {
                    batsmanEntryFrames[i]++;
                } else {
                    batsmanEntryFrames[i] = 0;
                }
                batsmanEntryXs[i] += 10 + GameUtil.randomRange(0, 2, true);
            }
        }

        for (int i = 0; i < batsmanEntryFrames.length; i++) {
            counter = 2;
            if (batsmanEntryXs[i] <= screenWidth) {
                counter = 1;
                return;
            }
        }
    }

    private void drawBatsmenEntry(Graphics g) {
        for (int i = 0; i < batsmanEntryFrames.length; i++) {
            g.drawImage(batsmanEntryImages[batsmanEntryFrames[i]],
                    batsmanEntryXs[i], batsmanEntryYs[i],
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Three nested rectangles (1 px light border, 2 px dark border, light panel at 62, 74, 116 by
     * 141) under the backdrop, then the stance, heading, team name bar, arrows and logo.
     */
    private void drawSelectTeamBackground(Graphics g) {
        backgroundSprite.drawFrame(g, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
        // tile border
        for (int i = 0; i < screenHeight / tileHeight; i++) {
            g.drawImage(
                    background,
                    0, i * tileHeight,
                    Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(0x748041);
        g.fillRect(
                59, 71,
                122, 147
        );
        g.setColor(0x181D0D);
        g.fillRect(
                60, 72,
                120, 145
        );
        g.setColor(0x748041);
        g.fillRect(
                62, 74,
                116, 141
        );
        selectBgSprite.drawFrame(g, 0, 62, 74, Graphics.TOP | Graphics.LEFT);

        // team stance
        g.drawImage(stanceImages[selectedTeam], screenWidth >> 1, 112, Graphics.HCENTER | Graphics.TOP);

        drawBorderTiles(
                g,
                0,
                23
        );
        textRenderer.drawString(g, "SELECT TEAM", screenWidth >> 1, 25, Graphics.HCENTER | Graphics.TOP);

        g.setColor(0xB90302);
        g.fillRect(
                59, 219,
                122, 15
        );

        // team name
        textRenderer.drawString(g, texts[6][selectedTeam], screenWidth >> 1, 221, Graphics.HCENTER | Graphics.TOP);

        // arrows, highlighted while pressed
        arrowSprite.drawFrame(g, 0, (screenWidth >> 1) - 78,
                143 + menuButtonSprite.frameHeight(2) / 2,
                Graphics.VCENTER | Graphics.LEFT);
        arrowSprite.drawFrame(g, 1, (screenWidth >> 1) + 78,
                143 + menuButtonSprite.frameHeight(2) / 2,
                Graphics.VCENTER | Graphics.RIGHT);
        // The red arrow is drawn over the arrow on the pressed side.
        if (menuMove == 1) {
            redArrowSprite.drawFrame(
                    g, 0,
                    (screenWidth >> 1)
                    - 78,
                    143 + menuButtonSprite.frameHeight(2) / 2,
                    Graphics.VCENTER | Graphics.LEFT);
        } else if (menuMove == 2) {
            redArrowSprite.drawFrame(
                    g,
                    1,
                    (screenWidth >> 1) + 78,
                    143 + menuButtonSprite.frameHeight(2) / 2,
                    Graphics.VCENTER | Graphics.RIGHT);
        }

        // The teamLogoSprite frame is the team index, so the sprite needs eight frames.
        teamLogoSprite.drawFrame(g, selectedTeam, screenWidth >> 1, 237, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Both titles start off screen and slide 20 px per update toward the centre, titleX from 280
     * and opponentTitleX from -40. On a 240-wide screen each needs 8 steps to reach 120.
     */
    private void setTitleSlide() {
        titleX = 280;
        opponentTitleX = -40;
    }

    /**
     * Moves each name 20 px per update until it reaches the centre. The start values must differ
     * from screenWidth / 2 by a multiple of 20, or a name stops short of the centre and the
     * equality tests in updateScreen and drawTitle never pass.
     */
    private void slideTitles() {
        if (titleX > screenWidth >> 1) {
            titleX -= 20;
        }
        if (opponentTitleX < screenWidth >> 1) {
            opponentTitleX += 20;
        }
    }

    /**
     * Backdrop, two mirrored name bars at y 120 and 180, the sliding names, "VS" and the prompt
     * once the player's name is centred, and the two logos above and below the middle.
     */
    private void drawTitle(Graphics g) {
        backgroundSprite.drawFrame(g, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
        for (int i = 0; i < screenHeight / tileHeight; i++) {
            g.drawImage(
                    background, 0, i * tileHeight,
                    Graphics.TOP | Graphics.LEFT);
        }

        // team versus
        backgroundSprite.drawFrame(g, 1, 0, 120, Graphics.TOP | Graphics.LEFT);
        menuButtonSprite.drawFrame(g, 1, screenWidth >> 1, 120, Graphics.TOP | Graphics.HCENTER,
                javax.microedition.lcdui.game.Sprite.TRANS_MIRROR);
        textRenderer.drawString(
                g,
                texts[6][selectedTeam],
                titleX,
                121,
                Graphics.TOP | Graphics.HCENTER);
        if (titleX == screenWidth >> 1) {
            textRenderer.drawString(
                    g,
                    "VS",
                    screenWidth >> 1,
                    150,
                    Graphics.TOP | Graphics.HCENTER);
            if (frameCounter % 4 != 0) {
                textRenderer.drawString(
                        g,
                        "press 5",
                        screenWidth >> 1, screenHeight - 5,
                        Graphics.BOTTOM | Graphics.HCENTER);
            }
        }
        backgroundSprite.drawFrame(g, 1, 0, 180, Graphics.TOP | Graphics.LEFT);
        menuButtonSprite.drawFrame(g, 1, screenWidth >> 1, 180, Graphics.TOP | Graphics.HCENTER,
                javax.microedition.lcdui.game.Sprite.TRANS_MIRROR);
        textRenderer.drawString(
                g,
                texts[6][opponentTeam],
                opponentTitleX,
                181,
                Graphics.TOP | Graphics.HCENTER);

        teamLogoSprite.drawFrame(g, selectedTeam, screenWidth >> 1, 114, Graphics.BOTTOM | Graphics.HCENTER);
        teamLogoSprite.drawFrame(g, opponentTeam, screenWidth >> 1, 202, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Score card over the shading tiles: header band with team and target, eleven player rows,
     * column and row lines, then total, extras and overs in the footer.
     */
    private void drawScoreCard(Graphics g) {
        // fill background
        for (int x = 0; x < 6; x++) {
            // 6 by 8 tiles of 40 px cover 240 by 320.
            for (int y = 0; y < 8; y++) {
                g.drawImage(
                        overlayImages[0],
                        0 + (x * overlayTileW[0]), 0 + (y * overlayTileH[0]),
                        Graphics.TOP | Graphics.LEFT
                );
            }
        }
        g.setColor(0x2E321D);
        g.fillRect(
                10, 10,
                220, 52);
        g.fillRect(
                10, 264,
                220, 46);
        scoreCardSprite.drawFrame(g,
                1,
                10, 26,
                Graphics.TOP | Graphics.LEFT);

        // footer
        for (int i = 0; i < 220 / scoreCardSprite.frameWidth(0); i++) {
            // Footer tiles fill up to 220 px; the division drops any tile that would not fit
            // whole.
            scoreCardSprite.drawFrame(g,
                    0,
                    10 + (i * scoreCardSprite.frameWidth(0)),
                    264,
                    Graphics.BOTTOM | Graphics.LEFT);
        }

        // team, target
        textRenderer.drawString(
                g,
                texts[6][selectedTeam],
                16, 27,
                Graphics.TOP | Graphics.LEFT);
        textRenderer.drawString(
                g,
                "TARGET : " + targetRuns,
                137, 29,
                Graphics.TOP | Graphics.LEFT);

        // one row per player; 1 = batting, 2 = out
        for (int i = 1; i <= players.length; i++) {
            // Rows are 17 px tall, starting at y 62 for player 0. Players who are out are drawn
            // with darkFont instead of textRenderer. This needs all 11 players and scores
            // entries set.
            if (playerStatus[i - 1] == 1) {
                // Rows are 17 px high: player i - 1 spans 45 + 17i to 62 + 17i, so player 0's row
                // starts at 62.
                g.setColor(0x666A2F);
                g.fillRect(
                        10, 45 + i * 17,
                        220, 17);
            }
            if (playerStatus[i - 1] == 2) {
                darkFont.drawString(
                        g, players[i - 1].text.toString(), 16, 48 + i * 17,
                        Graphics.TOP | Graphics.LEFT);
                // Scores are right-aligned at x 178 plus the width of "SCORE".
                if (scores[i - 1] != -1) {
                    darkFont.drawString(
                            g, "" + scores[i - 1],
                            178 + textRenderer.stringWidth("SCORE"),
                            48 + i * 17,
                            Graphics.TOP | Graphics.RIGHT);
                }
            } else {
                textRenderer.drawString(
                        g,
                        players[i - 1].text.toString(),
                        16, 48 + i * 17,
                        Graphics.TOP | Graphics.LEFT);
                if (scores[i - 1] != -1) {
                    textRenderer.drawString(
                            g, "" + scores[i - 1],
                            178 + textRenderer.stringWidth("SCORE"),
                            48 + i * 17,
                            Graphics.TOP | Graphics.RIGHT);
                }
            }
        }

        // vertical line
        g.setColor(0x2E321D);
        // Column line between names and scores, 203 px from y 62.
        g.fillRect(163,
                62,
                2,
                203);
        // row lines
        for (int i = 0; i < 10; i++) {
            // Ten 2 px lines at 77 + 17i, at the bottom of each of the first ten rows.
            g.fillRect(
                    10,
                    77 + i * 17,
                    220,
                    2);
        }

        // total
        textRenderer.drawString(g, "total", 158, 250, Graphics.TOP | Graphics.RIGHT);
        textRenderer.drawString(
                g,
                ("" + totalRuns + " - " + wicketsLost).toLowerCase(),
                178 + textRenderer.stringWidth("SCORE"),
                250,
                Graphics.TOP | Graphics.RIGHT);

        textRenderer.drawString(
                g,
                "EXTRAS : " + extraRuns,
                23, 270,
                Graphics.TOP | Graphics.LEFT);

        // Overs as over.ball, the same format as the HUD.
        textRenderer.drawString(
                g,
                "OVERS : " + oversBowled + "." + (ballInOver + 1),
                144, 270,
                Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Ground frame 0 at the top left; frame 1 at y 66 adds the stadium band when showStadium is
     * true. The ball-path and stadium views pass false.
     */
    private void drawBackground(Graphics g, boolean showStadium) {
        groundSprite.drawFrame(g, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (showStadium) {
            groundSprite.drawFrame(g, 1, 0, 66, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * counter 10 delays the result banner. updateMatchWinCelebrate decrements it every other frame.
     */
    private void startMatchWinCelebrate() {
        celebSway = 0;
        counter = 10;
    }

    /**
     * Sway flips every 6 render frames. On even frames counter counts down 10 steps and then
     * highlightIndex climbs from -5 to 4, so the banner appears about 30 frames in and reaches
     * full size about 8 frames later.
     */
    private void updateMatchWinCelebrate() {
        if (frameCounter % 6 == 0) {
            celebSway = (byte) (1 - celebSway);
        }
        if (frameCounter % 2 == 0) {
            if (counter > 0) {
                counter--;
                return;
            }
            if (highlightIndex < highlightRects.length - 1) {
                highlightIndex++;
            }
        }
    }

    /**
     * Batting pair and runner in the sway frame, each at its own position for that frame.
     */
    private void drawMatchWinCelebrate(Graphics g) {
        g.drawImage(batsmenCelebrateImages[celebSway],
                batsmenCelebX[celebSway], batsmenCelebY[celebSway],
                Graphics.TOP | Graphics.LEFT);
        g.drawImage(runnersCelebrateImages[celebSway],
                runnersCelebX[celebSway], runnersCelebY[celebSway],
                Graphics.TOP | Graphics.LEFT);
    }

    private void resetAngry() {
        angryFrame = 0;
    }

    /**
     * On even frames the angry animation plays its seven frames once and holds on the last, then
     * the banner row climbs.
     */
    private void updateAngry() {
        if (frameCounter % 2 == 0) {
            if (angryFrame < angryXs.length - 1) {
                angryFrame++;
                return;
            }
            if (frameCounter % 2 == 0 && highlightIndex < highlightRects.length - 1) {
                highlightIndex++;
            }
        }
    }

    private void drawAngry(Graphics g) {
        g.drawImage(angryImages[angryFrame],
                angryXs[angryFrame], angryYs[angryFrame],
                Graphics.TOP | Graphics.LEFT);
        // Runner frame 2 comes from runnerImages loaded on screen 17.
        g.drawImage(runnerImages[2],
                runnerXs[2], runnerYs[2],
                Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Sway starts at 0 and counter 10 delays the banner for updateWin.
     */
    private void startWinCelebrate() {
        celebSway = 0;
        counter = 10;
    }

    /**
     * Same sequence as updateMatchWinCelebrate, with the sway every 4 frames.
     */
    private void updateWin() {
        // Sway flips every 4 render frames.
        if (frameCounter % 4 == 0) {
            celebSway = (byte) (1 - celebSway);
        }
        if (frameCounter % 2 == 0) {
            if (counter > 0) {
                counter--;
                return;
            }
            if (highlightIndex < highlightRects.length - 1) {
                highlightIndex++;
            }
        }
    }

    /**
     * Images 3 and 4 at fixed places, image 2 at the runner-up position for the sway, and image 0
     * or 1 by celebSway at the winner position.
     */
    private void drawWin(Graphics g) {
        g.drawImage(tournamentWinImages[3], 53, 224,
                Graphics.TOP | Graphics.LEFT);
        g.drawImage(tournamentWinImages[4], 135, 227,
                Graphics.TOP | Graphics.LEFT);
        g.drawImage(tournamentWinImages[2],
                runnerUpXs[celebSway], runnerUpYs[celebSway],
                Graphics.TOP | Graphics.LEFT);
        g.drawImage(tournamentWinImages[celebSway],
                winnerXs[celebSway], winnerYs[celebSway],
                Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Runner back to frame 0 for the next delivery.
     */
    private void resetRunnerFrame() {
        runnerFrame = 0;
    }

    /**
     * Every third render frame until the last frame, which holds.
     */
    private void stepRunner() {
        if (frameCounter % 3 == 0 && runnerFrame < runnerXs.length - 1) {
            runnerFrame++;
        }
    }

    /**
     * Image and position both come from runnerFrame.
     */
    private void drawRunner(Graphics g) {
        g.drawImage(runnerImages[runnerFrame],
                runnerXs[runnerFrame], runnerYs[runnerFrame],
                Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Acts on the selected menu row, flags: 0 resume, 1 volume, 2 vibration, 3 opens the text box
     * (counter 1).
     */
    private void handleMenu() {
        switch (flags) {
            case 0: {
                // continue
                previousState = currentState;
                // Returns to play by setting currentState directly rather than through setScreen,
                // so screenPhase and the match state continue where the pause began and counter
                // keeps its menu value.
                currentState = 18;
                return;
            }
            case 1: {
                // volume
                if (ResourceManager.getVolume() < 100) {
                    // Volume steps by 10 up to 100 and then wraps: 90 goes to 100, and 100 to 0.
                    ResourceManager.setVolume(ResourceManager.getVolume() + 10);
                } else {
                    ResourceManager.setVolume(0);
                }
                menuLabels[1] = texts[5][1] + " - " + ResourceManager.getVolume();
                return;
            }
            case 2: {
                // vibration toggles between 0 and 1. texts[0][17] and texts[0][18] hold the two
                // labels.
                vibration = (byte) (1 - vibration);
                if (vibration == 1) {
                    // Turning vibration on gives a 200 ms buzz.
                    MainCanvas.vibrate(200);
                }
                // The label picks texts[0][17] or [18] from the new setting.
                menuLabels[2] = texts[5][2] + " - " + texts[0][17 + vibration];
                return;
            }
            case 3: {
                if (counter == 0) {
                    // Wraps texts[0][15] 30 px narrower than the screen for the text box; counter
                    // 1 opens it and stops row changes.
                    textLines = SynFont.wrapText(
                            textRenderer,
                            texts[0][15],
                            screenWidth - 30);
                    counter = 1;
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Rows are 20 px apart starting at y. menuButtonSprite frame 1 marks the selected row and frame 0
     * the others. The text sits 1 px right and 2 px down; x and anchor apply to the text only,
     * while the bars are centred on the screen.
     */
    private void drawMenu(Graphics g, String[] items, int x, int y, int anchor) {
        // Each row draws its bar, then its label.
        for (int i = 0; i < items.length; i++) {
            if (i == flags) {
                menuButtonSprite.drawFrame(
                        g,
                        1,
                        screenWidth >> 1, y + i * 20,
                        Graphics.TOP | Graphics.HCENTER);
            } else {
                menuButtonSprite.drawFrame(
                        g,
                        0,
                        screenWidth >> 1, y + i * 20,
                        Graphics.TOP | Graphics.HCENTER);
            }
            textRenderer.drawString(
                    g,
                    items[i],
                    x + 1, y + 2 + i * 20,
                    anchor);
        }
    }

    /**
     * Five hidden steps before the wicket banner appears.
     */
    private void resetHighlight() {
        highlightIndex = -5;
    }

    /**
     * On even frames highlightIndex climbs to the last row of highlightRectsTour.
     */
    private void stepHighlight() {
        if (frameCounter % 2 == 0 && highlightIndex < highlightRectsTour.length - 1) {
            highlightIndex++;
        }
    }

    /**
     * Red box clipped to the current row, banner frame 7 centred at y 110, and a white border at
     * the last row.
     */
    private void drawWicketBanner(Graphics g) {
        if (highlightIndex > -1) {
            // Clip one pixel wider than the box on each side so the border fits.
            g.setClip(highlightRectsTour[highlightIndex][0] - 1,
                    highlightRectsTour[highlightIndex][1] - 1,
                    highlightRectsTour[highlightIndex][2] + 2,
                    highlightRectsTour[highlightIndex][3] + 2);
            g.setColor(0xB50000);
            g.fillRect(
                    highlightRectsTour[highlightIndex][0],
                    highlightRectsTour[highlightIndex][1],
                    highlightRectsTour[highlightIndex][2],
                    highlightRectsTour[highlightIndex][3]);

            bannerSprite.drawFrame(
                    g, 7,
                    screenWidth >> 1, 110,
                    Graphics.HCENTER | Graphics.VCENTER);

            if (highlightIndex == highlightRects.length - 1) {
                g.setColor(0xffffff);
                g.drawRect(
                        highlightRectsTour[highlightIndex][0],
                        highlightRectsTour[highlightIndex][1],
                        highlightRectsTour[highlightIndex][2],
                        highlightRectsTour[highlightIndex][3]);
            }
            g.setClip(0, 0, screenWidth, screenHeight);
        }
    }

    /**
     * Translucent column images for the table: 85 by 83 for the stage column and 46 by 83 for the
     * result column; drawTournament fills the middle column as a plain rectangle.
     */
    private void buildTournamentImages() {
        tournamentImages = new Image[2];
        int[] pixels = new int[
                tournamentW[0] * tournamentH[0]];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0x8C000000;
        }
        tournamentImages[0] = Image.createRGBImage(
                pixels,
                tournamentW[0], tournamentH[0],
                true);
        int[] pixels1 = new int[
                tournamentW[1] * tournamentH[1]];
        for (int i = 0; i < pixels1.length; i++) {
            pixels1[i] = 0xC44A0303;
        }
        tournamentImages[1] = Image.createRGBImage(
                pixels1,
                tournamentW[1], tournamentH[1],
                true);
    }

    private void drawTournament(Graphics g) {
        // Uses a drawBackground overload with two booleans, not the one-boolean method in this
        // class.
        drawBackground(g, true, true);
        drawBorderTiles(
                g,
                0,
                25
        );
        textRenderer.drawString(g, "TOURNAMENT", screenWidth >> 1, 25, Graphics.HCENTER | Graphics.TOP);

        // Columns at x 10, 97 and 184, all from y 115 and 83 px tall, each with a black 17 px
        // header.
        g.drawImage(tournamentImages[0], tournamentX[0], 115, Graphics.TOP | Graphics.LEFT);
        g.setColor(0x262918);
        g.fillRect(tournamentX[1], 115, 85, tournamentH[0]);
        g.drawImage(tournamentImages[1], tournamentX[2], 115, Graphics.TOP | Graphics.LEFT);

        g.setColor(0x000000);
        g.fillRect(tournamentX[0], 115,
                tournamentW[0], 17);
        g.fillRect(tournamentX[1], 115,
                85, 17);
        g.fillRect(tournamentX[2], 115,
                tournamentW[1], 17);
        g.setColor(0x3B3F2A);
        for (int i = 0; i < 6; i++) {
            g.fillRect(tournamentX[0], 113 + i * 17,
                    220, 2);
        }
        textRenderer.drawString(g, "stage", tournamentX[0] + (tournamentW[0] >> 1), 117, Graphics.TOP | Graphics.HCENTER);
        textRenderer.drawString(g, "vs", tournamentX[1] + 42, 117, Graphics.TOP | Graphics.HCENTER);
        textRenderer.drawString(g, "result", tournamentX[2] + (tournamentW[1] >> 1), 117, Graphics.TOP | Graphics.HCENTER);

        // One row per round reached, 1 to tournamentRound, at y 117 + 17(i + 1), so round 1 is at
        // 134.
        for (int i = 0; i < tournamentRound; i++) {
            textRenderer.drawString(g, stageNames[i], tournamentX[0] + (tournamentW[0] >> 1), 117 + (i + 1) * 17, Graphics.TOP | Graphics.HCENTER);
            // Opponent name for round i + 1 from opponentOrder, in lower case.
            textRenderer.drawString(g, texts[6][opponentOrder[i]].toLowerCase(), tournamentX[1] + 42, 117 + (i + 1) * 17, Graphics.TOP | Graphics.HCENTER);
            // The result is shown once the round is no longer -1.
            if (roundResults[i] != -1) {
                textRenderer.drawString(g, resultNames[roundResults[i]], tournamentX[2] + (tournamentW[1] >> 1), 117 + (i + 1) * 17, Graphics.TOP | Graphics.HCENTER);
            }
        }
    }
}
