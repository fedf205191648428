/*
 * Covers the word lists: browsing makeups in WordMakeup and choosing a list, the list number check
 * in OptionsPane, printing a list, wrapping long sentences, and loading words with their display
 * form and audio file. It also covers saving selected words for one user or for several, and
 * making and editing user lists. The class start creates Sam and Kim in Class 3B once, and each
 * test begins with no messages.
 */
package GarsaNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Choosing, printing and loading word lists, the selected words with
 * their fallback, and editing user lists.
 */
public class WordListTest
{
	/**
	 * Sam's and Kim's user ids, read once after the class start.
	 */
	private static int sam, kim;

	@BeforeClass
	public static void startProgram() throws Exception
	{
		TestSupport.startWithClass("Sam", "Kim");
		sam = Data.getIdForUser("Sam", "Class 3B");
		kim = Data.getIdForUser("Kim", "Class 3B");
	}

	@Before
	public void clearMessages()
	{
		TestSupport.messages.clear();
	}

	private static String firstWord(WordMakeup wm)
	{
		return ((Label)wm.currentWords.getComponent(0)).getText();
	}

	@Test
	public void wordMakeupBrowsesMakeupsAndUsesAList() throws Exception
	{
		WordMakeup wm = new WordMakeup(new Frame(), 0, 0);
		assertEquals(Arrays.asList("Long vowels", "Short vowels"),
			Arrays.asList(wm.makeups.getItem(0), wm.makeups.getItem(1)));
		// At first "Short vowels" is selected, showing 20 word labels starting with "cat".
		assertEquals("Short vowels", wm.makeups.getSelectedItem());
		assertEquals(20, wm.currentWords.getComponentCount());
		assertEquals("cat", firstWord(wm));

		wm.makeups.select(0);
		// Choosing the makeup in code fires no ItemEvent, so the handler is called directly. It
		// switches to the list "3 Silent e", which starts with "cake".
		wm.itemStateChanged(new ItemEvent(wm.makeups, ItemEvent.ITEM_STATE_CHANGED, null, ItemEvent.SELECTED));
		assertEquals("3 Silent e", wm.listWordLists.getSelectedItem());
		assertEquals("cake", firstWord(wm));

		TestSupport.click(wm, "Use this word list");
		// Using the list shown as 3 stores list number 2 of type 0.
		assertEquals(2, SuperSpellOptions.listNo());
		assertEquals(0, SuperSpellOptions.listType());
	}

	@Test
	public void optionsRefuseAListNumberThatIsNotAList()
	{
		OptionsPane pane = new OptionsPane();
		TextField listNumber = TestSupport.all(pane, TextField.class).get(0);
		// The first text field holds the list number. "List 9" is refused with one message.
		listNumber.setText("List 9");
		assertFalse(pane.updateSettings());
		assertEquals(1, TestSupport.messages.size());
		assertTrue(TestSupport.messages.get(0).startsWith("Word list 9 is not a valid list"));

		// Trailing spaces are accepted: "List 2 " is stored as number 1. "List 1,000" is read as
		// 1000, and refused.
		listNumber.setText("List 2 ");
		assertTrue(pane.updateSettings());
		assertEquals(1, SuperSpellOptions.listNo());
		listNumber.setText("List 1,000");
		assertFalse(pane.updateSettings());
		assertTrue(TestSupport.messages.get(1).startsWith("Word list 1000 is not"));
	}

	@Test
	public void printsAWordListWithItsSentences() throws Exception
	{
		WordMakeup wm = new WordMakeup(new Frame(), 0, 0);
		java.util.List<File> before = TestSupport.pdfs();
		TestSupport.answerPrintDialog();
		wm.print();
		// With -layout, each sentence keeps its spaces on a single line, so the whole sentence can
		// be matched.
		String text = TestSupport.run("pdftotext", "-layout", TestSupport.newPdf(before).getPath(), "-");
		assertTrue(text, text.contains("Short vowels"));
		assertTrue(text, text.contains("The cat sat on the mat."));
	}

