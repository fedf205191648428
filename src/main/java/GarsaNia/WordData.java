/*
 * Holds one spelling word with its optional example sentence and their audio files, and produces
 * the form in which the word is displayed. Each AudioFile is created at most once per object,
 * either by preloadAudio or on first use, and is then reused. Playback and preloading both depend
 * on the global SuperSpellOptions speech switches, so nothing is loaded or queued while speech is
 * off.
 */
package GarsaNia;

import java.io.File;

public class WordData implements Cloneable
	{
	public String word;				     /* The word */
	public File wordAudioFile;			  /* Name of the audio file */
	public String sentence;			    /* The sentence */
	public File sentenceAudioFile;		 /* Name of the audio file */
	public boolean checkCase = false;	      /* Should be displayed with initial upper case */
	
	private AudioFile wordAudio;
	private AudioFile sentenceAudio;
	
	public void sayWord()
		{    	
		if (!SuperSpellOptions.speakWords())
			return;
		if (wordAudioFile==null || !wordAudioFile.canRead())
			return;

		// The clip is cached after it is first created, and queue() is called on every request.
		if (wordAudio == null)
			wordAudio = new AudioFile(wordAudioFile);
		
		if (wordAudio != null)
			wordAudio.queue();
		}

	public void saySentence()
		{
		if (!SuperSpellOptions.speakSentences())
			return;
		if (sentenceAudioFile==null || !sentenceAudioFile.canRead())
			return;
			
		if (sentenceAudio == null)
			sentenceAudio = new AudioFile(sentenceAudioFile);
		
		if (sentenceAudio != null)
			sentenceAudio.queue();
		}
    /**
     * Creates the same cached AudioFile objects ahead of time, so a later sayWord or saySentence
     * call only has to queue them.
     */
    public void preloadAudio()
        {
        if (SuperSpellOptions.speakWords())
            if (wordAudio == null)
                if (wordAudioFile!=null && wordAudioFile.canRead())
                    wordAudio = new AudioFile(wordAudioFile);
        
        if (SuperSpellOptions.speakSentences())
            if (sentenceAudio == null)
                if (sentenceAudioFile != null)
	                sentenceAudio = new AudioFile(sentenceAudioFile);
        }
        
    /**
     * Case rules in priority order: the global uppercase option wins, unflagged words become all
     * lower case, and flagged words get only their first letter capitalised, e.g. "LONDON" with
     * checkCase becomes "London". The word must be non-empty because index 0 is written.
     */
    public String getWordForDisplay()
        {        
        String disp;
        if (SuperSpellOptions.uppercase())
            disp = word.toUpperCase();
        else if (!checkCase)
            disp = word.toLowerCase();
        else
            {
            char ch[] = word.toLowerCase().toCharArray();
            ch[0] = Character.toUpperCase(ch[0]);
            disp = new String(ch);
            }
        return disp;
		}
	}
