package de.selvirix.j2me.ui;

import de.selvirix.j2me.midlet.BasicMidlet;
import de.selvirix.j2me.resource.ResourceBundle;
import de.selvirix.j2me.util.Executable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/********************************************************************
 * A modal screen that shows a message or asks for a confirmation or an input.
 * When the user confirms the screen it closes itself and then invokes its
 * executable with itself as the {@link Dialog} argument. Cancelling only closes
 * the screen.
 */
public class MessageScreen extends Form implements Dialog, CommandListener
{
	//~ Static fields/initializers ---------------------------------------------

	private static final Command OK_COMMAND     =
		new Command("OK", Command.OK, 1);
	private static final Command CANCEL_COMMAND =
		new Command("Cancel", Command.CANCEL, 2);
	private static final Command YES_COMMAND    =
		new Command("Yes", Command.OK, 1);
	private static final Command NO_COMMAND     =
		new Command("No", Command.CANCEL, 2);

	//~ Instance fields --------------------------------------------------------

	private final Executable rListener;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance.
	 *
	 * @param rParent   The screen from which this screen is opened
	 * @param sMessage  The message to display (NULL for none)
	 * @param rListener The executable to invoke on confirmation
	 */
	MessageScreen(Displayable rParent, String sMessage, Executable rListener)
	{
		super(null);

		this.rListener = rListener;

		if (sMessage != null)
		{
			append(sMessage);
		}

		setCommandListener(this);
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Displays an alert that returns to the current screen when dismissed.
	 *
	 * @param sTitle   The title
	 * @param sText    The text
	 * @param rImage   An image (NULL for none)
	 * @param rType    The alert type
	 */
	public static void showAlert(
		String    sTitle,
		String    sText,
		Image	  rImage,
		AlertType rType)
	{
		BasicMidlet.getDisplay().setCurrent(new Alert(sTitle, sText, rImage,
													  rType));
	}

	/***************************************
	 * Displays a confirmation screen.
	 *
	 * @param sTitle     The title
	 * @param sMessage   The message
	 * @param bQuestion  TRUE for a question with Yes and No, FALSE for OK and
	 *                   Cancel
	 * @param sImageKey  The resource key of an image (NULL for none)
	 * @param rOnConfirm The executable to invoke when confirmed
	 */
	public static void showConfirmation(
		String     sTitle,
		String     sMessage,
		boolean    bQuestion,
		String     sImageKey,
		Executable rOnConfirm)
	{
		MessageScreen rScreen =
			new MessageScreen(ScreenManager.getCurrent(), null, rOnConfirm);

		if (sImageKey != null)
		{
			Image rImage = ResourceBundle.getCurrent().getImage(sImageKey);

			if (rImage != null)
			{
				rScreen.append(rImage);
			}
		}

		rScreen.append(sMessage);
		rScreen.show(sTitle, bQuestion);
	}

	/***************************************
	 * Displays a screen that asks for a text input. The input is the result
	 * of the dialog that is handed to the executable.
	 *
	 * @param sTitle        The title
	 * @param sLabel        The label of the input field
	 * @param sText         The initial text
	 * @param nMaxSize      The maximum input length
	 * @param nConstraints  The input constraints of {@link TextField}
	 * @param bConfirm      TRUE to require the input to be repeated in a
	 *                      confirmation field
	 * @param sConfirmLabel The label of the confirmation field
	 * @param rOnConfirm    The executable to invoke with the input
	 */
	public static void showInput(
		String     sTitle,
		String     sLabel,
		String     sText,
		int		   nMaxSize,
		int		   nConstraints,
		boolean    bConfirm,
		String     sConfirmLabel,
		Executable rOnConfirm)
	{
		TextField aInput		= new TextField(sLabel, sText, nMaxSize,
												nConstraints);
		TextField aConfirmation =
			bConfirm ? new TextField(sConfirmLabel, null, nMaxSize, nConstraints)
					 : null;
		MessageScreen rScreen   =
			new TextInputScreen(ScreenManager.getCurrent(), null, rOnConfirm,
								aInput, bConfirm, aConfirmation);

		rScreen.append(aInput);

		if (bConfirm)
		{
			rScreen.append(aConfirmation);
		}

		rScreen.show(sTitle, false);
	}

	/***************************************
	 * Closes this screen and invokes the executable if the user confirmed.
	 *
	 * @param rCommand     The command
	 * @param rDisplayable The displayable of the command
	 */
	public void commandAction(Command rCommand, Displayable rDisplayable)
	{
		ScreenManager.previous();

		if (rCommand.getCommandType() == Command.OK && rListener != null)
		{
			rListener.execute(this);
		}
	}

	/***************************************
	 * Returns the input value of this screen. This implementation returns
	 * NULL.
	 *
	 * @return The input value
	 */
	public Object getInputValue()
	{
		return null;
	}

	/***************************************
	 * @see Dialog#getResult()
	 */
	public Object getResult()
	{
		return getInputValue();
	}

	// adds the commands and displays this screen
	private void show(String sTitle, boolean bQuestion)
	{
		setTitle(sTitle);
		addCommand(bQuestion ? YES_COMMAND : OK_COMMAND);
		addCommand(bQuestion ? NO_COMMAND : CANCEL_COMMAND);
		ScreenManager.show(this);
	}
}
