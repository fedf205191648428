package GarsaNia;

import java.awt.Frame;
import java.awt.PageAttributes;
import java.awt.PrintJob;
import java.awt.Toolkit;

/**
 * This class encapsulates the part of the code that uses printing methods
 * that may not be available on every runtime.
 */
public class PrinterUtils {
	/**
	 * Asks for a job at the given resolution and high quality. If PageAttributes is missing at
	 * runtime, or anything else fails, it falls back to a job without attributes. Returns null if
	 * the user cancels the print dialog.
	 */
	public static PrintJob getPrintJob(Frame frame, String jobtitle, int dpi) {

		PrintJob job = null;

		Toolkit tk = Toolkit.getDefaultToolkit();

		try {
		    PageAttributes attribs = new PageAttributes();
		    attribs.setPrinterResolution(dpi);
		    attribs.setPrintQuality(PageAttributes.PrintQualityType.HIGH);
		    job = tk.getPrintJob(frame, jobtitle, null, attribs);

		}
		catch (NoClassDefFoundError x)	{
		    job = tk.getPrintJob(frame, jobtitle, null);
		}
		catch (Exception x) {
			System.err.println(x.getMessage());
			x.printStackTrace(System.err);
		    job = tk.getPrintJob(frame, jobtitle, null);
		}

		return job;
	}

}
