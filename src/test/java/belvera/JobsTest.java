/*
 * Plays each job through the key and OK handlers that the harness drives, starting every test from
 * a fresh install that has been launched once. Checks go by the MIDlet's fields, the current
 * displayable, painted pixels and the saved state record. Several tests end by quitting and
 * reading back the state; the persistence and trial tests launch again on the same record stores.
 */
package belvera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.GameCanvas;
import unnamed.LevelCanvas;
import unnamed.LockScreen;
import unnamed.MainMenuCanvas;

/** One test a job of ../shared/JOBS.md, played through the MIDlet as the host runs it. */
public class JobsTest extends MidletHarness
{
	@Test
	public void launchReadsThePackAndStateThenShowsTheMainMenu() throws Exception
	{
		assertTrue(current() instanceof MainMenuCanvas);
		// Volume, edition and level count come from the level pack; one game has been counted,
		// leaving nine in the trial.
		assertEquals("1", game.volume);
		assertEquals("First Crates", game.edition);
		assertEquals(11, game.levelCount);
		assertEquals(1, game.gameCount);
		assertEquals(9, game.remainingGames);
	}

	@Test
	public void mainMenuSelectsAnItemAndPlayOpensTheLevelSelect() throws Exception
	{
		MainMenuCanvas menu = (MainMenuCanvas) current();
		// The background shows level 1's board: the player's disc on its cell.
		assertEquals(0xFF4040, rgb(menu.backgroundImage, 41, 87));

		// Four presses from item 0 stop at item 3, and four back stop at 0: the selection is held
		// in range.
		keys("DDDD");
		assertEquals(3, menu.selectedItem);
		keys("UUUU");
		assertEquals(0, menu.selectedItem);
		paint(menu);
		// FIRE on item 0 opens the level select.
		key(Canvas.FIRE);
		assertSame(game.gameScreen, current());

		// A label rendered after text was drawn elsewhere still holds its glyphs: P's body at 1, 1.
		paint(game.gameScreen);
		assertEquals(0x00EEFF, rgb(game.renderer.renderToImage("PLAY", 0xeeff, 0, 0xffffff), 1, 1));
	}

	@Test
	public void statsGoesOnToWorldRankingAndYourRecordThenCloses() throws Exception
	{
		MainMenuCanvas menu = (MainMenuCanvas) current();
		// Item 1 opens popup 1, and FIRE steps it through 3 and 4 before closing.
		keys("DF");
		assertTrue(menu.popupVisible);
		assertEquals(1, menu.popupMode);
		paint(menu);
		keys("F");
		assertEquals(3, menu.popupMode);
		keys("F");
		assertEquals(4, menu.popupMode);
		paint(menu);
		keys("F");
		assertFalse(menu.popupVisible);
	}

	@Test
	public void aboutGoesOnToUnlockInfoWhileTrialGamesRemain() throws Exception
	{
		MainMenuCanvas menu = (MainMenuCanvas) current();
		// Item 2 opens popup 0; the next page is 2 because trial games remain.
		keys("DDF");
		assertEquals(0, menu.popupMode);
		paint(menu);
		keys("F");
		assertEquals(2, menu.popupMode);
		paint(menu);
		keys("F");
		assertFalse(menu.popupVisible);
	}

	@Test
	public void exitSavesTheStateAndClosesTheRecordStore() throws Exception
	{
		// Item 3 quits; the state record starts with the current level and the game count, both 1.
		keys("DDDF");
		assertTrue(exited());
		DataInputStream state = savedState();
		assertEquals(1, state.readInt());
		assertEquals(1, state.readInt());
		try
		{
			// A closed store throws RecordStoreNotOpenException here, so reaching the next line
			// means it was left open.
			game.recordStore.getNumRecords();
			throw new AssertionError("the record store is still open");
		}
		catch (javax.microedition.rms.RecordStoreNotOpenException closed)
		{
		}
	}

	@Test
	public void levelSelectStepsThroughTheLevelsAndFireStartsOne() throws Exception
	{
		key(Canvas.FIRE);
		GameCanvas select = (GameCanvas) current();
		// Each RIGHT steps one level; menuOpen would mean the level failed its check.
		for (int level = 2; level <= 11; level++)
		{
			key(Canvas.RIGHT);
			assertEquals(level, game.currentLevel);
			assertFalse("level " + level + " is flagged corrupt", select.menuOpen);
		}
		// DOWN goes back to level 1, which FIRE starts with its tiles loaded.
		keys("DF");
		LevelCanvas level = (LevelCanvas) current();
		assertEquals(1, level.levelNumber);
		assertNotNull(level.tiles[6]);
	}

