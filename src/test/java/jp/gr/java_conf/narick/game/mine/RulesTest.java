package jp.gr.java_conf.narick.game.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules that the jobs rest on, played through JBombApp.
 */
public class RulesTest extends Player {
	@Test
	public void theFirstOpenIsNeverAMine() throws Exception {
		int y = 0;
		int x = 0;
		while (!c.isBomb(y, x)) {
			x = (x + 1) % c.maxCols;
			y += x == 0 ? 1 : 0;
		}
		click(y, x);
		assertEquals(BombCanvas.STAT_PLAY, c.status);
		assertFalse(c.isBomb(y, x));
		assertTrue(c.isOpen(y, x));
		assertEquals(99, mines());
	}

	@Test
	public void flagsAroundANumberMustMatchIt() throws Exception {
		menu("EASY");
		lay(L);
		click(1, 6);
		// no flag beside the 1: nothing opens
		click(1, 6);
		assertEquals(1, c.nOpen);
		// five closed neighbours beside the 1: nothing is flagged
		ctrlClick(1, 6);
		assertEquals(0, count(BombCanvas.FLAG));
		assertEquals(10, c.lcdRest.getValue());
	}

	@Test
	public void theGameIsWonWhenEveryPanelButMinesAndCratersIsOpen() throws Exception {
		menu("EASY");
		menu("CRATERS");
		// five times of 0 in the table of Easy with craters, so the win asks for no name
		for (int i = 0; i < 5; i++) {
			BombBase.scoreset.addRank(0, "fast", 0, c.fGameType);
		}
		int laid = 0;
		for (int i = 0; i < 64; i++) {
			boolean mine = laid < 10 && c.getPanel(i / 8, i % 8) != BombCanvas.PAT_CRATER;
			c.bomb[i / 8 + 1][i % 8 + 1] = mine;
			laid += mine ? 1 : 0;
		}
		for (int i = 63; i >= 0; i--) {
			if (c.getPanel(i / 8, i % 8) == BombCanvas.CLOSE && !c.isBomb(i / 8, i % 8)) {
				assertTrue(c.status != BombCanvas.STAT_WIN);
				click(i / 8, i % 8);
			}
		}
		assertEquals(BombCanvas.STAT_WIN, c.status);
		assertEquals(59 - 10, c.nOpen);
	}

	@Test
	public void randomizerOffUnderCratersLeavesNoRandomizerPanel() throws Exception {
		menu("EASY");
		menu("CRATERS");
		menu("RANDOMIZER");
		menu("RANDOMIZER");
		assertNull(c.randomPos);
		assertEquals(5, count(BombCanvas.PAT_CRATER));
		assertEquals(59, c.maxPanels);
	}
}
