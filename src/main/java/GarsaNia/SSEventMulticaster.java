package GarsaNia;

import java.awt.AWTEventMulticaster;
import java.util.EventListener;

/**
 * Chains HoverListeners through AWTEventMulticaster so one field can hold any number of them. add
 * and remove return the new head of the chain, which may be null.
 */
public class SSEventMulticaster extends AWTEventMulticaster implements HoverListener
{
protected SSEventMulticaster(EventListener a, EventListener b)
	{
	super(a, b);
	}


public static HoverListener add(HoverListener a, HoverListener b)
	{
	return (HoverListener)addInternal(a, b);
	}

public static HoverListener remove(HoverListener l, HoverListener oldl)
	{
	return (HoverListener)removeInternal(l, oldl);
	}

/**
 * Forwards the event to a first, then to b.
 */
public void hoverStateChanged(HoverEvent h)
	{
	((HoverListener)a).hoverStateChanged(h);
	((HoverListener)b).hoverStateChanged(h);
	}
}
