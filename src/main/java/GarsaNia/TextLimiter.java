package GarsaNia;

import java.awt.TextComponent;
import java.awt.Toolkit;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Class for limiting the number of characters in a text component
 */
public class TextLimiter implements TextListener
{
    private int charLimit = 0;
    private TextComponent component = null;
    /**
     * One shared toolkit, fetched on first use, serves every limiter for the beep.
     */
    private static Toolkit toolkit = null;

    public static void setTextLimit (TextComponent tc, int maxCount)
    {
        if (toolkit == null)
            toolkit = Toolkit.getDefaultToolkit();
        tc.addTextListener (new TextLimiter (tc, maxCount));
    }

    private TextLimiter (TextComponent tc, int maxCount)
    {
        charLimit = maxCount;
        component = tc;
    }

    /**
     * Called from AWT when text is changed in the component
     * @param e TextEvent
     */
    public void textValueChanged(TextEvent e)
    {
        String s = component.getText();
        // Cuts to the limit and puts the caret at the end. Any change event raised by setText then
        // finds the text at the limit and leaves it alone.
        if (s.length() > charLimit)
        {
            component.setText(s.substring(0, charLimit));
            component.setCaretPosition(charLimit);
            toolkit.beep();
        }
    }
}
