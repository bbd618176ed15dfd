package de.selvirix.ewt.graphics;

/********************************************************************
 * Wraps a single image containing several single sub-images that all have the
 * same dimension.
 *
 */
public class MultiImage
{
	//~ Instance fields --------------------------------------------------------

	private final Image image;
	private final int   elementCount;
	/**
	 * Sub-images lie side by side horizontally, and each spans the full image height.
	 */
	private final int   elementWidth;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance.
	 *
	 * @param filename     The name of the image resource
	 * @param elementCount The number of sub-images in the image
	 */
	public MultiImage(String filename, int elementCount)
	{
		this(new Image(filename), elementCount);
	}

	/***************************************
	 * Creates a new instance.
	 *
	 * @param image        The composite image
	 * @param elementCount The number of sub-images in the image
	 */
	public MultiImage(Image image, int elementCount)
	{
		int iw = image.getWidth();

		this.image        	 = image;
		this.elementCount 	 = elementCount;
		// Integer division leaves any remainder pixels at the right edge unused by every element.
		// Example: an image 50 pixels wide with 3 elements gives 16 each, leaving 2 unused. An
		// elementCount of 0 throws ArithmeticException.
		this.elementWidth = iw / elementCount;
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Draws a region of a certain sub-image of this instance tiled over an
	 * area. Image index values that are equal to or larger than the element
	 * count of this image will result in the first image being drawn.
	 *
	 * @param ctx   The graphics context to draw with
	 * @param index The sub-image index
	 * @param sx    The X coordinate of the region within the sub-image
	 * @param sy    The Y coordinate of the region within the sub-image
	 * @param sw    The region width
	 * @param sh    The region height
	 * @param dx    The X coordinate of the destination area
	 * @param dy    The Y coordinate of the destination area
	 * @param dw    The destination area width
	 * @param dh    The destination area height
	 */
	public final void draw(GraphicsContext ctx,
						   int			   index,
						   int			   sx,
						   int			   sy,
		  				   int			   sw,
		  				   int			   sh,
		  				   int			   dx,
		  				   int			   dy,
		  				   int			   dw,
		  				   int			   dh)
	{
		// Only indices at or above elementCount are mapped to 0; negative indices are used as
		// given.
		if (index >= elementCount)
		{
			index = 0;
		}

		// sx is relative to the element's left edge. The region is not clamped, so sx + sw beyond
		// elementWidth reads into the next element.
		int rx = sx + index * elementWidth;

		ctx.tileImageRegion(image,
				   			rx,
				   			sy,
				   			sw,
				   			sh,
				   			dx,
				   			dy,
				   			dw,
				   			dh);
	}

	/***************************************
	 * Returns the number of images contained in this image collection.
	 *
	 * @return The element count
	 */
	public final int getElementCount()
	{
		return elementCount;
	}

	/***************************************
	 * Returns the single element height.
	 *
	 * @return The element height
	 */
	public final int getElementHeight()
	{
		// All elements share the height of the whole image.
		return image.getHeight();
	}

	/***************************************
	 * Extracts an element image from this instance.
	 *
	 * @param  index           The element index
	 *
	 * @return The extracted element image
	 */
	public final Image getElementImage(int index)
	{
		return getElementImage(index, 0, 0, elementWidth, image.getHeight(), 0);
	}

	/***************************************
	 * Extracts a region of an element image from this instance.
	 *
	 * @param  index     The element index
	 * @param  x         The X coordinate of the region within the element
	 * @param  y         The Y coordinate of the region
	 * @param  w         The region width
	 * @param  h         The region height
	 * @param  transform The image transformation
	 *
	 * @return The extracted element image
	 */
	public final Image getElementImage(int index,
									   int x,
									   int y,
									   int w,
									   int h,
									   int transform)
	{
		javax.microedition.lcdui.Image i = image.getImage();

		// Unlike draw, the index is used as given, with no fallback to element 0.
		int rx = x + index * elementWidth;

		return new Image(javax.microedition.lcdui.Image.createImage(i,
													 rx,
													 y,
													 w,
													 h,
													 transform));
	}

	/***************************************
	 * Returns the element width.
	 *
	 * @return The element width
	 */
	public final int getElementWidth()
	{
		return elementWidth;
	}
}
