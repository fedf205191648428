package biz.fourmation.util;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A label whose text is wrapped at spaces to its width. '\u0002' starts bold text and '\u0001'
 * ends it.
 */
public class MultiLineLabel extends Canvas
{
	private static final long serialVersionUID = 1L;

	private static final char BOLD_ON = '\u0002';
	private static final char BOLD_OFF = '\u0001';

	private String text;
	private int preferredWidth = 300;
	private int minHeight = 0;

	public MultiLineLabel(String text)
	{
		this.text = text;
	}

	public void setPreferredWidth(int width)
	{
		preferredWidth = width;
		invalidate();
	}

	public void setMinHeight(int height)
	{
		minHeight = height;
		invalidate();
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(preferredWidth, Math.max(minHeight, layout(null, preferredWidth)));
	}

	public void paint(Graphics g)
	{
		layout(g, getSize().width);
	}

	/**
	 * Lays the words out to the width, drawing them when g is set; returns the height used.
	 */
	private int layout(Graphics g, int width)
	{
		Font plain = getFont();
		if (plain == null)
			plain = new Font("Dialog", Font.PLAIN, 12);
		Font bold = plain.deriveFont(Font.BOLD);
		FontMetrics pm = getFontMetrics(plain);
		FontMetrics bm = getFontMetrics(bold);
		int lineHeight = Math.max(pm.getHeight(), bm.getHeight());
		int x = 0, y = 0, n = text.length(), i = 0;
		boolean isBold = false, space = false;
		while (i < n)
		{
			char ch = text.charAt(i);
			if (ch == BOLD_ON || ch == BOLD_OFF)
				isBold = (ch == BOLD_ON);
			else if (ch == ' ')
				space = true;
			else if (ch == '\n')
			{
				x = 0;
				y += lineHeight;
				space = false;
			}
			if (ch == BOLD_ON || ch == BOLD_OFF || ch == ' ' || ch == '\n')
			{
				i++;
				continue;
			}
			int j = i;
			while (j < n && " \n\u0001\u0002".indexOf(text.charAt(j)) < 0)
				j++;
			String word = text.substring(i, j);
			FontMetrics fm = isBold ? bm : pm;
			int gap = (space && x > 0) ? fm.charWidth(' ') : 0;
			if (x > 0 && x + gap + fm.stringWidth(word) > width)
			{
				x = 0;
				y += lineHeight;
				gap = 0;
			}
			x += gap;
			if (g != null)
			{
				g.setFont(isBold ? bold : plain);
				g.drawString(word, x, y + fm.getAscent());
			}
			x += fm.stringWidth(word);
			space = false;
			i = j;
		}
		return y + lineHeight;
	}
}
