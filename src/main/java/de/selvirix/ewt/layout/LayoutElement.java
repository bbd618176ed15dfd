package de.selvirix.ewt.layout;

import de.selvirix.ewt.geometry.Size;
import de.selvirix.ewt.style.StyleData;

/********************************************************************
 * Defines the interface for all elements (or components) that can participate
 * in a layout process.
 */
public interface LayoutElement {
	//~ Constants --------------------------------------------------------------

	/****************************************
	 * Class with constants for object sizing.
	 */
	public static class SizeType {
		//~ Static fields/initializers -----------------------------------------

		/** Size determination type:"preferred size" */
		public static final int	  PREFERRED = 2;
		/** Size determination type:"minimum size" */
		public static final int	  MINIMUM   = 1;
		/** Size determination type:"maximum size" */
		public static final int	  MAXIMUM   = 3;
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Returns the height of this element.
	 *
	 * @return The height
	 */
	public int getHeight();

	/***************************************
	 * Returns a style data object that describes how this element shall be
	 * laid out.
	 *
	 * @return A style data object or NULL for none
	 */
	public StyleData getLayoutConstraints();

	/***************************************
	 * Returns the size of this element for one of its possible variations.
	 *
	 * @param  eType One of the size types preferred, minimum, maximum
	 *
	 * @return A Size object containing the requested size
	 */
	public Size getSize(int eType);

	/***************************************
	 * Returns the width of this element.
	 *
	 * @return The width
	 */
	public int getWidth();

	/***************************************
	 * Returns the x coordinate of this element.
	 *
	 * @return The x coordinate
	 */
	public int getX();

	/***************************************
	 * Returns the y coordinate of this element.
	 *
	 * @return The y coordinate
	 */
	public int getY();

	/***************************************
	 * Checks if this element is active.
	 *
	 * @return TRUE if the element is active
	 */
	public boolean isActive();

	/***************************************
	 * Sets the bounds of this element.
	 *
	 * @param x        The x location
	 * @param y        The y location
	 * @param w        The width
	 * @param h       The height
	 */
	public void setBounds(int x, int y, int w, int h);

	/***************************************
	 * Sets a layout constraints object for this element.
	 *
	 * @param rLayoutConstraints The layout contraints
	 */
	public void setLayoutConstraints(StyleData rLayoutConstraints);

	/***************************************
	 * Sets the location of this element.
	 *
	 * @param x The new x coordinate
	 * @param y The new y coordinate
	 */
	public void setLocation(int x, int y);

	/***************************************
	 * Set the size of this element.
	 *
	 * @param w  The new width
	 * @param h The new height
	 */
	public void setSize(int w, int h);
}
