package GarsaNia;

import biz.fourmation.util.MessageBox;
import biz.fourmation.util.MultiLineLabel;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;

/**
 * Test helpers. The tests run in target/test-run, each class in a JVM of its own: freshDatabase
 * lays the shipped database there. Every MessageBox that shows is answered with OK and its text
 * kept in messages; other dialogs are answered with answer().
 */
class TestSupport
{
	static final File PROJECT = new File(System.getProperty("basedir", "../.."));

	static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	static
	{
		Thread t = new Thread()
		{
			public void run()
			{
				List<Window> answered = new ArrayList<Window>();
				while (true)
				{
					for (Window w : Window.getWindows())
						if (w instanceof MessageBox && w.isShowing() && !answered.contains(w))
						{
							answered.add(w);
							messages.add(text(w));
							final Window box = w;
							EventQueue.invokeLater(() -> click(box, "OK"));
						}
					pause(50);
				}
			}
		};
		t.setDaemon(true);
		t.start();

		// A test class that hangs prints every thread's stack and ends its JVM, so the run fails.
		Thread watchdog = new Thread(() -> {
			pause(300000);
			for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
			{
				System.err.println("Hung: " + e.getKey());
				for (StackTraceElement frame : e.getValue())
					System.err.println("\tat " + frame);
			}
			System.err.flush();
			pause(2000);
			Runtime.getRuntime().halt(1);
		});
		watchdog.setDaemon(true);
		watchdog.start();
	}

	/** Lays a fresh copy of the shipped database and server script in the working folder. */
	static void freshDatabase() throws IOException
	{
		File db = new File("Database");
		File[] old = db.listFiles();
		for (int i = 0; old != null && i < old.length; i++)
			old[i].delete();
		db.mkdirs();
		copy(new File(PROJECT, "Database/Results.script"), new File(db, "Results.script"));
		copy(new File(PROJECT, "Database/runServer"), new File(db, "runServer"));
		new File(db, "runServer").setExecutable(true);
		new File("lib").mkdirs();
		copy(new File(PROJECT, "target/run/lib/hsqldb.jar"), new File("lib/hsqldb.jar"));
		new File("SuperSpell.ini").delete();
	}

	/** Starts the program on a fresh database holding Class 3B with the users. */
	static void startWithClass(String... users) throws IOException
	{
		freshDatabase();
		MainWindow.start();
		Data.addClass("Class 3B");
		for (String user : users)
			Data.addUser(user, "Class 3B");
	}

	static void copy(File from, File to) throws IOException
	{
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Runs the action on the event thread once a window of the type shows. */
	static void answer(final Class<?> type, final Consumer<Window> action)
	{
		Thread t = new Thread(() -> {
			Window w = waitFor(type);
			EventQueue.invokeLater(() -> action.accept(w));
		});
		t.setDaemon(true);
		t.start();
	}

	static Window waitFor(Class<?> type)
	{
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end)
		{
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return w;
			pause(50);
		}
		throw new AssertionError("no " + type.getName() + " showed");
	}

	/** Presses the button, AWT or Swing, whose label is the text. */
	static void click(Container c, String label)
	{
		Component b = find(c, label);
		if (b instanceof AbstractButton)
			((AbstractButton)b).doClick();
		else
			b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
	}

	static Component find(Container c, String label)
	{
		for (Component comp : c.getComponents())
		{
			if (comp instanceof Button && ((Button)comp).getLabel().trim().equals(label))
				return comp;
			if (comp instanceof AbstractButton && label.equals(((AbstractButton)comp).getText()))
				return comp;
			if (comp instanceof Container)
			{
				Component found = find((Container)comp, label);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The components of the type in the container, depth first. */
	static <T> List<T> all(Container c, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Component comp : c.getComponents())
		{
			if (type.isInstance(comp))
				found.add(type.cast(comp));
			if (comp instanceof Container)
				found.addAll(all((Container)comp, type));
		}
		return found;
	}

	/** The text of a window's MultiLineLabels. */
	static String text(Window w)
	{
		StringBuilder s = new StringBuilder();
		try
		{
			Field f = MultiLineLabel.class.getDeclaredField("text");
			f.setAccessible(true);
			for (MultiLineLabel l : all(w, MultiLineLabel.class))
				s.append(f.get(l));
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
		return s.toString();
	}

	/** Presses Print in the print dialog that the next print job shows. */
	static void answerPrintDialog()
	{
		answer(JDialog.class, w -> click(w, "Print"));
	}

	/** Waits for the PDF printer to write a file that was not in the list. */
	static File newPdf(List<File> before) throws Exception
	{
		File dir = new File(System.getProperty("user.home"), "PDF");
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end)
		{
			File[] now = dir.listFiles();
			for (int i = 0; now != null && i < now.length; i++)
				if (!before.contains(now[i]) && now[i].getName().endsWith(".pdf"))
				{
					pause(1000);
					return now[i];
				}
			pause(200);
		}
		throw new AssertionError("no PDF was printed");
	}

	static List<File> pdfs()
	{
		File[] now = new File(System.getProperty("user.home"), "PDF").listFiles();
		List<File> list = new ArrayList<File>();
		if (now != null)
			Collections.addAll(list, now);
		return list;
	}

	/** The output of a command, such as pdftotext or pdfinfo on a printed file. */
	static String run(String... command) throws Exception
	{
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return out;
	}

	static void onEdt(Runnable r) throws Exception
	{
		EventQueue.invokeAndWait(r);
	}

	static void pause(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
		}
	}
}
