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
		final long		    t1   = System.currentTimeMillis();
		final EWTEvent	    rE		  = rEvent;
		final DragHandler _this = this;
		
		int				nEventX   = rE.getPointerX();
		int				nEventY   = rE.getPointerY();
		
		if (rE.getType() == EventType.POINTER_PRESSED)
		{
			_this.viewContainer.pressX	= nEventX;
			_this.viewContainer.pressY	= nEventY;
		}
		else
		{
			int nDiffX	= nEventX - _this.viewContainer.pressX;
			int nDiffY	= nEventY - _this.viewContainer.pressY;
			
			int nX		  = _this.viewContainer.getX();
			int nY		  = _this.viewContainer.getY();
			int nW		  = _this.viewContainer.getWidth();
			int nH		  = _this.viewContainer.getHeight();
			int nCVX	  = _this.viewContainer.canvasView.getX();
			int nCVY	  = _this.viewContainer.canvasView.getY();
			int nCVW	  = _this.viewContainer.canvasView.getWidth();
			int nCVH	  = _this.viewContainer.canvasView.getHeight();
			
			int nNewX	= clampPosition(nX + nDiffX, nW, nCVX, nCVW);
			int nNewY	= clampPosition(nY + nDiffY, nH, nCVY, nCVH);
			
			if (nNewX != nX ||
				nNewY != nY)
			{
				_this.viewContainer.setLocation(nNewX, nNewY);
				_this.viewContainer.getCanvasView().requestRender();

				_this.viewContainer.pressX	+= nNewX - nX;
				_this.viewContainer.pressY	+= nNewY - nY;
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
		int nEndContainerPos = nContainerPos + nContainerDim;

		if (nPos < nContainerPos)
		{
			nPos = nContainerPos;
		}
		else
		{
			if (nPos + nSize > nEndContainerPos)
			{
				nPos = nEndContainerPos - nSize;
			}
		}

		return nPos;
	}
}
