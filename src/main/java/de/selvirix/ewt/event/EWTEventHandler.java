package de.selvirix.ewt.event;

/********************************************************************
 * A listener for user interface events.
 */
public interface EWTEventHandler
{
	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Handles an event.
	 *
	 * @param rEvent The event object describing the event that has occurred
	 */
	public void handleEvent(EWTEvent rEvent);
}
