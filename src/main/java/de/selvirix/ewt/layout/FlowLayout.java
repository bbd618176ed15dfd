package de.selvirix.ewt.layout;

import de.selvirix.ewt.geometry.Margins;
import de.selvirix.ewt.geometry.Rectangle;
import de.selvirix.ewt.geometry.Size;
import de.selvirix.ewt.style.Alignment;

import java.util.Vector;

/**
 * A layout that flows a number of elements in a line. It determines the gaps
 * between elements and the horizontal or vertical alignment of the elements
 * inside the component's line of elements. Elements can be aligned at the
 * top/left, the bottom/right, in the center, or they can fill the available
 * space. The default justification is Alignment.CENTER.
 *
 */
public class FlowLayout extends AbstractGapLayout
{
	//~ Static fields/initializers ---------------------------------------------

	/**
	 * The default gap between elements.
	 */
	public static final int DEFAULT_GAP = 0;

	//~ Instance fields --------------------------------------------------------

	/***************************************
	 * The alignment in the direction of the layout (horizontal or vertical).
	 */
	private final Alignment alignment;

	/***************************************
	 * The justification in the cross direction of the layout.
	 */
	private final Alignment justification;

	/***************************************
	 * Controls a horizontal orientation of the elements - FALSE is vertical.
	 */
	private final boolean horizontal;

	/***************************************
	 * Forces all elements to have equal sizes.
	 */
	private final boolean equalSizes;

	/***************************************
	 * Controls if elements exceeding the layout area are moved to a new line in
	 * the layout.
	 */
	private final boolean wrapping;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance with a certain alignment and horizontal gap
	 * between elements.
	 *
	 * @param nAlignment The horizontal alignment of the element
	 * @param nHorzGap   The horizontal gap between elements
	 */
	public FlowLayout(Alignment nAlignment, int nHorzGap)
	{
		// Horizontal flow with the same gap on both axes, CENTER justification, zero margins,
		// unequal sizes and no wrapping.
		this(nAlignment, true, nHorzGap, nHorzGap, false);
	}

	/***************************************
	 * Creates a new instance with a certain alignment, orientation, horizontal
	 * and vertical gap.
	 *
	 * @param nAlignment  The alignment of the elements inside the layout
	 * @param bHorizontal TRUE for horizontal, FALSE for vertical orientation
	 * @param nHorzGap    The horizontal gap between elements
	 * @param nVertGap    The vertical gap between elements
	 * @param bEqual      TRUE for equal element sizes
	 */
	public FlowLayout(Alignment nAlignment,
					  boolean   bHorizontal,
					  int	    nHorzGap,
					  int	    nVertGap,
					  boolean   bEqual)
	{
		this(nAlignment, Alignment.CENTER, bHorizontal, Margins.ZERO_MARGINS, nHorzGap, nVertGap, bEqual, false);
	}

