/*
 * Shows a modal dialog that lists the current user's stored results in a Grid, with Close, Print
 * and View buttons and, optionally, Delete. Each result row carries its ResultsInfo as row data.
 * The buttons read the selected row, then view it through ViewResults, print it through
 * PrinterUtils and ResultsReporting, or delete it from Data and from the grid. Selection changes
 * enable or disable the buttons, and a DatabaseException during setup ends the process.
 */
package GarsaNia;

import biz.fourmation.util.FilledDialog;
import biz.fourmation.util.FilledPanel;
import biz.fourmation.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.DateFormat;
import java.util.Vector;

public class ShowResults extends FilledDialog implements WindowListener,
	ItemListener, ActionListener
{
	private static final long serialVersionUID = 1L;
	private Button cancelButton;
	private Button printButton;
	private Button viewButton;
	private Button deleteButton;
	/**
	 * Rows hold their ResultsInfo as row data; the placeholder row for an empty list holds null.
	 */
	private Grid resGrid;
	/**
	 * Kept for doPrint, which throws if it is null.
	 */
	private Frame parentFrame;

	/**
	 * Margins are in inches and are multiplied by the page resolution in pixels per inch: at 72,
	 * left is 36 and top is 72.
	 */
	final static double PRINTER_LEFT_MARGIN = 0.5;
	final static double PRINTER_TOP_MARGIN = 1.0;

	public ShowResults( Frame parent )
	{
		super( parent, "", true );
		initialise( parent, false );
	}

	public ShowResults( Frame parent, boolean allowDelete )
	{
		super( parent, "", true );
		initialise( parent, allowDelete );
	}

	private void initialise( Frame parent, boolean allowDelete )
	{
		parentFrame = parent;

		String title = "Results";

		try
		{
			String userName = Data.currentUser();
			if( userName != null )
				title = title + " for " + userName;
			setTitle( title );

			// Adjust the gaps of the border layout
			LayoutManager l = getLayout();
			if( l instanceof BorderLayout )
			{
				BorderLayout b = (BorderLayout)l;
				b.setVgap( 4 );
				b.setHgap( 4 );
			}

			// control for the results
			resGrid = new Grid();
			String [] headings = { "Date", "Puzzle", "Word List", "Level",
								   "Score" };
			resGrid.setMinimumSize( new Dimension( 600, 300 ) );
			resGrid.setHead( headings );

			// Get the results and dump them to a grid
			Vector results = Data.getResultsForUser( Data.currentUserID() );
			String [] row = new String [5];
			// The date is shown only on the first of consecutive rows with the same formatted
			// date: two results on one day give the date, then a blank.
			String lastDate = "";
			DateFormat df = DateFormat.getDateInstance( DateFormat.LONG );

			if( results != null )
			{
				int resultsCount = results.size();

				if( resultsCount < 1 )
				{
					// just ensures that an empty grid has a place holder so
					// that we can see the heading
					row[0] = "";
					row[1] = "";
					row[2] = "";
					row[3] = "";
					row[4] = "";
					// Its null row data makes Print, View and Delete ignore this row if it is
					// selected.
					resGrid.addRow( row, null );
				}
				else
				{
					for( int i = 0; i < resultsCount; ++i )
					{
						ResultsInfo r = (ResultsInfo)results.elementAt( i );

						String date = df.format( r.runDate );
						if( !date.equals( lastDate ) )
							row[0] = date;
						else
							row[0] = "";
						lastDate = date;
						row[1] = r.resultsType();
						row[2] = r.wordList();
						row[3] = r.level();
						// Word splash scores are shown raw; all others get a percent sign, so 85
						// becomes "85%".
						if( r.isWordSplash() )
							row[4] = Integer.toString( r.score );
						else
							row[4] = Integer.toString( r.score ) + "%";
						resGrid.addRow( row, r );
					}
				}
			}
			add( resGrid, BorderLayout.NORTH );

			// Buttons to manipulate the results
			Panel p = new FilledPanel( new GridLayout( 0, allowDelete ? 6 : 5, 10, 10 ) );
			p.add( new Label() );
			p.add( cancelButton = new Button( "Close" ) );
			p.add( printButton = new Button( "Print" ) );
			p.add( viewButton = new Button( "View" ) );
			if( allowDelete )
			{
				p.add( deleteButton = new Button( "Delete" ) );
			}
			add( p, BorderLayout.SOUTH );

			// Pack and centre the dialog
			Toolkit tk = getToolkit();
			setResizable( false );
			pack();
			Dimension screenSize = tk.getScreenSize();
			Dimension windowSize = getSize();
			// Clamping to the screen size keeps the centring offsets from going negative; for
			// example, a 600-wide window on a 1024-wide screen lands at x 212.
			if( windowSize.height > screenSize.height )
				windowSize.height = screenSize.height;
			if( windowSize.width > screenSize.width )
				windowSize.width = screenSize.width;
	  	    setLocation( ( screenSize.width - windowSize.width ) / 2,
			    ( screenSize.height - windowSize.height ) / 2 );

			// Set up the listeners
			addWindowListener( this );
			viewButton.addActionListener( this );
			printButton.addActionListener( this );
			cancelButton.addActionListener( this );
			// Focus is requested again in windowOpened, since the dialog is not yet visible here.
			cancelButton.requestFocus();
			resGrid.addItemListener( this );
			if( allowDelete )
			{
				deleteButton.addActionListener( this );
			}
		}
		catch( DatabaseException ex )
		{
			// Cannot continue without the database
			System.exit(-1);
		}
	}

	protected void doView( int resid )
	{
		// The parent is the Frame given to the constructor.
		ViewResults vr = new ViewResults( (Frame)getParent(), resid );
		vr.show();
	}

	public void windowOpened( WindowEvent e )
	{
		cancelButton.requestFocus();
	}

	public void windowClosing( WindowEvent e )
	{
		setVisible( false );
		dispose();
	}

	public void windowClosed( WindowEvent e )
	{
	}

	public void windowIconified( WindowEvent e )
	{
	}

	public void windowDeiconified( WindowEvent e )
	{
	}

	public void windowActivated( WindowEvent e )
	{
	}

	public void windowDeactivated( WindowEvent e )
	{
	}

	public void itemStateChanged( ItemEvent e )
	{
		// A negative selection means no row is selected; until the first item event, the buttons
		// keep their initial enabled state.
		boolean en = resGrid.getCurSel() >= 0;

		viewButton.setEnabled( en );
		printButton.setEnabled( en );
		// deleteButton exists only when the dialog was built with allowDelete.
		if( deleteButton != null )
			deleteButton.setEnabled( en );
	}

	public void actionPerformed( ActionEvent e )
	{
		Object source = e.getSource();

		// Each branch reads the selection again and skips rows whose data is null.
		if( source == printButton )
		{
			int sel = resGrid.getCurSel();
			if( sel >= 0 )
			{
				ResultsInfo r = (ResultsInfo)resGrid.rowData( sel );
				if( r != null )
				{
					doPrint( r.id );
				}
			}
			return;
		}
		if( source == viewButton )
		{
			int sel = resGrid.getCurSel();
			if( sel >= 0 )
			{
				ResultsInfo r = (ResultsInfo)resGrid.rowData( sel );
				if( r != null )
				{
					doView( r.id );
				}
			}
			return;
		}
		if( source == deleteButton )
		{
			int sel = resGrid.getCurSel();
			if( sel >= 0 )
			{
				ResultsInfo r = (ResultsInfo)resGrid.rowData( sel );
				if( r != null )
				{
					// The stored result is removed first, then the grid row at the same index.
					Data.deleteResults( r.id );
					resGrid.deleteRow( sel );
				}
			}
			return;
		}

		if( source == cancelButton )
		{
			setVisible( false );
			dispose();
			return;
		}
	}

	public Insets getInsets()
	{
		Insets i = super.getInsets();
		// Adds 5 pixels of padding inside the frame's own insets on every side.
		return new Insets( i.top + 5, i.left + 5, i.bottom + 5, i.right + 5 );
	}

	protected void doPrint( int id )
	{
		String title = "SuperSpell Results";

		// Sanity
		if( parentFrame == null )
			throw new IllegalArgumentException( "parentFrame must not be null" );

		// Get the toolkit and printer job to use
		Toolkit tk = Toolkit.getDefaultToolkit();
		if( tk == null )
			throw new NullPointerException( "Null toolkit returned!" );
        PrintJob job = PrinterUtils.getPrintJob(
			parentFrame, title, 600 );
		// A null job ends printing without a message.
		if( job == null )
			return;

		Dimension wd = job.getPageDimension();
		double res = job.getPageResolution();

		try
		{
			// Get the graphics of the first page
			Graphics g = job.getGraphics();
			if( g == null )
			{
				// The job is ended before returning, even though nothing was drawn.
				job.end();
				return;
			}

			// Set up the margins
			int top = (int)(res * PRINTER_TOP_MARGIN);
			int left = (int)(res * PRINTER_LEFT_MARGIN);

			// print page 1
			try
			{
				// One page is drawn for the result id, offset by the margins in pixels.
				ResultsReporting.printResults( new ResultsData(id), g,
					left, top, wd, true, res );
			}
			finally
			{
				// Graphics are disposed even if drawing throws; the outer catch then reports the
				// error.
				g.dispose();
			}
		}
		catch( Throwable exception )
		{
			// error
			System.out.println( "--------- EXCEPTION WHILE PRINTING RESULTS ---------" );
			exception.printStackTrace( System.out );

			MessageBox.showMessageBox( "Failed to print results", 2 );
		}
		// Ends the job on both the normal path and the error path.
		job.end();
	}
}
