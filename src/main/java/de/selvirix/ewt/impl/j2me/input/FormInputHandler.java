package de.selvirix.ewt.impl.j2me.input;

import de.selvirix.ewt.component.TextComponent;
import de.selvirix.ewt.impl.j2me.TextInputHandler;
import de.selvirix.j2me.ui.MessageScreen;

import javax.microedition.lcdui.TextField;

/********************************************************************
 * MIDP specific over-ride of TextComponent input, using form based input.
 *
 */
public class FormInputHandler extends TextInputHandler
{
	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Show a form to allow for text input.
	 */
	public boolean initInput(TextComponent component)
	{
		int cFlags = 0;

		// A non-editable component still opens the form, but its text field is read-only.
		if (!component.isEditable())
		{
			cFlags |= TextField.UNEDITABLE;
		}

		// The input is asynchronous; ResultTextSetter writes the dialog result back to the
		// component later.
		MessageScreen.showInput(null,
								null,
								component.getText(),
								Short.MAX_VALUE,
								cFlags,
								false,
								null,
								new ResultTextSetter(this, component));

		return false;
	}
}