	/***************************************
	 * Creates a new instance with all parameters.
	 *
	 * @param nAlignment     The alignment of the elements inside the layout
	 * @param nJustification The alignment in the cross direction of the layout
	 * @param bHorizontal    TRUE for horizontal, FALSE for vertical orientation
	 * @param rMargins       The margins of the layout
	 * @param nHorzGap       The horizontal gap between elements
	 * @param nVertGap       The vertical gap between elements
	 * @param bEqualSizes    TRUE to force equal sizes of all elements
	 * @param bWrap          TRUE to wrap lines if elements exceed the layout
	 *                       area
	 */
	public FlowLayout(Alignment nAlignment,
					  Alignment nJustification,
					  boolean   bHorizontal,
					  Margins   rMargins,
					  int	    nHorzGap,
					  int	    nVertGap,
					  boolean   bEqualSizes,
					  boolean   bWrap)
	{
		super(rMargins, nHorzGap, nVertGap);

		this.alignment	  = nAlignment;
		this.justification = nJustification;
		this.horizontal		= bHorizontal;
		this.equalSizes		= bEqualSizes;
		this.wrapping		= bWrap;
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Calculates the size of the layout. For horizontal orientation the layout
	 * height will be the maximum element height and the layout width will be
	 * the total width of all elements and gaps. For vertical orientation the
	 * layout width will be the maximum width of all elements and the layout
	 * height will be the total height of all elements and gaps.
	 *
	 * @param  rLayoutContainer The layout container
	 * @param  nSizeType        The size type flag
	 *
	 * @return The size object
	 *
	 * @see LayoutElement
	 */
	public Size calcLayoutSize(LayoutContainer rLayoutContainer, int nSizeType)
	{
		Vector  rElements    = rLayoutContainer.getLayoutElements();
		// Index 0 is width and 1 is height. nPrimary selects the flow direction and nSecondary the
		// cross direction.
		int[]   aLayoutSize    = new int[2];
		int[]   aElementSize   = new int[2];
		int     nElement       = rElements.size();
		int		nPrimary;
		int		nSecondary;
		int		nGap;

		if (horizontal)
		{
			nPrimary   = 0;
			nSecondary = 1;
			nGap	   = getHorizontalGap();
		}
		else
		{
			nPrimary   = 1;
			nSecondary = 0;
			nGap	   = getVerticalGap();
		}

		// If all elements should have the same size calculate it first
		if (equalSizes)
		{
			Size aMaxSize = getMaxElementSize(rElements, nSizeType);

			aElementSize[0] = aMaxSize.getWidth();
			aElementSize[1] = aMaxSize.getHeight();

			// With equal sizes, every active element counts at the maximum width and height, and
			// the cross extent is that maximum.
			aLayoutSize[nSecondary] = aElementSize[nSecondary];
		}

		// Determine layout size
		LayoutElement aElement;
		Size		 aSize;

		for (int i = 0; i < nElement; i++)
		{
			aElement = (LayoutElement)rElements.elementAt(i);

			if (aElement.isActive())
			{
				if (!equalSizes)
				{
					aSize 			= aElement.getSize(nSizeType);
					aElementSize[0] = aSize.getWidth();
					aElementSize[1] = aSize.getHeight();

					aLayoutSize[nSecondary] = Math.max(aLayoutSize[nSecondary],
													   aElementSize[nSecondary]);
				}

				// Each active element adds its extent plus one gap, and the trailing gap is
				// removed after the loop. For example, widths 10, 20 and 30 with gap 4 give 72 - 4
				// = 68.
				aLayoutSize[nPrimary] += aElementSize[nPrimary] + nGap;
			}
		}

		// Finally subtract the extra gap after the last element
		if (aLayoutSize[nPrimary] > 0)
		{
			aLayoutSize[nPrimary] -= nGap;
		}

		return addMargins(rLayoutContainer,
						  aLayoutSize[0],
						  aLayoutSize[1]);
	}

	/***************************************
	 * Returns the alignment in the direction of the layout.
	 *
	 * @return The alignment value
	 */
	public Alignment getAlignment()
	{
		return alignment;
	}

	/***************************************
	 * Returns the justification in the cross direction of the layout.
	 *
	 * @return The justification value
	 */
	public final Alignment getJustification()
	{
		return justification;
	}

	/***************************************
	 * Returns the equalSizes.
	 *
	 * @return boolean
	 */
	public final boolean isEqualSizes()
	{
		return equalSizes;
	}

	/***************************************
	 * Returns the orientation of the layout.
	 *
	 * @return TRUE for horizontal, FALSE for vertical
	 */
	public final boolean isHorizontal()
	{
		return horizontal;
	}

	/***************************************
	 * Returns TRUE if elements should be wrapped into the next line.
	 *
	 * @return TRUE for wrapping
	 */
	public final boolean isWrapping()
	{
		return wrapping;
	}

	/***************************************
	 * Arranges the given layout container.
	 *
	 * @param  rLayoutContainer The layout container
	 *
	 * @return The total size of the wrapped lines if wrapping is enabled,
	 *         else NULL
	 *
	 * @see    LayoutElement
	 */
	public Size layout(LayoutContainer rLayoutContainer)
	{
		Vector      rElements	   = rLayoutContainer.getLayoutElements();
		int			nTotalActive = countActiveElements(rElements);

		// Returning here ensures each line passed to placeElements holds at least one active
		// element, so its division never sees zero.
		if (nTotalActive == 0)
		{
			return null;
		}

		// Receives one placement array per active element, in element order and grouped by line.
		Vector   rPlacements     = new Vector(nTotalActive);
		int[]   aLayoutArea		 = new int[4];
		int[]   aPosition		 = new int[2];
		int[]   aMaxElementSize  = new int[2];
		int[]   aGap			 =
			new int[]
			{
				getHorizontalGap(), getVerticalGap()
			};

		int[]	    aLineSize        = new int[2];
		// Lines are counted from 1, so alignElements always divides by at least 1.
		int			nLine		     = 1;
		int			nLineStartElem   = 0;
		int[]	    aElementSize     = null;
		int[]	    aTotalSize		 = null;

		if (wrapping)
		{
			aTotalSize = new int[2];
		}

		if (equalSizes)
		{
			// With equal sizes, aElementSize aliases aMaxElementSize, which is filled below before
			// the loop. Every element therefore gets the largest preferred size.
			aElementSize = aMaxElementSize;
		}
		else
		{
			aElementSize = new int[2];
		}

		int			nPrimary;
		int			nSecondary;
		int			nElement      = rElements.size();
		Size		aSizeObject;
		Rectangle   aLayoutArea2 =
			getInnerArea(rLayoutContainer);
		Size	    aLayoutSize =
			getMaxElementSize(rElements, LayoutElement.SizeType.PREFERRED);

		aMaxElementSize[0] = aLayoutSize.getWidth();
		aMaxElementSize[1] = aLayoutSize.getHeight();
		aLayoutArea[0]     = aLayoutArea2.getX();
		aLayoutArea[1]     = aLayoutArea2.getY();
		aLayoutArea[2]     = aLayoutArea2.getWidth();
		aLayoutArea[3]     = aLayoutArea2.getHeight();

		if (horizontal)
		{
			nPrimary    = 0;
			nSecondary  = 1;
		}
		else
		{
			nPrimary    = 1;
			nSecondary  = 0;
		}

		// A line may use the full inner extent in the flow direction. Its cross extent grows with
		// the largest element placed in it.
		aLineSize[nPrimary] = aLayoutArea[nPrimary + 2];

		// Initialise the first line position
		aPosition[nSecondary] = aLayoutArea[nSecondary];

		for (int i = 0; i < nElement; i++)
		{
			// Process only active elements
			if (!((LayoutElement)rElements.elementAt(i)).isActive())
			{
				continue;
			}

			if (!equalSizes)
			{
				aSizeObject	    = ((LayoutElement)rElements.elementAt(i)).getSize(LayoutElement.SizeType.PREFERRED);
				aElementSize[0] = aSizeObject.getWidth();
				aElementSize[1] = aSizeObject.getHeight();

				// With FILL justification, elements are cut to the cross extent of the area.
				if (justification == Alignment.FILL)
				{
					// Limit the element size in the cross direction to the
					// layout area
					aElementSize[nSecondary] = Math.min(aElementSize[nSecondary],
														aLayoutArea[nSecondary + 2]);
				}
			}

			// Apply the element size
			((LayoutElement)rElements.elementAt(i)).setSize(aElementSize[0],
															aElementSize[1]);

			// Check if the line cannot be filled with more elements and must
			// be wrapped
			if (wrapping &&
				(aPosition[nPrimary] != 0) &&
				((aPosition[nPrimary] + aGap[nPrimary] +
				  aElementSize[nPrimary]) > aLineSize[nPrimary]))
			{
				// A wrap happens only when the line already holds something (position not 0). An
				// element larger than the line therefore stays alone on its own line instead of
				// wrapping forever.
				int nResidualSpace = aLineSize[nPrimary] - aPosition[nPrimary];

				aTotalSize[nPrimary] = Math.max(aTotalSize[nPrimary], aPosition[nPrimary]);
				aPosition[nPrimary] = alignment.calcAlignedPosition(aLayoutArea[nPrimary], nResidualSpace, true);
				// Places elements from nLineStartElem up to, but not including, i. The current
				// element opens the next line. This call also advances aPosition in the flow
				// direction.
				placeElements(rPlacements, rElements, nLineStartElem, i, aPosition, aLineSize, nResidualSpace, nLine,
							  true);

				// The next line starts after this line's cross extent plus the cross gap.
				int nLineAdvance = aLineSize[nSecondary] + aGap[nSecondary];

				// Advance to the next line and reset to origin of line
				aTotalSize[nSecondary] += nLineAdvance;
				aPosition[nSecondary]  += nLineAdvance;
				// The current element is now first on the new line, so no gap precedes it.
				aPosition[nPrimary] = aElementSize[nPrimary];

				aLineSize[nSecondary] = aElementSize[nSecondary];

				// Start the next line with the current element
				nLineStartElem = i;
				nLine++;
			}
			else
			{
				// The gap is added only before elements that are not first in the line.
				aPosition[nPrimary] +=
					aElementSize[nPrimary] +
					(aPosition[nPrimary] > 0 ? aGap[nPrimary] : 0);

				aLineSize[nSecondary] = Math.max(aLineSize[nSecondary],
												 aElementSize[nSecondary]);
			}
		}

		// Align the last line and place all elements in it
		int nResidualSpace2;

		// aTotalSize exists only when wrapping. It becomes the size returned by layout().
		if (aTotalSize != null)
		{
			aTotalSize[nPrimary] = Math.max(aTotalSize[nPrimary], aPosition[nPrimary]);
			aTotalSize[nSecondary] += aLineSize[nSecondary];
		}

		// The last line is never closed inside the loop, so it is aligned and placed here up to
		// nElement.
		nResidualSpace2 = aLineSize[nPrimary] - aPosition[nPrimary];

		aPosition[nPrimary] = alignment.calcAlignedPosition(aLayoutArea[nPrimary], nResidualSpace2, true);
		placeElements(rPlacements, rElements, nLineStartElem, nElement, aPosition, aLineSize, nResidualSpace2, nLine,
					  true);

		// Justify the total block of lines
		nResidualSpace2 = aLayoutArea[nSecondary] + aLayoutArea[nSecondary + 2] - (aPosition[nSecondary] +
				aLineSize[nSecondary]);
		// The cross space left below the last line can be negative. It is clamped to 0 only for
		// the distribution in alignElements, not for this offset.
		aPosition[nSecondary] = justification.calcAlignedPosition(0, nResidualSpace2, true);

		// The placements already hold their flow-direction positions, so only the cross offset is
		// added later.
		aPosition[nPrimary] = 0;

		// Set the final bounds of the elements
		alignElements(rElements, rPlacements, aPosition, nLine, nSecondary, Math.max(0, nResidualSpace2));

		if (aTotalSize != null)
		{
			return new Size(aTotalSize[0], aTotalSize[1]);
		}
		else
		{
			return null;
		}
	}

	/***************************************
	 * {@inheritDoc}
	 */
	@Override
	protected final String describeAttributes()
	{
		return new StringBuffer(super.describeAttributes()).append(",align=")
														   .append(alignment)
														   .append(",justify=")
														   .append(
			justification)
														   .append(
			",horizontal=")
														   .append(
			horizontal)
														   .append(
			",equalSizes=")
														   .append(
			equalSizes)
														   .append(",wrap=")
														   .append(
			wrapping).toString();
	}

	/***************************************
	 * Calculates the placements of the elements of a line.
	 *
	 * @param rPlacements     The vector to receive the calculated placements
	 * @param rElements       Vector with the layout elements
	 * @param nLineStartElem  The start element
	 * @param nLineEndElem    The end element (exclusive)
	 * @param aCurrentPos     position
	 * @param aCurrentLineSize The size
	 * @param nResidualSpace  The residual space to distribute
	 * @param nLine           The line to position
	 * @param bFirstDirection Currently not evaluated
	 *
	 * @see   LayoutElement
	 */
	private void placeElements(Vector  rPlacements,
							   Vector  rElements,
							   int	   nLineStartElem,
							   int	   nLineEndElem,
							   int[]   aCurrentPos,
							   int[]   aCurrentLineSize,
							   int	   nResidualSpace,
							   int	   nLine,
							   boolean bFirstDirection)
	{
		int nPrimary   = (horizontal ? 0 : 1);
		int nSecondary = (horizontal ? 1 : 0);
		int nGap	   = (horizontal ? getHorizontalGap() : getVerticalGap());

		int			nNumActiveElements = 0;

		for (int i = nLineStartElem; i < nLineEndElem; i++)
		{
			if (((LayoutElement)rElements.elementAt(i)).isActive())
			{
				nNumActiveElements++;
			}
		}

		// Extra space is shared out evenly. For example, 10 pixels over 3 elements gives 4, 3, 3,
		// because the first nRemainX elements get one more pixel.
		int			nEqualDiffX		   =
			nResidualSpace / nNumActiveElements;
		int			nRemainX			   =
			nResidualSpace % nNumActiveElements;
		int[]	   aElementInfo      = null;
		LayoutElement aLayoutElement    = null;

		for (int i = nLineStartElem; i < nLineEndElem; i++)
		{
			aLayoutElement = (LayoutElement)rElements.elementAt(i);

			if (!aLayoutElement.isActive())
			{
				continue;
			}

			// x,y, w,h, line, elem
			aElementInfo	 =
				new int[]
				{
					0, 0, aLayoutElement.getWidth(),
					aLayoutElement.getHeight(), nLine, i
				};

			// Distribute the extra space
			if (alignment == Alignment.FILL)
			{
				aElementInfo[nPrimary + 2] += nEqualDiffX;

				if (nRemainX-- > 0)
				{
					aElementInfo[nPrimary + 2]++;
				}
			}

			// Calculate the x,y coordinate based on the lines' position
			aElementInfo[nPrimary] = aCurrentPos[nPrimary];

			// Center the element in the cross direction of the line unless
			// it will fill the line
			aElementInfo[nSecondary] = aCurrentPos[nSecondary] +
									   (justification == Alignment.FILL ? 0 :
										(aCurrentLineSize[nSecondary] -
										 aElementInfo[nSecondary + 2]) / 2);

			rPlacements.addElement(aElementInfo);
			// Advances the caller's shared position array, so after the call it marks the end of
			// the line.
			aCurrentPos[nPrimary] += aElementInfo[nPrimary + 2] + nGap;
		}
	}

	/***************************************
	 * Sets the bounds of the layout elements from the calculated placements.
	 *
	 * @param rElements		  Vector with the layout elements
	 * @param rPlacements	  Vector containing the placement data
	 * @param aLineStartPos   The origin of the line
	 * @param nTotalLines       The total number of lines
	 * @param nSecondaryCoord The secondary coordinate to set
	 * @param nResidualSpace  The residual space to distribute
	 */
	private void alignElements(Vector   rElements,
							   Vector   rPlacements,
							   int[]    aLineStartPos,
							   int		nTotalLines,
							   int		nSecondaryCoord,
							   int		nResidualSpace)
	{
		int		     nNumElements     = rPlacements.size();
		// nTotalLines is at least 1. Extra cross space is split per line, and the first lines get
		// one extra pixel each. For example, 7 pixels over 3 lines gives 3, 2, 2.
		int			 nEqualDiffY	  =
			nResidualSpace / nTotalLines;
		int			 nRemainY	      =
			nResidualSpace % nTotalLines;
		int			 nAddOffset       = 0;
		int			 nMaxLineHeight   = 0;
		int			 nPrevLine        = -1;

		for (int i = 0; i < nNumElements; i++)
		{
			int[]         aElementInfo   = (int[])rPlacements.elementAt(i);
			LayoutElement aLayoutElement =
				(LayoutElement)rElements.elementAt(aElementInfo[5]);

			if (justification == Alignment.FILL)
			{
				// Calculate the line size when a new line starts
				if (aElementInfo[4] != nPrevLine)
				{
					// Add one pixel of the remaining space to each line
					// until it is distributed
					int nLineExtra = nEqualDiffY + ((nRemainY-- > 0) ? 1 : 0);
					int nLineElement = i;

					// The first line is not shifted. From the second line on, nAddOffset
					// accumulates each new line's extra share.
					if (nPrevLine != -1)
					{
						nAddOffset += nLineExtra;
					}

					int nLineHeight = 0;

					nPrevLine = aElementInfo[4];

					// Relies on the placements being grouped by line in order, which placeElements
					// guarantees by appending line by line.
					while (nLineElement < nNumElements &&
						   ((int[])rPlacements.elementAt(nLineElement))[4] ==
						   nPrevLine)
					{
						nLineHeight = Math.max(nLineHeight,
											   ((int[])rPlacements.elementAt(nLineElement++))[nSecondaryCoord +
															2]);
					}

					nMaxLineHeight = nLineHeight + nLineExtra;
				}

				aElementInfo[nSecondaryCoord]	  += nAddOffset;
				// With FILL, every element of a line takes the line's largest cross extent plus
				// that line's extra share.
				aElementInfo[nSecondaryCoord + 2] = nMaxLineHeight;
			}

			// The placements are combined with the justification offset from aLineStartPos, whose
			// flow-direction value is 0.
			aLayoutElement.setBounds(aElementInfo[0] + aLineStartPos[0],
									 aElementInfo[1] + aLineStartPos[1],
									 aElementInfo[2],
									 aElementInfo[3]);
		}
	}
}
