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
  private MenuItem event = null;
  public MacQuitHandler(MenuItem mi) {
    event = mi;
    // Registered as soon as it is built. Quit then dispatches a synthesized action on the menu
    // item.
    MRJApplicationUtils.registerQuitHandler(this);
  }
  public void handleQuit() {
    event.dispatchEvent(new ActionEvent(
	event, 
	ActionEvent.ACTION_PERFORMED,
	event.getActionCommand()));  
  } 
}
