package de.selvirix.ewt.component;

import de.selvirix.ewt.event.EWTEvent;
import de.selvirix.ewt.event.EWTEventHandler;
import de.selvirix.ewt.event.EventType;
import de.selvirix.ewt.impl.j2me.AbstractContainer;
import de.selvirix.ewt.impl.j2me.PopupMenu;
import de.selvirix.ewt.property.TextAttribute;
import de.selvirix.ewt.style.AlignedPosition;
import de.selvirix.ewt.style.StyleData;

/********************************************************************
 * A combo-box with an editable text field on top of a list that can be
 * displayed via a button or the keyboard.
 */
public class ComboBox extends AbstractContainer implements EWTEventHandler,
														   TextAttribute
{
	//~ Instance fields --------------------------------------------------------

	private TextField   aTextField;
	/**
	 * The button and popup are created in setLayoutConstraints, so every method here requires that
	 * to have run first.
	 */
	private Button      aButton;
	private PopupMenu   aPopupMenu;

	//~ Methods ----------------------------------------------------------------

	/********************************************************************
	 * Adds a string item at the end of the list.
	 *
	 * @param sItem The item string
	 */
	public final void add(String sItem)
	{
		aPopupMenu.getList().add(sItem);

		// Only an item added while the text is empty becomes the text. The indexed add below never
		// changes the text field.
		if (aTextField.getText().length() == 0)
			aTextField.setText(sItem);
	}

	/********************************************************************
	 * Adds a string item at a certain index.
	 *
	 * @param sItem  The item string
	 * @param nIndex The item index
	 */
	public final void add(String sItem, int nIndex)
	{
		aPopupMenu.getList().add(sItem, nIndex);
	}

	/********************************************************************
	 * Returns the string of the item at a certain index.
	 *
	 * @param  nIndex The item index
	 *
	 * @return The item string
	 */
	public String getItem(int nIndex)
	{
		return aPopupMenu.getList().getItem(nIndex);
	}

	/********************************************************************
	 * Returns the number of items.
	 *
	 * @return The number of items
	 */
	public final int getItemCount()
	{
		return aPopupMenu.getList().getItemCount();
	}

	/********************************************************************
	 * Returns the text of the combo-box.
	 *
	 * @return The text
	 */
	public String getText()
	{
		return aTextField.getText();
	}

	/********************************************************************
	 * @see EWTEventHandler#handleEvent
	 */
	public final void handleEvent(EWTEvent rEvent)
	{
		Object rSource = rEvent.getSource();

		// Tested before the source, so text edits are forwarded as VALUE_CHANGED without opening
		// the popup or firing ACTION.
		if (rEvent.getType() == EventType.VALUE_CHANGED)
		{
			// forward child events from text field
			fireEvent(EventType.VALUE_CHANGED);

			return;
		}

		if (rSource == aButton)
		{
			int nX;
			int nY;

			// Packed first so that getHeight below returns the packed popup height used in the
			// placement test.
			aPopupMenu.pack();

			nX =
				aTextField.getScreenX();
			nY =
				aTextField.getScreenY();

			int nWidth = aTextField.getWidth();

			// note: height - 1 to overlap button border
			int nOffset = aTextField.getHeight() - 1;

			int			 nHeight     = aPopupMenu.getHeight();
			int			 nViewHeight =
				getViewContainer().getCanvasView().getHeight();
			// Example: the field is at y=200 with height 20 (offset 19), the popup is 100 high and
			// the view 240. Then 319 > 240 and 209 > 120, so the popup goes up with BOTTOM_LEFT.
			// With the field at y=50 it opens below at y=69.
			AlignedPosition ePosition;

			// move popup up if necessary and possible in order to have
			// it completely visible
			if ((nY + nOffset + nHeight) > nViewHeight &&
				(nY + nOffset / 2) > (nViewHeight / 2))
			{
				// align with bottom left edge of text field
				ePosition = AlignedPosition.BOTTOM_LEFT;
			}
			else
			{
				// align with top left edge of text field
				nY += nOffset;
				ePosition = AlignedPosition.TOP_LEFT;
			}

			// The popup width is taken from the text field, and validate lays the popup out before
			// it is shown.
			aPopupMenu.setSize(nWidth, nHeight);
			aPopupMenu.validate();
			getContext()
				.displayView(aPopupMenu, nX, nY, ePosition, true);

			return;
		}
		else if (rSource == aPopupMenu)
		{
			// The chosen item replaces the text and the popup is hidden. ACTION then fires below.
			int nSelection = aPopupMenu.getSelectionIndex();
			aTextField.setText(aPopupMenu.getList().getItem(nSelection));

			aPopupMenu.setVisible(false);
		}

		// Reached for popup choices and for ACTION from the text field. Button presses return
		// earlier.
		fireEvent(EventType.ACTION);
	}

	/********************************************************************
	 * Removes an item.
	 *
	 * @param nIndex The item index
	 */
	public void remove(int nIndex)
	{
		aPopupMenu.getList().remove(nIndex);
	}

	/********************************************************************
	 * Removes all items.
	 */
	public void removeAll()
	{
		aPopupMenu.getList().removeAll();
	}

	/********************************************************************
	 * In addition to the superclass method this method sets up event handling
	 * for the button and the editable text field.
	 *
	 * @param rStyle The layout constraints
	 *
	 * @see   AbstractContainer#setLayoutConstraints
	 */
	public void setLayoutConstraints(StyleData rStyle)
	{
		// The children and the popup are created here rather than in a constructor, and the
		// superclass setup runs before them.
		super.setLayoutConstraints(rStyle);

		AlignedPosition eCenter = AlignedPosition.CENTER;
		AlignedPosition eRight  = AlignedPosition.RIGHT;

		// add combo-box components
		aTextField =
			(TextField) addComponent(TextField.class,
									 eCenter);
		aButton =
			(Button) addComponent(Button.class,
								  eRight);

		aPopupMenu =
			new PopupMenu(getView(),
						  false);

		// evaluate style bits
		aTextField.setEditable(!rStyle.hasFlag(4));

		// setup event forwarding
		aTextField.addEventListener(this, EventType.VALUE_CHANGED);
		// ACTION from the text field falls through handleEvent and is re-fired as this box's
		// ACTION.
		aTextField.addEventListener(this, EventType.ACTION);

		aButton.setText("v");
		aButton.addEventListener(this, EventType.ACTION);

		// Popup ACTION is handled by the rSource == aPopupMenu branch, which copies the chosen
		// item into the text field.
		aPopupMenu.addEventListener(this, EventType.ACTION);
	}

	/********************************************************************
	 * Sets the text of the combo-box.
	 *
	 * @param sText The new text
	 */
	public void setText(String sText)
	{
		aTextField.setText(sText);
	}
}
