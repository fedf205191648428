/*
 * Draws an image as a clickable button on an AWT Canvas, inset by a fixed border, and adds a
 * raised or sunken bevel while the mouse hovers or presses. When disabled it draws a copy of the
 * image passed through GreyscaleFilter and shows no bevel. Mouse callbacks flip the hover and
 * pressed flags, then redraw at once through update(getGraphics()). They also send hover start and
 * end events, with screen coordinates, to the hover listener chain. A click fires an ActionEvent
 * carrying the action command to the AWTEventMulticaster chain. The help text and the button's
 * bottom-right screen corner feed the tooltip interface.
 */
package GarsaNia;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.FilteredImageSource;

/**
  *  Extends:       Canvas 
  *  Implements:    MouseListener
  *  Function:      A button showing an image, with a greyed-out
  *                 copy of the image when disabled
  **/

public class ImageButton extends Canvas
                         implements MouseListener,
				    ToolTipInfo {

  private static final long serialVersionUID = 1L;
  private String actionCommand 	= null;
  private Image buttonImageEnabled = null;
  private Image buttonImageDisabled  = null;
  /**
   * Preferred size and painted area in one object: initImage overwrites it with the image size
   * plus the border on both sides, and getPreferredSize hands out this same instance.
   */
  private Dimension  buttonSize         = new Dimension(18,18);
  private boolean    pressed     	= false;
  private boolean    hover       	= false;
  private boolean    enabled     	= true;
  private ActionListener actionListener = null;
  private HoverListener hoverListener = null;
  /**
   * Pixels of margin on each side of the image, so the default 18x18 button leaves a 12x12 area
   * for the image.
   */
  private final static int BORDERSIZE = 3;
  private String helpText = null;

  /**
   * With no image, paint fills only the background until setImage supplies one.
   */
  public ImageButton() {
    setBackground(SystemColor.control);
    addMouseListener(this);
  }
  
  public ImageButton(Image img) {
    setBackground(SystemColor.control);
    initImage(img);
    addMouseListener(this);
  }
  
  public Dimension getPreferredSize() {
    return buttonSize;
  }

  private final static Dimension minimumSize = new Dimension(16,16);

  public Dimension getMinimumSize() {
    return minimumSize;
  }

  /**
   * Sizes under the 16x16 minimum are ignored as a whole: setImageSize(10,20) leaves both
   * dimensions unchanged. A later setImage replaces whatever was set here.
   */
  public void setImageSize(int width, int height) {
    if( height >= minimumSize.height &&
	width >= minimumSize.width ) {
      buttonSize.width  = width;
      buttonSize.height = height;
    }	
  }

  /**
   * Always clears the full button area first, then draws the enabled image plus any bevel, or only
   * the disabled image.
   */
  public void paint(Graphics g) {
    super.paint(g);
    g.setColor(SystemColor.control);
    g.fillRect(0,0,buttonSize.width,buttonSize.height);
    if( enabled ) {
      if( buttonImageEnabled != null )
	  g.drawImage(buttonImageEnabled,
		      BORDERSIZE,
		      BORDERSIZE,
		      buttonSize.width-BORDERSIZE*2,
		      buttonSize.height-BORDERSIZE*2,
		      this);
      // Each side gets two lines, outer and inner, and the light and dark colours swap when
      // pressed. So hover looks raised and press looks sunken.
      if( hover || pressed ) {
	g.setColor(pressed?SystemColor.controlDkShadow:SystemColor.controlHighlight);
	g.drawLine(0,0,buttonSize.width-1,0);
	g.drawLine(0,0,0,buttonSize.height-1);
      
	g.setColor(pressed?SystemColor.controlShadow:SystemColor.controlLtHighlight);
	g.drawLine(1,1,buttonSize.width-2,1);
	g.drawLine(1,1,1,buttonSize.height-2);
      
	g.setColor(pressed?SystemColor.controlHighlight:SystemColor.controlDkShadow);
	g.drawLine(buttonSize.width-1,0,buttonSize.width-1,buttonSize.height-1);
	g.drawLine(buttonSize.width-1,buttonSize.height-1,0,buttonSize.height-1);
      
	g.setColor(pressed?SystemColor.controlLtHighlight:SystemColor.controlShadow);
	g.drawLine(buttonSize.width-2,1,buttonSize.width-2,buttonSize.height-2);
	g.drawLine(buttonSize.width-2,buttonSize.height-2,1,buttonSize.height-2);
      }
    }
    else {
      if( buttonImageDisabled != null )
	g.drawImage(buttonImageDisabled,
		    BORDERSIZE,
		    BORDERSIZE,
		    buttonSize.width-BORDERSIZE*2,
		    buttonSize.height-BORDERSIZE*2,
		    this);
    }
  }

  /**
   * Paints without clearing first. The null check matters because the mouse handlers pass
   * getGraphics(), which returns null while the component is not displayable.
   */
  public void update(Graphics g) {
    if( g != null ) 
      paint(g);
  }

  public Image getImage(){
    return buttonImageEnabled;
  }

  /**
   * Blocks until the image is fully loaded, because getWidth and getHeight return -1 while the
   * size is unknown. For example, a 24x24 image gives a 30x30 button.
   */
  private void initImage(Image img) {

    buttonImageEnabled = img;

    try {
      MediaTracker tracker = new MediaTracker(this);
      tracker.addImage(img,0);
      tracker.waitForID(0);
    }
    catch(Exception e)  {
      // A load failure or interrupted wait is only printed, and sizing continues with whatever
      // dimensions the image reports.
      e.printStackTrace();
    } 
    buttonSize.width  = 2* BORDERSIZE + buttonImageEnabled.getWidth(this);  
    buttonSize.height = 2* BORDERSIZE + buttonImageEnabled.getHeight(this);
    
    // The disabled copy is built from the enabled image's producer and is likewise waited on, so
    // both images are ready before the next paint.
    buttonImageDisabled = createImage(new FilteredImageSource(
          buttonImageEnabled.getSource(),
	  new GreyscaleFilter()));

    try {
      MediaTracker tracker = new MediaTracker(this);
      tracker.addImage(buttonImageDisabled,0);
      tracker.waitForID(0);
    }
    catch(Exception e)  {
      e.printStackTrace();
    } 
    
  }

  /**
   * Repaints only when on screen; otherwise the new image shows at the next paint.
   */
  public synchronized void setImage(Image img) {
    initImage(img);
    if( isShowing() )
      repaint();
  }

  public void setActionCommand(String command) {
    actionCommand = command;
  }

  public String getActionCommand() {
    return actionCommand;
  }

  public synchronized void addActionListener(ActionListener listener) {
    // The multicaster chains listeners so one field can hold any number of them.
    actionListener = AWTEventMulticaster.add(actionListener,listener); 
  }

  public synchronized void removeActionListener(ActionListener listener) {
    actionListener = AWTEventMulticaster.remove(actionListener,listener); 
  }

  /**
   * The hover end is sent even when the button is disabled, before any action fires. The action
   * goes out only when enabled.
   */
  public void mouseClicked(MouseEvent e) { 
    if( hoverListener != null ) {
      HoverEvent he = new HoverEvent(e,HoverEvent.HOVER_END);
      // Adding the component's screen origin turns the event's component-relative point into a
      // screen point.
      Point p = getLocationOnScreen();
      he.translatePoint(p.x,p.y);
      hoverListener.hoverStateChanged(he);
    }
    if(actionListener != null && enabled) {  
      actionListener.actionPerformed(new ActionEvent(
			this,
			ActionEvent.ACTION_PERFORMED,
			actionCommand)); 
    }
  }

  public void mousePressed(MouseEvent e) { 
    // Acts only on a change of state while enabled, so repeated presses cause no extra redraws.
    if( !pressed && enabled ) {
      pressed = true;
      update(getGraphics());
    }
  }

  public void mouseReleased(MouseEvent e) { 
    if( pressed && enabled ) {
      pressed = false;
      update(getGraphics());
    }
  }

  public void mouseEntered(MouseEvent e) { 
    // Hover start is reported only on the transition into hover, and never while disabled.
    if( !hover && enabled ) {
      hover = true;
      update(getGraphics());
      if( hoverListener != null ) {
	HoverEvent he = new HoverEvent(e,HoverEvent.HOVER_START);
	Point p = getLocationOnScreen();
	he.translatePoint(p.x,p.y);
        hoverListener.hoverStateChanged(he);
      }
    }
  }

  public void mouseExited(MouseEvent e) { 
    // If the button is disabled while hovered, the flag stays set and no hover end is sent here.
    if( hover && enabled  ) {
      hover = false;
      update(getGraphics());
      if( hoverListener != null ) {
	HoverEvent he = new HoverEvent(e,HoverEvent.HOVER_END);
	Point p = getLocationOnScreen();
	he.translatePoint(p.x,p.y);
        hoverListener.hoverStateChanged(he);
      }
    }
  }

  /* Simulate clicking / unclicking the button */
  public void setState(boolean down) {
    // Unlike the mouse handlers, this ignores the enabled flag.
    if( pressed != down ) {
      pressed = down;
      update(getGraphics());
    } 
  }


  /**
    * getState
    * @see Button
    *
    */
  public boolean getState() {
    return pressed;
  }
  
  /*
   * Dis/En abling the button
   * @see Component
   */

  public void setEnabled(boolean b) {
    // Only this class's own flag changes. paint and every mouse handler read it to choose the
    // image and to decide whether to react.
    if( enabled != b ) {
      enabled = b;
      update(getGraphics());
    }
  }

  /**
    * isEnabled
    *
    */
  public boolean isEnabled() {
    return enabled;
  }
  
  /**
    * Hover handlers
    * Listeners are told when the mouse starts and
    * stops hovering over the button
    */
  public void addHoverListener(HoverListener listener) {
    hoverListener = SSEventMulticaster.add(hoverListener,listener);
  }

  public void removeHoverListener(HoverListener listener) {
    hoverListener = SSEventMulticaster.remove(hoverListener,listener);
  }

    /**
      *  Tooltip helptext support
      *
      **/

   public void setHelpText(String ht) {
     helpText = ht;
   }

   public String getHelpText() {
     return helpText;
   }
   
   public java.lang.String getToolTipText() { 
     return helpText; 
   }

   /**
    * Places the tip at the bottom-right corner: a button at screen (100,50) sized 30x30 gives
    * (130,80).
    */
   public java.awt.Point getTipLocationOnScreen() { 
     Point p = getLocationOnScreen();
     p.x =  p.x + buttonSize.width;
     p.y =  p.y + buttonSize.height;
     return p;
   }

}
