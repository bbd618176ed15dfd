package de.selvirix.ewt.component;

import de.selvirix.ewt.impl.j2me.AbstractContainer;
import de.selvirix.ewt.layout.GenericLayout;

/********************************************************************
 * A panel is the basic implementation of an invisible container of user-
 * interface components.
 */
public class Panel extends AbstractContainer
{
	//~ Static fields/initializers ---------------------------------------------

	/** Internal style flag for a list view. */
	public static final int LIST_VIEW_STYLE = 65536;

	/** Internal style flag for a menu panel. */
	public static final int MENU_PANEL_STYLE = 131072;

	/** Internal style flag for a scroll viewport */
	public static final int SCROLL_VIEWPORT_STYLE = 262144;

	//~ Constructors -----------------------------------------------------------

	/********************************************************************
	 * Creates a new panel.
	 */
	public Panel()
	{
	}

	/********************************************************************
	 * Creates a panel and sets its layout.
	 *
	 * @param rLayout The container layout
	 */
	public Panel(GenericLayout rLayout)
	{
		// The no-argument constructor leaves the layout unset, and getLayout returns null until
		// one is set.
		setLayout(rLayout);
	}

	/********************************************************************
	 * This constructor enables subclasses to initialize the panel with
	 * additional internal flags.
	 *
	 * @param nInternalFlags The internal flags to set
	 */
	protected Panel(int nInternalFlags)
	{
		// These flags reuse the bit values of LabelComponent's style constants (65536, 131072,
		// 262144), so a value alone doesn't say which constant was meant.
		changeStyle(nInternalFlags, true);
	}
}
