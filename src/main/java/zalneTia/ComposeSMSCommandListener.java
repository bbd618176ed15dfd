/*
 * Handles the two commands of the symbol picker opened from the compose screen. Back returns to
 * the previous screen. Insert returns to the previous screen and then inserts the highlighted
 * symbol into the message field. Any other command is ignored.
 */
package zalneTia;

import de.selvirix.j2me.ui.ScreenManager;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class ComposeSMSCommandListener implements CommandListener
{

	private final ComposeSMS	composeSMS;

	/**
	 * Create a new instance.
	 * 
	 * @param composeSMS
	 */
	ComposeSMSCommandListener(ComposeSMS composeSMS)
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
		if (cmd == ComposeSMS.getBackCommand(composeSMS))
		{
			ScreenManager.previous();
		}
		else if(cmd == ComposeSMS.getInsertCommand(composeSMS))
		{
			ScreenManager.previous();
			// The selected index of the picker's symbols widget is used as an index into
			// ComposeSMS.getSymbols(), so the widget and that array must stay in step.
			ComposeSMS.insertText(composeSMS,
				ComposeSMS.getMessageField(),
				ComposeSMS.getSymbols()[ComposeSMS.getSymbolsCanvas(composeSMS).symbolsWidget.selectedIndex]);
		}
	}
}
