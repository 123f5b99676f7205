/*
 * Calls two helpers of the launched MIDlet directly, with no key presses: the code checks in
 * game.keyCodec refuse inputs that aren't six characters long, and game.formatDate writes one
 * afternoon time in each numbered format.
 */
package belvera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Calendar;

import org.junit.Test;

import unnamed.AccessCode;

/** AccessCode's length checks and BelveRa.formatDate's formats. */
public class CodeAndDateFormatTest extends MidletHarness
{
	@Test
	public void codesThatAreNotSixCharactersLongAreRefused()
	{
		AccessCode codec = game.keyCodec;
		// A five- or seven-character code fails either check, in the first or the second place,
		// even when the other code is six long.
		assertFalse(codec.verifyDouble("abc12", "abc123"));
		assertFalse(codec.verifyDouble("abc123", "abc1234"));
		assertFalse(codec.verifyTriple("abc1234", "abc123"));
		assertFalse(codec.verifyTriple("abc123", ""));
	}

	@Test
	public void formatDateWritesEachFormat()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.set(2010, Calendar.FEBRUARY, 13, 13, 1, 0);
		long time = calendar.getTimeInMillis();
		// Format 0 is day, month as a Roman numeral and year; 1 is 24-hour time; 2 is 12-hour time
		// with am or pm; 3 and 4 put the date after those times.
		assertEquals("13.II.2010", game.formatDate(0, time));
		assertEquals("13:01", game.formatDate(1, time));
		assertEquals("1:01 pm", game.formatDate(2, time));
		assertEquals("13:01 13.II.2010", game.formatDate(3, time));
		assertEquals("1:01 pm 13.II.2010", game.formatDate(4, time));
		assertEquals("", game.formatDate(5, time));

		// At 9:05 the hour has no leading zero and the minutes keep two digits.
		calendar.set(Calendar.HOUR_OF_DAY, 9);
		calendar.set(Calendar.MINUTE, 5);
		assertEquals("9:05", game.formatDate(1, calendar.getTimeInMillis()));
		assertEquals("9:05 am", game.formatDate(2, calendar.getTimeInMillis()));
	}
}
