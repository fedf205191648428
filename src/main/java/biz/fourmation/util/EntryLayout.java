/*
 * Lays components out in a grid whose column count is the length of the widths array, each column
 * getting its fraction of the width left after the gaps. Both size methods and layoutContainer
 * walk the components in order, so component i sits in column i modulo that count.
 */
package biz.fourmation.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Places the components row by row, one a column, each column taking its fraction of the width;
 * a row is as high as its tallest component.
 */
public class EntryLayout implements LayoutManager
{
	private double[] widths;
	private int hgap;
	private int vgap;

	public EntryLayout(double[] widths, int hgap, int vgap)
	{
		this.widths = widths.clone();
		this.hgap = hgap;
		this.vgap = vgap;
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return layoutSize(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return layoutSize(parent, false);
	}

	private Dimension layoutSize(Container parent, boolean preferred)
	{
		int cols = widths.length;
		int width = 0, height = 0, rowHeight = 0;
		Component[] comps = parent.getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			Dimension d = preferred ? comps[i].getPreferredSize() : comps[i].getMinimumSize();
			// The whole width a column needs so that its fraction holds this component.
			width = Math.max(width, (int)Math.ceil(d.width / widths[i % cols]));
			rowHeight = Math.max(rowHeight, d.height);
			if (i % cols == cols - 1 || i == comps.length - 1)
			{
				// The vertical gap goes only between rows, not above the first.
				height += rowHeight + (height > 0 ? vgap : 0);
				rowHeight = 0;
			}
		}
		Insets in = parent.getInsets();
		return new Dimension(width + hgap * (cols - 1) + in.left + in.right,
			height + in.top + in.bottom);
	}

	public void layoutContainer(Container parent)
	{
		int cols = widths.length;
		Insets in = parent.getInsets();
		// The gaps come out first, so fractions summing to 1 fill the rest. With 400 pixels, hgap
		// 10 and two columns of 0.5, each column gets 195.
		int width = parent.getSize().width - in.left - in.right - hgap * (cols - 1);
		Component[] comps = parent.getComponents();
		int y = in.top;
		for (int row = 0; row * cols < comps.length; row++)
		{
			int rowHeight = 0;
			for (int c = 0; c < cols && row * cols + c < comps.length; c++)
				rowHeight = Math.max(rowHeight, comps[row * cols + c].getPreferredSize().height);
			int x = in.left;
			for (int c = 0; c < cols && row * cols + c < comps.length; c++)
			{
				int w = (int)(width * widths[c]);
				comps[row * cols + c].setBounds(x, y, w, rowHeight);
				x += w + hgap;
			}
			y += rowHeight + vgap;
		}
	}
}
