package GarsaNia;

import com.apple.mrj.MRJAboutHandler;
import com.apple.mrj.MRJApplicationUtils;

import java.awt.MenuItem;
import java.awt.event.ActionEvent;

/**
 * The Macintosh MRJ About handler hooks onto the
 * AWT MenuItem to handle About from the System app menu
 * Events are dispatched synchronously, so essentially
 * this is just a wrapper for the existing event.
 *
 */


public class MacAboutHandler implements MRJAboutHandler {
  private MenuItem menuItem = null;
  public MacAboutHandler(MenuItem mi) {
    menuItem = mi;
    // Registered as soon as it is built. The About item then dispatches a synthesized action on
    // the menu item.
    MRJApplicationUtils.registerAboutHandler(this);
  }
  public void handleAbout() {
    menuItem.dispatchEvent(new ActionEvent(
	menuItem, 
	ActionEvent.ACTION_PERFORMED,
	menuItem.getActionCommand()));  
  } 
}
