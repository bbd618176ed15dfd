package de.selvirix.j2me.util;

/********************************************************************
 * Assertions that signal a misuse of an API.
 */
public final class Assert
{
	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Private, only static use.
	 */
	private Assert()
	{
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Asserts that a condition is not FALSE.
	 *
	 * @param  bCondition The condition
	 * @param  sMessage   The message of the exception
	 *
	 * @throws IllegalStateException If the condition is FALSE
	 */
	public static void notFalse(boolean bCondition, String sMessage)
	{
		if (!bCondition)
		{
			throw new IllegalStateException(sMessage);
		}
	}
}
