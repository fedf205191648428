/*
 * Runs one spelling activity in its own frame. The constructor loads the selected list's word
 * data, takes the first selected word and speaks it. The board paints that word, the letters typed
 * so far and a status line. Typed keys reach keyTyped, which edits the typed text and on Enter
 * stores an attempt through ResultsData; the speak button and the capitals box feed back into
 * speaking and the uppercase option. MainWindow.start must run before the constructor, because the
 * constructor reads SuperSpellOptions and Data.
 */
package GarsaNia;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

/**
 * Example of an activity window built on the library: it shows the current list's first selected
 * word, speaks it, takes the spelling from the on-screen keyboard and records it on Enter.
 */
public class ActivityExample extends Frame implements KeyListener, HoverListener,
	ActionListener, ItemListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * The word of the activity: the first selected word of the list loaded in the constructor.
	 */
	private WordData word;
	private String typed = "";
	private String status = "Type the word and press Enter";
	private ToolTipWindow tip = null;
	private ImageButton speak;
	private CheckboxWithTooltips capitals;

	private BufferedContainer board = new BufferedContainer()
	{
		private static final long serialVersionUID = 1L;

		// Draws the word at y 40, the typed letters with a trailing underscore as a cursor at y
		// 85, and the status at y 115, all inside the board's preferred height of 130.
		public void paintToBuffer(Graphics g)
		{
			Dimension d = getSize();
			g.setColor(Color.white);
			g.fillRect(0, 0, d.width, d.height);
			g.setColor(Color.black);
			g.setFont(new Font(SuperSpellOptions.getFontname(), Font.BOLD, 28));
			g.drawString(word.getWordForDisplay(), 20, 40);
			g.setColor(SuperSpellOptions.highlight());
			g.drawString(typed + "_", 20, 85);
			g.setColor(Color.black);
			g.setFont(new Font(SuperSpellOptions.getFontname(), Font.PLAIN, 14));
			g.drawString(status, 20, 115);
		}
	};

	public static void main(String[] args)
	{
		// Loads the options and opens the database first, since the constructor reads both; if
		// that fails, start exits.
		MainWindow.start();
		new ActivityExample().setVisible(true);
	}

	public ActivityExample()
	{
		super("Activity example");
		Data.loadWordData(SuperSpellOptions.listType(), SuperSpellOptions.selectedList(), true);
		word = Data.getSelectedWordData(0);

		SpellPanel panel = new SpellPanel(new BorderLayout(5, 5));
		board.setPreferredSize(new Dimension(400, 130));
		panel.add(board, BorderLayout.CENTER);

		TransparentPanel controls = new TransparentPanel(new FlowLayout(FlowLayout.LEFT));
		speak = new ImageButton(blankImage());
		speak.setHelpText("Say the word again");
		speak.addHoverListener(this);
		speak.addActionListener(this);
		controls.add(speak);
		capitals = new CheckboxWithTooltips("Capitals");
		capitals.setName("Show the word in capital letters");
		capitals.setState(SuperSpellOptions.uppercase());
		capitals.addHoverListener(this);
		capitals.addItemListener(this);
		controls.add(capitals);
		panel.add(controls, BorderLayout.NORTH);

		Keyboard keyboard = new Keyboard(this);
		panel.add(keyboard, BorderLayout.SOUTH);
		add(panel);
		// The keyboard builds its keys hidden when it is first laid out, then it is shown.
		pack();
		keyboard.setVisible(true);
		pack();

		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				Data.stopServer();
				System.exit(0);
			}
		});
		sayWord();
	}

	/** The button's art is a blank placeholder: white, so that the disabled copy shows grey. */
	private static BufferedImage blankImage()
	{
		BufferedImage img = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 24, 24);
		g.dispose();
		return img;
	}

	/** Speaks the word; the button is disabled until the sound queue has played it. */
	private void sayWord()
	{
		// The button stays disabled until the thread below finds the audio queue empty, so
		// repeated clicks cannot queue the word again while it plays.
		speak.setEnabled(false);
		word.sayWord();
		new Thread()
		{
			public void run()
			{
				board.waitForEmptyAudioQueue();
				speak.setEnabled(true);
			}
		}.start();
	}

	public void keyTyped(KeyEvent e)
	{
		char ch = e.getKeyChar();
		if (ch == '\b')
		{
			if (typed.length() > 0)
				typed = typed.substring(0, typed.length() - 1);
		}
		else if (ch == '\n')
		{
			// Enter writes a one-word results record with word index 0 and attempt 0. A
			// case-insensitive match scores 100 and anything else 0, so "Cat" typed for "cat" is
			// right. The typed text is then cleared for the next try.
			ResultsData results = new ResultsData();
			results.setWordList(SuperSpellOptions.listType(), SuperSpellOptions.selectedList());
			results.addWord(0, word.word);
			results.addAttempt(0, 0, typed);
			boolean right = typed.equalsIgnoreCase(word.word);
			results.writeWordSpeed(true, right ? 100 : 0);
			status = (right ? "Right" : "Not quite") + ": the attempt has been recorded";
			typed = "";
		}
		else if (Character.isLetter(ch) || ch == '\'' || ch == '-')
			typed += ch;
		// Every key ends with a repaint, including keys that are not letters, apostrophes or
		// hyphens and so change nothing, so the board always shows the current typed text and
		// status.
		board.invalidate();
		board.repaint();
	}

	public void keyPressed(KeyEvent e) { }
	public void keyReleased(KeyEvent e) { }

	/** Shows the help text of the control under the pointer while tooltips are enabled. */
	public void hoverStateChanged(HoverEvent e)
	{
		// Any open tip is closed first, so at most one tip exists and a HOVER_END only has to
		// remove it.
		if (tip != null)
		{
			tip.dispose();
			tip = null;
		}
		if (e.getID() == HoverEvent.HOVER_START && SuperSpellOptions.enableTooltips())
			tip = new ToolTipWindow(this, (ToolTipInfo)e.getSource());
	}

	public void actionPerformed(ActionEvent e)
	{
		sayWord();
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Stores the choice in the options and repaints, so the word is drawn again under the new
		// setting.
		SuperSpellOptions.uppercase(capitals.getState());
		board.invalidate();
		board.repaint();
	}
}
