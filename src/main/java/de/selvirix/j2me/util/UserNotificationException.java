package de.selvirix.j2me.util;

/********************************************************************
 * An unchecked exception with a title and a message that are meant to be
 * shown to the user.
 */
public class UserNotificationException extends RuntimeException
{
	//~ Instance fields --------------------------------------------------------

	private String sTitle;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * @param sTitle   The title of the notification
	 * @param sMessage The message to show
	 * @param rCause   The causing exception (NULL for none), printed to the
	 *                 console
	 */
	public UserNotificationException(
		String    sTitle,
		String    sMessage,
		Throwable rCause)
	{
		super(sMessage);
		this.sTitle = sTitle;

		if (rCause != null)
		{
			rCause.printStackTrace();
		}
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Returns the title of the notification.
	 *
	 * @return The title
	 */
	public String getTitle()
	{
		return sTitle;
	}
}
