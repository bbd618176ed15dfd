package de.selvirix.j2me.util;

/********************************************************************
 * A checked exception that keeps the exception that caused it (CLDC
 * throwables have no cause).
 */
public class ChainedException extends Exception
{
	//~ Instance fields --------------------------------------------------------

	private Throwable rCause;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * @param sMessage The message
	 */
	public ChainedException(String sMessage)
	{
		super(sMessage);
	}

	/***************************************
	 * @param rCause The causing exception
	 */
	public ChainedException(Throwable rCause)
	{
		this(String.valueOf(rCause), rCause);
	}

	/***************************************
	 * @param sMessage The message
	 * @param rCause   The causing exception
	 */
	public ChainedException(String sMessage, Throwable rCause)
	{
		super(sMessage);
		this.rCause = rCause;
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Returns the exception that caused this one.
	 *
	 * @return The cause (NULL for none)
	 */
	public Throwable getCause()
	{
		return rCause;
	}
}
