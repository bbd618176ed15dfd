package de.selvirix.ewt.skin;

import de.selvirix.ewt.geometry.Rectangle;
import de.selvirix.ewt.graphics.GraphicsContext;
import de.selvirix.ewt.graphics.MultiImage;
import de.selvirix.ewt.impl.j2me.AbstractComponent;

/********************************************************************
 * The base class for all element skins that use one or more images for its
 * rendering.
 */
public abstract class AbstractImageSkin extends Skin {
	//~ Static fields/initializers ---------------------------------------------

	static final int[] noStyles = new int[0];

	//~ Instance fields --------------------------------------------------------

	private final MultiImage image;
	/**
	 * Holds one style mask per image element, in order. An element is picked when all bits of its
	 * mask are set in the component style.
	 */
	private final int[]		 styleFlags;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance with a single image.
	 *
	 * @param sImageResource The name of the image resource
	 */
	public AbstractImageSkin(String sImageResource) {
		// With no style flags the search loop ends at once, so element 0 is always drawn.
		this(sImageResource, 1, noStyles);
	}

	/***************************************
	 * Creates a new image skin instance.
	 *
	 * @param sImageResource The name of the image resource
	 * @param nElementCount  The number of elements in the image
	 * @param rStyleFlags   The style flags for each element
	 */
	public AbstractImageSkin(String  sImageResource,
							 int	 nElementCount,
							 int[] rStyleFlags) {
		image = new MultiImage(sImageResource, nElementCount);

		// The array is stored as given, not copied.
		styleFlags = rStyleFlags;
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Returns the multi-image instance of this skin.
	 *
	 * @return The image
	 */
	public final MultiImage getImage() {
		return image;
	}

	/***************************************
	 * @see Skin#paintComponent(AbstractComponent,GraphicsContext,Rectangle)
	 */
	protected abstract void paintComponent(AbstractComponent   rComponent,
										   GraphicsContext rContext,
										   Rectangle	   rClipRect);

	/***************************************
	 * Draws an element of the multi-image in its full size at the given
	 * position.
	 *
	 * @param rComponent   The component to draw for
	 * @param rContext     The graphics context to draw on
	 * @param x           The x destination coordinate
	 * @param y           The y destination coordinate
	 */
	protected final void drawImageAt(AbstractComponent rComponent,
									 GraphicsContext   rContext,
									 int			   x,
									 int			   y) {
		int nWidth  = image.getElementWidth();
		int nHeight = image.getElementHeight();

		// Source and destination sizes are equal, so the first matching element is drawn unscaled.
		drawImageStyled(rComponent,
						rContext,
						0,
						0,
						nWidth,
						nHeight,
						x,
						y,
						nWidth,
						nHeight);
	}

	/***************************************
	 * Draws some part of the multi-image defined by given boundaries on a
	 * target graphics context. The image element that is drawn is the first
	 * one whose style flags are all set in the component style.
	 *
	 * @param rComponent    The component to draw for
	 * @param rContext      The graphics context to draw on
	 * @param nSxLeft      The left source coordinate
	 * @param nSyTop       The top source coordinate
	 * @param nWidth       The width of the actual image element
	 * @param nHeight      The height of the actual image element
	 * @param nDxLeft      The left destination coordinate
	 * @param nDyTop       The top destination coordinate
	 * @param nDestWidth   The width to draw
	 * @param nDestHeight  The height to draw
	 */
	protected final void drawImageStyled(
		AbstractComponent   rComponent,
		GraphicsContext rContext,
		int				nSxLeft,
		int				nSyTop,
		int				nWidth,
		int				nHeight,
		int				nDxLeft,
		int				nDyTop,
		int				nDestWidth,
		int				nDestHeight) {
		int[] rStyleFlags   = this.styleFlags;
		int   nComponentStyle = rComponent.getStyle();
		int   nLen            = rStyleFlags.length;
		int   i;

		// The first matching mask wins, so more specific masks must come before general ones, and
		// a mask of 0 matches any style. If nothing matches, i ends as nLen and element nLen is
		// drawn. Example: flags {4, 0} with style 5 draw element 0, and style 2 draws element 1.
		for (i = 0; i < nLen; i++) {
			int nStyle = rStyleFlags[i];

			if ((nStyle & nComponentStyle) == nStyle) {
				break;
			}
		}

		image.draw(rContext,
				   i,
				   nSxLeft,
				   nSyTop,
				   nWidth,
				   nHeight,
				   nDxLeft,
				   nDyTop,
				   nDestWidth,
				   nDestHeight);
	}
}
