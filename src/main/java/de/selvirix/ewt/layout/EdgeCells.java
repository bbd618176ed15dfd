/*
 * Sorts the active elements of a layout into nine slots by their vertical and horizontal
 * alignment, then reads each occupied slot's size for the given size type. From those sizes it
 * derives the thickness of the left, right, top and bottom edge bands. All results are computed in
 * the constructor and kept in package fields for the caller to read.
 */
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
	/**
	 * Slots: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, 4 left, 5 right, 6 top
	 * centre, 7 bottom centre, 8 centre.
	 */
	LayoutElement[] elements = new LayoutElement[9];
	int[][]		    cellSizes = new int[9][2];

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance.
	 *
	 * @param rLayout   The layout for which to determine the edge elements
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

			// Inactive elements take no slot. A later element with the same alignment replaces an
			// earlier one. Null constraints keep CENTER/CENTER and land in slot 8.
			if (aElement.isActive()) {
				StyleData rLayoutConstraints = aElement.getLayoutConstraints();
				Alignment  eHorAlign    = Alignment.CENTER;
				Alignment  eVertAlign   = Alignment.CENTER;

				if (rLayoutConstraints instanceof StyleData) {
					eHorAlign  =
						rLayoutConstraints.getHorizontalAlignment();
					eVertAlign =
						rLayoutConstraints.getVerticalAlignment();
				} else if (rLayoutConstraints != null) {
					throw new IllegalArgumentException("StyleData expected: " +
													   rLayoutConstraints);
				}

				if (eVertAlign == Alignment.BEGIN) {
					if (eHorAlign == Alignment.CENTER) {
						elements[6] = aElement;
					} else if (eHorAlign == Alignment.BEGIN) {
						elements[0] = aElement;
					} else if (eHorAlign == Alignment.END) {
						elements[1] = aElement;
					}
				} else if (eVertAlign == Alignment.END) {
					if (eHorAlign == Alignment.CENTER) {
						elements[7] = aElement;
					} else if (eHorAlign == Alignment.BEGIN) {
						elements[2] = aElement;
					} else if (eHorAlign == Alignment.END) {
						elements[3] = aElement;
					}
				} else {
					if (eHorAlign == Alignment.BEGIN) {
						elements[4] = aElement;
					} else if (eHorAlign == Alignment.END) {
						elements[5] = aElement;
					} else {
						elements[8] = aElement;
					}
				}
			}
		}

		// Empty slots keep the array's default size of 0 by 0, so they add nothing to the maxima
		// below.
		for (int i = 0; i < 9; i++) {
			LayoutElement aCell = elements[i];

			if (EdgeLayout.isActiveElement(aCell)) {
				Size aSize = aCell.getSize(eSizeType);

				cellSizes[i][0] = aSize.w;
				cellSizes[i][1] = aSize.h;
			}
		}

		// Each band is the largest size among its three slots; e.g. slot 0 width 10, slot 4 width
		// 25 and slot 2 empty give leftWidth 25.
		leftWidth    =
			Math.max(cellSizes[4][0], Math.max(cellSizes[0][0], cellSizes[2][0]));
		rightWidth   =
			Math.max(cellSizes[5][0], Math.max(cellSizes[1][0], cellSizes[3][0]));
		topHeight    =
			Math.max(cellSizes[6][1], Math.max(cellSizes[0][1], cellSizes[1][1]));
		bottomHeight =
			Math.max(cellSizes[7][1], Math.max(cellSizes[2][1], cellSizes[3][1]));
	}
}
