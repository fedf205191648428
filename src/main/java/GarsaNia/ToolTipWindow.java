/*
 * Shows a small popup window owned by a frame, placed at the source's tip location, with the tip
 * text drawn inside a box. The constructor takes its background, text colour and font from Toolkit
 * desktop properties through reflection when that method exists, and keeps built-in defaults
 * otherwise. Calling show creates the peer, which runs addNotify; it measures the text in the
 * chosen font and resizes the window. paint then draws the border and the text using the size and
 * baseline that addNotify stored.
 */
package GarsaNia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Class for creating a ToolTip popup
*/

public class ToolTipWindow extends Window
{
    private final static long serialVersionUID = 1L;
    /**
     * Static, so the platform check and the method lookup run for the first window only; later
     * windows reuse their results.
     */
    protected static boolean init = false;

    protected String tipText;
    protected Color fg = Color.black;
    protected static Color defaultBackground = new Color(255, 255, 225);
    protected Font fnt = null;
    /**
     * Starts at 50x12 and is replaced with measured values in addNotify; the size getters return
     * this same object.
     */
    protected Dimension windowSize = new Dimension(50, 12);
    protected int baseline = 10;
    /**
     * -1 means not yet checked; it is only consulted during that first construction.
     */
    protected int isMac = -1;

    /* Toolkit's getDesktopProperty method, looked up by reflection, used to read
     * desktop tooltip settings when available.
     */
    protected static Method getDesktopProperty = null;

    /**
     * Each array is the argument list passed to invoke, holding the desktop property name.
     */
    protected static Object[] bgColor = {"win.tooltip.backgroundColor"};
    protected static Object[] textColor = {"win.tooltip.textColor"};
    protected static Object[] font = {"win.tooltip.font"};

    public ToolTipWindow(Frame owner, ToolTipInfo src)
    {
        super(owner);
        tipText = src.getToolTipText();

        // Desktop settings are optional; the defaults here are used when they are missing.

        Toolkit tk = getToolkit();

        if (!init)
        {
            if (isMac < 0)
            {
                // The mrj.version system property marks a Mac, which gets a slightly different
                // pale yellow background.
                isMac = (System.getProperty("mrj.version") != null) ? 1 : 0;
                if (isMac == 1)
                    defaultBackground = new Color(255, 255, 193);
            }

            if (getDesktopProperty == null)
                try
                {
                    // If the Toolkit has no such method, this stays null and the defaults are
                    // used.
                    getDesktopProperty = tk.getClass().getMethod("getDesktopProperty", new Class[] {String.class});
                }
                catch (NoSuchMethodException e) {}
            init = true;
        }

        Color c = defaultBackground;
        if (getDesktopProperty != null)
            try
            {
                Object obj = getDesktopProperty.invoke(tk, bgColor);
                if (obj != null && obj instanceof Color)
                    c = (Color)obj;
            }
            catch (IllegalAccessException e) {}
            catch (InvocationTargetException e) {}
        setBackground(c);

        if (getDesktopProperty != null)
            try
            {
                Object obj = getDesktopProperty.invoke(tk, textColor);
                if (obj != null && obj instanceof Color)
                    fg = (Color)obj;
            }
            catch (IllegalAccessException e) {}
            catch (InvocationTargetException e) {}

        if (getDesktopProperty != null)
            try
            {
                Object obj = getDesktopProperty.invoke(tk, font);
                if (obj != null && obj instanceof Font)
                    fnt = (Font)obj;
            }
            catch (IllegalAccessException e) {}
            catch (InvocationTargetException e) {}

        setLocation(src.getTipLocationOnScreen());
        // The extra pixel is needed because drawRect(0, 0, w, h) covers w+1 by h+1 pixels; without
        // it the right and bottom edges would be clipped.
        setSize(windowSize.width + 1, windowSize.height + 1);
        show();
    }

    // This addNotify method computes the actual, minimum and preferred window size:
    public void addNotify()
    {
        super.addNotify();
        Graphics g = getGraphics();
        if (g != null)
        {
            if (fnt != null)
                g.setFont(fnt);
            FontMetrics fm = g.getFontMetrics();
            // Adds 4 pixels on each side to match the x offset of 4 used in paint: text 100 pixels
            // wide gives a width of 108 and a window of 109.
            windowSize.width = fm.stringWidth(tipText) + 8;
            windowSize.height = fm.getHeight();
            // Puts the text's descent at the bottom edge: a height of 15 with a descent of 3 gives
            // a baseline of 12.
            baseline = windowSize.height - fm.getDescent();
            g.dispose();
        }
        setSize(windowSize.width + 1, windowSize.height + 1);
    }

    // Only thing interesting in our paint here is a box and the text:
    public void paint(Graphics g)
    {
        super.paint(g);
        if (fnt != null)
            g.setFont(fnt);
        g.setColor(fg);
        g.drawRect(0, 0, windowSize.width, windowSize.height);
        g.drawString(tipText, 4, baseline);
    }

    public Dimension getMinimumSize()
    {
        return windowSize;
    }

    public Dimension getPreferredSize()
    {
        return windowSize;
    }
}
