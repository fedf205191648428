package GarsaNia;

import biz.fourmation.util.MessageBox;

import java.awt.Color;
import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Static access to the database, plus the single cached word list (20 slots) with its selected
 * words and the ID of the current user. A current user ID of -1 means no user record, i.e. the
 * system defaults.
 */
public class Data extends BaseData {
	// object for managing communications with the backing database

	/* array of the words in the word list we are working on */
	private static WordData[] currentWords = null;

	/* array of word data for the words that have been selected */
	private static Vector currentSelectedWords = null;

	/* the number of the word list that has been loaded */
	private static int currentWordList = -1;

	/* the type of the word list that has been loaded */
	private static int currentWordListType = -1;

	/** the user ID for the user that we are using */
	protected static int currentUserID = -1;

	private static PreparedStatement userOptionsStatement;

	private static PreparedStatement usernameClassStatement;

	private static PreparedStatement userIDFromClassAndName;

	private static PreparedStatement userlistMakeupStatement;

	private static PreparedStatement listMakeupStatement;

	private static PreparedStatement resultsStatement;

	private static PreparedStatement updateUserStatement;

	private static PreparedStatement selectedWordsStatement;

	private static PreparedStatement deleteAttemptsStatement;

	private static PreparedStatement deleteResultsStatement;

	private static PreparedStatement deleteUserResultsStatement;

	private static PreparedStatement resultsIdStatement;

	private static PreparedStatement listsInfoStatement;

	private static PreparedStatement userlistsInfoStatement;

	private static PreparedStatement wordsDataStatement;

	private static PreparedStatement userwordsDataStatement;

	private static PreparedStatement updateUserwordsDataStatement;

	/**
	 * Connects to the backing SQL database. If already connected to the database, does nothing.
	 * 
	 * @throws DatabaseException
	 *             to indicate that the connection has failed for some reason.
	 * @throws SQLException
	 *             if a SQLException occurs
	 */
	public static void connectToDatabase() throws SQLException, DatabaseException {
		// The shared prepared statements are created only here, once per connection. Methods that
		// use them without calling this first rely on a previous call. BaseData.connect may have
		// opened the connection already (SuperSpellOptions.loadOptions does), so the statements
		// are made whenever they are missing.
		if (dBaseConnection != null && userOptionsStatement != null) return;

		// The statements below are bound to this connection. They are rebuilt only when
		// dBaseConnection is null again.
		connect();

		/* create prepared statements that will be used on a regular basis */
		userOptionsStatement = dBaseConnection.prepareStatement(
				"SELECT * FROM users WHERE (username = ?) AND  (classname = ?)");

		usernameClassStatement = dBaseConnection
				.prepareStatement("SELECT DISTINCT Classname, username FROM users WHERE UserId = ?");

		userIDFromClassAndName = dBaseConnection.prepareStatement(
				"SELECT DISTINCT UserID FROM users WHERE UPPER(classname) = ? AND UPPER(username) = ?");

		userlistMakeupStatement = dBaseConnection.prepareStatement("SELECT Makeup FROM UserListsInfo WHERE listNo = ?");

		listMakeupStatement = dBaseConnection.prepareStatement("SELECT Makeup FROM ListsInfo WHERE listNo = ? AND listType = ?");

		listsInfoStatement = dBaseConnection.prepareStatement("SELECT listno, description, makeup FROM ListsInfo WHERE listType = ? ORDER BY makeup, listno");

		userlistsInfoStatement = dBaseConnection.prepareStatement("SELECT listno, description, makeup FROM UserListsInfo ORDER BY makeup, listno");

		resultsStatement = dBaseConnection.prepareStatement("SELECT * FROM results WHERE id = ?");

		updateUserStatement = dBaseConnection.prepareStatement(
				"UPDATE users SET WordListNo = ?, ListType = ?, WordFindLevel = ?, case = ?, HighlightColour = ?, Delay = ?, keyboard = ?, Sentences = ?, SoundEffects = ?, SayWords = ?, SaySentences = ?, SayLetters = ?, LockWordList = ?, AllowActivities = ?, WordCorrection = ?, SpeakWordsIfCorrect = ? WHERE userid = ?");

		selectedWordsStatement = dBaseConnection.prepareStatement(
				"SELECT selectedWords FROM sublists WHERE listType = ? AND wordlistNo = ? AND userid = ?");

		deleteAttemptsStatement = dBaseConnection.prepareStatement("DELETE FROM attempts WHERE id = ?");

		deleteResultsStatement = dBaseConnection.prepareStatement("DELETE FROM results WHERE id = ?");

		resultsIdStatement = dBaseConnection.prepareStatement("SELECT DISTINCT id FROM results WHERE userid = ?");

		deleteUserResultsStatement = dBaseConnection.prepareStatement("DELETE FROM results WHERE userid = ?");

		userwordsDataStatement = dBaseConnection.prepareStatement(
				"SELECT wordno, word, wordFile, sentence, sentenceFile, matchCase FROM userlists WHERE listNo = ?");

		updateUserwordsDataStatement = dBaseConnection.prepareStatement(
				"SELECT wordno, word, wordFile, sentence, sentenceFile, matchCase FROM userlists WHERE listNo = ? AND wordno = ?");

		wordsDataStatement = dBaseConnection.prepareStatement(
				"SELECT wordno, word, wordFile, sentence, sentenceFile, matchCase FROM lists WHERE listType = ? AND listNo = ?");
	}

