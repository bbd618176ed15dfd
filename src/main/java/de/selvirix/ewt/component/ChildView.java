package de.selvirix.ewt.component;

/********************************************************************
 * A <code>ChildView</code> is a {@link View} that is contained within another
 * <code>View</code> instance.
 */
public interface ChildView extends View
{
	//~ Methods ----------------------------------------------------------------

	/********************************************************************
	 * Sets the location of this instance.
	 *
	 * @param nX The horizontal location of the left boundary
	 * @param nY The vertical location of the upper boundary
	 */
	public void setLocation(int nX, int nY);

	/********************************************************************
	 * Sets the size of this instance.
	 *
	 * @param nWidth  The width in pixels
	 * @param nHeight The height in pixels
	 */
	public void setSize(int nWidth, int nHeight);
}
