package de.selvirix.ewt.skin;

import de.selvirix.ewt.geometry.Rectangle;
import de.selvirix.ewt.geometry.Size;
import de.selvirix.ewt.graphics.GraphicsContext;
import de.selvirix.ewt.impl.j2me.AbstractComponent;

/********************************************************************
 * A skin implementation that delegates margins, sizing and painting to its
 * parent skin.
 */
public class AttributeSkin extends Skin {
	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance.
	 *
	 * @param rParentSkin The parent skin to draw the actual rendering
	 */
	public AttributeSkin(Skin rParentSkin) {
		// Every method delegates to the parent skin, so it must be set here before any sizing or
		// painting.
		setParentSkin(rParentSkin);
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Delegates this request to the parent skin.
	 *
	 * @see Skin#addComponentMargins(AbstractComponent,Rectangle)
	 */
	public void addComponentMargins(AbstractComponent rComponent,
									Rectangle		  rArea) {
		getParentSkin().addComponentMargins(rComponent, rArea);
	}

	/***************************************
	 * Delegates this request to the parent skin.
	 *
	 * @see Skin#calcSize(AbstractComponent, int, Size)
	 */
	protected final void calcSize(AbstractComponent rComponent,
								  int			    sizeType,
								  Size			    sizeData) {
		// Goes through the parent's addSize, the same entry point other skins use for child skins.
		getParentSkin().addSize(rComponent, sizeType, sizeData);
	}

	/***************************************
	 * Delegates this request to the parent skin.
	 *
	 * @see Skin#paintComponent(AbstractComponent, GraphicsContext, Rectangle)
	 */
	protected final void paintComponent(AbstractComponent   rComponent,
										GraphicsContext rContext,
										Rectangle	   clipRect) {
		// Calls paint, not paintComponent, matching how other skins hand painting to child skins.
		getParentSkin().paint(rComponent, rContext, clipRect);
	}
}
