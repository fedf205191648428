package GarsaNia;

import biz.fourmation.util.FilledDialog;
import biz.fourmation.util.FilledPanel;
import biz.fourmation.util.MessageBox;
import biz.fourmation.util.MultiLineLabel;
import biz.fourmation.util.MyIcon;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public final class DatabaseInuseError extends FilledDialog implements ActionListener,
	WindowListener
{
	private static final long	serialVersionUID	= 1L;
  protected Button okButton;
  protected static Frame boxFrame;
  protected MultiLineLabel messageLabel1;
  protected MultiLineLabel messageLabel2;
  protected MultiLineLabel messageLabel3;
  static Image[] images = null;

  protected static String boxTitle;

	static
	{
		images = new Image[2];

		boxFrame = new Frame("Dialog");
		boxTitle = "Error";
	}

	public void addNotify()
	{
		super.addNotify();
		// Enforce a minimum font size of 12.
		Font fnt = this.getFont();
		if (fnt.getSize() < 12)
		{
			this.setFont(new Font(fnt.getName(), fnt.getStyle(), 12));
			this.pack();
		}
	}

  /**
   * Usual constructor
   */
  private DatabaseInuseError(boolean singleUser)
  {
    super(boxFrame, true);

  	setTitle(boxTitle);

  	if (images[0] == null)  //  first time
  	{
  		try
  		{
  			images[0] = MessageBox.getImage(2);
  		}
  		catch (Throwable err)
  		{
  			err.printStackTrace(System.err);
  		}
  	}

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();

 		okButton = new Button(" OK ");

 		if (singleUser)
			messageLabel1 = new MultiLineLabel("\u0002Single User Version:\u0001 " +
    	                      "You cannot use SuperSpell 2 and Teacher Utility " +
    	                      "simultaneously. Also, you cannot use more than one " +
    	                      "copy of either SuperSpell 2 or Teacher Utility at the " +
    	                      "same time.");
 		else
			messageLabel1 = new MultiLineLabel("\u0002Standalone Version:\u0001 " +
    	                      "You cannot use SuperSpell 2 and Teacher Utility " +
    	                      "simultaneously. Also, you cannot use more than one " +
    	                      "copy of either SuperSpell 2 or Teacher Utility at the " +
    	                      "same time.");

   	messageLabel1.setPreferredWidth(300);

   	MyIcon icon = new MyIcon();
 		icon.setImage(images[0]);
 		messageLabel1.setMinHeight(images[0].getHeight(this));

  	setLayout(gridbag);

  	// Message Icon
  	//
  	constraints.insets = new Insets(0, 0, 5, 5);
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.ipadx = 10;
    constraints.ipady = 10;
    constraints.weightx = 1.0;
    constraints.weighty = 0.0;
    constraints.gridwidth = 1;
    constraints.gridheight = 4;
    gridbag.setConstraints(icon, constraints);
    add(icon);

  	// Prompt
  	//
  	constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.NORTH;
    constraints.ipadx = 20;
    constraints.ipady = 0;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.gridwidth = 3;
    constraints.gridheight = 4;
    constraints.gridx = 2;
    constraints.gridy = 0;
    gridbag.setConstraints(messageLabel1, constraints);
    add(messageLabel1);

		// Message 2
		//
    messageLabel2 = new MultiLineLabel("\u0002To proceed:\u0001 click on 'Ok' and " +
    	               "close either SuperSpell 2 or Teacher Utility.");
    messageLabel2.setPreferredWidth(300);
    constraints.gridy = 5;
    constraints.weighty = 0.0;
    constraints.gridheight = 2;
    constraints.ipady = 0;
    gridbag.setConstraints(messageLabel2, constraints);
    add(messageLabel2);

		// Message 3
		//
    messageLabel3 = new MultiLineLabel("\u0002NB\u0001 The Network Version fully " +
    	               "supports multi-user use and also allows SuperSpell 2 " +
    	               "and Teacher Utility to be used simultaneously.");
    messageLabel3.setPreferredWidth(300);
    constraints.gridy = 7;
    constraints.weighty = 0.0;
    constraints.gridheight = 3;
    constraints.ipady = 0;
    gridbag.setConstraints(messageLabel3, constraints);
    add(messageLabel3);

  	// Buttons
  	//
    constraints.gridy = 10;
    constraints.ipadx = 0;
    constraints.ipady = 2;
    constraints.weightx = 1.0;
    constraints.weighty = 1.5;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.gridheight = 1;
  	constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.anchor = GridBagConstraints.CENTER;

    constraints.gridx = 0;

    Panel p = new FilledPanel(new GridLayout(0, 3, 5, 5));
    p.add(new Label(""));
	  p.add(okButton);

    addWindowListener(this);
    okButton.addActionListener(this);

    gridbag.setConstraints(p, constraints);
    add(p);

    // Display dialog
    pack();
		setResizable(false);
	}

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == okButton)
	{
	  setVisible(false);
	  if (boxFrame != null)
	  	boxFrame.setVisible(false);
	}
  }

  public static void display(String title, boolean singleUser)
  {
  	// If there is no parent frame, create a pretend one so that we can display the dialog.
  	if (boxFrame == null)
			boxFrame = new Frame("Dialog");
    boxTitle = title;
    DatabaseInuseError dialog = new DatabaseInuseError(singleUser);
    Dimension size = dialog.getSize();
    boxFrame.setSize(size);
    Dimension screenSize = dialog.getToolkit().getScreenSize();
    if (size.height > screenSize.height)
    	size.height = screenSize.height;
    if (size.width > screenSize.width)
    	size.width = screenSize.width;
    dialog.setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
    dialog.setVisible(true);
  }

  //************************************************************************
  // Implement methods from WindowListener class

  public void windowOpened(WindowEvent e)       { getToolkit().beep(); }
  public void windowClosing(WindowEvent e)
  {
    setVisible(false);
	  if (boxFrame != null)
	  	boxFrame.setVisible(false);
	}
  public void windowClosed(WindowEvent e)       { }
  public void windowIconified(WindowEvent e)    { }
  public void windowDeiconified(WindowEvent e)  { }
  public void windowActivated(WindowEvent e)    { }
  public void windowDeactivated(WindowEvent e)  { }

  public Insets getInsets()
  {
  	Insets i = super.getInsets();
    return new Insets(i.top + 5, i.left + 5, i.bottom + 5, i.right + 5);
  }
}