	@Test
	public void levelSelectMenuContinuesGoesToTheMainMenuOrQuits() throws Exception
	{
		key(Canvas.FIRE);
		GameCanvas select = (GameCanvas) current();
		// KEY_NUM0 opens the select menu; FIRE on its first item closes it.
		raw(Canvas.KEY_NUM0);
		assertTrue(select.menuOpen);
		paint(select);
		key(Canvas.FIRE);
		assertFalse(select.menuOpen);

		raw(Canvas.KEY_NUM0);
		// The second item leaves for game.unlockedScreen.
		keys("DF");
		assertSame(game.unlockedScreen, current());

		keys("F");
		raw(Canvas.KEY_NUM0);
		// The third item of the select menu quits and saves level 1 as current.
		keys("DDF");
		assertTrue(exited());
		assertEquals(1, savedState().readInt());
	}

	@Test
	public void playingMovesUndoesAndSolvingAsksForTheNameOfTheRecord() throws Exception
	{
		LevelCanvas level = startLevel(1);
		keys("R");
		assertEquals(1, level.moveCount);
		// In a level FIRE undoes the last move.
		keys("F");
		assertEquals(0, level.moveCount);
		// KEY_NUM3 hides the HUD and a second press shows it again.
		raw(Canvas.KEY_NUM3);
		assertFalse(level.hudVisible);
		raw(Canvas.KEY_NUM3);

		// With the undone move, three rights solve level 1 as a record: overlay 21, then the name
		// box.
		keys("RRR");
		assertTrue(level.menuOpen);
		assertEquals(21, level.overlayMode);
		key(Canvas.FIRE);
		assertSame(game.nameBox, current());
		ok(game.nameBox, "Ann");
		assertTrue(current() instanceof GameCanvas);
		assertEquals(2, game.currentLevel);
		assertEquals(3, game.levelScores[1]);
		assertEquals("Ann", game.levelNames[1]);
	}

	@Test
	public void inGameOverlaysOpenAndClose() throws Exception
	{
		LevelCanvas level = startLevel(1);
		int[] keys = {Canvas.KEY_STAR, Canvas.KEY_NUM1, Canvas.KEY_NUM7, Canvas.KEY_NUM9};
		// Each key opens the overlay listed beside it, and KEY_NUM2 closes it.
		int[] modes = {12, 1, 7, 9};
		for (int i = 0; i < keys.length; i++)
		{
			raw(keys[i]);
			assertEquals(modes[i], level.overlayMode);
			paint(level);
			raw(Canvas.KEY_NUM2);
			assertFalse(level.menuOpen);
		}
		raw(Canvas.KEY_POUND);
		assertEquals(13, level.overlayMode);
		paint(level);
		// Overlay 13 closes on FIRE on its first item.
		key(Canvas.FIRE);
		assertFalse(level.menuOpen);

		raw(Canvas.KEY_NUM0);
		assertEquals(0, level.overlayMode);
		paint(level);
		// The second item of the KEY_NUM0 menu restarts the level as a new LevelCanvas.
		keys("DF");
		LevelCanvas restarted = (LevelCanvas) current();
		assertTrue(restarted != level);

		raw(Canvas.KEY_POUND);
		// The second item of overlay 13 quits.
		keys("DF");
		assertTrue(exited());
		assertEquals(1, savedState().readInt());
	}

	@Test
	public void recordsAndStatePersistToTheNextLaunch() throws Exception
	{
		startLevel(1);
		solve(1, "Bea");
		raw(Canvas.KEY_NUM0);
		keys("DDF");

		// A second launch on the same stores restores the state and the level record, and counts
		// game 2.
		launch();
		assertEquals(2, game.currentLevel);
		assertEquals(2, game.gameCount);
		assertEquals(1, game.levelsCompleted);
		assertEquals(3, game.totalScore);
		assertEquals(3, game.levelScores[1]);
		assertEquals("Bea", game.levelNames[1]);
		assertTrue(game.levelTimes[1] > 0);
	}

	@Test
	public void tenGamesThenTheLockScreenRefusesAWrongKeyCode() throws Exception
	{
		// Each launch counts one more game; the tenth after the first leaves -1 and ends on the
		// lock screen.
		for (int games = 8; games >= -1; games--)
		{
			launch();
			assertEquals(games, game.remainingGames);
		}
		LockScreen lock = (LockScreen) current();
		assertEquals(LockScreen.STATE_LOCKED, lock.screenState);
		// Four RIGHTs page from the locked page to the key-code page, where FIRE opens the
		// key-code box.
		keys("RRRR");
		assertEquals(LockScreen.STATE_LOCKCODE, lock.screenState);
		paint(lock);
		key(Canvas.FIRE);
		assertSame(game.keyCodeBox, current());

		// A refused code returns to the lock screen marked incorrect, and FIRE goes back to the
		// locked page.
		ok(game.keyCodeBox, "zz9zz9");
		assertSame(lock, current());
		assertEquals(LockScreen.STATE_INCORRECT, lock.screenState);
		paint(lock);
		key(Canvas.FIRE);
		assertEquals(LockScreen.STATE_LOCKED, lock.screenState);
	}
}
