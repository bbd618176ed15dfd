/*
 * Handles the menu of the received-message view. Back returns to the previous screen. Edit and
 * Forward open a new compose view filled with the message body and no recipient. Reply opens one
 * with the sender's number and an empty body. Menu items are matched by identity against the ones
 * passed in.
 */
package zalneTia;

import de.selvirix.ewt.component.View;
import de.selvirix.ewt.component.menu.MenuItem;
import de.selvirix.ewt.event.EWTEvent;
import de.selvirix.ewt.event.EWTEventHandler;
import de.selvirix.ewt.style.ViewStyle;
import de.selvirix.j2me.ui.ScreenManager;

final class ReceivedSMSMenuHandler implements EWTEventHandler
{

	private final MenuItem	   backItem;
	private final MenuItem	   editItem;
	private final MenuItem	   forwardItem;
	private final View		 view;
	private final String	   contentBody;
	private final MenuItem	 replyItem;
	/**
	 * Holds whatever ViewReceivedSMS passes in, which is that view's title, and is used as the
	 * reply recipient.
	 */
	private final String	   senderPhoneNumber;

	/**
	 * Create a new instance.
	 * 
	 * @param receivedView
	 * @param back
	 * @param edit
	 * @param forward
	 * @param view
	 * @param contentBody
	 * @param reply
	 * @param senderPhoneNumber
	 */
	ReceivedSMSMenuHandler(ViewReceivedSMS receivedView,
		MenuItem back, MenuItem edit, MenuItem forward, View view,
		String contentBody, MenuItem reply, String senderPhoneNumber)
	{
		backItem = back;
		editItem = edit;
		forwardItem = forward;
		this.view = view;
		this.contentBody = contentBody;
		replyItem = reply;
		this.senderPhoneNumber = senderPhoneNumber;

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see de.selvirix.ewt.event.EWTEventHandler#handleEvent(de.selvirix.ewt.event.EWTEvent)
	 */
	@Override
	public final void handleEvent(EWTEvent rEvent)
	{
		if (rEvent.getSource() == backItem)
		{
			ScreenManager.previous();
		}
		else if((rEvent.getSource() == editItem)
			|| (rEvent.getSource() == forwardItem))
		{
			// Each compose view is created from the context of the displayed view, filled by the
			// ComposeSMS constructor, and then packed and shown centered, in that order.
			View editView = view.getContext()
				.createMainView(ViewStyle.DEFAULT);

			new ComposeSMS(editView, "", contentBody);

			editView.pack();

			editView.getContext().displayViewCentered(editView);
		}
		else if(rEvent.getSource() == replyItem)
		{
			View editView = view.getContext()
				.createMainView(ViewStyle.DEFAULT);

			new ComposeSMS(editView, senderPhoneNumber, "");

			editView.pack();

			editView.getContext().displayViewCentered(editView);
		}

	}
}
