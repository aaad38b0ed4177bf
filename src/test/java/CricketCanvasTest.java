import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Drives the game as MicroEmulator's headless host runs it: the real EMidlet, its canvas's keys,
 * hideNotify and game thread.
 */
public class CricketCanvasTest {

	/** The game under test. */
	private CricketCanvas game;

	/**
	 * Starts EMidlet in the headless host, with its records in memory or in files, and takes its
	 * canvas once it is shown.
	 */
	private void start(String records) throws Exception {
		// The system class loader lets the reflection helpers and the MIDlet share one
		// CricketCanvas class. "--rms" takes "memory" or "file".
		Headless.main(new String[] { "--usesystemclassloader", "--device",
				"org/microemu/device/large/device.xml", "--rms", records, "EMidlet" });
		final MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		assertTrue(midlet instanceof EMidlet);
		// The MIDlet sets its canvas after main returns, so the test polls for it.
		await("the canvas shown", () -> Display.getDisplay(midlet).getCurrent() instanceof CricketCanvas);
		game = (CricketCanvas) Display.getDisplay(midlet).getCurrent();
	}

	/**
	 * Starts the game and waits for its menu.
	 */
	private void startToMenu(String records) throws Exception {
		start(records);
		awaitState(10);
	}

	/**
	 * Gives the host a fresh home, where it keeps its settings and file records.
	 */
	@BeforeClass
	public static void freshHome() throws Exception {
		// This must be set before any host starts, so "file" records begin empty on each run.
		System.setProperty("user.home", Files.createTempDirectory("cricket").toString());
	}

	/**
	 * Closes the game that a test started, as the host does, so that it saves into its own host,
	 * then ends its thread and tick timer.
	 */
	@After
	public void stopGame() throws Exception {
		// After an exit test the current MIDlet is no longer EMidlet, so it is not destroyed a
		// second time.
		if (MIDletBridge.getCurrentMIDlet() instanceof EMidlet) {
			MIDletBridge.notifyDestroyed();
		}
		set("running", false);
		call("stopTimer");
	}

	/**
	 * Polls for a condition, failing after a generous bound.
	 */
	private static void await(String what, Callable<Boolean> condition) throws Exception {
		// 4000 polls at 5 ms each bound the wait at about 20 seconds.
		for (int i = 0; i < 4000; i++) {
			if (condition.call()) {
				return;
			}
			Thread.sleep(5);
		}
		fail("timed out waiting for " + what);
	}

	/**
	 * Waits for the screen state.
	 */
	private void awaitState(final int state) throws Exception {
		await("screen " + state, () -> num("screenState") == state);
	}

	/**
	 * Presses the keys in order.
	 */
	private void press(int... keys) {
		for (int key : keys) {
			// The key goes straight to the canvas on the test thread. Effects left to the game
			// thread still need await.
			game.keyPressed(key);
		}
	}

	/**
	 * Reads a field of the canvas.
	 */
	private Object get(String name) throws Exception {
		Field field = CricketCanvas.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(game);
	}

	/**
	 * Reads an int field of the canvas.
	 */
	private int num(String name) throws Exception {
		return ((Integer) get(name)).intValue();
	}

	/**
	 * Reads a boolean field of the canvas.
	 */
	private boolean is(String name) throws Exception {
		return ((Boolean) get(name)).booleanValue();
	}

	/**
	 * Sets a field of the canvas to arrange a case.
	 */
	private void set(String name, Object value) throws Exception {
		Field field = CricketCanvas.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(game, value);
	}

	/**
	 * Calls a method of the canvas on the test thread.
	 */
	private void call(String name, Object... args) throws Exception {
		// This calls the first declared method with that name, so overloads are not told apart.
		for (Method method : CricketCanvas.class.getDeclaredMethods()) {
			if (method.getName().equals(name)) {
				method.setAccessible(true);
				method.invoke(game, args);
				return;
			}
		}
		fail("no method " + name);
	}

