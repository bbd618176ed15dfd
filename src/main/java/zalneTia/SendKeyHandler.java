/*
 * Opens the symbol picker canvas when the star key is pressed; other keys are ignored. The key
 * code is compared with the character '*', so the star key must report that character's value.
 */
package zalneTia;

import de.selvirix.ewt.event.EWTEvent;
import de.selvirix.ewt.event.EWTEventHandler;
import de.selvirix.j2me.ui.ScreenManager;

final class SendKeyHandler implements EWTEventHandler {

	private final ComposeSMS composeSMS;

	/**
	 * Create a new instance.
	 * 
	 * @param composeSMS
	 */
	SendKeyHandler(ComposeSMS composeSMS) {
		this.composeSMS = composeSMS;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see de.selvirix.ewt.event.EWTEventHandler#handleEvent(de.selvirix.ewt.event.EWTEvent)
	 */
	@Override
	public final void handleEvent(EWTEvent rEvent) {
		if (rEvent.getKeyCode() == '*') {
			ScreenManager.show(ComposeSMS.getSymbolsCanvas(composeSMS));
		}
	}
}
