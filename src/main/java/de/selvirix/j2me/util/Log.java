package de.selvirix.j2me.util;

/********************************************************************
 * Logging to the console.
 */
public final class Log
{
	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Private, only static use.
	 */
	private Log()
	{
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Logs an error message.
	 *
	 * @param sMessage The message
	 */
	public static void error(String sMessage)
	{
		System.err.println("ERROR: " + sMessage);
	}
}
