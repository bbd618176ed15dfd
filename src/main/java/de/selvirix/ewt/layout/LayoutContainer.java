package de.selvirix.ewt.layout;

import de.selvirix.ewt.geometry.Rectangle;
import de.selvirix.ewt.geometry.Size;

import java.util.Vector;

/********************************************************************
 * A layout container hosts layout elements and thus can be layed out by
 * itself. It provides access to these layout elements and thus is always the
 * root of a layout tree.
 */
public interface LayoutContainer extends LayoutElement {
	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Returns the extra size of the container as the total value that has to be
	 * added to its actual size to accommodate all margins and insets.
	 *
	 * @return The extra margins size
	 */
	public Size getExtraSize();

	/***************************************
	 * Returns the inner area of this layout container.
	 *
	 * @return The area
	 */
	public Rectangle getLayoutArea();

	/***************************************
	 * Returns the list of layout elements.
	 *
	 * @return The element list
	 */
	public Vector getLayoutElements();
}
