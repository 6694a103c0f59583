/*
 * Plays each job of the game end to end. Every test drives a fresh JBombApp through Player's
 * helpers, which pick menu items by component name, send mouse events to the middle of 16-pixel
 * panels and lay fixed mines from the board L. It then checks the canvas patterns, counters,
 * status, LCD timer and score tables. BombBase.scoreset is static, so it carries over between
 * tests in one JVM; tests that need empty tables pick CLEAR or delete the score file first. One
 * test starts a second JVM running Quitter to see the scores saved as the program ends.
 */
package jp.gr.java_conf.narick.game.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * One test for each job of the game, played through JBombApp.
 */
public class JobsTest extends Player {
	/**
	 * Gives each test an empty directory that is removed afterwards; it holds exported and
	 * imported score files and is the working directory of the Quitter process, so that process's
	 * score file lands here.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Both game-type flags false, so it picks the table of a mode with no options; it is only
	 * read, never written.
	 */
	static final boolean[] PLAIN = new boolean[2];

	@Test
	public void startShowsTheDifficultBoardAndReadsTheScores() throws Exception {
		// Disposes the app that @Before opened, so the start below is the one measured, and it
		// runs with no score file on disk.
		stop();
		new File(ScoreSet.SCORE_FILE).delete();
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Catches what start prints, so the test can check that the missing file is reported by
		// name without a stack trace, whose frames begin with a tab and "at ".
		System.setErr(new PrintStream(printed, true));
		try {
			start();
		} finally {
			// Restored in finally so a failing start cannot leave later tests printing into the
			// buffer.
			System.setErr(err);
		}
		assertTrue(printed.toString().contains(ScoreSet.SCORE_FILE));
		assertFalse(printed.toString(), printed.toString().contains("\tat "));
		assertEquals("JBOMB", app.getTitle());
		JMenuBar bar = app.getJMenuBar();
		assertEquals("Game", bar.getMenu(0).getText());
		assertEquals("Score", bar.getMenu(1).getText());
		assertEquals("Option", bar.getMenu(2).getText());
		assertEquals(99, c.lcdRest.getValue());
		assertEquals(0, c.lcdTime.getValue());
		assertEquals(16, c.maxRows);
		assertEquals(30, c.maxCols);
		assertEquals(99, mines());
		assertTrue(c.isShowing());
		// Each panel is 16 pixels wide, so 30 columns make 480.
		assertEquals(30 * 16, c.getWidth());

		// Table 2 is the Difficult one; saving, restarting and reading it back proves that start
		// loads the file.
		BombBase.scoreset.addRank(42, "Saved", 2, PLAIN);
		BombBase.scoreset.saveFile();
		stop();
		start();
		assertEquals("Saved", BombBase.scoreset.getScoreRec(2, PLAIN)[0].name);
	}

	// The first open also starts the timer, and a loss stops it.
	@Test
	public void openingCascadesShowsCountsAndLosesOnAMine() throws Exception {
		menu("EASY");
		lay(L);
		click(3, 3);
		assertEquals(BombCanvas.OPEN_0, c.getPanel(3, 3));
		assertEquals(BombCanvas.OPEN_1, c.getPanel(0, 6));
		assertEquals(BombCanvas.OPEN_2, c.getPanel(6, 0));
		assertEquals(BombCanvas.CLOSE, c.getPanel(7, 7));
		// L has 54 safe panels, but (7, 7) is walled in by mines at (6, 6), (6, 7) and (7, 6), so
		// the cascade from (3, 3) opens 53.
		assertEquals(53, c.nOpen);
		assertEquals(BombCanvas.STAT_PLAY, c.status);
		Thread.sleep(500);
		// The delta of 1 lets the half second read as 0, 1 or 2.
		assertEquals(1, c.lcdTime.getValue(), 1);

		// Flags a real mine at (0, 7) and a safe panel at (7, 7), so the loss can show both kinds
		// of flag.
		ctrlClick(0, 7);
		ctrlClick(7, 7);
		click(7, 0);
		assertEquals(BombCanvas.STAT_LOSE, c.status);
		assertEquals(BombCanvas.MISSBOMB, c.getPanel(7, 0));
		assertEquals(BombCanvas.BOMB, c.getPanel(7, 1));
		assertEquals(BombCanvas.FLAG, c.getPanel(0, 7));
		assertEquals(BombCanvas.WRONG, c.getPanel(7, 7));
		assertNull(c.lcdTime.thread);
		// After a loss a ctrl-click no longer toggles a flag.
		ctrlClick(0, 7);
		assertEquals(BombCanvas.FLAG, c.getPanel(0, 7));
	}

