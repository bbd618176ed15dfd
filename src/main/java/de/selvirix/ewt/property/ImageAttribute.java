package de.selvirix.ewt.property;

import de.selvirix.ewt.graphics.Image;

/********************************************************************
 * An element that either implements or uses an object property which consists
 * of an image.
 */
public interface ImageAttribute {
	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Returns the image property.
	 *
	 * @return The image property value
	 */
	public Image getImage();

	/***************************************
	 * Sets the image property.
	 *
	 * @param rImage The new image property value (NULL for none)
	 */
	public void setImage(Image rImage);
}
