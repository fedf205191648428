package GarsaNia;

import java.awt.Point;

/**
 * A component that can show a tooltip: its help text and where on screen the tip goes.
 */
public interface ToolTipInfo
{
	public String getToolTipText();

	public Point getTipLocationOnScreen();
}
