package de.selvirix.ewt.component;

import de.selvirix.ewt.event.EventType;

/********************************************************************
 * A simple check box with a label.
 */
public class CheckBox extends Button
{
	//~ Constructors -----------------------------------------------------------

	/********************************************************************
	 * Creates a new instance.
	 */
	public CheckBox()
	{
		super(CHECK_BOX_STYLE);
	}

	//~ Methods ----------------------------------------------------------------

	/********************************************************************
	 * Checks and une-checks the box on button press.
	 *
	 * @param nX      The X-coordinate if the selection event
	 *                (MIN_VALUE if keyboard selection)
	 * @param nY      The Y-coordinate if the selection event
	 *                (MIN_VALUE if keyboard selection)
	 * @param nButton The pressed button
	 */
	public void handleSelection(int nX, int nY, int nButton)
	{
		// Code 3 only fires ACTION. Every other code flips the check state, so unlike Button the
		// state persists between presses.
		if (nButton == 3)
		{
			fireEvent(EventType.ACTION);
		}
		else
		{
			setSelected(!isSelected());
			repaint();
		}
	}

	/********************************************************************
	 * Does nothing to keep the check state of the box.
	 */
	protected final void onInit()
	{
		// overridden to keep the selection
	}
}
