package de.selvirix.j2me.util;

/********************************************************************
 * An object that performs a certain action when it is executed, like a
 * callback of a dialog or a command that runs in the {@link ProcessingQueue}.
 */
public interface Executable
{
	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Performs the action of this instance.
	 *
	 * @param rValue An optional value to perform the action on (the dialog,
	 *               the node etc.)
	 */
	public void execute(Object rValue);
}
