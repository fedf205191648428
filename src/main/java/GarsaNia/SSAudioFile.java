/*
 * Reads a whole audio clip from a URL or a file into memory and exposes it as bufferStream, with
 * its MIME type in fileType.
 */
package GarsaNia;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class SSAudioFile
{
protected ByteArrayInputStream bufferStream;
protected String fileType;

public SSAudioFile()
	{
	bufferStream=null;
	}

public SSAudioFile(File file)
	{
	loadClip(file);
	}

public SSAudioFile(URL url)
	{
	loadClip(url);
	}

/**
 * Reads the whole resource at once. With no content length the buffer is 65536 bytes, so longer
 * content is cut off there, and bufferStream covers only the bytes actually read. Errors leave
 * bufferStream null and print the message to standard error.
 */
public void loadClip(URL file)
	{
	// Cleared first, so a null URL or a failed load leaves no earlier clip behind.
	bufferStream=null;
	if(file == null) return;
	try {
		URLConnection conn = file.openConnection();
		fileType = conn.getContentType();
		int bufferLength= conn.getContentLength();

		if (bufferLength<0)
			{
			System.err.println("Unknown length for "+file+" using 64k");
			bufferLength = 65536;
			}

		InputStream audioStream = conn.getInputStream();
		byte[] buffer = new byte[bufferLength];
		try {
			bufferLength = readInto(audioStream, buffer);
			}
		finally {
			audioStream.close();
			}
		bufferStream=new ByteArrayInputStream(buffer,  0, bufferLength) ;
		}
	catch (Throwable err) {
		bufferStream = null;
		System.err.println("--------- UNCAUGHT EXCEPTION LOADING AUDIO URL ---------");
		System.err.println(err.getMessage());
		}
	}

/**
 * The type is always taken as WAV. bufferStream covers the bytes read until the file ends.
 */
public void loadClip(File file)
	{
	bufferStream=null;
	if(file == null || !file.canRead()) return;
	try {
		fileType = "audio/x-wav";
		// The buffer is sized from the file length and filled by a single readNBytes call.
		byte[] buffer = new byte[(int)file.length()];

		FileInputStream audioStream = new FileInputStream(file);
		int bufferLength;
		try {
			bufferLength = audioStream.readNBytes(buffer, 0, buffer.length);
			}
		finally {
			audioStream.close();
			}
		bufferStream=new ByteArrayInputStream(buffer,  0, bufferLength) ;
		}
	catch (Throwable err) {
		bufferStream = null;
		System.err.println("--------- UNCAUGHT EXCEPTION LOADING AUDIO FILE ---------");
		System.err.println(err.getMessage());
		}
	}

/**
 * Keeps reading until the buffer is full or read returns 0 or -1; returns the bytes read.
 */
protected static int readInto(InputStream in, byte[] buffer) throws IOException
	{
	int total = 0, count;
	while(total < buffer.length && (count = in.read(buffer, total, buffer.length - total)) > 0)
		total += count;
	return total;
	}

public void play()
{}

}
