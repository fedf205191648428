/*
 * Starts the program once on a fresh database holding Class 3B, with the delay set to 7000 before
 * Sam is added. The tests then check the main list, choosing an entry, falling back from user to
 * class to defaults, keeping the options and the last user across a start, and the handlers for
 * the macOS application menu. Sam's options read 7000 while the defaults read 3000.
 */
package GarsaNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.List;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ItemEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start on the shipped database, the current entry with its fallback,
 * keeping the options, and the macOS application menu.
 */
public class ProgramTest
{
	@BeforeClass
	public static void startProgram() throws Exception
	{
		TestSupport.startWithClass();
		SuperSpellOptions.wordDelay(7000);
		Data.addUser("Sam", "Class 3B");
	}

	private static MenuItem menuItem(MainWindow w, String label)
	{
		// Every item of every menu is searched. A missing label fails with an AssertionError
		// naming it.
		MenuBar bar = w.getMenuBar();
		for (int m = 0; m < bar.getMenuCount(); m++)
			for (int i = 0; i < bar.getMenu(m).getItemCount(); i++)
				if (bar.getMenu(m).getItem(i).getLabel().equals(label))
					return bar.getMenu(m).getItem(i);
		throw new AssertionError(label);
	}

	@Test
	public void mainWindowListsTheDefaultsClassesAndUsers() throws Exception
	{
		MainWindow w = new MainWindow();
		List list = TestSupport.all(w, List.class).get(0);
		// The order is the defaults entry, then each class, then its users indented by four
		// spaces.
		assertEquals("<Default>", list.getItem(0));
		assertEquals("Class 3B", list.getItem(1));
		assertEquals("    Sam", list.getItem(2));
		w.dispose();
	}

	@Test
	public void selectingAnEntryMakesItCurrentWithItsOptions() throws Exception
	{
		MainWindow w = new MainWindow();
		List list = TestSupport.all(w, List.class).get(0);
		TestSupport.onEdt(() -> {
			list.select(2);
			// List.select fires no ItemEvent, so the window's handler is called directly.
			w.itemStateChanged(new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, null, ItemEvent.SELECTED));
		});
		assertEquals(Data.getIdForUser("Sam", "Class 3B"), Data.currentUserID());
		assertEquals(7000, SuperSpellOptions.wordDelay());
		w.dispose();
	}

	@Test
	public void optionsFallBackToTheClassThenTheDefaults()
	{
		// An unknown user in a known class makes the class entry current. With an unknown class
		// nothing is current (-1), the delay is the default 3000, and id -1 has no info.
		Data.getDefaults("Nobody", "Class 3B");
		assertEquals(Data.getIdForUser(null, "Class 3B"), Data.currentUserID());
		Data.getDefaults("Nobody", "No such class");
		assertEquals(-1, Data.currentUserID());
		assertEquals(3000, SuperSpellOptions.wordDelay());
		assertNull(Data.getInfoForUser(-1));
	}

	@Test
	public void quitKeepsTheOptionsAndTheLastUserForTheNextStart() throws Exception
	{
		// A Settings row with a NULL value is stored first, so the save below runs with such a row
		// present.
		PreparedStatement unset = Data.dBaseConnection.prepareStatement("INSERT INTO Settings (name, value) VALUES (?, ?)");
		unset.setString(1, "Unset");
		unset.setNull(2, Types.VARCHAR);
		unset.executeUpdate();
		int sam = Data.getIdForUser("Sam", "Class 3B");
		SpellOptions.lastUserID = sam;
		SuperSpellOptions.haveClasses(false);
		// Saving writes LastUserID with Sam's id into SuperSpell.ini.
		SuperSpellOptions.saveOptions();
		assertTrue(new String(Files.readAllBytes(new File("SuperSpell.ini").toPath())).contains("LastUserID=" + sam));

		// The last user and HaveClasses are reset in memory, so only the saved values can bring
		// back Sam and false at the next start.
		SpellOptions.lastUserID = -1;
		SuperSpellOptions.haveClasses(true);
		Data.getDefaults(null, null);
		MainWindow.start();
		assertEquals(sam, Data.currentUserID());
		assertFalse(SuperSpellOptions.haveClasses());
		assertEquals("false", BaseData.loadSettings().get("HaveClasses"));
	}

	@Test
	public void macApplicationMenuActsAsTheMenuItems() throws Exception
	{
		MainWindow w = new MainWindow();
		TestSupport.messages.clear();
		// The About handler shows exactly one message, as the About menu item does.
		new MacAboutHandler(menuItem(w, "About")).handleAbout();
		assertEquals(1, TestSupport.messages.size());

		AtomicBoolean optionsShown = new AtomicBoolean();
		TestSupport.answer(ClassEditor.class, d -> {
			optionsShown.set(true);
			TestSupport.click(d, "Cancel");
		});
		// The Preferences handler opens the ClassEditor. The armed answer records this and
		// cancels.
		TestSupport.onEdt(() -> new MacPrefsHandler(menuItem(w, "Preferences")).handlePrefs());
		assertTrue(optionsShown.get());
		w.dispose();
	}
}
