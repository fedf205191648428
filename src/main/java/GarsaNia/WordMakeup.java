/*
 * A modal dialog for browsing how word lists are grouped. The top Choice lists the groups
 * (ListStruct entries from Data.getWordMakeup), the second lists the word lists of the chosen
 * group, and a two-column grid shows the words of the chosen list. Every list entry begins with a
 * 1-based list number before its first space, and each method parses that number into a 0-based
 * index before querying Data. The constructor preselects the group and list that contain listNo.
 * Item events rebuild the grid, Print sends the list to a printer, and Use makes it the current
 * list and preloads its audio.
 */
package GarsaNia;

import biz.fourmation.util.FilledDialog;
import biz.fourmation.util.FilledPanel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

public class WordMakeup
	extends FilledDialog
	implements WindowListener,ItemListener,ActionListener
	{
	private static final long serialVersionUID = 1L;
	
	protected Button closeButton;
	protected Button useButton;
	protected Button printButton;
	
	/**
	 * A grid that setWords refills with one Label per word slot, two per row.
	 */
	Panel currentWords;
	
	Choice makeups;
	Choice listWordLists;
	
	/**
	 * Groups loaded once in the constructor; their positions match the items in makeups.
	 */
	Vector listStruct;
	protected int listType;
	protected Frame parentFrame;
	
	/**
	 * Shared by all instances and created by the first constructor call.
	 */
	protected static Cursor waitCursor;

	public WordMakeup(Frame parent, int lt, int listNo)
		{
		super(parent,"Word Make Up",true);
		
		if (waitCursor==null)
			waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		
		parentFrame = parent;
		
		listType=lt;
		
		setCursor(waitCursor);
		
		try
			{
			listStruct = Data.getWordMakeup(listType);
			}
		catch (DatabaseException ex)
			{
			System.exit(-1);
			}
		
		// If no entry matches listNo these stay 0, so the first group and its first list are
		// shown.
		int currentOffset = 0;
		int currentMakeupOffset = 0;
		
		ListStruct currentGroup = null;
		
		currentWords = new FilledPanel(new GridLayout(0,2,10,0));
		
		makeups = new Choice();
		for (int i=0; i< listStruct.size();i++)
			{
			ListStruct entry = (ListStruct)listStruct.elementAt(i);
			// Long descriptions are cut to 77 characters plus "...", 80 in all; this changes the
			// stored ListStruct, so print later uses the shortened text.
			if (entry.description.length() > 80)
				entry.description = entry.description.substring(0,77)+"...";
			makeups.add(entry.description);
			// Only the first group that contains listNo is selected; every group is still added to
			// makeups.
			if (currentGroup == null)
				{
				for (int ln=0; ln<entry.entries.size(); ln++)
					{
					String desc = (String)entry.entries.elementAt(ln);
					// For an entry such as "12 Spring words" this yields 12, so the index is 11;
					// an entry with no space makes indexOf return -1 and substring throw.
					desc = desc.substring(0,desc.indexOf(' '));
					int wordList = Integer.parseInt(desc) - 1;
					if (wordList == listNo)
						{
						currentGroup = entry;
						currentMakeupOffset = i;
						currentOffset = ln;
						break;
						}
					}
				}
			}
		makeups.select(currentMakeupOffset);
		
		listWordLists = new Choice();
		
		// With no match the first group is used; an empty listStruct would make elementAt throw
		// here.
		if (currentGroup==null)
			currentGroup = (ListStruct)listStruct.elementAt(0);
			
		for (int i=0; i<currentGroup.entries.size(); i++)
			listWordLists.add((String)currentGroup.entries.elementAt(i));
		
		listWordLists.select(currentOffset);
		
		setLayout(new BorderLayout());
		Panel p = new FilledPanel(new GridLayout(0,1));
		
		// Must run after listWordLists is filled, because setWords reads its selected item.
		setWords();
		
		p.add(new Label("Composition of SuperSpell word lists"));
		p.add(makeups);
		
		add(p,"North");
		
		Panel p2 = new FilledPanel(new BorderLayout());
		p = new FilledPanel(new GridLayout(0,1));
		
		p.add(new Label("Word lists"));
		p.add(listWordLists);
		
		p2.add(p,"North");
		p2.add(currentWords,"Center");
		
		// The empty label adds a blank row below the grid.
		p2.add(new Label(""),"South");
		
		add(p2,"Center");
		
		p = new FilledPanel(new GridLayout(0,3,10,10));
		p.add(closeButton = new Button("Close"));
		p.add(printButton = new Button("Print"));
		p.add(useButton = new Button("Use this word list"));
		
		add(p,"South");
		
		Toolkit tk = getToolkit();
        Dimension screenSize = tk.getScreenSize();
        setResizable(false);
        // pack sets the size that the centring below relies on.
        pack();

        Dimension windowSize = getSize();
        
        if (windowSize.height > screenSize.height)
                windowSize.height = screenSize.height;
        
        if (windowSize.width > screenSize.width)
                windowSize.width = screenSize.width;
        
        setLocation((screenSize.width-windowSize.width)/2,
                        (screenSize.height-windowSize.height)/2);
		
		makeups.addItemListener(this);
		listWordLists.addItemListener(this);
		
		addWindowListener(this);
		closeButton.addActionListener(this);
		useButton.addActionListener(this);
		printButton.addActionListener(this);
		
		// A null cursor makes the dialog use its parent's cursor again.
		setCursor(null);
		}
		
	/**
	 * Always adds MaxWordsPerList labels, with empty text wherever Data returns no word, so every
	 * list fills the same number of grid rows.
	 */
	private void setWords()
		{
		setCursor(waitCursor);
		try
			{
			String desc = listWordLists.getSelectedItem();
			desc = desc.substring(0,desc.indexOf(' '));
			int wordList = Integer.parseInt(desc) - 1;
			// Clears the previous list's labels before adding new ones; itemStateChanged calls
			// pack afterwards to lay them out.
			currentWords.removeAll();
			for (int wordno=0; wordno< SuperSpellOptions.MaxWordsPerList; wordno++)
				{
				WordData wd = Data.getWordData(listType,wordList,wordno,false);
				String word;
				if (wd!=null)
					word = wd.getWordForDisplay();
				else
					word="";
				
				currentWords.add(new Label(word));
				}
			}
		catch(DatabaseException ex)
			{
			System.exit(-1);
			}
		setCursor(null);
		}

	public void windowOpened(WindowEvent e)
		{
		}
	       
	public void windowClosing(WindowEvent e)
		{
		setVisible(false);
		dispose();
		}
	       
	public void windowClosed(WindowEvent e)
		{
		
		}
	       
	public void windowIconified(WindowEvent e)
		{
		}
	       
	public void windowDeiconified(WindowEvent e)
		{
		}
	       
	public void windowActivated(WindowEvent e)
		{
		}
	       
	public void windowDeactivated(WindowEvent e)
		{
		}

	/**
	 * On a group change the list entries are replaced, and the emptied Choice selects the first
	 * entry added. Either kind of change then rebuilds the grid and repacks, because word widths
	 * differ between lists.
	 */
	public void itemStateChanged(ItemEvent e)
		{
		if (e.getSource()==makeups)
			{
			int idx = makeups.getSelectedIndex();
			ListStruct currentGroup = (ListStruct)listStruct.elementAt(idx);
			listWordLists.removeAll();
			for (int i=0; i<currentGroup.entries.size();i++)
				listWordLists.add((String)currentGroup.entries.elementAt(i));

			}
			
		setWords();
		
		pack();
		}
	
	public void actionPerformed(ActionEvent e)
		{
		Object source = e.getSource();
		if (source==closeButton)
			{
			setVisible(false);
			dispose();
			}
		else if (source == useButton)
			{
			// Stores the 0-based list index and the list type as the current list, then preloads
			// its audio before closing; the wait cursor is shown during the preload.
			setCursor(waitCursor);
			String desc = listWordLists.getSelectedItem();
			desc = desc.substring(0,desc.indexOf(' '));
			int wordList = Integer.parseInt(desc) - 1;
			SuperSpellOptions.currentList(wordList,listType);
			Data.preloadCurrentAudio();
			setCursor(null);
			setVisible(false);
			dispose();
			}
		else if (source==printButton)
			{
			print();
			}
		}

	/**
	 * Prints a centred three-line heading (program name, group description, and "List " plus the
	 * entry), then one row per word slot, with the word's sentence beside it when sentences are
	 * shown.
	 */
	protected void print()
		{
		String description = listWordLists.getSelectedItem();
		int idx = makeups.getSelectedIndex();
		ListStruct currentGroup = (ListStruct)listStruct.elementAt(idx);
		
		PrintJob job = getToolkit().getPrintJob(parentFrame, currentGroup.description+" - "+description, null);
		// A null job, as returned when the print dialog is cancelled, prints nothing.
		if ( job != null )
			{
			Graphics g = job.getGraphics();
			if ( g != null )
				{
				Dimension wd = job.getPageDimension();
				
				String desc = description.substring(0,description.indexOf(' '));
				int wordList = Integer.parseInt(desc) - 1;
				boolean showSentence = SuperSpellOptions.showSentences();
				Font ftb = new Font("Arial",Font.BOLD,12);
				Font ft = new Font("Arial",Font.PLAIN,12);
				if (ftb!=null)
					g.setFont(ftb);
		
				// Margins come from the printer resolution: left = dpi gives one inch on each
				// side, the first baseline sits half an inch down, and wd.width becomes the width
				// between the margins. Rows are spaced 1.5 times the bold font height.
				int dpi = job.getPageResolution();
				int left=dpi;
				FontMetrics fm = g.getFontMetrics();
				int lineHeight = 3*fm.getHeight()/2;
				int y=dpi/2;
				int w;
				wd.width -= 2*left;
				
				String title = "SuperSpell 2";
				
				w = fm.stringWidth(title);
				// Centred within the margins: with dpi 72, a printable width of 468 and a title
				// 100 wide, x = 72 + 184 = 256.
				g.drawString(title,left+(wd.width-w)/2,y);
				y+=lineHeight;
				
				w = fm.stringWidth(currentGroup.description);
				g.drawString(currentGroup.description,left+(wd.width-w)/2,y);
				y+=lineHeight;
				
				description = "List "+description;
				w = fm.stringWidth(description);
				g.drawString(description,left+(wd.width-w)/2,y);
				y+=lineHeight;
				g.setFont(ft);
				
				int sentenceLeft = 0;
				String word;
				
				// A first pass finds the widest word. sentenceLeft is an absolute x: with dpi 72
				// and a widest word of 90, it is 90 + 108 = 198, which leaves 36 units after the
				// longest word drawn from x 72.
				if (showSentence)
					{
					for (int wordno=0; wordno< SuperSpellOptions.MaxWordsPerList; wordno++)
						{
						WordData wordData = Data.getWordData(listType,wordList,wordno,false);
						if (wordData!=null)
							word = wordData.getWordForDisplay();
						else
							word="";
						
						int len = fm.stringWidth(word);
						if (sentenceLeft < len)
							sentenceLeft = len;
						}
						
					sentenceLeft += (3*left)/2;
					}
								
				for (int wordno=0; wordno< SuperSpellOptions.MaxWordsPerList; wordno++)
					{
					WordData wordData = Data.getWordData(listType,wordList,wordno,false);
					if (wordData!=null)
						word = wordData.getWordForDisplay();
					else
						word="";
					
					g.drawString(word,left,y);
					
					int sentenceHeight=0;
					
					if (showSentence && wordData!=null)
						sentenceHeight = drawBoundedString (g,wordData.sentence,sentenceLeft,y,left+wd.width);
					
					// Each row advances by the taller of the wrapped sentence height and the row
					// spacing, so a sentence that wraps pushes the next word down.
					if (sentenceHeight > lineHeight)
						y+=sentenceHeight;
					else
						y+=lineHeight;
					}
				// Disposing g sends the page, and job.end finishes the job even when no Graphics
				// was obtained.
				g.dispose();
				}
			job.end();
			}
		}
		
	/**
	 * Adds a 5-pixel margin inside every edge of the dialog's layout area.
	 */
	public Insets getInsets()
		{
		Insets i = super.getInsets();
		return new Insets(i.top+5,i.left+5,i.bottom+5,i.right+5);
		}
	
	/* Draws text between left and right, wrapping at whitespace; returns the height used */
	static int  drawBoundedString (Graphics g, String text,
								int left, int baseline, int right)
	    {
	    // A line that fits returns one lineHeight, and empty text returns lineHeight without
	    // drawing. Wrapped text advances baseLine after every drawn line, including the last, so
	    // three drawn lines return 4 * lineHeight.
	    FontMetrics fm = g.getFontMetrics();
	    int width = right - left;
	    int sentenceLen = text.length();
	    
	    int lineHeight = fm.getHeight();
	    if (text.length() < 1)
	        return lineHeight;
	        
	
	    int baseLine = baseline;
	    
	    // The test is strictly less than, so text exactly as wide as the area goes through the
	    // wrapping path.
	    if (fm.stringWidth(text)<width)
	        g.drawString(text,left,baseLine);
	    else
	        {
	        char line[] = text.toCharArray();
	        int endOffset = 1;
	        int startOffset = 0;
	        
	        while (startOffset < sentenceLen)
	            {
	            // Grows endOffset until the slice from startOffset reaches the width, then backs
	            // off until the slice fits again.
	            int lineLen = (int)fm.getStringBounds(line,startOffset,endOffset,g).getWidth();
	            
	            while (endOffset < sentenceLen && lineLen < width)
	                {
	                lineLen = (int)fm.getStringBounds(line,startOffset,endOffset,g).getWidth();
	                endOffset++;
	                }
	            
	            while (lineLen > width)
	                {
	                endOffset--;
	                lineLen = (int)fm.getStringBounds(line,startOffset,endOffset,g).getWidth();
	                }
	             
	            // When the break falls inside a word, endOffset moves back to just after the last
	            // whitespace found in the slice.
	            if (endOffset < sentenceLen && !Character.isWhitespace(line[endOffset]))
	                {
	                int o = endOffset-1;
	                while (o>startOffset && !Character.isWhitespace(line[o]))
	                    {
	                    o--;
	                    endOffset--;
	                    }
	                }
	                
	            g.drawChars(line,startOffset,endOffset - startOffset,left,baseLine);
	            startOffset = endOffset;
	            baseLine+=lineHeight;
	            
	            // Skips the whitespace at the break so the next line does not start with a space,
	            // then restarts endOffset one character ahead.
	            while (startOffset < sentenceLen && Character.isWhitespace(line[startOffset]))
	                startOffset++;
	                
	            endOffset = startOffset+1;
	            }
	        }
	    
	    return lineHeight + baseLine - baseline;
	    }
	}
