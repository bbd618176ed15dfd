package de.selvirix.ewt.event;

import de.selvirix.ewt.geometry.Size;
import de.selvirix.ewt.graphics.GraphicsContext;

/********************************************************************
 * A handler for low-level paint requests.
 */
public interface PaintHandler
{
	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Returns the preferred size of the component this handler is assigned to.
	 *
	 * @return The preferred size
	 */
	Size getPreferredSize();

	/***************************************
	 * Method to trigger a paint request.
	 *
	 * @param rContext  The graphics context to paint into
	 * @param nClipLeft The left side of the clip rectangle
	 * @param nClipTop  The top of the clip rectangle
	 * @param nWidth    The width of the clip rectangle
	 * @param nHeight   The height of the clip rectangle
	 */
	void paint(GraphicsContext rContext,
			   int				  nClipLeft,
			   int				  nClipTop,
			   int				  nWidth,
			   int				  nHeight);
}
