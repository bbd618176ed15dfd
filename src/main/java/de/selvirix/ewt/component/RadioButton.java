package de.selvirix.ewt.component;

import de.selvirix.ewt.event.EventType;
import de.selvirix.ewt.impl.j2me.AbstractComponent;
import de.selvirix.ewt.impl.j2me.AbstractContainer;

/********************************************************************
 * A simple radio button with a label.
 */
public class RadioButton extends Button
{
	//~ Constructors -----------------------------------------------------------

	/********************************************************************
	 * Creates a new instance.
	 */
	public RadioButton()
	{
		super(RADIO_BUTTON_STYLE);
	}

	//~ Methods ----------------------------------------------------------------

	/********************************************************************
	 * Selects this radio button and de-selects all other buttons in the same
	 * container.
	 *
	 * @param nX      The X-coordinate if the selection event
	 *                (MIN_VALUE if keyboard selection)
	 * @param nY      The Y-coordinate if the selection event
	 *                (MIN_VALUE if keyboard selection)
	 * @param nButton The pressed button
	 */
	public void handleSelection(int nX, int nY, int nButton)
	{
		// Code 3 only fires ACTION. Any other code selects this button.
		if (nButton == 3)
		{
			fireEvent(EventType.ACTION);
		}
		else
		{
			// An already selected radio button stays selected, so a press never deselects it.
			if (!isSelected())
			{
				// The group is the set of RadioButton siblings in the same parent, which is
				// assumed to be an AbstractContainer. Radio buttons in other containers are
				// unaffected.
				AbstractContainer rContainer =
					(AbstractContainer) getParent();
				int				  nComponentCount =
					rContainer.getComponentCount();

				for (int i = 0; i < nComponentCount; i++)
				{
					AbstractComponent rCompUI =
						rContainer.getComponent(i);

					if (rCompUI instanceof RadioButton &&
						rCompUI.isSelected())
					{
						rCompUI.setSelected(false);
						rCompUI.repaint();
					}
				}

				// Selected only after the siblings are cleared. The loop skips this button because
				// it was not yet selected.
				setSelected(true);
				repaint();
			}
		}
	}

	/********************************************************************
	 * Does nothing to avoid resetting the button selection.
	 */
	protected final void onInit()
	{
		// overridden to keep the selection
	}
}
