package biz.fourmation.util;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.SystemColor;

/**
 * The base of every dialog: a Dialog filled with the dialog background colour.
 */
public class FilledDialog extends Dialog
{
	private static final long serialVersionUID = 1L;

	public FilledDialog(Frame parent, boolean modal)
	{
		this(parent, "", modal);
	}

	public FilledDialog(Frame parent, String title, boolean modal)
	{
		super(parent, title, modal);
		setBackground(SystemColor.control);
	}
}
