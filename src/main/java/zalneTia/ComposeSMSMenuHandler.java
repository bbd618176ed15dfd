/*
 * Reacts to picks from the compose screen's menu. Cancel hides the menu and clears the numeric
 * keypad's pending key state. Delete removes a character from the message field. Back leaves at
 * once when the message is empty, or otherwise asks whether to save it as a draft. The contact
 * item asks for a phone number, which then passes through PhoneNumberInputHandler into a send
 * confirmation.
 */
package zalneTia;

import de.selvirix.ewt.component.menu.MenuItem;
import de.selvirix.ewt.event.EWTEvent;
import de.selvirix.ewt.event.EWTEventHandler;
import de.selvirix.ewt.impl.j2me.input.NumPadInputHandler;
import de.selvirix.j2me.ui.MessageScreen;
import de.selvirix.j2me.ui.ScreenManager;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

final class ComposeSMSMenuHandler implements EWTEventHandler
{
	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see de.selvirix.ewt.event.EWTEventHandler#handleEvent(de.selvirix.ewt.event.EWTEvent)
	 */
	@Override
	public final void handleEvent(EWTEvent rEvent)
	{
		MenuItem rSelected = (MenuItem) rEvent.getSource();

		if (rSelected == ComposeSMS.aCancMI)
		{
			ComposeSMS.hideComposeSMSMenu();
			// Resets the keypad's press count and clears and repaints its preview label, so no
			// pending key preview stays on screen after the menu closes.
			NumPadInputHandler.nbKeyPressed = 0;
			NumPadInputHandler.lbViewCharInKey.setImage(null);
			NumPadInputHandler.lbViewCharInKey.repaint();
		}
		else if(rSelected == ComposeSMS.aDelMI)
		{
			ComposeSMS.deleteChar(ComposeSMS.getMessageField());
		}
		else if(rSelected == ComposeSMS.aBackMI)
		{
			if (!(ComposeSMS.getMessageField().getText().equals("")))
			{
				NumPadInputHandler.nbKeyPressed = 0;

				// SaveDraftDialogListener matches these three commands by identity, so the same
				// instances must be added to the alert and passed to the listener.
				Command cmdSave = new Command("Save", Command.OK, 0);
				Command cmdNo = new Command("No", Command.CANCEL, 0);
				Command cmdBack = new Command("Back", Command.STOP, 0);

				Alert alertMsg = new Alert(null, "Save to Drafts?", null,
					AlertType.CONFIRMATION);
				alertMsg.addCommand(cmdNo);
				alertMsg.addCommand(cmdSave);
				alertMsg.addCommand(cmdBack);

				alertMsg.setCommandListener(new SaveDraftDialogListener(this,
					cmdNo, cmdSave, cmdBack));

				ScreenManager.show(alertMsg);
			}
			else
			{
				// back to the previous screen
				ScreenManager.previous();
			}
		}
		else if(rEvent.getSource() == ComposeSMS.aContMI)
		{
			MessageScreen.showInput("Phone Number", "To:", ComposeSMS
				.getPhoneNumber(), 20, TextField.PHONENUMBER, false, null,
				new PhoneNumberInputHandler(this));
		}
	}
}
