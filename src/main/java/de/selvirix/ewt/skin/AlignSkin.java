package de.selvirix.ewt.skin;

import de.selvirix.ewt.geometry.Rectangle;
import de.selvirix.ewt.geometry.Size;
import de.selvirix.ewt.graphics.GraphicsContext;
import de.selvirix.ewt.impl.j2me.AbstractComponent;
import de.selvirix.ewt.layout.LayoutElement;
import de.selvirix.ewt.style.AlignedPosition;
import de.selvirix.ewt.style.Alignment;

/********************************************************************
 * A skin that aligns two child skins horizontally or vertically within the
 * total area of the component.
 */
public class AlignSkin extends Skin {
	//~ Instance fields --------------------------------------------------------

	private final Skin	     rFirstSkin;
	private final Skin	     rSecondSkin;
	private final boolean	 bHorizontal;
	private final AlignedPosition rPosition;
	/**
	 * Applied only while the component is selected.
	 */
	private int		 nOffsetX;
	private int		 nOffsetY;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance.
	 *
	 * @param rFirstSkin  The first child skin
	 * @param rSecondSkin      The second child skin
	 */
	public AlignSkin(Skin rFirstSkin, Skin rSecondSkin) {
		this(rFirstSkin, rSecondSkin, null);
	}

	/***************************************
	 * Creates a new instance with horizontal alignment.
	 *
	 * @param rFirstSkin      The first child skin
	 * @param rSecondSkin      The second child skin
	 * @param rAlignedPosition The aligned position where the first skin
	 *                              will be drawn
	 */
	public AlignSkin(Skin	       rFirstSkin,
					 Skin	       rSecondSkin,
					 AlignedPosition rAlignedPosition) {
		this(rFirstSkin, rSecondSkin, true, rAlignedPosition);
	}

	/***************************************
	 * Creates a new instance for horizontal or vertical alignment.
	 *
	 * @param rFirstSkin      The first child skin
	 * @param rSecondSkin      The second child skin
	 * @param bHorizontal     TRUE for horizontal, FALSE for vertical
	 *                         alignment
	 * @param rAlignedPosition The aligned position where the first skin
	 *                              will be drawn
	 */
	public AlignSkin(Skin	       rFirstSkin,
					 Skin	       rSecondSkin,
					 boolean	   bHorizontal,
					 AlignedPosition rAlignedPosition) {
		this.rFirstSkin  = rFirstSkin;
		this.rSecondSkin = rSecondSkin;
		this.bHorizontal = bHorizontal;
		this.rPosition   = rAlignedPosition;

		// Both children report this skin as parent. A null child fails here with a
		// NullPointerException.
		rFirstSkin.setParentSkin(this);
		rSecondSkin.setParentSkin(this);
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Sets an offset that will be added to the position of the skins when
	 * their component is selected.
	 *
	 * @param nOffsetX The x offset
	 * @param nOffsetY The y offset
	 */
	public void setSelectionOffset(int nOffsetX, int nOffsetY) {
		this.nOffsetX = nOffsetX;
		this.nOffsetY = nOffsetY;
	}

	/***************************************
	 * @see Skin#calcSize(AbstractComponent,int,Size)
	 */
	protected final void calcSize(AbstractComponent rComponent,
								  int			    eSizeType,
								  Size			    rSize) {
		Size rFirstSize  = new Size(0, 0);
		Size rSecondSize = new Size(0, 0);
		int  nAlignGap   = 0;

		rFirstSkin.addSize(rComponent, eSizeType, rFirstSize);
		rSecondSkin.addSize(rComponent, eSizeType, rSecondSize);

		if (bHorizontal) {
			// The gap is only added when both children have an extent on this axis, so an empty
			// child leaves no gap.
			if (rFirstSize.w != 0 && rSecondSize.w != 0) {
				nAlignGap = getAttribute(rComponent, HORIZONTAL_GAP);
			}

			// Example: widths 20 and 30 with a gap of 4 give 54. The height is the larger of the
			// two.
			rSize.w += rFirstSize.w + rSecondSize.w + nAlignGap;
			rSize.h += Math.max(rFirstSize.h, rSecondSize.h);
		} else {
			if (rFirstSize.h != 0 && rSecondSize.h != 0) {
				nAlignGap = getAttribute(rComponent, VERTICAL_GAP);
			}

			rSize.w += Math.max(rFirstSize.w, rSecondSize.w);
			rSize.h += rFirstSize.h + rSecondSize.h + nAlignGap;
		}
	}

	/***************************************
	 * @see Skin#paintComponent(AbstractComponent, GraphicsContext, Rectangle)
	 */
	protected final void paintComponent(AbstractComponent component,
										GraphicsContext   context,
										Rectangle	   clipRect) {
		// Changes below go to this new rectangle, not to the caller's clipRect.
		Rectangle rClipRect = new Rectangle(clipRect);
		Size  rPrefSize = new Size(0, 0);

		this.addSize(component, LayoutElement.SizeType.PREFERRED, rPrefSize);

		// The content size is limited to the available area and then aligned inside it.
		int nWidth  = rPrefSize.w > rClipRect.w ? rClipRect.w : rPrefSize.w;
		int nHeight = rPrefSize.h > rClipRect.h ? rClipRect.h : rPrefSize.h;

		// An explicit position overrides the alignment taken from the component.
		Alignment eHorizontalAlign =
			rPosition != null ? rPosition.getHorizontalAlignment()
							  : getAlignment(component, true);
		Alignment eVerticalAlign   =
			rPosition != null ? rPosition.getVerticalAlignment()
							  : getAlignment(component, false);

		rClipRect.x =
			eHorizontalAlign.calcAlignedPosition(rClipRect.x,
												   rClipRect.w,
												   nWidth);
		rClipRect.y =
			eVerticalAlign.calcAlignedPosition(rClipRect.y,
												 rClipRect.h,
												 nHeight);
		rClipRect.w = nWidth;
		rClipRect.h = nHeight;

		if (component.isSelected()) {
			rClipRect.x += nOffsetX;
			rClipRect.y += nOffsetY;
		}

		// Reused to hold the preferred size of the first child alone.
		rPrefSize.w = 0;
		rPrefSize.h = 0;

		rFirstSkin.addSize(component, LayoutElement.SizeType.PREFERRED, rPrefSize);

		// The first child gets only its own extent along the axis and the full aligned size across
		// it.
		if (bHorizontal) {
			rClipRect.w = rPrefSize.w;
		} else {
			rClipRect.h = rPrefSize.h;
		}

		rFirstSkin.paint(component, context, rClipRect);

		// Restores the whole aligned area, then moves the second child past the first child plus
		// the gap. If the first child has no extent, no gap is skipped, as in calcSize.
		rClipRect.w = nWidth;
		rClipRect.h = nHeight;

		if (bHorizontal) {
			if (rPrefSize.w > 0) {
				nWidth  = rPrefSize.w + getAttribute(component, HORIZONTAL_GAP);
				rClipRect.x += nWidth;
				rClipRect.w -= nWidth;
			}
		} else {
			if (rPrefSize.h > 0) {
				int nHeightOffset =
					rPrefSize.h + getAttribute(component, VERTICAL_GAP);

				rClipRect.y += nHeightOffset;
				rClipRect.h -= nHeightOffset;
			}
		}

		rSecondSkin.paint(component, context, rClipRect);
	}
}
