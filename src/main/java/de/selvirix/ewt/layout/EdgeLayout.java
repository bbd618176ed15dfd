package de.selvirix.ewt.layout;

import de.selvirix.ewt.geometry.Margins;
import de.selvirix.ewt.geometry.Rectangle;
import de.selvirix.ewt.geometry.Size;
import de.selvirix.ewt.style.Alignment;

/**
 * A layout manager that arranges UI elements along the edges of a container.
 * The system is based on an internal grid consisting of 9 cells: The north,
 * east, south and west edge cells, the corner cells, and the center cell.
 *
 * <p>The components filling the corner cells are aligned with the outermost
 * edge on both sides and the north and south edge components will be shifted
 * by the widths of the corresponding corner cells.</p>
 *
 * <p>If either the horizontal or the vertical alignment of this layout is not
 * {@link Alignment#FILL} the container usually will not be filled completely.
 * Horizontal and/or vertical alignment of individual elements is not
 * supported.</p>
 *
 */
public class EdgeLayout extends AbstractGapLayout
{
	//~ Static fields/initializers ---------------------------------------------

	/***************************************
	 * A layout instance with all margins and gaps set to zero.
	 */
	public static final EdgeLayout NO_GAP_LAYOUT = new EdgeLayout(0);

	//~ Instance fields --------------------------------------------------------

	/***************************************
	 * The horizontal alignment of the layout inside the available area. The
	 * default is {@link Alignment#FILL}.
	 */
	private Alignment horizontalAlignment = Alignment.FILL;

