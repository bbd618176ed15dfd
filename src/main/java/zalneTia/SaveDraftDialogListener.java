/*
 * Handles the save-to-drafts alert shown by the compose menu's Back item. No and Save pop two
 * screens: the alert and the compose screen. Save then adds a draft stamped with the current date
 * text, built from ComposeSMS's stored number and message. Back pops only the alert.
 */
package zalneTia;

import de.selvirix.j2me.ui.ScreenManager;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class SaveDraftDialogListener implements CommandListener
{

	/**
	 * Commands are compared by identity, so these must be the same instances that were added to
	 * the alert.
	 */
	private final Command	noCommand;
	private final Command	saveCommand;
	private final Command	backCommand;

	/**
	 * Create a new instance.
	 * 
	 * @param dialog
	 * @param cmdNo
	 * @param cmdSave
	 * @param cmdBack
	 */
	SaveDraftDialogListener(ComposeSMSMenuHandler dialog, Command cmdNo,
		Command cmdSave, Command cmdBack)
	{
		this.noCommand = cmdNo;
		this.saveCommand = cmdSave;
		this.backCommand = cmdBack;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command,
	 *      javax.microedition.lcdui.Displayable)
	 */
	@Override
	public final void commandAction(Command cmd, Displayable disp)
	{
		if (cmd == noCommand)
		{
			ScreenManager.previous();
			ScreenManager.previous();

		}
		else if(cmd == saveCommand)
		{
			Date date = new Date();
			ScreenManager.previous();
			ScreenManager.previous();

			MainMenuScreen.rManageSMSforDraft.addMessageRecord(date.toString(),
				ComposeSMS.getPhoneNumber(), ComposeSMS.getMessageField().getText(), true);
		}
		else if(cmd == backCommand)
		{
			ScreenManager.previous();
		}
	}
}
