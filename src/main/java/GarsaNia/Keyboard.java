/*
 * Provides an on-screen AWT keyboard whose buttons are built when the container gains a peer
 * (addNotify calls initialise) and discarded in removeNotify. SuperSpellOptions picks the layout:
 * type 1 is alphabetical in three rows, type 0 builds the keys but hides them, and any other value
 * gives a qwerty grid of ten columns. Each button's name holds the character it types.
 * actionPerformed turns a click into a KEY_TYPED event for the key listener chain, which
 * initialise seeds with the target. setType rebuilds the panels for a new layout at run time.
 */
package GarsaNia;

import biz.fourmation.util.FilledPanel;

import java.awt.AWTEventMulticaster;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
  * Class Keyboard - basic implementation of an on-screen
  * keyboard
  *
  * Button presses are passed on as key typed events
  * to the registered key listeners.
  *
  */

public class Keyboard extends Container
			implements ActionListener,
				   KeyboardConst {

  private static final long serialVersionUID = 1L;
/**
  * keyboard components
  *
  */

  protected Button[]      letters;
  /**
   * Receives the synthesized typed events; initialise adds targetWindow to this chain.
   */
  KeyListener        keyListener;
  Panel               lettersPanel;
  Panel               extrasPanel;
  /**
   * Also registered on every button, so real key presses on a focused button reach the target
   * directly.
   */
  KeyListener         targetWindow; 
  /**
   * Stays -1 until initialise reads the option; setType compares against it.
   */
  private int         keyboardType = -1;
  Font                keyboardFont = null;
  final static int    FONT_SIZE = 24;

  /**
   * No buttons are built yet; the container is hidden and parked off screen until initialise runs.
   */
  public Keyboard(KeyListener target) {
    super();
    targetWindow=target;
    setVisible( false );
    setLocation(-500,0);
  }

  protected void initialise() {
    setVisible( false );
    setLayout(new FlowLayout());
    // Slot layout: 0-26 hold the 27 character keys, 27 is Enter, 28 Backspace and 29 the hyphen.
    letters  = new Button[30];
    keyboardFont = new Font(SuperSpellOptions.getFontname(),Font.PLAIN,FONT_SIZE);
    keyboardType = SuperSpellOptions.keyboardChoice();

    /**
      * Check what type of keyboard is being set up
      * This can be either alphabetical (a,b,c etc) or
      * qwerty order
      *
      */

    if( keyboardType == 1 ) {
      // Three rows with columns computed by GridLayout: 27 keys give 9 columns.
      lettersPanel    = new FilledPanel(new GridLayout(3,0,0,0));
      // Letters come from offsets: in lowercase, i=2 gives 'c'.
      int baseLetter = (SuperSpellOptions.uppercase()?'A':'a');
      int i=0;
      for(;i<26;++i) {
        String s = String.valueOf((char)(baseLetter + i));
        lettersPanel.add(letters[i]=new Button(s));
        letters[i].addActionListener(this);
        letters[i].addKeyListener(targetWindow);
	// The name, not the label, is what actionPerformed types.
	letters[i].setName(s);
	letters[i].setFont(keyboardFont);
      }
      lettersPanel.add(letters[26]=new Button("'"));
      letters[26].addActionListener(this);
      letters[26].addKeyListener(targetWindow);
      
      letters[26].setName("'");
      letters[26].setFont(keyboardFont);
      add(lettersPanel);
    }
    else {  
      char [] ch = { 'q','w','e','r','t','y','u','i','o','p',
		     'a','s','d','f','g','h','j','k','l','\'',
		     'z','x','c','v','b','n','m'
      };

      // Ten columns with rows computed: 27 keys give 3 rows, the apostrophe closing the middle
      // row.
      lettersPanel    = new FilledPanel(new GridLayout(0,10,0,0));
      boolean uppercase = SuperSpellOptions.uppercase();

      int i=0;
      for(;i<27;++i) {
        String s = String.valueOf(ch[i]);
	if( uppercase ) s = s.toUpperCase();
        lettersPanel.add(letters[i]=new Button(s));
        letters[i].addActionListener(this);
        letters[i].addKeyListener(targetWindow);
	letters[i].setName(s);
	letters[i].setFont(keyboardFont);
      }
      add(lettersPanel);
    }

    // The extras stack top to bottom as hyphen, Backspace, Enter, in the order they are added.
    extrasPanel    = new FilledPanel(new GridLayout(3,0,0,0));

    extrasPanel.add(letters[29]=new Button("-"));
    letters[29].addActionListener(this);
    letters[29].addKeyListener(targetWindow);
    letters[29].setName("-");
    letters[29].setFont(keyboardFont);

    extrasPanel.add(letters[28]=new Button("Backspace"));
    letters[28].addActionListener(this);
    letters[28].addKeyListener(targetWindow);
    // Naming Backspace and Enter with control characters makes them type '\b' and '\n'. These two
    // keep the default font.
    letters[28].setName("\b");

    extrasPanel.add(letters[27]=new Button("Enter"));
    letters[27].addActionListener(this);
    letters[27].addKeyListener(targetWindow);
    letters[27].setName("\n");

    add(extrasPanel);

    lettersPanel.setFont(keyboardFont);
    lettersPanel.doLayout();

    // Every character key takes the first key's preferred width with a fixed height of 40.
    Dimension minsize = letters[0].getPreferredSize();
    minsize.height=40;
    for(int i=0;i<27;++i) {
      letters[i].setPreferredSize(minsize);
      letters[i].setSize(minsize);
    }
    extrasPanel.doLayout();

    // Type 0 builds and registers everything but hides both panels.
    if( keyboardType == 0 ) {
      lettersPanel.setVisible(false);
      extrasPanel.setVisible(false);
    }
    addKeyButtonListener(targetWindow);
  }

  public void addNotify() {
    super.addNotify();
    initialise();
  }

  /**
   * Detaches listeners and drops all buttons; a later addNotify rebuilds them through initialise.
   */
  public void removeNotify() {
    removeKeyButtonListener(targetWindow);
    if( letters != null ) {
      for(int i=0;i<30;++i) {
        letters[i].removeActionListener(this);
	letters[i].removeKeyListener(targetWindow);
	remove(letters[i]);
	letters[i]=null;
      }
      removeAll();
      letters=null;
    }
    // Errors from the superclass teardown are printed rather than passed on.
    try { super.removeNotify(); } catch( Throwable err ) { System.err.println( err.getMessage() ); err.printStackTrace(); }
  }

  /**
    * actionPerformed
    *
    */
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    // Only button clicks are converted, and only when some listener is registered.
    if( !(source instanceof Button) ) return;
    if(keyListener != null) {
      Button b = (Button) source;
      // For example, the Backspace button gives '\b'. The event is sourced from the parent with
      // key code 0 and no modifiers.
      char ch = b.getName().charAt(0);
      keyListener.keyTyped(
      	new KeyEvent(getParent(),
                   KeyEvent.KEY_TYPED,
		   System.currentTimeMillis(),
		   0,
		   0,
		   ch
        ));
    }
  }

  /**
    * Size methods
    *
    */
  public Dimension getPreferredSize() {
    // Panel widths are summed plus 8, and the taller height plus 6, then raised to at least
    // 385x132. For example, 300x120 and 60x120 give 368x126, which becomes 385x132.
    Dimension ld = lettersPanel.getPreferredSize();
    Dimension xd = extrasPanel.getPreferredSize();
    Dimension d = new Dimension(ld.width+xd.width+8,
		    Math.max(ld.height,xd.height)+6);
    // set the preferred size of a keyboard to be 
    // a reasonable compromise...
    int minwidth = 385;
    int minheight = 132;
    if( d.width < minwidth ) {
	d.width=minwidth;
    }
    if( d.height < minheight ) {
	d.height=minheight;
    }
    System.out.println("Keyboard.getPreferredSize() returns "+d);
    return d;
  }

  public Dimension getMinimumSize() {
    // Minimum equals preferred, with the same 385x132 floor.
    return getPreferredSize();
  }

  /**
    * addKeyButtonListener - add a listener to be notified of button
    * presses
    *
    */
  public void addKeyButtonListener(KeyListener listener) {
    keyListener = AWTEventMulticaster.add(keyListener,listener);
  }

  /**
    * removeKeyButtonListener - remove a listener from butting
    * into this key stuff
    *
    */
  public void removeKeyButtonListener(KeyListener listener) {
    keyListener = AWTEventMulticaster.remove(keyListener,listener);
  }

  /**
    * Eliminate the minor flicker caused by lack of
    * super call to update, by over-riding AWT's default
    * erasing of Component during paint requests
    *
    * @param g
    *
    */

  public void update(Graphics g) {
    paint( g );
  }

  /**
    * hideKeys - make all keys invisible
    *
    */
  public void hideKeys() {
    // Hides the container, both panels and every built key.
    setVisible(false);
    lettersPanel.setVisible(false);
    extrasPanel.setVisible(false);
    for(int i=0;i<letters.length;++i ) {
      if( letters[i] != null )
              letters[i].setVisible(false);
    }
  }

  /**
    * setType
    *
    * Call this AFTER SuperSpellOptions class has been set up
    * e.g. earlier than the new keyboard type is needed
    * This does a layout, so calling it is a little intensive.
    *
    */

  public void setType(int newKeyboardType) {
    // An unchanged type is a no-op. Type 0 only hides the keys and keeps the old panels in place.
    if( newKeyboardType == keyboardType ) return;
    hideKeys();
    keyboardType = newKeyboardType;
    if( newKeyboardType == 0 ) return;
    // Old panels are detached before new ones are built into the same letters array.
    removeAll();

    if( keyboardType == 1 ) {
      lettersPanel    = new FilledPanel(new GridLayout(3,0,0,0));
      int baseLetter = (SuperSpellOptions.uppercase()?'A':'a');
      int i=0;
      for(;i<26;++i) {
        String s = String.valueOf((char)(baseLetter + i));
        lettersPanel.add(letters[i]=new Button(s));
        letters[i].addActionListener(this);
        letters[i].addKeyListener(targetWindow);
        letters[i].setName(s);
        letters[i].setFont(keyboardFont);
      }
      lettersPanel.add(letters[26]=new Button("'"));
      letters[26].addActionListener(this);
      letters[26].addKeyListener(targetWindow);
      
      letters[26].setName("'");
      letters[26].setFont(keyboardFont);
      add(lettersPanel);
    }
    else {
      char [] ch = { 'q','w','e','r','t','y','u','i','o','p',
                     'a','s','d','f','g','h','j','k','l','\'',
                     'z','x','c','v','b','n','m'
      };

      lettersPanel    = new FilledPanel(new GridLayout(0,10,0,0));
      boolean uppercase = SuperSpellOptions.uppercase();

      int i=0;
      for(;i<27;++i) {
        String s = String.valueOf(ch[i]);
        if( uppercase ) s = s.toUpperCase();
        lettersPanel.add(letters[i]=new Button(s));
        letters[i].addActionListener(this);
        letters[i].addKeyListener(targetWindow);
        letters[i].setName(s);
        letters[i].setFont(keyboardFont);
      }
      add(lettersPanel);
    }

    extrasPanel    = new FilledPanel(new GridLayout(3,0,0,0));

    extrasPanel.add(letters[29]=new Button("-"));
    letters[29].addActionListener(this);
    letters[29].addKeyListener(targetWindow);
    letters[29].setName("-");
    letters[29].setFont(keyboardFont);

    extrasPanel.add(letters[28]=new Button("Backspace"));
    letters[28].addActionListener(this);
    letters[28].addKeyListener(targetWindow);
    letters[28].setName("\b");

    extrasPanel.add(letters[27]=new Button("Enter"));
    letters[27].addActionListener(this);
    letters[27].addKeyListener(targetWindow);
    letters[27].setName("\n");

    add(extrasPanel);

    lettersPanel.setFont(keyboardFont);
    lettersPanel.doLayout();

    Dimension minsize = letters[0].getPreferredSize();
    minsize.height=40;
    for(int i=0;i<27;++i) {
      letters[i].setPreferredSize(minsize);
      letters[i].setSize(minsize);
    }
    // Re-shows keys that hideKeys made invisible.
    for(int i=0;i<letters.length;++i ) {
      if( letters[i] != null )
         letters[i].setVisible(true);
    }
    lettersPanel.setVisible(true);
    extrasPanel.setVisible(true);
    setVisible(true);
    doLayout();
    extrasPanel.doLayout();
    // Relays out the surrounding container so the new keyboard size takes effect; this needs a
    // parent.
    getParent().doLayout();
    System.gc();
  }

}
