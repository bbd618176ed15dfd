package de.selvirix.ewt.app;

import de.selvirix.j2me.util.Executable;

/********************************************************************
 * Confirmation class for the application quit process.
 */
final class QuitConfirmation implements Executable
{
	//~ Instance fields --------------------------------------------------------

	private final EWTMidlet rMIDlet;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance.
	 *
	 * @param rMIDlet The associated MIDlet
	 */
	QuitConfirmation(EWTMidlet rMIDlet)
	{
		this.rMIDlet = rMIDlet;
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Invoked by the confirmation message screen to quit the MIDlet.
	 *
	 * @param rConfirmed The confirmation argument (not evaluated)
	 */
	public final void execute(Object rConfirmed)
	{
		// Quits whenever invoked. The argument is not inspected, so the confirmation decision
		// rests entirely on when the message screen calls this.
		rMIDlet.quit();
	}
}
