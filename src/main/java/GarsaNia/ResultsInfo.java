/*
 * Header of one stored result: owner, word list number and type, slot count, exercise code, run
 * date, score and level. The puzzle code drives both resultsType, which gives the display name,
 * and the is-checks; ResultsData fills these fields when writing and receives one from
 * Data.getResults when reading.
 */
package GarsaNia;

public class ResultsInfo
{
protected String description = null;

public int id;
public int userId;
public int wordList;
public int listType;
public int wordsUsed;
public int puzzle;
public java.util.Date runDate;
public int score;
public int level;

/**
 * Stored in the puzzle column of the results table; each code maps to one name in resultsType.
 */
public static final int WORD_MEMORY = 0;
public static final int WORD_SPEED = 1;
public static final int WORD_FIND = 2;
public static final int WORD_SPLASH = 3;
public static final int WORD_CLOZE = 4;
public static final int WORD_SCRAMBLE = 5;
public static final int WORD_CROSSWORD = 6;



public ResultsInfo()
	{}

/**
 * Only Word Find results have a level description; every other exercise gives an empty string.
 */
public String level()
	{
	if(!isWordFind()) return ("");
	else return (SuperSpellOptions.wordFindLevelDescription(level));
	}


/**
 * Any code outside WORD_MEMORY to WORD_CROSSWORD gives null.
 */
public String resultsType()
	{
	switch(puzzle)
		{
		case WORD_FIND : return("Word Find");
		case WORD_CROSSWORD : return("Crossword");
		case WORD_MEMORY : return ("Word Memory");
		case WORD_SPEED : return("Word Speed");
		case WORD_SPLASH : return("Word Splash");
		case WORD_CLOZE : return("Cloze");
		case WORD_SCRAMBLE : return("Word Scramble");
		}

	return (null);
	}


public final boolean isWordSplash()
	{
	if(puzzle == WORD_SPLASH) return(true);
	return(false);
	}

public final boolean isWordFind()
	{
	if(puzzle == WORD_FIND) return(true);
	return(false);
	}

public final boolean isWordSpeed()
	{
	if(puzzle == WORD_SPEED) return(true);
	return(false);
	}

public final boolean isWordMemory()
	{
	if(puzzle == WORD_MEMORY) return(true);
	return(false);
	}

public final boolean isCloze()
	{
	if(puzzle == WORD_CLOZE) return(true);
	return(false);
	}

public final boolean isWordScramble()
	{
	if(puzzle == WORD_SCRAMBLE) return(true);
	return(false);
	}

public final boolean isCrossword()
	{
	if(puzzle == WORD_CROSSWORD) return(true);
	return(false);
	}


public String wordList()
	{
	return(description);
	}
}
