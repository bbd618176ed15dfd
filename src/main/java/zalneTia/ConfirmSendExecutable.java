package zalneTia;

import de.selvirix.j2me.util.Executable;

/**
 * Runs when the user confirms sending. It hides the compose view, then starts a new thread that
 * runs a ComposeSMS instance built from the stored phone number and the message field's current
 * text.
 */
final class ConfirmSendExecutable implements Executable
{

	/**
	 * Create a new instance.
	 * 
	 * @param recipientConfirm
	 */
	ConfirmSendExecutable(RecipientConfirmExecutable recipientConfirm)
	{
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see de.selvirix.j2me.util.Executable#execute(java.lang.Object)
	 */
	@Override
	public final void execute(Object rMsgBxSendingSMS)
	{
		ComposeSMS.getView().setVisible(false);
		new Thread(ComposeSMS.getInstance(ComposeSMS.getView(),
			ComposeSMS.getPhoneNumber(), ComposeSMS.getMessageField()
				.getText())).start();
	}
}
