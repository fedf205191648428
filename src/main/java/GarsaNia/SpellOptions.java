/*
 * Keeps the spelling program's settings in static fields, mirrored into one shared Properties
 * table that loadOptions fills from SuperSpell.ini in the working directory and saveOptions writes
 * back. Several sound and display switches have a lock flag: while it is set, the plain boolean
 * setter does nothing, and the Encoded byte forms carry the value in bit 0 and the lock in bit 1.
 * Call loadOptions before relying on the getters. It also takes two keys from
 * BaseData.loadSettings and, when AudioFile reports no sound, turns every speech and sound switch
 * off and locks it.
 */
package GarsaNia;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Saved spelling options
 */
public class SpellOptions
	{
    public static final int MaxWordsPerList = 20;
    /**
     * Folders that findAudio searches, audioURL first and then baseURL; with a null parent, new
     * File(parent, name) resolves the name alone against the working directory.
     */
    public static File baseURL = null;
    public static File audioURL = null;

    /**
     * Built from the platform separator, e.g. "Database/Results" on Unix; resultsFile() falls back
     * to this, so it never returns null.
     */
    private final static String defaultResultsFile = new StringBuffer("Database").append(File.separator).append("Results").toString();
	private static String resultsFile = defaultResultsFile;
	/**
	 * Default system list number, also restored by loadOptions when the stored value is not a
	 * number; listType picks whether this or CurrentUserList is the active list.
	 */
	protected static int CurrentList = 140;
	protected static int CurrentUserList = 0;
	protected static int listType = 0;			// 0=System, 1=Personal
	/**
	 * The wordDelay setter keeps this within 500..60000, while loadOptions assigns the parsed file
	 * value as it is.
	 */
	private static int WordDelay = 3000;
	private static boolean bUppercase = false;
	private static Color Highlight = Color.red;
	private static boolean bSoundEffects = true;
	/**
	 * Each lock flag turns the matching boolean setter into a no-op; the lock setters and the
	 * Encoded setters assign regardless.
	 */
	private static boolean lockSoundEffects = false;
	private static boolean bSayLetters = true;
	private static boolean lockSayLetters = false;
	private static boolean bSpeakWords = true;
	private static boolean lockSpeakWords = false;
	/**
	 * Only takes effect while bSpeakWords is also true, and its setter is gated by lockSpeakWords
	 * rather than a lock of its own.
	 */
	private static boolean bSpeakWordsIfCorrect = true;
	private static boolean bSpeakSentences = true;
	private static boolean lockSpeakSentences = false;
	private static boolean bShowSentences = true;
    private static boolean lockShowSentences = false;
	/**
	 * Index into wordFindTypes; every setter and reader clamps it to 0..3.
	 */
	private static int WordFindLevel = 1;
	private static boolean bShowWordCorrection = true;
	protected static int keyboardChoice = 2;	      // Keyboard choice, limited to 0..2
    private static boolean bUseClasses = true;        // Set true if using classes
    private static boolean bNewUsers = true;           // Set to true to allow adding new users
    private static boolean bEnableTooltips = true;    // Set to true if ToolTips are to be shown

    private static boolean lockWordList = false;
    private static boolean lockWordListType = false;

    /**
     * One flag per activity; flag i maps to bit i of the byte from selectedActivitiesEncoded.
     */
    private static boolean [] selectedActivities = {true, true, true, true};

    /**
     * Defaults to -1, which loadOptions also restores when the stored value is not a number.
     */
    public static int lastUserID = -1;                // Last user who logged on

    private static String FontName = "SansSerif";

    /**
     * Shared by all loads and saves; keys this class never reads stay in the table and are written
     * back by store.
     */
    private static Properties properties = new Properties();

    private final static String OPTIONSFILE =  "SuperSpell.ini";
    private final static String CURRENTSYSTEMLIST =  "CurrentSystemList";
    private final static String CURRENTUSERLIST =  "CurrentUserList";
    private final static String LISTTYPE =  "ListType";
    private final static String WORDDELAY =  "WordDelay";
    private final static String USEUPPERCASE =  "UseUppercase";
    private final static String HIGHLIGHTCOLOUR =  "HighlightColour";
    private final static String FONTNAME =  "FontName";
    private final static String RESULTSFILE =  "ResultsFile";
    private final static String HAVECLASSES =  "HaveClasses";
    private final static String NEWUSERS =  "NewUsers";
    private final static String AUDIOURL =  "audioURL";
    private final static String BASEURL =  "baseURL";
    private final static String ENABLETOOLTIPS =  "EnableTooltips";
    private final static String LASTUSER =  "LastUserID";

    /**
     * Returns the stored string, or the given default when the key is absent; setAudioURL only
     * updates the table, so the value reaches disk on the next saveOptions.
     */
    public static final String audioURL(String defaultURL) { return properties.getProperty(AUDIOURL, defaultURL); }
    public static final void setAudioURL(String defaultURL) { properties.put(AUDIOURL, defaultURL); }

    public static final String baseURL(String defaultURL) { return properties.getProperty(BASEURL, defaultURL); }

    public static final String getFontname() { return FontName; }
    /**
     * saveOptions never copies FontName into the table, so this put is the only thing that
     * persists a font change.
     */
    public static void setFontname(String fn) { FontName = fn; properties.put(FONTNAME, FontName); }

    public static final boolean showWordCorrection()
        {
    	return bShowWordCorrection;
		}
    public static void showWordCorrection(boolean b) { bShowWordCorrection = b; }

    /**
     * Both flags must be true, so turning speakWords off also silences this no matter what
     * bSpeakWordsIfCorrect holds.
     */
    public static final boolean speakWordsIfCorrect()
        {
        if (bSpeakWordsIfCorrect && bSpeakWords)
        	return true;
    	return false;
		}
    public static void speakWordsIfCorrect(boolean b) { if(!lockSpeakWords) bSpeakWordsIfCorrect = b; }

    public static final String resultsFile()
        {
		if (resultsFile == null)
            return defaultResultsFile;
        return resultsFile;
        }
    /**
     * A null argument becomes the default path. As with the font name, saveOptions does not write
     * this key itself, so it persists only through this put.
     */
    public static void resultsFile(String s) { resultsFile = s; if (resultsFile == null) resultsFile = defaultResultsFile; properties.put(RESULTSFILE, resultsFile); }

    public static final boolean haveClasses() { return bUseClasses; }
    /**
     * Written into the table at once; saveOptions writes it again and also copies it into
     * BaseData's settings.
     */
    public static void haveClasses(boolean b) { bUseClasses = b; properties.put(HAVECLASSES, String.valueOf(bUseClasses)); }

    public static final boolean newUsers() { return bNewUsers; }
    public static void newUsers(boolean b) { bNewUsers = b; properties.put(NEWUSERS, String.valueOf(bNewUsers)); }

	public static final boolean soundEffects()
        {
		return bSoundEffects;
		}
	/**
	 * Packs the value into bit 0 and the lock into bit 1: on and unlocked gives 1, off and locked
	 * gives 2, on and locked gives 3.
	 */
	public static final byte soundEffectsEncoded()
		{
		byte res = (byte) (bSoundEffects ? 1 : 0);
		if (lockSoundEffects)
			res |= 2;
		return res;
		}
	public static void soundEffects(boolean b) { if (!lockSoundEffects) bSoundEffects = b; }
	/**
	 * Assigns both fields without checking the current lock, so a byte with bit 1 clear unlocks;
	 * bits above 1 are ignored.
	 */
	public static void soundEffectsEncoded(byte b)
		{
		lockSoundEffects = ((b & 2) == 2);
		bSoundEffects = ((b & 1) == 1);
		}
	public static final boolean lockSoundEffects()
        {
		return lockSoundEffects;
		}
	public static final void lockSoundEffects(boolean lock)
		{
		lockSoundEffects = lock;
		}

	public static final boolean speakWords()
        {
		return bSpeakWords;
		}
	public static final byte speakWordsEncoded()
		{
		byte res = (byte) (bSpeakWords ? 1 : 0);
		if (lockSpeakWords)
			res |= 2;
		return res;
		}
	/**
	 * Same value and lock layout as the sound-effects pair.
	 */
	public static void speakWords(boolean b) { if (!lockSpeakWords) bSpeakWords = b; }
	public static void speakWordsEncoded(byte b)
		{
		lockSpeakWords = ((b & 2) == 2);
		bSpeakWords = ((b & 1) == 1);
		}
	public static final boolean lockSpeakWords()
        {
		return lockSpeakWords;
		}
	public static final void lockSpeakWords(boolean lock)
		{
		lockSpeakWords = lock;
		}

	public static void speakSentences(boolean b) { if (!lockSpeakSentences) bSpeakSentences = b; }
	public static void speakSentencesEncoded(byte b)
		{
		lockSpeakSentences = ((b & 2) == 2);
		bSpeakSentences = ((b & 1) == 1);
		}
	public static final boolean speakSentences()
        {
		return bSpeakSentences;
		}
	public static final byte speakSentencesEncoded()
		{
		byte res = (byte) (bSpeakSentences ? 1 : 0);
		if (lockSpeakSentences)
			res |= 2;
		return res;
		}
	public static final boolean lockSpeakSentences()
        {
		return lockSpeakSentences;
		}
	public static final void lockSpeakSentences(boolean lock)
		{
		lockSpeakSentences = lock;
		}

	public static final Color highlight()
        {
		return Highlight;
		}
	/**
	 * Only kept in memory until saveOptions writes it as hex.
	 */
	public static void highlight(Color c) { Highlight = c; }

	public static final boolean showSentences()
        {
		return bShowSentences;
		}
	public static final byte showSentencesEncoded()
		{
		byte res = (byte) (bShowSentences ? 1 : 0);
		if (lockShowSentences)
			res |= 2;
		return res;
		}
	public static void showSentences(boolean b) { if(!lockShowSentences) bShowSentences = b; }
	public static void showSentencesEncoded(byte b)
		{
		lockShowSentences = ((b & 2) == 2);
		bShowSentences = ((b & 1) == 1);
		}
	public static final boolean lockShowSentences()
        {
		return lockShowSentences;
		}
	public static final void lockShowSentences(boolean lock)
		{
		lockShowSentences = lock;
		}

	public static final boolean sayLetters()
        {
		return bSayLetters;
		}
	public static final byte sayLettersEncoded()
		{
		byte res = (byte) (bSayLetters ? 1 : 0);
		if (lockSayLetters)
			res |= 2;
		return res;
		}
	public static void sayLetters(boolean b) { if (!lockSayLetters) bSayLetters = b; }
	public static void sayLettersEncoded(byte b)
		{
		lockSayLetters = ((b & 2) == 2);
		bSayLetters = ((b & 1) == 1);
		}
	public static void lockSayLetters(boolean lock) { lockSayLetters = lock; }
	public static boolean lockSayLetters() { return lockSayLetters; }

	public static final boolean uppercase()
        {
		return bUppercase;
		}
	public static void uppercase(boolean b) { bUppercase = b; }

    public static final int keyboardChoice() { return keyboardChoice; }
    
	public static final int wordDelay()
        {
		return WordDelay;
		}
	/**
	 * Clamps before storing: 200 becomes 500 and 90000 becomes 60000.
	 */
	public static void wordDelay(int wd)
        {
		if (wd < 500)
			wd = 500;
		if (wd > 60000)
			wd = 60000;
		WordDelay = wd;
		}
	/**
	 * Also clamps on read, so an out-of-range value assigned elsewhere still yields a valid index
	 * into wordFindTypes.
	 */
	public static final int wordFindLevel()
        {
        int level = WordFindLevel;
        if (level < 0)
            level = 0;
        if (level >= wordFindTypes.length)
        	level = wordFindTypes.length - 1;
		return level;
		}
	public static void wordFindLevel(int level)
        {
        if (level < 0)
            level = 0;
        if (level >= wordFindTypes.length)
        	level = wordFindTypes.length - 1;
		WordFindLevel = level;
		}
	
	private static String [] wordFindTypes =
		{
		"Easy",
		"Medium",
		"Hard",
		"Very Hard"
		};
	/**
	 * Clamps like the level setter: -2 gives "Easy" and 7 gives "Very Hard".
	 */
	public static String wordFindLevelDescription(int level)
		{
        if (level < 0)
            level = 0;
        if (level >= wordFindTypes.length)
        	level = wordFindTypes.length - 1;
		return wordFindTypes[level];
		}
	/**
	 * Static fields initialise in source order, so wordFindTypes must be declared above this line
	 * or its length would not yet be available.
	 */
	public static final int maxWordFindLevels = wordFindTypes.length;
    
    public static void loadOptions ()
        {
        try
            {
            // A relative name, so the file is looked up in the current working directory; if it is
            // missing or unreadable, a message is printed and every field below takes its default.
            FileInputStream in = new FileInputStream(OPTIONSFILE);
            properties.load(in);
            in.close();
            }
        catch (FileNotFoundException err)
            {
            System.err.println(err.getLocalizedMessage());
            }
        catch (IOException err)
            {
            System.err.println(err.getLocalizedMessage());
            }
        
        // Each number is parsed in its own try, so one bad entry resets only that field.
        try
            {
            CurrentList = Integer.parseInt(properties.getProperty(CURRENTSYSTEMLIST, "140"));
            }
        catch (NumberFormatException ex)
            {
            CurrentList = 140;
            }
        
        try
            {
            CurrentUserList = Integer.parseInt(properties.getProperty(CURRENTUSERLIST, "0"));
            }
        catch (NumberFormatException ex)
            {
            CurrentUserList = 0;
            }
        
        try
            {
            listType = Integer.parseInt(properties.getProperty(LISTTYPE, "0"));
            }
        catch (NumberFormatException ex)
            {
            listType = 0;
            }
        
        try
            {
            WordDelay = Integer.parseInt(properties.getProperty(WORDDELAY, "3000"));
            }
        catch (NumberFormatException ex)
            {
            WordDelay = 3000;
            }
        
        bUppercase = Boolean.valueOf(properties.getProperty(USEUPPERCASE, "false")).booleanValue();
        
        try
            {
            // Parsed as a long because saveOptions writes getRGB with its alpha byte, e.g.
            // "ffff0000", which is too large for Integer.parseInt; 4294901760 casts to -65536, and
            // new Color(int) reads only the low 24 bits, giving red again.
            int rgb = (int) (Long.parseLong (properties.getProperty(HIGHLIGHTCOLOUR, "ff0000"), 16));
            Highlight = new Color(rgb);
            }
        catch (NumberFormatException ex)
            {
            Highlight = Color.red;
            }
        
        try
            {
            lastUserID = Integer.parseInt(properties.getProperty(LASTUSER, "-1"));
            }
        catch (NumberFormatException ex)
            {
            lastUserID = -1;
            }
        
        // These keys are literals that must match the ones in saveOptions; Boolean.valueOf gives
        // false for anything but "true" in any letter case.
        bSoundEffects = Boolean.valueOf(properties.getProperty ("SoundEffects", "true")).booleanValue();
        bSayLetters = Boolean.valueOf(properties.getProperty ("SayLetters", "true")).booleanValue();
        bSpeakWords = Boolean.valueOf(properties.getProperty ("SpeakWords", "true")).booleanValue();
        bSpeakSentences = Boolean.valueOf(properties.getProperty ("SpeakSentences", "true")).booleanValue();
        bShowSentences = Boolean.valueOf(properties.getProperty ("ShowSentences", "true")).booleanValue();
        bShowWordCorrection = Boolean.valueOf(properties.getProperty ("WordCorrection", "true")).booleanValue();
        bSpeakWordsIfCorrect = Boolean.valueOf(properties.getProperty ("SpeakWordsIfCorrect", "true")).booleanValue();
        
        try
            {
            WordFindLevel = Integer.parseInt(properties.getProperty ("WordFindLevel", "1"));
            }
        catch (NumberFormatException ex)
            {
            // A value that is not a number gives 0 here, whereas a missing key gives 1.
            WordFindLevel = 0;
            }
        // Bounds match the four entries of wordFindTypes.
        if (WordFindLevel < 0)
            WordFindLevel = 0;
        if (WordFindLevel > 3)
            WordFindLevel = 3;
        
        try
            {
            keyboardChoice = Integer.parseInt(properties.getProperty ("KeyboardChoice", "2"));
            }
        catch (NumberFormatException ex)
            {
            keyboardChoice = 2;
            }
        if (keyboardChoice < 0)
            keyboardChoice = 0;
        if (keyboardChoice > 2)
            keyboardChoice = 2;

        bUseClasses = Boolean.valueOf(properties.getProperty (HAVECLASSES, "true")).booleanValue();
        bNewUsers = Boolean.valueOf(properties.getProperty (NEWUSERS, "true")).booleanValue();

        // The font name keeps its current value when the key is absent.
        resultsFile = properties.getProperty(RESULTSFILE, defaultResultsFile);
        FontName = properties.getProperty(FONTNAME, FontName);

        bEnableTooltips = Boolean.valueOf(properties.getProperty (ENABLETOOLTIPS, "true")).booleanValue();

        // When BaseData has values for these two keys, they override what the options file said.
        Hashtable settings = BaseData.loadSettings();
        if (settings != null)
            {
            String v = (String)settings.get(HAVECLASSES);
            if (v != null)
                bUseClasses = Boolean.valueOf(v).booleanValue();
            v = (String)settings.get(NEWUSERS);
            if (v != null)
                bNewUsers = Boolean.valueOf(v).booleanValue();
            }

        // Runs last so it overrides the file. With the locks set, the plain setters cannot turn
        // sound back on, though the Encoded setters and lock setters still can.
        if (!AudioFile.haveSound())
            {
            bSayLetters = false;
            bSpeakWords = false;
            bSpeakSentences = false;
            bSoundEffects = false;
            bSpeakWordsIfCorrect = false;
            lockSayLetters = true;
            lockSoundEffects = true;
            lockSpeakSentences = true;
            lockSpeakWords = true;
            }
        }
    
    public static void saveOptions ()
        {
        properties.put(CURRENTSYSTEMLIST, Integer.toString(CurrentList));
        properties.put(CURRENTUSERLIST, Integer.toString(CurrentUserList));
        properties.put(LISTTYPE, Integer.toString(listType));
        properties.put(WORDDELAY, Integer.toString(WordDelay));
        properties.put(USEUPPERCASE, String.valueOf(bUppercase));
        // Hex of getRGB including alpha, so opaque red is saved as "ffff0000".
        properties.put(HIGHLIGHTCOLOUR, Integer.toHexString(Highlight.getRGB()));
        
        // The lock flags, selected activities and list locks are not written to the file.
        properties.put("SoundEffects", String.valueOf(bSoundEffects));
        properties.put("SayLetters", String.valueOf(bSayLetters));
        properties.put("SpeakWords", String.valueOf(bSpeakWords));
        properties.put("SpeakSentences", String.valueOf(bSpeakSentences));
        properties.put("ShowSentences", String.valueOf(bShowSentences));
        
        properties.put("WordFindLevel", Integer.toString(WordFindLevel));
        properties.put("KeyboardChoice", Integer.toString(keyboardChoice));
        properties.put("WordCorrection", String.valueOf(bShowWordCorrection));
        properties.put("SpeakWordsIfCorrect", String.valueOf(bSpeakWordsIfCorrect));

        properties.put(ENABLETOOLTIPS, String.valueOf(bEnableTooltips));
        properties.put(HAVECLASSES, String.valueOf(bUseClasses));
        properties.put(NEWUSERS, String.valueOf(bNewUsers));
        properties.put(LASTUSER, Integer.toString(lastUserID));
        
        try
            {
            FileOutputStream out = new FileOutputStream(OPTIONSFILE);
            // store writes the whole table, including keys set earlier by setters or loaded from
            // the file.
            properties.store(out, "SuperSpell II options");
            out.close();

            // Runs only if the file write succeeded. The two keys are copied into BaseData's table
            // and saveSettings is called even when that table is null; any failure is only
            // printed.
            Hashtable settings = BaseData.loadSettings();
            if (settings != null)
                {
                settings.put(HAVECLASSES, String.valueOf(bUseClasses));
                settings.put(NEWUSERS, String.valueOf(bNewUsers));
                }

            BaseData.saveSettings();
            }
        catch (Throwable err)
            {
            System.err.println(err.getLocalizedMessage());
            }
        }

    /**
     * Returns the first readable match, trying the audio folder and then the base folder, or null
     * when neither holds a readable file of that name.
     */
    public static File findAudio (String file)
        {
        File clip = new File (audioURL, file);
        if (!clip.canRead())
            {
            clip = new File (baseURL, file);
            if (!clip.canRead())
                return null;
            }
        return clip;
        }

    public static void lockWordList (boolean lock)
        {
        lockWordList = lock;
        }

    public static boolean lockWordList()
        {
        return lockWordList;
        }

    public static void lockWordListType (boolean lock)
        {
        lockWordListType = lock;
        }

    public static boolean lockWordListType()
        {
        return lockWordListType;
        }

    /**
     * Bit 0 is lockWordList and bit 1 is lockWordListType, so 3 locks both; no setter in this
     * class checks these two flags.
     */
    public static void listLockEncoded (byte b)
        {
        lockWordListType = ((b & 2) == 2);
        lockWordList = ((b & 1) == 1);
        }
    public static byte listLockEncoded()
        {
        return (byte)((lockWordList ? 1 : 0) | (lockWordListType ? 2 : 0));
        }

    /**
     * Starts with all bits set and clears the bit of each deselected activity:
     * {true,false,true,true} gives 0xfd. Bits 4 to 7 always stay set.
     */
    public static byte selectedActivitiesEncoded()
        {
        byte res = (byte) 0xff;
        for (int bits = 0 ; bits < selectedActivities.length ; bits++)
            if (!selectedActivities[bits])
                res &= ~(1 << bits);
        return res;
        }
    /**
     * Only the low four bits are read, one per activity.
     */
    public static void selectedActivitiesEncoded(byte b)
        {
        for (int bits = 0 ; bits < selectedActivities.length ; bits++)
            selectedActivities[bits] = (b & (1 << bits)) != 0;
        }

    public static void enableTooltips (boolean b)
        {
        bEnableTooltips = b;
        }
    public static boolean enableTooltips()
        {
        return bEnableTooltips;
        }

	}