	/***************************************
	 * The vertical alignment of the layout inside the available area. The
	 * default is {@link Alignment#FILL}.
	 */
	private Alignment verticalAlignment = Alignment.FILL;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new EdgeLayout instance with all gaps set to the specified
	 * value. The alignment values are set to {@link Alignment#FILL}.
	 *
	 * @param nGap The gap between cells (both horizontal and vertical)
	 */
	public EdgeLayout(int nGap)
	{
		// The same value is used for both the horizontal and the vertical gap.
		this(nGap, nGap);
	}

	/***************************************
	 * Creates a new EdgeLayout instance.
	 *
	 * @param nHorizontalGap The horizontal gap between cells
	 * @param nVerticalGap   The vertical gap between cells
	 *
	 * @see   AbstractGapLayout#AbstractGapLayout(int,int)
	 */
	public EdgeLayout(int nHorizontalGap, int nVerticalGap)
	{
		super(nHorizontalGap, nVerticalGap);
	}

	/***************************************
	 * Creates a new EdgeLayout instance.
	 *
	 * @param rMargins       The margins to set
	 * @param nHorizontalGap The horizontal gap between cells
	 * @param nVerticalGap   The vertical gap between cells
	 *
	 * @see   AbstractGapLayout#AbstractGapLayout(Margins,int,int)
	 */
	public EdgeLayout(Margins rMargins, int nHorizontalGap, int nVerticalGap)
	{
		super(rMargins, nHorizontalGap, nVerticalGap);
	}

	/***************************************
	 * Creates a new EdgeLayout instance with the specified alignment values.
	 *
	 * @param rMargins         The margins to set
	 * @param nHorizontalGap   The horizontal gap between cells
	 * @param nVerticalGap     The vertical gap between cells
	 * @param rHorizontalAlign The horizontal alignment of the layout inside
	 *                         the available area
	 * @param rVerticalAlign   The vertical alignment of the layout inside the
	 *                         available area
	 */
	public EdgeLayout(Margins   rMargins,
					  int	    nHorizontalGap,
					  int	    nVerticalGap,
					  Alignment rHorizontalAlign,
					  Alignment rVerticalAlign)
	{
		super(rMargins, nHorizontalGap, nVerticalGap);

		horizontalAlignment = rHorizontalAlign;
		verticalAlignment   = rVerticalAlign;
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Calculates the size of a certain layout container. The width is the
	 * maximum width of the top, middle and bottom rows. The height is the
	 * maximum height of the middle row plus the heights of the top and bottom
	 * rows and the gaps between them. The margins are added to the result.
	 *
	 * @param  rLayoutContainer The container to be layouted
	 * @param  nSizeType        The size type, see LayoutElement
	 *
	 * @return The size of the layout
	 */
	public Size calcLayoutSize(LayoutContainer rLayoutContainer, int nSizeType)
	{
		// Cell indexes used below: 0 to 3 are the corners (top left, top right, bottom left,
		// bottom right), 4 is west, 5 is east, 6 is north, 7 is south and 8 is center.
		EdgeCells aCells =
			new EdgeCells(this,
								rLayoutContainer.getLayoutElements(),
								nSizeType);
		int    nGap		    = getVerticalGap();
		boolean bCf; // Center flag
		boolean bEf; // Edge flag

		// Check if center or edge elements are available
		bCf = isActiveElement(aCells.elements[8]);
		// The middle row exists if the center, west or east cell is active. That decides whether a
		// gap separates the top and bottom rows from it.
		bEf = bCf ||
			  isActiveElement(aCells.elements[4]) ||
			  isActiveElement(aCells.elements[5]);

		// Calculate the widths of the middle, top and bottom rows
		int nMiddleWidth = calcSectionExtent(aCells, 8, 4, 5);
		// The top row is north with the top corners, and the bottom row is south with the bottom
		// corners.
		int nTopWidth    = calcSectionExtent(aCells, 6, 0, 1);
		int nBottomWidth = calcSectionExtent(aCells, 7, 2, 3);

		// The maximum height of the middle row
		int nMaxHeight =
			Math.max(aCells.cellSizes[8][1],
					 Math.max(aCells.cellSizes[4][1], aCells.cellSizes[5][1]));

		// The top row adds one gap if any row follows it. The bottom row adds a gap only toward a
		// middle row, so top and bottom rows alone get exactly one gap between them. For example,
		// top 20, gap 5, bottom 10 gives 35.
		if (aCells.topHeight > 0)
		{
			nMaxHeight += aCells.topHeight;

			if (bEf || aCells.bottomHeight != 0)
			{
				nMaxHeight += nGap;
			}
		}

		if (aCells.bottomHeight > 0)
		{
			nMaxHeight += aCells.bottomHeight;

			if (bEf)
			{
				nMaxHeight += nGap;
			}
		}

		// The layout width is the widest of the three rows.
		return addMargins(rLayoutContainer,
						  Math.max(nMiddleWidth,
								   Math.max(nTopWidth, nBottomWidth)),
						  nMaxHeight);
	}

	/***************************************
	 * Arranges the elements of a layout container.
	 *
	 * @param  rLayoutContainer The container to be layouted
	 *
	 * @return Always NULL
	 */
	public Size layout(LayoutContainer rLayoutContainer)
	{
		// Placement always uses preferred sizes, whatever size type calcLayoutSize was asked for.
		EdgeCells aCells =
			new EdgeCells(this,
								rLayoutContainer.getLayoutElements(),
								LayoutElement.SizeType.PREFERRED);

		// Get the location of the layout
		Rectangle aContainerRect = getInnerArea(rLayoutContainer);

		// With FILL on both axes the inner area is used unchanged.
		if ((horizontalAlignment != Alignment.FILL) ||
			(verticalAlignment != Alignment.FILL))
		{
			// Calculate the layout size inside the margins
			Size  rLayoutSize   = calcLayoutSize(rLayoutContainer, LayoutElement.SizeType.PREFERRED);

			// Only the margins are removed from the calculated size. Any container extra size that
			// addMargins added stays in the compared size.
			rLayoutSize.w -= getMargins().width();
			rLayoutSize.h -= getMargins().height();
			int   nX			= aContainerRect.getX();
			int   nY			= aContainerRect.getY();
			int   nWidth		= aContainerRect.getWidth();
			int   nHeight		= aContainerRect.getHeight();
			boolean bNewPosition = false;

			// Alignment applies only when the layout is smaller than the area. For example, a
			// width of 120 inside 200 keeps width 120 and takes its x from calcAlignedPosition.
			// Otherwise the full width is kept.
			if (horizontalAlignment != Alignment.FILL &&
				rLayoutSize.w < aContainerRect.getWidth())
			{
				nWidth = rLayoutSize.w;

				nX	   = horizontalAlignment.calcAlignedPosition(nX,
															   aContainerRect
															   .getWidth(),
															   nWidth);

				bNewPosition = true;
			}

			if (verticalAlignment != Alignment.FILL &&
				rLayoutSize.h < aContainerRect.getHeight())
			{
				nHeight = rLayoutSize.h;

				nY		= verticalAlignment.calcAlignedPosition(nY,
																aContainerRect
																.getHeight(),
																nHeight);

				bNewPosition = true;
			}

			if (bNewPosition)
			{
				// The rectangle is replaced only when at least one axis was aligned.
				aContainerRect = new Rectangle(nX, nY, nWidth, nHeight);
			}
		}

		Rectangle aInnerArea = aContainerRect;

		int    nHGap		= getHorizontalGap();
		int    nVGap		= getVerticalGap();

		// Calculate the position of the elements
		int nA1 = aInnerArea.getX();
		// nA1/nA2 are the left and right x and nB1/nB2 are the top and bottom y. They move inward
		// as the edges are placed, and the center takes what remains.
		int nB1  = aInnerArea.getY();
		int nA2 = nA1 + aInnerArea.getWidth();
		int nB2  = nB1 + aInnerArea.getHeight();

		// nAdjustTop is the offset from the top edge to the middle row. nAdjustBottom is a
		// negative offset from the bottom edge. Both follow the same gap rules as calcLayoutSize.
		int nAdjustTop    = 0;
		int nAdjustBottom = 0;

		// Vertical bounds of the west and east columns
		int nWestTop     = nB1;
		int nEastTop     = nB1;
		int nWestBottom  = nB2;
		int nEastBottom  = nB2;

		// Check if center or edge elements are available
		boolean bCf = isActiveElement(aCells.elements[8]); // Center flag
		boolean bWf = isActiveElement(aCells.elements[4]); // West flag
		boolean bEf = isActiveElement(aCells.elements[5]); // East flag
		boolean bNf = isActiveElement(aCells.elements[6]); // North flag
		boolean bSf = isActiveElement(aCells.elements[7]); // South flag
		boolean bEdgeFlag = bCf || bWf || bEf;

		if (aCells.topHeight > 0)
		{
			nAdjustTop = aCells.topHeight;

			if (bEdgeFlag || aCells.bottomHeight > 0)
			{
				nAdjustTop += nVGap;
			}
		}

		if (aCells.bottomHeight > 0)
		{
			nAdjustBottom = -aCells.bottomHeight;

			if (bEdgeFlag)
			{
				nAdjustBottom -= nVGap;
			}
		}

		// Place the TL component in the Top Row?
		if (isActiveElement(aCells.elements[0]))
		{
			int nLeftWidth = aCells.leftWidth;

			// The corner width is stored so the north and south placement below can leave room for
			// it. That is why the corners must be placed first.
			aCells.cellSizes[0][0] = nLeftWidth;
			aCells.elements[0].setBounds(nA1,
										 nB1,
										 nLeftWidth,
										 aCells.topHeight);

			// The west column starts below the top row only when a top-left corner or a north
			// element occupies that row.
			nWestTop += nAdjustTop;
		}
		else
		{
			if (bNf)
			{
				nWestTop += nAdjustTop;
			}
		}

		// Place the TR component in the Top Row?
		if (isActiveElement(aCells.elements[1]))
		{
			int nRightWidth = aCells.rightWidth;

			aCells.cellSizes[1][0] = nRightWidth;
			// Right corners are aligned to the right edge at nA2.
			aCells.elements[1].setBounds(nA2 - nRightWidth,
										 nB1,
										 nRightWidth,
										 aCells.topHeight);

			nEastTop += nAdjustTop;
		}
		else
		{
			if (bNf)
			{
				nEastTop += nAdjustTop;
			}
		}

		// Place the BL component in the Bottom Row?
		if (isActiveElement(aCells.elements[2]))
		{
			int nLeftWidth    = aCells.leftWidth;
			int nBottomHeight = aCells.bottomHeight;

			aCells.cellSizes[2][0] = nLeftWidth;
			aCells.elements[2].setBounds(nA1,
										 nB2 - nBottomHeight,
										 nLeftWidth,
										 nBottomHeight);

			nWestBottom += nAdjustBottom;
		}
		else
		{
			if (bSf)
			{
				nWestBottom += nAdjustBottom;
			}
		}

		// Place the BR component in the Bottom Row?
		if (isActiveElement(aCells.elements[3]))
		{
			int nRightWidth   = aCells.rightWidth;
			int nBottomHeight = aCells.bottomHeight;

			aCells.cellSizes[3][0] = nRightWidth;
			aCells.elements[3].setBounds(nA2 - nRightWidth,
										 nB2 - nBottomHeight,
										 nRightWidth,
										 nBottomHeight);

			nEastBottom += nAdjustBottom;
		}
		else
		{
			if (bSf)
			{
				nEastBottom += nAdjustBottom;
			}
		}

		// Place the top component in the Top Row and adjust nB1?
		if (bNf)
		{
			// The north element is inset by each corner width plus a gap, and a width of 0 adds no
			// gap. For example, with a top-left width of 40, a top-right width of 0 and a gap of
			// 5, north starts at nA1 + 45 and is 45 narrower.
			int nWidthAdjust1 = aCells.cellSizes[0][0];
			int nWidthAdjust2 = aCells.cellSizes[1][0];

			if (nWidthAdjust1 > 0)
			{
				nWidthAdjust1 += nHGap;
			}

			if (nWidthAdjust2 > 0)
			{
				nWidthAdjust2 += nHGap;
			}

			aCells.elements[6].setBounds(nA1 + nWidthAdjust1,
										 nB1,
										 (nA2 - nA1 - nWidthAdjust1 -
										  nWidthAdjust2),
										 aCells.topHeight);

			// Whatever lies below the top row, including the center, starts after the top row and
			// its gap.
			nB1 += nAdjustTop;
		}

		// Place the bottom component in the Bottom Row and adjust nB2?
		if (bSf)
		{
			int nWidthAdjust1 = aCells.cellSizes[2][0];
			int nWidthAdjust2 = aCells.cellSizes[3][0];
			int nBottomHeight = aCells.bottomHeight;

			if (nWidthAdjust1 > 0)
			{
				nWidthAdjust1 += nHGap;
			}

			if (nWidthAdjust2 > 0)
			{
				nWidthAdjust2 += nHGap;
			}

			aCells.elements[7].setBounds(nA1 + nWidthAdjust1,
										 nB2 - nBottomHeight,
										 (nA2 - nA1 - nWidthAdjust1 -
										  nWidthAdjust2),
										 nBottomHeight);

			nB2 += nAdjustBottom;
		}

		// Place the Left component in the left column and adjust nA1?
		if (bWf)
		{
			// The west element spans nWestTop to nWestBottom. It is shortened only where the top
			// or bottom row is occupied on its side.
			aCells.elements[4].setBounds(nA1,
										 nWestTop,
										 aCells.leftWidth,
										 nWestBottom - nWestTop);

			nA1 += aCells.leftWidth;

			// The gap after the west column is added only if a center element or a right column
			// may follow.
			if (bCf || aCells.rightWidth > 0)
			{
				nA1 += nHGap;
			}
		}
		else
		{
			// Adjust for the corner elements if no west column element exists
			if (!bNf && isActiveElement(aCells.elements[0]))
			{
				// With no north or west element, a top-left corner still pushes the center down.
				// Resetting nAdjustTop stops the east branch from shifting it a second time for a
				// top-right corner.
				nB1 += nAdjustTop;
				nAdjustTop = 0;
			}

			if (!bSf && isActiveElement(aCells.elements[2]))
			{
				nB2 += nAdjustBottom;
				nAdjustBottom = 0;
			}
		}

		// Place the Right component in the right column and adjust nA2?
		if (bEf)
		{
			int nRightWidth = aCells.rightWidth;

			aCells.elements[5].setBounds(nA2 - nRightWidth,
										 nEastTop,
										 nRightWidth,
										 nEastBottom - nEastTop);

			// The gap before the east column is needed only if a center element sits between the
			// columns.
			nA2 -= nRightWidth + (bCf ? nHGap : 0);
		}
		else
		{
			// Adjust for the corner elements if no east column element exists
			if (!bNf && isActiveElement(aCells.elements[1]))
			{
				nB1 += nAdjustTop;
			}

			if (!bSf && isActiveElement(aCells.elements[3]))
			{
				nB2 += nAdjustBottom;
			}
		}

		// Place the center element
		if (isActiveElement(aCells.elements[8]))
		{
			// The center receives whatever remains after all edges and corners were subtracted.
			aCells.elements[8].setBounds(nA1, nB1, nA2 - nA1, nB2 - nB1);
		}

		return null;
	}

	/***************************************
	 * Calculates the width of a row section of the layout.
	 *
	 * @param  aCells         The cell data of the layout
	 * @param  nCenterCell    The index of the center element of the row
	 * @param  nNeighborCell1 The index of the left neighbor of the center cell
	 * @param  nNeighborCell2 The index of the right neighbor of the center
	 *                        cell
	 *
	 * @return The extent
	 */
	private int calcSectionExtent(EdgeCells aCells,
								  int    nCenterCell,
								  int    nNeighborCell1,
								  int    nNeighborCell2)
	{
		// The center cell's width comes first. The neighbours use the shared leftWidth/rightWidth
		// column widths, not their own cell widths. For example, with all three active, left 50,
		// center 100, right 30 and gap 5 give 190.
		int		         nWidth = aCells.cellSizes[nCenterCell][0];
		int		         nHGap  = getHorizontalGap();
		boolean	         bCf; // Center flag
		boolean	         bNF2; // Neighbor 2 flag

		// Check if the center and neighbour elements exist
		bCf  = isActiveElement(aCells.elements[nCenterCell]);
		bNF2 = isActiveElement(aCells.elements[nNeighborCell2]);

		if (isActiveElement(aCells.elements[nNeighborCell1]))
		{
			nWidth += aCells.leftWidth;

			// The gap after the left neighbour is added only if something lies to its right.
			if (bCf || bNF2)
			{
				nWidth += nHGap;
			}
		}

		if (bNF2)
		{
			nWidth += aCells.rightWidth;

			if (bCf)
			{
				nWidth += nHGap;
			}
		}

		return nWidth;
	}
}
