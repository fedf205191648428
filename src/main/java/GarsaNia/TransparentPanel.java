package GarsaNia;

import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Panel;

/**
 * TransparentPanel - Class to create a transparent panel.
 */
public class TransparentPanel extends Panel
	{
	private final static long serialVersionUID = 1L;

    public TransparentPanel(LayoutManager layout)
        {
        super (layout);
        }
    public TransparentPanel()
        {
        super ();
        }
	/**
	 * Overridden so AWT does not clear the background before painting.
	 */
	public void update (Graphics g)
	    {
		// Disallow repainting of the background for this component -
		// thereby allowing transparent components.
	    }
	public void paint (Graphics g)
	    {
		// Disallow repainting of the background for this component -
		// thereby allowing transparent components.
	    }
	/**
	 * Reports the panel as see-through so whatever lies behind it shows.
	 */
	public boolean isOpaque()
	    {
	    return false;
	    }
	}
