/*
 * Handles the save-to-drafts prompt for a composed message. No and Save both step back two
 * screens, which closes the prompt and the compose screen. Save then stores the message as a
 * draft, with the current date text as its timestamp. Back closes only the prompt and leaves the
 * compose screen open.
 */
package zalneTia;

import de.selvirix.j2me.ui.ScreenManager;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class ComposeSMSDraftCommandListener implements CommandListener
{

	private final ComposeSMS	composeSMS;

	/**
	 * Create a new instance.
	 * 
	 * @param composeSMS
	 */
	ComposeSMSDraftCommandListener(ComposeSMS composeSMS)
	{
		this.composeSMS = composeSMS;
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
		if (cmd == ComposeSMS.getNoCommand(composeSMS))
		{
			ScreenManager.previous();
			ScreenManager.previous();
		}
		else if(cmd == ComposeSMS.getSaveCommand(composeSMS))
		{
			Date date = new Date();

			ScreenManager.previous();
			ScreenManager.previous();
			// The phone number and the text are read from ComposeSMS's static state after the
			// screens are popped, so that state must still hold the composed message at this
			// point.
			MainMenuScreen.rManageSMSforDraft.addMessageRecord(date.toString(),
				ComposeSMS.getPhoneNumber(), ComposeSMS.getMessageField().getText(), true);
		}
		else if(cmd == ComposeSMS.getBackCommand(composeSMS))
		{
			ScreenManager.previous();
		}
	}
}
