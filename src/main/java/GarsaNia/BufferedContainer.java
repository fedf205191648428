package GarsaNia;

import java.awt.AWTError;
import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/*
	An AWT container which maintains an off-screen screen buffer.
	The off screen buffer is used to prevent flicker.

	This is an extension of AWT's Container.
	To implement a double buffering system: Override this "container".

	1. Override paintToBuffer() - move all screen edits from paint() to paintToBuffer().
	2. Call invalidate() before causing new data to appear that you want on the screen.
	
	
*/
public class BufferedContainer extends Container implements WindowListener,
																ComponentListener
{
	private static final long serialVersionUID = 1L;
	// Variables Used for Double-Buffering
	private Image	offscreen; // The offscreen image buffer.

	public BufferedContainer() 
	{
	}
	
	
	
	// Override or call! - Default handles double-buffering
	public void	paint(Graphics g)
	{
		// The buffer is rebuilt only when it is missing or the size has changed. Content changes
		// need invalidate() or updateBuffer(true) to appear.
		updateBuffer(false); // update the buffer if we need

		// Still null when the size is below 1x1 or createImage returned null, for example while
		// not displayable; then only the components are drawn.
		if(offscreen != null)
			g.drawImage(offscreen, 0, 0, null);

		// Child components are painted after the buffer so they appear on top of it.
		super.paint(g); // draw all components (e.g. textfields)
	}
	
	/**
	 * Skips the default background clear, which would flicker before the buffer is drawn.
	 */
	public void update(Graphics g)
	{
		// simply repaints; the background is not cleared first
		paint(g);
	}

	public void updateNow()
	// update the component immediately, this will bypass AWT's event
	// mechanisms, so don't call this unless your sure it'll help.
	{
		Graphics g = getGraphics();
		if(g != null)
		{
			// Removes any clip so the whole area is redrawn.
			g.setClip(null);
			paint(g);
			g.dispose();
		}
		else
		{
			System.err.println("Failed to get graphics for update imediately!");
			throw new java.awt.AWTError("Failed to get graphics for update imediately!");
		}
	}

	public void updateNow(int x, int y, int width, int height)
	// update the component immediately, this will bypass AWT's event
	// mechanisms, so don't call this unless your sure it'll help.
	{
		Graphics g = getGraphics();
		if(g != null)
		{
			// The region clip is applied only once layout is valid. Otherwise the full area is
			// painted.
			if(isValid())
				g.setClip(x, y, width, height);
			paint(g);
			g.setClip(null);
			g.dispose();
		}
		else
		{
			System.err.println("Failed to get graphics for update imediately!");
			throw new java.awt.AWTError("Failed to get graphics for update imediately!");
		}
	}

	public void invalidate()
	{
		// Dropping the buffer forces the next paint to recreate it and repaint everything.
		offscreen = null;
		super.invalidate();
	}
	
	public void paintToBuffer(Graphics g)
	{
		// override this just like you would a paint call
	}
	
	

	public void updateBuffer(boolean force)
	{
		// Make sure we have a buffered graphics device
		Dimension wd = getSize();
		if(wd.width < 1 || wd.height < 1)
		{
			return;
		}

		if(offscreen == null)
		{
			offscreen = createImage(wd.width, wd.height);
			force = true; // a new buffer must be painted
		}
		else if(offscreen.getHeight(null) != wd.height || offscreen.getWidth(null) != wd.width)
		{
			// The buffer only grows. Shrinking from 400x300 to 300x200 keeps the 400x300 image and
			// repaints it clipped to 300x200.
			if(offscreen.getHeight(null) < wd.height || offscreen.getWidth(null) < wd.width)
			{
				// New area being exposed is bigger than buffer, so recreate the buffer.
				offscreen = createImage(wd.width, wd.height);
			}
			force = true; // force a buffer update - size has changed
		}

		if((force) && (offscreen != null)) // update the entire contents of the graphics
		{
			Graphics og = offscreen.getGraphics();
			if(og == null)
			{
				System.err.println("Failed to get offscreen graphics for update!");
				throw new java.awt.AWTError(
						"Failed to get offscreen graphics for update!");
			}
			og.setClip(0, 0, wd.width, wd.height);
			paintToBuffer(og); // just draw in the new bits
			og.setClip(null);
			og.dispose();
		}
	}
	
	public void updateBuffer(int x, int y, int width, int height)
	{
		// Without a buffer, the requested region is ignored and everything is rebuilt.
		if(offscreen == null)
		{
			updateBuffer(true);
		}
		else
		{
			Graphics og = offscreen.getGraphics();
			if(og == null)
			{
				System.err.println("Failed to get offscreen graphics for updateBuffer!");
				throw new java.awt.AWTError(
					"Failed to get offscreen graphics for updateBuffer!");
			}
			og.setClip(x, y, width, height);
			paintToBuffer(og); // just draw in the new bits
			og.dispose();
		}
	}
	
	// Component Listener Methods.
	public void	componentResized(ComponentEvent e)
	{
		// rebuild the graphics context
		updateBuffer(true);
	}
	
	public void	componentMoved(ComponentEvent e)
	{
	}
	
	public void	componentShown(ComponentEvent e)
	{
		// make sure that there's an up to date offscreen render buffer
		updateBuffer(false);
	}
	
	public void	componentHidden(ComponentEvent e)
	{
	}
	
	//--- Window Listener ---
	public void	windowClosing(WindowEvent e)
	{
	}
	
	public void	windowOpened(WindowEvent e)
	{
	}
	
	public void	windowClosed(WindowEvent e)
	{
	}
	
	public void	windowIconified(WindowEvent e)
	{
	}
	
	public void	windowDeiconified(WindowEvent e)
	{
		requestFocus();
	}
	
	public void	windowActivated(WindowEvent e)
	{
		requestFocus();
	}
	
	public void	windowDeactivated(WindowEvent e)
	{
	}
	
	public boolean	isDoubleBuffered()
	{
		return false;
	}
	
	public void	addNotify()
	{
		super.addNotify();
		// Listening only while a peer exists, so resize events rebuild the buffer.
		addComponentListener(this);
	}
	
	public void	removeNotify()
	{
		removeComponentListener(this);
		// Releases the image resources held by the buffer. A new buffer is created after the next
		// addNotify and paint.
		if(offscreen != null) offscreen.flush();
		offscreen = null;
		super.removeNotify();
	}
	
	public void FlushEvents(short eventWhichMask, short eventStopMask)
	{
		// not implemented
	}
	
	/**
	 * Returns null until the first buffer exists. Callers should dispose the returned Graphics.
	 */
	public Graphics	getOffScreenGraphics()
	{
		if(offscreen == null)
			return null;
			
		Dimension wd = getSize();
		Graphics og = offscreen.getGraphics();
		if(og != null)
		{
			og.setClip(0, 0, wd.width, wd.height);
			return og;
		}
		else
		{
			System.err.println("Failed to get offscreen graphics!");
			throw new java.awt.AWTError("Failed to get offscreen graphics!");
		}
	}


	/**
	 * Empties the event queue: non-input events are dispatched to their source, and invocation
	 * tasks run. Input events are consumed, so clicks and keys made during a wait are discarded.
	 */
	private static void dispatchPendingEvents(EventQueue q)
	{
		try
		{
			while(q.peekEvent() != null)
			{
				AWTEvent event = q.getNextEvent();
				if(event instanceof InputEvent)
					((InputEvent)event).consume();
				else if(event instanceof ActiveEvent)
					((ActiveEvent)event).dispatch();
				else if(event.getSource() instanceof Component)
					((Component)event.getSource()).dispatchEvent(event);
			}
		}
		catch(Throwable ex)
		{
			ex.printStackTrace();
		}
	}


	//===============================
	//	Sleep for the given time. When called on the edt,
	//	non-input events are processed and input events consumed.
	//
	public void sleepWithEvents(long sleepTime)
	{
		// Negative values return at once. Zero skips the loop.
		if(sleepTime <0) return;
	
		EventQueue q = getToolkit().getSystemEventQueue();
		
		//  flush the queue if this is the edt
		try
		{
			// Off the EDT, this only sleeps in 50 ms steps.
			if(!EventQueue.isDispatchThread())
				q = null;
		}
		catch(Throwable e){}

		//  flush queue and process events every 50msec
		//  until sleepTime has elapsed
		long startTime = System.currentTimeMillis();
		while((System.currentTimeMillis()-startTime) < sleepTime)
		{
			if(q!=null)
				dispatchPendingEvents(q);
			
			// sleep a bit
			try
			{
				//  sleep for an additional 50 msec if time
				if((System.currentTimeMillis()-startTime) < sleepTime)
					Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
			}
		}
	}


	//===============================
	//	Wait for the audio queue to empty.
	//  Events are only flushed from the 
	//  event queue if this method was called
	//  on the edt (otherwise we just wait for sounds to stop)
	//
	public void waitForEmptyAudioQueue()
	{
		//  check if we should not flush events
		try
		{
			// Off the EDT, blocking in waitForEmptyQueue does not freeze the UI.
			if(!EventQueue.isDispatchThread())
			{
				AudioFile.waitForEmptyQueue();
				return;
			}
		}
		catch(Throwable e){}
		
		
		//  this is the edt, so we empty it
		EventQueue q = getToolkit().getSystemEventQueue();
		// On the EDT, this polls every 50 ms while pumping events instead of blocking, which would
		// stall painting.
		while(!AudioFile.isQueueEmpty())
		{
			dispatchPendingEvents(q);
			
			//  waste until queue dies
			try 
			{
				Thread.sleep(50);
			} 
			catch (InterruptedException e) {}

			
		}
	}

	
}