	/**
	 * Returns one of the canvas's sprites in a vector field.
	 */
	private Sprite sprite(String vector, int slot) throws Exception {
		return (Sprite) ((Vector) get(vector)).elementAt(slot);
	}

	/**
	 * Picks New Game in the menu and closes the first-game popup when it shows.
	 */
	private void newGame() throws Exception {
		// New Game is preselected only when there is no saved game to continue.
		assertEquals(2, num("menuIndex"));
		press(Canvas.KEY_NUM5);
		// The game thread clears showIntro once it has seen the popup.
		await("the game or its popup", () -> !is("showIntro"));
		// The popup shows only on the first game of a run. Later games go straight to screen 2.
		if (num("screenState") == 11) {
			press(Canvas.KEY_NUM5);
		}
		awaitState(2);
	}

	/**
	 * Waits for the batter to be ready for a ball.
	 */
	private void awaitBatter() throws Exception {
		// The test waits for all four flags so that the 5 in bowl lands while the batter takes
		// input.
		await("the batter ready", () -> is("readyForInput") && !is("batterOut") && !is("shotReady")
				&& !is("shootPending"));
	}

	/**
	 * Bowls a ball once the batter is ready and waits for it to be in flight.
	 */
	private void bowl() throws Exception {
		awaitBatter();
		press(Canvas.KEY_NUM5);
		await("the ball in flight", () -> ((Sprite) get("ballSprite")).isVisible());
	}

	/**
	 * Raises the level through the game's own level-up by scoring what is left of the target.
	 */
	private void levelUpTo(final int level) throws Exception {
		// The current task is kept so that the wait can tell when setupLevel has made a new one.
		final Object task = get("tickTask");
		set("level", level - 1);
		set("runsRemaining", 0);
		// setupLevel starts a new tick task last.
		await("level " + level, () -> num("level") == level && get("tickTask") != task);
	}

	/**
	 * Shows the target in the given slot for this cycle, as the run loop does at ticks 1 to 9.
	 */
	private void showTarget(final String vector, final int slot) throws Exception {
		// Tick 5 lies inside the span of ticks 1 to 9 in which the run loop shows targets.
		game.animTicks = 5;
		await("target " + slot + " shown", () -> sprite(vector, slot).isVisible());
	}

