/*
 * Holds one exercise result in memory and moves it to and from the database: a ResultsInfo header,
 * the target word for each slot and up to three attempts per slot. Writing goes header first,
 * whose INSERT returns the new id, then one row per word with guess -1, then one row per attempt,
 * all under a lock on the shared connection and committed together. Reading replaces the header
 * from Data.getResults, fills the user and class names, then rebuilds words and attempts from the
 * attempts rows. readAllResults opens a cursor over every result, and moreResults steps it,
 * loading each result in turn into this same object.
 */
package GarsaNia;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class ResultsData extends Data
{
protected String className;
protected String userName;

/**
 * Replaced, not updated, by readResults, so the is-checks and resultsType below follow the last
 * record loaded.
 */
protected ResultsInfo info;

/**
 * Slot count the arrays were last sized for; doInit compares it with
 * SuperSpellOptions.MaxWordsPerList to decide whether to reallocate.
 */
protected int maxWordsUsed;
/**
 * Indexed as attempts[word][guess], guess 0 to MAXIMUM_ATTEMPTS-1; a null entry ends that word's
 * attempts when writing.
 */
protected String attempts[][];
protected String words[];
/**
 * Open cursor from readAllResults; null when none is open or it has been used up.
 */
protected ResultSet currentResultsSet;

public static final int MAXIMUM_ATTEMPTS = 3;

/**
 * Values of info.listType; the report prints the user list label only for USERLIST.
 */
public static final int SUPERSPELLLIST = 0;
public static final int USERLIST = 1;

public final String resultsType() { return info.resultsType(); }
public final boolean isWordSplash() { return info.isWordSplash(); }
public final boolean isWordFind() { return info.isWordFind(); }
public final boolean isWordSpeed() { return info.isWordSpeed(); }
public final boolean isWordMemory() { return info.isWordMemory(); }
public final boolean isCloze() { return info.isCloze(); }

public ResultsData()
	{
	doInit();
	}


public ResultsData(int id)
	{
	doInit();
	readResults(id);
	}


/**
 * Resets to an empty result. The arrays are reallocated only when the configured word count has
 * changed, but each slot's attempts row is always replaced; list number, list type, level, score
 * and puzzle in info are kept.
 */
private void doInit()
	{
	if(info == null) info = new ResultsInfo();
	if(maxWordsUsed != SuperSpellOptions.MaxWordsPerList)
		{
		maxWordsUsed = SuperSpellOptions.MaxWordsPerList;
	
		attempts = new String[maxWordsUsed][];
		words = new String[maxWordsUsed];
		}
	for(int word=0; word < maxWordsUsed; word++)
		{
		attempts[word] = new String[MAXIMUM_ATTEMPTS];
		}
	info.wordsUsed = 0;

	className = null;
	userName = null;
	info.runDate = null;
	info.id = -1;
	info.userId = -1;
	currentResultsSet = null;
	}



public void setLevel(int level)
	{
	info.level = level;
	}


/**
 * Stores the header under the current user, not info.userId, and returns the id the database
 * assigned; one statement runs both the INSERT and CALL IDENTITY(), so its result set's first
 * column is that id. The run date is kept as java.sql.Date, so the time of day is dropped. The
 * word rows are written here, so callers only add the attempts.
 */
private int writeHeaderRecord(java.util.Date d, int puzzleType, int score)
			throws java.sql.SQLException
	{
	PreparedStatement s =
		Data.dBaseConnection.prepareStatement(
			"INSERT INTO results" +
			" (userid, wordListNo, listType, maxWordsUsed, puzzle, runDate, " +
			"score, level) VALUES (?, ?, ?, ?, ?, ?, ?, ?); " +
				"CALL IDENTITY()");
	s.setInt(1, Data.currentUserID());
	s.setInt(2, info.wordList);
	s.setInt(3, info.listType);
	s.setInt(4, info.wordsUsed);
	s.setInt(5, puzzleType);


	java.sql.Date dt = new java.sql.Date(d.getTime());
	s.setDate(6, dt);
	s.setInt(7, score);
	s.setInt(8, info.level);

	ResultSet rs = s.executeQuery();
	// No row means the new id could not be read; the SQLException goes up to the write methods,
	// which print it.
	if(rs != null && rs.next())
		{
		int id = rs.getInt(1);
		rs.close();  rs = null;
		s.close();  s = null;
		info.id = id;
		info.runDate = dt;
		info.score = score;
		info.puzzle = puzzleType;
		writeWordList(id);
		return (id);
		}

	s.close();  s = null;
	throw(new java.sql.SQLException("CALL IDENTITY() FAILED"));
	}
		


/**
 * Each target word becomes an attempts row with guess -1, keyed by its slot index; null slots are
 * skipped but their index stays unused, so a later read puts the words back in the same slots.
 */
private void writeWordList(int id) throws java.sql.SQLException
	{
	PreparedStatement s = Data.dBaseConnection.prepareStatement(
			"INSERT INTO attempts (id, wordno, word, guess) " +
			"VALUES (?, ?, ?, -1)");
	for(int word=0; word < info.wordsUsed; word++)
		{
		if(words[word] == null) continue;
		s.setInt(1, id);
		s.setInt(2, word);
		s.setString(3, words[word]);
		s.executeUpdate();
		}
	s.close();  s = null;
	}

	
/**
 * Needs info.id set. Clears every slot, then places each row by wordno and guess; wordsUsed ends
 * as the highest wordno plus one, so rows for slots 0, 1 and 4 give 5, with slots 2 and 3 empty.
 * wordno must be below maxWordsUsed and guess below MAXIMUM_ATTEMPTS, or the array store throws.
 */
private void readWordList() throws java.sql.SQLException
	{
	PreparedStatement s = Data.dBaseConnection.prepareStatement(
			"SELECT wordno, word, guess FROM attempts WHERE id = ?");
	s.setInt(1, info.id);

	ResultSet rs = s.executeQuery();
	info.wordsUsed = 0;
	for(int word = 0; word < maxWordsUsed; word++)
		{
		attempts[word] = new String[MAXIMUM_ATTEMPTS];
		words[word] = null;
		}

	int wordno, guess;
	String word;

	while(rs.next())
		{
		wordno = rs.getInt(1);
		word = rs.getString(2);
		guess = rs.getInt(3);
		if(wordno >= info.wordsUsed) info.wordsUsed = wordno+1;
		// a negative guess number marks the word itself rather than an attempt
		if(guess < 0) words[wordno] = word;
		else attempts[wordno][guess] = word;
		}
	rs.close();
	s.close();
	}





/**
 * Writes each slot's attempts in guess order and stops at the first null, so attempts "cat", null,
 * "cot" store only "cat"; a slot with no attempts writes nothing.
 */
protected void writeAttempts(int id) throws java.sql.SQLException
	{
	
	PreparedStatement s = Data.dBaseConnection.prepareStatement(
			"INSERT INTO attempts (id, wordno, word, guess) " +
			"VALUES (?, ?, ?, ?)");
	for(int word=0; word < info.wordsUsed; word++)
		{
		s.setInt(1, id);
		s.setInt(2, word);
		for(int guess=0; guess < MAXIMUM_ATTEMPTS; guess++)
			{
			if(attempts[word][guess] == null) break;
			s.setString(3, attempts[word][guess]);
			s.setInt(4, guess);
			s.executeUpdate();
			}
		}

	s.close();  s = null;
	}



/**
 * A true flag records the result as Word Speed, false as Word Memory. The lock on the shared
 * connection keeps this header, its id and its attempts from interleaving with other writers
 * before the commit; any failure is printed and not rethrown, so the caller cannot tell it
 * happened.
 */
public void writeWordSpeed(boolean bWordSpeed, int score)
	{
	try {
		synchronized(Data.dBaseConnection)
			{
			int id = writeHeaderRecord(new java.util.Date(),
				(bWordSpeed) ? ResultsInfo.WORD_SPEED : 
					ResultsInfo.WORD_MEMORY, score);

			writeAttempts(id);
			Data.commit();
			}
		}
	catch(Exception exception)
		{
		System.out.println("--------- EXCEPTION WHILE WRITING" +
				" WORD MEMORY / SPEED RESULTS ---------");
		exception.printStackTrace(System.out);
		}
	}


/**
 * Same sequence as writeWordSpeed, stored under the Word Find code.
 */
public void writeWordFind(int score)
	{
	try {
		synchronized(Data.dBaseConnection)
			{
			int id = writeHeaderRecord(new java.util.Date(),
				ResultsInfo.WORD_FIND, score);

			writeAttempts(id);
			Data.commit();
			}
		}
	catch(Exception exception)
		{
		System.out.println("--------- EXCEPTION WHILE" +
				" WRITING WORD FIND RESULTS ---------");
		exception.printStackTrace(System.out);
		}
	}


/**
 * Same sequence as writeWordSpeed, stored under the Word Splash code.
 */
public void writeWordSplash(int score)
	{
	try {
		synchronized(Data.dBaseConnection)
			{
			int id = writeHeaderRecord(new java.util.Date(),
				ResultsInfo.WORD_SPLASH, score);

			writeAttempts(id);
			Data.commit();
			}
		}
	catch(Exception exception)
		{
		System.out.println("--------- EXCEPTION WHILE" +
				" WRITING WORD SPLASH RESULTS ---------");
		exception.printStackTrace(System.out);
		}
	}

	
public void writeCloze(int score)
	{
	try {
		synchronized(Data.dBaseConnection)
			{
			int id = writeHeaderRecord(new java.util.Date(),
				ResultsInfo.WORD_CLOZE, score);

			writeAttempts(id);
			Data.commit();
			}
		}
	catch(Exception exception)
		{
		System.out.println("--------- EXCEPTION WHILE" +
			" WRITING CLOZE EXERCISE RESULTS ---------");
		exception.printStackTrace(System.out);
		}
	}

	
public void writeWordScramble(int score)
	{
	try {
		synchronized(Data.dBaseConnection)
			{
			int id = writeHeaderRecord(new java.util.Date(),
				ResultsInfo.WORD_SCRAMBLE, score);

			writeAttempts(id);
			Data.commit();
			}
		}
	catch(Exception exception)
		{
		System.out.println("--------- EXCEPTION WHILE" +
			" WRITING WORD SCRAMBLE EXERCISE RESULTS ---------");
		exception.printStackTrace(System.out);
		}
	}


/**
 * Loads the result with this id. A missing header, or any SQL error while reading the names or
 * words, becomes IndexOutOfBoundsException, and a DatabaseException ends the process with status
 * -1. The names keep their previous values when no user info is found.
 */
public void readResults(int id)	throws IndexOutOfBoundsException
	{ try {
		info = Data.getResults(id);
		if(info == null)
			throw(new IndexOutOfBoundsException("No results for id " + id));
		try {
			UserInfo ui = Data.getInfoForUser(info.userId);
			if(ui != null)
				{
				className = ui.ClassName;
				userName = ui.UserName;
				}
			readWordList();
			}
		catch(java.sql.SQLException exception)
			{
			System.out.println("--------- EXCEPTION WHILE READING RESULTS ---------");
			exception.printStackTrace(System.out);
			throw(new IndexOutOfBoundsException("No results for id " + id));
			}
		} catch(DatabaseException ex) { System.exit(-1); }
	}

/**
 * Clears this object and leaves a cursor over all results for moreResults; on any failure the
 * cursor stays null, so the first moreResults call returns false.
 */
public void readAllResults()
	{
	doInit();
	try {
		Data.connectToDatabase();
		Statement stmt = Data.dBaseConnection.createStatement();
		currentResultsSet = stmt.executeQuery("SELECT id, classname, user, wordListNo, " +
				"listType, puzzle, runDate FROM results");
		}
	catch(Exception exception)
		{
		System.out.println("--------- EXCEPTION WHILE READING RESULTS ---------");
		exception.printStackTrace(System.out);
		}
	}

/**
 * Loads the next row and its word list into this object; like readResults, it makes the record's
 * user current. At the end, or on any error, it closes the cursor and its statement and returns
 * false, and every later call also returns false.
 */
public boolean moreResults()
	{
	if(currentResultsSet == null) return (false);
	try {
		if(!currentResultsSet.next())
			{
			currentResultsSet.getStatement().close();
			currentResultsSet.close();
			currentResultsSet = null;
			return (false);
			}
		// Nothing writes the results table's class and user columns, so each record is read as
		// readResults reads it: its header, its user's names and its words.
		className = null;
		userName = null;
		// Only the id column is used here. A missing record throws IndexOutOfBoundsException,
		// which the catch turns into the end of the iteration.
		readResults(currentResultsSet.getInt(1));
		return (true);
		}
	catch(Exception exception)
		{
		try { currentResultsSet.getStatement().close(); currentResultsSet.close(); } catch(Exception e) {}
		currentResultsSet = null;
		System.out.println("--------- EXCEPTION WHILE READING RESULTS ---------");
		exception.printStackTrace(System.out);
		return (false);
		}
	}


/**
 * There is no bounds check: wordNo must be below the configured word count and guessNo below
 * MAXIMUM_ATTEMPTS. wordsUsed is not changed here, so the slot's word has to be added with
 * addWord.
 */
public void addAttempt(int wordNo, int guessNo, String guess)
	{
	attempts[wordNo][guessNo] = guess;
	}

/**
 * Grows wordsUsed to cover the slot: addWord(4, ...) with wordsUsed 2 makes it 5, and lower slots
 * left unset stay null and are skipped on write.
 */
public void addWord(int wordNo, String wd)
	{
	words[wordNo] = wd;
	if(info.wordsUsed <= wordNo) info.wordsUsed = wordNo+1;
	}


/**
 * Starts a new result. The type is checked before doInit, so a bad value throws without clearing
 * anything; call this before addWord, since doInit resets wordsUsed to 0.
 */
public void setWordList(int listType, int listNo)
	{
	if(!ListTypes.isValid(listType))
		throw(new IllegalArgumentException("listType"));
	doInit();
	info.wordList = listNo;
	info.listType = listType;
	}
}
