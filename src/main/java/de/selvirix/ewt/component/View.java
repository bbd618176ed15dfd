package de.selvirix.ewt.component;

import de.selvirix.ewt.component.menu.MenuBar;

/**
 * A Container that also has a title, a maximization state and a menu bar. pack sizes it to its
 * contents.
 */
public interface View extends Container
{


	/**
	 * Returns the title of this view.
	 *
	 * @return	The view's title
	 */
	public String getTitle();


	/**
	 * Checks whether the view window is maximized.
	 *
	 * @return	TRUE if the view is maximized, FALSE if not
	 */
	public boolean isMaximized();


	/**
	 * Packs the view. This will layout the content of the view if necessary
	 * and adjust the view's dimensions according to the preferred dimensions
	 * of its contents.
	 */
	public void pack();


	/**
	 * Defines the maximization state of this view.
	 *
	 * @param	maximized TRUE to maximize the view, FALSE to un-maximize it
	 */
	public void setMaximized(boolean maximized);

	/**
	 * Adds a menu bar to this view.
	 *
	 * @param	menubar The menu bar to add
	 */
	public void setMenuBar(MenuBar menubar);


	/**
	 * Sets the title of this view.
	 *
	 * @param	title The new title of this view
	 */
	public void setTitle(String title);
}
