package de.selvirix.ewt.component;

import de.selvirix.ewt.UserInterfaceContext;
import de.selvirix.ewt.event.EWTEventHandler;
import de.selvirix.ewt.event.EventType;
import de.selvirix.ewt.geometry.Rectangle;
import de.selvirix.ewt.graphics.Font;
import de.selvirix.ewt.graphics.Image;

/********************************************************************
 * The standard interface for all user-interface components.
 */
public interface Component
{
	//~ Methods ----------------------------------------------------------------

	/********************************************************************
	 * Adds a new event listener.
	 *
	 * @param rHandler     The event listener
	 * @param eEventFilter An optional event filter or null to receive all event
	 *                     types
	 */
	public void addEventListener(EWTEventHandler rHandler,
								 EventType   	  eEventFilter);

	/********************************************************************
	 * Creates an image object.
	 *
	 * @param  pSymbolicImageId A platform-dependent image identifier
	 * @param  pImageLocation   The image location
	 *
	 * @return The created Image
	 */
	public Image createImage(Object pSymbolicImageId, Object pImageLocation);

	/********************************************************************
	 * Returns the current RGB background color of this component.
	 *
	 * @return The RGB background color
	 */
	public int getBackground();

	/********************************************************************
	 * Returns the component bounds.
	 *
	 * @return The component bounds
	 */
	public Rectangle getBounds();

	/********************************************************************
	 * Returns the context of this component.
	 *
	 * @return The context
	 */
	public UserInterfaceContext getContext();

	/********************************************************************
	 * Returns the current font.
	 *
	 * @return The font
	 */
	public Font getFont();

	/********************************************************************
	 * Returns the current RGB foreground color of this component.
	 *
	 * @return The RGB foreground color
	 */
	public int getForeground();

	/********************************************************************
	 * Returns the height of this component.
	 *
	 * @return The height in pixels
	 */
	public int getHeight();

	/********************************************************************
	 * Returns the parent container of this component.
	 *
	 * @return The parent or null if this component isn't part of a container
	 *         yet
	 */
	public Container getParent();

	/********************************************************************
	 * Returns the top-level view of the component.
	 *
	 * @return The top-level view
	 */
	public View getView();

	/********************************************************************
	 * Returns the width of this component.
	 *
	 * @return The width in pixels
	 */
	public int getWidth();

	/********************************************************************
	 * Returns the X-coordinate of this component.
	 *
	 * @return The X coordinate
	 */
	public int getX();

	/********************************************************************
	 * Returns the Y-coordinate of this component.
	 *
	 * @return The Y coordinate
	 */
	public int getY();

	/********************************************************************
	 * Returns true if this component has the input focus.
	 *
	 * @return True if this component has the focus
	 */
	public boolean hasFocus();

	/********************************************************************
	 * Checks if this component is enabled.
	 *
	 * @return True if this component is enabled
	 */
	public boolean isEnabled();

	/********************************************************************
	 * Checks whether this component is visible.
	 *
	 * @return Returns a flag indicating if the component is visible
	 */
	public boolean isVisible();

	/********************************************************************
	 * Removes an event listener.
	 *
	 * @param  rHandler     The listener to remove
	 * @param  eEventFilter The optional event filter
	 */
	public void removeEventListener(EWTEventHandler rHandler,
									EventType   	eEventFilter);

	/********************************************************************
	 * Marks this component as requiring a repaint.
	 */
	public void repaint();

	/********************************************************************
	 * Requests the focus for this component.
	 */
	public void requestFocus();

	/********************************************************************
	 * Sets the background color of this component.
	 *
	 * @param nRgb The new RGB color value
	 */
	public void setBackground(int nRgb);

	/********************************************************************
	 * Enables or disables this component.
	 *
	 * @param bEnabled Enabled state of this component
	 */
	public void setEnabled(boolean bEnabled);

	/********************************************************************
	 * Sets the new component's font.
	 *
	 * @param rFont The new font
	 */
	public void setFont(Font rFont);

	/********************************************************************
	 * Sets the foreground color of this component.
	 *
	 * @param nRgb The new RGB color value
	 */
	public void setForeground(int nRgb);

	/********************************************************************
	 * Sets the minimum component size.
	 *
	 * @param nWidth  The minimum with in pixels
	 * @param nHeight The minimum height in pixels
	 */
	public void setMinimumSize(int nWidth, int nHeight);

	/********************************************************************
	 * Defines a number of properties of the component.
	 *
	 * @param pProperties The properties to set
	 */
	public void setProperties(Object pProperties);

	/********************************************************************
	 * Sets the visibility state of this component.
	 *
	 * @param bVisible If true this component will be displayed
	 */
	public void setVisible(boolean bVisible);
}
