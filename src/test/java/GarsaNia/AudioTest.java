package GarsaNia;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;

/**
 * Words and sentences are spoken one after another through the sound queue, a
 * flush drops what waits, and the native driver plays a clip for its length.
 */
public class AudioTest
{
	/** A silent WAV clip of the length, at 8 kHz, 16 bits, mono. */
	private static File clip(String name, double seconds) throws Exception
	{
		AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
		int frames = (int)(8000 * seconds);
		File f = new File(name + ".wav");
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[frames * 2]), format, frames),
			AudioFileFormat.Type.WAVE, f);
		return f;
	}

	private static WordData word() throws Exception
	{
		WordData w = new WordData();
		w.word = "cat";
		w.wordAudioFile = clip("word", 0.5);
		w.sentence = "The cat sat on the mat.";
		w.sentenceAudioFile = clip("sentence", 0.5);
		return w;
	}

	@Test
	public void aWordAndItsSentencePlayOneAfterAnother() throws Exception
	{
		assertTrue(AudioFile.haveSound());
		WordData w = word();
		w.preloadAudio();
		long start = System.currentTimeMillis();
		w.sayWord();
		w.saySentence();
		AudioFile.waitForEmptyQueue();
		long took = System.currentTimeMillis() - start;
		// Java Sound may take up to 2 s more to close a clip.
		assertTrue("took " + took, took >= 900 && took < 6000);
	}

	@Test
	public void aFlushDropsTheClipsThatWait() throws Exception
	{
		WordData w = word();
		long start = System.currentTimeMillis();
		for (int i = 0; i < 16; i++)
			w.sayWord();
		AudioFile.flushQueue();
		AudioFile.waitForEmptyQueue();
		long took = System.currentTimeMillis() - start;
		assertTrue("took " + took, took < 5000);
	}

	@Test
	public void theNativeDriverPlaysAClipForItsLength() throws Exception
	{
		NativeAudio audio = new NativeAudio(clip("native", 0.6).toURI().toURL());
		long start = System.currentTimeMillis();
		audio.play();
		long took = System.currentTimeMillis() - start;
		assertTrue("took " + took, took >= 550 && took < 1500);

		audio = new NativeAudio(new File("missing.wav").toURI().toURL());
		start = System.currentTimeMillis();
		audio.play();
		assertTrue(System.currentTimeMillis() - start < 100);
	}
}
