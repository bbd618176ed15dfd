package de.selvirix.ewt.layout;

import de.selvirix.ewt.geometry.Size;
import de.selvirix.ewt.style.Alignment;
import de.selvirix.ewt.style.StyleData;

import java.util.Vector;

final class EdgeCells {
	//~ Instance fields --------------------------------------------------------

	int			    topHeight;
	int			    bottomHeight;
	int			    leftWidth;
	int			    rightWidth;
	LayoutElement[] cells = new LayoutElement[9];
	int[][]		    sizes = new int[9][2];

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance.
	 *
	 * @param rLayout   The layout for which to determine the edge cells
	 * @param aElements The layout elements
	 * @param eSizeType One of the size types
	 */
	EdgeCells(EdgeLayout				rLayout,
			  Vector aElements,
			  int					eSizeType) {
		int nLen = aElements.size();

		for (int i = 0; i < nLen; i++) {
			LayoutElement aElement;

			aElement = (LayoutElement) aElements.elementAt(i);

			if (aElement.isActive()) {
				StyleData rLayoutConstraints = aElement.getLayoutConstraints();
				Alignment  eHorAlign    = Alignment.CENTER;
				Alignment  eVertAlign   = Alignment.CENTER;

				if (rLayoutConstraints instanceof StyleData) {
					eHorAlign  =
						((StyleData)rLayoutConstraints).getHorizontalAlignment();
					eVertAlign =
						((StyleData)rLayoutConstraints).getVerticalAlignment();
				} else if (rLayoutConstraints != null) {
					throw new IllegalArgumentException("StyleData expected: " +
													   rLayoutConstraints);
				}

				if (eVertAlign == Alignment.BEGIN) {
					if (eHorAlign == Alignment.CENTER) {
						cells[6] = aElement;
					} else if (eHorAlign == Alignment.BEGIN) {
						cells[0] = aElement;
					} else if (eHorAlign == Alignment.END) {
						cells[1] = aElement;
					}
				} else if (eVertAlign == Alignment.END) {
					if (eHorAlign == Alignment.CENTER) {
						cells[7] = aElement;
					} else if (eHorAlign == Alignment.BEGIN) {
						cells[2] = aElement;
					} else if (eHorAlign == Alignment.END) {
						cells[3] = aElement;
					}
				} else {
					if (eHorAlign == Alignment.BEGIN) {
						cells[4] = aElement;
					} else if (eHorAlign == Alignment.END) {
						cells[5] = aElement;
					} else {
						cells[8] = aElement;
					}
				}
			}
		}

		for (int i = 0; i < 9; i++) {
			LayoutElement aCell = cells[i];

			if (EdgeLayout.isActiveElement(aCell)) {
				Size aSize = aCell.getSize(eSizeType);

				sizes[i][0] = aSize.w;
				sizes[i][1] = aSize.h;
			}
		}

		leftWidth    =
			Math.max(sizes[4][0], Math.max(sizes[0][0], sizes[2][0]));
		rightWidth   =
			Math.max(sizes[5][0], Math.max(sizes[1][0], sizes[3][0]));
		topHeight    =
			Math.max(sizes[6][1], Math.max(sizes[0][1], sizes[1][1]));
		bottomHeight =
			Math.max(sizes[7][1], Math.max(sizes[2][1], sizes[3][1]));
	}
}
