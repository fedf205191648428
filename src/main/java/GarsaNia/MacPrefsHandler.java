package GarsaNia;

import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJPrefsHandler;

import java.awt.MenuItem;
import java.awt.event.ActionEvent;

/**
 * The Macintosh MRJ preferences handler hooks onto the
 * AWT MenuItem to handle Prefs from the System app menu
 * Events are dispatched synchronously, so essentially
 * this is just a wrapper for the existing event.
 * NB. This is complicated by the requirement for
 * the super spell prefs dialog to be able to enable
 * and disable this menu item. Thus, the 'isEnabled'
 * property of the menuitem is tested before the
 * menu item is dispatched.
 *
 */


public class MacPrefsHandler implements MRJPrefsHandler {
  private MenuItem menuItem = null;
  public MacPrefsHandler(MenuItem mi) {
    menuItem = mi;
    MRJApplicationUtils.registerPrefsHandler(this);
  }
  public void handlePrefs() {
    // A disabled menu item makes the system Preferences item do nothing, so the prefs dialog can
    // switch it off.
    if( menuItem.isEnabled() ) {
      menuItem.dispatchEvent(new ActionEvent(
	menuItem, 
	ActionEvent.ACTION_PERFORMED,
	menuItem.getActionCommand()));  
    }
  } 
}
