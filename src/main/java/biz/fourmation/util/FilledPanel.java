package biz.fourmation.util;

import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.SystemColor;

/**
 * The base of every panel: a Panel filled with the dialog background colour.
 */
public class FilledPanel extends Panel
{
	private static final long serialVersionUID = 1L;

	public FilledPanel()
	{
		setBackground(SystemColor.control);
	}

	public FilledPanel(LayoutManager layout)
	{
		super(layout);
		setBackground(SystemColor.control);
	}
}
