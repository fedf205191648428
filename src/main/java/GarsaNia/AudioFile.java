package GarsaNia;

import java.io.File;
import java.net.URL;
import java.util.Vector;

/**
 * Interface to the sound subsystem
 */
public class AudioFile
{
	private SSAudioFile	m_soundFile;
	static final boolean TYPEOUTS = false;

	static boolean bCanUseJSound = false;
	static boolean bCanUseQTAudio = false;

	//  The Audio queue processor
	static QueueProcessor queueProcessor = null;
	static Thread queueProcessorThread = null;

	/**
	 * Runs once when the class loads. The queue thread is started only if sound support is
	 * detected, so queueProcessorThread stays null otherwise.
	 */
	static
	{
		bCanUseJSound = false;
		bCanUseQTAudio = false;
		try
		{
			Class.forName("javax.sound.sampled.AudioInputStream");
			bCanUseJSound = true;
		}
		catch(Throwable er)
		{
			bCanUseJSound = false;
		}

		queueProcessor = null;
		
		if(AudioFile.haveSound())
		{
			//	Create the Sound Queue Thread
			queueProcessor = new QueueProcessor();
			queueProcessorThread = new Thread(queueProcessor, "Sound Queue Processor");
			// As a daemon, a sound still playing or waiting in the queue never keeps the JVM from
			// exiting.
			queueProcessorThread.setDaemon(true);
			queueProcessorThread.setPriority(4);
			queueProcessorThread.start();
		}
	}
	
	static class QueueProcessor implements Runnable
	{
		static Vector soundQueue = new Vector(100);
		public static void flushQueue()
		{
			synchronized(soundQueue)
			{
				soundQueue.removeAllElements();
				soundQueue.notifyAll();
			}
		}
		
		public static void queue(SSAudioFile soundFile)
		{
			synchronized(soundQueue)
			{
				soundQueue.addElement(soundFile);
				soundQueue.notifyAll();
			}
		}
	
		/***
			queue manager
		***/
		public void run()
		{
			// This placeholder keeps the queue non-empty while a sound plays.
			SSAudioFile dummy = new SSAudioFile();
			
			while(true)
			{
				try
				{
					synchronized(soundQueue)
					{
						while(soundQueue.isEmpty())
						{
							soundQueue.wait();
						}
					}
				}
				catch (InterruptedException e)
				{}
				
				// If the wait was interrupted by flushQueue, the queue may now be empty, and then
				// nothing is played. A flush may also empty it before the lock below is taken.
				if(!soundQueue.isEmpty())
				{
					SSAudioFile	soundFile = null;
					synchronized(soundQueue)
					{
						if(soundQueue.isEmpty())
							continue;
						soundFile = (SSAudioFile)soundQueue.firstElement();
						// The dummy is added before the sound is removed, so the queue is never
						// seen empty mid-play; waitForEmptyQueue keeps blocking until playback
						// finishes.
						soundQueue.addElement(dummy);
						soundQueue.removeElement(soundFile);
					}
					if(soundFile != null) soundFile.play();
					
					Thread.yield();
					
					//  remove the dummy placeholder	
					synchronized(soundQueue)
					{
						// Removing the dummy and notifying wakes callers blocked in
						// waitForEmptyQueue once the last sound has played.
						soundQueue.removeElement(dummy);
						soundQueue.notifyAll();
					}
					
				}
			}
			
		}
	}
	
	/***
		Can you play sounds?
	***/
	public static boolean haveSound()
	{
		if((bCanUseJSound || AudioFile.bCanUseQTAudio))
			return true;
		return false;
	}
	
	
	//  constructors
	public AudioFile()
	{
		m_soundFile = null;
	}
	public AudioFile(java.net.URL file)
	{
		loadClip(file);
	}
	public AudioFile(java.io.File file)
	{
		loadClip(file);
	}
	
	
	/**
	//	Load a new clip from the specified location.
	*/
	public void	loadClip(java.net.URL file)
	{
		m_soundFile = null;
		if(file == null)
			return;
			
		try
		{
			if(bCanUseJSound)
				m_soundFile = new JSoundAudio(file);
		}
		catch(Throwable err)
		{
			m_soundFile = null;
		}

	}

	public void	loadClip(File file)
	{
		m_soundFile = null;
		if(file == null)
			return;
			
		try
		{
			if(bCanUseJSound)
				m_soundFile = new JSoundAudio(file);
		}
		catch(Throwable err)
		{
			m_soundFile = null;
		}

	}
	
	
	
	/**
	//	Play the loaded clip once the audio queue is empty.
	*/
	public void	play()
	{
		if(m_soundFile != null)
		{
			// Waits until queued sounds have finished, so a direct play never overlaps them.
			AudioFile.waitForEmptyQueue();
			m_soundFile.play();
		}
	}

	public void	queue()
	{
		if(m_soundFile != null)
		{
			QueueProcessor.queue(m_soundFile);
			Thread.yield();
		}
	}

	/***
		Flush all sound files from audio queue
	***/
	public static void flushQueue()
	{
		QueueProcessor.flushQueue();
		try
		{
			// Wakes the processor if it is blocked in wait(). There is none without sound.
			if(queueProcessorThread != null)
				queueProcessorThread.interrupt();
			Thread.yield();
		}
		catch(SecurityException e)
		{
			System.out.println(e.getMessage());
		}
	}
	
	
	/***
		Wait until queue is empty
	***/
	public static void waitForEmptyQueue()
	{
		try
		{
			synchronized(QueueProcessor.soundQueue)
			{
				while(!QueueProcessor.soundQueue.isEmpty())
				{
					QueueProcessor.soundQueue.wait();
				}
			}
		}
		catch (InterruptedException e)
		{
			// Kept for the caller, which then knows the queue may not be empty.
			Thread.currentThread().interrupt();
		}
	}

	public static boolean isQueueEmpty()
	{
		return QueueProcessor.soundQueue.isEmpty();
	}

	
}
