/*
 * Shows one stored result set in a modal dialog. The constructor loads ResultsData for the given
 * id and adds the current user's name to the title when Data reports one. It then places a
 * fixed-size ViewCanvas in a scroll pane above a Close button. The canvas reads the dialog's data
 * field on every repaint and hands the drawing to ResultsReporting.printResults, so data must be
 * set before the canvas is first painted. The window's close box and the Close button both hide
 * and dispose the dialog, and a DatabaseException while loading ends the whole process.
 */
package GarsaNia;

import biz.fourmation.util.FilledDialog;
import biz.fourmation.util.FilledPanel;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class ViewResults
	extends FilledDialog
	implements WindowListener,ActionListener
	{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Width of the scroll viewport; the canvas inside it is drawn 578 pixels wide.
	 */
	static final int SCROLLPANEWIDTH = 600;
	protected ScrollPane scrollPane;
	protected ResultsData data;
	protected Button close;
	
	static class ViewCanvas extends Canvas
		{
		private static final long serialVersionUID = 1L;
		/**
		 * Fixed drawing area returned by getPreferredSize, so the scroll pane scrolls an
		 * 800-pixel-high canvas through a 400-pixel-high view.
		 */
		Dimension wd;
		final ViewResults results;
		
		public ViewCanvas(ViewResults results)
			{
			this.results = results;
			wd = new Dimension(578,800);
			setForeground(SystemColor.windowText);
			setBackground(SystemColor.window);
			}
		
		public void paint(Graphics g)
			{
			// Fills one pixel past the width and height to clear the whole area, then draws the
			// report starting at x 5, y 0.
			g.setColor(SystemColor.window);
			g.fillRect(0,0,wd.width+1,wd.height+1);
			g.setColor(SystemColor.windowText);
			ResultsReporting.printResults(results.data,g,5,0,wd,false,72.0);
			}
		
		public Dimension getPreferredSize()
			{
			return(wd);
			}
		}

	public ViewResults(Frame parent, int resultsID)
		{
		// The title starts empty and is set once the user name is known.
		super(parent,"",true);
		
		String title = "Results";
		
		try
			{
			data = new ResultsData(resultsID);
			String userName = Data.currentUser();
			
			if (userName != null)
				title += " for "+userName;
			setTitle(title);
			
			scrollPane = new ScrollPane();
			scrollPane.add(new ViewCanvas(this));
			scrollPane.setSize(SCROLLPANEWIDTH,400);
			// Each click on a vertical scroll arrow moves the view 8 pixels.
			scrollPane.getVAdjustable().setUnitIncrement(8);
			
			add(scrollPane);
			Panel p = new FilledPanel(new FlowLayout());
			close = new Button(" Close ");
			p.add(close);
			add(p,"South");
			
			close.addActionListener(this);
			Toolkit tk = getToolkit();
	        setResizable(false);
			pack();
			Dimension screenSize = tk.getScreenSize();
			Dimension windowSize = getSize();
			// Clamping only feeds the centring arithmetic: a dialog larger than the screen gets
			// position 0 on that axis instead of a negative one, while its packed size stays
			// unchanged.
			if (windowSize.height > screenSize.height)
				windowSize.height = screenSize.height;
			if (windowSize.width > screenSize.width)
				windowSize.width = screenSize.width;
			setLocation((screenSize.width-windowSize.width)/2,
							(screenSize.height-windowSize.height)/2);
							
			setBackground(SystemColor.text);
			
			addWindowListener(this);
			}
		catch(DatabaseException ex)
			{
			// A database failure while loading terminates the application with status -1.
			System.exit(-1);
			}
		}
	
	public void windowOpened(WindowEvent e)
		{
		}
	       
	/**
	 * Both close paths hide and then dispose the dialog; the other WindowListener methods do
	 * nothing.
	 */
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
	     
	public void actionPerformed(ActionEvent e)
		{
		if (e.getSource()==close)
			{
			setVisible(false);
			dispose();
			}
		}
	
	
	}
