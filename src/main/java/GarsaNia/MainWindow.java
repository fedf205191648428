/*
 * Main window listing the defaults entry, then users with no class, then each class followed by
 * its users; a parallel vector holds the UserInfo of each list line. Selecting a line loads that
 * entry's defaults through Data.getDefaults, which makes it current, and the buttons and menu
 * items act on the selected entry. After every action the entry meant to become current is loaded
 * again, and fill rebuilds the list from the database and reselects the line whose UserId matches
 * Data.currentUserID. start must run before any window, because it loads the options and opens the
 * database.
 */
package GarsaNia;

import biz.fourmation.util.FilledPanel;
import biz.fourmation.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Vector;

/**
 * The program's main window: the defaults, the classes and their users. The selected entry is
 * the current one, whose options and results the buttons and menu items work on.
 */
public class MainWindow extends Frame implements WindowListener, ActionListener, ItemListener
{
	private static final long serialVersionUID = 1L;

	private List entries = new List(16);
	/** The UserInfo of each entry in the list; the defaults have neither name. */
	private Vector entryInfo = new Vector();
	private Label current = new Label();
	private Button newClass, newUser, options, delete, results;
	private MenuItem printResults, checkDatabase, preferences, about, quit;

	public static void main(String[] args)
	{
		start();
		new MainWindow().setVisible(true);
	}

	/**
	 * Loads the options, which connects to the database, sets the folders and makes the last user
	 * current. When the database cannot be used this says why and exits.
	 */
	public static void start()
	{
		try
		{
			SuperSpellOptions.loadOptions();
			SpellOptions.baseURL = new File(SpellOptions.baseURL("."));
			SpellOptions.audioURL = new File(SpellOptions.audioURL("."));
			// With no record for the last user ID, both names are null, as they are for the
			// defaults line of the list.
			UserInfo ui = Data.getInfoForUser(SpellOptions.lastUserID);
			if (ui != null)
				Data.getDefaults(ui.UserName, ui.ClassName);
			else
				Data.getDefaults(null, null);
		}
		catch (DatabaseException ex)
		{
			if (ex.errorCode == 8001)
				DatabaseInuseError.display("Database in use",
					!SpellOptions.resultsFile().toLowerCase().startsWith("hsql://"));
			else
				MessageBox.showMessageBox(ex.getMessage(), 2);
			System.exit(-1);
		}
	}

	public MainWindow()
	{
		super("Classes and users");

		MenuBar bar = new MenuBar();
		Menu menu = new Menu("File");
		menu.add(printResults = new MenuItem("Print results"));
		menu.add(checkDatabase = new MenuItem("Check database"));
		menu.add(preferences = new MenuItem("Preferences"));
		menu.addSeparator();
		menu.add(quit = new MenuItem("Quit"));
		bar.add(menu);
		menu = new Menu("Help");
		menu.add(about = new MenuItem("About"));
		bar.add(menu);
		setMenuBar(bar);
		new MacAboutHandler(about);
		new MacPrefsHandler(preferences);
		new MacQuitHandler(quit);

		Panel p = new FilledPanel(new BorderLayout(5, 5));
		p.add(current, BorderLayout.NORTH);
		p.add(entries, BorderLayout.CENTER);
		Panel buttons = new FilledPanel(new GridLayout(0, 5, 5, 5));
		buttons.add(newClass = new Button("New class"));
		buttons.add(newUser = new Button("New user"));
		buttons.add(options = new Button("Options"));
		buttons.add(delete = new Button("Delete"));
		buttons.add(results = new Button("Results"));
		p.add(buttons, BorderLayout.SOUTH);
		add(p, BorderLayout.CENTER);

		// fill needs the current user set by start to choose which line to select.
		fill();
		pack();

		addWindowListener(this);
		entries.addItemListener(this);
		newClass.addActionListener(this);
		newUser.addActionListener(this);
		options.addActionListener(this);
		delete.addActionListener(this);
		results.addActionListener(this);
		printResults.addActionListener(this);
		checkDatabase.addActionListener(this);
		preferences.addActionListener(this);
		about.addActionListener(this);
		quit.addActionListener(this);
	}

	/**
	 * Fills the list again from the database and selects the current entry.
	 */
	private void fill()
	{
		entries.removeAll();
		entryInfo.removeAllElements();
		Vector groups = Data.getAllUsers();
		UserInfo defaults = new UserInfo();
		// The defaults line has ID -1 and no names.
		defaults.UserId = -1;
		addEntry(BaseData.NONE, defaults);
		addUsers(groups, BaseData.NONE);
		Vector classes = Data.getClasses();
		for (int i = 0; i < classes.size(); i++)
		{
			UserInfo ci = new UserInfo();
			ci.ClassName = (String)classes.elementAt(i);
			// A class line carries the ID of the class's own record and no user name, so a class
			// can be matched as current.
			ci.UserId = Data.getIdForUser(null, ci.ClassName);
			addEntry(ci.ClassName, ci);
			addUsers(groups, ci.ClassName);
		}

		// The last line whose ID equals the current user's wins; if none matches, the defaults
		// line at index 0 is selected.
		int sel = 0;
		for (int i = 0; i < entryInfo.size(); i++)
			if (((UserInfo)entryInfo.elementAt(i)).UserId == Data.currentUserID())
				sel = i;
		entries.select(sel);
		showCurrent();
	}

