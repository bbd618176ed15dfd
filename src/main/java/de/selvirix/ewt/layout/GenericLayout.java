package de.selvirix.ewt.layout;

import de.selvirix.ewt.geometry.Size;

/**
 * A generic interface for implementing layout managers.
 *
 */
public interface GenericLayout
{
	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Calculates the size of the layout that is needed for the given container
	 * to accommodate all layout elements.
	 *
	 * @param  rLayoutContainer The layout container to be layouted
	 * @param  nSizeType        Flag for the size type, see LayoutElement
	 *
	 * @return The calculated size for the complete container
	 */
	public Size calcLayoutSize(LayoutContainer rLayoutContainer,
							   int			   nSizeType);

	/***************************************
	 * Notifies this instance that the layout has become invalid. If possible
	 * the layout should clear any cached data if it has become invalid.
	 */
	public void invalidate();

	/***************************************
	 * Performs the actual layout of the elements inside a container. The
	 * returned size can specify a special layout size if the information
	 * calculated during layout() can be reused.
	 *
	 * @param  rLayoutContainer The layout container to be layouted
	 *
	 * @return A special size for the layout or NULL if there is none
	 */
	public Size layout(LayoutContainer rLayoutContainer);
}
