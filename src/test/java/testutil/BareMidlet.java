package testutil;

import de.selvirix.j2me.midlet.BasicMidlet;

/** A MIDlet with no user interface of its own, for testing framework screens. */
public class BareMidlet extends BasicMidlet
{
	/**
	 * Empty: each test shows its own screens.
	 */
	protected void initUserInterface()
	{
	}
}
