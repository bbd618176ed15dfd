package de.selvirix.ewt.skin;

import de.selvirix.ewt.component.LabelComponent;
import de.selvirix.ewt.geometry.Rectangle;
import de.selvirix.ewt.geometry.Size;
import de.selvirix.ewt.graphics.GraphicsContext;
import de.selvirix.ewt.impl.j2me.AbstractComponent;

/********************************************************************
 * A simple skin that renders the text of a text based component like buttons,
 * labels, or fields.
 */
public class ComponentTextSkin extends Skin {
	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * @see Skin#locateElement(AbstractComponent,Rectangle,int,int)
	 */
	public Object locateElement(AbstractComponent rComponent,
								Rectangle		  rTargetArea,
								int				  nXPos,
								int				  nYPos) {
		// Uses the same aligned position as painting, so located positions match the drawn text.
		return SkinGraphics.locateCaret(this,
										rComponent,
										rTargetArea,
										getAlignedPosition(rComponent),
										nXPos,
										nYPos);
	}

	/***************************************
	 * @see Skin#calcSize(AbstractComponent,int,Size)
	 */
	protected final void calcSize(AbstractComponent rComponent,
								  int			    eSizeType,
								  Size			    rSize) {
		if (rComponent instanceof LabelComponent &&
			rComponent.hasStyle(LabelComponent.VIEW_TITLE_STYLE)) {
			// only the text height is added for labels with this style
			Size rTextSize = new Size(0, 0);

			SkinGraphics.addTextExtent(this, rComponent, rTextSize);

			rSize.h += rTextSize.h;
		} else {
			SkinGraphics.addTextExtent(this, rComponent, rSize);
		}
	}

	/***************************************
	 * @see Skin#paintComponent(AbstractComponent, GraphicsContext, Rectangle)
	 */
	protected final void paintComponent(AbstractComponent   rComponent,
										GraphicsContext rContext,
										Rectangle	   clipRect) {
		// The alignment matches locateElement. The selection state of the component is passed on
		// to the text drawing.
		SkinGraphics.drawText(this,
							  rComponent,
							  rContext,
							  clipRect,
							  getAlignedPosition(rComponent),
							  Integer.MIN_VALUE,
							  rComponent.isSelected());
	}
}
