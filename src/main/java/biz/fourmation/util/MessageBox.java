package biz.fourmation.util;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

/**
 * A modal message box: the type's icon, the text wrapped to a readable width and an OK button.
 */
public class MessageBox extends FilledDialog implements ActionListener
{
	private static final long serialVersionUID = 1L;

	/** Owner of every box, so that one can be shown while no frame is. */
	private static Frame owner = null;

	/** The icon art is a blank placeholder, the same for every type. */
	private static final Image icon = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);

	/**
	 * Shows the text and returns when the box is closed.
	 */
	public static void showMessageBox(String text, int type)
	{
		if (owner == null)
			owner = new Frame();
		MessageBox box = new MessageBox(owner, text, type);
		box.setVisible(true);
		box.dispose();
	}

	/**
	 * The icon of a message type, loaded.
	 */
	public static Image getImage(int type)
	{
		return icon;
	}

	private MessageBox(Frame parent, String text, int type)
	{
		super(parent, "Message", true);
		MyIcon image = new MyIcon();
		image.setImage(getImage(type));
		MultiLineLabel label = new MultiLineLabel(text);
		label.setPreferredWidth(300);
		label.setMinHeight(icon.getHeight(null));
		Panel p = new FilledPanel(new BorderLayout(10, 0));
		p.add(image, BorderLayout.WEST);
		p.add(label, BorderLayout.CENTER);
		add(p, BorderLayout.CENTER);

		Button ok = new Button(" OK ");
		p = new FilledPanel(new FlowLayout());
		p.add(ok);
		add(p, BorderLayout.SOUTH);
		ok.addActionListener(this);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				setVisible(false);
			}
		});

		pack();
		setResizable(false);
		Dimension screen = getToolkit().getScreenSize();
		Dimension size = getSize();
		setLocation(Math.max(0, (screen.width - size.width) / 2),
			Math.max(0, (screen.height - size.height) / 2));
	}

	public void actionPerformed(ActionEvent e)
	{
		setVisible(false);
	}

	public Insets getInsets()
	{
		Insets i = super.getInsets();
		return new Insets(i.top + 10, i.left + 10, i.bottom + 10, i.right + 10);
	}
}
