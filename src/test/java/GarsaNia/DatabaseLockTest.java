/*
 * Checks the lock that keeps a second running copy off the database. The lock file holds a process
 * id written as an int. A live holder makes connect throw DatabaseException with code 8001. A
 * holder whose process has ended lets the start go ahead and rewrite the lock with this JVM's id.
 * Before each test the connection is closed and the database laid fresh.
 */
package GarsaNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;

/**
 * While a running copy holds the single-user database a second one is refused; a lock
 * left by a process that has ended is taken over.
 */
public class DatabaseLockTest
{
	private final File lock = new File("Database/results.lock");

	@Before
	public void freshDatabase() throws Exception
	{
		// The open connection is closed first, so the database files can be deleted and replaced.
		BaseData.close();
		TestSupport.freshDatabase();
	}

	private void lockWith(long pid) throws Exception
	{
		DataOutputStream out = new DataOutputStream(new FileOutputStream(lock));
		// The pid is written as a 4-byte int, the same form readInt reads back below.
		out.writeInt((int)pid);
		out.close();
	}

	@Test
	public void aSecondCopyIsRefusedWhileTheFirstRuns() throws Exception
	{
		// sleep 30 keeps a process alive long enough to act as the copy holding the lock.
		Process first = new ProcessBuilder("sleep", "30").start();
		try
		{
			lockWith(first.pid());
			BaseData.connect();
			fail("connected while another copy holds the database");
		}
		catch (DatabaseException ex)
		{
			assertEquals(8001, ex.errorCode);
		}
		finally
		{
			// The holder is ended in finally, so it never outlives a failed assertion.
			first.destroy();
			first.waitFor();
		}

		// The in-use dialog is shown and closed by pressing OK.
		TestSupport.answer(DatabaseInuseError.class, d -> TestSupport.click(d, "OK"));
		DatabaseInuseError.display("Database in use", true);
	}

	@Test
	public void aLockLeftByAnEndedProcessIsTakenOver() throws Exception
	{
		// true exits at once, so its pid names a process that has ended.
		Process ended = new ProcessBuilder("true").start();
		ended.waitFor();
		lockWith(ended.pid());
		MainWindow.start();
		assertTrue(Data.getClasses().isEmpty());

		DataInputStream in = new DataInputStream(new FileInputStream(lock));
		// The start took over the lock, which now holds this JVM's pid.
		assertEquals(ProcessHandle.current().pid(), in.readInt());
		in.close();
		assertEquals(ProcessID.getPid(), ProcessHandle.current().pid());
	}
}
