package GarsaNia;

import biz.fourmation.util.FilledPanel;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * SpellPanel: A Panel to use as a base class for all panels in SuperSpell
 */
public class SpellPanel extends FilledPanel
    {
	private static final long serialVersionUID = 1L;

	public SpellPanel(LayoutManager layout)
	    {
		super(layout);
		}
	public SpellPanel()
	    {
		super();
    	}
	/**
	 * Adds a 5-pixel margin on every side to the inherited insets.
	 */
	public Insets getInsets() 
		{
		Insets i = super.getInsets();
		return new Insets(i.top+5,i.left+5,i.bottom+5,i.right+5);
    	}

	/**
	 * Walks up the container chain until it reaches the enclosing Frame.
	 */
	protected Frame getParentFrame()
	    {
		Container c = getParent();
		while (!(c instanceof Frame))
		    {
			c = c.getParent();
			}
		return (Frame)c;
		}
	}