	private void showCurrent()
	{
		current.setText("Current: " + entries.getSelectedItem().trim());
	}

	private void addEntry(String text, UserInfo ui)
	{
		entries.add(text);
		entryInfo.addElement(ui);
	}

	/** Adds the users of the class, as Data.getAllUsers grouped them, indented. */
	private void addUsers(Vector groups, String className)
	{
		for (int g = 0; groups != null && g < groups.size(); g++)
		{
			Vector users = (Vector)groups.elementAt(g);
			// Each group holds one class's users, so its first element decides the class, with
			// names compared ignoring case. A null group list adds nothing.
			if (!((UserInfo)users.elementAt(0)).ClassName.equalsIgnoreCase(className))
				continue;
			for (int u = 0; u < users.size(); u++)
			{
				UserInfo ui = (UserInfo)users.elementAt(u);
				addEntry("    " + ui.UserName, ui);
			}
		}
	}

	private UserInfo selected()
	{
		// With no selection this falls back to the defaults line.
		return (UserInfo)entryInfo.elementAt(Math.max(0, entries.getSelectedIndex()));
	}

	/**
	 * Opens the options of the entry; on OK a changed class name is renamed and the options are
	 * stored. Returns the entry under its new names.
	 */
	private UserInfo editOptions(UserInfo sel)
	{
		ClassEditor ce;
		// A user line passes both names, a class line only its class name, and the defaults line
		// passes BaseData.NONE with no class.
		if (sel.UserName != null)
			ce = new ClassEditor(sel.UserName, sel.ClassName, this);
		else if (sel.ClassName != null)
			ce = new ClassEditor(sel.ClassName, this);
		else
			ce = new ClassEditor(BaseData.NONE, null, this);
		if (!ce.doModal())
			return sel;

		// Only a class line whose name changed is renamed, and the rename happens before the
		// record update writes the new names.
		if (sel.UserName == null && sel.ClassName != null && !sel.ClassName.equals(ce.className()))
			Data.renameClass(sel.ClassName, ce.className());
		Data.updateUserRecord(sel.UserId, ce.userName(), ce.className());
		UserInfo ui = new UserInfo();
		// The returned entry keeps a null user name when the edited line had none, so a class line
		// stays a class line.
		ui.UserName = sel.UserName == null ? null : ce.userName();
		ui.ClassName = ce.className();
		return ui;
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		// quit exits the program, so nothing below runs for it.
		if (source == quit)
			quit();

		UserInfo sel = selected();
		UserInfo target = sel;
		try
		{
			if (source == newClass)
			{
				ClassEditor ce = new ClassEditor(this);
				if (ce.doModal())
				{
					Data.addClass(ce.className());
					target = new UserInfo();
					target.ClassName = ce.className();
				}
			}
			else if (source == newUser)
			{
				ClassEditor ce = new ClassEditor("", sel.ClassName, this);
				if (ce.doModal())
				{
					Data.addUser(ce.userName(), ce.className());
					target = new UserInfo();
					target.UserName = ce.userName();
					target.ClassName = ce.className();
				}
			}
			else if (source == options || source == preferences)
				target = editOptions(sel);
			else if (source == delete)
			{
				if (sel.UserName != null)
					Data.deleteUser(sel.UserName, sel.ClassName);
				else if (sel.ClassName != null)
					Data.deleteClass(sel.ClassName);
				// After a delete both names are null, so the defaults entry becomes current.
				target = new UserInfo();
			}
			else if (source == results)
				new ShowResults(this, true).show();
			else if (source == printResults)
				ResultsReporting.printResultsReport(this);
			else if (source == checkDatabase)
			{
				if (DataCheck.checkDatabase())
					MessageBox.showMessageBox("The database check found no problems.", 2);
			}
			else if (source == about)
				MessageBox.showMessageBox("Spelling practice: classes, users, their options, " +
					"word lists and results.", 2);
		}
		catch (IllegalArgumentException ex)
		{
			// Argument errors from the editors or the Data calls are shown, and the list is still
			// reloaded below.
			MessageBox.showMessageBox(ex.getMessage(), 2);
		}
		// The dialogs change the options in memory and reading results changes the current user,
		// so the entry that is to be current is loaded again.
		Data.getDefaults(target.UserName, target.ClassName);
		fill();
	}

	public void itemStateChanged(ItemEvent e)
	{
		UserInfo sel = selected();
		Data.getDefaults(sel.UserName, sel.ClassName);
		showCurrent();
	}

	/**
	 * Remembers the current user, saves the options and shuts the database down.
	 */
	private void quit()
	{
		// The current user is stored before the options are saved, so the next start makes this
		// user current again.
		SpellOptions.lastUserID = Data.currentUserID();
		SuperSpellOptions.saveOptions();
		Data.stopServer();
		System.exit(0);
	}

	public Insets getInsets()
	{
		Insets i = super.getInsets();
		// Adds a 5-pixel margin on every side of the frame's content.
		return new Insets(i.top + 5, i.left + 5, i.bottom + 5, i.right + 5);
	}

	public void windowClosing(WindowEvent e)
	{
		quit();
	}

	public void windowOpened(WindowEvent e)		{ }
	public void windowClosed(WindowEvent e)		{ }
	public void windowIconified(WindowEvent e)	{ }
	public void windowDeiconified(WindowEvent e){ }
	public void windowActivated(WindowEvent e)	{ }
	public void windowDeactivated(WindowEvent e){ }
}
