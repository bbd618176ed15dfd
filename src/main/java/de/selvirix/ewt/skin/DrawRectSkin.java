package de.selvirix.ewt.skin;

import de.selvirix.ewt.geometry.Margins;
import de.selvirix.ewt.geometry.Rectangle;
import de.selvirix.ewt.graphics.GraphicsContext;
import de.selvirix.ewt.impl.j2me.AbstractComponent;

/********************************************************************
 * A skin that draws a simple rectangle
 *
 */
public class DrawRectSkin extends Skin
{
	//~ Static fields/initializers ---------------------------------------------

	/** Mask bit to indicate the left edge. */
	public static final int LEFT_EDGE   = 0x01;

	/** Mask bit to indicate the right edge. */
	public static final int RIGHT_EDGE  = 0x02;

	/** Mask bit to indicate the top edge. */
	public static final int TOP_EDGE	= 0x04;

	/** Mask bit to indicate the bottom edge. */
	public static final int BOTTOM_EDGE = 0x08;

	/** Mask bits to indicate all edges (i.e. draw the entire rectangle). */
	public static final int ALL_EDGES   =
		LEFT_EDGE | RIGHT_EDGE | TOP_EDGE | BOTTOM_EDGE;

	//~ Instance fields --------------------------------------------------------

	private final int		edges;
	/**
	 * Offsets the drawn rectangle inside the bounds. It is never null, because a null argument is
	 * replaced by ZERO_MARGINS.
	 */
	private final Margins borderMargins;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Convenience constructor to create as special case a plain DrawRectSkin
	 * that will use a border width of 1.
	 */
	public DrawRectSkin()
	{
		this(1);
	}

	/***************************************
	 * Creates a new instance.
	 *
	 * @param nBorderWidth The size of the border to render
	 */
	public DrawRectSkin(int nBorderWidth)
	{
		this(nBorderWidth, Integer.MIN_VALUE, true);
	}

	/***************************************
	 * Creates a new instance.
	 *
	 * @param nBorderWidth The size of the border to render
	 * @param nBorderColor The color of the border to render
	 * @param bAddMargins TRUE if the border should be added as margins to the
	 *        component
	 */
	public DrawRectSkin(int	    nBorderWidth,
						int	    nBorderColor,
						boolean bAddMargins)
	{
		this(nBorderWidth, GraphicsContext.SOLID, nBorderColor, null, bAddMargins, ALL_EDGES);
	}

	/***************************************
	 * Creates a new instance with all edges.
	 *
	 * @param nBorderWidth The size of the border to render
	 * @param nLineStyle The line style of the rectangle
	 * @param nBorderColor The color of the border to render
	 * @param margins Optional margin definition
	 * @param bAddMargins TRUE if the border should be added as margins to the
	 *        component
	 */
	public DrawRectSkin(int	    nBorderWidth,
						int	    nLineStyle,
						int	    nBorderColor,
						Margins   margins,
						boolean bAddMargins)
	{
		this(nBorderWidth,
			 nLineStyle,
			 nBorderColor,
			 margins,
			 bAddMargins,
			 ALL_EDGES);
	}

	/***************************************
	 * Creates a new instance.
	 *
	 * @param nBorderWidth The size of the border to render
	 * @param nLineStyle The line style of the rectangle
	 * @param nBorderColor The color of the border to render
	 * @param margins Optional margin definition
	 * @param bAddMargins TRUE if the border should be added as margins to the
	 *        component
	 * @param nEdges A bit mask that specifies which edges of the rectangle
	 *        should be rendered
	 */
	public DrawRectSkin(int	    nBorderWidth,
						int	    nLineStyle,
						int	    nBorderColor,
						Margins   margins,
						boolean bAddMargins,
						int	    nEdges)
	{
		this.edges = nEdges;

		if (margins == null)
		{
			margins = Margins.ZERO_MARGINS;
		}

		this.borderMargins = margins;

		setAttribute(LINE_WIDTH, nBorderWidth);
		setAttribute(LINE_STYLE, nLineStyle);
		setAttribute(FOREGROUND_COLOR, nBorderColor);

		if (bAddMargins)
		{
			// Border width counts toward the margins only on drawn edges. For example, width 2
			// with TOP_EDGE | BOTTOM_EDGE and zero margins adds 0, 0, 2, 2.
			addMargins(margins.getLeft() +
						((nEdges & LEFT_EDGE) != 0 ? nBorderWidth : 0),
						margins.getRight() +
						((nEdges & RIGHT_EDGE) != 0 ? nBorderWidth : 0),
						margins.getTop() +
						((nEdges & TOP_EDGE) != 0 ? nBorderWidth : 0),
						margins.getBottom() +
						((nEdges & BOTTOM_EDGE) != 0 ? nBorderWidth : 0));
		}
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Overridden to render the border rectangle.
	 *
	 * @see Skin#paintComponent(AbstractComponent, GraphicsContext, Rectangle)
	 */
	protected final void paintComponent(AbstractComponent component,
								   GraphicsContext   gc,
								   Rectangle		 r)
	{
		// Read per component at paint time, so it can differ from the constructor width used for
		// the margins.
		int	   nBorderWidth = getAttribute(component, LINE_WIDTH);
		int    nLeft	   = r.x + borderMargins.getLeft();
		int    nTop      = r.y + borderMargins.getTop();
		int    nWidth	   = r.w - borderMargins.width();
		int    nHeight   = r.h - borderMargins.height();
		int    nEdges	   = this.edges;

		gc.setColor(getAttribute(component, FOREGROUND_COLOR));
		gc.setLineStyle(getAttribute(component, LINE_STYLE));

		// Right and bottom lines are drawn at left + width, so width and height are reduced by one
		// to keep them inside the area. For example, r.w 10 puts the right line at r.x + 9.
		--nWidth;
		--nHeight;

		// Each pass draws one ring of one pixel and moves one pixel inward. Drawing stops early
		// once the inner area is empty, whatever width remains.
		while (nBorderWidth-- > 0 && nWidth > 0 && nHeight > 0)
		{
			// The full rectangle takes one call; partial edge sets are drawn line by line.
			if (nEdges == ALL_EDGES)
			{
				gc.drawRectangle(nLeft, nTop, nWidth, nHeight);
			}
			else
			{
				int nRight  = nLeft + nWidth;
				int nBottom = nTop + nHeight;

				if ((nEdges & LEFT_EDGE) != 0)
				{
					gc.drawLine(nLeft, nTop, nLeft, nBottom);
				}

				if ((nEdges & RIGHT_EDGE) != 0)
				{
					gc.drawLine(nRight, nTop, nRight, nBottom);
				}

				if ((nEdges & TOP_EDGE) != 0)
				{
					gc.drawLine(nLeft, nTop, nRight, nTop);
				}

				if ((nEdges & BOTTOM_EDGE) != 0)
				{
					gc.drawLine(nLeft, nBottom, nRight, nBottom);
				}
			}

			// The next ring spans r.x + 1 to r.x + 8 when r.w is 10.
			++nLeft;
			++nTop;
			nWidth  -= 2;
			nHeight -= 2;
		}
	}
}
