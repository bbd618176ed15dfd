/*
 * Message screen with a text field and an optional confirmation field; getInputValue returns the
 * entered text, or null when confirmation is required and fails.
 */
package de.selvirix.j2me.ui;

import de.selvirix.j2me.util.Executable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/***************************************
 * A message box screen that accepts a text input.
 *
 */
final class TextInputScreen extends MessageScreen {

	// Input field
	private final TextField inputField;

	// Flag for confirmation
	private final boolean requireConfirmation;

	// OptionalConfirmation
	private final TextField confirmField;


	TextInputScreen(
			Displayable aParentScreen,
			Command[] aCommandArray,
			Executable aEventListener,
			TextField aInput,
			boolean aOptionConfirmationField,
			TextField aConfirmationField) {

		super(aParentScreen, null, aEventListener);

		this.inputField = aInput;
		this.requireConfirmation = aOptionConfirmationField;
		// When confirmation is required this must not be null, because getInputValue calls
		// getString on it.
		this.confirmField = aConfirmationField;
	}

	public final Object getInputValue() {
		String result = inputField.getString();

		if (requireConfirmation) {
			String confirm = confirmField.getString();
			// Example: input "abc" with confirmation "abd" or "" gives null, and with "abc" gives
			// "abc"; an empty input therefore always fails when confirmation is required.
			if ((confirm.length() == 0) || (confirm.equals(result) == false)) {
				result = null;
			}
		}

		return result;
	}
}
