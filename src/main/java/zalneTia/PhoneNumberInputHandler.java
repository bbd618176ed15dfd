/*
 * Receives the phone-number input dialog. It stores the dialog's result as the recipient in
 * ComposeSMS, then asks for confirmation; confirming runs ConfirmSendFromInputExecutable.
 */
package zalneTia;

import de.selvirix.j2me.ui.Dialog;
import de.selvirix.j2me.ui.MessageScreen;
import de.selvirix.j2me.util.Executable;

final class PhoneNumberInputHandler implements Executable
{

	/**
	 * Create a new instance.
	 * 
	 * @param dialog
	 */
	PhoneNumberInputHandler(ComposeSMSMenuHandler dialog)
	{
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see de.selvirix.j2me.util.Executable#execute(java.lang.Object)
	 */
	@Override
	public final void execute(Object rInputDlg)
	{
		// The argument must be a Dialog whose result is a String, or the casts throw
		// ClassCastException.
		ComposeSMS.setPhoneNumber((String) ((Dialog) rInputDlg).getResult());
		MessageScreen.showConfirmation("Send Message", "Send message to: "
			+ ComposeSMS.getPhoneNumber(), true, null, new ConfirmSendFromInputExecutable(this));
	}
}
