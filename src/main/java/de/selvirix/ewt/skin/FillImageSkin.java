package de.selvirix.ewt.skin;

import de.selvirix.ewt.geometry.Margins;
import de.selvirix.ewt.geometry.Rectangle;
import de.selvirix.ewt.graphics.GraphicsContext;
import de.selvirix.ewt.graphics.MultiImage;
import de.selvirix.ewt.impl.j2me.AbstractComponent;

/********************************************************************
 * A skin implementation that fills the background of some component with an
 * image. The margins divide the image into corner, edge and center areas that
 * are drawn into the corresponding areas of the component.
 *
 */
public class FillImageSkin extends AbstractImageSkin
{
	//~ Instance fields --------------------------------------------------------

	private final boolean fillCenter;
	/**
	 * Corners are drawn at their image size. Edge and center image areas are drawn into component
	 * areas whose size depends on the bounds.
	 */
	private final Margins imageMargins;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance with no border images, no border margins and
	 * filled center.
	 *
	 * @param sPath The image path
	 */
	public FillImageSkin(String sPath)
	{
		this(sPath,
			 1,
			 Margins.ZERO_MARGINS,
			 true,
			 noStyles);
	}

	/***************************************
	 * Creates a new instance.
	 *
	 * @param sPath The image path
	 * @param nElementCount The number of MultiImage elements
	 * @param margins The base margins of the resulting component
	 * @param bFillCenter If true the center will be filled, if false the center
	 *        will left empty (mostly transparent effect)
	 * @param iElementStyles An optional array to define the style of each image
	 *        element (@see Skin)
	 *
	 * @throws IllegalArgumentException If the given margins leave no image
	 *         center to fill
	 */
	public FillImageSkin(String	  sPath,
						 int	  nElementCount,
						 Margins  margins,
						 boolean  bFillCenter,
						 final int[] iElementStyles)
	{
		super(sPath, nElementCount, iElementStyles);
		this.imageMargins   = margins;
		this.fillCenter = bFillCenter;

		// Each element must keep a center of at least one pixel in both directions. A
		// 20-pixel-wide element with left and right margins of 10 is rejected. The margins are
		// also added to the skin.
		if ((getImage().getElementWidth() - imageMargins.width() > 0) &&
			(getImage().getElementHeight() - imageMargins.height() > 0))
		{
			addMargins(imageMargins);
		}
		else
		{
			throw new IllegalArgumentException("Invalid margins, no image center to fill");
		}
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Does the actual drawing of the background image.
	 *
	 * @see Skin#paintComponent(AbstractComponent, GraphicsContext, Rectangle)
	 */
	protected final void paintComponent(AbstractComponent component,
								   GraphicsContext   gc,
								   Rectangle		 bounds)
	{
        int		   x        = bounds.x;
        int		   y        = bounds.y;
        int		   w        = bounds.w;
        int		   h        = bounds.h;
		MultiImage image    = getImage();
		int		   left     = imageMargins.getLeft();		// left image edge
		int		   right    = imageMargins.getRight();		// right image edge
		int		   top      = imageMargins.getTop();			// top image edge
		int		   bottom   = imageMargins.getBottom();		// bottom image edge
		int		   hmargins = imageMargins.width(); // total horizontal margins
		int		   vmargins = imageMargins.height(); // total vertical margins
		// For example, a 20-pixel-wide element with left 5 and right 5 has an image center 10
		// wide.
		int		   wCenter  = image.getElementWidth() - hmargins; // image center width
		int		   hCenter  = image.getElementHeight() - vmargins; // image center height
		// Becomes zero or negative when the bounds are narrower than the margins.
		int		   cwCenter = w - hmargins;		// component center width
		int		   chCenter = h - vmargins;		// component center height
		// Start of the right component edge; yCenter is the start of the bottom one. For example,
		// x 0, w 40, left 5, right 5 give cwCenter 30 and xCenter 35.
		int		   xCenter  = x + left + cwCenter;
		int		   yCenter  = y + top + chCenter;

		// Draw left edge and corners
		if (left > 0)
		{
			// Draw the left image edge
			drawImageStyled(component,
							 gc,
							 0,
							 top,
							 left,
							 hCenter,		 // left image area
							 x,
							 y + top,
							 left,
							 chCenter); 	 // left component area
			// Corners are drawn only where both adjoining margins are non-zero.
			if(top > 0)
				drawImageStyled(component,
								 gc,
								 0,
								 0,
								 left,
								 top,		   // top-left image area
								 x,
								 y,
								 left,
								 top);		   // top-left component area
			if(bottom > 0)
				drawImageStyled(component,
								 gc,
								 0,
								 top + hCenter,
								 left,
								 bottom,	   // bottom-left image area
								 x,
								 yCenter,
								 left,
								 bottom); // bottom-left component area
		}

		// Draw right edge and corners
		if(right > 0)
		{
			int xTmp;
			// The right image edge starts after the left edge and the center, e.g. 5 + 10 = 15.
			xTmp = left + wCenter;
			// Draw the right image edge
			drawImageStyled(component,
							 gc,
							 xTmp,
							 top,
							 right,
							 hCenter,		 // right image area
							 xCenter,
							 y + top,
							 right,
							 chCenter); 	 // right component area
			if(top > 0)
				drawImageStyled(component,
								 gc,
								 xTmp,
								 0,
								 right,
								 top,		// top-right image area
								 xCenter,
								 y,
								 right,
								 top);		// top-right component area
			if(bottom > 0)
				drawImageStyled(component,
								 gc,
								 xTmp,
								 top + hCenter,
								 right,
								 bottom,	// bottom-right image area
								 xCenter,
								 yCenter,		// bottom-right component area
								 right,
								 bottom);
		}

		// Draw top edge
		if(top > 0)
			drawImageStyled(component,
							 gc,
							 left,
							 0,
							 wCenter,
							 top, // top image area
							 x + left,
							 y,
							 cwCenter,
							 top);  // top component area
		// Draw bottom edge
        if(bottom > 0)
        	drawImageStyled(component,
        					 gc,
        					 left,
        					 top + hCenter,
        					 wCenter,
        					 bottom, // bottom image area
        					 x + left,
        					 yCenter,
        					 cwCenter,
        					 bottom);// bottom component area
		// Draw center image
		if (fillCenter)
		{
        	// Skipped when fillCenter is false, leaving the component center undrawn.
        	drawImageStyled(component,
        					 gc,
        					 left,
        					 top,
        					 wCenter,
        					 hCenter,		   // center image area
        					 x + left,
        					 y + top,
        					 cwCenter,
        					 chCenter); // center component area
		}
	}
}
