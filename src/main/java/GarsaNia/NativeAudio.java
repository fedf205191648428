package GarsaNia;

import java.net.URL;

/**
  * Class NativeAudio
  *
  * Plays sounds through the native JNISound library.
  *
  */

public class NativeAudio extends SSAudioFile {
    static boolean bCanUseNativeSound;
    private URL audioURL;
    /**
     * 0 until a clip is loaded; this value is passed to PlaySound as is.
     */
    private int ref=0;

    static {
        // The library is tried once per class load. A failure is recorded in the flag rather than
        // thrown.
        bCanUseNativeSound = false;
	try {
            System.loadLibrary("JNISound");
            bCanUseNativeSound = true;
	} catch( Throwable e ) {
            bCanUseNativeSound = false;
	}
    }

    /**
      * LoadSound - enlists a file for later playing.
      *
      * @param name - the file to load into memory
      * @return int - a reference id to the loaded clip
      */
    private native int LoadSound( String name );


    /**
      * Plays a clip previously loaded into memory by
      * 'LoadSound'
      *
      * @param ref - the loaded reference to the clip in memory
      */
    private native void PlaySound( int ref );


    public NativeAudio() { 
	audioURL = null;
    }

    public NativeAudio( URL file )  {
	// Loads through this class's loadClip, not a superclass constructor.
	loadClip(file);
    }

    /**
      * loadClip
      *
      * @param file
      */
    public void loadClip( URL file ) {
	audioURL = file;
	// A null file returns early and leaves the previous ref in place.
	if( audioURL==null ) return;
        ref = LoadSound( audioURL.toString() );
    }

    /**
      * play the clip
      *
      */

    public void play() {  
        PlaySound( ref );
    }

}
