/*
 * Drives the main window the way a user would, to make, rename and delete classes and users and to
 * store options, then checks the list, the stored data and the messages shown. The class start
 * lays a fresh database once, so all its tests share it and each uses its own class names. Every
 * test opens a new MainWindow, finds its single List, and acts through the select, edit and press
 * helpers. The edit helper arms an answer for the ClassEditor before pressing the button.
 */
package GarsaNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.List;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Classes and users made, edited and deleted through the main window and
 * ClassEditor, their options stored, and the text fields' limits.
 */
public class ClassesAndUsersTest
{
	private MainWindow window;
	private List list;

	@BeforeClass
	public static void startProgram() throws Exception
	{
		TestSupport.freshDatabase();
		MainWindow.start();
	}

	@Before
	public void openWindow()
	{
		window = new MainWindow();
		// The first AWT List in the window is the one that shows the defaults, classes and
		// indented users.
		list = TestSupport.all(window, List.class).get(0);
		// Messages left over from earlier tests are dropped, so each assertion sees only what this
		// test caused.
		TestSupport.messages.clear();
	}

	@After
	public void closeWindow()
	{
		window.dispose();
	}

	private void select(String entry) throws Exception
	{
		// Entries are matched on their shown text, so users must be given with the four-space
		// indent the list adds.
		int i = Arrays.asList(list.getItems()).indexOf(entry);
		TestSupport.onEdt(() -> {
			list.select(i);
			// Calling List.select from code fires no ItemEvent in AWT, so the window's handler is
			// called directly to make the entry current.
			window.itemStateChanged(new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, null, ItemEvent.SELECTED));
		});
	}

	/** Presses the main window's button; the ClassEditor it opens gets the text, then Ok. */
	private void edit(String button, String name, String delay) throws Exception
	{
		// The answer is armed before the press, so its thread is already watching when the editor
		// opens. The name goes in the first text field and the delay in the third.
		TestSupport.answer(ClassEditor.class, d -> {
			java.util.List<TextField> fields = TestSupport.all(d, TextField.class);
			if (name != null)
				fields.get(0).setText(name);
			if (delay != null)
				fields.get(2).setText(delay);
			TestSupport.click(d, "Ok");
			// When Ok refuses the input, for example a one-letter name, the editor stays open.
			// Cancel then closes it so the press can return.
			if (d.isShowing())
				TestSupport.click(d, "Cancel");
		});
		press(button);
	}

	private void press(String button) throws Exception
	{
		Button b = (Button)TestSupport.find(window, button);
		TestSupport.onEdt(() -> window.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, button)));
	}

	private boolean listed(String entry)
	{
		return Arrays.asList(list.getItems()).contains(entry);
	}

	@Test
	public void classesAreAddedRenamedAndDeleted() throws Exception
	{
		edit("New class", "Class 5A", null);
		assertTrue(listed("Class 5A"));
		assertTrue(Data.getClasses().contains("Class 5A"));

		select("Class 5A");
		edit("Options", "Class 5B", null);
		assertTrue(listed("Class 5B"));
		assertFalse(listed("Class 5A"));

		select("Class 5B");
		press("Delete");
		assertFalse(Data.getClasses().contains("Class 5B"));
		// Once the class is deleted no entry is current, and the current user id falls back to -1.
		assertEquals(-1, Data.currentUserID());
	}

	@Test
	public void classNamesMustBeTwoToTwentyLettersAndNew() throws Exception
	{
		edit("New class", "A", null);
		edit("New class", "Class 6A", null);
		// The second identical name is refused. The messages come from the MessageBox answerer, in
		// the order they showed: first the length rule, then the duplicate.
		edit("New class", "Class 6A", null);
		assertEquals(Arrays.asList("The class name must be between 2 and 20 letters long.",
			"That class name already exists."), TestSupport.messages);

		TestSupport.messages.clear();
		select("Class 6A");
		// A name that differs only in case counts as an existing class, so the rename is refused
		// and the old name stays listed.
		edit("Options", "CLASS 6A", null);
		assertEquals(Arrays.asList("Target class already exists"), TestSupport.messages);
		assertTrue(listed("Class 6A"));
	}

	@Test
	public void usersAreAddedEditedAndDeletedWithTheirResults() throws Exception
	{
		edit("New class", "Class 7A", null);
		select("Class 7A");
		edit("New user", "Pat", null);
		// A user appears under its class, indented by four spaces.
		assertTrue(listed("    Pat"));
		edit("New user", "P", null);
		assertEquals(Arrays.asList("The user name must be between 2 and 20 letters long."), TestSupport.messages);

		select("    Pat");
		edit("Options", "Patricia", "5");
		int id = Data.getIdForUser("Patricia", "Class 7A");
		assertEquals(id, Data.currentUserID());
		// Clearing the current entry and loading Patricia again proves the delay was stored, not
		// just left in memory. The delay typed as 5 reads back as 5000.
		Data.getDefaults(null, null);
		Data.getDefaults("Patricia", "Class 7A");
		assertEquals(5000, SuperSpellOptions.wordDelay());

		ResultsData r = new ResultsData();
		// The result is written for the current user, Patricia, so deleting her must remove it.
		// The emptied results list checks this.
		r.setWordList(0, 0);
		r.addWord(0, "cat");
		r.writeWordSpeed(true, 100);
		select("    Patricia");
		press("Delete");
		assertFalse(listed("    Patricia"));
		assertEquals(0, Data.getResultsForUser(id).size());
	}

	@Test
	public void defaultOptionsAreStored() throws Exception
	{
		select("<Default>");
		edit("Options", null, "9");
		// The in-memory delay is set to 3000 so that reloading the defaults can only give 9000
		// from the stored value. The last edit puts back 3 for the other tests.
		SuperSpellOptions.wordDelay(3000);
		Data.getDefaults(null, null);
		assertEquals(9000, SuperSpellOptions.wordDelay());
		edit("Options", null, "3");
	}

	@Test
	public void textFieldsRefuseTextPastTheirLimit() throws Exception
	{
		OptionsPane pane = new OptionsPane();
		window.add(pane);
		window.pack();
		// This is the second text field of the pane. "12345" is cut to "123", so the field holds
		// at most three characters.
		TextField delay = TestSupport.all(pane, TextField.class).get(1);
		TestSupport.onEdt(() -> delay.setText("12345"));
		// The empty task runs after any events queued by setText, so the text is trimmed before it
		// is read.
		TestSupport.onEdt(() -> { });
		assertEquals("123", delay.getText());
		window.remove(pane);
	}
}
