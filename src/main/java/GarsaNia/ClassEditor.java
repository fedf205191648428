/*
 * Modal dialog for entering a class name, or a user name within a fixed class, alongside an
 * OptionsPane of settings. A constructor calls initialise, which builds the name row, the options
 * pane and the Ok/Cancel row and wires the listeners. doModal then blocks in show() until the
 * dialog closes. Ok or Enter runs applySettings, which must succeed before the dialog closes and
 * is the only place returnCode becomes true; Cancel, Escape or closing the window leave it false.
 */
package GarsaNia;

import biz.fourmation.util.EntryLayout;
import biz.fourmation.util.FilledDialog;
import biz.fourmation.util.FilledPanel;
import biz.fourmation.util.MessageBox;

import java.awt.Button;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Dialog for editing options for classes and users
 */

public class ClassEditor extends FilledDialog implements WindowListener,
	ActionListener, KeyListener
{
	private static final long	serialVersionUID	= 1L;
	/**
	 * Stays false unless applySettings passes every check, so doModal reports false for any
	 * cancelled close.
	 */
	private boolean returnCode = false;

	private TextField classname = null;
	private TextField username = null;
	private Button ok;
	private Button cancel;
	/**
	 * True selects user mode, where the user name is editable and the class is shown as a fixed
	 * label; false makes the class name editable instead.
	 */
	private boolean hasUsername;
	private String currentClass;
	private String currentUser = null;
	private OptionsPane optionsPane;
	/**
	 * Id of the record being edited, looked up from the names passed in; the duplicate checks
	 * accept a match with this id so a record can keep its own name.
	 */
	private int userId;

	public ClassEditor(String username, String classname, Frame parent)
	{
		super(parent, true);
		initialise(true, username, classname, parent);
	}

	public ClassEditor(String classname, Frame parent)
    {
    	super(parent, true);
    	initialise(false, null, classname, parent);
    }

    public ClassEditor(Frame parent)
    {
    	super(parent, true);
    	initialise(false, null, null, parent);
    }

    public final String className()
    {
    	return currentClass;
    }

    public final String userName()
    {
    	return currentUser;
    }

	public boolean doModal()
	{
		show();
		return returnCode; // When show() returns, then the dialog has been closed.
		                   // so the value returned is good.
	}

	private void initialise(boolean hasUser, String userName, String className,
	    Frame parent)	{
		String title = "";
		currentClass = className;
		currentUser = userName;
		hasUsername = hasUser;
		userId = Data.getIdForUser(currentUser, currentClass);

		double wd[] = { 0.3, 0.7 };
		Panel p = new FilledPanel(new EntryLayout(wd, 5, 5));

		if (hasUsername)	{
			p.add(new Label("User name: ", Label.RIGHT));
			p.add(username = new TextField(40));
			// In user mode the title starts with the user: user Bob in class 3A gives Options for
			// Bob in 3A, and with no class name it ends in BaseData.NONE.
			if (currentUser != null && currentUser.length() > 0) {
				username.setText(currentUser);
				title = currentUser + " in ";
			} else {
				username.setText("");
				title = "New user in ";
			}
			TextLimiter.setTextLimit(username, 40);

			if (className != null)
				title += className;
			else
				title += BaseData.NONE;
		}

		p.add(new Label("Class name: ", Label.RIGHT));
		if (hasUsername) {
			p.add(new Label(className != null ? className : BaseData.NONE));
		} else {
			p.add(classname = new TextField(40));
			// In class mode the title starts empty, so it becomes Options for 3A or Options for
			// New Class.
			if (className != null) {
				classname.setText(className);
				title += className;
			} else {
				classname.setText("");
				title += "New Class";
			}
			TextLimiter.setTextLimit(classname, 40);
		}

		// The user field stays editable only when an existing user name other than BaseData.NONE
		// (in any case) was passed in.
		if (hasUsername)
			username.setEnabled(currentUser != null &&
			    !currentUser.equalsIgnoreCase(BaseData.NONE));

		setTitle("Options for " + title);

		add(p, "North");

		optionsPane = new OptionsPane();
		add(optionsPane, "Center");

		p = new FilledPanel(new GridLayout(0, 4, 5, 5));
		p.add(new Label(""));
		p.add(ok = new Button("Ok"));
		p.add(cancel = new Button("Cancel"));

		add(p, "South");
		pack();

		addWindowListener(this);
		ok.addActionListener(this);
		cancel.addActionListener(this);
		addKeyListener(this);
		if (classname != null) classname.addKeyListener(this);
		if (username != null) username.addKeyListener(this);

		// The dialog is offset from a visible parent; otherwise it is centred on screen with its
		// size clamped to the screen, so 400x300 on 1024x768 lands at (312, 234).
		if (parent.isVisible()) {
			Point pt = parent.getLocation();
			setLocation(pt.x + 20, pt.y + 20);
		} else {
			Dimension screenSize = getToolkit().getScreenSize();
			Dimension size = getPreferredSize();
			if (size.height > screenSize.height)
				size.height = screenSize.height;
			if (size.width > screenSize.width)
				size.width = screenSize.width;
			setLocation((screenSize.width - size.width) / 2,
				(screenSize.height - size.height) / 2);
		}

		setResizable(false);
		setModal(true);
	}

	public void windowDeactivated(WindowEvent e) { }

	public void windowClosing(WindowEvent e)
	{
    	setVisible(false);
    	dispose();
	}
    public void windowOpened(WindowEvent e)		{ }
	public void windowClosed(WindowEvent e)		{ }
	public void windowDeiconified(WindowEvent e){ }
	public void windowActivated(WindowEvent e)	{ }
	public void windowIconified(WindowEvent e)	{ }

	public void actionPerformed (ActionEvent e)
	{
		if (e.getSource() == ok) {
			if (!applySettings())
				return;
		}
		setVisible(false);
		dispose();
	}

	public Insets getInsets()
	{
    	Insets i = super.getInsets();
   		return new Insets(i.top + 5, i.left + 5, i.bottom + 5, i.right + 5);
	}

	/**
	 * Enter applies and closes only if applySettings succeeds; Escape closes without applying.
	 */
	public void keyTyped(KeyEvent e)
	{
		if (e.getKeyChar() == '\n')
		{
			if (e.getSource() != cancel)
			{
			  	if (!applySettings())
					return;
			}
			setVisible(false);
			dispose();
		}
		else if (e.getKeyChar() == KeyEvent.VK_ESCAPE)
		{
			setVisible(false);
			dispose();
		}
	}
    public void keyPressed(KeyEvent e) { }
	public void keyReleased(KeyEvent e){ }

    // Returns true on success.
	private boolean applySettings() {
      	// The wait cursor is cleared on each failure path before its message box appears.
      	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Options are checked first; if the pane rejects them, no name is validated.
		if (!optionsPane.updateSettings()) {
			setCursor(null);
			return false;
		}

		if (classname != null) {
			String cl = classname.getText().trim();
			int length = cl.length();
			if (length < 2 || length > 20) {
				setCursor(null);
				MessageBox.showMessageBox(
				  "The class name must be between 2 and 20 letters long.",
				   2);
				classname.requestFocus();
				return false;
			}
			// The new class name must not clash with another record; a lookup of -1 counts as
			// free.
			if (!hasUsername) {
				int id = Data.getIdForUser(null, cl);
				if (id != -1 && id != userId) {
					setCursor(null);
					MessageBox.showMessageBox("That class name already exists." ,
					  2);
					classname.requestFocus();
					return false;
				}
			}
			// currentClass changes only once the class name has passed both checks.
			currentClass = cl;
		}

		if (hasUsername) {
			// currentUser takes the trimmed text before it is validated, so after a failed check
			// userName() returns the rejected name.
			currentUser = username.getText().trim();
			int length = currentUser.length();
			if (length < 2 || length > 20) {
				setCursor(null);
				MessageBox.showMessageBox(
				  "The user name must be between 2 and 20 letters long.",
				  2);
				username.requestFocus();
				return false;
			}
			// The user name must be unique within currentClass, again allowing this record's own
			// id.
			int id = Data.getIdForUser(currentUser, currentClass);
			if (id != -1 && id != userId) {
				setCursor(null);
				MessageBox.showMessageBox(
				    "That user name already exists in the class." , 2);
				username.requestFocus();
				return false;
			}
		}

		returnCode = true;
		return true;
	}
}
