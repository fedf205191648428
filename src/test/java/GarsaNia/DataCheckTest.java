/*
 * Runs DataCheck.checkDatabase on a freshly started database with one class and user, expecting
 * true and no messages. It then inserts one bad row into each of four tables and expects false and
 * one message per row.
 */
package GarsaNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Statement;
import java.util.Arrays;

import org.junit.Test;

/**
 * The database check finds nothing on a sound database and shows each orphan or invalid
 * record.
 */
public class DataCheckTest
{
	@Test
	public void eachOrphanOrInvalidRecordIsShown() throws Exception
	{
		TestSupport.startWithClass("Sam");
		TestSupport.messages.clear();
		// A consistent database returns true and shows nothing.
		assertTrue(DataCheck.checkDatabase());
		assertTrue(TestSupport.messages.isEmpty());

		Statement st = BaseData.dBaseConnection.createStatement();
		// User 50 has no class and no name, and the sublists, results and attempts rows point at
		// user 60, user 61 and result 80, none of which exist.
		st.execute("INSERT INTO users (userid, classname, username) VALUES (50, NULL, NULL)");
		st.execute("INSERT INTO sublists (listType, wordlistNo, userid, selectedWords) VALUES (0, 0, 60, 'Y')");
		st.execute("INSERT INTO results (id, userid) VALUES (70, 61)");
		st.execute("INSERT INTO attempts (id, wordno, word, guess) VALUES (80, 0, 'cat', -1)");
		assertFalse(DataCheck.checkDatabase());
		// The messages follow table order: users, sublists, results, attempts.
		assertEquals(Arrays.asList("Invalid user and class for id 50", "(sublists) Missing user for id 60",
			"(results) Missing user for id 61", "(attempts) Missing result for id 80"), TestSupport.messages);
	}
}
