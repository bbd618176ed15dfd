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

	/**
	 * Create a new instance.
	 * 
	 * @param mainMenuScreen
	 * @param nbUnreadMsg2
	 * @param rDate
	 * @param title
	 * @param body
	 */
	ReceivedSMSOpenExecutable(MainMenuScreen mainMenuScreen,
		int[] nbUnreadMsg2, Date rDate, String title, String body)
	{
		mainMenu = mainMenuScreen;
		nbUnreadMsg = nbUnreadMsg2;
		this.rDate = rDate;
		this.title = title;
		this.body = body;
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
		// update num of Unread message to inbox
		MainMenuScreen.updateNumUnreadMsg(--nbUnreadMsg[1]);
		System.out.println("...unread message inbox :"
			+ nbUnreadMsg[1]);

		// update recording as visited
		SMS rSMS= (SMS) MainMenuScreen.rManageSMSforInbox.records
			.lastElement();
		rSMS.updateRecordAsVisited();

		// redraw inbox
		MainMenuScreen.getInboxList(mainMenu).refresh();

		System.out.println("...updated update record as visited");

		// go to received message screen
		new ViewReceivedSMS(MainMenuScreen.getView(mainMenu),
			rDate.toString(), title, body);

		MainMenuScreen.getView(mainMenu).pack();

		EWTMidlet.getContext().displayViewCentered(MainMenuScreen.getView(mainMenu));
	}
}