	@Test
	public void rightOrCtrlClickMarksAndANumberFlagsItsClosedNeighbours() throws Exception {
		menu("EASY");
		lay(L);
		click(3, 3);
		rightClick(0, 7);
		assertEquals(BombCanvas.FLAG, c.getPanel(0, 7));
		assertEquals(9, c.lcdRest.getValue());
		rightClick(0, 7);
		assertEquals(BombCanvas.CLOSE, c.getPanel(0, 7));
		assertEquals(10, c.lcdRest.getValue());
		ctrlClick(0, 7);
		assertEquals(BombCanvas.FLAG, c.getPanel(0, 7));
		// A press with the meta mask counts as a right press and unmarks the panel at once, with
		// no release.
		mouse(MouseEvent.MOUSE_PRESSED, 7 * 16 + 8, 8, MouseEvent.META_DOWN_MASK, MouseEvent.BUTTON1);
		assertEquals(BombCanvas.CLOSE, c.getPanel(0, 7));

		// (5, 7) shows 2, and its only closed neighbours are the two mines below it, so both get
		// flagged; the rest falls from 10 to 8 because (0, 7) was unflagged above.
		rightClick(5, 7);
		assertEquals(BombCanvas.FLAG, c.getPanel(6, 6));
		assertEquals(BombCanvas.FLAG, c.getPanel(6, 7));
		assertEquals(BombCanvas.CLOSE, c.getPanel(7, 7));
		assertEquals(8, c.lcdRest.getValue());
		assertEquals(BombCanvas.STAT_PLAY, c.status);
	}

	@Test
	public void clickOnAFlaggedNumberOpensItsNeighbours() throws Exception {
		menu("EASY");
		lay(L);
		// (1, 6) touches the mine at (0, 7), so it opens alone as a 1.
		click(1, 6);
		assertEquals(1, c.nOpen);
		ctrlClick(0, 7);
		// With one flag beside the 1, the click opens the other neighbours, and the blank ones
		// cascade to the same 53 as before.
		click(1, 6);
		assertEquals(BombCanvas.OPEN_1, c.getPanel(0, 6));
		assertEquals(BombCanvas.OPEN_0, c.getPanel(3, 3));
		assertEquals(53, c.nOpen);

		menu("NEW");
		lay(L);
		click(1, 6);
		// A flag on the safe (0, 6) leaves the real mine unflagged, so the click opens it and
		// loses.
		ctrlClick(0, 6);
		click(1, 6);
		assertEquals(BombCanvas.STAT_LOSE, c.status);
		assertEquals(BombCanvas.MISSBOMB, c.getPanel(0, 7));
		assertEquals(BombCanvas.WRONG, c.getPanel(0, 6));
	}

	@Test
	public void pressedPanelsFollowTheDragAndNothingOpensOffTheBoard() throws Exception {
		menu("EASY");
		lay(L);
		press(2, 2);
		assertEquals(BombCanvas.PUSH, c.getPanel(2, 2));
		// Drag coordinates are pixels: x 56 and y 40 hit column 3, row 2.
		mouse(MouseEvent.MOUSE_DRAGGED, 3 * 16 + 8, 2 * 16 + 8, MouseEvent.BUTTON1_DOWN_MASK, 0);
		assertEquals(BombCanvas.CLOSE, c.getPanel(2, 2));
		assertEquals(BombCanvas.PUSH, c.getPanel(2, 3));
		// A negative x is left of the board, so no panel stays pushed and the release below opens
		// nothing.
		mouse(MouseEvent.MOUSE_DRAGGED, -3, 2 * 16 + 8, MouseEvent.BUTTON1_DOWN_MASK, 0);
		assertEquals(0, count(BombCanvas.PUSH));
		release(-3, 2 * 16 + 8);
		assertEquals(0, c.nOpen);
		assertEquals(BombCanvas.STAT_IDLE, c.status);

		click(1, 6);
		press(1, 6);
		// Pressing the opened 1 pushes its eight closed neighbours.
		assertEquals(8, count(BombCanvas.PUSH));
		mouse(MouseEvent.MOUSE_EXITED, 200, 200, MouseEvent.BUTTON1_DOWN_MASK, 0);
		assertEquals(0, count(BombCanvas.PUSH));
		// 200 pixels is past the eight 16-pixel columns, so this release is off the board.
		release(200, 200);
		assertEquals(1, c.nOpen);
	}

