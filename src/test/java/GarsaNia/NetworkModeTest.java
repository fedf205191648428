/*
 * Writes an ini whose ResultsFile points at an HSQL server on localhost, with no server running.
 * It then checks that the start launched the server script (its log exists) and that data added by
 * the program can be seen from a separate student connection. The finally block always shuts the
 * server down, so it never outlives the test.
 */
package GarsaNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Test;

/**
 * With ResultsFile=hsql://localhost and no server answering, the start runs
 * Database/runServer and the retry connects to the server it starts.
 */
public class NetworkModeTest
{
	@Test
	public void theStartBringsTheServerUpAndConnects() throws Exception
	{
		TestSupport.freshDatabase();
		FileWriter ini = new FileWriter("SuperSpell.ini");
		// The colon is written escaped, as hsql\://localhost in the file.
		ini.write("ResultsFile=hsql\\://localhost\n");
		ini.close();
		try
		{
			MainWindow.start();
			assertTrue(new File("Database/server.log").exists());
			Data.addClass("Class 8N");

			// A second connection, made apart from the program, finds the new class row, so the
			// program is writing to the server.
			Connection other = DriverManager.getConnection("jdbc:hsqldb:hsql://localhost", "student", "");
			assertTrue(other.createStatement().executeQuery(
				"SELECT * FROM users WHERE classname = 'Class 8N'").next());
			other.close();
			assertEquals(-1, Data.currentUserID());
		}
		finally
		{
			// The server is shut down even when an assertion fails.
			Connection sa = DriverManager.getConnection("jdbc:hsqldb:hsql://localhost", "sa", "YOUR_DB_PASSWORD");
			sa.createStatement().execute("SHUTDOWN");
		}
	}
}
