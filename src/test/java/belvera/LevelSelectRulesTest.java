/*
 * Drives the level select in GameCanvas: how the arrows move the current level, how a level
 * altered in memory is caught when a key is handled, and how a wide board is placed on a narrow
 * screen. A level left through the in-game menu must come back unflagged and start again from zero
 * moves.
 */
package belvera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.GameCanvas;
import unnamed.LevelCanvas;

/** Stepping through the levels in GameCanvas and its check of each level. */
public class LevelSelectRulesTest extends MidletHarness
{
	@Test
	public void arrowsStayWithinOneAndTheLevelCount() throws Exception
	{
		key(Canvas.FIRE);
		String steps = "LDUURDRU";
		// LEFT and RIGHT step by one within 1 to 11, UP jumps to 11 and DOWN to 1; at each end a
		// step outward changes nothing.
		int[] levels = {1, 1, 11, 11, 11, 1, 2, 2};
		for (int i = 0; i < levels.length; i++)
		{
			keys(steps.substring(i, i + 1));
			assertEquals(steps.substring(0, i + 1), levels[i], game.currentLevel);
		}
	}

	@Test
	public void aLevelAlteredInMemoryIsCorruptAndTheArrowsLeadOut() throws Exception
	{
		key(Canvas.FIRE);
		GameCanvas select = (GameCanvas) current();
		// The check runs on the key even though LEFT on level 1 stays put, and flags the change
		// with menu mode 1.
		game.levelScreen.board[1][2] = 1;
		key(Canvas.LEFT);
		assertTrue(select.menuOpen);
		assertEquals(1, select.menuMode);

		// FIRE keeps the flag up on the same screen; only an arrow to another level clears it.
		key(Canvas.FIRE);
		assertSame(select, current());
		assertTrue(select.menuOpen);

		key(Canvas.RIGHT);
		assertEquals(2, game.currentLevel);
		assertFalse(select.menuOpen);
	}

	@Test
	public void aWideLevelFitsBetweenTheEdgesOfAPortraitScreen() throws Exception
	{
		// A portrait screen, taller than it is wide: the headless canvas is square.
		game.screenHeight = game.screenWidth + 64;
		key(Canvas.FIRE);
		while (game.currentLevel < 9)
			key(Canvas.RIGHT);
		Image image = paint(game.gameScreen);
		// Both edge pixels at mid height are background, so the board fits inside the width.
		assertEquals(0xDDEEEE, rgb(image, 0, game.screenHeight / 2));
		assertEquals(0xDDEEEE, rgb(image, game.screenWidth - 1, game.screenHeight / 2));
	}

	@Test
	public void aLevelLeftThroughTheInGameMainMenuIsNotCorrupt() throws Exception
	{
		startLevel(1);
		keys("R");
		raw(Canvas.KEY_NUM0);
		// The fourth item of the in-game menu leaves the level after one move.
		keys("DDDF");
		assertSame(game.unlockedScreen, current());

		key(Canvas.FIRE);
		assertFalse(((GameCanvas) current()).menuOpen);
		key(Canvas.FIRE);
		// The level starts again with no moves, so the move made before leaving is not kept.
		assertEquals(0, ((LevelCanvas) current()).moveCount);
	}
}
