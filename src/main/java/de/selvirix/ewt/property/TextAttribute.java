package de.selvirix.ewt.property;

/********************************************************************
 * An element that either implements or uses an object property which consists
 * of a text. The access methods allow the hiding of implementation details like
 * model attributes.
 */
public interface TextAttribute {
	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Returns the text property.
	 *
	 * @return The text property value
	 */
	public String getText();

	/***************************************
	 * Sets the text property.
	 *
	 * @param sText The new text property value (NULL for none)
	 */
	public void setText(String sText);
}
