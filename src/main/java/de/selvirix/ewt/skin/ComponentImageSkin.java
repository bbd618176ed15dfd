package de.selvirix.ewt.skin;

import de.selvirix.ewt.geometry.Rectangle;
import de.selvirix.ewt.geometry.Size;
import de.selvirix.ewt.graphics.GraphicsContext;
import de.selvirix.ewt.graphics.Image;
import de.selvirix.ewt.impl.j2me.AbstractComponent;
import de.selvirix.ewt.style.Alignment;

/********************************************************************
 * A skin that draws an image associated with a component.
 */
public class ComponentImageSkin extends Skin {
	//~ Instance fields --------------------------------------------------------

	private Alignment eHorizontalAlignment;
	private Alignment eVerticalAlignment;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance with upper left alignment.
	 */
	public ComponentImageSkin() {
		// Places the image at the upper left of the area.
		this(Alignment.BEGIN, Alignment.BEGIN);
	}

	/***************************************
	 * Creates a new instance with a certain alignment.
	 *
	 * @param eHorizontalAlignment The horizontal alignment
	 * @param eVerticalAlignment  The vertical alignment
	 */
	public ComponentImageSkin(Alignment eHorizontalAlignment,
							  Alignment eVerticalAlignment) {
		this.eHorizontalAlignment = eHorizontalAlignment;
		this.eVerticalAlignment   = eVerticalAlignment;
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * @see Skin#calcSize(AbstractComponent, int, Size)
	 */
	protected final void calcSize(AbstractComponent rComponent,
								  int			    eSizeType,
								  Size			    rSize) {
		Image rImage = getComponentImage(rComponent);

		// A component without an image adds nothing to the size and draws nothing.
		if (rImage != null) {
			rSize.w += rImage.getWidth();
			rSize.h += rImage.getHeight();
		}
	}

	/***************************************
	 * @see Skin#paintComponent(AbstractComponent, GraphicsContext, Rectangle)
	 */
	protected final void paintComponent(AbstractComponent   rComponent,
										GraphicsContext rContext,
										Rectangle	   clipRect) {
		Image rImage = getComponentImage(rComponent);

		if (rImage != null) {
			// The image is drawn at its natural size. Only its position depends on the clip area
			// and the alignment.
			int nImageX =
				eHorizontalAlignment.calcAlignedPosition(clipRect.x,
														   clipRect.w,
														   rImage.getWidth());
			int nImageY =
				eVerticalAlignment.calcAlignedPosition(clipRect.y,
														 clipRect.h,
														 rImage.getHeight());

			rContext.drawImage(rImage, nImageX, nImageY);
		}
	}
}
