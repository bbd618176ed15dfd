package de.selvirix.ewt.skin;

import de.selvirix.ewt.geometry.Rectangle;
import de.selvirix.ewt.geometry.Size;
import de.selvirix.ewt.graphics.GraphicsContext;
import de.selvirix.ewt.graphics.MultiImage;
import de.selvirix.ewt.impl.j2me.AbstractComponent;
import de.selvirix.ewt.style.Alignment;

/********************************************************************
 * A skin that draws a certain image.
 *
 */
public class DrawImageSkin extends AbstractImageSkin
{
	//~ Instance fields --------------------------------------------------------

	private Alignment horizontalAlignment;
	private Alignment verticalAlignment;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new image drawing instance for a single image centered in the
	 * view.
	 *
	 * @param sPath The image path
	 */
	public DrawImageSkin(String sPath)
	{
		this(sPath,
			 1,
			 noStyles,
			 Alignment.CENTER,
			 Alignment.CENTER);
	}

	/***************************************
	 * Creates a new image drawing instance for a certain multi-element image
	 * with no border images centered in the view.
	 *
	 * @param sPath The image path
	 * @param nElementCount The number of image elements in the image
	 * @param iElementStyles An int array that defines the style of each element
	 *        (@see Skin)
	 */
	public DrawImageSkin(String   sPath,
						 int	  nElementCount,
						 int[] iElementStyles)
	{
		this(sPath,
			 nElementCount,
			 iElementStyles,
			 Alignment.CENTER,
			 Alignment.CENTER);
	}

	/***************************************
	 * Creates a new image drawing instance for a image set with no border
	 * images and a certain alignment.
	 *
	 * @param sPath The image path
	 * @param nElementCount The number of image elements in the image
	 * @param iElementStyles An int array that defines the style of each element
	 *        (@see Skin)
	 * @param horizontalAlignment The horizontal image alignment
	 * @param verticalAlignment The vertical image alignment
	 */
	public DrawImageSkin(String	   sPath,
						 int	   nElementCount,
						 int[]  iElementStyles,
						 Alignment horizontalAlignment,
						 Alignment verticalAlignment)
	{
		super(sPath, nElementCount, iElementStyles);

		this.horizontalAlignment = horizontalAlignment;
		this.verticalAlignment   = verticalAlignment;
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * @see Skin#calcSize(AbstractComponent, int, Size)
	 */
	protected final void calcSize(AbstractComponent component,
								  int			    nSizeType,
								  Size				size)
	{
		// Adds exactly one element's size, whatever the component state or size type.
		MultiImage image = getImage();

		size.w += image.getElementWidth();
		size.h += image.getElementHeight();
	}

	/***************************************
	 * Overridden to draw a single image.
	 *
	 * @see Skin#paintComponent(AbstractComponent, GraphicsContext, Rectangle)
	 */
	protected final void paintComponent(AbstractComponent component,
								   GraphicsContext   gc,
								   Rectangle		 bounds)
	{
		MultiImage image   = getImage();
		// The image is positioned inside the bounds by alignment, and the bounds are left
		// unchanged.
		int		   nPosX   =
			horizontalAlignment.calcAlignedPosition(bounds.x,
													 bounds.w,
													 image.getElementWidth());
		int		   nPosY   =
			verticalAlignment.calcAlignedPosition(bounds.y,
												   bounds.h,
												   image.getElementHeight());

		drawImageAt(component, gc, nPosX, nPosY);
	}
}
