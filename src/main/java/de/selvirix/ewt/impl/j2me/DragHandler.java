package de.selvirix.ewt.impl.j2me;

import de.selvirix.ewt.event.EWTEvent;
import de.selvirix.ewt.event.EWTEventHandler;
import de.selvirix.ewt.event.EventType;

/********************************************************************
 * An event handler that moves a view container inside the canvas area when
 * its title label is dragged.
 */
final class DragHandler implements EWTEventHandler
{
	//~ Instance fields --------------------------------------------------------

	private final ViewContainer viewContainer;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance.
	 *
	 * @param rViewContainer The view container to move
	 */
	DragHandler(ViewContainer rViewContainer)
	{
		viewContainer = rViewContainer;
	}
	
	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Records the pointer position on press and moves the view container on
	 * drag.
	 *
	 * @param rEvent The pointer event
	 */
	public final void handleEvent(EWTEvent rEvent)
	{
		int				nEventX   = rEvent.getPointerX();
		int				nEventY   = rEvent.getPointerY();
		
		// This handler is only registered for pointer press and drag on the title label, so every
		// other event is treated as a drag.
		if (rEvent.getType() == EventType.POINTER_PRESSED)
		{
			viewContainer.pressX	= nEventX;
			viewContainer.pressY	= nEventY;
		}
		else
		{
			// The drag distance is measured from the last recorded press position, not from the
			// original press.
			int nDiffX	= nEventX - viewContainer.pressX;
			int nDiffY	= nEventY - viewContainer.pressY;
			
			int nX		  = viewContainer.getX();
			int nY		  = viewContainer.getY();
			int nW		  = viewContainer.getWidth();
			int nH		  = viewContainer.getHeight();
			int nCVX	  = viewContainer.canvasView.getX();
			int nCVY	  = viewContainer.canvasView.getY();
			int nCVW	  = viewContainer.canvasView.getWidth();
			int nCVH	  = viewContainer.canvasView.getHeight();
			
			// Each axis is clamped on its own, so a diagonal drag against one edge still moves
			// along the other axis.
			int nNewX	= clampPosition(nX + nDiffX, nW, nCVX, nCVW);
			int nNewY	= clampPosition(nY + nDiffY, nH, nCVY, nCVH);
			
			if (nNewX != nX ||
				nNewY != nY)
			{
				viewContainer.setLocation(nNewX, nNewY);
				viewContainer.getCanvasView().requestRender();

				// The press point is shifted by the movement that was actually applied. When the
				// container is clamped at an edge, the pointer must come back past that edge
				// before the container moves again. Example: press at x=50, drag to 60, the
				// container moves by 10 and the press point becomes 60.
				viewContainer.pressX	+= nNewX - nX;
				viewContainer.pressY	+= nNewY - nY;
			}
		}
	}
	
	/***************************************
	 * Adjusts a position to keep a view container inside the canvas area.
	 *
	 * @param  nPos          The original position
	 * @param  nSize         The size of the view container
	 * @param  nContainerPos The starting position of the canvas area
	 * @param  nContainerDim The dimension of the canvas area
	 *
	 * @return The (adjusted) position for the view container
	 */
	private static int clampPosition(int    nPos,
									 int	nSize,
									 int	nContainerPos,
									 int	nContainerDim)
	{
		// Example: canvas area from 0 to 100 with a size of 30. Position 90 becomes 70 and
		// position -5 becomes 0.
		int nEndContainerPos = nContainerPos + nContainerDim;

		if (nPos < nContainerPos)
		{
			nPos = nContainerPos;
		}
		else
		{
			// If the size exceeds the area, this branch returns a position before the area start.
			// Example: area 0 to 100 with size 120 and position 10 gives -20.
			if (nPos + nSize > nEndContainerPos)
			{
				nPos = nEndContainerPos - nSize;
			}
		}

		return nPos;
	}
}
