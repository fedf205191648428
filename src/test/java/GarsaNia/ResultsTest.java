/*
 * Stores Word Find results through ResultsData for users of Class 3B and reads them back. The
 * tests then drive ShowResults by pressing on its grid and its View, Print and Delete buttons, and
 * print the report of every stored result. Printed output is checked by waiting for the new PDF in
 * ~/PDF and reading it with pdftotext and pdfinfo.
 */
package GarsaNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Recording an activity's result and reading it back, a user's results in
 * ShowResults with View, Print and Delete, and printing every stored result.
 */
public class ResultsTest
{
	@BeforeClass
	public static void startProgram() throws Exception
	{
		// The database is laid fresh once for the class, so results from earlier tests stay stored
		// for the later ones.
		TestSupport.startWithClass("Sam", "Kim", "Lee");
	}

	/** Records a Word Find result of two words for the user, as an activity window would. */
	private static int record(String user, int score)
	{
		// The user is made current first, so writeWordFind stores the result under that user's id.
		Data.getDefaults(user, "Class 3B");
		ResultsData r = new ResultsData();
		// Words 0 and 1 get "pig" and "sit", but only word 0 gets an attempt, so the second word's
		// first attempt reads back null.
		r.setWordList(0, 1);
		r.addWord(0, "pig");
		r.addWord(1, "sit");
		r.addAttempt(0, 0, "pig");
		r.setLevel(2);
		r.writeWordFind(score);
		return r.info.id;
	}

	@Test
	public void aResultIsRecordedAndReadBack()
	{
		int id = record("Sam", 50);
		ResultsData r = new ResultsData(id);
		assertEquals("Sam", r.userName);
		assertEquals("Class 3B", r.className);
		assertEquals(50, r.info.score);
		assertEquals(2, r.info.level);
		assertEquals(1, r.info.wordList);
		assertTrue(r.isWordFind());
		assertEquals(2, r.info.wordsUsed);
		assertEquals("sit", r.words[1]);
		assertEquals("pig", r.attempts[0][0]);
		assertEquals(null, r.attempts[1][0]);
	}

	@Test
	public void showResultsListsViewsPrintsAndDeletes() throws Exception
	{
		record("Lee", 80);
		record("Lee", 90);
		int lee = Data.currentUserID();
		ShowResults sr = new ShowResults(new Frame(), true);
		Grid grid = TestSupport.all(sr, Grid.class).get(0);
		assertEquals(2, Data.getResultsForUser(lee).size());
		// At first no row is selected, so getCurSel gives -1.
		assertEquals(-1, grid.getCurSel());

		Canvas table = TestSupport.all(grid, Canvas.class).get(0);
		// A row is the font height plus 4 pixels. A press two rows plus 2 pixels down selects grid
		// row 1, which holds Lee's first result, 80.
		int row = table.getFontMetrics(table.getFont()).getHeight() + 4;
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 10, row * 2 + 2, 1, false));
		assertEquals(1, grid.getCurSel());
		assertEquals(80, ((ResultsInfo)grid.rowData(1)).score);
		assertTrue(TestSupport.find(sr, "Delete").isEnabled());

		TestSupport.answer(ViewResults.class, v -> TestSupport.click(v, "Close"));
		TestSupport.click(sr, "View");

		// The PDF folder is listed before printing, so newPdf can spot the file this print adds.
		List<File> before = TestSupport.pdfs();
		TestSupport.answerPrintDialog();
		TestSupport.click(sr, "Print");
		// All whitespace is stripped, so labels match whatever the layout, as in "User:Lee".
		String text = TestSupport.run("pdftotext", TestSupport.newPdf(before).getPath(), "-").replaceAll("\\s", "");
		assertTrue(text, text.contains("User:Lee") && text.contains("Score:80%"));

		// Delete removes the selected result (80), leaving only the 90. With no row selected,
		// Delete is then disabled.
		TestSupport.click(sr, "Delete");
		assertEquals(1, Data.getResultsForUser(lee).size());
		assertEquals(90, ((ResultsInfo)Data.getResultsForUser(lee).elementAt(0)).score);
		assertFalse(((Button)TestSupport.find(sr, "Delete")).isEnabled());
	}

	@Test
	public void everyStoredResultPrintsOnAPageOfItsOwn() throws Exception
	{
		record("Sam", 40);
		record("Kim", 70);
		int count = 0;
		ResultsData all = new ResultsData();
		// moreResults is called until it returns false, counting the stored results. The report
		// must have the same number of pages.
		all.readAllResults();
		while (all.moreResults())
			count++;

		List<File> before = TestSupport.pdfs();
		TestSupport.answerPrintDialog();
		ResultsReporting.printResultsReport(new Frame());
		File pdf = TestSupport.newPdf(before);
		assertTrue(TestSupport.run("pdfinfo", pdf.getPath()).matches("(?s).*Pages:\\s+" + count + "\\s.*"));
		String text = TestSupport.run("pdftotext", pdf.getPath(), "-").replaceAll("\\s", "");
		assertTrue(text, text.contains("User:Sam") && text.contains("User:Kim") && text.contains("Class:Class3B"));
		assertTrue(text, text.contains("Score:40%") && text.contains("Score:70%"));
	}
}
