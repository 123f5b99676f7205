/*
 * Launches until the trial runs out, then pages the lock screen and submits an empty key code.
 */
package belvera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.LockScreen;

/** The lock screen's pages and its answer to a KEY-CODE. */
public class TrialLockRulesTest extends MidletHarness
{
	@Test
	public void pagesStayInOneToFourAndAnEmptyKeyCodeIsIncorrect() throws Exception
	{
		// Ten launches after the fresh one reach the lock screen.
		for (int launch = 0; launch < 10; launch++)
			launch();
		LockScreen lock = (LockScreen) current();
		// On the first page KEY_NUM5 and LEFT leave the locked page where it is.
		raw(Canvas.KEY_NUM5);
		keys("L");
		assertSame(lock, current());
		assertEquals(LockScreen.STATE_LOCKED, lock.screenState);

		// DOWN pages forward and stops on the key-code page, where KEY_NUM5 opens the box.
		keys("DDDD");
		assertEquals(LockScreen.STATE_LOCKCODE, lock.screenState);
		raw(Canvas.KEY_NUM5);
		assertSame(game.keyCodeBox, current());

		// An empty code is refused; KEY_NUM2 then returns to the locked page.
		ok(game.keyCodeBox, "");
		assertEquals(LockScreen.STATE_INCORRECT, lock.screenState);
		raw(Canvas.KEY_NUM2);
		assertEquals(LockScreen.STATE_LOCKED, lock.screenState);
	}
}
