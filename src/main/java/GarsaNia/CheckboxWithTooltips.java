/*
 * Turns a checkbox into a tooltip source whose text is its component name, and reports mouse
 * enter, exit and click to hover listeners as hover events moved to screen coordinates. Listeners
 * are chained into one field through SSEventMulticaster, and each mouse handler does nothing while
 * that field is null.
 */
package GarsaNia;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class CheckboxWithTooltips extends Checkbox implements MouseListener,
																ToolTipInfo
{
	private static final long serialVersionUID = 1L;

	public CheckboxWithTooltips(String desc)
	{
		super(desc);
		addMouseListener(this);
	}

	public String getToolTipText()
	{
		// The tooltip is the name set with setName, not the label given to the constructor.
		return getName();
	}

	public Point getTipLocationOnScreen()
	{
		Dimension d = getSize();
		Point p = getLocationOnScreen();
		// The tip sits at the bottom-right corner, e.g. origin (100,50) and size 80x20 give
		// (180,70).
		p.x += d.width;
		p.y += d.height;
		return p;
	}

	private HoverListener hoverListener = null;
	
	public void addHoverListener(HoverListener listener)
	{
		hoverListener = SSEventMulticaster.add(hoverListener, listener);
	}
	
	public void removeHoverListener(HoverListener listener)
	{
		hoverListener = SSEventMulticaster.remove(hoverListener, listener);
	}
	
	public void mouseClicked(MouseEvent e)
	{
		if(hoverListener != null)
		{
			// A click sends the same id, HOVER_END, as mouseExited.
			HoverEvent he = new HoverEvent(e, HoverEvent.HOVER_END);
			Point p = getLocationOnScreen();
			// The event point is shifted by this checkbox's screen origin before listeners see it.
			he.translatePoint(p.x, p.y);
			hoverListener.hoverStateChanged(he);
		}
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{	
		if(hoverListener != null)
		{
			HoverEvent he = new HoverEvent(e, HoverEvent.HOVER_START);
			Point p = getLocationOnScreen();
			he.translatePoint(p.x, p.y);
			hoverListener.hoverStateChanged(he);
		}
	}

	public void mouseExited(MouseEvent e)
	{
		if(hoverListener != null)
		{
			HoverEvent he = new HoverEvent(e, HoverEvent.HOVER_END);
			Point p = getLocationOnScreen();
			he.translatePoint(p.x, p.y);
			hoverListener.hoverStateChanged(he);
		}
	}
}
