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


/**
 * addInternal would chain two listeners in a plain AWTEventMulticaster, which is no HoverListener.
 */
public static HoverListener add(HoverListener a, HoverListener b)
	{
	if(a == null) return b;
	if(b == null) return a;
	return new SSEventMulticaster(a, b);
	}

public static HoverListener remove(HoverListener l, HoverListener oldl)
	{
	return (HoverListener)removeInternal(l, oldl);
	}

/**
 * Keeps the chain left after a removal a HoverListener, as add does.
 */
protected EventListener remove(EventListener oldl)
	{
	if(oldl == a) return b;
	if(oldl == b) return a;
	return add(remove((HoverListener)a, (HoverListener)oldl), remove((HoverListener)b, (HoverListener)oldl));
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
