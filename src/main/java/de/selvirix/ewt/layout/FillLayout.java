package de.selvirix.ewt.layout;

import de.selvirix.ewt.geometry.Margins;
import de.selvirix.ewt.geometry.Rectangle;
import de.selvirix.ewt.geometry.Size;

import java.util.Vector;

/**
 * A layout that either fills its available area horizontally or vertically.
 *
 * <p>Horizontal filling changes the layout bounds of all active elements to
 * divide the available width equally. If the available width cannot be
 * divided evenly the remaining pixels are added to the first and the last
 * element. Vertical filling divides the available height in the same way.</p>
 *
 */
public class FillLayout extends AbstractGapLayout
{
	//~ Instance fields --------------------------------------------------------

	private final boolean horizontal;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance with horizontal orientation and without margins or
	 * gaps.
	 */
	public FillLayout()
	{
		this(true, 0);
	}

	/***************************************
	 * Creates a new horizontal instance with a gap between cells and no margins
	 * around the layout area.
	 *
	 * @param nGap The gap between all cells
	 */
	public FillLayout(int nGap)
	{
		this(true, nGap);
	}

	/***************************************
	 * Creates a new instance with the specified orientation, a certain gap
	 * between cells and no margins around the layout area.
	 *
	 * @param bHorizontal TRUE for horizontal, FALSE for vertical layout
	 * @param nGap        The gap between all cells
	 */
	public FillLayout(boolean bHorizontal, int nGap)
	{
		// Margins default to Margins.ZERO_MARGINS.
		this(bHorizontal, nGap, Margins.ZERO_MARGINS);
	}

	/***************************************
	 * Creates a new instance with the specified orientation, margins, and a
	 * certain gap between cells.
	 *
	 * @param bHorizontal TRUE for horizontal, FALSE for vertical layout
	 * @param nGap        The gap between all cells
	 * @param rMargins    The margins of the layout
	 *
	 * @see   AbstractGapLayout#AbstractGapLayout(Margins,int,int)
	 */
	public FillLayout(boolean bHorizontal, int nGap, Margins rMargins)
	{
		// Both gaps get the same value, so reading only the horizontal gap below is right for
		// vertical filling too.
		super(rMargins, nGap, nGap);

		this.horizontal = bHorizontal;
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Returns the size of this layout. In the layout direction it is the
	 * maximum element width/height multiplied by the number of active elements
	 * plus the gaps between the elements. The margins of this layout are added
	 * to the result.
	 *
	 * @param  rLayoutContainer The layout container
	 * @param  nSizeType        The size type flag
	 *
	 * @return The calculated size
	 */
	public Size calcLayoutSize(LayoutContainer rLayoutContainer, int nSizeType)
	{
		int	       nWidth       = 0;
		int	       nHeight      = 0;
		Vector    rElements    = rLayoutContainer.getLayoutElements();
		int	       nNumActive   = countActiveElements(rElements);

		// With no active elements only the margins (and extra size) remain.
		if (nNumActive > 0)
		{
			// Get the maximum width and height
			Size aElementSize = getMaxElementSize(rElements, nSizeType);
			int	 nGap = getHorizontalGap();

			nWidth   = aElementSize.getWidth();
			nHeight  = aElementSize.getHeight();

			if (horizontal)
			{
				// Every element counts at the largest size. For example, 3 active elements, a
				// maximum width of 40 and a gap of 5 give 3*40 + 2*5 = 130. The cross extent stays
				// at the maximum.
				nWidth = (nNumActive * nWidth) + ((nNumActive - 1) * nGap);
			}
			else
			{
				nHeight = (nNumActive * nHeight) + ((nNumActive - 1) * nGap);
			}
		}

		return addMargins(rLayoutContainer, nWidth, nHeight);
	}

	/***************************************
	 * Returns <code>true</code> if this instance lays out the components
	 * horizontally.
	 *
	 * @return TRUE for horizontal layout, FALSE else
	 */
	public final boolean isHorizontal()
	{
		return horizontal;
	}

	/***************************************
	 * Arranges the given layout container filling it horizontally or
	 * vertically. If the available space cannot be divided evenly, the
	 * remaining space will be added to the first and last element of the
	 * layout container.
	 *
	 * @param  rLayoutContainer The layout container
	 *
	 * @return Always NULL
	 */
	public Size layout(LayoutContainer rLayoutContainer)
	{
		Vector   rElements    = rLayoutContainer.getLayoutElements();
		Rectangle aLayoutArea  = getInnerArea(rLayoutContainer);
		int		 nGap         = getHorizontalGap();
		int		 nX		     = aLayoutArea.getX();
		int		 nY           = aLayoutArea.getY();
		int		 nWidth       = aLayoutArea.getWidth();
		int		 nHeight      = aLayoutArea.getHeight();
		int		 nNumElements = rElements.size();
		int		 nElement     = countActiveElements(rElements);
		int     nLastElem	  = nElement - 1;
		int     nIndex       = 0;

		// Returns before dividing, so the divisions below never see a zero count.
		if (nElement < 1)
		{
			return null;
		}

		if (horizontal)
		{
			// The gaps are removed first so that only the space for elements is divided.
			nWidth -= (nLastElem) * nGap;

			int		  nElementHeight = nHeight;
			int		  nAvgSize	     = nWidth / nElement;
			// The remainder is split between the ends: the first element gets the smaller half and
			// the last the larger. For example, width 103 with 4 elements gives 26, 25, 25, 27. A
			// single element is index 0, so the first branch wins, and its spare is 0.
			int		  nSpare         = nWidth % nElement;
			LayoutElement aElement;

			for (int i = 0; i < nNumElements; i++)
			{
				aElement = (LayoutElement)rElements.elementAt(i);

				// Inactive elements take no space and do not advance nIndex, which counts only
				// active elements.
				if (aElement.isActive())
				{
					int nRealWidth = nAvgSize;

					if (nIndex == 0)
					{
						nRealWidth += (nSpare / 2);
					}
					else if (nIndex == nLastElem)
					{
						nRealWidth += ((nSpare + 1) / 2);
					}

					// Each element fills the whole cross extent of the area.
					aElement.setBounds(nX, nY, nRealWidth, nElementHeight);
					nX += (nRealWidth + nGap);
					nIndex++;
				}
			}
		}
		else
		{
			nHeight -= (nLastElem) * nGap;

			int		  nWidth2	   = nWidth;
			int		  nAvgSize	   = nHeight / nElement;
			int		  nSpare       = nHeight % nElement;
			LayoutElement aElement;

			for (int i = 0; i < nNumElements; i++)
			{
				aElement = (LayoutElement)rElements.elementAt(i);

				if (aElement.isActive())
				{
					int nRealHeight = nAvgSize;

					if (nIndex == 0)
					{
						nRealHeight += (nSpare / 2);
					}
					else if (nIndex == nLastElem)
					{
						nRealHeight += ((nSpare + 1) / 2);
					}

					aElement.setBounds(nX, nY, nWidth2, nRealHeight);

					nY += (nRealHeight + nGap);
					nIndex++;
				}
			}
		}

		return null;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	@Override
	protected final String describeAttributes()
	{
		// Appends ",horizontal=" to the margin and gap attributes.
		return new StringBuffer(super.describeAttributes()).append(
			",horizontal=").append(this.horizontal).toString();
	}
}
