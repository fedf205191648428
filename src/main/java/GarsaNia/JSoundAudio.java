/*
 * Plays a sound by letting the inherited loader fill bufferStream, then decoding it through Java
 * Sound into a byte array sized for a Clip line. Each load first drops the previous clip, and any
 * failure leaves audio null, so play returns silently. play opens the clip with the buffered
 * bytes, restarts from frame 0, blocks in 50 ms steps until playback ends, then closes the line.
 */
package GarsaNia;

import java.io.File;
import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;

/**
  * Class JSoundAudio
  *
  * Plays audio clips through the Java Sound API,
  * buffering each clip in memory.
  *
  */

public class JSoundAudio extends SSAudioFile {
    /**
     * Raw frame bytes for the clip; bufferLength, not buffer.length, is the count of valid bytes.
     */
    private byte[] buffer;
    private int bufferLength;
    private AudioFormat format;
    private Clip audio;


    /**
     * Stops any playing clip before the object is collected.
     */
    protected void finalize() throws Throwable {
        try {
            if( audio != null ) {
                audio.stop();
                audio = null;
            }
        } finally {
            buffer = null;
            super.finalize();
        }
    }

    public JSoundAudio() {
        super();
        audio = null;
        buffer = null;
    }

    public JSoundAudio( URL file ) {
        super( file );
    }

    public JSoundAudio( File file ) {
        super( file );
    }

    /**
      * loadClip
      *
      * @param file
      */
    public void loadClip( URL file ) {
        // Dropping the old clip first means a null file or a failed load leaves nothing to play.
        audio = null;
        buffer = null;
        if( file == null ) {
            return;
        }
        super.loadClip( file );
        // Decoding is attempted only when the inherited loader produced a stream.
        if( bufferStream != null )
            generateClip();
    }

    public void loadClip( File file ) {
        audio = null;
        buffer = null;
        if( file == null ) {
            return;
        }
        super.loadClip( file );
        if( bufferStream != null )
            generateClip();
    }

    /**
      * generateClip
      *
      * Loads a bufferedInputStream ( 'bufferStream' ) as a locally buffered mem clip
      *
      */
    protected void generateClip() {
        try {
            AudioInputStream audioStream = AudioSystem.getAudioInputStream( bufferStream );
            format = audioStream.getFormat();
            // Byte size is frame count times bytes per frame plus one: 1000 frames of 4 bytes
            // gives 4001.
            int length = (int) audioStream.getFrameLength()*format.getFrameSize()+1;
            DataLine.Info audioInfo = new DataLine.Info( Clip.class, format, length );


            //
            // Check the line is supported before attempting to access
            //

            if( ! AudioSystem.isLineSupported( audioInfo ) ) {
                // An unsupported line leaves audio null, so play does nothing.
                audioStream.close();
                audio = null;
                audioInfo=null;
                audioStream = null;
                System.err.println("Line not supported");
                return;
            }

            //
            // Everything's fine. Continue on . . .
            //

            audio = (Clip) AudioSystem.getLine( audioInfo );
            if( audio != null ) {
                buffer = new byte[length];
                // Only the bytes actually read are later handed to open(). The stream may deliver
                // them in several reads.
                bufferLength = readInto( audioStream, buffer );
            }
            audioStream.close();
        } catch( Throwable err ) {
            // Any failure, including errors, leaves the object silent and only prints the message.
            audio = null;
            buffer = null;
            System.err.println( err.getMessage() );
        }
    }

    /**
      * play the clip
      *
      */

    public void play() {
        if( audio == null )
            return;
        try {
            // The line is closed after each playback, so it is reopened here on most calls, using
            // only the bytes actually read.
            if( !audio.isOpen() )
                audio.open( format, buffer, 0, bufferLength );
            else if( audio.isActive() ) {
                // Stops and discards pending data if the line is still playing, so playback
                // restarts cleanly.
                audio.stop();
                audio.flush();
            }

            audio.setFramePosition( 0 );
            audio.start();
            // Blocks the calling thread until the clip finishes, checking every 50 ms; an
            // interrupt stops and closes the line.
            do {
                Thread.sleep( 50 );
            } while( audio.isActive() );
            audio.stop();
            audio.close();

        } catch( LineUnavailableException e ) {
            // Ignore errors . . .
        } catch( IllegalStateException ex ) {
            // This error drops the clip for good; only a new loadClip can restore sound.
            audio = null;
            buffer = null;
            System.err.println( "--------- ILLEGAL STATE EXCEPTION ---------" );
            ex.printStackTrace( System.err );
        } catch( InterruptedException ex ) {
            //
            // Halt immediately
            //
            audio.stop();
            audio.close();
        }
    }
}
