package de.selvirix.ewt.impl.j2me;

import de.selvirix.ewt.EWT;
import de.selvirix.ewt.component.Button;
import de.selvirix.ewt.component.Panel;
import de.selvirix.ewt.component.menu.Menu;
import de.selvirix.ewt.component.menu.MenuBar;
import de.selvirix.ewt.component.menu.MenuItem;
import de.selvirix.ewt.event.EWTEvent;
import de.selvirix.ewt.event.EWTEventHandler;
import de.selvirix.ewt.event.EventType;
import de.selvirix.ewt.layout.GridLayout;
import de.selvirix.ewt.style.AlignedPosition;
import de.selvirix.ewt.style.StyleData;

/********************************************************************
 * The menu of a maximized view, displayed as a row of buttons at the bottom
 * of the view. The buttons show the items of the view's menu bar; the two
 * soft keys (the default property of this class, else the device's usual
 * soft keys) trigger the first two buttons. A button of a menu with children
 * opens a popup menu, other buttons notify the action listener of their item.
 */
final class MenuPanel extends Panel implements EWTEventHandler
{
	//~ Static fields/initializers ---------------------------------------------

	private static final int[] DEFAULT_MENU_KEYS = { -6, -7 };

	//~ Instance fields --------------------------------------------------------

	private final CanvasView canvasView;
	private final int[]		 menuKeys;

	private MenuBar   menuBar;
	private Menu	  popupMenu;
	private PopupMenu popup;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance.
	 *
	 * @param rCanvasView The canvas view of the menu
	 */
	MenuPanel(CanvasView rCanvasView)
	{
		super(MENU_PANEL_STYLE);

		int[] rKeys = (int[]) EWT.getDefaultProperty(MenuPanel.class);

		canvasView = rCanvasView;
		menuKeys   = rKeys != null ? rKeys : DEFAULT_MENU_KEYS;

		setLayout(new GridLayout(1, false, 2, 2));
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Handles the selection of a menu button or of an item of the open popup
	 * menu.
	 *
	 * @param rEvent The action event
	 */
	public void handleEvent(EWTEvent rEvent)
	{
		if (rEvent.getSource() == popup)
		{
			popup.setVisible(false);
			activate(popupMenu.getChildItem(popup.getSelectionIndex()),
					 popup.getX());
		}
		else
		{
			MenuButton rButton = (MenuButton) rEvent.getSource();

			activate(rButton.item, rButton.getScreenX());
		}
	}

	/***************************************
	 * Rebuilds the buttons when the panel becomes visible.
	 *
	 * @see AbstractComponent#setVisible(boolean)
	 */
	public void setVisible(boolean bVisible)
	{
		super.setVisible(bVisible);

		if (bVisible)
		{
			updateButtons();
		}
	}

	/***************************************
	 * Triggers the menu button that belongs to a soft key.
	 *
	 * @param  nKeyCode The key code
	 *
	 * @return TRUE if the key is a soft key with a menu button
	 */
	boolean triggerKey(int nKeyCode)
	{
		int nButton = nKeyCode == menuKeys[0] ? 0
					  : nKeyCode == menuKeys[1] ? 1 : -1;

		updateButtons();

		if (nButton >= 0 && nButton < getComponentCount())
		{
			MenuButton rButton = (MenuButton) getComponent(nButton);

			activate(rButton.item, rButton.getScreenX());

			return true;
		}

		return false;
	}

	/***************************************
	 * Opens the popup of a menu or notifies the action listener of an item.
	 *
	 * @param rItem The menu item
	 * @param nX    The horizontal position for a popup
	 */
	private void activate(MenuItem rItem, int nX)
	{
		if (rItem instanceof Menu && ((Menu) rItem).getChildItemCount() > 0)
		{
			popupMenu = (Menu) rItem;
			popup     = new PopupMenu(canvasView, popupMenu);

			popup.addEventListener(this, EventType.ACTION);
			popup.pack();
			canvasView.getContext().displayView(popup, nX, getScreenY(),
											   AlignedPosition.BOTTOM_LEFT,
											   true);
		}
		else
		{
			rItem.notifyActionListener();
		}
	}

	/***************************************
	 * Creates a button for each item of the menu bar of the view if the menu
	 * bar has changed.
	 */
	private void updateButtons()
	{
		MenuBar rMenuBar = getViewContainer().getMenuBar();

		if (rMenuBar != menuBar)
		{
			menuBar = rMenuBar;
			clearComponents();

			for (int i = 0; rMenuBar != null && i < rMenuBar.getChildItemCount();
				 i++)
			{
				MenuButton aButton = new MenuButton(rMenuBar.getChildItem(i));

				aButton.setText(canvasView.getContext().expandResource(
									aButton.item.getText()));
				aButton.addEventListener(this, EventType.ACTION);
				insertComponent(-1, aButton, StyleData.DEFAULT);
			}

			repaint();
		}
	}

	//~ Inner Classes ----------------------------------------------------------

	/********************************************************************
	 * A button of the menu panel for a certain menu item.
	 */
	static final class MenuButton extends Button
	{
		//~ Instance fields ----------------------------------------------------

		final MenuItem item;

		//~ Constructors -------------------------------------------------------

		/***************************************
		 * Creates a new instance.
		 *
		 * @param rItem The menu item of the button
		 */
		MenuButton(MenuItem rItem)
		{
			super(MENU_BUTTON_STYLE);

			item = rItem;
		}
	}
}
