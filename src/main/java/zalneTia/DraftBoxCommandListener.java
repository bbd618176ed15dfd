/*
 * Answers a delete confirmation over the draft box. OK deletes either every draft or only the
 * selected one, depending on the flag given at construction. Any other command just closes the
 * prompt.
 */
package zalneTia;

import de.selvirix.j2me.ui.ScreenManager;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class DraftBoxCommandListener implements CommandListener
{

	private final Command	   okCommand;
	private final boolean	   deleteAll;
	private final DraftBox  draftBox;

	/**
	 * Create a new instance.
	 * 
	 * @param rDraftBox
	 * @param cmdOk
	 * @param deleteAll
	 */
	DraftBoxCommandListener(DraftBox rDraftBox, Command cmdOk,
		boolean deleteAll)
	{
		this.draftBox = rDraftBox;
		this.okCommand = cmdOk;
		this.deleteAll = deleteAll;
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
				// Deleting all pops one extra screen before the shared pop below, so two screens
				// are left in total. A single delete pops only one.
				DraftBox.deleteAll(this.draftBox);
				ScreenManager.previous();
			}
			else
			{
				DraftBox.deleteSelected(this.draftBox);
			}

			ScreenManager.previous();
		}
		else
		{
			ScreenManager.previous();
		}
	}
}