	@Test
	public void longSentencesWrapAtSpaces()
	{
		Graphics g = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB).getGraphics();
		int line = g.getFontMetrics().getHeight();
		// The result is the height drawn, so an empty or short string gives one line height.
		assertEquals(line, WordMakeup.drawBoundedString(g, "", 0, 20, 100));
		assertEquals(line, WordMakeup.drawBoundedString(g, "short", 0, 20, 400));
		String text = "the quick brown fox jumps over the lazy dog again and again";
		// The width fits only "the quick brown fox ", so the text must wrap. The height in lines
		// minus one being at least 3 means at least four lines.
		int width = g.getFontMetrics().stringWidth("the quick brown fox ");
		int lines = WordMakeup.drawBoundedString(g, text, 0, 20, width) / line - 1;
		assertTrue(lines >= 3);
	}

	@Test
	public void loadsAListItsSelectionAndTheWordsForDisplay()
	{
		// The defaults are made current before loading, so no user's selection applies and all 20
		// words of list 2 are selected.
		Data.getDefaults(null, null);
		Data.loadWordData(0, 2, false);
		assertEquals(20, Data.getSelectedWordCount());
		assertEquals("cake", Data.getSelectedWordData(0).getWordForDisplay());
		WordData june = Data.getWordData(0, 2, 15, false);
		// Display keeps the capital in "June". With uppercase on, "cake" shows as "CAKE", and the
		// option is switched back off for the other tests.
		assertEquals("June", june.getWordForDisplay());
		// The audio file is resolved against audioURL.
		assertEquals(new File(SuperSpellOptions.audioURL, "Audio/cat.wav"), Data.getWordData(0, 0, 0, false).wordAudioFile);
		SuperSpellOptions.uppercase(true);
		assertEquals("CAKE", Data.getWordData(0, 2, 0, false).getWordForDisplay());
		SuperSpellOptions.uppercase(false);
	}

	private static void saveSelection(int user, int[] words, int saveAs)
	{
		// Resetting to the defaults first means a negative user leaves no one current. A user id
		// of 0 or more makes that user current.
		Data.getDefaults(null, null);
		if (user >= 0)
			Data.getDefaults(Data.getInfoForUser(user).UserName, "Class 3B");
		Data.loadWordData(0, 1, false);
		Data.clearSelectedWords();
		for (int w : words)
			Data.selectWord(w);
		// saveAs is a user id or one of the negative values -3 and -2.
		Data.saveSelectedWords(saveAs);
	}

	@Test
	public void selectionsAreSavedForAUserTheClassOrEveryUser()
	{
		saveSelection(sam, new int[] { 0, 2 }, sam);
		Data.getDefaults(null, null);
		Data.getDefaults("Sam", "Class 3B");
		Data.loadWordData(0, 1, false);
		assertEquals(2, Data.getSelectedWordCount());
		// Saved for Sam only, Sam sees two words, the second being "lip" (word 2). Kim still sees
		// all 20.
		assertEquals("lip", Data.getSelectedWordData(1).word);

		Data.getDefaults("Kim", "Class 3B");
		Data.loadWordData(0, 1, false);
		assertEquals(20, Data.getSelectedWordCount());

		// The save from Kim with -3 reaches Sam too, who now sees 3 words instead of his own 2.
		saveSelection(kim, new int[] { 1, 2, 3 }, -3);
		Data.getDefaults("Sam", "Class 3B");
		Data.loadWordData(0, 1, false);
		assertEquals(3, Data.getSelectedWordCount());

		// The save from Sam with -2 reaches Kim, who sees only word 4, "bin".
		saveSelection(sam, new int[] { 4 }, -2);
		Data.getDefaults("Kim", "Class 3B");
		Data.loadWordData(0, 1, false);
		assertEquals(1, Data.getSelectedWordCount());
		assertEquals("bin", Data.getSelectedWordData(0).word);
	}

	@Test
	public void userListsAreMadeAndEdited()
	{
		// A new user list gets a positive number.
		int list = Data.addnewUserListMakeup("Animals", "Pets");
		assertTrue(list > 0);
		Data.updateUserListMakeup(list, "Farm animals", "Farm");
		// The updated makeup reads back as "Farm", then "Farm animals", the opposite of the order
		// the update takes them in.
		assertEquals(Arrays.asList("Farm", "Farm animals"), Arrays.asList(Data.getWordMakeup(1, list)));

		WordData cow = new WordData();
		// The surrounding spaces are trimmed on storing, and the relative audio path reads back as
		// an absolute file.
		cow.word = " cow ";
		cow.sentence = "The cow says moo.";
		cow.wordAudioFile = new File("cow.wav");
		Data.updateUserList(list, 3, cow);
		Data.getDefaults(null, null);
		WordData read = Data.getWordData(1, list, 3, false);
		assertEquals("cow", read.word);
		assertEquals(new File("cow.wav").getAbsoluteFile(), read.wordAudioFile);
		assertTrue(Data.checkListIsValid(1, list));

		WordData blank = new WordData();
		// An all-space word clears the slot. Reading it gives null, and the list is no longer
		// valid.
		blank.word = "  ";
		Data.updateUserList(list, 3, blank);
		Data.getDefaults(null, null);
		assertNull(Data.getWordData(1, list, 3, false));
		assertFalse(Data.checkListIsValid(1, list));
	}
}