	@Test
	public void theLastSafePanelWinsAndRecordsTheTime() throws Exception {
		// The file and the tables are emptied so the winning time surely ranks and the name dialog
		// appears.
		new File(ScoreSet.SCORE_FILE).delete();
		menu("CLEAR");
		menu("EASY");
		lay(L);
		click(3, 3);
		// click runs on the event thread and would not return while a modal name dialog waits; the
		// dialog's own event loop still fires this Swing Timer, which types the name and presses
		// the first button it finds.
		Timer typist = new Timer(50, e -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					find((JDialog)w, JTextField.class).setText("Tester");
					find((JDialog)w, JButton.class).doClick();
				}
			}
		});
		typist.start();
		// (7, 7) is the 54th and last safe panel, so this wins.
		click(7, 7);
		typist.stop();
		assertEquals(BombCanvas.STAT_WIN, c.status);
		assertEquals(BombCanvas.FLAG, c.getPanel(0, 7));
		assertEquals(0, c.lcdRest.getValue());
		assertNull(c.lcdTime.thread);
		// A new set read from disk proves the record was written as the game was won.
		ScoreSet saved = new ScoreSet();
		saved.loadFile();
		ScoreRecord first = saved.getScoreRec(0, PLAIN)[0];
		assertEquals("Tester", first.name);
		assertEquals(c.lcdTime.getTime(), first.time);
	}

	@Test
	public void newGameAndResetStartAFreshBoardFromZero() throws Exception {
		menu("EASY");
		lay(L);
		click(3, 3);
		ctrlClick(7, 7);
		// Lets the timer pass 3, so a reset to 0 can be seen.
		Thread.sleep(3200);
		menu("NEW");
		// Waits to see that the old timer does not keep counting after NEW.
		Thread.sleep(500);
		assertEquals(0, c.lcdTime.getValue());
		assertEquals(10, c.lcdRest.getValue());
		assertEquals(64, count(BombCanvas.CLOSE));
		assertEquals(10, mines());
		lay(L);
		click(3, 3);
		Thread.sleep(500);
		assertEquals(1, c.lcdTime.getValue(), 1);

		// The first JButton in the window is the one pressed here to reset the board.
		onEdt(find(app, JButton.class)::doClick);
		assertEquals(0, c.lcdTime.getValue());
		assertEquals(64, count(BombCanvas.CLOSE));
		assertEquals(BombCanvas.STAT_IDLE, c.status);
	}

	@Test
	public void pauseStopsTheTimerAndIgnoresClicks() throws Exception {
		menu("EASY");
		lay(L);
		menu("PAUSE");
		// While paused the middle of the board shows the canvas foreground colour.
		assertEquals(c.getForeground(), seen());
		menu("PAUSE");
		assertNotEquals(c.getForeground(), seen());
		click(3, 3);
		Thread.sleep(1500);
		menu("PAUSE");
		assertTrue(c.pause);
		long paused = c.lcdTime.getTime();
		// About a second and a half of play; the delta allows 1 to 3.
		assertEquals(2, paused, 1);
		Thread.sleep(2000);
		// Clicks while paused leave the panel closed and the time unchanged.
		click(7, 7);
		assertEquals(BombCanvas.CLOSE, c.getPanel(7, 7));
		assertEquals(paused, c.lcdTime.getTime());
		menu("PAUSE");
		Thread.sleep(300);
		assertFalse(c.pause);
		// Resuming continues from the paused time instead of counting the paused seconds.
		assertEquals(paused, c.lcdTime.getValue(), 1);
	}

	/** The colour on the screen at the middle of the board, once it is painted. */
	Color seen() throws Exception {
		// Waits for the repaint to reach the screen before the Robot reads it; this needs a real
		// display.
		Thread.sleep(300);
		Point p = c.getLocationOnScreen();
		return new Robot().getPixelColor(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
	}

	@Test
	public void quitOrClosingTheWindowEndsTheProgramAndSavesTheScores() throws Exception {
		File file = new File(folder.getRoot(), ScoreSet.SCORE_FILE);
		for (String way : new String[] { "quit", "close" }) {
			ScoreSet old = new ScoreSet();
			old.addRank(42, "Old", 2, PLAIN);
			// Puts one record in table 2, which the child clears, so finding it gone shows that
			// the cleared tables were saved on exit.
			old.saveFile(file.getAbsolutePath());
			Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
					"-cp", System.getProperty("java.class.path"), Quitter.class.getName(), way)
					.directory(folder.getRoot()).inheritIO().start();
			boolean ended = p.waitFor(60, TimeUnit.SECONDS);
			// Kills a child that hung, so no process outlives the test; the assert below then
			// fails before exitValue could be asked of a running process.
			p.destroyForcibly();
			assertTrue(way, ended);
			assertEquals(way, 0, p.exitValue());
			ScoreSet saved = new ScoreSet();
			saved.loadFile(file.getAbsolutePath());
			assertNull(way, saved.getScoreRec(2, PLAIN)[0]);
		}
	}

	/** Runs in a JVM of its own: clears the scores, then quits by the menu or closes the window. */
	public static class Quitter extends Player {
		/**
		 * Calls Player's start without JUnit; main returns without exiting, so the process ends
		 * only through the app's own quit or close handling, which the parent waits up to 60
		 * seconds for.
		 */
		public static void main(String[] args) throws Exception {
			Quitter player = new Quitter();
			player.start();
			player.menu("CLEAR");
			if (args[0].equals("quit")) {
				// The third item of the Game menu is the quit item.
				player.onEdt(player.app.getJMenuBar().getMenu(0).getItem(2)::doClick);
			} else {
				// Delivers WINDOW_CLOSING just as the window's close box would.
				player.onEdt(() -> player.app.dispatchEvent(
						new WindowEvent(player.app, WindowEvent.WINDOW_CLOSING)));
			}
		}
	}

	@Test
	public void difficultySetsTheBoardAndFitsTheWindow() throws Exception {
		int width = app.getWidth();
		int height = app.getHeight();
		menu("EASY");
		assertEquals(8, c.maxRows);
		assertEquals(8, c.maxCols);
		assertEquals(10, mines());
		assertEquals(10, c.lcdRest.getValue());
		// Going from 16 rows to 8 shrinks the window by 8 rows of 16 pixels.
		assertEquals(height - 8 * 16, app.getHeight());
		menu("INTERMEDIATE");
		assertEquals(16, c.maxRows);
		assertEquals(16, c.maxCols);
		assertEquals(40, mines());
		assertEquals(height, app.getHeight());
		menu("DIFFICULT");
		assertEquals(16 * 30, count(BombCanvas.CLOSE));
		assertEquals(99, mines());
		assertEquals(width, app.getWidth());
	}

	@Test
	public void cratersBlockOnePanelInTwelve() throws Exception {
		menu("EASY");
		menu("CRATERS");
		// 64 panels / 12 gives 5 craters by integer division.
		assertEquals(5, count(BombCanvas.PAT_CRATER));
		assertEquals(0, count((y, x) -> c.getPanel(y, x) == BombCanvas.PAT_CRATER && c.isBomb(y, x)));
		assertEquals(10, mines());
		Point crater = null;
		// Scans row-major, i / 8 being the row and i % 8 the column, until a crater turns up.
		for (int i = 0; crater == null; i++) {
			if (c.getPanel(i / 8, i % 8) == BombCanvas.PAT_CRATER) {
				crater = new Point(i % 8, i / 8);
			}
		}
		click(crater.y, crater.x);
		// A click on a crater changes nothing and does not start the game.
		assertEquals(BombCanvas.PAT_CRATER, c.getPanel(crater.y, crater.x));
		assertEquals(BombCanvas.STAT_IDLE, c.status);
		menu("CRATERS");
		assertEquals(64, count(BombCanvas.CLOSE));
	}

	@Test
	public void theRandomizerMovesTheMinesAndRenumbers() throws Exception {
		menu("EASY");
		menu("RANDOMIZER");
		assertNotNull(c.randomPos);
		assertFalse(c.isBomb(c.randomPos.y, c.randomPos.x));
		assertEquals(64, count(BombCanvas.CLOSE));
		lay(L);
		// Moved to a blank panel of L, which the cascade below leaves closed.
		c.randomPos = new Point(3, 2);
		click(0, 0);
		assertEquals(BombCanvas.CLOSE, c.getPanel(2, 3));
		// The cascade skips the randomizer panel, so 53 less it gives 52.
		assertEquals(52, c.nOpen);
		click(2, 3);
		assertEquals(BombCanvas.PAT_RANDOM, c.getPanel(2, 3));
		assertEquals(10, mines());
		assertEquals(0, count((y, x) -> c.isOpen(y, x) && c.isBomb(y, x)));
		// Every opened count must equal the count worked out again from the moved mines.
		assertEquals(0, count((y, x) -> c.getPanel(y, x) <= BombCanvas.OPEN_8
				&& c.getPanel(y, x) != c.getOpenPat(y, x)));
		menu("RANDOMIZER");
		assertNull(c.randomPos);
		assertEquals(64, count(BombCanvas.CLOSE));
	}

	@Test
	public void theScoreTableShowsTheChosenTable() throws Exception {
		menu("CLEAR");
		BombBase.scoreset.addRank(30, "Easy one", 0, PLAIN);
		BombBase.scoreset.addRank(20, "Cratered", 1, new boolean[] { true, false });
		// What Score > Show Scores puts in its dialog
		ScorePanel panel = new ScorePanel(BombBase.scoreset);
		assertEquals(3, panel.cb.getItemCount());
		assertEquals("Craters", panel.check[0].getText());
		assertEquals("Randomizer", panel.check[1].getText());
		assertEquals("1", panel.table.getValueAt(0, 0));
		assertEquals("Easy one", panel.table.getValueAt(0, 1));
		assertEquals("30", panel.table.getValueAt(0, 2));
		panel.cb.setSelectedIndex(1);
		// Mode 1 with no options holds no record, shown as an empty name.
		assertEquals("", panel.table.getValueAt(0, 1));
		// Ticking Craters switches to the mode 1 table with craters.
		panel.check[0].doClick();
		assertEquals("Cratered", panel.table.getValueAt(0, 1));
		assertEquals("", panel.table.getValueAt(1, 1));
	}

	@Test
	public void exportWritesAllTablesToTheChosenFile() throws Exception {
		File chosen = new File(folder.getRoot(), "scores.ser");
		BombBase.scoreset.addRank(12, "Exported", 2, new boolean[] { false, true });
		// What Score > Export Scores does with the file chosen
		BombBase.scoreset.saveFile(chosen.getAbsolutePath());
		ScoreSet read = new ScoreSet();
		read.loadFile(chosen.getAbsolutePath());
		assertEquals("Exported", read.getScoreRec(2, new boolean[] { false, true })[0].name);
	}

	@Test
	public void importReadsTheChosenFileAndKeepsTheTablesOnABadOne() throws Exception {
		ScoreSet other = new ScoreSet();
		other.addRank(7, "Imported", 0, PLAIN);
		File chosen = new File(folder.getRoot(), "scores.ser");
		other.saveFile(chosen.getAbsolutePath());
		// What Score > Import Scores does with the file chosen
		BombBase.scoreset.loadFile(chosen.getAbsolutePath());
		assertEquals("Imported", BombBase.scoreset.getScoreRec(0, PLAIN)[0].name);
		File text = folder.newFile("notes.txt");
		Files.write(text.toPath(), "no scores here".getBytes());
		// A file that is not a score set is refused and the tables stay as they were.
		BombBase.scoreset.loadFile(text.getAbsolutePath());
		assertEquals("Imported", BombBase.scoreset.getScoreRec(0, PLAIN)[0].name);
	}

	@Test
	public void clearEmptiesAllTwelveTables() throws Exception {
		for (int table = 0; table < 12; table++) {
			// table % 3 is the mode, table / 3 % 2 the first flag and table / 6 the second; table
			// 7 is mode 1 with only the second flag.
			BombBase.scoreset.addRank(5, "x", table % 3, new boolean[] { table / 3 % 2 == 1, table / 6 == 1 });
		}
		menu("CLEAR");
		for (ScoreRecord[] records : BombBase.scoreset.aScore) {
			for (ScoreRecord record : records) {
				assertNull(record);
			}
		}
	}

	@Test
	public void labelsAreEnglishAndJapaneseUnderJaJp() {
		String name = "jp.gr.java_conf.narick.game.mine.BombRes";
		// The lookup without a locale uses the JVM's default one.
		assertEquals("Game", ResourceBundle.getBundle(name).getString("GAME"));
		assertEquals("Game", ResourceBundle.getBundle(name, Locale.US).getString("GAME"));
		assertEquals("ゲーム", ResourceBundle.getBundle(name, Locale.JAPAN).getString("GAME"));
		assertEquals("時間", ResourceBundle.getBundle(name, Locale.JAPAN).getString("TIME"));
	}
}
