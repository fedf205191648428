package GarsaNia;

import java.awt.event.MouseEvent;

/**
 * A mouse event passed on to HoverListeners under a hover id: 2000 when the pointer enters, 2001
 * when it leaves or clicks.
 */
public class HoverEvent extends MouseEvent
{
	private static final long serialVersionUID = 1L;

	public static final int HOVER_START = 2000;
	public static final int HOVER_END = 2001;

	public HoverEvent(MouseEvent e, int id)
	{
		super(e.getComponent(), id, e.getWhen(), e.getModifiers(), e.getX(), e.getY(),
			e.getClickCount(), e.isPopupTrigger());
	}
}
