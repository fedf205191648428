/*
 * Shows a heading row over rows of string cells, each row paired with a data object held at the
 * same index in a parallel vector. The canvas paints rows starting at the scrollbar's value, and
 * paintTable resets the scrollbar's range on every paint from the row count and the canvas height.
 * A mouse press maps its y position to a row, and select stores that row and sends the listeners
 * an ItemEvent carrying the row's data object.
 */
package GarsaNia;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.SystemColor;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * A table with a heading row and rows of text cells, each row carrying a data object. A click
 * selects a row and tells the item listeners; rows past the grid's height scroll into view.
 */
public class Grid extends Panel implements ItemSelectable, AdjustmentListener
{
	private static final long serialVersionUID = 1L;

	private String[] head = new String[0];
	/**
	 * rows and data are kept the same length and order, so row r's cells and its object share
	 * index r.
	 */
	private Vector rows = new Vector();
	private Vector data = new Vector();
	private int curSel = -1;
	private ItemListener itemListener = null;
	private Scrollbar scroll = new Scrollbar(Scrollbar.VERTICAL);
	private Canvas table = new Canvas()
	{
		private static final long serialVersionUID = 1L;

		public void paint(Graphics g)
		{
			paintTable(g);
		}
	};

	public Grid()
	{
		super(new BorderLayout());
		table.setBackground(Color.white);
		add(table, BorderLayout.CENTER);
		add(scroll, BorderLayout.EAST);
		scroll.addAdjustmentListener(this);
		table.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				// The heading takes the first row height, hence the -1. For example, with 20-pixel
				// rows scrolled by 3, a press at y 45 gives 45/20 - 1 + 3 = row 4.
				int row = e.getY() / rowHeight() - 1 + scroll.getValue();
				if (row >= 0 && row < rows.size())
					select(row, ItemEvent.SELECTED);
			}
		});
	}

	public Dimension getPreferredSize()
	{
		return isMinimumSizeSet() ? getMinimumSize() : super.getPreferredSize();
	}

	public void setHead(String[] headings)
	{
		head = headings.clone();
		table.repaint();
	}

	/** Adds a row; the cells are copied, so the caller may reuse its array. */
	public void addRow(String[] cells, Object rowData)
	{
		rows.addElement(cells.clone());
		data.addElement(rowData);
		table.repaint();
	}

	public Object rowData(int row)
	{
		return data.elementAt(row);
	}

	/** The selected row, or -1 while none is selected. */
	public int getCurSel()
	{
		return curSel;
	}

	/** Removes the row; the selection is cleared and the item listeners are told. */
	public void deleteRow(int row)
	{
		rows.removeElementAt(row);
		data.removeElementAt(row);
		// The selection is cleared because the rows after the removed one shift down by one index.
		select(-1, ItemEvent.DESELECTED);
	}

	private void select(int row, int state)
	{
		curSel = row;
		table.repaint();
		// Listeners get the row's data object, not its index; a deselection sends a null item.
		if (itemListener != null)
			itemListener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
				row >= 0 ? data.elementAt(row) : null, state));
	}

	public Object[] getSelectedObjects()
	{
		return curSel < 0 ? null : new Object[] { data.elementAt(curSel) };
	}

	public synchronized void addItemListener(ItemListener l)
	{
		itemListener = AWTEventMulticaster.add(itemListener, l);
	}

	public synchronized void removeItemListener(ItemListener l)
	{
		itemListener = AWTEventMulticaster.remove(itemListener, l);
	}

	public void adjustmentValueChanged(AdjustmentEvent e)
	{
		table.repaint();
	}

	private int rowHeight()
	{
		// Font height plus 4 pixels of padding. Press mapping and painting both use this value, so
		// they agree on where each row is.
		return table.getFontMetrics(table.getFont()).getHeight() + 4;
	}

	private void paintTable(Graphics g)
	{
		Dimension d = table.getSize();
		int rh = rowHeight();
		// Rows that fit below the heading, at least one. For example, a height of 130 with
		// 20-pixel rows gives 130/20 - 1 = 5; with 12 rows the scroll value is then clamped to at
		// most 7 and the maximum is 12.
		int visible = Math.max(1, d.height / rh - 1);
		scroll.setValues(Math.min(scroll.getValue(), Math.max(0, rows.size() - visible)), visible, 0,
			Math.max(rows.size(), visible));
		int cols = Math.max(1, head.length);
		int cw = d.width / cols;
		Font f = g.getFont();

		g.setColor(SystemColor.control);
		g.fillRect(0, 0, d.width, rh);
		g.setColor(SystemColor.controlText);
		g.setFont(f.deriveFont(Font.BOLD));
		for (int c = 0; c < head.length; c++)
			drawCell(g, head[c], c * cw, 0, cw, rh);
		g.setFont(f);

		// Stops at the last row or at the bottom edge, whichever comes first.
		for (int r = scroll.getValue(), y = rh; r < rows.size() && y < d.height; r++, y += rh)
		{
			if (r == curSel)
			{
				g.setColor(SystemColor.textHighlight);
				g.fillRect(0, y, d.width, rh);
				g.setColor(SystemColor.textHighlightText);
			}
			else
				g.setColor(SystemColor.windowText);
			String[] cells = (String[])rows.elementAt(r);
			for (int c = 0; c < cells.length && c < cols; c++)
				if (cells[c] != null)
					drawCell(g, cells[c], c * cw, y, cw, rh);
		}

		g.setColor(SystemColor.controlShadow);
		for (int c = 1; c < cols; c++)
			g.drawLine(c * cw, 0, c * cw, d.height);
		g.drawLine(0, rh - 1, d.width, rh - 1);
	}

	/** Draws the text in its cell, cut off at the cell's edge. */
	private void drawCell(Graphics g, String text, int x, int y, int width, int height)
	{
		// The clipped copy keeps the text inside its cell with 4 pixels on each side, and the
		// baseline sits 2 pixels plus the descent above the cell's bottom.
		Graphics cell = g.create(x + 4, y, width - 8, height);
		cell.drawString(text, 0, height - 2 - cell.getFontMetrics().getDescent());
		cell.dispose();
	}
}
