package de.selvirix.ewt.layout;

import de.selvirix.ewt.geometry.Rectangle;
import de.selvirix.ewt.geometry.Size;

import java.util.Vector;

/********************************************************************
 * A grid layout arranges the elements in a grid with each cell having the same
 * size.
 */
public class GridLayout extends AbstractGapLayout {
	//~ Instance fields --------------------------------------------------------

	private int	    gridCount;
	/**
	 * TRUE if gridCount is the number of columns, FALSE if it is the number of rows.
	 */
	private boolean columnCount;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance with one row and no gaps.
	 */
	public GridLayout() {
		this(1, false);
	}

	/***************************************
	 * Creates a new instance with a certain number of columns and no gaps
	 * between the cells.
	 *
	 * @param nGridCount The number of columns
	 */
	public GridLayout(int nGridCount) {
		this(nGridCount, true);
	}

	/***************************************
	 * Creates a new instance with no gaps between the cells.
	 *
	 * @param nGridCount  The number of columns or rows
	 * @param bColumnCount TRUE for column count, FALSE for row count
	 */
	public GridLayout(int nGridCount, boolean bColumnCount) {
		this(nGridCount, bColumnCount, 0, 0);
	}

	/***************************************
	 * Creates a new instance for a certain number of columns or rows and a
	 * horizontal and vertical gap between the cells.
	 *
	 * @param nGridCount          The number of columns or rows
	 * @param bColumnCount         TRUE for a column count, FALSE for a row
	 *                              count
	 * @param nHorizontalGap      The horizontal gap between components in
	 *                              pixels
	 * @param nVerticalGap        The vertical gap between components in pixels
	 */
	public GridLayout(int     nGridCount,
					  boolean bColumnCount,
					  int     nHorizontalGap,
					  int     nVerticalGap) {
		super(nHorizontalGap, nVerticalGap);

		// A count of zero would cause a division by zero when the other dimension is derived.
		if (nGridCount <= 0) {
			throw new IllegalArgumentException("Grid count must be > 0");
		}

		gridCount = nGridCount;
		columnCount   = bColumnCount;
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Calculates the size of this grid layout. It consists of the individual
	 * cell size multiplied by the number of rows and columns to be computed for
	 * the actually present elements and the gaps.
	 *
	 * @see   AbstractLayout#calcLayoutSize(LayoutContainer,int)
	 *
	 * @param  rContainer The container whose size to layout
	 * @param  nSizeType  One of the size types minimum, preferred, or maximum
	 *
	 * @return The overall size the layout container should assume to
	 *         accommodate the elements
	 */
	public Size calcLayoutSize(LayoutContainer rContainer, int nSizeType) {
		Vector aElements = rContainer.getLayoutElements();
		int			      nCount   = countActiveElements(aElements);
		int			      nCols;
		int			      nRows;

		// With no active elements only the margins remain. This also keeps the divisions below
		// from dividing by zero.
		if (nCount == 0) {
			return addMargins(rContainer, 0, 0);
		}

		// The fixed dimension is capped at the active count, so a few elements don't reserve empty
		// cells. The other dimension is the ceiling of count divided by it. Example: 7 elements
		// with 3 columns give 3 columns and (7 + 2) / 3 = 3 rows.
		if (columnCount) {
			nCols = Math.min(nCount, gridCount);
			nRows = (nCount + nCols - 1) / nCols;
		} else {
			nRows = Math.min(nCount, gridCount);
			nCols = (nCount + nRows - 1) / nRows;
		}

		// Every cell takes the size of the largest element, so the grid stays uniform.
		Size aSize = getMaxElementSize(aElements, nSizeType);
		int      w     = nCols * aSize.getWidth();
		int      h     = nRows * aSize.getHeight();

		// Gaps only lie between cells, so n cells need n - 1 gaps.
		w += (nCols - 1) * getHorizontalGap();
		h += (nRows - 1) * getVerticalGap();

		aSize =
			addMargins(rContainer,
					   w,
					   h);

		return aSize;
	}

	/***************************************
	 * Returns the number of columns or rows.
	 *
	 * @return The column or row count
	 */
	public int getGridCount() {
		return gridCount;
	}

	/***************************************
	 * Checks if the layout defines a column count.
	 *
	 * @return TRUE for column count, FALSE for row count
	 */
	public boolean isColumnCount() {
		return columnCount;
	}

	/***************************************
	 * Lays out the grid elements. First the actual number of cells is
	 * determined by counting the present components. Then the size is divided
	 * by the cell count and the layout elements are assigned to their
	 * respective rectangular areas.
	 *
	 * @see   AbstractLayout#layout(LayoutContainer)
	 *
	 * @param  rContainer The container whose elements shall be laid out
	 *
	 * @return Always NULL
	 */
	public Size layout(LayoutContainer rContainer) {
		Vector aElements = rContainer.getLayoutElements();
		int			      nCount   = countActiveElements(aElements);

		if (nCount > 0) {
			Rectangle aCellArea = getInnerArea(rContainer);
			int       nGapX     = getHorizontalGap();
			int       nGapY     = getVerticalGap();
			int       nLen      = aElements.size();
			int       x         = aCellArea.x;
			int       y	        = aCellArea.y;
			int       nCols;
			int       nRows;

			// Must match the computation in calcLayoutSize, or the laid-out grid won't fit the
			// calculated size.
			if (columnCount) {
				nCols = Math.min(nCount, gridCount);
				nRows = (nCount + nCols - 1) / nCols;
			} else {
				nRows = Math.min(nCount, gridCount);
				nCols = (nCount + nRows - 1) / nRows;
			}

			// Gaps are removed before dividing. The remainder of the division is handed out one
			// pixel at a time to the first columns or rows.
			int nCellWidth  = aCellArea.w - (nCols - 1) * nGapX;
			int nCellHeight = aCellArea.h - (nRows - 1) * nGapY;
			// Example: width 101, 3 columns, gap 2 leaves 97, so cells are 32 wide with 1 spare
			// pixel. The first column becomes 33 wide.
			int nExtraX     = nCellWidth % nCols;
			int nExtraY     = nCellHeight % nRows;

			nCellWidth  /= nCols;
			nCellHeight /= nRows;

			int nActiveCol = 0;
			int nActiveRow = 0;

			for (int i = 0; i < nLen; i++) {
				LayoutElement aElement = (LayoutElement) aElements.elementAt(i);

				if (aElement.isActive()) {
					int w = nCellWidth;
					int h = nCellHeight;

					// distribute the remaining pixels over the first cells
					if (nActiveCol < nExtraX) {
						w++;
					}

					if (nActiveRow < nExtraY) {
						h++;
					}

					aElement.setBounds(x, y, w, h);

					// A column count fills the grid row by row, and a row count fills it column by
					// column. Inactive elements take no cell.
					if (columnCount) {
						nActiveCol++;

						if (nActiveCol == nCols) {
							x		     = aCellArea.x;
							// All cells in one row get the same extra pixel, so the height of the
							// last cell is valid for the whole row.
							y		    += h + nGapY;
							nActiveCol = 0;
							nActiveRow++;
						} else {
							x += w + nGapX;
						}
					} else {
						nActiveRow++;

						if (nActiveRow == nRows) {
							y			= aCellArea.y;
							// All cells in one column share the same width, so the last width
							// advances to the next column.
							x		   += w + nGapX;
							nActiveRow = 0;
							nActiveCol++;
						} else {
							y += h + nGapY;
						}
					}
				}
			}
		}

		return null;
	}

	/***************************************
	 * @see AbstractLayout#describeAttributes()
	 */
	protected final String describeAttributes() {
		return new StringBuffer().append(super.describeAttributes())
			   .append(",GridCount=").append(gridCount)
			   .append(",isColCount=").append(columnCount)
			   .toString();
	}
}
