package zalneTia;

import de.selvirix.ewt.event.EWTEvent;
import de.selvirix.ewt.event.EWTEventHandler;
import de.selvirix.j2me.ui.ScreenManager;

/**
 * Closes the About screen by returning to the previous screen; the constructor argument is not
 * kept.
 */
final class AboutCloseHandler implements EWTEventHandler
{
	/**
	 * Create a new instance.
	 * 
	 * @param aboutPLC
	 */
	AboutCloseHandler(AboutPLC aboutPLC)
	{
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see de.selvirix.ewt.event.EWTEventHandler#handleEvent(de.selvirix.ewt.event.EWTEvent)
	 */
	@Override
	public final void handleEvent(EWTEvent event)
	{
		// go back to the previous screen
		ScreenManager.previous();
	}

}
