/*
 * Answers a delete confirmation over a message list, like DraftBoxCommandListener but with an
 * explicit cancel command. OK deletes either every message or only the selected one, depending on
 * the constructor flag. Cancel closes the prompt, and any other command is ignored.
 */
package zalneTia;

import de.selvirix.j2me.ui.ScreenManager;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class ListBoxCommandListener implements CommandListener
{

	private final Command	   okCommand;
	private final Command	   cancelCommand;
	private final boolean	   deleteAll;
	private final ListBoxLCDUI	listBox;

	/**
	 * Create a new instance.
	 * 
	 * @param listBox
	 * @param cmdOk
	 * @param deleteAll
	 * @param cmdCancel
	 */
	ListBoxCommandListener(ListBoxLCDUI listBox, Command cmdOk,
		boolean deleteAll, Command cmdCancel)
	{
		this.listBox = listBox;
		this.okCommand = cmdOk;
		this.deleteAll = deleteAll;
		this.cancelCommand = cmdCancel;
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
		if (cmd == okCommand)
		{
			if (this.deleteAll)
			{
				// After deleting all, two screens are popped, one here and one below. Deleting a
				// single message pops only the one below.
				ListBoxLCDUI.deleteAllMessages(this.listBox);
				ScreenManager.previous();
			}
			else
			{
				ListBoxLCDUI.deleteSelectedMessage(this.listBox);
			}

			ScreenManager.previous();
		}
		else if(cmd == cancelCommand)
		{
			ScreenManager.previous();
		}
	}
}
