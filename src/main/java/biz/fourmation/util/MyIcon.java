/*
 * Canvas that paints one image at its top-left corner and asks for the image's own size; setImage
 * invalidates, so the next layout asks for that size again.
 */
package biz.fourmation.util;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Shows one image at its own size.
 */
public class MyIcon extends Canvas
{
	private static final long serialVersionUID = 1L;

	private Image image = null;

	public void setImage(Image img)
	{
		image = img;
		invalidate();
		repaint();
	}

	public Dimension getPreferredSize()
	{
		if (image == null)
			return new Dimension(0, 0);
		return new Dimension(image.getWidth(this), image.getHeight(this));
	}

	public void paint(Graphics g)
	{
		if (image != null)
			g.drawImage(image, 0, 0, this);
	}
}
