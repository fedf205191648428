package GarsaNia;

import java.util.EventListener;

/**
 * Told when the pointer starts (HoverEvent.HOVER_START) or stops (HoverEvent.HOVER_END) hovering
 * over a component.
 */
public interface HoverListener extends EventListener
{
	public void hoverStateChanged(HoverEvent e);
}