	/**
	 * The lines of a number file.
	 */
	private static List<String> lines(String resource) throws Exception {
		List<String> lines = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				CricketCanvasTest.class.getResourceAsStream(resource), "US-ASCII"));
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			lines.add(line);
		}
		return lines;
	}

	/**
	 * The host starts EMidlet, which shows the logo, the splash and then the menu with its
	 * music.
	 */
	@Test
	public void startShowsLogoSplashThenMenu() throws Exception {
		start("memory");
		// The logo is screen 8 at the moment the canvas is shown, before the splash (9) and the
		// menu (10).
		assertEquals(8, num("screenState"));
		awaitState(9);
		awaitState(10);
		final Player music = (Player) get("menuPlayer");
		await("menu music", () -> music.getState() == Player.STARTED);
	}

	/**
	 * With no saved game the highlight wraps over New Game to Exit; 5 opens the item.
	 */
	@Test
	public void menuWrapsOverTheItemsShownAndOpensOne() throws Exception {
		startToMenu("memory");
		assertEquals(2, num("menuIndex"));
		press(Canvas.KEY_NUM2);
		// With no saved game, moving up from New Game wraps to Exit (6) and skips Continue (1).
		assertEquals(6, num("menuIndex"));
		press(Canvas.KEY_NUM8);
		assertEquals(2, num("menuIndex"));
		press(Canvas.KEY_NUM8);
		assertEquals(3, num("menuIndex"));
		press(Canvas.KEY_NUM5);
		// Menu items 3 to 5 open the screen with the same number.
		assertEquals(3, num("screenState"));
	}

	/**
	 * A new game starts level 1 with 5 wickets and a target of 10; the popup shows once.
	 */
	@Test
	public void newGameStartsLevelOneAndShowsThePopupOnce() throws Exception {
		startToMenu("memory");
		press(Canvas.KEY_NUM5);
		awaitState(11);
		assertEquals(1, num("level"));
		assertEquals(5, num("wicketsLeft"));
		assertEquals(10, num("runsRemaining"));
		assertEquals(10, num("targetRunsPerLevel"));
		assertEquals(0, num("ballsBowled"));
		await("the popup seen", () -> !is("showIntro"));
		press(Canvas.KEY_NUM5);
		awaitState(2);
		press(Canvas.KEY_POUND);
		awaitState(10);
		press(Canvas.KEY_NUM5);
		assertEquals(2, num("screenState"));
		// A forced paint checks that drawing the game does not bring the popup back.
		game.repaint();
		game.serviceRepaints();
		assertEquals(2, num("screenState"));
	}

	/**
	 * A missed ball is out with the duck on the batter's first ball; a shot in time reaches
	 * the fielder with the target and scores; 2/4/6 with no ball only swing the bat.
	 */
	@Test
	public void bowlingOutsAMissAndScoresAShotInTime() throws Exception {
		startToMenu("memory");
		newGame();
		bowl();
		assertEquals(1, num("ballsBowled"));
		await("the out and the duck", () -> num("wicketsLeft") == 4 && is("batterOut")
				&& is("duckVisible"));

		press(Canvas.KEY_NUM4);
		await("the idle swing", () -> !is("batSwingPending"));
		assertEquals(1, num("ballsBowled"));

		// The straight shot at the second delivery point goes to fielder 2, slot 1.
		awaitBatter();
		set("targetIndex", 1);
		showTarget("numberSprites", 1);
		bowl();
		// 175 is the second delivery point, which sends a straight shot to fielder 2.
		await("the ball at y 175", () -> ((Sprite) get("ballSprite")).getY() == 175);
		press(Canvas.KEY_NUM2);
		await("the target hit", () -> num("runsRemaining") == 9);
		assertEquals(10, num("score"));
		assertEquals(2, num("ballsBowled"));
		assertEquals(4, num("wicketsLeft"));
	}

	/**
	 * Each level sets its target, wickets and fielders; levels 4 and 9
	 * add a second target, 5 and 10 read a line of digits; winning level 10 returns to the menu.
	 */
	@Test
	public void levelsAdvanceToTenAndTheWin() throws Exception {
		// These are the targets for levels 1 to 10 in order.
		int[] targets = { 10, 15, 20, 15, 15, 10, 15, 20, 15, 15 };
		startToMenu("memory");
		newGame();
		for (int level = 1; level <= 10; level++) {
			if (level > 1) {
				levelUpTo(level);
				assertEquals(0, num("ballsBowled"));
			}
			String at = "level " + level;
			assertEquals(at, targets[level - 1], num("targetRunsPerLevel"));
			assertEquals(at, level == 1 ? 10 : targets[level - 1], num("runsRemaining"));
			assertEquals(at, level < 6 ? 5 : 10, num("wicketsLeft"));
			int fielders = level < 6 ? 6 : 9;
			assertEquals(at, fielders, ((Vector) get("numberSprites")).size());
			assertEquals(at, level == 4 || level == 9 ? fielders : 0,
					((Vector) get("altNumberSprites")).size());
			if (level == 5 || level == 10) {
				StringBuffer digits = new StringBuffer();
				for (Object digit : (Vector) get("levelCodes")) {
					digits.append(digit);
				}
				assertEquals(at, fielders, digits.length());
				List<String> lines = lines(level == 5 ? "/two.txt" : "/one.txt");
				assertTrue(at + " digits " + digits, lines.subList(1, 15).contains(digits.toString()));
			}
		}
		set("runsRemaining", 0);
		awaitState(10);
		assertEquals(2, num("menuIndex"));
		assertTrue(is("inMainMenu"));
	}

	/**
	 * 30 balls lose the game and return to the menu with New Game selected and
	 * Continue hidden; the new game runs on its own timer alone; no wickets left lose it too.
	 */
	@Test
	public void lostGamesReturnToTheMenuAndStopTheirTimer() throws Exception {
		startToMenu("memory");
		newGame();
		Timer lostGameTimer = (Timer) get("tickTimer");
		set("ballsBowled", 30);
		awaitState(10);
		assertEquals(2, num("menuIndex"));
		press(Canvas.KEY_NUM2);
		assertEquals("Continue is hidden", 6, num("menuIndex"));
		press(Canvas.KEY_NUM8);
		newGame();
		assertNotSame(lostGameTimer, get("tickTimer"));
		try {
			// A cancelled java.util.Timer throws IllegalStateException from schedule.
			lostGameTimer.schedule(new TimerTask() {
				public void run() {
				}
			}, 1000);
			fail("the lost game's timer still runs");
		} catch (IllegalStateException expected) {
			// A cancelled timer refuses new tasks.
		}

		set("wicketsLeft", 1);
		bowl();
		awaitState(10);
		assertEquals(0, num("wicketsLeft"));
		assertEquals(2, num("menuIndex"));
	}

	/**
	 * Star pauses and resumes without counting the ball in flight; pound opens the menu,
	 * where Continue shows and the highlight wraps over it, and Continue resumes the game.
	 */
	@Test
	public void pauseAndMenuResumeTheGame() throws Exception {
		startToMenu("memory");
		newGame();
		set("score", 20);
		bowl();
		press(Canvas.KEY_STAR);
		assertTrue(is("paused"));
		// The ball in flight was not yet counted when the game paused.
		assertEquals(0, num("ballsBowled"));
		assertNull(get("tickTimer"));
		press(Canvas.KEY_STAR);
		assertFalse(is("paused"));
		assertTrue(is("inputEnabled"));
		assertNotNull(get("tickTimer"));

		press(Canvas.KEY_POUND);
		awaitState(10);
		press(Canvas.KEY_NUM2);
		// Continue (1) shows now that a game is in progress, so moving up from New Game stops
		// there before wrapping to Exit.
		assertEquals(1, num("menuIndex"));
		press(Canvas.KEY_NUM2);
		assertEquals(6, num("menuIndex"));
		press(Canvas.KEY_NUM8);
		assertEquals(1, num("menuIndex"));
		press(Canvas.KEY_NUM5);
		awaitState(2);
		assertTrue(is("inputEnabled"));
		assertEquals(20, num("score"));
		assertEquals(1, num("level"));
		assertEquals(10, num("runsRemaining"));
	}

	/**
	 * Help and About open from the menu; 5, fire and pound return to it.
	 */
	@Test
	public void helpAndAboutReturnToTheMenu() throws Exception {
		startToMenu("memory");
		press(Canvas.KEY_NUM8, Canvas.KEY_NUM5);
		assertEquals(3, num("screenState"));
		press(Canvas.KEY_POUND);
		assertEquals(10, num("screenState"));
		// FIRE is pressed through the device's key code for the game action, not a numeric key.
		press(Canvas.KEY_NUM8, Canvas.KEY_NUM8, game.getKeyCode(Canvas.FIRE));
		assertEquals(5, num("screenState"));
		press(Canvas.KEY_NUM5);
		assertEquals(10, num("screenState"));
	}

	/**
	 * The Sound screen turns the sound off, stopping the menu music, and on again.
	 */
	@Test
	public void soundScreenTurnsSoundOffAndOn() throws Exception {
		startToMenu("memory");
		final Player music = (Player) get("menuPlayer");
		press(Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM5);
		assertEquals(4, num("screenState"));
		press(Canvas.KEY_STAR);
		assertEquals(10, num("screenState"));
		assertFalse(is("soundEnabled"));
		// The music is checked only after a serviced paint.
		game.repaint();
		game.serviceRepaints();
		assertTrue(music.getState() != Player.STARTED);

		press(Canvas.KEY_NUM5, Canvas.KEY_POUND);
		assertTrue(is("soundEnabled"));
		assertEquals(10, num("screenState"));
		await("menu music again", () -> music.getState() == Player.STARTED);
	}

	/**
	 * Exit saves the game; the next start preselects Continue, which restores it.
	 */
	@Test
	public void exitSavesAndTheNextStartContinues() throws Exception {
		// File records keep the save across the host restart below.
		startToMenu("file");
		newGame();
		levelUpTo(2);
		set("score", 40);
		set("runsRemaining", 11);
		set("ballsBowled", 7);
		set("wicketsLeft", 3);
		press(Canvas.KEY_POUND);
		awaitState(10);
		// Four downs from New Game (2) reach Exit (6).
		press(Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM8);
		assertEquals(6, num("menuIndex"));
		final MIDlet first = MIDletBridge.getCurrentMIDlet();
		press(Canvas.KEY_NUM5);
		await("the exit", () -> MIDletBridge.getCurrentMIDlet() != first);
		// The first game's thread and timer are stopped before game is reassigned to the second
		// start.
		stopGame();

		startToMenu("file");
		// A saved game preselects Continue.
		assertEquals(1, num("menuIndex"));
		press(Canvas.KEY_NUM5);
		// savedValues is emptied once the restore has read it, so it marks that the continue has
		// finished.
		await("the continue", () -> num("screenState") == 2 && ((Vector) get("savedValues")).isEmpty());
		assertEquals(2, num("level"));
		assertEquals(40, num("score"));
		assertEquals(11, num("runsRemaining"));
		assertEquals(7, num("ballsBowled"));
		assertEquals(3, num("wicketsLeft"));
		// 15 is the level 2 target.
		assertEquals(15, num("targetRunsPerLevel"));
	}

	/**
	 * The host hiding the canvas mid-game freezes it behind the exit prompt; star resumes,
	 * pound exits.
	 */
	@Test
	public void hidingTheGameAsksToExit() throws Exception {
		startToMenu("memory");
		newGame();
		// hideNotify is called on the test thread, as the host would call it when hiding the
		// canvas.
		game.hideNotify();
		assertTrue(is("exitPrompt"));
		assertFalse(is("inputEnabled"));
		assertNull(get("tickTimer"));
		press(Canvas.KEY_STAR);
		assertFalse(is("exitPrompt"));
		assertTrue(is("inputEnabled"));
		assertNotNull(get("tickTimer"));

		game.hideNotify();
		final MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		press(Canvas.KEY_POUND);
		await("the exit", () -> MIDletBridge.getCurrentMIDlet() != midlet);
	}

	/**
	 * judgeShot: on levels 1 to 5 the delivery point at the shot sets the fielder or the out; on
	 * levels 6 to 10 the lanes do, and a shot on a lane bound is out.
	 */
	@Test
	public void shotTimingPicksTheFielderOrTheOut() throws Exception {
		startToMenu("memory");
		newGame();
		// Levels 1 to 5 map shot and delivery point to a fielder: 120 and 280 are outs, 175
		// reaches fielder 2, and 245 reaches fielder 5 or 7 depending on the shot.
		shot("leftShot", 120, 0);
		shot("leftShot", 175, 1);
		shot("leftShot", 245, 4);
		shot("midShot", 280, 0);
		shot("rightShot", 245, 6);
		// From level 6 the lanes decide, and mid at 215 lies on a lane bound, so it is out.
		levelUpTo(6);
		shot("rightShot", 175, 3);
		shot("midShot", 221, 5);
		shot("leftShot", 260, 7);
		shot("midShot", 215, 0);
	}

	/**
	 * Plays the shot with the ball at y, and checks that it reaches the fielder, counted from 1,
	 * by putting the target there, or that it is out for fielder 0.
	 */
	private void shot(String shot, int y, int fielder) throws Exception {
		if (fielder > 0) {
			set("targetIndex", fielder - 1);
			showTarget("numberSprites", fielder - 1);
		}
		int runs = num("runsRemaining");
		int wickets = num("wicketsLeft");
		set(shot, true);
		set("swingY", y);
		call("judgeShot");
		set(shot, false);
		String at = shot + " at y " + y;
		// A scoring shot costs one run of the target and no wicket. An out costs a wicket and no
		// runs.
		assertEquals(at, fielder > 0 ? runs - 1 : runs, num("runsRemaining"));
		assertEquals(at, fielder > 0 ? wickets : wickets - 1, num("wicketsLeft"));
	}

	/**
	 * resolveHit: on level 4 the two targets stand on two slots, even when both picks are slot 0;
	 * the previewed target scores and the other costs a wicket; on level 5 the fielder whose digit
	 * is the target scores and any other restarts the cycle.
	 */
	@Test
	public void hitsScoreOnlyTheTargetThatCounts() throws Exception {
		startToMenu("memory");
		newGame();
		set("random", new Random() {
			public int nextInt() {
				return 0;
			}
		});
		levelUpTo(4);
		assertEquals(0, num("targetIndex"));
		// Equal picks are still split onto slots 0 and 1.
		assertEquals(1, num("secondTargetIndex"));
		set("secondTargetIndex", 3);
		// Tick 13 ends the cycle, so the next cycle picks targets again.
		game.animTicks = 13;
		await("the next cycle's targets", () -> num("secondTargetIndex") != 3);
		assertEquals(0, num("targetIndex"));
		assertEquals(1, num("secondTargetIndex"));
		set("random", new Random());
		set("targetIndex", 0);
		set("secondTargetIndex", 1);
		set("altTarget", true);
		showTarget("altNumberSprites", 1);
		// The fielder number counts from 1, so 2 is slot 1. The level 4 target of 15 drops to 14,
		// and the hit adds 10 to the score.
		call("resolveHit", 2);
		assertEquals(14, num("runsRemaining"));
		assertEquals(10, num("score"));
		showTarget("numberSprites", 0);
		// The target that is not previewed costs a wicket, 5 to 4, and no runs.
		call("resolveHit", 1);
		assertEquals(14, num("runsRemaining"));
		assertEquals(4, num("wicketsLeft"));

		levelUpTo(5);
		int score = num("score");
		StringBuffer line = (StringBuffer) get("levelTextBuffer");
		int digit = line.charAt(3) - '0';
		// Set after the cycle is back under tick 10, where drawGame picks a new target.
		showTarget("numberSprites", 2);
		set("targetIndex", digit);
		call("resolveHit", 3);
		assertEquals(14, num("runsRemaining"));
		// Level 5 also starts at 15, so one scoring hit leaves 14 and adds 10 to the score.
		assertEquals(score + 10, num("score"));
		showTarget("numberSprites", 3);
		set("targetIndex", digit);
		call("resolveHit", 4);
		assertEquals(14, num("runsRemaining"));
		assertEquals(score + 10, num("score"));
		// A miss sends animTicks back to the start of the cycle.
		assertTrue("the cycle restarts", game.animTicks < 4);
	}

	/**
	 * The save layout: hiding the game writes level, score, balls, target, runs left and wickets,
	 * in the order the constructor reads them, and nothing once no wickets are left.
	 */
	@Test
	public void saveHoldsTheGameOnlyWithWicketsLeft() throws Exception {
		startToMenu("memory");
		newGame();
		set("score", 30);
		set("ballsBowled", 8);
		set("runsRemaining", 7);
		set("targetRuns", 10);
		game.hideNotify();
		// The store is opened without creating it, so this throws if hideNotify saved nothing.
		RecordStore store = RecordStore.openRecordStore("Game Name", false);
		// The order is level, score, balls, target, runs left and wickets, matching the fields set
		// above.
		String[] saved = { "1", "30", "8", "10", "7", "5" };
		assertEquals(saved.length, store.getNumRecords());
		for (int i = 0; i < saved.length; i++) {
			// Record ids start at 1.
			assertEquals(saved[i], new String(store.getRecord(i + 1)));
		}
		store.closeRecordStore();

		press(Canvas.KEY_STAR);
		set("wicketsLeft", 0);
		awaitState(10);
		game.hideNotify();
		store = RecordStore.openRecordStore("Game Name", false);
		// The store still exists, but it holds no records once no wickets are left.
		assertEquals(0, store.getNumRecords());
		store.closeRecordStore();
	}
}
