package de.selvirix.ewt.impl.j2me.input;

import de.selvirix.ewt.component.TextComponent;
import de.selvirix.j2me.ui.Dialog;
import de.selvirix.j2me.util.Executable;

/********************************************************************
 * Acts as a callback to set the text on a component from the result of an
 * extended text input.
 *
 */
final class ResultTextSetter implements Executable
{
	//~ Instance fields --------------------------------------------------------

	private final TextComponent component;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance.
	 *
	 * @param rFormInputHandler The parent input handler object
	 * @param component		 The text component for which this input was
	 *						 initiated
	 */
	ResultTextSetter(
		FormInputHandler rFormInputHandler,
		TextComponent    component)
	{
		// The parent handler argument is not kept; only the component is needed for the callback.
		this.component = component;
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Gets the result text from the given text input dialog and sets it at the
	 * component that initiated this text input.
	 */
	public final void execute(Object dialog)
	{
		// The argument must be a Dialog whose result is a String, or the casts throw
		// ClassCastException. A null result is passed straight to setText.
		String text = (String)((Dialog)dialog).getResult();

		component.setText(text);
	}
}