	/**
	 * Add a user to the database using the default settings. Assumes that the user does not already exist in the database.
	 * 
	 * @param userName the name of the user to add to the database.
	 * @param className the name of the class to which the user belongs.
	 */
	private static void addUserRecord(String userName, String className) {
		// At least one of the two names must be set. A none name is stored as SQL NULL.
		if (isNone(className) && isNone(userName)) throw new IllegalArgumentException("userName and className cannot both be null");
		try {
			synchronized (dBaseConnection) {
				PreparedStatement st = dBaseConnection.prepareStatement(
						"INSERT INTO users (classname, username, WordListNo, ListType, WordFindLevel, case, HighlightColour, Delay, keyboard, Sentences,SoundEffects, SayWords, SaySentences, SayLetters, LockWordList, AllowActivities, WordCorrection, SpeakWordsIfCorrect) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
				if (!isNone(className)) st.setString(1, className);
				else st.setNull(1, java.sql.Types.VARCHAR);

				if (!isNone(userName)) st.setString(2, userName);
				else st.setNull(2, java.sql.Types.VARCHAR);

				// Parameters 3 to 18 follow the column order of the INSERT. They take the options
				// currently held in SuperSpellOptions, not stored defaults.
				st.setInt(3, SuperSpellOptions.selectedList());
				st.setInt(4, SuperSpellOptions.listType());
				st.setInt(5, SuperSpellOptions.wordFindLevel());
				// Stored as 1 or 0. getDefaults reads it back as true only for 1.
				st.setInt(6, (SuperSpellOptions.uppercase())?1:0);
				// Stored as the packed int from getRGB. new Color(int) in getDefaults ignores the
				// alpha byte, so any transparency is lost on reload.
				st.setInt(7, SuperSpellOptions.highlight().getRGB());
				st.setInt(8, SuperSpellOptions.wordDelay());
				st.setInt(9, SuperSpellOptions.keyboardChoice());
				st.setByte(10, SuperSpellOptions.showSentencesEncoded());

				st.setByte(11, SuperSpellOptions.soundEffectsEncoded());

				st.setByte(12, SuperSpellOptions.speakWordsEncoded());

				st.setByte(13, SuperSpellOptions.speakSentencesEncoded());

				st.setByte(14, SuperSpellOptions.sayLettersEncoded());

				st.setByte(15, SuperSpellOptions.listLockEncoded());

				st.setByte(16, SuperSpellOptions.selectedActivitiesEncoded());

				st.setBoolean(17, SuperSpellOptions.showWordCorrection());

				st.setBoolean(18, SuperSpellOptions.speakWordsIfCorrect());

				st.executeUpdate();
				st.close();
			}
		}
		catch (SQLException err) {
			// unhandled errors should cause the calling application to dump out
			handleSQLException(err);
		}
	}

	/**
	 * Adds a class to the database. If the class already exists, no action is performed (i.e. also no exception is thrown).
	 * 
	 * @param className the name of the class to be added
	 * 
	 * @throws DatabaseException
	 */
	public static void addClass(String className) throws DatabaseException {
		try {
			connectToDatabase();

			// The check ignores letter case, so "3b" counts as existing when "3B" is stored.
			PreparedStatement st = dBaseConnection.prepareStatement("SELECT DISTINCT UPPER(Classname) FROM users WHERE UPPER(Classname) = ?");
			if (!isNone(className)) st.setString(1, className.toUpperCase());
			else st.setNull(1, java.sql.Types.VARCHAR);

			ResultSet rs = st.executeQuery();
			if (rs == null) {
				MessageBox.showMessageBox(messages.getString("fatal.loadClasses"), 2);
				System.exit(-1);
			}
			if (rs.next()) {
				// the class already exists so do nothing
				rs.close();
				st.close();
				return;
			}
			rs.close();
			st.close();

			// A class exists only as user records. A new class is a record with no user name,
			// carrying the current options as its template.
			addUserRecord(null, className);
		}
		catch (SQLException err) {
			handleSQLException(err);
		}
	}

	/**
	 * Adds a user to the database. If the user already exist (as defined by the class and user name pair), no action is performed (i.e. also no exception
	 * is thrown).
	 * 
	 * @param userName the name of the user to be added
	 * @param className the name of the class that the user belongs to
	 * 
	 */
	public static void addUser(String userName, String className) throws DatabaseException {
		try {
			connectToDatabase();

			// A match ignores letter case on both class and user name.
			PreparedStatement st = dBaseConnection.prepareStatement("SELECT DISTINCT UPPER(Classname), UPPER(username) FROM users WHERE UPPER(Classname) = ? AND UPPER(Username) = ?");

			if (!isNone(className)) st.setString(1, className.toUpperCase());
			else st.setNull(1, java.sql.Types.VARCHAR);

			if (!isNone(userName)) st.setString(2, userName.toUpperCase());
			else st.setNull(2, java.sql.Types.VARCHAR);

			ResultSet rs = st.executeQuery();
			if (rs == null) {
				MessageBox.showMessageBox(messages.getString("fatal.loadClasses"), 2);
				System.exit(-1);
			}
			if (rs.next()) {
				// user exists already so do nothing
				rs.close();
				st.close();
				return;
			}
			rs.close();
			st.close();

			addUserRecord(userName, className);
		}
		catch (SQLException err) {
			handleSQLException(err);
		}
	}

	/**
	 * Return the user name for the currently logged in user. If there is not currently a user, returns null.
	 * 
	 * @return the user name of the user.
	 */
	public static String currentUser() throws DatabaseException {
		// getUserForId returns null for any negative ID, so this is null while no user is current.
		return getUserForId(currentUserID);
	}

	/**
	 * Return the ID for the currently logged in user.
	 */
	public static int currentUserID() {
		return currentUserID;
	}

	/**
	 * Return a UserInfo for the user with the specified ID, or null if not able to the user details.
	 */
	public static UserInfo getInfoForUser(int userId) throws DatabaseException {
		UserInfo ui = null;

		try {
			connectToDatabase();

			// now we can connect to the database
			usernameClassStatement.setInt(1, userId);
			ResultSet rs = usernameClassStatement.executeQuery();
			if (rs == null) {
				MessageBox.showMessageBox(messages.getString("fatal.loadClasses"), 2);
				System.exit(-1);
			}

			// Only the first matching row is used.
			if (rs.next()) {
				String cls = rs.getString(1);
				if (rs.wasNull()) cls = null; /* no classnames */

				String usr = rs.getString(2);
				if (rs.wasNull()) usr = null; /* no user names */

				// A row with neither name is the system default record, so it gives null, the same
				// as an unknown ID.
				if (cls == null && usr == null) return null;

				ui = new UserInfo();
				ui.UserName = usr;
				ui.UserId = userId;
				ui.ClassName = cls;
			}
			rs.close();

			if (ui == null) {
				System.err.println("Failed to get user info for user ID " + userId);
			}
		}
		catch (SQLException err) {
			handleSQLException(err);
		}
		return ui;
	}

	/**
	 * Does not connect. It needs connectToDatabase to have already prepared
	 * deleteAttemptsStatement.
	 */
	protected static void deleteAttempts(int resultsId) {
		try {
			deleteAttemptsStatement.setInt(1, resultsId);
			deleteAttemptsStatement.executeUpdate();
		}
		catch (SQLException err) {
			handleSQLException(err);
		}
	}

	/** Delete the results information for the specified ID. */
	public static void deleteResults(int resultsId) {
		try {
			synchronized (dBaseConnection) {
				// Attempts for this results ID go first, so no attempts row is left referring to a
				// removed results row. Holding the lock keeps the two deletes together with
				// respect to other code synchronized on the connection.
				deleteAttempts(resultsId);
				deleteResultsStatement.setInt(1, resultsId);
				deleteResultsStatement.executeUpdate();
			}
		}
		catch (SQLException err) {
			handleSQLException(err);
		}
	}

	/**
	 * Delete a class and all associated users and user results.
	 * 
	 * @param className the name of the class to be deleted
	 */
	public static void deleteClass(String className) throws DatabaseException {
		try {
			// find all users for the specified class name
			connectToDatabase();

			PreparedStatement st = dBaseConnection.prepareStatement("SELECT UserName FROM users WHERE UPPER(classname) = ?");
			if (isNone(className)) st.setNull(1, java.sql.Types.VARCHAR);
			else st.setString(1, className.toUpperCase());

			ResultSet rs = st.executeQuery();
			if (rs == null) {
				MessageBox.showMessageBox(messages.getString("fatal.loadClasses"), 2);
				System.exit(-1);
			}
			while (rs.next()) {
				// Each user is deleted by the name as stored, with the class name as passed.
				// deleteUser compares both ignoring case.
				deleteUser(rs.getString(1), className);
			}
			rs.close();
			st.close();
		}
		catch (SQLException err) {
			handleSQLException(err);
		}
	}

	/**
	 * Delete all users results for the specified ID. Use extreme care with this method.
	 * 
	 * @param userId the user to have results deleted.
	 */
	public static void deleteUserResults(int userId) throws DatabaseException {
		try {
			// Expects an open connection: synchronizing on a null connection throws
			// NullPointerException.
			synchronized (dBaseConnection) {
				resultsIdStatement.setInt(1, userId);
				ResultSet rs = resultsIdStatement.executeQuery();
				if (rs == null) {
					MessageBox.showMessageBox(messages.getString("fatal.loadResults"), 2);
					System.exit(-1);
				}
				// All attempts for every results ID of the user go before the results rows
				// themselves.
				while (rs.next()) {
					deleteAttempts(rs.getInt(1));
				}
				rs.close();

				deleteUserResultsStatement.setInt(1, userId);
				deleteUserResultsStatement.executeUpdate();
			}
		}
		catch (SQLException err) {
			handleSQLException(err);
		}
	}

	/**
	 * Delete a user and all associated results records. Do nothing if they user does not exist.
	 * 
	 * @param className the class the user belongs to
	 * @param userName the name of the user
	 */
	public static void deleteUser(String userName, String className) throws DatabaseException {
		try {
			// get the results for this user and delete them
			if (!isNone(className)) userIDFromClassAndName.setString(1, className.toUpperCase());
			else userIDFromClassAndName.setNull(1, java.sql.Types.VARCHAR);
			if (!isNone(userName)) userIDFromClassAndName.setString(2, userName.toUpperCase());
			else userIDFromClassAndName.setNull(2, java.sql.Types.VARCHAR);

			ResultSet rs = userIDFromClassAndName.executeQuery();
			if (rs == null) {
				MessageBox.showMessageBox(messages.getString("fatal.loadClasses"), 2);
				System.exit(-1);
			}

			// Java monitors are reentrant, so deleteUserResults can take the same lock again
			// inside this block.
			synchronized (dBaseConnection) {
				while (rs.next()) {
					deleteUserResults(rs.getInt(1));
				}
				rs.close();
	
				// The record delete ignores letter case, matching the ID lookup above.
				PreparedStatement st = dBaseConnection.prepareStatement(
						"DELETE FROM users WHERE UPPER(Classname) = ? AND UPPER(Username) = ?");
				if (!isNone(className)) st.setString(1, className.toUpperCase());
				else st.setNull(1, java.sql.Types.VARCHAR);
				if (!isNone(userName)) st.setString(2, userName.toUpperCase());
				else st.setNull(2, java.sql.Types.VARCHAR);
	
				st.executeUpdate();
				st.close();
			}
		}
		catch (SQLException err) {
			handleSQLException(err);
		}
	}

	/**
	 * Return a vector representing all the classes and their users. Each element of the vector is itself a Vector holding the UserInfo objects of the
	 * users in one class. Records without a user name are skipped.
	 * 
	 * @return the class and user list, or null if there are no users
	 */
	public static Vector getAllUsers() throws DatabaseException {
		Vector v = new Vector(40, 10);
		Vector currentClass = new Vector(40, 10); /* list of information for this class */

		// Because this starts as "<Default>", users with no class join the first group without
		// starting a new one.
		String className = NONE;
		try {
			// now we can connect to the database
			connectToDatabase();

			Statement st = dBaseConnection.createStatement();
			ResultSet rs = st.executeQuery("SELECT DISTINCT Classname, Username, Userid FROM users ORDER BY Classname, Username, UserId");
			if (rs == null) {
				MessageBox.showMessageBox(messages.getString("fatal.loadClasses"), 2);
				System.exit(-1);
			}

			// convert to an array of UserInfo objects which can then be used by the calling classes
			while (rs.next()) {
				String cls = rs.getString(1);
				// Class-less rows are grouped under the same "<Default>" name that isNone
				// recognises.
				if (rs.wasNull()) cls = NONE; /* no classnames */

				String usr = rs.getString(2);
				// Class template rows (no user name) are skipped, so they never appear as users.
				if (rs.wasNull()) continue; /* no usernames */

				// Rows arrive ordered by class name, so each class's users are adjacent. A new
				// group starts whenever the name changes, ignoring case.
				if (!cls.equalsIgnoreCase(className)) {
					// add the class finished last
					if (currentClass != null) {
						currentClass.trimToSize();
						// Groups that end up empty, such as a class holding only its template row,
						// are dropped. For example, rows (A,null), (A,bob), (B,amy) give
						// [[bob],[amy]].
						if (currentClass.size() >= 1) v.addElement(currentClass);
					}

					currentClass = new Vector(40, 10);
					className = cls;
				}

				// add the user to the current class
				UserInfo ui = new UserInfo();
				ui.UserName = usr;
				ui.UserId = rs.getInt(3);
				ui.ClassName = cls;

				currentClass.addElement(ui);
			}

			// don't forget to add the last class processed
			if (currentClass != null) {
				currentClass.trimToSize();
				if (currentClass.size() >= 1) v.addElement(currentClass);
			}

			rs.close();
			st.close();
		}
		catch (SQLException err) {
			handleSQLException(err);
		}

		v.trimToSize();
		// With no users at all this returns null rather than an empty Vector.
		if (v.size() < 1) {
			return null;
		}
		else {
			return v;
		}
	}

	/**
	 * Get the list of classes from the database (ordered by class name). Does not return any user information, just the names of the classes.
	 * 
	 * @return the class list
	 */
	public static Vector getClasses() throws DatabaseException {
		Vector v = new Vector(40, 10);

		try {
			// now we can connect to the database
			connectToDatabase();

			Statement stmt = dBaseConnection.createStatement();
			// DISTINCT applies to the pair (upper-case name, stored name), so a class stored in
			// two spellings is listed once per spelling, adjacent in the order.
			ResultSet rs = stmt.executeQuery("SELECT DISTINCT UPPER(CLASSNAME) AS x, classname FROM users ORDER BY x ASC");

			if (rs == null) {
				MessageBox.showMessageBox(messages.getString("fatal.loadClasses"), 2);
				System.exit(-1);
			}

			// convert to an array of Strings which can then be used by the calling classes
			while (rs.next()) {
				// Rows with no class name are never listed.
				String classname = rs.getString(2);
				if (rs.wasNull()) continue;
				v.addElement(classname); /* add the cleaned up class name */
			}
			rs.close();
			stmt.close();
		}
		catch (SQLException err) {
			handleSQLException(err);
		}

		v.trimToSize();
		return v;
	}

	/**
	 * Get the default options for the specified user and class from the database. If there are no options for the specified user name and class
	 * combination then look for the options with no user name in the specified class, and then for the options with neither a user nor a class name.
	 * If all of these fail the standard SuperSpellOptions are loaded.
	 * 
	 * @param userName the name of the user to look for
	 * @param className the class name to look for
	 */
	public static void getDefaults(String userName, String className) throws DatabaseException {
		try {
			connectToDatabase();

			userOptionsStatement.clearParameters();
			if (!isNone(className)) {
				// The query's first placeholder is username and its second is classname. Both
				// match exactly, not case-insensitively as elsewhere in this class.
				userOptionsStatement.setString(2, className);
			}
			else {
				userOptionsStatement.setNull(2, java.sql.Types.VARCHAR);
			}
			if (!isNone(userName)) {
				userOptionsStatement.setString(1, userName);
			}
			else {
				userOptionsStatement.setNull(1, java.sql.Types.VARCHAR);
			}
			ResultSet rs = userOptionsStatement.executeQuery();
			if (rs == null) {
				MessageBox.showMessageBox(messages.getString("fatal.loadClasses"), 2);
				System.exit(-1);
			}
			// Clearing the cached word list forces loadWordData to reload it along with this
			// user's saved selection.
			currentWords = null;
			if (rs.next()) {
				// found the class and user so extract the defaults

				currentUserID = rs.getInt("userid");

				int list = rs.getInt("WordListNo");
				SuperSpellOptions.currentList(list, rs.getInt("ListType"));

				SuperSpellOptions.wordFindLevel(rs.getInt("WordFindLevel"));

				SuperSpellOptions.uppercase((rs.getInt("Case") == 1));
				SuperSpellOptions.highlight(new Color(rs.getInt("HighlightColour")));

				SuperSpellOptions.wordDelay(rs.getInt("Delay"));

				SuperSpellOptions.keyboardChoice(rs.getInt("Keyboard"));

				SuperSpellOptions.showSentencesEncoded(rs.getByte("Sentences"));

				SuperSpellOptions.soundEffectsEncoded(rs.getByte("SoundEffects"));

				SuperSpellOptions.speakWordsEncoded(rs.getByte("SayWords"));

				SuperSpellOptions.speakSentencesEncoded(rs.getByte("SaySentences"));

				SuperSpellOptions.sayLettersEncoded(rs.getByte("SayLetters"));

				SuperSpellOptions.listLockEncoded(rs.getByte("LockWordList"));

				SuperSpellOptions.selectedActivitiesEncoded(rs.getByte("AllowActivities"));

				SuperSpellOptions.showWordCorrection(rs.getBoolean("WordCorrection"));

				SuperSpellOptions.speakWordsIfCorrect(rs.getBoolean("SpeakWordsIfCorrect"));

				// even though the user stores a list and list type just make sure they point to valid stuff

				if (!checkListIsValid(ListTypes.USERLIST, SuperSpellOptions.CurrentUserList)) SuperSpellOptions.CurrentUserList = 0;

				// The user-list slot is always checked against type 1 just above. The other list
				// is checked only when its type is not 1. An unknown type falls back to 0 before
				// its list number is checked, and an empty list falls back to list 0.
				if (SuperSpellOptions.listType != ListTypes.USERLIST) {
					if (!ListTypes.isValid(SuperSpellOptions.listType)) SuperSpellOptions.listType = 0;
					if (!checkListIsValid(SuperSpellOptions.listType, SuperSpellOptions.CurrentList)) SuperSpellOptions.CurrentList = 0;
				}

				// When the caller asked for the default row directly, no user is current. When it
				// was reached by fallback, currentUserID keeps the ID of the row that matched,
				// e.g. the class template's.
				if (isNone(className) && isNone(userName)) {
					// if they did ask for the default class/username...
					currentUserID = -1;
				}
			}
			else {
				// we didn't find the specified user information so try looking again
				// without the user name
				if (!isNone(userName)) {
					// Lookup fallback is (user, class), then (no user, class), then (no user, no
					// class), then the built-in options. There are at most three recursive calls.
					getDefaults(null, className);
				}
				else if (!isNone(className)) {
					// see if we can find a template for this class
					getDefaults(null, null);
				}
				else {
					// use the default settings
					currentUserID = -1;
					// -1 marks that no user record is current.
					SuperSpellOptions.loadOptions();
				}
			}

			rs.close();
		}
		catch (SQLException err) {
			handleSQLException(err);
		}
	}

	/**
	 * Get the user id for the specified user name and class name. If a user with the specified values does not exist in the database, -1 is returned.
	 */
	public static int getIdForUser(String userName, String className) throws DatabaseException {
		// Returns -1 both when no row matches and when the default row (no user, no class) was
		// asked for.
		int id = -1;
		try {
			connectToDatabase();

			userOptionsStatement.clearParameters();

			if (!isNone(className)) {
				userOptionsStatement.setString(2, className);
			}
			else {
				userOptionsStatement.setNull(2, java.sql.Types.VARCHAR);
			}

			if (!isNone(userName)) {
				userOptionsStatement.setString(1, userName);
			}
			else {
				userOptionsStatement.setNull(1, java.sql.Types.VARCHAR);
			}

			ResultSet rs = userOptionsStatement.executeQuery();
			if (rs == null) {
				MessageBox.showMessageBox(messages.getString("fatal.loadClasses"), 2);
				System.exit(-1);
			}

			if (rs.next()) {
				// found the class and user so extract the id

				id = rs.getInt("userid");
				// The system default row is reported as -1 even though it has a stored ID.
				if (isNone(className) && isNone(userName)) {
					// if they did ask for the default class/username...
					id = -1;
				}
			}

			rs.close();
		}
		catch (SQLException err) {
			handleSQLException(err);
		}
		return id;
	}

	/**
	 * get the description of the word list
	 * 
	 * @param wordList the id of the word list to get the description for
	 */
	public static String getListDesc(int listType, int wordList) throws DatabaseException {
		String desc = null;

		try {
			connectToDatabase();

			PreparedStatement st;
			// User lists (type 1) are keyed by list number alone. Other types need the type as
			// well.
			if (listType == ListTypes.USERLIST) {
				st = userlistMakeupStatement;
			}
			else {
				st = listMakeupStatement;
				st.setInt(2, listType);
			}

			st.setInt(1, wordList);

			ResultSet rs = st.executeQuery();

			if (rs.next()) {
				desc = rs.getString(1);
				if (rs.wasNull()) desc = null;
			}

			rs.close();
		}
		catch (SQLException e) {
			// I don't really care why the call failed, since this method is just used to retrieve a description
			// field, don't result to panic or anything.
		}

		// List numbers are 0-based in the database and shown 1-based. For example, makeup "CVC"
		// for list 2 gives "CVC: <type name> list 3". A missing or failed lookup drops the "CVC: "
		// prefix.
		String res = ListTypes.listType(listType);
		if (desc != null) res = desc + ": " + res;
		return res + " list " + (wordList+1);
	}

	/** Get the results information for the specified ID. */
	public static ResultsInfo getResults(int ResultsId) throws DatabaseException {
		ResultsInfo info = null;
		try {
			connectToDatabase();

			resultsStatement.setInt(1, ResultsId);

			ResultSet rs = resultsStatement.executeQuery();
			if (rs.next()) {
				info = new ResultsInfo();

				info.id = rs.getInt("id");
				info.userId = rs.getInt("userid");
				info.wordList = rs.getInt("wordListNo");
				info.listType = rs.getInt("listType");
				info.puzzle = rs.getInt("puzzle");
				info.runDate = rs.getDate("runDate");
				if (rs.wasNull()) info.runDate = null;
				info.level = rs.getInt("level");
				info.score = rs.getInt("score");

				// Side effect: loading a result makes its owner the current user.
				currentUserID = info.userId;

				info.description = getListDesc(info.listType, info.wordList);
			}

		}
		catch (SQLException ex) {
			// Errors here are logged and give null; they do not go through handleSQLException.
			info = null;
			System.err.println("Error while getting results for id " + ResultsId);
			ex.printStackTrace(System.err);
		}

		return info;
	}

	/**
	 * Return a Vector of all the results a user has completed. Each item in the vector is a ResultsInfo object describing the details of each particular
	 * result. If no results exist for the specified user the returned Vector will be of size 0.
	 * 
	 * @param userId the user to return results for
	 * @return a Vector containing the full set of ResultInfo objects for the specified user
	 */
	public static Vector getResultsForUser(int userId) throws DatabaseException {
		Vector v = new Vector(50, 5);

		try {
			connectToDatabase();

			// Newest run first. Runs on the same date are ordered by descending ID.
			PreparedStatement st = dBaseConnection.prepareStatement("SELECT * FROM results WHERE userid = ? ORDER BY runDate DESC, id DESC");
			st.setInt(1, userId);
			ResultSet rs = st.executeQuery();
			if (rs == null) {
				MessageBox.showMessageBox(messages.getString("fatal.loadResults"), 2);
				System.exit(-1);
			}

			// Column positions are resolved once by name before the loop.
			int colId = rs.findColumn("id");
			int colUserId = rs.findColumn("userId");
			int colWordListNo = rs.findColumn("wordListNo");
			int colListType = rs.findColumn("listType");
			int colWordsUsed = rs.findColumn("maxWordsUsed");
			int colPuzzle = rs.findColumn("puzzle");
			int colRunDate = rs.findColumn("runDate");
			int colScore = rs.findColumn("score");
			int colLevel = rs.findColumn("level");

			while (rs.next()) {
				ResultsInfo r = new ResultsInfo();
				r.id = rs.getInt(colId);
				r.userId = rs.getInt(colUserId);
				r.wordList = rs.getInt(colWordListNo);
				r.listType = rs.getInt(colListType);
				r.wordsUsed = rs.getInt(colWordsUsed);
				r.puzzle = rs.getInt(colPuzzle);
				r.runDate = rs.getDate(colRunDate);
				r.score = rs.getInt(colScore);
				r.level = rs.getInt(colLevel);
				// Each row triggers a further description query through getListDesc.
				r.description = getListDesc(r.listType, r.wordList);
				v.addElement(r);
			}
			rs.close();
			st.close();
		}
		catch (SQLException err) {
			handleSQLException(err);
		}

		v.trimToSize();
		return v;
	}

	/**
	 * Return the data object for the word located at the specified offset in the currently selected words.
	 * 
	 * @param word the offset in the selected words from which to return the WordData, must be 0..size()-1
	 * @return a WordData object
	 * @throws ArrayIndexOutOfBoundsException
	 *             if the value for the word parameter is invalid
	 */
	public static WordData getSelectedWordData(int word) {
		// returns the word data for the word at word in the currently selected words
		return (WordData) currentSelectedWords.elementAt(word);
	}

	/**
	 * Empties the list of currently selected words.
	 */
	public static void clearSelectedWords() {
		// Valid only after loadWordData has created the selection Vector.
		currentSelectedWords.removeAllElements();
	}

	/**
	 * Return the number of words that have currently been selected.
	 */
	public static int getSelectedWordCount() {
		//returns the number of words that have currently been selected
		if (currentSelectedWords == null) return 0;
		return currentSelectedWords.size();
	}

	/**
	 * Returns true if the word at the specified location has been selected. False is returned if not selected and if there is not a word at the location.
	 * 
	 * @param word the word to be checked, must be 0..19
	 */
	public static boolean isWordSelected(int word) {
		// returns if the word with the given index is selected
		if (currentWords[word] != null) return currentSelectedWords.contains(currentWords[word]);
		// An empty slot is never selected. Valid only for positions 0..19 of a loaded list.
		return false;
	}

	/**
	 * Select the word from WordData within the currently loaded words.
	 * 
	 * @param word a value for the location of a word within the word list to be used. Must be 0..19.
	 */
	public static void selectWord(int word) {
		//adds the word to the list of selected words
		currentSelectedWords.addElement(currentWords[word]);
	}

	/**
	 * Writes the currently selected words to the database, overwriting any previously selected words.
	 * 
	 * @param userID the user to save the selection for. Any negative value saves the system default selection. If -2 all saved selections for the
	 *          current list are removed first. If -3 all users in the current user's class get the selection and it is saved as the class default.
	 */
	public static void saveSelectedWords(int userID) throws DatabaseException {
		//writes out the current user selected words (updating their saved list)

		//create the list string
		char[] sel = new char[SuperSpellOptions.MaxWordsPerList];

		// Empty slots always encode as 'N', since isWordSelected returns false for them.
		for (int i = 0; i < SuperSpellOptions.MaxWordsPerList; i++) {
			sel[i] = isWordSelected(i) ? 'Y' : 'N';
		}
		// Encoding: one character per list position, 'Y' for selected and 'N' otherwise, always 20
		// long. For example, words 0 and 2 selected gives "YNYNNNNNNNNNNNNNNNNN".
		String selected = String.valueOf(sel);

		try {
			connectToDatabase();

			// Every negative ID is saved under user -1. Only the -2 and -3 modes above add extra
			// behaviour.
			int user = (userID < 0) ? (-1) : userID; // negative IDs map to the system default user
			boolean update = true; // if true update record, if false add record

			// Mode -2 deletes the saved selection of every user for this list. Because update is
			// then false, the final insert below writes the new selection as the system default
			// row (user -1).
			if (userID == -2) {
				// remove any saved selected words for the current array
				PreparedStatement stmt = dBaseConnection.prepareStatement(
						"DELETE FROM sublists WHERE listType = ? AND wordlistNo = ?");

				stmt.setInt(1, currentWordListType);
				stmt.setInt(2, currentWordList);

				stmt.executeUpdate();
				stmt.close();
				update = false; // was a deletion
			}
			else if (userID == -3) {
				// write out the selection information for all users in this class
				PreparedStatement stmt = dBaseConnection.prepareStatement(
						"INSERT INTO sublists (selectedWords, listType, userid, wordlistNo) VALUES(?, ?, ?, ?)");

				// Mode -3 stores the selection once per member of the current user's class, then
				// saves it as the class template's row.
				usernameClassStatement.setInt(1, currentUserID); // get class information for the specified user
				ResultSet cs = usernameClassStatement.executeQuery();
				String s = null; // class name
				if (cs.next()) {
					s = cs.getString(1);
					if (cs.wasNull()) s = null;

					// The target user becomes the class template's ID. For a class-less user this
					// is -1, the system default.
					user = getIdForUser(null, s); // get the ID for the default user for the class name
					update = false;

					synchronized (dBaseConnection) {

						// select all the users in the specified class
						PreparedStatement stmt2 = dBaseConnection.prepareStatement(
								"SELECT DISTINCT UserID FROM users WHERE UPPER(classname) = ?");

						if (s != null && s.length() >= 1) {
							stmt2.setString(1, s.toUpperCase());
						}
						else {
							stmt2.setNull(1, java.sql.Types.VARCHAR);
						}

						ResultSet users = stmt2.executeQuery();
						PreparedStatement del = dBaseConnection.prepareStatement(
								"DELETE FROM sublists WHERE listType = ? AND wordlistNo = ? AND userid = ?");

						// Every member's old row is deleted, including the template's. The
						// template is skipped for the insert here because the final insert after
						// this branch writes its row. Moving that insert inside the loop would
						// write it twice.
						while (users.next()) {

							int id = users.getInt(1); // get the next userid

							// delete any previous user information for the specified id
							del.setInt(1, currentWordListType);
							del.setInt(2, currentWordList);
							del.setInt(3, id);
							del.executeUpdate();

							if (id != user) {
								// write out this selection information
								stmt.setString(1, selected);
								stmt.setInt(2, currentWordListType);
								stmt.setInt(3, id);
								stmt.setInt(4, currentWordList);
								stmt.executeUpdate();
							}
						}

						del.close(); // close the deletion statement as well
						users.close();
						stmt2.close();
					}
				}
				cs.close();
				stmt.close();
			}
			else {
				selectedWordsStatement.setInt(1, currentWordListType);
				selectedWordsStatement.setInt(2, currentWordList);
				selectedWordsStatement.setInt(3, user);

				ResultSet rs = selectedWordsStatement.executeQuery();

				// An existing row whose selectedWords is NULL counts as absent, so an insert is
				// chosen instead of an update.
				update = rs.next();
				if (update) {
					rs.getString(1);
					if (rs.wasNull()) update = false;
				}
				rs.close();
			}

			// do whatever is necessary; note that the user will have been changed appropriately
			synchronized (dBaseConnection) {
				PreparedStatement stmt;
				if (update) {
					stmt = dBaseConnection.prepareStatement(
							"UPDATE sublists SET selectedWords = ? WHERE listType = ? AND userid = ? AND wordlistNo = ?");
				}
				else {
					stmt = dBaseConnection.prepareStatement(
							"INSERT INTO sublists (selectedWords, listType, userid, wordlistNo) VALUES(?, ?, ?, ?)");
				}
	
				stmt.setString(1, selected);
				stmt.setInt(2, currentWordListType);
				stmt.setInt(3, user);
				stmt.setInt(4, currentWordList);
	
				stmt.executeUpdate();
				stmt.close();
			}
		}
		catch (SQLException err) {
			// A failed save is reported to the user but does not end the program, unlike most
			// failures in this class.
			MessageBox.showMessageBox(messages.getString("fatal.saveSublist"), 2);
			System.err.println("SQLException " + err.getSQLState());
			err.printStackTrace(System.err);
		}
	}

	/**
	 * Return the name of the specified user, or null if invalid ID specified.
	 */
	public static String getUserForId(int userId) throws DatabaseException {
		// Negative IDs, including -1 for the system default, have no name.
		if (userId < 0) return null;

		String s = null;
		try {
			connectToDatabase();

			// now we can connect to the database
			usernameClassStatement.setInt(1, userId);
			ResultSet rs = usernameClassStatement.executeQuery();
			if (rs == null) {
				MessageBox.showMessageBox(messages.getString("fatal.loadClasses"), 2);
				System.exit(-1);
			}

			if (rs.next()) {
				s = rs.getString(2);
				// A class template row has no user name and gives null.
				if (rs.wasNull()) {
					s = null;
				}
				else if (SuperSpellOptions.haveClasses()) {
					String cl = rs.getString(1);
					if (!rs.wasNull()) {
						// With classes enabled and a class set, the name is prefixed, e.g. "3B -
						// Sam".
						s = cl + " - " + s;
					}
				}
			}

			rs.close();
		}
		catch (SQLException err) {
			handleSQLException(err);
		}
		return s;
	}

	/**
	 * Return a Vector containing all the users for the specified class (assume the list will only contain unique names). If the class has no users an
	 * empty list will be returned.
	 * 
	 * @param Classname the class name to return the user list for
	 * @return a Vector of UserInfo objects
	 */
	public static Vector getUsersForClass(String Classname) throws DatabaseException {
		Vector v = new Vector(40, 10);
		try {
			// now we can connect to the database
			connectToDatabase();

			PreparedStatement st = dBaseConnection.prepareStatement(
					"SELECT DISTINCT Username, Userid FROM users WHERE UPPER(Classname) = ? ORDER BY Username, UserId");

			if (!isNone(Classname)) st.setString(1, Classname.toUpperCase());
			else st.setNull(1, java.sql.Types.VARCHAR);

			ResultSet rs = st.executeQuery();
			if (rs == null) {
				MessageBox.showMessageBox(messages.getString("fatal.loadClasses"), 2);
				System.exit(-1);
			}

			// convert to an array of User Info objects which can then be used by the calling classes
			while (rs.next()) {
				String s = rs.getString(1);
				// The class template row (no user name) is skipped.
				if (rs.wasNull()) continue;

				UserInfo ui = new UserInfo();
				ui.UserName = s;
				ui.UserId = rs.getInt(2);
				// The class name is copied as passed in, not as stored in the database.
				ui.ClassName = Classname;

				v.addElement(ui);
			}
			rs.close();
			st.close();
		}
		catch (SQLException err) {
			handleSQLException(err);
		}
		v.trimToSize();
		return v;
	}

	/**
	 * loads the specified list into the currently selected list. If already loaded does nothing.
	 */
	public static void loadWordData(int listType, int wordList, boolean preLoadAudio) throws DatabaseException {
		// Checked before the cache test, so an invalid type throws even when nothing would be
		// loaded.
		if (!ListTypes.isValid(listType)) throw new IllegalArgumentException("listType");

		// The list is reloaded only when the list number or type differs or currentWords is null.
		// getDefaults nulls currentWords so that the next load re-reads the selection for the user
		// it has just made current.
		if ((currentWordList != wordList) || (currentWordListType != listType) || (currentWords == null)) {
			try {
				// now we can connect to the database
				connectToDatabase();

				PreparedStatement stmt;
				// User lists (type 1) are keyed by list number only.
				if (listType == ListTypes.USERLIST) {
					stmt = userwordsDataStatement;
					stmt.setInt(1, wordList);
				}
				else {
					stmt = wordsDataStatement;

					stmt.setInt(1, listType);
					stmt.setInt(2, wordList);
				}

				ResultSet rs = stmt.executeQuery();

				// set up the class global list of words
				currentWords = new WordData[SuperSpellOptions.MaxWordsPerList];
				// Both caches are replaced before any row is read. The selection starts empty and
				// is filled after the sublist lookups below.
				currentSelectedWords = new Vector(SuperSpellOptions.MaxWordsPerList);
				for (int wordno = 0; wordno < SuperSpellOptions.MaxWordsPerList; wordno++) {
					currentWords[wordno] = null;
				}

				// rs may be null if we are loading an empty user list
				if (rs == null && listType != ListTypes.USERLIST) {
					MessageBox.showMessageBox(messages.getString("fatal.loadWordLists"), 2);
					System.exit(-1);
				}

				// got the result set so go through and cache the results in structures which
				// can then be used by the calling classes
				currentWordList = wordList;
				// The list is recorded as loaded before its rows are read, so the cache check
				// above treats it as current from here on.
				currentWordListType = listType;

				//check that something was loaded in
				boolean wordlistLoaded = false;

				if (rs != null) {
					while (rs.next()) {
						// just load the words so they can be used by the activity
						int wordno = rs.getInt(1);
						// Rows with wordno 20 or above are ignored because the cache holds exactly
						// 20 slots.
						if (wordno < SuperSpellOptions.MaxWordsPerList) {
							wordlistLoaded = true;

							currentWords[wordno] = new WordData();
							currentWords[wordno].word = rs.getString(2);

							String audioFile = rs.getString(3);
							if (audioFile != null) {
								// Audio for built-in lists is stored relative to
								// SuperSpellOptions.audioURL. Audio for user lists is stored as an
								// absolute path, which is what updateUserList writes.
								if (listType != ListTypes.USERLIST) {
									currentWords[wordno].wordAudioFile = new File(SuperSpellOptions.audioURL, audioFile);
								}
								else {
									currentWords[wordno].wordAudioFile = new File(audioFile);
								}
							}
							else
								currentWords[wordno].wordAudioFile = null;

							currentWords[wordno].sentence = rs.getString(4);

							audioFile = rs.getString(5);
							if (audioFile != null) {
								if (listType != ListTypes.USERLIST) {
									currentWords[wordno].sentenceAudioFile = new File(SuperSpellOptions.audioURL, audioFile);
								}
								else {
									currentWords[wordno].sentenceAudioFile = new File(audioFile);
								}
							}
							else
								currentWords[wordno].sentenceAudioFile = null;

							currentWords[wordno].checkCase = rs.getBoolean(6);
						}
					}

					rs.close();

					// An empty built-in list is fatal. An empty user list (type 1) is allowed and
					// simply leaves all 20 slots null.
					if (!wordlistLoaded && listType != ListTypes.USERLIST) {
						MessageBox.showMessageBox(messages.getString("fatal.loadWords"), 2);
						System.exit(-1);
					}
				}

				// now get any sublist information from the database
				selectedWordsStatement.setInt(1, listType);
				selectedWordsStatement.setInt(2, wordList);
				selectedWordsStatement.setInt(3, currentUserID);
				rs = selectedWordsStatement.executeQuery();

				boolean found = false;
				// If no saved selection is found at any level, all 20 positions are selected by
				// default.
				String sel = "YYYYYYYYYYYYYYYYYYYY";
				if (rs != null && rs.next()) {
					String s = rs.getString(1);
					if (!rs.wasNull()) {
						sel = s;
						found = true;
					}
				}
				rs.close();

				// Selection lookup falls back in order: the current user's row, then the class
				// template's row, then the system default row (user -1), then the all-'Y' default
				// above.
				if (!found) {
					// get the class information for the selected user
					usernameClassStatement.setInt(1, currentUserID);
					ResultSet cs = usernameClassStatement.executeQuery();

					String s = null;
					if (cs.next()) {
						s = cs.getString(1);
						if (cs.wasNull()) s = null;
					}
					cs.close();

					// now get the main class user ID
					int classID = getIdForUser(null, s);

					// For a user with no class, getIdForUser(null, null) returns -1, so this step
					// repeats the system default lookup below.
					selectedWordsStatement.setInt(1, listType);
					selectedWordsStatement.setInt(2, wordList);
					selectedWordsStatement.setInt(3, classID);

					rs = selectedWordsStatement.executeQuery();
					if (rs != null && rs.next()) {
						s = rs.getString(1);
						if (!rs.wasNull()) {
							sel = s;
							found = true;
						}
					}
					rs.close();
				}

				if (!found) {
					// must go to the default system defaults... this is built into the
					// definition of sel anyway
					selectedWordsStatement.setInt(1, listType);
					selectedWordsStatement.setInt(2, wordList);
					selectedWordsStatement.setInt(3, -1);

					rs = selectedWordsStatement.executeQuery();
					if (rs != null && rs.next()) {
						String s = rs.getString(1);
						if (!rs.wasNull()) {
							sel = s;
							found = true;
						}
					}
					rs.close();
				}

				// turn the setup into a Vector
				char[] buf = sel.toCharArray();
				// The saved string may be any length. Characters past position 19 are ignored, and
				// positions it does not reach stay unselected. For example, "YNY" over a full list
				// selects only words 0 and 2.
				for (int wordno = 0; wordno < buf.length; wordno++) {
					// A 'Y' counts only where a word is actually loaded, so selections never
					// contain null. Audio is preloaded only for the words that end up selected.
					if ((wordno < SuperSpellOptions.MaxWordsPerList) && (buf[wordno] == 'Y') && (currentWords[wordno] != null)) {
						if (preLoadAudio) currentWords[wordno].preloadAudio();
						currentSelectedWords.addElement(currentWords[wordno]);
					}
				}
			}
			catch (SQLException err) {
				// SQLSTATE 08003 is the standard "connection does not exist" state and gets its
				// own message. Every SQL error here ends the program.
				if (err.getSQLState().equals("08003")) {
					MessageBox.showMessageBox(messages.getString("sqlerror.08003"), 2);
					System.exit(-1);
				}
				MessageBox.showMessageBox(messages.getString("sqlerror.default"), 2);
				System.err.println("SQLException " + err.getSQLState());
				err.printStackTrace(System.err);
				System.exit(-1);
			}
			catch (Exception exception) {
				// The connection reference is cleared before exiting, so connectToDatabase would
				// reconnect and re-prepare every statement.
				dBaseConnection = null;
				System.err.println("--------- EXCEPTION WHILE LOADING WORD LIST ---------");
				exception.printStackTrace(System.err);
				System.exit(-1);
			}
		}
	}

	/**
	 * Return the word data for word number word in the specified list, loading the list first if it is not already loaded.
	 * 
	 * @param listType the type of the list to retrieve words for
	 * @param wordList the list identifier in the list type to retreive words for
	 * @param word the word number, in the word list, to retreive
	 * @param preloadAudio indicates whether to preload all audio clips in the returned data
	 */
	public static WordData getWordData(int listType, int wordList, int word, boolean preloadAudio) throws DatabaseException {
		loadWordData(listType, wordList, preloadAudio);
		// Null for an empty slot. word must be 0..19.
		return currentWords[word];
	}

	/**
	 * Ensures that all audio data for the just loaded word list is pre-loaded.
	 */
	public static void preloadCurrentAudio() {
		// Requires a loaded list. Unlike loadWordData's preload, this covers unselected words too.
		for (int wordno = 0; wordno < SuperSpellOptions.MaxWordsPerList; wordno++) {
			if (currentWords[wordno] != null) {
				currentWords[wordno].preloadAudio();
			}
		}
	}

	/**
	 * Retrieve the word list makeup information for a list type. Each element of the returned Vector is a ListStruct holding a makeup description and
	 * the entries ("list number description") of the lists with that makeup.
	 * 
	 * @param listType the type of the word list to retrieve, 1 for user lists
	 * @return the makeup Vector
	 */
	public static Vector getWordMakeup(int listType) throws DatabaseException {
		Vector v = new Vector(40);
		try {
			connectToDatabase();
			PreparedStatement st;
			if (listType == ListTypes.USERLIST) {
				st = userlistsInfoStatement;
			}
			else {
				st = listsInfoStatement;
				st.setInt(1, listType);
			}

			ResultSet rs = st.executeQuery();
			if (rs == null) {
				MessageBox.showMessageBox("Failed to read the word list makeup for " + ListTypes.listType(listType) + " from the database.", 2);
				System.exit(-1);
			}

			ListStruct entry = null;

			while (rs.next()) {
				// Shown 1-based.
				int listno = rs.getInt(1) + 1;

				String desc = rs.getString(2);

				String makeup = rs.getString(3);
				// Lists without a makeup are grouped under "Unknown".
				if (makeup == null) makeup = "Unknown";

				// Rows are ordered by makeup, so equal makeups are adjacent and share one
				// ListStruct. For example, (0,"Animals","CVC") and (1,"Food","CVC") give one "CVC"
				// entry holding "1 Animals" and "2 Food".
				if (entry == null || makeup.compareTo(entry.description) != 0) {
					// must start a new set of entries
					entry = new ListStruct();
					v.addElement(entry);

					entry.description = makeup;
					entry.entries = new Vector(5);
				}

				// StringBuffer.append appends the text "null" for a missing description.
				String s = new StringBuffer().append(listno).append(" ").append(desc).toString();
				entry.entries.addElement(s); // add the list description

			}

			rs.close();
		}
		catch (SQLException err) {
			handleSQLException(err);
		}

		v.trimToSize();
		return v;
	}

	/**
	 * Get the specified word lists makeup and description information.
	 * 
	 * @param listType the type of the word list to retrieve, 1 for user lists
	 * @param wordList the identifier of the 0 based wordlist to retrieve the makeup for
	 */
	public static String[] getWordMakeup(int listType, int wordList) throws DatabaseException {
		// Always a two-element array, [makeup, description]. Both stay null when the list is
		// missing or the query fails.
		String[] s = new String[2];
		try {
			connectToDatabase();
			PreparedStatement st;
			if (listType == ListTypes.USERLIST) {
				st = dBaseConnection.prepareStatement("SELECT Makeup, description FROM UserListsInfo WHERE listNo = ?");
			}
			else {
				st = dBaseConnection.prepareStatement("SELECT Makeup, description FROM ListsInfo WHERE listNo = ? AND listType = ?");
				st.setInt(2, listType);
			}
			st.setInt(1, wordList);
			ResultSet rs = st.executeQuery();
			if (rs.next()) {
				s[0] = rs.getString(1);
				if (rs.wasNull()) s[0] = null;

				s[1] = rs.getString(2);
				if (rs.wasNull()) s[1] = null;
			}

			rs.close();
			st.close();
		}
		catch (SQLException e) {
			// don't bother doing anything here as failure will simply return the null values
		}

		return s;
	}

	/**
	 * Write changes to the specified user record in the database. Update the classname, username and all the options for the user.
	 * 
	 * @param userID the ID of the user to be updated. If this is -1 then the user name and class name must not both be set.
	 * @param userName the name of the user, empty strings or null indicate a default user update only
	 * @param className the new class name, empty strings or null indicate a default class if user name also empty
	 * 
	 * @throws IllegalArgumentException
	 *           if the specified user name and class name do not fit the user ID
	 */
	public static void updateUserRecord(int userID, String userName, String className) {
		// if we have a valid user defined, make sure that either userName or className has SOME length
		// if no user specified make sure that not BOTH the className and userName have SOME length

		if (userID != -1) {
			// A real user record needs at least one name.
			if (isNone(className) && (isNone(userName))) {
				throw new IllegalArgumentException("Invalid user name and class for id " + userID);
			}
		}
		else {
			// The -1 record may carry at most one of the two names.
			if (!isNone(className) && !isNone(userName)) {
				throw new IllegalArgumentException("Invalid user name and class for id " + userID);
			}
		}

		try {
			// first update only the class and user information
			synchronized (dBaseConnection) {
				// Names are written first. The options are then written by updateUserRecord(int).
				PreparedStatement st = dBaseConnection.prepareStatement(
						"UPDATE users SET classname = ?, username = ? WHERE userid = ?");

				if (!isNone(className)) {
					st.setString(1, className);
				}
				else {
					st.setNull(1, java.sql.Types.VARCHAR);
				}

				if (!isNone(userName)) {
					st.setString(2, userName);
				}
				else {
					st.setNull(2, java.sql.Types.VARCHAR);
				}

				st.setInt(3, userID);

				st.executeUpdate();
				st.close();
			}

			// then update all the other information
			updateUserRecord(userID);
		}
		catch (SQLException err) {
			handleSQLException(err);
		}
	}

	/** Writes the current user options out to the database. */
	public static void updateUserRecord(int userID) {
		try {
			// Parameters 1 to 16 follow the SET list of updateUserStatement, and parameter 17 is
			// the user ID. Values come from the current SuperSpellOptions.
			synchronized (dBaseConnection) {
				// then update all the other information
				updateUserStatement.setInt(1, SuperSpellOptions.selectedList());
				updateUserStatement.setInt(2, SuperSpellOptions.listType());
				updateUserStatement.setInt(3, SuperSpellOptions.wordFindLevel());
				updateUserStatement.setInt(4, (SuperSpellOptions.uppercase())?1:0);
				updateUserStatement.setInt(5, SuperSpellOptions.highlight().getRGB());
				updateUserStatement.setInt(6, SuperSpellOptions.wordDelay());
				updateUserStatement.setInt(7, SuperSpellOptions.keyboardChoice());
				updateUserStatement.setByte(8, SuperSpellOptions.showSentencesEncoded());
	
				updateUserStatement.setByte(9, SuperSpellOptions.soundEffectsEncoded());
	
				updateUserStatement.setByte(10, SuperSpellOptions.speakWordsEncoded());
	
				updateUserStatement.setByte(11, SuperSpellOptions.speakSentencesEncoded());
	
				updateUserStatement.setByte(12, SuperSpellOptions.sayLettersEncoded());
	
				updateUserStatement.setByte(13, SuperSpellOptions.listLockEncoded());
	
				updateUserStatement.setByte(14, SuperSpellOptions.selectedActivitiesEncoded());
	
				updateUserStatement.setBoolean(15, SuperSpellOptions.showWordCorrection());
	
				updateUserStatement.setBoolean(16, SuperSpellOptions.speakWordsIfCorrect());
	
				updateUserStatement.setInt(17, userID);
	
				updateUserStatement.executeUpdate();
			}
		}
		catch (SQLException err) {
			handleSQLException(err);
		}
	}

	/**
	 * Return true if the specified string is not a usable essential user parameter, that is if it is null or the default '&lt;Default&gt;' name.
	 * 
	 * @param st the string to be checked for validity.
	 * @return true if the string is invalid, false otherwise.
	 */
	public static boolean isNone(String st) {
		// Only null or "<Default>" in any letter case counts as none. An empty string is a real
		// name here.
		if (st == null || NONE.equalsIgnoreCase(st)) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Write the specified word and record details to the specified location in the database.
	 * 
	 * @param wordList the word list number to be updated
	 * @param wordNo the position in the word list to be updated 0..19
	 * @param wordData the word data to be written to the database
	 */
	public static void updateUserList(int wordList, int wordNo, WordData wordData) {
		// make sure we have the correct user list loaded
		if (currentWordList != wordList || currentWordListType != ListTypes.USERLIST || currentWords == null) loadWordData(ListTypes.USERLIST, wordList, false);

		// Checked after the list is loaded, so the load still happens for a null wordData.
		if (wordData == null) throw new IllegalArgumentException("wordData");

		// wordNo must fall within the 20 cached slots.
		if ((wordNo >= currentWords.length) || (wordNo < 0)) {
			throw new IllegalArgumentException("wordNo");
		}

		// now do the update
		try {
			synchronized (dBaseConnection) {
				String word;
				if (wordData.word != null) {
					word = wordData.word.trim();
				}
				else {
					word = "";
				}

				PreparedStatement st;
				// A word that is null, empty or only whitespace deletes the row and empties the
				// cached slot.
				if (word.length() < 1) {
					//		blank word so have to perform a delete
					st = dBaseConnection.prepareStatement("DELETE FROM userlists WHERE wordno = ? AND listNo = ?");

					st.setInt(1, wordNo);
					st.setInt(2, wordList);

					currentWords[wordNo] = null;
				}
				else {
					// The cache is updated before the database write.
					currentWords[wordNo] = wordData;

					//		word to be added not blank
					//	see if the record exists, if so need to perform update otherwise an insert
					updateUserwordsDataStatement.setInt(1, wordList);
					updateUserwordsDataStatement.setInt(2, wordNo);

					ResultSet rs = updateUserwordsDataStatement.executeQuery();
					if (rs == null) {
						MessageBox.showMessageBox("Failed to update the user word list " + ".", 2);
						System.exit(-1);
					}

					// An existing row for this list and position is updated; otherwise a new row
					// is inserted.
					if (rs.next()) {
						// have results so do an update
						st = dBaseConnection.prepareStatement("UPDATE userlists SET word = ?, wordfile = ?, sentence = ?," +
								" sentenceFile = ?, matchCase = ? " + " WHERE wordno = ? AND listNo = ?");
					}
					else {
						//		add this to the database
						st = dBaseConnection.prepareStatement("INSERT INTO userlists (word, wordfile, sentence, sentenceFile, matchCase, wordno, listNo) VALUES(?, ?, ?, ?, ?, ?, ?)");
					}

					//		complete the statement for both cases
					String sentence;
					if (wordData.sentence != null) {
						sentence = wordData.sentence.trim();
					}
					else {
						sentence = "";
					}

					// Both statements put the fields in the same placeholder order, so one set of
					// bindings serves the update and the insert alike.
					st.setString(1, word);
					if (wordData.wordAudioFile != null) {
						// Stored as an absolute path, which loadWordData reads back with new
						// File(path) for user lists.
						st.setString(2, wordData.wordAudioFile.getAbsolutePath());
					}
					else {
						st.setNull(2, java.sql.Types.VARCHAR);
					}

					// A blank sentence is stored as NULL after trimming.
					if (sentence.length() > 0) {
						st.setString(3, sentence);
					}
					else {
						st.setNull(3, java.sql.Types.VARCHAR);
					}

					if (wordData.sentenceAudioFile != null) {
						st.setString(4, wordData.sentenceAudioFile.getAbsolutePath());
					}
					else {
						st.setNull(4, java.sql.Types.VARCHAR);
					}

					st.setBoolean(5, wordData.checkCase);

					st.setInt(6, wordNo);
					st.setInt(7, wordList);
				}

				st.executeUpdate();
				st.close();
			}
		}
		catch (SQLException err) {
			handleSQLException(err);
		}
	}
	
	/**
	 * update the word list make up information for the identified list.
	 * 
	 * @param wordList the identifier for the list to be updated
	 * @param description the new description for the list
	 * @param makeup the new makeup for the list
	 */
	public static void updateUserListMakeup(int wordList, String description, String makeup) {
		if (wordList < 0) throw new IllegalArgumentException("wordList");

		try {
			synchronized (dBaseConnection) {
				PreparedStatement st = dBaseConnection.prepareStatement("UPDATE userListsInfo SET description = ?, makeup = ? WHERE listNo = ?");

				// An empty description or makeup is stored as NULL.
				if (description != null && description.length() >= 1) {
					st.setString(1, description);
				}
				else {
					st.setNull(1, java.sql.Types.VARCHAR);
				}

				if (makeup != null && makeup.length() >= 1) {
					st.setString(2, makeup);
				}
				else {
					st.setNull(2, java.sql.Types.VARCHAR);
				}

				st.setInt(3, wordList);

				st.executeUpdate();
				st.close();
			}
		}
		catch (SQLException err) {
			handleSQLException(err);
		}
	}

	/**
	 * Add a new word list makeup information into the database and return the generated identifier for the list.
	 * 
	 * @param description a description for the list
	 * @param makeup the initial makeup for the list
	 */
	public static int addnewUserListMakeup(String description, String makeup) {
		try {
			synchronized (dBaseConnection) {
				// The two statements run as one call. The row returned is the identity value
				// generated by the insert.
				PreparedStatement st = dBaseConnection.prepareStatement("INSERT INTO userListsInfo (description, makeup) VALUES (?, ?); CALL IDENTITY()");
				st.setString(1, description);
				st.setString(2, makeup);

				ResultSet rs = st.executeQuery();
				if (rs == null || !rs.next()) {
					st.close();
					throw new SQLException("CALL IDENTITY() FAILED");
				}

				int id = rs.getInt(1);
				rs.close();
				rs = null;
				st.close();
				st = null;
				return id;
			}
		}
		catch (SQLException err) {
			handleSQLException(err);
		}
		// Reached only when handleSQLException returns. -1 then means no list was created.
		return -1;
	}

	/**
	 * Returns true if the word list specified by the type and id is valid. The list is valid if it contains at least one word.
	 *
	 * @param listType the list to return information for
	 * @param wordList the list to be checked for validity
	 *
	 */
	public static boolean checkListIsValid(int listType, int wordList) {
		if (!ListTypes.isValid(listType)) throw new IllegalArgumentException("listType");

		boolean res=false;
		try {
			// make sure the word list is in the database
			connectToDatabase();

			PreparedStatement stmt;
			if (listType == ListTypes.USERLIST) {
				stmt = userwordsDataStatement;

				stmt.setInt(1, wordList);
			}
			else {
				stmt = wordsDataStatement;

				stmt.setInt(1, listType);
				stmt.setInt(2, wordList);
			}

			ResultSet rs = stmt.executeQuery();
			if (rs != null) {
				// A list counts as valid if it has at least one word row.
				if (rs.next()) {
					res = true;
				}
				rs.close();
				rs = null;
			}
		}
		catch (SQLException err) {
			handleSQLException(err);
		}

		return res;
	}

	/**
	 * Rename a class with the specified name to a new name only if the new class name does not already exist in the database.
	 * 
	 * @param oldClassname the existing class name, must be valid
	 * @param newClassname the new name for the class, must not already exist, must be valid
	 * 
	 * @throws IllegalArgumentException
	 *           if either the current or the new class names are invalid or if the new class name already exists
	 */
	public static void renameClass(String oldClassname, String newClassname) {
		// Both names must be set, and the new name must not already exist in any letter case.
		if (isNone(oldClassname)) {
			throw new IllegalArgumentException("Invalid old class name for rename");
		}
		else if (isNone(newClassname)) {
			throw new IllegalArgumentException("Invalid new class name for rename");
		}
		else if (checkForClass(newClassname)) {
			throw new IllegalArgumentException("Target class already exists");
		}

		try {
			synchronized (dBaseConnection) {
				// Only rows spelled exactly as oldClassname are renamed. The existence check on
				// the new name, however, ignores case, so a rename that only changes case ("3b" to
				// "3B") is refused.
				PreparedStatement st = dBaseConnection.prepareStatement("UPDATE users SET classname = ? WHERE classname = ?");

				if (!isNone(newClassname)) {
					st.setString(1, newClassname);
				}
				else {
					st.setNull(1, java.sql.Types.VARCHAR);
				}

				if (!isNone(oldClassname)) {
					st.setString(2, oldClassname);
				}
				else {
					st.setNull(2, java.sql.Types.VARCHAR);
				}

				st.executeUpdate();
				st.close();
			}
		}
		catch (SQLException err) {
			// unhandled errors should cause the calling application to dump out
			handleSQLException(err);
		}
	}

	/**
	 * Check whether the specified class already exists in the users database. Returns true if the class exists, false if it does not exist.
	 * 
	 * @param classname the class to be checked for.
	 */
	public static boolean checkForClass(String classname) {
		// A none name reports true, so a caller using this to refuse existing names also refuses
		// the default name.
		if (isNone(classname)) return true;

		boolean exists = false;

		try {
			connectToDatabase();

			PreparedStatement st = dBaseConnection.prepareStatement("SELECT DISTINCT Classname FROM users WHERE UPPER(Classname) = ?");
			st.setString(1, classname.toUpperCase());

			ResultSet rs = st.executeQuery();
			if (rs == null) {
				MessageBox.showMessageBox(messages.getString("fatal.loadClasses"), 2);
				System.exit(-1);
			}

			exists = rs.next();
			rs.close();
			st.close();
		}
		catch (SQLException err) {
			handleSQLException(err);
		}

		return exists;
	}

}
