/*
 * Fills a given view to show one message: its title, a top label with the date and a calendar
 * icon, and the body in a centered text field. A menu bar with Back, Edit, Reply and Forward is
 * attached, and one ReceivedSMSMenuHandler receives all four items.
 */
package zalneTia;

import de.selvirix.ewt.build.ContainerBuilder;
import de.selvirix.ewt.component.View;
import de.selvirix.ewt.component.menu.Menu;
import de.selvirix.ewt.component.menu.MenuBar;
import de.selvirix.ewt.component.menu.MenuItem;
import de.selvirix.ewt.graphics.Image;
import de.selvirix.ewt.style.AlignedPosition;

import javax.microedition.lcdui.Command;

/**
 * <p>
 * View to display SMS content
 * </p>
 */
public class ViewReceivedSMS
{
    public ViewReceivedSMS(View rcvSMSView, String dateSent, String title, String smsBody)
    {
		// The title also serves as the sender's number, because it is passed to
		// ReceivedSMSMenuHandler as the reply recipient.
		rcvSMSView.setTitle(title);

		/* BUILD VIEW */

		ContainerBuilder cb = new ContainerBuilder(rcvSMSView);

		Image iconImg = new Image("/img/calendar.png");
		cb.addLabel(AlignedPosition.TOP, dateSent, iconImg);

		cb.addTextField(AlignedPosition.CENTER, smsBody);

		/* CREATE MENU */

		MenuBar menubar = new MenuBar();

		Menu menu = new Menu("Main");

		// The handler tells these items apart only by reference, so the same four instances must
		// go into both the menu and the handler.
		MenuItem back = new MenuItem("Back", Command.BACK, 1);
		MenuItem edit = new MenuItem("Edit", Command.OK, 2);
		MenuItem reply = new MenuItem("Reply", Command.OK, 3);
		MenuItem forward = new MenuItem("Forward", Command.OK, 4);

		menu.addChildItem(back);
		menu.addChildItem(edit);
		menu.addChildItem(reply);
		menu.addChildItem(forward);
		menubar.addChildItem(menu);

		rcvSMSView.setMenuBar(menubar);

		/* DELEGATE MENU ACTIONS */

		menubar
			.setActionListener(new ReceivedSMSMenuHandler(this, back, edit,
				forward, rcvSMSView, smsBody, reply, title));
    }

}
