package de.selvirix.ewt.component;

import de.selvirix.ewt.event.PaintHandler;
import de.selvirix.ewt.geometry.Size;
import de.selvirix.ewt.graphics.GraphicsContext;
import de.selvirix.ewt.impl.j2me.AbstractContainer;

/********************************************************************
 * A drawing canvas that displays the contents painted by an assigned {@link
 * PaintHandler}.
 */
public class Canvas extends AbstractContainer
{
	//~ Instance fields --------------------------------------------------------

	private PaintHandler paintHandler;

	//~ Methods ----------------------------------------------------------------

	/********************************************************************
	 * Sets the paint handler of this canvas.
	 *
	 * @param rPaintHandler The new paint handler
	 */
	public void setPaintHandler(PaintHandler rPaintHandler)
	{
		// calcLayoutSize and paint both call the handler without a check, so a handler must be set
		// before the canvas is laid out or painted.
		paintHandler = rPaintHandler;
	}

	/********************************************************************
	 * Calculates the preferred size for further layouting.
	 *
	 * @param nWidthHint The suggested width of the canvas
	 *
	 * @return The result
	 */
	protected final Size calcLayoutSize(int nWidthHint)
	{
		// The width hint is ignored. The preferred size comes only from the handler and is wrapped
		// in a new Size.
		return new Size(paintHandler.getPreferredSize());
	}

	/********************************************************************
	 * Paints the canvas content by calling the assigned paint handler.
	 * Afterwards the inherited AbstractContainer.paint(GC) method is called to
	 * repaint the child components.
	 *
	 * @param rGC The graphics context to paint with
	 */
	protected void paint(GraphicsContext rGC)
	{
		// The handler paints first with the canvas bounds, so children painted by super.paint end
		// up on top of its drawing.
		paintHandler.paint(rGC, getX(), getY(), getWidth(), getHeight());
		super.paint(rGC);
	}
}
