package de.selvirix.ewt.component.menu;

import java.util.Vector;

import javax.microedition.lcdui.Command;

/********************************************************************
 * A menu that can contain other menus as children.
 */
public class Menu extends MenuItem
{
	//~ Instance fields --------------------------------------------------------

	private Vector childItems = new Vector();

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance of Menu. The command fields (type, priority) of
	 * this object are set to undefined values.
	 *
	 * @param sName The menu name
	 */
	public Menu(String sName)
	{
		// A command type of -1 stops getCommand from ever creating a Command, so a menu only has a
		// command if one is set explicitly.
		super(sName, -1, -1);
	}

	//~ Static methods ---------------------------------------------------------

	/***************************************
	 * Creates a menu from a list of objects. Those objects can be <code>
	 * String</code>s, <code>Command</code>s or <code>MenuItem</code>s.
	 *
	 * @param  sName  The menu name
	 * @param  rItems The list of menu items
	 *
	 * @return The new menu
	 *
	 * @throws IllegalArgumentException If an object has an invalid type
	 */
	public static Menu createMenu(String sName, Object[] rItems)
	{
		Menu rMenu = new Menu(sName);

		for (int i = 0; i < rItems.length; i++)
		{
			Object	 aItem = rItems[i];
			MenuItem aChild;

			if (aItem instanceof String)
			{
				aChild = new MenuItem((String)aItem);
			}
			else if (aItem instanceof Command)
			{
				aChild = new MenuItem((Command)aItem);
			}
			else if (aItem instanceof MenuItem)
			{
				// The item itself is added, not a copy. Adding the same item to several menus
				// leaves its parent set to the last menu only.
				aChild = (MenuItem)aItem;
			}
			else
			{
				// A null element also ends up here, because instanceof is false for null.
				throw new IllegalArgumentException("Invalid menu item: " +
												   aItem);
			}

			rMenu.addChildItem(aChild);
		}

		return rMenu;
	}

	/***************************************
	 * Returns the menu item for a certain command by searching all menu items
	 * beginning at this menu and descending through all submenus. If no item
	 * can be found this method will return null.
	 *
	 * @param  rMenu    The menu to search
	 * @param  rCommand The command to search for
	 *
	 * @return The menu item or null for none
	 */
	public static MenuItem getMenuItem(Menu rMenu, Command rCommand)
	{
		int		 nChildCount = rMenu.getChildItemCount();
		MenuItem rItem		 = null;

		// The search stops at the first match and goes depth-first, so a match inside an earlier
		// submenu wins over later items.
		for (int i = 0; i < nChildCount && rItem == null; i++)
		{
			MenuItem rChild;

			// Submenus are only descended into. A Menu's own command is never compared.
			if ((rChild = rMenu.getChildItem(i)) instanceof Menu)
			{
				rItem = getMenuItem((Menu)rChild, rCommand);
			}
			else
			{
				// Passing null never creates a command. Items whose command has not yet been built
				// are therefore not found. The match is by identity, not equals.
				if (rChild.getCommand(null) == rCommand)
				{
					rItem = rChild;
				}
			}
		}

		return rItem;
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Adds a child item to the end of this menu.
	 *
	 * @param rItem The item to add
	 * @see   #getChildItem(int)
	 */
	public void addChildItem(MenuItem rItem)
	{
		addChildItem(getChildItemCount(), rItem);
	}

	/***************************************
	 * Inserts a child item into this menu and sets this menu as the parent of
	 * the item.
	 *
	 * @param rItem The item to insert
	 * @param nPos  The insert position
	 * @see   #getChildItem(int)
	 */
	public void addChildItem(int nPos, MenuItem rItem)
	{
		// Throws ArrayIndexOutOfBoundsException if nPos is negative or greater than the child
		// count. In that case the parent stays unchanged.
		childItems.insertElementAt(rItem, nPos);
		rItem.parent = this;
	}

	/***************************************
	 * Removes all child items from this menu.
	 */
	public final void clear()
	{
		// Removed children keep this menu as their parent and still inherit its action listener.
		childItems.removeAllElements();
	}

	/***************************************
	 * Returns the child item at an index.
	 *
	 * @param  nIndex The index
	 *
	 * @return The child item
	 * @see    #addChildItem(MenuItem)
	 * @see    #addChildItem(int, MenuItem)
	 * @see    #getChildItemCount()
	 */
	public final MenuItem getChildItem(int nIndex)
	{
		return (MenuItem)childItems.elementAt(nIndex);
	}

	/***************************************
	 * Returns the number of child items in this menu.
	 *
	 * @return The number of child items
	 *
	 * @see #addChildItem(MenuItem)
	 * @see #addChildItem(int, MenuItem)
	 * @see #getChildItem(int)
	 */
	public final int getChildItemCount()
	{
		return childItems.size();
	}

	/***************************************
	 * Returns the menu item for a certain command by searching all menu items
	 * beginning at this menu and descending through all submenus. If no item
	 * can be found this method will return null.
	 *
	 * @param  rCommand The command to search for
	 *
	 * @return The menu item or null for none
	 */
	public MenuItem getMenuItem(Command rCommand)
	{
		return getMenuItem(this, rCommand);
	}

	/***************************************
	 * Removes a menu item from this menu.
	 *
	 * @param rItem The item to remove
	 */
	public void removeChildItem(MenuItem rItem)
	{
		// The parent of the removed item is not reset, so it still inherits this menu's listener.
		childItems.removeElement(rItem);
	}
}
