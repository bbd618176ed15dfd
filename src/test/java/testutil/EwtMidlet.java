package testutil;

import de.selvirix.ewt.UserInterfaceContext;
import de.selvirix.ewt.app.EWTMidlet;

/** An EWT MIDlet with no main view of its own: it sets the EWT defaults and the context for views made by a test. */
public class EwtMidlet extends EWTMidlet
{
	/**
	 * Empty so no main view is shown before the test's own.
	 */
	protected void initMainView(UserInterfaceContext context)
	{
	}
}
