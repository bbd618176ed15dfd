/*
 * Fills the given view with an about page: a title, one text field and a menu bar whose single
 * Main menu holds a Back item, with that item's actions routed to an AboutCloseHandler built
 * around this instance.
 */
package zalneTia;

import de.selvirix.ewt.build.ContainerBuilder;
import de.selvirix.ewt.component.View;
import de.selvirix.ewt.component.menu.Menu;
import de.selvirix.ewt.component.menu.MenuBar;
import de.selvirix.ewt.component.menu.MenuItem;
import de.selvirix.ewt.style.StyleData;

import javax.microedition.lcdui.Command;

public class AboutPLC {
	public AboutPLC (View view) {
		view.setTitle("About Example Lab");
		new ContainerBuilder(view).
			addTextField(StyleData.DEFAULT, "Example Lab (Example Institute)");
		MenuBar aMenuBar = new MenuBar();
		Menu aMenu = new Menu("Main");
		MenuItem aMI = new MenuItem("Back", Command.BACK, 3);
		aMenu.addChildItem(aMI);
		aMenuBar.addChildItem(aMenu);
		view.setMenuBar(aMenuBar);
		
		aMI.setActionListener(new AboutCloseHandler(this));
	}
	
}
