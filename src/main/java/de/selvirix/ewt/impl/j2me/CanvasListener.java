package de.selvirix.ewt.impl.j2me;

import javax.microedition.lcdui.Graphics;

/********************************************************************
 * A listener for J2ME canvas paint events.
 */
public interface CanvasListener
{
	//~ Static fields/initializers ---------------------------------------------

	/** Constant for the J2ME pointerPressed event. */
	public static final int POINTER_PRESSED = 1;

	/** Constant for the J2ME pointerDragged event. */
	public static final int POINTER_DRAGGED = 2;

	/** Constant for the J2ME pointerReleased event. */
	public static final int POINTER_RELEASED = 3;

	/** Constant for the J2ME keyPressed event. */
	public static final int KEY_PRESSED = 1;

	/** Constant for the J2ME keyRepeated event. */
	public static final int KEY_REPEATED = 2;

	/** Constant for the J2ME keyReleased event. */
	public static final int KEY_RELEASED = 3;

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Abstract method to handle canvas paint events.
	 *
	 * @param rGraphics The J2ME graphics context
	 */
	public void paint(Graphics rGraphics);

	/***************************************
	 * Handles key events.
	 *
	 * @param nCode     The J2ME key code
	 * @param nEventType KEY_PRESSED, KEY_REPEATED, or KEY_RELEASED
	 */
	public void handleKeyEvent(int nCode, int nEventType);

	/***************************************
	 * Handles pointer events.
	 *
	 * @param nEventType POINTER_PRESSED, POINTER_DRAGGED, or POINTER_RELEASED
	 * @param nX         The x position of the pointer event
	 * @param nY         The y position of the pointer event
	 */
	public void handlePointerEvent(int nEventType, int nX, int nY);

	/***************************************
	 * Notifies this listener of a change of the window size.
	 *
	 * @param nWidth    The new width of the window
	 * @param nHeight   The new height of the window
	 */
	public void sizeChange(int nWidth, int nHeight);

	/***************************************
	 * Will be called when the visibility of the window changes.
	 *
	 * @param bVisible TRUE if the canvas has become visible, FALSE if invisible
	 */
	public void visibilityChange(boolean bVisible);
}
