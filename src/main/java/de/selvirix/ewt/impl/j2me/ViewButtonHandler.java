package de.selvirix.ewt.impl.j2me;

import de.selvirix.ewt.event.EWTEvent;
import de.selvirix.ewt.event.EWTEventHandler;
import de.selvirix.ewt.event.EventType;

/********************************************************************
 * An event handler for view buttons.
 *
 */
final class ViewButtonHandler implements EWTEventHandler
{
	//~ Instance fields --------------------------------------------------------

	private final ViewContainer viewContainer;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance.
	 *
	 * @param rViewContainer The view container that invoked this handler
	 */
	ViewButtonHandler(ViewContainer rViewContainer)
	{
		viewContainer = rViewContainer;
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Handles a view button event.
	 *
	 * @param  rEvent The event
	 */
	public final void handleEvent(EWTEvent rEvent)
	{
		final Object				  rComp = rEvent.getSource();
		
		// The source is compared by identity. maximizeButton is null for views with a fixed size.
		if (rComp == viewContainer.maximizeButton)
		{
			viewContainer.view.setMaximized(!viewContainer.view.isMaximized());
		}
		else if (rComp == viewContainer.closeButton)
		{
			// The view is only hidden here if nobody handles VIEW_CLOSING. A registered handler
			// takes over the decision whether the view closes.
			viewContainer.fireEvent(EventType.VIEW_CLOSING);
			
			if (viewContainer.getEventHandler(EventType.VIEW_CLOSING) == null)
			{
				viewContainer.view.setVisible(false);
			}
		}
	}
}
