/*
 * Does the same send step as ConfirmSendExecutable, but is reached from the compose menu's
 * phone-number prompt. It hides the compose view, then starts a thread that runs a ComposeSMS
 * instance for the stored number and text.
 */
package zalneTia;

import de.selvirix.j2me.util.Executable;

final class ConfirmSendFromInputExecutable implements Executable
{

	/**
	 * Create a new instance.
	 * 
	 * @param phoneNumberInput
	 */
	ConfirmSendFromInputExecutable(PhoneNumberInputHandler phoneNumberInput)
	{
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see de.selvirix.j2me.util.Executable#execute(java.lang.Object)
	 */
	@Override
	public final void execute(Object rMesageSendingBox)
	{
		ComposeSMS.getView().setVisible(false);
		new Thread(ComposeSMS.getInstance(ComposeSMS.getView(), ComposeSMS.getPhoneNumber(),
			ComposeSMS.getMessageField().getText())).start();
	}
}
