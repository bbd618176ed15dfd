package de.selvirix.ewt.component.menu;

/********************************************************************
 * The menu bar of an application.
 */
public class MenuBar extends Menu
{
	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new, empty instance of MenuBar.
	 */
	public MenuBar()
	{
		// A null name together with the -1 command type means no command is ever created for the
		// bar itself.
		super(null);
	}

	/***************************************
	 * Creates a new instance of MenuBar that contains a certain menu.
	 *
	 * @param rMenu The menu bar menu
	 */
	public MenuBar(Menu rMenu)
	{
		super(null);
		// Calling super directly avoids any further subclass override of addChildItem during
		// construction.
		super.addChildItem(rMenu);
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Adds a child item to this menu bar.
	 *
	 * @param rItem The item to add
	 */
	public void addChildItem(MenuItem rItem)
	{
		super.addChildItem(rItem);
	}
}
