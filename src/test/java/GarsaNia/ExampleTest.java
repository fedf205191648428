/*
 * Runs the library example window against a fresh database with Sam in Class 3B. Its keyboard is
 * pressed key by key, and the word-speed result stored for Sam is checked. The speak button's
 * tooltip must show on enter, go on exit, and stay hidden once tooltips are disabled.
 */
package GarsaNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;

import org.junit.Test;

/**
 * The library example: the keyboard types the spelling of the first selected word, Enter records
 * it for the current user, and hovering shows a tooltip only while tooltips are enabled.
 */
public class ExampleTest
{
	private static boolean tipShowing()
	{
		// Any ToolTipWindow that is showing counts, whichever control opened it.
		for (Window w : Window.getWindows())
			if (w instanceof ToolTipWindow && w.isShowing())
				return true;
		return false;
	}

	private static void hover(ImageButton b, int id) throws Exception
	{
		TestSupport.onEdt(() -> b.dispatchEvent(new MouseEvent(b, id, 0, 0, 2, 2, 0, false)));
	}

	@Test
	public void typedSpellingIsRecordedAndTipsShowOnHover() throws Exception
	{
		TestSupport.startWithClass("Sam");
		// Sam becomes the current user, so the result is stored under his id.
		Data.getDefaults("Sam", "Class 3B");

		ActivityExample example = new ActivityExample();
		example.setVisible(true);
		Keyboard kb = TestSupport.all(example, Keyboard.class).get(0);
		// The keys spell c, a, x, then Backspace removes the x, t is added and Enter records
		// "cat". The result is a word-speed score of 100 with "cat" as the first attempt.
		for (String key : new String[] { "c", "a", "x", "Backspace", "t", "Enter" })
			TestSupport.onEdt(() -> TestSupport.click(kb, key));
		ResultsInfo r = (ResultsInfo)Data.getResultsForUser(Data.currentUserID()).elementAt(0);
		assertTrue(r.isWordSpeed());
		assertEquals(100, r.score);
		assertEquals("cat", new ResultsData(r.id).attempts[0][0]);

		ImageButton speak = TestSupport.all(example, ImageButton.class).get(0);
		// The speak button is polled every 50 ms until it is enabled, because hover events are
		// sent only to an enabled button.
		while (!speak.isEnabled())
			TestSupport.pause(50);
		hover(speak, MouseEvent.MOUSE_ENTERED);
		assertTrue(tipShowing());
		hover(speak, MouseEvent.MOUSE_EXITED);
		assertFalse(tipShowing());
		// With tooltips turned off, entering the button opens no tip.
		SuperSpellOptions.enableTooltips(false);
		hover(speak, MouseEvent.MOUSE_ENTERED);
		assertFalse(tipShowing());
		example.dispose();
	}
}
