/*
 * Draws one result as a page: a centred title, the user and class, the list, the date, the
 * exercise name and the score, then a ruled table of each word and its attempts. Sizes are in
 * device pixels, with fonts scaled from points by dpi. printResultsReport opens a print job, steps
 * every stored result through one ResultsData with readAllResults and moreResults, and draws each
 * on its own page.
 */
package GarsaNia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.text.DateFormat;

public class ResultsReporting
{
/**
 * Multiplied by the page resolution to get pixels, so 0.5 at 600 dpi is 300.
 */
static final double PRINTER_LEFT_MARGIN = 0.5; // inches
static final double PRINTER_TOP_MARGIN = 1.0; // inches


private static final String userNameDesc = "User:";
private static final String classNameDesc = "Class:";
private static final String userWordListDesc = "User Word List:";
private static final String spellWordListDesc = "SuperSpell Word List:";
private static final String dateDesc = "Date Attempted:";
private static final String scoreDesc = "Score:";
private static final String pageHeader = "SuperSpell 2 Results";


/**
 * row is the baseline of the next line and moves down 1.5 or 2 line heights per item; null data
 * draws nothing.
 */
public static void printResults(ResultsData data, Graphics g, int left, int top, Dimension wd, boolean printHeader, double dpi)
	{
	if(data == null) return;

	int row = top;

	// Converts 11 points to pixels: at 600 dpi, 11 * 600 / 72 = 91.67, truncated to 91.
	Font normalFont = new Font(SuperSpellOptions.getFontname(), Font.PLAIN, (int)((11.0 * dpi) / 72.0));
	Font headerFont = new Font(normalFont.getName(), Font.BOLD, normalFont.getSize());
	g.setFont(headerFont);
	FontMetrics nfm = g.getFontMetrics(normalFont);
	FontMetrics hfm = g.getFontMetrics(headerFont);
	int l, lineHeight = hfm.getHeight();
	int lineHeight2 = (3 * lineHeight)/2;
	// Leaves a right margin twice the left one; on a 5100-pixel-wide page with left at 300, right
	// is 4500.
	int right = wd.width - (2*left);

	row += lineHeight;

	if(printHeader)
		{
		g.setFont(headerFont);
		l = hfm.stringWidth(pageHeader);
		// The title is drawn at top itself, one line above where row now points.
		g.drawString(pageHeader, (left + right - l)/2, top);
		row += lineHeight2;
		}

	if(!Data.isNone(data.userName))
		{
		l = hfm.stringWidth(userNameDesc);
		g.setFont(headerFont);
		g.drawString(userNameDesc, left, row);
		g.setFont(normalFont);
		g.drawString(" " + data.userName, left + l, row);

		if(!Data.isNone(data.className))
			{
			// The class name starts at mid-width unless the user text would end within 10 pixels
			// of it; in that case it moves to the start of the next line.
			int pos = left + right/2;
			if((left + l + nfm.stringWidth(" " + data.userName) + 10) >= pos)
				{
				pos = left;
				row += lineHeight2;
				}
			l = hfm.stringWidth(classNameDesc);
			g.setFont(headerFont);
			g.drawString(classNameDesc, pos, row);
			g.setFont(normalFont);
			g.drawString(" " + data.className, pos + l, row);
			}

		row += lineHeight2;
		}

	g.setFont(headerFont);
	if(data.info.listType == ResultsData.USERLIST)
		{
		l = hfm.stringWidth(userWordListDesc);
		g.drawString(userWordListDesc, left, row);
		}
	else {
		l = hfm.stringWidth(spellWordListDesc);
		g.drawString(spellWordListDesc, left, row);
		}
	g.setFont(normalFont);
	// List numbers are shown counting from 1, so wordList 0 prints as 1.
	g.drawString(" " + (data.info.wordList+1), left + l, row);
	row += lineHeight2;

	if(data.info.runDate != null)
		{
		g.setFont(headerFont);
		l = hfm.stringWidth(dateDesc);
		g.drawString(dateDesc, left, row);
		g.setFont(normalFont);
		g.drawString(" " + DateFormat.getDateInstance(DateFormat.LONG).format(data.info.runDate),
			left + l, row);
		row += lineHeight * 2;
		}

	g.setFont(headerFont);
	if(data.isWordFind())
		{
		String levelDesc = SuperSpellOptions.wordFindLevelDescription(data.info.level);
		// The level text is appended directly after the exercise name.
		g.drawString(data.resultsType() + levelDesc, left, row);
		}
	else
		g.drawString(data.resultsType(), left, row);
	row += lineHeight * 2;

	l = hfm.stringWidth(scoreDesc);
	g.drawString(scoreDesc, left, row);
	g.setFont(normalFont);
	String s = Integer.toString(data.info.score);
	// Word Splash scores print as a plain number; every other exercise adds a percent sign.
	if(!data.isWordSplash())
			s += "%";
	g.drawString(s, left + l, row);

	g.setFont(normalFont);
	int col2, col3, col4, colWidth;
	int left2 = left + 4;
	// Word Find and Word Splash use three columns, the others four (the word plus three attempts).
	// right is reset to the last column edge so rounding leaves no gap: if right - left2 is 4197,
	// four columns are 1049 each and right moves back by one.
	if(data.isWordFind() || data.isWordSplash())
		{
		colWidth = (right - left2)/3;
		col2 = left2 + colWidth;
		col3 = col2 + colWidth;
		right = col3 + colWidth;

		col4 = 0;
		}
	else {
		colWidth = (right - left2)/4;
		col2 = left2 + colWidth;
		col3 = col2 + colWidth;
		col4 = col3 + colWidth;

		right = col4 + colWidth;
		}

	row += lineHeight * 2;
	int maxDescent = hfm.getMaxDescent();

	int tableTop = row - lineHeight;

	g.setFont(headerFont);
	String c = "Word";
	l = hfm.stringWidth(c);
	g.drawString(c, (left2 + col2 - l)/2, row);
	if(data.isWordFind())
		{
		c = "Found";
		l = hfm.stringWidth(c);
		g.drawString(c, (col2 + col3 - l)/2, row);
		// Word Find shows only Word and Found, so the table stops after the second column.
		right = col3;
		}
	else if(data.isWordSplash())
		{
		c = "Guess";
		l = hfm.stringWidth(c);
		g.drawString(c, (col2 + col3 - l)/2, row);
		c = "Letters";
		l = hfm.stringWidth(c);
		g.drawString(c, (col3 + right - l)/2, row);
		}
	else	{
		c = "Attempt 1";
		l = hfm.stringWidth(c);
		g.drawString(c, (col2 + col3 - l)/2, row);
		c = "Attempt 2";
		l = hfm.stringWidth(c);
		g.drawString(c, (col3 + col4 - l)/2, row);
		c = "Attempt 3";
		l = hfm.stringWidth(c);
		g.drawString(c, (col4 + right - l)/2, row);
		}
	g.setFont(normalFont);

	g.drawLine(left, tableTop, right, tableTop);
	g.drawLine(left, row + maxDescent, right, row + maxDescent);
	// Above 150 dpi each rule is drawn twice, one pixel apart, so it stays visible.
	if(dpi > 150.0)
		{
		g.drawLine(left, tableTop + 1, right, tableTop + 1);
		g.drawLine(left, row + maxDescent + 1, right, row + maxDescent + 1);
		}
	row += lineHeight2;

	int i, j;
	Rectangle box = new Rectangle();

	box.width = colWidth;
	box.height = lineHeight2;
	int lastRow = row;
	// A rule is drawn for every slot, but row only advances for slots holding a word, so an empty
	// slot redraws the last rule and leaves no blank row.
	for(i=0; i < data.info.wordsUsed; i++)
		{
		lastRow = row + maxDescent;
		g.drawLine(left, lastRow, right, lastRow);
		if(dpi > 150.0)
			g.drawLine(left, lastRow + 1, right, lastRow + 1);

		if(data.words[i] != null)
			{
			// The box spans from just below the previous rule down to this row's rule, and is used
			// for the highlight fill.
			box.y = lastRow - lineHeight2 + 1;
			box.x = left2;
			drawWord(g, nfm, data.words[i], box, row, false);
			box.x = col2;
			if(data.isWordFind())
				{
				// An empty first attempt means the word was not found, and that cell is
				// highlighted.
				if(data.attempts[i][0] == null)
					{
					drawWord(g, nfm, "Not Found", box, row, true);
					}
				else	drawWord(g, nfm, "Found", box, row, false);
				}
			else if(!data.isWordSplash())
				{
				for(j=0; j < ResultsData.MAXIMUM_ATTEMPTS; j++)
					{
					String word = data.attempts[i][j];
					boolean highlight = false;
					if(word == null) word = "-";
					else highlight = !word.equalsIgnoreCase(data.words[i]);
					drawWord(g, nfm, word, box, row, highlight);

					box.x += box.width;
					}
				}
			else {
				// In Word Splash the first attempt is the guess, highlighted when it still holds
				// an underscore, and the second is shown under Letters.
				boolean hilight = 	(data.attempts[i][0] != null) && (data.attempts[i][0].indexOf("_") >= 0);

				drawWord(g, nfm, (data.attempts[i][0] == null) ? "-" : data.attempts[i][0], box, row, hilight);
				box.x = col3;
				drawWord(g, nfm, (data.attempts[i][1] == null) ? "" : data.attempts[i][1], box, row, false);
				}

	
			row += lineHeight2;
			}
		}

	g.drawLine(left, tableTop, left, lastRow);
	if(dpi > 150.0)
		g.drawLine(left + 1, tableTop, left + 1, lastRow);
	// Draws vertical rules at each column edge, from col2 up to and including right.
	for(j = col2; j <= right; j += colWidth)
		{
		g.drawLine(j, tableTop, j, lastRow);
		if(dpi > 150.0)
			g.drawLine(j + 1, tableTop, j + 1, lastRow);
		}
	}

/**
 * Centres the word in the box on the given baseline. A highlight first fills the box yellow, one
 * pixel short of its height so the rule below stays visible, then restores the previous colour.
 */
private static void drawWord(Graphics g, FontMetrics fontMetrics, String word, Rectangle box, int baseline, boolean highlight)
	{
	if(highlight)
		{
		Color colour = g.getColor();
		g.setColor(Color.yellow);
		g.fillRect(box.x, box.y, box.width, box.height - 1);
		g.setColor(colour);
		}

	int wordWidth = fontMetrics.stringWidth(word);
	g.drawString(word, box.x + (box.width - wordWidth)/2, baseline);
	}


/**
 * Each result gets its own page: getGraphics starts one and dispose ends it. A null graphics ends
 * the job and stops the loop; any exception also ends the job and is printed.
 */
static void printResultsReport(Frame frame)
	{
	PrintJob job = PrinterUtils.getPrintJob(frame, "SuperSpell II Results", 600);
	if(job == null) return;

	Dimension wd = job.getPageDimension();
	double res = job.getPageResolution();
	int top = (int)(ResultsReporting.PRINTER_TOP_MARGIN * res);
	int left = (int)(ResultsReporting.PRINTER_LEFT_MARGIN * res);

	try {
		ResultsData data = new ResultsData();
		data.readAllResults();
		while(data.moreResults())
			{
			Graphics g = job.getGraphics();
			if(g == null)
				{
				job.end();
				break;
				}

			ResultsReporting.printResults(data, g, left, top, wd, true, res);

			g.dispose(); // flush the page
			}
		job.end();
		}
	catch(Exception exception)
		{
		job.end();
		System.out.println("--------- EXCEPTION WHILE PRINTING RESULTS ---------");
		exception.printStackTrace(System.out);
		}

	}
}
