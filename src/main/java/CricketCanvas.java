import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * The canvas that runs the cricket game.
 */
public final class CricketCanvas extends GameCanvas implements Runnable,
		PlayerListener {

	/** The images. */
	private Image levelImage, numberImage, altNumberImage, ballImage,
			bowlingImage, bowlingAltImage, wicketsImage, battingImage,
			outManImage, field1Image, field2Image, duckOutImage, previewImage,
			oversImage, wicketImage, targetImage, scoreImage, pointerImage;

	/** The menu labels. */
	private String[] menuLabels = { "Continue", "New Game", "Help", "Sound",
			"About", "Exit" };

	/** The plain font. */
	private Font plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_MEDIUM);

	/** The bold font. */
	private Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
			Font.SIZE_MEDIUM);

	/** The midlet. */
	private EMidlet midlet;

	/** The thread. */
	private Thread gameThread;

	/** Whether the game loop runs. */
	private boolean running;

	/** Whether game input and drawing are enabled. */
	private boolean inputEnabled;

	/** Whether the menu is shown without the continue item. */
	private boolean inMainMenu;

	/** The sound. */
	private boolean soundEnabled;

	/** Whether the game is paused. */
	private boolean paused;

	/** The exit dialog. */
	private boolean exitPrompt;

	/** The menu y. */
	private int menuTop;

	/** The menu item spacing. */
	private int menuSpacing;

	/** The selected menu item. */
	private int menuIndex;

	/** The screen. */
	private int screenState;

	/** The game level. */
	private int level = 1;

	/** The balls bowled. */
	private int ballsBowled;

	/** The number of fielders in the level. */
	private int fieldCount;

	/** The target hits still needed in the level. */
	private int runsRemaining = 5;

	/** The anim ticks. */
	int animTicks = 0;

	/** The target: its fielder slot, or its number on levels 5 and 10. */
	private int targetIndex;
	/**
	 * Second target slot on levels 4 and 9, indexing altNumberSprites; setupLevel and run keep it
	 * apart from targetIndex, and altTarget decides which of the two scores.
	 */
	private int secondTargetIndex;

	/** The last target index. */
	private int lastTargetIndex;

	/** The ball release x. */
	private int releaseX;

	/** The ball release y. */
	private int releaseY;

	/** The batter x. */
	private int batterX;

	/** The batter y. */
	private int batterY;

	/** The wicket start x. */
	private int wicketStartX;

	/** The wicket start y. */
	private int wicketStartY;

	/** The lane height. */
	private int laneHeight;

	/** The first lane bound. */
	private int laneTop;

	/** The second lane bound. */
	private int laneMid;

	/** The third lane bound. */
	private int laneBottom;

	/** The target for the level. */
	private int targetRuns;

	/** The score. */
	private int score;

	/** Incremented when a ball is bowled after six balls. */
	private int sixCount;

	/** The random choice between the two targets. */
	private int randomBit;

	/** The ball y when the bat was swung. */
	private int swingY;

	/** The extra runs. */
	private int extraRuns;

	/** The extra balls. */
	private int extraBalls;

	/** The balls faced by the current batter. */
	private int ballsFaced;

	/** The batter offset for the mirrored stance. */
	private int mirrorOffset;

	/** The wide count. */
	private int wideCount;

	/** The fielder lift when the batter is out. */
	private int outLift;

	/** The fielder positions and ball paths. */
	private int[] fielderXs = { 30, 95, 155, 30, 95, 155, 30, 95, 155 },
			fielderYs = { 20, 20, 20, 60, 60, 60, 100, 100, 100 },
			deliveryXs = { 105, 115, 120, 118, 114, 110, 106, 104 },
			deliveryYs = { 120, 175, 215, 221, 245, 260, 280, 300 },
			rightShotXs = { 120, 125, 130, 135, 140 },
			rightShotYs = { 240, 220, 200, 180, 150 },
			leftShotXs = { 110, 105, 100, 95, 90 },
			leftShotYs = { 240, 220, 200, 180, 150 },
			midShotXs = { 120, 120, 120, 120, 120 },
			midShotYs = { 240, 220, 200, 180, 150 };

	/** The wickets left and the word file read state. */
	private int wicketsLeft, newlineCount, randomLine, currentChar;

	/** The position of stump field. */
	private int stumpX, stumpY;

	/** The position of bowler field. */
	private int bowlerX, bowlerY;

	/** Counts word loads in the level. */
	private int wordLoadCount;

	/** The runs remaining as drawn. */
	private int displayedRuns = 0;

	/** The level target shown on screen. */
	private int targetRunsPerLevel = 0;

	/** Whether the bowler should start a delivery. */
	private boolean shootPending;

	/** Whether the ball is travelling to the batter. */
	private boolean ballInAir;

	/** Whether a new target must be chosen. */
	private boolean newTargetPending;

	/** Whether the bat is swinging. */
	private boolean swingActive;

	/** Whether an idle bat swing is pending. */
	private boolean batSwingPending;

	/** Whether the alternate target counts. */
	private boolean altTarget;

	/** Whether the batter is out. */
	private boolean batterOut;

	/** Whether the out batter is walking back. */
	private boolean batterRunningBack;

	/** Whether the duck is shown. */
	private boolean duckVisible;

	/** Whether a new ball may be bowled. */
	private boolean readyForInput;

	/** Whether a delivery is in progress. */
	private boolean shotReady;

	/** Whether the left shot was played. */
	private boolean leftShot;

	/** Whether the straight shot was played. */
	private boolean midShot;

	/** Whether the right shot was played. */
	private boolean rightShot;

	/** Whether the level must be rebuilt. */
	private boolean levelReset;

	/** The ball sprite. */
	private Sprite ballSprite,

	/** The number sprite. */
	numberSprite,

	/** The alternate number sprite. */
	altNumberSprite,

	/** The bowling sprite. */
	bowlingSprite,

	/** The bowling1 sprite. */
	bowling1Sprite,

	/** The wickets sprite. */
	wicketsSprite,

	/** The bat sprite. */
	batSprite,

	/** The outman sprite. */
	outManSprite,

	/** The field1 sprite. */
	field1Sprite,

	/** The field2 sprite. */
	field2Sprite,

	/** The duck sprite. */
	duckSprite,

	/** The pointer sprite. */
	pointerSprite;

	/** The numbers. */
	private Vector numberSprites, altNumberSprites, levelCodes;

	/** The random. */
	private Random random;

	/** Whether the first-game popup is still to be shown. */
	private boolean showIntro = true;

	/** The selected word line. */
	private StringBuffer levelTextBuffer;

	/** The word file stream. */
	private InputStream levelStream;

	/** The task timer. */
	private Timer tickTimer;
	/**
	 * The task that startTimer schedules on tickTimer once a second; each startTimer call creates
	 * a new one, and it stops when stopTimer cancels the timer.
	 */
	private TimerTask tickTask;

	/** The target alert player. */
	private Player targetPlayer;

	/** The hit alert player. */
	private Player hitPlayer;

	/** The out player. */
	private Player outPlayer;

	/** The menu music player. */
	private Player menuPlayer;

	/** The canvas graphics. */
	private Graphics screenGraphics;

	/** The store. */
	private SaveStore store;

	/** The load values. */
	private Vector savedValues;

	/**
	 * Instantiates a new cricket canvas.
	 * 
	 * @param eMidlet .
	 */
	public CricketCanvas(EMidlet eMidlet) {
		// Passing false keeps key events flowing to keyPressed instead of suppressing them in
		// favour of getKeyStates.
		super(false);
		midlet = eMidlet;
		setFullScreenMode(true);
		// screenGraphics draws into the GameCanvas off-screen buffer; run, handleOut and
		// showLostScreen draw overlays with it and show them with flushGraphics, outside the paint
		// cycle.
		screenGraphics = getGraphics();
		store = new SaveStore();
		running = true;
		inMainMenu = true;
		inputEnabled = true;
		soundEnabled = true;
		paused = false;
		exitPrompt = false;
		levelReset = false;
		shotReady = false;
		leftShot = false;
		midShot = false;
		rightShot = false;
		readyForInput = true;
		shootPending = false;
		newTargetPending = false;
		ballInAir = false;
		swingActive = false;
		batSwingPending = false;
		batterOut = false;
		batterRunningBack = false;
		duckVisible = false;

		wordLoadCount = 0;
		newlineCount = 0;
		// Starting in state 8 shows the logo; run then moves on to the splash and then the menu.
		screenState = 8;
		// Menu item i is drawn at menuTop + menuSpacing * i, so with these values the rows sit at
		// 75, 105, 135 and so on.
		menuTop = 75;
		menuSpacing = 30;
		// The mirrored bat is drawn 20 pixels right of batterX, and the walking batter is shifted
		// by the same amount in setupLevel.
		mirrorOffset = 20;
		wideCount = 0;

		extraRuns = 0;
		extraBalls = 0;
		// handleOut raises both fielders by these 10 pixels while the out batter walks off.
		outLift = 10;
		savedValues = new Vector();
		random = new Random();
		// The game thread starts before the save is read; its logo and splash states only sleep
		// and advance screenState, so they do not read the game fields being loaded here.
		gameThread = new Thread(this);
		gameThread.start();
		try {
			// The menu player is created only here; paint starts it on each menu draw and
			// stopMenuMusic stops it.
			menuPlayer = Manager.createPlayer(getClass().getResourceAsStream(
					"/sound/menu.mid"), "audio/midi");
			// savedValues keeps what load returned; the store is then reopened, closed and passed
			// to SaveStore.delete under the same name, and hideNotify and exitGame open it again
			// before writing.
			store.open("Game Name");
			savedValues = store.load();
			store.close();
			store.open("Game Name");
			store.close();
			SaveStore.delete("Game Name");
			System.out.println("size=========" + savedValues.size());
			if (savedValues.size() > 0) {

				// Saved values are strings in a fixed order: level, score, ballsBowled,
				// targetRuns, runsRemaining, wicketsLeft.
				level = Integer.parseInt(String.valueOf(savedValues
						.elementAt(0)));
				score = Integer.parseInt(String.valueOf(savedValues
						.elementAt(1)));
				ballsBowled = Integer.parseInt(String.valueOf(savedValues
						.elementAt(2)));
				targetRuns = Integer.parseInt(String.valueOf(savedValues
						.elementAt(3)));
				runsRemaining = Integer.parseInt(String.valueOf(savedValues
						.elementAt(4)));
				wicketsLeft = Integer.parseInt(String.valueOf(savedValues
						.elementAt(5)));
				// A save that still has wickets preselects Continue (index 1); a save with none,
				// or no save at all, preselects New Game (index 2), the first item listed when
				// Continue is hidden.
				if (wicketsLeft > 0) {
					menuIndex = 1;
				} else {
					menuIndex = 2;
				}
			} else {
				menuIndex = 2;

			}
			System.out.println("=target after========" + runsRemaining);
		} catch (Exception ex) {
			// A failure here, such as a missing sound resource or a saved value that is not a
			// number, is printed and leaves each field as assigned so far, so a partly read save
			// can mix saved and default values.
			ex.printStackTrace();
			System.out.println("31");
		}
	}

	/**
	 * Loads a random line of target numbers.
	 */
	private void loadWords() {
		// Counts loads since the level started; run resets it when a level is completed.
		wordLoadCount++;
		try {
			// Level 5 reads two.txt; level 10, the only other level setupLevel calls this for,
			// reads one.txt.
			if (level == 5) {
				levelStream = getClass().getResourceAsStream("/two.txt");
			} else {
				levelStream = getClass().getResourceAsStream("/one.txt");
			}
			// The chosen line is 1 to 14: for example, nextInt() returning -27 gives -27 % 14 =
			// -13, abs 13, plus 1 = 14.
			randomLine = Math.abs(random.nextInt() % 14) + 1;
			// Reads byte by byte; each newline byte (10) raises newlineCount, and every byte is
			// appended while the count equals randomLine. The newline that brings the count to
			// randomLine is appended first, so the line's own characters start at buffer index 1,
			// and the next newline ends the copy. newlineCount must be zero on entry; setupLevel
			// resets it after each load.
			while ((currentChar = levelStream.read()) != -1) {

				if (currentChar == 10) {
					newlineCount++;
				}
				if (randomLine == newlineCount) {
					levelTextBuffer.append((char) currentChar);

				}
			}
			levelStream.close();
			// Level 10 takes characters 1 to 9, one for each of its nine fielders; level 5 takes 1
			// to 6 for its six. Each becomes a one-character string that setupLevel puts into an
			// image name.
			if (level == 10) {
				for (int n = 1; n < 10; n++) {

					levelCodes
							.addElement(String.valueOf(levelTextBuffer
									.charAt(n)));
				}
			} else {
				for (int m = 1; m < 7; m++) {

					levelCodes
							.addElement(String.valueOf(levelTextBuffer
									.charAt(m)));
				}

			}
		} catch (Exception ex) {
			// If the chosen line is shorter than needed, charAt throws and this catch leaves
			// levelCodes short, so setupLevel's per-fielder lookup then fails inside its own
			// catch.
			ex.printStackTrace();
			System.out.println("1");

		}
	}

	/**
	 * Builds the sprites and layout of the current level and restarts the tick timer. With
	 * levelReset set, as after a completed level, it first drops the old sprites and lists and
	 * calls configureLevel for the new level's target and wickets; without it, as for New Game,
	 * Continue and the reshuffle on levels 5 and 10, it keeps level, score, ballsBowled and
	 * wicketsLeft as they are.
	 */
	private void setupLevel() {
		try {

			if (levelReset) {
				// The timer is stopped while sprites are replaced; startTimer at the end of the
				// method restarts it.
				stopTimer();
				if (ballSprite != null) {
					ballSprite = null;
				}
				if (numberSprite != null) {
					numberSprite = null;
				}
				if (altNumberSprite != null) {
					altNumberSprite = null;
				}
				if (bowlingSprite != null) {
					bowlingSprite = null;
				}
				if (bowling1Sprite != null) {
					bowling1Sprite = null;
				}
				if (wicketsSprite != null) {
					wicketsSprite = null;
				}
				if (batSprite != null) {
					batSprite = null;
				}
				if (field1Sprite != null) {
					field1Sprite = null;
				}

				if (field2Sprite != null) {
					field2Sprite = null;
				}

				// The lists are emptied as well as dropped; fresh ones are created below before
				// any sprite is added.
				if (numberSprites != null) {
					numberSprites.removeAllElements();
					numberSprites = null;

				}

				if (altNumberSprites != null) {
					altNumberSprites.removeAllElements();
					altNumberSprites = null;

				}
				if (levelCodes != null) {
					levelCodes.removeAllElements();
					levelCodes = null;
				}
				if (levelTextBuffer != null) {
					levelTextBuffer = null;
				}

				// configureLevel resets wicketsLeft and targetRuns, and the next two lines start
				// the level with its full target and no balls bowled.
				configureLevel();
				runsRemaining = targetRuns;
				ballsBowled = 0;

				levelReset = false;
			}

			// Images are reloaded on every call. If one fails, the failure is printed and the
			// field keeps its earlier image, or stays null on the first call, in which case the
			// Sprite constructor below throws and the outer catch ends the setup before
			// startTimer.
			try {
				levelImage = Image.createImage("/level.png");
				oversImage = Image.createImage("/overs.png");
				targetImage = Image.createImage("/target.png");
				scoreImage = Image.createImage("/score.png");
				wicketImage = Image.createImage("/wicket.png");
				pointerImage = Image.createImage("/new/pointer.png");
				ballImage = Image.createImage("/ball.png");
				battingImage = Image.createImage("/batting.png");

				bowlingImage = Image.createImage("/bowling.png");
				bowlingAltImage = Image.createImage("/bowling1.png");

				wicketsImage = Image.createImage("/wickets.png");
				outManImage = Image.createImage("/outman.png");
				duckOutImage = Image.createImage("/duckout.png");
				field1Image = Image.createImage("/field1.png");
				field2Image = Image.createImage("/field2.png");
			} catch (Exception ex) {
				ex.printStackTrace();
				System.out.println("9");
			}
			// ballsFaced restarts here, so the duck check in handleOut counts balls from this
			// setup.
			ballsFaced = 0;

			shotReady = false;

			numberSprites = new Vector();
			altNumberSprites = new Vector();
			levelCodes = new Vector();
			paused = false;
			batterOut = false;
			duckVisible = false;
			animTicks = 0;
			// Only levels 5 and 10 use a number line; loadWords fills levelCodes, which the
			// fielder loop below reads by slot.
			if (level == 5 || level == 10) {
				levelTextBuffer = new StringBuffer();
				loadWords();
			}
			levelReset = false;

			// Clears the file read state so the next loadWords counts lines from zero.
			currentChar = 0;
			newlineCount = 0;
			// Positions are fixed pixel values, like the delivery and shot tables; only the lanes
			// below depend on getHeight.
			releaseX = 110;
			releaseY = 151;
			batterX = 90;
			batterY = 212;
			wicketStartX = 95;
			wicketStartY = 261;
			bowlerX = 200;
			bowlerY = 177;
			stumpX = 6;
			stumpY = 177;
			// Splits the area below the release point into lanes that judgeShot uses on levels 6
			// and up. With a 320-pixel screen: laneHeight = (320 - 151) / 2 = 84, laneTop = 42 +
			// 151 = 193, laneMid = 84 + 151 = 235, laneBottom = 126 + 151 = 277.
			laneHeight = (getHeight() - releaseY) / 2;
			laneTop = laneHeight / 2 + releaseY;
			laneMid = laneHeight + releaseY;
			laneBottom = laneHeight * 3 / 2 + releaseY;

			// Levels 1 to 5 use six fielders, the lower two rows of the 3 by 3 fielderXs/fielderYs
			// grid at indexes 3 to 8; later levels use all nine.
			if (level < 6) {
				fieldCount = 6;
			} else {

				fieldCount = 9;
			}

			// Frame widths follow the image strips: the bat, wickets, duck and number images are
			// cut into four frames, the bowlers and fielders into three, and the walking batter
			// into eight.
			ballSprite = new Sprite(ballImage, ballImage.getWidth(),
					ballImage.getHeight());
			batSprite = new Sprite(battingImage, battingImage.getWidth() / 4,
					battingImage.getHeight());
			bowlingSprite = new Sprite(bowlingImage,
					bowlingImage.getWidth() / 3, bowlingImage.getHeight());
			bowling1Sprite = new Sprite(bowlingAltImage,
					bowlingAltImage.getWidth() / 3, bowlingAltImage.getHeight());
			wicketsSprite = new Sprite(wicketsImage,
					wicketsImage.getWidth() / 4, wicketsImage.getHeight());
			duckSprite = new Sprite(duckOutImage, duckOutImage.getWidth() / 4,
					duckOutImage.getHeight());
			field1Sprite = new Sprite(field1Image,
					field1Image.getWidth() / 3, field1Image.getHeight());
			field2Sprite = new Sprite(field2Image,
					field2Image.getWidth() / 3, field2Image.getHeight());
			outManSprite = new Sprite(outManImage,
					outManImage.getWidth() / 8, outManImage.getHeight());
			batSprite.setPosition(batterX, batterY);

			bowlingSprite.setPosition(releaseX, releaseY);
			bowling1Sprite.setPosition(releaseX, releaseY);
			ballSprite.setFrame(0);
			ballSprite.setPosition(releaseX, releaseY);
			wicketsSprite.setPosition(wicketStartX, wicketStartY);

			// A remaining wicket count of 1, 3, 7 or 9 shifts the walking batter by mirrorOffset to
			// match the mirrored stance set further down.
			if (wicketsLeft == 1 || wicketsLeft == 3 || wicketsLeft == 7
					|| wicketsLeft == 9) {

				outManSprite.setPosition(batterX + mirrorOffset, batterY
						+ mirrorOffset);

			} else {
				outManSprite.setPosition(batterX, batterY);
			}

			// The ball stays hidden until run starts a delivery.
			ballSprite.setVisible(false);
			// The duck starts at the bottom centre; run moves it right 10 pixels per pass and puts
			// it back here once it passes the right edge.
			duckSprite.setPosition(getWidth() / 2, getHeight()
					- duckOutImage.getHeight());
			// The pointer blinks beside the target preview that drawGame draws on levels 4, 5, 9
			// and 10; it starts hidden.
			pointerSprite = new Sprite(pointerImage);
			pointerSprite.setVisible(false);
			// Frame 4 is the first of the walking-off frames that run cycles through after an out.
			outManSprite.setFrame(4);

			// The fielders start at their stump and bowler spots; handleOut lifts them and run and
			// resolveHit return them here.
			field1Sprite.setPosition(stumpX, stumpY);
			field2Sprite.setPosition(bowlerX, bowlerY);
			field2Sprite.setFrame(0);

			// For each slot, levels 4 and 9 use the same img0 number everywhere plus an img1
			// overlay, levels 5 and 10 use the image named by that slot's levelCodes entry, and
			// other levels use the image numbered by the slot index.
			for (int i = 0; i < fieldCount; i++) {
				if (level == 4 || level == 9) {
					numberImage = Image.createImage("/img0.png");
				} else if (level == 5 || level == 10) {
					numberImage = Image
							.createImage("/img/img"
									+ String
											.valueOf(levelCodes.elementAt(i))
									+ ".png");
				} else {
					numberImage = Image.createImage("/img/img" + i + ".png");
				}
				numberSprite = new Sprite(numberImage,
						numberImage.getWidth() / 4, numberImage.getHeight());
				if (level == 4 || level == 9) {
					altNumberImage = Image.createImage("/img1.png");
					altNumberSprite = new Sprite(altNumberImage,
							altNumberImage.getWidth() / 4,
							altNumberImage.getHeight());
					// The overlay uses the same grid offset as the numbers: level 4 starts at
					// index 3, level 9 at index 0.
					if (level == 4) {
						altNumberSprite.setPosition(fielderXs[i + 3],
								fielderYs[i + 3]);
					} else {
						altNumberSprite.setPosition(fielderXs[i], fielderYs[i]);
					}
					altNumberSprite.setVisible(false);
					altNumberSprites.addElement(altNumberSprite);
				}

				// For example, slot 0 on level 3 uses index 3 and places its number at (30, 60).
				if (level < 6) {
					numberSprite.setPosition(fielderXs[i + 3],
							fielderYs[i + 3]);
				} else {
					numberSprite.setPosition(fielderXs[i], fielderYs[i]);
				}

				if (level == 5 && level == 10) {
					numberSprite.setVisible(true);
				} else {
					numberSprite.setVisible(false);
				}
				// Frame 2 is the starting frame; run steps it back toward 0 with prevFrame while
				// revealing the target, and resolveHit sets frame 3 to show a scoring hit.
				numberSprite.setFrame(2);
				numberSprites.addElement(numberSprite);

			}

			// A second target is drawn only on levels 4 and 9; other levels keep the earlier
			// secondTargetIndex.
			if (level == 4 || level == 9) {
				secondTargetIndex = Math.abs(random.nextInt() % fieldCount);

			}

			// targetIndex is a slot from 0 to fieldCount - 1; on levels 5 and 10 drawGame later
			// replaces it with the number to find.
			targetIndex = Math.abs(random.nextInt() % fieldCount);
			// When both picks land on the same slot, slot 0 moves the second target to one of the
			// other slots, and an inner or last slot to an adjacent fielder.
			if (targetIndex == secondTargetIndex) {
				if (targetIndex == 0) {
					secondTargetIndex = Math.abs(random.nextInt()
							% (fieldCount - 1)) + 1;
				} else if (targetIndex == fieldCount - 1) {
					secondTargetIndex = targetIndex - 1;
				} else {
					secondTargetIndex = targetIndex + 1;
				}

			}

			// Stance follows the wickets left. 1, 3, 7 or 9 mirror the batter and shift it by
			// mirrorOffset; 0, 2, 6 or 8 restore the normal stance. Other counts, such as the
			// starting 5 and 10, keep the unmirrored transform of the new sprite.
			if (wicketsLeft == 1 || wicketsLeft == 3 || wicketsLeft == 7
					|| wicketsLeft == 9) {
				batSprite.setTransform(Sprite.TRANS_MIRROR);
				batSprite.setPosition(batterX + mirrorOffset, batterY);

			} else if (wicketsLeft == 0 || wicketsLeft == 2 || wicketsLeft == 6
					|| wicketsLeft == 8) {
				batSprite.setTransform(Sprite.TRANS_NONE);
				repaint();
				batSprite.setPosition(batterX, batterY);
			}
			// The bowler image alternates by over: balls 6 to 11 and 18 to 23, the second and
			// fourth overs, use bowling1 and the rest use bowling. For example, ballsBowled 8
			// shows bowling1 and 13 shows bowling.
			if ((ballsBowled >= 6 && ballsBowled < 12)
					|| (ballsBowled >= 18 && ballsBowled < 24)) {
				bowling1Sprite.setVisible(true);
				bowlingSprite.setVisible(false);
			} else {
				bowlingSprite.setVisible(true);
				bowling1Sprite.setVisible(false);
			}
			// Every completed setup restarts the one-second tick timer.
			startTimer();
		} catch (Exception ex) {
			// A failure anywhere above is printed; if it happens before startTimer, the timer
			// stays stopped.
			ex.printStackTrace();
			System.out.println("2");
		}
	}

	/**
	 * Sets the level's target and wickets.
	 */
	private void configureLevel() {
		// Targets are 10, 15, 20, 15, 15 for levels 1 to 5 and the same sequence for 6 to 10. A
		// level outside 1 to 10 leaves both values as they were. targetRunsPerLevel is the total
		// shown by drawGame's target counter.
		switch (level) {
		case 1:
			targetRuns = 10;
			targetRunsPerLevel = 10;
			break;
		case 2:
			targetRuns = 15;
			targetRunsPerLevel = 15;
			break;
		case 3:
			targetRuns = 20;
			targetRunsPerLevel = 20;
			break;
		case 4:
			targetRuns = 15;
			targetRunsPerLevel = 15;
			break;
		case 5:
			targetRuns = 15;
			targetRunsPerLevel = 15;
			break;
		case 6:
			targetRuns = 10;
			targetRunsPerLevel = 10;
			break;
		case 7:
			targetRuns = 15;
			targetRunsPerLevel = 15;
			break;
		case 8:
			targetRuns = 20;
			targetRunsPerLevel = 20;
			break;
		case 9:
			targetRuns = 15;
			targetRunsPerLevel = 15;
			break;
		case 10:
			targetRuns = 15;
			targetRunsPerLevel = 15;
			break;

		}
		// Levels 1 to 5 give five wickets and later levels ten; paint's Continue state calls this
		// and then overwrites wicketsLeft with the saved count.
		if (level < 6) {
			wicketsLeft = 5;
		} else {
			wicketsLeft = 10;

		}
	}

	/**
	 * Plays the target sound.
	 */
	private void playTargetSound() {
		// A new Player is created for each target hit, and playerUpdate deallocates it when its
		// media ends. Sound plays only while running and while sound is enabled.
		if (running) {
			if (soundEnabled) {
				try {
					targetPlayer = Manager.createPlayer(getClass()
							.getResourceAsStream("/sound/target.mid"),
							"audio/midi");
					targetPlayer.start();
					targetPlayer.addPlayerListener(this);
				} catch (Exception ex) {
					ex.printStackTrace();
					System.out.println("3");
				}
			}
		}
	}

	/**
	 * Plays the hit sound.
	 */
	private void playHitSound() {
		// Same pattern for a hit that scores nothing; keyPressed stops the last hit player when
		// the next ball is bowled.
		if (running) {
			if (soundEnabled) {
				try {
					hitPlayer = Manager.createPlayer(getClass()
							.getResourceAsStream("/sound/hit.mid"),
							"audio/midi");
					hitPlayer.start();
					hitPlayer.addPlayerListener(this);
				} catch (Exception ex) {
					ex.printStackTrace();
					System.out.println("4");
				}
			}
		}
	}

	/**
	 * Stops the menu music.
	 */
	private void stopMenuMusic() {
		// The stop is skipped when sound is off, so the sound screen calls this before clearing
		// soundEnabled.
		if (running) {
			if (soundEnabled) {
				try {
					if (menuPlayer != null) {
						menuPlayer.stop();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					System.out.println("7");
				}
			}
		}
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public void run() {

		// Each pass handles one screenState and then requests a repaint. The playing state has no
		// fixed sleep of its own; its timing comes from the pause calls inside its animations.
		while (running) {

			try {
				switch (screenState) {
				// logo
				case 8:
					// The logo shows for 1.5 seconds, then the splash for 4 seconds, then the
					// menu.
					Thread.sleep(1500);
					screenState = 9;
					break;
				// splash
				case 9:
					Thread.sleep(4000);
					screenState = 10;
					break;

				// playing
				case 2:
					// With input disabled, as during a pause, the exit prompt, the menu or an
					// overlay image, none of the game animation below runs.
					if (inputEnabled) {
						stopMenuMusic();
						// While shown and not paused, the duck moves right 10 pixels per pass and
						// the walking batter replaces the bat sprite.
						if (duckVisible) {
							if (!paused) {

								outManSprite.setVisible(true);
								batSprite.setVisible(false);
								duckSprite.nextFrame();
								duckSprite.move(10, 0);
								repaint();
							}
						}
						if (duckSprite.getX() > getWidth()) {
							duckVisible = false;
							duckSprite.setPosition(getWidth() / 2, getHeight()
									- duckOutImage.getHeight());
						}
						// While animTicks is 1 to 9 the target numbers are shown, and each is
						// stepped one frame back toward 0 per pass with a short pause. On levels 5
						// and 10 every fielder's number is shown; on other levels only the
						// target's, plus the second target on levels 4 and 9.
						if (animTicks > 0 && animTicks < 10) {
							if (level == 5 || level == 10) {
								for (int i = 0; i < fieldCount; i++) {
									((Sprite) numberSprites.elementAt(i))
											.setVisible(true);
									if (((Sprite) numberSprites
											.elementAt(i)).getFrame() > 0) {
										((Sprite) numberSprites
												.elementAt(i)).prevFrame();
										repaint();
										pause(10);
									}

								}
							} else {
								((Sprite) numberSprites.elementAt(targetIndex))
										.setVisible(true);

								if (((Sprite) numberSprites
										.elementAt(targetIndex)).getFrame() > 0) {
									((Sprite) numberSprites
											.elementAt(targetIndex)).prevFrame();
									repaint();
									pause(50);
								}
								if (level == 4 || level == 9) {
									((Sprite) altNumberSprites
											.elementAt(secondTargetIndex))
											.setVisible(true);
									if (((Sprite) altNumberSprites
											.elementAt(secondTargetIndex))
											.getFrame() > 0) {
										((Sprite) altNumberSprites
												.elementAt(secondTargetIndex))
												.prevFrame();
										repaint();
										pause(50);
									}
								}

							}
						} else {
							// Otherwise, at animTicks 0 or 10 and above, a target at frame 0
							// advances one frame and the numbers are then hidden, ending the
							// reveal.
							if (level == 5 || level == 10) {

								try {
									for (int i = 0; i < fieldCount; i++) {
										if (((Sprite) numberSprites
												.elementAt(targetIndex))
												.getFrame() == 0
												&& ((Sprite) numberSprites
														.elementAt(targetIndex))
														.getFrame() < 3) {
											((Sprite) numberSprites
													.elementAt(targetIndex)).nextFrame();
											repaint();
											pause(50);
										}
										((Sprite) numberSprites.elementAt(i))
												.setVisible(false);

									}
								} catch (Exception ex) {
									ex.printStackTrace();
									System.out.println("error found");
								}

							} else {
								if (((Sprite) numberSprites
										.elementAt(targetIndex)).getFrame() == 0
										&& ((Sprite) numberSprites
												.elementAt(targetIndex))
												.getFrame() < 3) {
									((Sprite) numberSprites
											.elementAt(targetIndex)).nextFrame();
									repaint();
									pause(50);
								}

								((Sprite) numberSprites.elementAt(targetIndex))
										.setVisible(false);

								if (level == 4 || level == 9) {

									if (((Sprite) altNumberSprites
											.elementAt(secondTargetIndex))
											.getFrame() == 0
											&& ((Sprite) numberSprites
													.elementAt(targetIndex))
													.getFrame() < 3) {
										((Sprite) altNumberSprites
												.elementAt(secondTargetIndex))
												.nextFrame();
										pause(20);
									}
									((Sprite) altNumberSprites
											.elementAt(secondTargetIndex))
											.setVisible(false);
								}
							}

						}
						// At animTicks 13 a new round starts. Levels 5 and 10 rebuild through
						// setupLevel with levelReset clear, which reloads a number line but keeps
						// score, balls and wickets. A new target slot is drawn, and on levels 4
						// and 9 a second one under the same collision rule as setupLevel.
						if (animTicks == 13) {
							if (level == 5 || level == 10) {
								stopTimer();

								levelReset = false;
								setupLevel();
							}
							targetIndex = Math.abs(random.nextInt()
									% fieldCount);
							if (level == 4 || level == 9) {
								secondTargetIndex = Math.abs(random.nextInt()
										% fieldCount);
								if (targetIndex == secondTargetIndex) {
									if (targetIndex == 0) {
										secondTargetIndex = Math
												.abs(random.nextInt()
														% (fieldCount - 1)) + 1;
									} else if (targetIndex == fieldCount - 1) {
										secondTargetIndex = targetIndex - 1;
									} else {
										secondTargetIndex = targetIndex + 1;
									}

								}

								// randomBit is 0 or 1; 1 makes the img1 target the one that scores
								// and 0 the img0 target.
								randomBit = Math.abs(random.nextInt() % 2);
								if (randomBit > 0) {
									altTarget = true;
								} else {
									altTarget = false;
								}
							}

							animTicks = 0;
						}
						// Values above 13 wrap to 0; resolveHit sets 30 after a miss on levels 5
						// and 10, and this sends that straight back to the start of the cycle.
						if (animTicks > 13) {
							animTicks = 0;
						}
						// An idle swing, pressed outside a delivery, plays the four bat frames 1
						// ms apart and returns to frame 0.
						if (batSwingPending) {
							for (int z = 0; z < 4; z++) {
								batSprite.setFrame(z);
								repaint();

								pause(1);

							}

							batSprite.setFrame(0);
							repaint();
							batSwingPending = false;
						}

						// The bowler's three frames are drawn straight to the off-screen buffer
						// and flushed, and then the delivery starts: shotReady lets keyPressed
						// accept a shot and ballInAir lets the loop below move the ball.
						if (shootPending) {

							for (int q = 0; q < 3; q++) {
								bowlingSprite.setFrame(q);
								bowling1Sprite.setFrame(q);
								drawGame(screenGraphics);

								flushGraphics();
							}
							shootPending = false;
							shotReady = true;
							ballInAir = true;
						}
						if (shotReady) {

							// Moves the ball through the eight delivery points at 100 ms each
							// while the bat animation advances. On contact, i is reset and
							// ballInAir cleared, so the loop keeps stepping the bat without moving
							// the ball. judgeShot runs once for whichever shot flag is set.
							for (int i = 0; i < deliveryXs.length; i++) {
								if (ballInAir) {
									ballSprite.setVisible(true);
									ballSprite.setPosition(deliveryXs[i],
											deliveryYs[i]);
									repaint();
									pause(100);
									// Pausing or hiding the game mid-delivery disables input; the
									// ball returns to the release point and the delivery loop
									// ends.
									if (!inputEnabled) {
										ballSprite.setPosition(releaseX,
												releaseY);
										break;
									}

								}
								// Each pass of a swing advances the bat one frame and checks
								// whether the ball, at its current delivery point, overlaps the
								// bat.
								if (swingActive) {
									if (batSprite.getFrame() < 4) {

										batSprite.nextFrame();
										repaint();
										pause(50);
										if (ballSprite.collidesWith(batSprite,
												false)) {
											ballInAir = false;
											i = 0;
											if (leftShot || midShot
													|| rightShot) {
												if (leftShot) {
													judgeShot();
													leftShot = false;
												}
												if (midShot) {
													judgeShot();
													midShot = false;
												}
												if (rightShot) {
													judgeShot();
													rightShot = false;
												}
											}

										} else {
											// A swing that misses ends early if the batter is
											// already out.
											if (batSprite.getFrame() < 3) {
												if (batterOut) {
													swingActive = false;
													batSprite.nextFrame();
												}

											}

										}

									} else {

										// A bat past frame 3 ends the swing.
										if (batSprite.getFrame() > 3) {
											swingActive = false;
										}

									}
								}

							}
							// shotReady is cleared whether or not the ball was hit, so keyPressed
							// ignores shot keys until the next ball.
							shotReady = false;
						}
						// A ball that passes below the batting lanes was not hit and costs a
						// wicket. With a 320-pixel screen the limit is 277 + 10 = 287, which the
						// last delivery point, at y 300, passes.
						if (ballSprite.getY() >= laneBottom + 10) {
							swingActive = false;
							ballInAir = false;
							ballSprite.setPosition(releaseX, releaseY);
							handleOut();
						}

						// During the walk-off the out batter first moves 5 pixels per pass,
						// cycling frames 4 to 6. Once past the right edge it re-enters a quarter
						// of the screen width to the left, cycling frames 0 to 2 at 10 pixels per
						// pass. When it passes batterX - 10, the bat is shown again and batterOut
						// is cleared, so the next ball can be bowled.
						if (batterOut) {
							if (!exitPrompt) {
								outManSprite.setVisible(true);
								batSprite.setVisible(false);
								if (!paused) {

									shotReady = false;
									if (batterRunningBack) {
										outManSprite.nextFrame();
										outManSprite.move(10, 0);
										if (outManSprite.getFrame() == 3) {
											outManSprite.setFrame(0);
										}
									} else {
										outManSprite.nextFrame();
										outManSprite.move(5, 0);
										if (outManSprite.getFrame() == 7) {
											outManSprite.setFrame(4);
										}

									}
									repaint();
									pause(150);

									if (outManSprite.getX() > getWidth()) {
										outManSprite.setFrame(0);
										outManSprite.setPosition(-getWidth()
												/ 4, batterY);
										batterRunningBack = true;
									}
									// The fielders lifted by handleOut are put back once the
									// walking batter passes the middle of the screen.
									if (outManSprite.getX() > (getWidth() / 2) + 20) {
										field1Sprite.setFrame(0);
										field1Sprite.setPosition(stumpX, stumpY);
										repaint();
									}
									if (outManSprite.getX() > (getWidth() / 2 + 10)) {
										field2Sprite.setFrame(0);
										field2Sprite
												.setPosition(bowlerX, bowlerY);
										repaint();
									}
									if (outManSprite.getX() > batterX - 10) {
										if (batterRunningBack) {

											outManSprite.setVisible(false);
											batSprite.setFrame(0);
											batSprite.setVisible(true);
											batterOut = false;
											batterRunningBack = false;
										}
									}

								}
							}
						}

						// The level is complete once runsRemaining reaches 0. levelReset makes the
						// next setupLevel load the new level's target and wickets, and input stays
						// off while the level-complete image is shown for a second, so paint does
						// not draw over it.
						if (runsRemaining <= 0 && level < 10) {
							levelReset = true;
							level++;
							wordLoadCount = 0;
							inputEnabled = false;

							try {
								drawGame(screenGraphics);
								screenGraphics.drawImage(Image.createImage("/levelcomp.png"),
										(getWidth() / 2), (getHeight() / 2),
										Graphics.HCENTER | Graphics.VCENTER);
								flushGraphics();
							} catch (Exception ex) {
								System.out.println("11");
								ex.printStackTrace();
							}

							pause(1000);

							inputEnabled = true;
							setupLevel();
						} else if (runsRemaining <= 0 && level == 10) {
							// Completing level 10 wins the game: the loaded save is emptied so
							// Continue is hidden, New Game is preselected and the menu returns.
							menuIndex = 2;
							inMainMenu = true;
							inputEnabled = false;
							if (savedValues != null) {
								if (savedValues.size() > 0) {
									savedValues.removeAllElements();
								}
							}
							try {
								drawGame(screenGraphics);
								screenGraphics.drawImage(Image.createImage("/you-won.png"),
										(getWidth() / 2), (getHeight() / 2),
										Graphics.HCENTER | Graphics.VCENTER);
								flushGraphics();
							} catch (Exception ex) {
								System.out.println("12");
								ex.printStackTrace();
							}

							pause(1000);

							inputEnabled = true;
							screenState = 10;
						}

						// 30 balls is the five-over limit shown as /5.0 in drawGame; reaching it
						// loses the game the same way as losing every wicket.
						if (ballsBowled >= 30) {
							menuIndex = 2;
							inMainMenu = true;
							inputEnabled = false;
							if (savedValues != null) {
								if (savedValues.size() > 0) {
									savedValues.removeAllElements();
								}
							}
							showLostScreen();
							pause(1000);
							inputEnabled = true;
							screenState = 10;
							repaint();
						}
						// Running out of wickets also loses; the emptied save list and wicketsLeft
						// <= 0 make the menu hide Continue.
						if (wicketsLeft <= 0) {
							menuIndex = 2;
							inMainMenu = true;
							inputEnabled = false;
							if (savedValues != null) {
								if (savedValues.size() > 0) {
									savedValues.removeAllElements();
								}
							}
							showLostScreen();
							pause(1000);
							inputEnabled = true;
							screenState = 10;
							repaint();
						}

					}

					break;
				// first game popup
				case 11:

					// In the popup state run only clears showIntro, so paint stops sending the
					// game back here; keyPressed returns to play on fire.
					showIntro = false;
					break;

				default:
					break;
				}

			} catch (Exception ex) {
				// An exception in one pass is printed and the loop carries on with the next pass.
				ex.printStackTrace();
				System.out.println("10");
			}
			repaint();

		}

	}

	/**
	 * Shows the lost screen over the game.
	 */
	private void showLostScreen() {
		// Draws the current field into the off-screen buffer, puts the lost image over its centre
		// and flushes it, bypassing paint.
		try {
			drawGame(screenGraphics);
			screenGraphics.drawImage(Image.createImage("/you-lost.png"),
					(getWidth() / 2), (getHeight() / 2), Graphics.HCENTER
							| Graphics.VCENTER);
			flushGraphics();
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("13");
		}
	}

	/**
	 * Handles the batter out.
	 */
	private void handleOut() {
		// Handles a lost wicket, from either a missed ball or a badly timed shot: it plays the out
		// sound, takes a wicket, shows the out image for half a second and starts the walk-off
		// that run animates. readyForInput is false throughout, so keyPressed cannot bowl
		// meanwhile.
		if (batSprite.getFrame() < 4) {

			batSprite.nextFrame();
			repaint();
			pause(50);
		}
		readyForInput = false;
		shootPending = false;
		shotReady = false;

		ballInAir = false;

		if (running) {
			if (soundEnabled) {
				try {
					outPlayer = Manager.createPlayer(getClass()
							.getResourceAsStream("/sound/out.mid"),
							"audio/midi");
					outPlayer.addPlayerListener(this);
					outPlayer.start();
				} catch (Exception ex) {
					ex.printStackTrace();
					System.out.println("5");
				}
			}
		}
		bowlingSprite.setFrame(0);
		bowling1Sprite.setFrame(0);
		repaint();

		// The wicket is taken before the stumps animate.
		wicketsLeft--;
		// The stumps play four frames 50 ms apart; frame 0 is restored after the out image.
		for (int i = 0; i < 4; i++) {
			wicketsSprite.setFrame(i);
			repaint();
			pause(50);
		}
		// With input off, paint skips drawGame, so the out image drawn below stays on screen
		// during the 500 ms pause.
		inputEnabled = false;

		try {
			drawGame(screenGraphics);
			screenGraphics.drawImage(Image.createImage("/out.png"),
					(getWidth() / 2), (getHeight() / 2), Graphics.HCENTER
							| Graphics.VCENTER);
			flushGraphics();
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("14");
		}
		pause(500);
		inputEnabled = true;
		ballSprite.setPosition(releaseX, releaseY);
		ballSprite.setVisible(false);
		outManSprite.setVisible(true);
		batSprite.setVisible(false);
		outManSprite.setFrame(4);
		repaint();
		wicketsSprite.setFrame(0);
		shotReady = false;
		batterOut = true;
		field1Sprite.setFrame(2);
		// Both fielders are raised by outLift pixels while the batter walks off; run puts them
		// back.
		field1Sprite.setPosition(stumpX, stumpY - outLift);
		repaint();
		field2Sprite.setFrame(2);
		field2Sprite.setPosition(bowlerX, bowlerY - outLift);
		repaint();

		// An out on the first ball the current batter faced shows the duck.
		if (ballsFaced == 1) {

			duckVisible = true;

		}
		ballsFaced = 0;
		// The stance follows the new count: 5 becomes 4 and keeps the stance it had, 4 becomes 3
		// and mirrors the batter, and 3 becomes 2 and restores the normal stance.
		if (wicketsLeft == 1 || wicketsLeft == 3 || wicketsLeft == 7 || wicketsLeft == 9) {
			batSprite.setTransform(Sprite.TRANS_MIRROR);
			batSprite.setPosition(batterX + mirrorOffset, batterY);

		} else if (wicketsLeft == 0 || wicketsLeft == 2 || wicketsLeft == 6
				|| wicketsLeft == 8) {
			batSprite.setTransform(Sprite.TRANS_NONE);
			repaint();
			batSprite.setPosition(batterX, batterY);
		}
		if ((ballsBowled >= 6 && ballsBowled < 12)
				|| (ballsBowled >= 18 && ballsBowled < 24)) {
			bowling1Sprite.setVisible(true);
			bowlingSprite.setVisible(false);
		} else {
			bowlingSprite.setVisible(true);
			bowling1Sprite.setVisible(false);
		}
		// Bowling is allowed again, though keyPressed still waits until the walk-off in run clears
		// batterOut.
		readyForInput = true;
	}

	/**
	 * Picks the fielder the struck ball goes to, or handles the batter out.
	 */
	private void judgeShot() {
		// Advances the bat one more frame, then matches swingY, the ball's y when the shot key was
		// pressed, against windows for the chosen shot. A hit goes to resolveHit with a 1-based
		// fielder slot: left shots reach slots 1, 4 and 7, straight shots 2, 5 and 8, right shots
		// 3, 6 and 9. Anything outside the windows is an out.
		if (batSprite.getFrame() < 4) {
			batSprite.nextFrame();
			repaint();
			pause(50);
		}

		// On levels 1 to 5 the windows come from the delivery points: a left shot with swingY in
		// [175, 245) reaches slot 1 and one in [245, 260) reaches slot 4; straight and right shots
		// use [120, 245) for slots 2 and 3 and [245, 280) for slots 5 and 6.
		if (level < 6) {
			if (leftShot) {
				if (swingY >= deliveryYs[1] && swingY < deliveryYs[4]) {
					resolveHit(1);
				} else if (swingY >= deliveryYs[4] && swingY < deliveryYs[5]) {
					resolveHit(4);
				} else {
					handleOut();
				}

			} else if (midShot) {
				if (swingY >= deliveryYs[0] && swingY < deliveryYs[4]) {
					resolveHit(2);
				} else if (swingY >= deliveryYs[4] && swingY < deliveryYs[6]) {
					resolveHit(5);
				} else {
					handleOut();
				}

			} else if (rightShot) {
				if (swingY >= deliveryYs[0] && swingY < deliveryYs[4]) {
					resolveHit(3);
				} else if (swingY >= deliveryYs[4] && swingY < deliveryYs[6]) {
					resolveHit(6);
				} else {

					handleOut();
				}

			}
		} else {
			// Later levels use the lanes from setupLevel with open bounds. With a 320-pixel screen
			// the rows span 173 to 215, 215 to 257 and 257 to 287, and a swingY of exactly 215 or
			// 257 matches no window and counts as an out.
			if (leftShot) {
				if (swingY > laneTop - 20 && swingY < laneMid - 20) {
					resolveHit(1);
				} else if (swingY > laneMid - 20 && swingY < laneBottom - 20) {
					resolveHit(4);
				} else if (swingY > laneBottom - 20 && swingY < laneBottom + 10) {
					resolveHit(7);
				} else {
					handleOut();
				}

			} else if (midShot) {
				if (swingY > laneTop - 20 && swingY < laneMid - 20) {
					resolveHit(2);
				} else if (swingY > laneMid - 20 && swingY < laneBottom - 20) {
					resolveHit(5);
				} else if (swingY > laneBottom - 20 && swingY < laneBottom + 10) {
					resolveHit(8);
				} else {
					handleOut();
				}

			} else if (rightShot) {
				if (swingY > laneTop - 20 && swingY < laneMid - 20) {
					resolveHit(3);
				} else if (swingY > laneMid - 20 && swingY < laneBottom - 20) {
					resolveHit(6);
				} else if (swingY > laneBottom - 20 && swingY < laneBottom + 10) {
					resolveHit(9);
				} else {

					handleOut();
				}

			}
		}

		repaint();
		pause(500);
		// Cleared again after the half-second result pause, so no shot key is taken until the next
		// ball.
		shotReady = false;
	}

	/**
	 * Animates a struck ball to the 1-based fielder slot and scores it when that slot holds the
	 * counting target, then returns the ball, bat, bowler and both fielders to their starting
	 * frames and places. judgeShot calls it with one shot flag set.
	 */
	private void resolveHit(int fielder) {

		// The ball leaves along the shot's path: x rises 120 to 140 for the right shot and falls
		// 110 to 90 for the left.
		for (int j = 0; j < rightShotXs.length; j++) {
			if (rightShot) {
				ballSprite.setPosition(rightShotXs[j], rightShotYs[j]);
			} else if (midShot) {
				ballSprite.setPosition(midShotXs[j], midShotYs[j]);
			} else if (leftShot) {
				ballSprite.setPosition(leftShotXs[j], leftShotYs[j]);
			}
			repaint();
			pause(10);

		}
		// Levels 1 to 5 shift the slot by 3 into the lower two grid rows; for example, slot 4 on
		// level 2 lands at index 6, (30, 100).
		if (level < 6) {
			ballSprite.setPosition(fielderXs[fielder - 1 + 3],
					fielderYs[fielder - 1 + 3]);
		} else {
			ballSprite.setPosition(fielderXs[fielder - 1],
					fielderYs[fielder - 1]);
		}
		repaint();
		pause(10);
		// The bowler-side fielder shows frame 1 once the ball reaches the field; the end of this
		// method restores frame 0.
		field2Sprite.setFrame(1);
		repaint();
		// On levels 4 and 9 a slot can hold either target. A visible target that matches altTarget
		// scores 10 points and one hit toward the level, while hitting the visible target that
		// does not count costs a wicket instead. Either way both numbers in the slot are hidden,
		// and animTicks 10 starts the hide phase in run.
		if (level == 4 || level == 9) {
			if (secondTargetIndex == fielder - 1
					&& ((Sprite) altNumberSprites.elementAt(fielder - 1))
							.isVisible()) {
				if (altTarget) {
					((Sprite) altNumberSprites.elementAt(fielder - 1))
							.setFrame(3);
					repaint();
					playTargetSound();
					score += 10;

					runsRemaining--;
					pause(1000);
					((Sprite) altNumberSprites.elementAt(fielder - 1))
							.setVisible(false);
					repaint();
					((Sprite) numberSprites.elementAt(fielder - 1))
							.setVisible(false);
					repaint();

				} else {
					playHitSound();
					((Sprite) numberSprites.elementAt(fielder - 1))
							.setVisible(false);
					repaint();
					((Sprite) altNumberSprites.elementAt(fielder - 1))
							.setVisible(false);
					repaint();
					wicketsLeft--;

				}

			}
			if (targetIndex == fielder - 1
					&& ((Sprite) numberSprites.elementAt(fielder - 1))
							.isVisible()) {
				if (!altTarget) {
					((Sprite) numberSprites.elementAt(fielder - 1))
							.setFrame(3);
					repaint();
					playTargetSound();
					score += 10;

					runsRemaining--;
					pause(1000);
					numberSprite.setVisible(false);
					repaint();
					((Sprite) numberSprites.elementAt(fielder - 1))
							.setVisible(false);
					repaint();
					((Sprite) altNumberSprites.elementAt(fielder - 1))
							.setVisible(false);
					repaint();

				} else {
					playHitSound();
					((Sprite) numberSprites.elementAt(fielder - 1))
							.setVisible(false);
					repaint();
					((Sprite) altNumberSprites.elementAt(fielder - 1))
							.setVisible(false);
					repaint();
					wicketsLeft--;

				}

			}
			animTicks = 10;
		} else {

			// On levels 5 and 10, targetIndex is the number to find, not a slot. The buffer starts
			// with the newline before the line, so index fielder holds the digit shown at slot
			// fielder - 1, and that digit is compared with targetIndex. A match scores; a miss
			// only plays the hit sound. All numbers are hidden either way.
			if (level == 5 || level == 10) {
				if ((Integer.parseInt(String.valueOf(levelTextBuffer
						.charAt(fielder)))) == targetIndex
						&& ((Sprite) numberSprites.elementAt(fielder - 1))
								.isVisible()) {
					repaint();
					score += 10;
					((Sprite) numberSprites.elementAt(fielder - 1))
							.setFrame(3);
					repaint();

					playTargetSound();
					pause(1000);
					for (int j = 0; j < fieldCount; j++) {
						((Sprite) numberSprites.elementAt(j))
								.setVisible(false);
						repaint();
					}

					// animTicks 10 makes drawGame pick a new number to find.
					animTicks = 10;
					runsRemaining--;

				} else {

					playHitSound();
					for (int j = 0; j < fieldCount; j++) {
						((Sprite) numberSprites.elementAt(j)).setVisible(false);
						repaint();
					}
					// 30 is above 13, so run wraps it straight back to 0.
					animTicks = 30;

				}

			} else {

				// Other levels score only when the slot is the target and its number is still
				// visible, which run sets while revealing.
				if (targetIndex == fielder - 1) {
					ballSprite.setVisible(false);
					if (((Sprite) numberSprites.elementAt(fielder - 1))
							.isVisible()) {
						repaint();
						((Sprite) numberSprites.elementAt(fielder - 1))
								.setFrame(3);
						repaint();
						playTargetSound();
						score += 10;
						animTicks = 10;

						runsRemaining--;
						pause(1000);

						((Sprite) numberSprites.elementAt(fielder - 1))
								.setVisible(false);
						repaint();
					}

				} else {

					playHitSound();
				}
			}

		}

		// The ball goes back to the release point and the bat and bowlers to frame 0, and then the
		// two fielders are returned 500 ms apart.
		pause(100);
		ballSprite.setVisible(false);
		repaint();
		ballSprite.setPosition(releaseX, releaseY);
		batSprite.setFrame(0);
		bowlingSprite.setFrame(0);
		bowling1Sprite.setFrame(0);
		repaint();
		pause(500);
		field1Sprite.setFrame(0);
		field1Sprite.setPosition(stumpX, stumpY);
		repaint();
		pause(500);
		field2Sprite.setFrame(0);
		field2Sprite.setPosition(bowlerX, bowlerY);
		repaint();
		shotReady = false;
		// Ending the swing stops run's delivery loop from stepping the bat further.
		swingActive = false;
		if ((ballsBowled >= 6 && ballsBowled < 12)
				|| (ballsBowled >= 18 && ballsBowled < 24)) {
			bowling1Sprite.setVisible(true);
			bowlingSprite.setVisible(false);
		} else {
			bowlingSprite.setVisible(true);
			bowling1Sprite.setVisible(false);
		}

	}

	/**
	 * Pause.
	 * 
	 * @param milliSecond .
	 */
	private static void pause(int milliSecond) {
		// Every caller runs on the game thread, so the sleep holds up run, not key handling. An
		// interruption is printed and the wait ends early.
		try {
			Thread.sleep(milliSecond);
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("17");
		}
	}

	/*
	 * (non-Javadoc).
	 * 
	 * @see
	 * javax.microedition.lcdui.game.GameCanvas#paint(javax.microedition.lcdui
	 * .Graphics)
	 */
	public final void paint(Graphics canvGraphic) {
		// Draws the screen for screenState. The Continue, playing and exit states also change
		// state or start actions here, so those take effect when a repaint arrives.
		switch (screenState) {
		// start or continue a game
		case 1:

			// State 1 is Continue. With input off, a paused or menu-interrupted game is resumed as
			// it was. Otherwise this is the first continue after launch. setupLevel builds the
			// layout for the level the constructor already read from the save, and then the saved
			// values are applied again. configureLevel refills targetRunsPerLevel, which is not
			// saved, and its wicketsLeft is overwritten by the saved count. The list is then emptied
			// so later paints skip this.
			paused = false;
			showIntro = false;
			if (!inputEnabled) {
				inputEnabled = true;
				startTimer();
				screenState = 2;
				return;
			} else {
				inputEnabled = true;
				screenState = 2;
				setupLevel();
				if (savedValues != null) {
					if (savedValues.size() > 0) {
						level = Integer.parseInt(String.valueOf(savedValues
								.elementAt(0)));
						score = Integer.parseInt(String.valueOf(savedValues
								.elementAt(1)));
						ballsBowled = Integer.parseInt(String
								.valueOf(savedValues.elementAt(2)));
						targetRuns = Integer.parseInt(String
								.valueOf(savedValues.elementAt(3)));
						runsRemaining = Integer.parseInt(String
								.valueOf(savedValues.elementAt(4)));
						configureLevel();
						wicketsLeft = Integer.parseInt(String.valueOf(savedValues
								.elementAt(5)));
						savedValues.removeAllElements();

					}
				}
			}

			System.out.println("in continue=======" + runsRemaining);
			System.out.println(runsRemaining);
			System.out.println(targetRuns);
			break;

		// playing
		case 2:
			try {

				// A first game with no save sends play to the popup; run clears showIntro in state
				// 11 and Continue clears it too, so the popup appears once.
				if (showIntro && savedValues.size() <= 0) {
					screenState = 11;
				}
				// With input off the field is not drawn here, so it does not cover the overlay
				// images that run and handleOut flush while input is off.
				if (inputEnabled) {
					drawGame(canvGraphic);
				}
				if (paused) {

					canvGraphic.drawImage(Image.createImage("/pause.png"),
							(getWidth() / 2), (getHeight() / 2),
							Graphics.HCENTER | Graphics.VCENTER);
				}
				// hideNotify raises the exit prompt; keyPressed dismisses it on star and exits on
				// pound.
				if (exitPrompt) {
					paused = false;
					canvGraphic.drawImage(Image.createImage("/exit.png"),
							(getWidth() / 2), (getHeight() / 2),
							Graphics.HCENTER | Graphics.VCENTER);
					canvGraphic.drawImage(Image.createImage("/no.png"), 0,
							getHeight(), Graphics.BOTTOM | Graphics.LEFT);
					canvGraphic.drawImage(Image.createImage("/yes.png"),
							getWidth(), getHeight(), Graphics.BOTTOM
									| Graphics.RIGHT);

				}
			} catch (Exception ex) {
				ex.printStackTrace();
				System.out.println("18");
			}
			break;

		// logo
		case 8:

			// The logo is drawn centred over a white fill of the whole screen.
			try {
				canvGraphic.setColor(255, 255, 255);
				canvGraphic.fillRect(0, 0, getWidth(), getHeight());
				canvGraphic.drawImage(Image.createImage("/logo.png"),
						(getWidth() / 2), (getHeight() / 2), Graphics.HCENTER
								| Graphics.VCENTER);
			} catch (Exception ex) {
				ex.printStackTrace();
				System.out.println("20");
			}

			break;
		// splash
		case 9:
			try {
				canvGraphic.drawImage(Image.createImage("/splash.png"),
						(getWidth() / 2), (getHeight() / 2), Graphics.HCENTER
								| Graphics.VCENTER);
			} catch (Exception ex) {
				ex.printStackTrace();
				System.out.println("21");
			}

			break;
		// menu
		case 10:

			// start is called on every menu paint; the same player is reused, and stopMenuMusic
			// stops it once play begins.
			if (running) {
				if (soundEnabled) {
					try {
						menuPlayer.start();
					} catch (Exception ex) {
						ex.printStackTrace();
						System.out.println("6");
					}
				}
			}

			try {

				canvGraphic.drawImage(Image.createImage("/new/menubg.png"),
						(getWidth() / 2), (getHeight() / 2), Graphics.HCENTER
								| Graphics.VCENTER);
				canvGraphic.setColor(0, 0, 0);

				// Continue (label 0) is left out in the main menu with no save, or when no wickets
				// are left. Item i is drawn at row i either way, so New Game always sits at y 105.
				if ((inMainMenu && savedValues.size() <= 0) || wicketsLeft <= 0) {
					for (int i = 1; i < menuLabels.length; i++) {
						canvGraphic.drawImage(Image.createImage("/menu/img"
								+ (i + 6) + ".png"), (getWidth() + 24),
								(menuTop + menuSpacing * i),
								Graphics.TOP | Graphics.RIGHT);
					}
				} else {
					for (int i = 0; i < menuLabels.length; i++) {
						canvGraphic.drawImage(Image.createImage("/menu/img"
								+ (i + 6) + ".png"), (getWidth() + 24),
								(menuTop + menuSpacing * i), Graphics.TOP
										| Graphics.RIGHT);
					}

				}
				// The highlight for menuIndex is drawn at row menuIndex - 1, using the same image
				// as that item but 24 pixels further left; menuIndex 2 draws img7 at y 75 + 30 =
				// 105, over New Game.
				canvGraphic.drawImage(Image.createImage("/menu/img"
						+ (menuIndex + 5) + ".png"), getWidth(),
						(menuTop - menuSpacing + menuSpacing * menuIndex),
						Graphics.TOP | Graphics.RIGHT);
				// Requesting a repaint from inside paint keeps the menu being redrawn while this
				// state lasts.
				repaint();
			} catch (Exception ex) {
				ex.printStackTrace();
				System.out.println("22");
			}
			break;

		// first game popup
		case 11:
			try {
				canvGraphic.drawImage(Image.createImage("/new/popup.png"),
						(getWidth() / 2), (getHeight() / 2), Graphics.HCENTER
								| Graphics.VCENTER);
			} catch (Exception ex) {
				ex.printStackTrace();
				System.out.println("24");
			}

			break;
		// sound
		case 4:
			try {
				// On the sound screen, pound or fire enables sound and star disables it, as
				// keyPressed handles.
				canvGraphic.setColor(174, 186, 239);
				canvGraphic.fillRect(0, 0, getWidth(), getHeight());
				canvGraphic.drawImage(Image.createImage("/sound.png"),
						(getWidth() / 2), (getHeight() / 2), Graphics.HCENTER
								| Graphics.VCENTER);
				canvGraphic.drawImage(Image.createImage("/no.png"), 0,
						getHeight(), Graphics.BOTTOM | Graphics.LEFT);
				canvGraphic.drawImage(Image.createImage("/yes.png"),
						getWidth(), getHeight(), Graphics.BOTTOM
								| Graphics.RIGHT);
			} catch (Exception ex) {
				ex.printStackTrace();
				System.out.println("25");
			}

			break;
		// about
		case 5:
			try {

				canvGraphic.drawImage(Image.createImage("/about.png"),
						(getWidth() / 2), (getHeight() / 2), Graphics.HCENTER
								| Graphics.VCENTER);
			} catch (Exception ex) {
				ex.printStackTrace();
				System.out.println("26");
			}
			break;

		// help
		case 3:

			try {
				canvGraphic.drawImage(Image.createImage("/help.png"),
						(getWidth() / 2), (getHeight() / 2), Graphics.HCENTER
								| Graphics.VCENTER);
			} catch (Exception ex) {
				ex.printStackTrace();
				System.out.println("23");
			}

			break;
		// exit
		case 6:

			// Menu item 6 reaches exit through paint.
			exitGame();
			break;

		default:
			break;
		}

	}

	/*
	 * (non-Javadoc).
	 * 
	 * @see javax.microedition.lcdui.Canvas#hideNotify()
	 */
	protected final void hideNotify() {
		// Called when the canvas is hidden. During play it pauses behind the exit prompt and stops
		// the timer, and then it writes the save.
		try {
			stopMenuMusic();
			if (screenState == 2) {
				paused = false;
				exitPrompt = true;
				inputEnabled = false;
				stopTimer();

			}
			// The store is deleted and reopened so it holds only this save. Values are written in
			// the order the constructor reads them: level, score, ballsBowled, targetRuns,
			// runsRemaining, wicketsLeft. With no wickets left, or a game lost by 30 balls or won,
			// nothing is written, so the next launch preselects New Game.
			store.open("Game Name");
			store.close();
			SaveStore.delete("Game Name");
			store.open("Game Name");
			if (wicketsLeft > 0 && ballsBowled < 30 && !(runsRemaining <= 0 && level == 10)) {
				store.save(String.valueOf(level));
				store.save(String.valueOf(score));
				store.save(String.valueOf(ballsBowled));
				store.save(String.valueOf(targetRuns));
				store.save(String.valueOf(runsRemaining));
				store.save(String.valueOf(wicketsLeft));
			}
			store.close();
			System.out.println("=target b4 in hide========" + runsRemaining);

		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("19");
		}

	}

	/**
	 * Stop and destroy application.
	 */
	private void exitGame() {
		// Writes the same save as hideNotify under the same conditions, then ends the MIDlet
		// through destroyApp and notifyDestroyed.
		try {
			stopMenuMusic();
			System.out.println("=target b4 in exit========" + runsRemaining);
			stopTimer();
			store.open("Game Name");
			store.close();
			SaveStore.delete("Game Name");
			store.open("Game Name");
			if (wicketsLeft > 0 && ballsBowled < 30 && !(runsRemaining <= 0 && level == 10)) {
				store.save(String.valueOf(level));
				store.save(String.valueOf(score));
				store.save(String.valueOf(ballsBowled));
				store.save(String.valueOf(targetRuns));
				store.save(String.valueOf(runsRemaining));
				store.save(String.valueOf(wicketsLeft));
			}
			store.close();
			midlet.destroyApp(false);
			midlet.notifyDestroyed();
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("27");
		}
	}

	/**
	 * Draws the game with the given graphics.
	 * 
	 * @param gameGraphics .
	 */
	private void drawGame(Graphics gameGraphics) {
		// Draws the whole field back to front: background, the overlay for levels above 5, number
		// sprites, target previews, score bar text and images, then bowlers, ball, fielders,
		// batter, stumps, duck and pointer, with later items covering earlier ones. paint passes
		// the screen graphics and run passes the off-screen buffer.
		try {
			gameGraphics.drawImage(Image.createImage("/bg.png"),
					(getWidth() / 2), (getHeight() / 2), Graphics.HCENTER
							| Graphics.VCENTER);
			if (level > 5) {
				gameGraphics.drawImage(Image.createImage("/bg1.png"), 0, 0,
						Graphics.TOP | Graphics.LEFT);
			}
			for (int i = 0; i < numberSprites.size(); i++) {

				((Sprite) numberSprites.elementAt(i)).paint(gameGraphics);

			}

			if (level == 4 || level == 9) {

				for (int i = 0; i < altNumberSprites.size(); i++) {

					((Sprite) altNumberSprites.elementAt(i))
							.paint(gameGraphics);
				}
				// On levels 4 and 9 the preview shows which number image scores, img1 when
				// altTarget is set, while animTicks is below 10 and no batter is out; the pointer
				// blinks by showing only on even ticks.
				if (animTicks < 10 && !batterOut) {

					if (altTarget) {
						previewImage = Image.createImage("/img1.png");
					} else {
						previewImage = Image.createImage("/img0.png");
					}
					if (animTicks % 2 == 0) {
						pointerSprite.setVisible(true);
					} else {
						pointerSprite.setVisible(false);
					}
					gameGraphics.drawImage(previewImage, getWidth()
							- previewImage.getWidth() / 4, getHeight()
							- plainFont.getHeight() - previewImage.getHeight(),
							Graphics.TOP | Graphics.LEFT);
					pointerSprite
							.setPosition(getWidth() - pointerSprite.getWidth(),
									getHeight()
											- plainFont.getHeight()
											- (previewImage.getHeight() - 10)
											- pointerSprite.getHeight());
				} else {
					pointerSprite.setVisible(false);
				}
			}
			if (level == 5 || level == 10) {
				// On levels 5 and 10 the number to find is chosen here while animTicks is 10,
				// avoiding the last one: a repeat moves one down, or up from 0. For example, a
				// last pick of 3 and a new 3 gives 2.
				if (animTicks == 10) {

					newTargetPending = true;
				}
				if (newTargetPending) {
					targetIndex = Math.abs(random.nextInt() % fieldCount);
					if (targetIndex == lastTargetIndex) {
						if (targetIndex > 0) {
							targetIndex = targetIndex - 1;
						} else {
							targetIndex = targetIndex + 1;
						}
					}
					lastTargetIndex = targetIndex;
					newTargetPending = false;
				}
				// The number to find is previewed while animTicks is below 5, using the image
				// named by targetIndex.
				if (animTicks < 5 && !newTargetPending && !batterOut) {
					if (animTicks % 2 == 0) {
						pointerSprite.setVisible(true);
					} else {
						pointerSprite.setVisible(false);
					}
					previewImage = Image.createImage("/img/img" + targetIndex
							+ ".png");
					gameGraphics.drawImage(previewImage, getWidth()
							- previewImage.getWidth() / 4, getHeight()
							- plainFont.getHeight() - previewImage.getHeight(),
							Graphics.TOP | Graphics.LEFT);
					pointerSprite
							.setPosition(getWidth() - pointerSprite.getWidth(),
									getHeight()
											- plainFont.getHeight()
											- (previewImage.getHeight() - 10)
											- pointerSprite.getHeight());
				} else {
					pointerSprite.setVisible(false);
				}

			}

			// Overs are shown as over.ball out of 5.0: ballsBowled 14 shows 2.2/5.0. From 30 on,
			// the over count stays and the ball part is dropped, so 30 shows 5.0/5.0.
			int curOver = (ballsBowled / 6);
			int curBall = (ballsBowled % 6);
			displayedRuns = runsRemaining;
			if (curOver > 4) {
				curBall = 0;
			}
			// A negative count is reset to 0 before drawing.
			if (curOver < 0 || curBall < 0) {
				curOver = 0;
				curBall = 0;
				ballsBowled = 0;
			}
			gameGraphics.setColor(255, 255, 0);

			gameGraphics.setFont(plainFont);
			gameGraphics.drawString(
					":" + curOver + "." + curBall
							+ "/"
							+ 5
							+ ".0",
					((getWidth() - plainFont.stringWidth("0.0/0.0")) - 10), 0,
					Graphics.LEFT | Graphics.TOP);

			gameGraphics.drawString(":" + level, levelImage.getWidth(), 0,
					Graphics.LEFT | Graphics.TOP);

			gameGraphics.drawString(":" + score, levelImage.getWidth()
					+ plainFont.stringWidth("0000") + scoreImage.getWidth(), 0,
					Graphics.LEFT | Graphics.TOP);
			// The target counter shows hits made out of the level target: a target of 15 with 12
			// remaining shows 3/15.
			gameGraphics.drawString(" :"
					+ (targetRunsPerLevel - displayedRuns) + "/"
					+ targetRunsPerLevel, targetImage.getWidth(),
					getHeight() - targetImage.getHeight(), Graphics.LEFT
							| Graphics.TOP);
			gameGraphics
					.drawString(": " + wicketsLeft, (getWidth() - plainFont
							.stringWidth("000")), getHeight()
							- boldFont.getHeight(), Graphics.LEFT
							| Graphics.TOP);

			gameGraphics.drawImage(oversImage, (getWidth()
					- plainFont.stringWidth("0.0/0.0") - 10)
					- oversImage.getWidth(), 0, Graphics.LEFT | Graphics.TOP);
			gameGraphics.drawImage(levelImage, 0, 0, Graphics.LEFT
					| Graphics.TOP);
			gameGraphics.drawImage(scoreImage, levelImage.getWidth()
					+ plainFont.stringWidth("0000"), 0, Graphics.LEFT
					| Graphics.TOP);

			gameGraphics.drawImage(targetImage, 0, getHeight()
					- targetImage.getHeight(), Graphics.LEFT | Graphics.TOP);
			gameGraphics.drawImage(wicketImage, (getWidth()
					- wicketImage.getWidth() - plainFont.stringWidth("000")),
					getHeight() - targetImage.getHeight(),
					Graphics.LEFT | Graphics.TOP);

			// Bowlers, ball and fielders are drawn over the numbers, and the batter or the out
			// batter is drawn depending on batterOut.
			bowlingSprite.paint(gameGraphics);
			bowling1Sprite.paint(gameGraphics);
			ballSprite.paint(gameGraphics);
			field1Sprite.paint(gameGraphics);
			field2Sprite.paint(gameGraphics);
			if (!batterOut) {
				batSprite.paint(gameGraphics);
			} else {
				outManSprite.paint(gameGraphics);
			}
			wicketsSprite.paint(gameGraphics);
			if (duckVisible) {
				duckSprite.paint(gameGraphics);
			}
			pointerSprite.paint(gameGraphics);
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("28");
		}
	}

	/*
	 * (non-Javadoc).
	 * 
	 * @see javax.microedition.lcdui.Canvas#keyPressed(int)
	 */
	protected final void keyPressed(int keyCode) {
		// Handles keys for each screen. During play it only sets flags and counters that run acts
		// on, apart from pause and exit, which take effect at once.
		int gameAction = getGameAction(keyCode);
		switch (screenState) {
		// playing
		case 2:
			if (inputEnabled) {
				// Fire or 5 bowls the next ball when bowling is allowed, no batter is walking off
				// and no delivery is running; the shot flags are cleared first so the previous
				// ball's choice does not carry over.
				if (keyCode == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE) {
					if (readyForInput && !batterOut && !shotReady) {
						ballSprite.setPosition(releaseX, releaseY);
						field1Sprite.setFrame(0);
						repaint();
						field2Sprite.setFrame(0);
						repaint();
						leftShot = false;
						midShot = false;
						rightShot = false;

						ballsFaced++;
						ballSprite.setPosition(deliveryXs[0], deliveryYs[0]);
						batSprite.setFrame(0);
						// The shot flags were just cleared, so only a pending bowl stops the ball
						// from being counted twice.
						if (!leftShot && !midShot && !rightShot
								&& !shootPending) {

							shootPending = true;
							// sixCount rises only on the press that bowls the seventh ball, while
							// ballsBowled is still 6.
							if (ballsBowled == 6) {
								sixCount++;

							}

							ballsBowled++;
							if (running) {
								if (soundEnabled) {
									try {
										// Any hit sound still playing from the previous ball is
										// stopped.
										if (hitPlayer != null) {
											hitPlayer.stop();

										}
									} catch (Exception ex) {
										ex.printStackTrace();
										System.out.println("8");
									}
								}
							}

						}

					}

				}
				// During a delivery, 4 or left, 2 or up, and 6 or right choose the shot. swingY
				// records where the ball was at the press and decides the outcome in judgeShot.
				if (shotReady) {
					if (keyCode == Canvas.KEY_NUM4 || gameAction == LEFT) {
						swingY = ballSprite.getY();
						swingActive = true;
						leftShot = true;
						batSprite.setFrame(0);
						field1Sprite.setFrame(1);
						repaint();

					}
					if (keyCode == Canvas.KEY_NUM2 || gameAction == UP) {
						swingY = ballSprite.getY();
						swingActive = true;
						midShot = true;
						batSprite.setFrame(0);
						field1Sprite.setFrame(1);
						repaint();
					}
					if (keyCode == Canvas.KEY_NUM6 || gameAction == RIGHT) {
						swingY = ballSprite.getY();
						swingActive = true;
						rightShot = true;
						batSprite.setFrame(0);
						field1Sprite.setFrame(1);
						repaint();
					}
				} else if (keyCode == Canvas.KEY_NUM2
						|| keyCode == Canvas.KEY_NUM4
						|| keyCode == Canvas.KEY_NUM6) {
					// Outside a delivery, 2, 4 or 6 plays an idle bat swing in run without
					// bowling.
					if (!batSwingPending) {
						batSprite.setFrame(0);
						shotReady = false;
						shootPending = false;
						swingActive = false;
						batSwingPending = true;
					}
				}
			}
			// Star dismisses the exit prompt or toggles pause; on resume both paths restart the
			// timer and hide the ball, so the next delivery starts from the release point.
			if (keyCode == Canvas.KEY_STAR) {

				try {

					if (exitPrompt) {
						startTimer();
						ballSprite.setVisible(false);
						bowlingSprite.setFrame(0);
						bowling1Sprite.setFrame(0);
						repaint();
						exitPrompt = false;
						inputEnabled = true;
					} else {
						if (!paused) {
							System.out.println("ball sprite======"
									+ ballSprite.isVisible());
							// Pausing while a ball is in flight and no shot has been chosen takes
							// the ball back off the count, since run abandons that delivery once
							// input is off.
							if (ballSprite.isVisible() && !leftShot && !midShot
									&& !rightShot) {

								ballsBowled--;
							}

							inputEnabled = false;
							paused = true;
							stopTimer();

						} else {
							if (paused) {
								inputEnabled = true;

								ballSprite.setVisible(false);
								bowlingSprite.setFrame(0);
								bowling1Sprite.setFrame(0);
								repaint();
								paused = false;
								startTimer();
							}
						}
					}

				} catch (Exception ex) {
					ex.printStackTrace();
					System.out.println("29");
				}
			}

			// Pound confirms exit at the prompt; otherwise it opens the menu with inMainMenu
			// cleared, so Continue is listed and resumes the game through state 1 with input off.
			if (keyCode == Canvas.KEY_POUND) {

				try {
					if (exitPrompt) {
						exitPrompt = false;
						exitGame();
					} else {

						inMainMenu = false;
						stopTimer();
						inputEnabled = false;
						screenState = 10;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					System.out.println("30");
				}
			}
			break;

		// first game popup
		case 11:
			// Fire or 5 dismisses the first-game popup and returns to play.
			if (gameAction == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
				screenState = 2;
			}

			break;

		// about and help
		case 5:
		case 3:

			// Fire, 5 or pound returns from About or Help to the menu.
			if (gameAction == Canvas.FIRE || keyCode == Canvas.KEY_NUM5
					|| keyCode == Canvas.KEY_POUND) {

				screenState = 10;
			}
			break;

		// sound
		case 4:

			if (keyCode == Canvas.KEY_POUND || gameAction == Canvas.FIRE) {
				soundEnabled = true;
				screenState = 10;
			}

			if (keyCode == Canvas.KEY_STAR) {
				stopMenuMusic();
				soundEnabled = false;
				screenState = 10;
			}

			break;

		// menu
		case 10:

			// Up moves the highlight with wrap-around. When Continue is hidden the range is 2 to 6
			// and 2 wraps to 6; otherwise it is 1 to 6 and 1 wraps to 6.
			if (gameAction == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
				if (inMainMenu && savedValues.size() <= 0) {
					menuIndex--;
					if (menuIndex < 2) {
						menuIndex = menuLabels.length;
					}
				} else {
					menuIndex--;
					if (menuIndex <= 0) {
						menuIndex = menuLabels.length;
					}
				}

			}
			// Down wraps 6 back to 2 when Continue is hidden, or back to 1 when it is listed.
			if (gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
				if (inMainMenu && savedValues.size() <= 0) {
					if (menuIndex > menuLabels.length - 1) {
						menuIndex = 2;
					} else {
						menuIndex++;
					}
				} else {
					if (menuIndex > menuLabels.length - 1) {
						menuIndex = 1;
					} else {
						menuIndex++;

					}
				}
			}
			// Fire opens the highlighted item by making its index the new screenState: 1 Continue,
			// 2 New Game, 3 Help, 4 Sound, 5 About, 6 Exit.
			if (gameAction == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
				screenState = menuIndex;
				// new game
				if (menuIndex == 2) {
					// New Game sets level 1, five wickets and a target of 10 directly; levelReset
					// is clear, so setupLevel keeps these values instead of calling
					// configureLevel.
					wicketsLeft = 5;

					ballsBowled = 0;

					inputEnabled = true;
					level = 1;
					score = 0;
					runsRemaining = 10;
					targetRunsPerLevel = 10;
					setupLevel();

				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Start timer.
	 */
	private void startTimer() {
		// Each call creates a new Timer that ticks once a second, after stopping the previous one,
		// whose reference this overwrites.
		stopTimer();
		tickTimer = new Timer();
		tickTask = new TickTask(this);
		// The first tick runs at once and later ones every 1000 ms.
		tickTimer.schedule(tickTask, 0, 1000);
	}

	/**
	 * Stop timer.
	 */
	private void stopTimer() {
		// Cancelling and clearing the reference means a later call with no timer does nothing.
		if (tickTimer != null) {
			tickTimer.cancel();
			tickTimer = null;
		}
	}

	/*
	 * (non-Javadoc).
	 * 
	 * @see
	 * javax.microedition.media.PlayerListener#playerUpdate(javax.microedition
	 * .media.Player, java.lang.String, java.lang.Object)
	 */
	public final void playerUpdate(Player player, String event, Object data) {
		// A new Player is created for each sound, so each one is deallocated once it reaches the
		// end of its media.
		if (event == PlayerListener.END_OF_MEDIA) {
			player.deallocate();
		}

	}
}
