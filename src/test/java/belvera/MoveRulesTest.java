package belvera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.LevelCanvas;

/** How the player moves and pushes in LevelCanvas. */
public class MoveRulesTest extends MidletHarness
{
	@Test
	public void wallsAndBlockedBoxesStopTheMove() throws Exception
	{
		LevelCanvas level = startLevel(2);
		keys("U");
		assertEquals(0, level.moveCount);
		assertEquals(1, level.playerRow);

		// The box is pushed against the right wall; one more push leaves it there.
		keys("DRR");
		int[][] board = copy(level.board);
		keys("R");
		assertEquals(3, level.moveCount);
		assertArrayEquals(board, level.board);

		// Level 10: a box with another box behind it doesn't move.
		raw(Canvas.KEY_NUM0);
		keys("DDF");
		level = startLevel(10);
		keys("RU");
		board = copy(level.board);
		keys("R");
		assertEquals(2, level.moveCount);
		assertArrayEquals(board, level.board);
	}

	@Test
	public void undoOfAPushRestoresTheBoardAndALevelNeedsEveryGoalCovered() throws Exception
	{
		LevelCanvas level = startLevel(3);
		keys("L");
		int[][] board = copy(level.board);
		keys("L");
		assertEquals(1, level.goalBoxCount);
		assertFalse("one of two goals covered", level.menuOpen);

		keys("F");
		assertEquals(1, level.moveCount);
		assertEquals(0, level.goalBoxCount);
		assertArrayEquals(board, level.board);

		keys("LDRDL");
		assertEquals(2, level.goalBoxCount);
		assertTrue(level.menuOpen);
		assertEquals(21, level.overlayMode);
	}
}
