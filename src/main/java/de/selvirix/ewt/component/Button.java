package de.selvirix.ewt.component;

import de.selvirix.ewt.event.EventType;

/********************************************************************
 * A button that contains a label (including text and optionally an image).
 */
public class Button extends LabelComponent
{
	//~ Constructors -----------------------------------------------------------

	/********************************************************************
	 * Creates a new instance.
	 */
	public Button()
	{
		// Plain buttons get BUTTON_STYLE, which is part of PUSH_BUTTON_STYLES. Toggle subclasses
		// pass their own style through the protected constructor instead.
		this(BUTTON_STYLE);
	}

	/********************************************************************
	 * Creates a new instance with a certain button style.
	 *
	 * @param nButtonStyle The button style that should be applied
	 *                     (i.e. one of BUTTON_STYLE, RADIO_BUTTON_STYLE
	 *                     and CHECK_BOX_STYLE)
	 */
	protected Button(int nButtonStyle)
	{
		super(nButtonStyle);

		// FOCUSABLE is set here, after the style flags, so every button subclass can take keyboard
		// focus whatever style it passes.
		changeStyle(FOCUSABLE, true);
	}

	//~ Methods ----------------------------------------------------------------

	/********************************************************************
	 * Deselects the button.
	 */
	protected void onInit()
	{
		// Resets the pressed state. CheckBox and RadioButton override this to keep their
		// selection.
		setSelected(false);
		repaint();
	}

	/********************************************************************
	 * Handles pointer and button events to create single press and toggle
	 * buttons.
	 *
	 * @param  nX      The X-coordinate if the selection event
	 *                 (MIN_VALUE if keyboard selection)
	 * @param  nY      The Y-coordinate if the selection event
	 *                 (MIN_VALUE if keyboard selection)
	 * @param  nButton The pressed button
	 */
	protected void handleSelection(int nX, int nY, int nButton)
	{
		// Button code 3 releases the button before ACTION fires, so listeners already see it
		// unpressed. Code 1 only shows the pressed state, and any other code is ignored.
		if (nButton == 3)
		{
			onInit();
			fireEvent(EventType.ACTION);
		}
		else if (nButton == 1)
		{
			setSelected(true);
			repaint();
		}
	}
}
