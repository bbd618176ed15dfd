package zalneTia;

import de.selvirix.ewt.app.EWTMidlet;
import de.selvirix.j2me.util.Executable;

import java.util.Date;

final class ReceivedSMSOpenExecutable implements Executable
{

	private final MainMenuScreen	mainMenu;
	private final int[]			nbUnreadMsg;
	private final Date			rDate;
	private final String		title;
	private final String		body;
	private final SMS			rSMS;

	/**
	 * Create a new instance.
	 * 
	 * @param mainMenuScreen
	 * @param nbUnreadMsg
	 * @param rDate
	 * @param title
	 * @param body
	 */
	ReceivedSMSOpenExecutable(MainMenuScreen mainMenuScreen,
		int[] nbUnreadMsg, Date rDate, String title, String body)
	{
		// The newest Inbox record is captured at construction, not at execute, so only that record
		// is marked as visited.
		mainMenu = mainMenuScreen;
		this.nbUnreadMsg = nbUnreadMsg;
		this.rDate = rDate;
		this.title = title;
		this.body = body;
		// the message just stored, the newest of the Inbox
		rSMS = (SMS) MainMenuScreen.rManageSMSforInbox.records.lastElement();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see de.selvirix.j2me.util.Executable#execute(java.lang.Object)
	 */
	@Override
	public final void execute(Object rSelected)
	{
		System.out.println("...updated number of unread message inbox");
		// update recording as visited
		rSMS.updateRecordAsVisited();

		// update num of Unread message to inbox, as counted in the store
		nbUnreadMsg[1] = MainMenuScreen.getInboxList(mainMenu).getNumOfRecords()[1];
		// The second slot holds the unread count. It is refreshed from the stored records before
		// the menu count is updated.
		MainMenuScreen.updateNumUnreadMsg(nbUnreadMsg[1]);
		System.out.println("...unread message inbox :"
			+ nbUnreadMsg[1]);

		// redraw inbox
		MainMenuScreen.getInboxList(mainMenu).refresh();

		System.out.println("...updated update record as visited");

		// go to received message screen
		new ViewReceivedSMS(MainMenuScreen.getView(mainMenu),
			rDate.toString(), title, body);

		// The main view is packed after the received-message content is built into it, then shown
		// centred.
		MainMenuScreen.getView(mainMenu).pack();

		EWTMidlet.getContext().displayViewCentered(MainMenuScreen.getView(mainMenu));
	}
}
