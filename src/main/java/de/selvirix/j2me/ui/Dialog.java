package de.selvirix.j2me.ui;

/********************************************************************
 * A dialog that returns a result to the executable that it invokes when the
 * user confirms it.
 */
public interface Dialog
{
	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Returns the result of this dialog (e.g. an input value).
	 *
	 * @return The result (NULL for none)
	 */
	public Object getResult();
}
