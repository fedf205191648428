/*
 * Opens a named file by first passing it to the native ShellExecute and, if that reports failure,
 * by running a bundled Reader executable through the native WinExec; if both fail, it shows a
 * message box. Both calls live in the 4MUtils native library, which is loaded once on the first
 * call.
 */
package GarsaNia;

import biz.fourmation.util.MessageBox;

public class ShowPdf
{
	/**
	 * Set once 4MUtils has been loaded so that later calls skip System.loadLibrary.
	 */
	private static boolean init = false;

	private ShowPdf()
	{

	}

	static final int SW_HIDE             = 0;
	static final int SW_SHOWNORMAL       = 1;
	static final int SW_NORMAL           = 1;
	static final int SW_SHOWMINIMIZED    = 2;
	static final int SW_SHOWMAXIMIZED    = 3;
	static final int SW_MAXIMIZE         = 3;
	static final int SW_SHOWNOACTIVATE   = 4;
	static final int SW_SHOW             = 5;
	static final int SW_MINIMIZE         = 6;
	static final int SW_SHOWMINNOACTIVE  = 7;
	static final int SW_SHOWNA           = 8;
	static final int SW_RESTORE          = 9;
	static final int SW_SHOWDEFAULT      = 10;
	static final int SW_FORCEMINIMIZE    = 11;
	static final int SW_MAX              = 11;

	public static void Show( String name )
	{
		if( !init )
		{
			System.loadLibrary( "4MUtils" );
			init = true;
		}

		int h;
		h = ShellExecute( 0, null, name, null, null, SW_NORMAL );
		// A return value of 32 or less is treated as failure, which starts the fallback.
		if( h <= 32 )
		{
			// The file name is wrapped in quotes so that a path with spaces reaches the executable
			// as one argument.
			h = WinExec( "Reader\\Reader\\Acrord32.exe \""+name+"\"", SW_NORMAL );
			if( h <= 32 )
				MessageBox.showMessageBox( "Unable to show file: "+name, 2 );
		}
	}

	private static native int ShellExecute( int hwnd, String operation, String file,
											String parameters, String directory, int showCmd );

	private static native int WinExec( String file, int showCmd );

}
