/*
 * Plays levels through the harness to show what solving one changes: the per-level record and
 * name, the total of best move counts, the count of completed levels and the level the select
 * screen moves on to. A replay replaces the record and asks for a name only when it takes fewer
 * moves.
 */
package belvera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.LevelCanvas;

/** What solving a level does to the records, the totals and the current level. */
public class CompletionRulesTest extends MidletHarness
{
	@Test
	public void aReplayCountsOnceAndOnlyABetterRunAsksForTheName() throws Exception
	{
		startLevel(1);
		// One step right and back, then three rights: five moves, and as a first solve it is a
		// record, so the name box comes up.
		keys("RLRRR");
		key(Canvas.FIRE);
		ok(game.nameBox, "Ann");
		assertEquals(5, game.totalScore);

		// The level select shows the solved level with its record on a green bar.
		key(Canvas.LEFT);
		assertEquals(0x00AA00, rgb(paint(game.gameScreen), 0, 0));
		assertEquals(5, game.levelScreen.bestMoves);

		key(Canvas.FIRE);
		keys("RRR");
		key(Canvas.FIRE);
		ok(game.nameBox, "Bob");
		assertEquals(1, game.levelsCompleted);
		// The three-move run replaces the five-move record, so one level is still completed and
		// the total drops from 5 to 3.
		assertEquals(3, game.totalScore);

		key(Canvas.LEFT);
		LevelCanvas level = startLevel(1);
		keys("RLRRR");
		// A solve that doesn't beat the record gives overlay 20 where a record gives 21, and FIRE
		// then goes straight back to the level select.
		assertEquals(20, level.overlayMode);
		key(Canvas.FIRE);
		assertSame(game.gameScreen, current());
		assertEquals(2, game.currentLevel);
		assertEquals(3, game.levelScores[1]);
		assertEquals("Bob", game.levelNames[1]);
	}

	@Test
	public void everyShippedLevelIsSolvedAndTheLastStaysTheCurrentLevel() throws Exception
	{
		int moves = 0;
		for (int level = 1; level <= 11; level++)
		{
			startLevel(level);
			solve(level, "P" + level);
			moves += SOLUTIONS[level].length();
			// Each solve moves the current level on by one, but solving level 11 leaves it at 11.
			assertEquals(Math.min(level + 1, 11), game.currentLevel);
		}
		assertEquals(11, game.levelsCompleted);
		// Each level is solved once, so the total is the sum of the solution lengths.
		assertEquals(moves, game.totalScore);
	}
}
