package GarsaNia;

import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJQuitHandler;

import java.awt.MenuItem;
import java.awt.event.ActionEvent;

/**
 * The Macintosh MRJ Quit handler hooks onto the
 * AWT MenuItem to handle Quit from the System app menu
 * Events are dispatched synchronously, so essentially
 * this is just a wrapper for the existing event.
 *
 */


public class MacQuitHandler implements MRJQuitHandler {
  private MenuItem menuItem = null;
  public MacQuitHandler(MenuItem mi) {
    menuItem = mi;
    // Registered as soon as it is built. Quit then dispatches a synthesized action on the menu
    // item.
    MRJApplicationUtils.registerQuitHandler(this);
  }
  public void handleQuit() {
    menuItem.dispatchEvent(new ActionEvent(
	menuItem, 
	ActionEvent.ACTION_PERFORMED,
	menuItem.getActionCommand()));  
  } 
}
