/*
 * Checks ScoreSet's ranking and table choice directly, without the game. A table keeps five
 * records ordered by time, and an equal time goes after those already stored. The table is picked
 * by mode plus three for the first flag plus six for the second.
 */
package jp.gr.java_conf.narick.game.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Ranking and the choice among the twelve tables.
 */
public class ScoreSetTest {
	static final boolean[] PLAIN = new boolean[2];

	@Test
	public void anEqualTimeRanksAfterTheOneStoredAndATieWithTheFifthDoesNotRank() {
		ScoreSet s = new ScoreSet();
		for (int t = 10; t <= 50; t += 10) {
			assertTrue(s.inRanking(t, 1, PLAIN));
			assertTrue(s.addRank(t, "t" + t, 1, PLAIN));
		}
		// The table is full with 50 at fifth place, so a tie with the fifth does not enter.
		assertFalse(s.inRanking(50, 1, PLAIN));
		assertFalse(s.addRank(50, "late", 1, PLAIN));
		assertTrue(s.inRanking(49, 1, PLAIN));
		// The new 20 goes after t20 at index 2, pushing t50 out and t40 to index 4.
		assertTrue(s.addRank(20, "second 20", 1, PLAIN));
		ScoreRecord[] table = s.getScoreRec(1, PLAIN);
		assertEquals("t20", table[1].name);
		assertEquals("second 20", table[2].name);
		assertEquals("t40", table[4].name);
	}

	@Test
	public void eachModeAndOptionsHasItsOwnTable() {
		ScoreSet s = new ScoreSet();
		// the canvas passes all three game types, the third of them never set
		s.addRank(9, "Randomizer", 1, new boolean[] { false, true, false });
		s.addRank(8, "Craters", 2, new boolean[] { true, false });
		// assertSame shows getScoreRec hands back the stored array itself: mode 1 plus 6 is table
		// 7.
		assertSame(s.aScore[7], s.getScoreRec(1, new boolean[] { false, true }));
		assertEquals("Randomizer", s.aScore[7][0].name);
		assertEquals("Craters", s.aScore[5][0].name);
		for (int table = 0; table < 12; table++) {
			if (table != 5 && table != 7) {
				assertNull(s.aScore[table][0]);
			}
		}
	}
}
