/*
 * Runs a consistency scan of the database through the connection and helpers inherited from Data.
 * checkDatabase issues four queries in turn on one Statement. The first looks for users rows whose
 * naming disagrees with their id. The next two look for sublists and results rows whose Userid has
 * no users row, and the last for attempts rows whose id has no results row. Each problem is
 * printed to standard error and shown in a message box, and scanning continues; the result is true
 * only if nothing was found and no query failed.
 */
package GarsaNia;

import biz.fourmation.util.MessageBox;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DataCheck extends Data
{

	/**
	 * Examines the entire database for missing or corrupt records.
	 * Any problems are written to standard error and presented to
	 * the screen.
	 */
	public static boolean checkDatabase()
	{
		boolean ok = true;
		try
		{
			connectToDatabase();

			Statement st = dBaseConnection.createStatement();

			// Check that user and class names are valid
			ResultSet rs = st.executeQuery("SELECT DISTINCT Classname, " +
				"Username, Userid FROM users");
			// A null result set aborts the whole scan with the fatal load message, closing the
			// statement first.
			if (rs == null)
			{
				st.close();
				MessageBox.showMessageBox(messages.getString("fatal.loadClasses"),
						2);
				return false;
			}
			// A row is flagged when both names are none by isNone but the id is not -1, or when
			// both names are set but the id is -1; rows with one name set pass.
			while (rs.next())
			{
				String cls = rs.getString(1);
				if (rs.wasNull())
					cls = null;
				String usr = rs.getString(2);
				if (rs.wasNull())
					usr = null;
				int id = rs.getInt(3);
				// We don't mind the user/class being (none) for the default class
				if (isNone(cls) && isNone(usr) && id != -1)
				{
					String msg = "Invalid user and class for id " + id;
					System.err.println(msg);
					MessageBox.showMessageBox(msg, 2);
					ok = false;
				}
				else if (!isNone(cls) && !isNone(usr) && id == -1)
				{
					String msg = "Invalid user and class for id " + id;
					System.err.println(msg);
					MessageBox.showMessageBox(msg, 2);
					ok = false;
				}
			}
			rs.close();

			// Check user for sublist
			rs = st.executeQuery("SELECT DISTINCT Userid FROM sublists WHERE " +
				"NOT EXISTS (SELECT userid FROM users WHERE " +
				"users.userid = sublists.userid)");
			if (rs == null)
			{
				st.close();
				MessageBox.showMessageBox(messages.getString("fatal.loadClasses"),
						2);
				return false;
			}
			while (rs.next())
			{
				int id = rs.getInt(1);
				String msg = "(sublists) Missing user for id " + id;
				System.err.println(msg);
				MessageBox.showMessageBox(msg, 2);
				ok = false;
			}
			rs.close();
			// Check for user for results
			rs = st.executeQuery("SELECT DISTINCT Userid FROM results WHERE " +
				"NOT EXISTS (SELECT userid FROM users WHERE " +
				"users.userid = results.userid)");
			if (rs == null)
			{
				st.close();
				MessageBox.showMessageBox(messages.getString("fatal.loadClasses"),
						2);
				return false;
			}
			while (rs.next())
			{
				int id = rs.getInt(1);
				String msg = "(results) Missing user for id " + id;
				System.err.println(msg);
				MessageBox.showMessageBox(msg, 2);
				ok = false;
			}
			rs.close();
			// Check for result for attempts
			rs = st.executeQuery("SELECT DISTINCT id FROM attempts WHERE " +
				"NOT EXISTS (SELECT id FROM results WHERE " +
				"results.id = attempts.id)");
			if (rs == null)
			{
				st.close();
				MessageBox.showMessageBox(messages.getString("fatal.loadClasses"),
						2);
				return false;
			}
			while (rs.next())
			{
				int id = rs.getInt(1);
				String msg = "(attempts) Missing result for id " + id;
				System.err.println(msg);
				MessageBox.showMessageBox(msg, 2);
				ok = false;
			}
			rs.close();

			st.close();
		}
		catch(SQLException err)
		{
			// Any SQL error ends the scan as a failure and is passed to handleSQLException.
			ok = false;
			handleSQLException(err);
		}
		return ok;
	}
}
