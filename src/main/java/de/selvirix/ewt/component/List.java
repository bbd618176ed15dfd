package de.selvirix.ewt.component;

import de.selvirix.ewt.event.EventType;
import de.selvirix.ewt.geometry.Margins;
import de.selvirix.ewt.geometry.Size;
import de.selvirix.ewt.graphics.Image;
import de.selvirix.ewt.impl.j2me.AbstractComponent;
import de.selvirix.ewt.impl.j2me.AbstractContainer;
import de.selvirix.ewt.impl.j2me.CanvasListener;
import de.selvirix.ewt.impl.j2me.ScrollableComposite;
import de.selvirix.ewt.layout.FlowLayout;
import de.selvirix.ewt.style.AlignedPosition;
import de.selvirix.ewt.style.Alignment;
import de.selvirix.ewt.style.StyleData;

import javax.microedition.lcdui.Canvas;

/********************************************************************
 * A list component that implements all logic to display and select items and
 * its own scrolling.
 */
public class List extends ScrollableComposite
{
	//~ Static fields/initializers ---------------------------------------------

	static final FlowLayout defaultLayout =
		new FlowLayout(Alignment.BEGIN,
					   Alignment.FILL,
					   false,
					   Margins.ZERO_MARGINS,
					   0,
					   0,
					   true,
					   false);

	//~ Instance fields --------------------------------------------------------

	private ListView listView;

	/**
	 * firstIndex..lastIndex is the inclusive range of visible items, kept by
	 * ListView.updateVisibleItems and selectItem.
	 */
	int					   firstIndex;
	int					   lastIndex;
	/**
	 * -1 means no item. In multi-selection this is the cursor item marked FOCUSED, not the
	 * selection.
	 */
	int					   selectedIndex  = -1;
	/**
	 * False only while updateVisibleItems pushes its own value into the scroll bar, so
	 * repaintContent ignores that change.
	 */
	boolean				   scrollSync     = true;
	/**
	 * Set on insert, remove and scroll. Cleared by updateVisibleItems, which the next
	 * ListView.calcLayout runs when it is set.
	 */
	boolean				   layoutDirty;
	private boolean		    multiSelection;

	//~ Methods ----------------------------------------------------------------

	/********************************************************************
	 * Adds a string item at the end of the list.
	 *
	 * @param sItem The item string
	 */
	public final void add(String sItem)
	{
		// Index -1 appends at the end.
		add(sItem, null, -1);
	}

	/********************************************************************
	 * Adds a string item at a certain index.
	 *
	 * @param sItem  The item string
	 * @param nIndex The item index
	 */
	public final void add(String sItem, int nIndex)
	{
		add(sItem, null, nIndex);
	}

	/********************************************************************
	 * Adds a string item at a certain index.
	 *
	 * @param sItem  The item string
	 * @param rImage An optional image for the item or null for none
	 * @param nIndex The item index
	 */
	public void add(String sItem, Image rImage, int nIndex)
	{
		// Every item is a Label. getItem, setItem and the image accessors cast to Label and rely
		// on it.
		Label rLabel = new Label();

		rLabel.setText(sItem);
		rLabel.setImage(rImage);

		listView.insertItem(nIndex, rLabel);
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
		return ((Label) listView.getComponent(nIndex)).getText();
	}

	/********************************************************************
	 * Returns the number of list items.
	 *
	 * @return The number of lists items
	 */
	public final int getItemCount()
	{
		return listView.getComponentCount();
	}

	/********************************************************************
	 * Returns an item's image.
	 *
	 * @param  nIndex The item index
	 *
	 * @return The item image (may be null)
	 */
	public Image getItemImage(int nIndex)
	{
		return ((Label) listView.getComponent(nIndex)).getImage();
	}

	/********************************************************************
	 * Returns the currently selected item.
	 *
	 * @return The index of the selected item or -1 if nothing has been selected
	 *         yet
	 */
	public int getSelectionIndex()
	{
		// In multi-selection selectedIndex is only the cursor, so the first selected item is
		// searched for. Returns -1 if none is selected.
		if (isMultiSelection())
		{
			int nItemCount = getItemCount();

			for (int i = 0; i < nItemCount; i++)
			{
				if (listView.getComponent(i).isSelected())
				{
					return i;
				}
			}

			return -1;
		}
		else
		{
			return selectedIndex;
		}
	}

	/********************************************************************
	 * Returns the indices of all selected items. If no items are selected the
	 * array returned will have 0 length.
	 *
	 * @return An integer array with all selected item indices
	 */
	public int[] getSelectionIndices()
	{
		int   nItemCount = getItemCount();
		int   nSelectionCount = 0;

		for (int i = 0; i < nItemCount; i++)
		{
			if (listView.getComponent(i).isSelected())
			{
				nSelectionCount++;
			}
		}

		// Two passes, count then fill, give an exactly sized array. With no selection the array
		// has length 0.
		int[] rSelectionIndices = new int[nSelectionCount];
		int   nIndex = 0;

		for (int i = 0; i < nItemCount; i++)
		{
			if (listView.getComponent(i).isSelected())
			{
				rSelectionIndices[nIndex++] = i;
			}
		}

		return rSelectionIndices;
	}

	/********************************************************************
	 * Checks multiple selection is enabled for this list.
	 *
	 * @return True if multiple selection is enabled
	 */
	public final boolean isMultiSelection()
	{
		return multiSelection;
	}

	/********************************************************************
	 * Removes an item.
	 *
	 * @param nIndex The item index
	 */
	public void remove(int nIndex)
	{
		listView.removeItem(nIndex);
	}

	/********************************************************************
	 * Removes all items.
	 */
	public void removeAll()
	{
		listView.clearItems();
	}

	/********************************************************************
	 * @see Component#requestFocus
	 */
	public void requestFocus()
	{
		listView.requestFocus();
	}

	/********************************************************************
	 * Selects the list view too, so that its items can be navigated without
	 * selecting the view first.
	 *
	 * @see Component#setSelected
	 */
	public void setSelected(boolean bSelected)
	{
		// The view is selected together with the list, so arrow keys move items immediately.
		super.setSelected(bSelected);
		listView.setSelected(bSelected);
	}

	/********************************************************************
	 * Sets an item's string.
	 *
	 * @param sItem  The item string
	 * @param nIndex The item index
	 */
	public void setItem(String sItem, int nIndex)
	{
		((Label) listView.getComponent(nIndex)).setText(sItem);
	}

	/********************************************************************
	 * Sets an item's image.
	 *
	 * @param rImage The item image (may be null)
	 * @param nIndex The item index
	 */
	public void setItemImage(Image rImage, int nIndex)
	{
		((Label) listView.getComponent(nIndex)).setImage(rImage);
	}

	/********************************************************************
	 * @see AbstractContainer#setLayoutConstraints(StyleData)
	 */
	public void setLayoutConstraints(StyleData rStyle)
	{
		// The flag value 131072 is merged into the style before the superclass sees it.
		// Multi-selection (flag 32) is read from that merged style.
		StyleData rChildStyle = rStyle.setFlags(131072);

		super.setLayoutConstraints(rChildStyle);
		multiSelection = rChildStyle.hasFlag(32);
	}

	/********************************************************************
	 * Selects a number of items from the list after deselecting all items.
	 *
	 * @param rIndices The indices of the items to select
	 */
	public void setSelection(int[] rIndices)
	{
		// A null or empty array leaves every item deselected.
		listView.clearSelection();

		if (rIndices != null)
		{
			for (int i = 0; i < rIndices.length; i++)
			{
				listView.getComponent(rIndices[i]).setSelected(true);
			}
		}
	}

	/********************************************************************
	 * Selects a particular item from the list.
	 *
	 * @param nIndex The index of the item to select
	 */
	public void setSelection(int nIndex)
	{
		// Multi-selection replaces the whole selection without moving the cursor or firing an
		// event. Single selection goes through selectItem, which scrolls and fires SELECTION.
		if (isMultiSelection())
		{
			listView.clearSelection();
			listView.getComponent(nIndex).setSelected(true);
		}
		else
		{
			// only select if not already selected
			if (nIndex != selectedIndex)
			{
				// MIN_VALUE coordinates mark a selection that did not come from the pointer.
				listView.selectItem(nIndex, Integer.MIN_VALUE,
									Integer.MIN_VALUE);
			}
		}
	}

	/********************************************************************
	 * Selects a range of items from the list. This method is identical to
	 * calling {@link #setSelection(int[])} with a parameter array that contain
	 * all indices in the range.
	 *
	 * @param nStartIndex First index of the range to select
	 * @param nEndIndex   Index of the last item to select
	 */
	public void setSelection(int nStartIndex, int nEndIndex)
	{
		listView.clearSelection();

		// The end index is inclusive. A start greater than the end leaves the list cleared.
		for (int i = nStartIndex; i <= nEndIndex; i++)
		{
			listView.getComponent(i).setSelected(true);
		}
	}

	/********************************************************************
	 * Creates the view that displays the list items.
	 *
	 * @return The list view for this list
	 */
	protected final AbstractContainer createDelegate()
	{
		// The view is created and added here. Every item method works on listView, so this must
		// run first.
		listView = new ListView(this);

		addComponentLast(listView, AlignedPosition.CENTER);
		listView.changeStyle(FOCUSABLE, true);

		return listView;
	}

	/********************************************************************
	 * Overridden to return the number of list items instead of the number of
	 * used grid cells.
	 *
	 * @param  bVertical TRUE for the grid height, FALSE for the grid width
	 *
	 * @return int
	 */
	protected final int getRequiredSize(boolean bVertical)
	{
		// One cell for the vertical axis, and the item count for the other.
		return bVertical ? 1 : listView.getComponentCount();
	}

	/********************************************************************
	 * Calculates and returns the number of items displayed by this list.
	 *
	 * @param  bVertical TRUE for the grid height, FALSE for the grid width
	 *
	 * @return The calculated size
	 */
	protected final int getContainerSize(boolean bVertical)
	{
		// Example: firstIndex 3 and lastIndex 7 give 5 displayed items.
		return (bVertical ? 1 : (lastIndex - firstIndex + 1));
	}

	/********************************************************************
	 * Calculates the list layout and updates the visible items of the list
	 * view if its height has changed.
	 *
	 * @return The list size
	 */
	protected final Size calcLayout()
	{
		// The height is captured before layout. Visible items are recomputed only if layout
		// changed the view's height.
		int	  nHeight = listView.getHeight();
		Size rSize   = super.calcLayout();

		if (nHeight != listView.getHeight())
		{
			listView.updateVisibleItems();
		}

		return rSize;
	}

	/********************************************************************
	 * Scrolls the list to the current value of the vertical scroll bar if it
	 * differs from the first visible item.
	 */
	protected final void repaintContent()
	{
		// The scroll bar value is the index of the first visible item, because updateVisibleItems
		// sets it to firstIndex.
		int nStart = getVerticalScrollBar().getValue();

		if (scrollSync && nStart != firstIndex)
		{
			// scroll to new self-initiated start index position
			firstIndex = nStart;
			// Forces ListView.calcLayout to recompute the visible items from the new firstIndex.
			layoutDirty = true;

			calcLayout();
			repaint();
		}
	}

	/********************************************************************
	 * Updates a scroll bar through the inherited method so that the list view
	 * can invoke it.
	 *
	 * @param rScrollBar The scroll bar to update
	 */
	protected final void syncScrollBar(ScrollBar rScrollBar)
	{
		super.updateScrollBar(rScrollBar);
	}

	/********************************************************************
	 * Fires an event of this list.
	 *
	 * @param eType      The event type to fire
	 * @param nX         The x-coordinate of the event
	 * @param nY         The y-coordinate of the event
	 * @param nCharCode  The numerical event value
	 */
	final void fireListEvent(EventType eType, int nX, int nY, int nCharCode)
	{
		// Only type, coordinates and the numeric value pass through. The event value is always
		// null.
		dispatchEvent(eType, null, nX, nY, nCharCode);
	}

	//~ Inner Classes ----------------------------------------------------------

	/********************************************************************
	 * A simple panel that is used to display the list items.
	 */
	public static class ListView extends Panel
	{
		//~ Instance fields --------------------------------------------------------

		private final List list;

		//~ Constructors -----------------------------------------------------------

		/********************************************************************
		 * Creates a new instance with the list to delegate events to.
		 *
		 * @param rList The owning list
		 */
		ListView(List rList)
		{
			super(LIST_VIEW_STYLE);
			this.list = rList;
			changeStyle(FOCUSABLE, true);

			// A single static layout instance is shared by every list view.
			setLayout(List.defaultLayout);
		}

		//~ Methods ----------------------------------------------------------------

		/********************************************************************
		 * Inserts a new component.
		 *
		 * @param nIndex     The component index
		 * @param rComponent The component to insert
		 */
		protected final void insertItem(int nIndex, AbstractComponent rComponent)
		{
			// Items start visible only while the top-level view is hidden. Otherwise they stay
			// hidden until layoutDirty makes updateVisibleItems decide.
			rComponent.changeStyle(VISIBLE, !getView().isVisible());
			rComponent.changeStyle(LIST_ELEMENT_STYLE, true);
			insertComponent(nIndex, rComponent, StyleData.DEFAULT);

			// Any insert into a list with no selection selects item 0 and fires SELECTION in
			// single mode.
			if (list.selectedIndex == -1)
			{
				selectItem(0, Integer.MIN_VALUE, Integer.MIN_VALUE);
			}
			else if (nIndex != -1 && nIndex <= list.selectedIndex)
			{
				// Keeps the same item selected. Example: selected 2, insert at 1, now selected 3.
				// Appends with -1 never shift.
				selectItem(list.selectedIndex + 1, Integer.MIN_VALUE,
						   Integer.MIN_VALUE);
			}

			list.layoutDirty = true;
		}

		/********************************************************************
		 * Sets or removes the component focus.
		 *
		 * @param bFocus TRUE to set the focus
		 */
		protected final void setFocus(boolean bFocus)
		{
			// Losing focus deselects the view, so arrow keys stop moving the selection.
			if (!bFocus)
			{
				// deselect the list view
				setSelected(false);
			}

			if (list.selectedIndex != -1)
			{
				// Only in multi-selection is the cursor's FOCUSED mark tied to the view's focus.
				if (list.isMultiSelection())
				{
					getComponent(list.selectedIndex)
						.changeStyle(FOCUSED, bFocus);
				}
			}

			super.setFocus(bFocus);
		}

		/********************************************************************
		 * Deselects all list items.
		 */
		protected final void clearSelection()
		{
			int nComponentCount = getComponentCount();

			for (int i = 0; i < nComponentCount; i++)
			{
				getComponent(i).setSelected(false);
			}
		}

		/********************************************************************
		 * Selects a certain item and fires a SELECTION event.
		 *
		 * @param nIndex The item index
		 * @param nX     The X-coordinate of the selection event
		 * @param nY     The Y-coordinate of the selection event
		 */
		protected final void selectItem(int nIndex, int nX, int nY)
		{
			int nComponentCount = getComponentCount();

			// On an empty view nothing changes, and selectedIndex keeps its old value.
			if (nComponentCount > 0)
			{
				// Wraps around: -1 becomes the last item and the count becomes 0, so UP on the
				// first item jumps to the last.
				if (nIndex < 0)
				{
					nIndex = (nComponentCount - 1);
				}
				else if (nIndex >= nComponentCount)
				{
					nIndex = 0;
				}

				// The window keeps its span nOffs. Example: first 0, last 4, select 7 gives first
				// 3, last 7. Select 1 with first 3 gives first 1, last 5.
				int nNewStart = list.firstIndex;
				int nNewEnd = list.lastIndex;
				int nOffs = (nNewEnd - nNewStart);

				if (nIndex < nNewStart)
				{
					nNewStart = nIndex;
				}
				else if (nIndex > nNewEnd)
				{
					nNewStart = nIndex - nOffs;
				}

				if (list.firstIndex != nNewStart)
				{
					list.firstIndex = nNewStart;
					list.lastIndex = nNewStart + nOffs;
					list.layoutDirty = true;

					// The view is invalidated along with the dirty flag, so the next layout pass
					// recomputes visibility for the new window.
					invalidate();
				}

				// Bounds-checked because the old index can be stale, e.g. when removeItem calls
				// this after removing the selected item.
				if (list.selectedIndex >= 0 &&
					list.selectedIndex < nComponentCount)
				{
					AbstractComponent rItem = getComponent(list.selectedIndex);

					// In multi-selection only the cursor moves and selection states are untouched.
					// In single mode the old item is deselected.
					if (list.isMultiSelection())
					{
						rItem.changeStyle(FOCUSED, false);
					}
					else
					{
						rItem.setSelected(false);
					}
				}

				list.selectedIndex = nIndex;

				AbstractComponent rItem = getComponent(list.selectedIndex);

				if (list.isMultiSelection())
				{
					// The cursor is marked only while the view itself has focus.
					if (hasStyle(FOCUSED))
					{
						rItem.changeStyle(FOCUSED, true);
					}
				}
				else
				{
					rItem.setSelected(true);
					// SELECTION fires here only in single mode. Multi-selection fires it in
					// handleSelection when an item is toggled.
					dispatchEvent(EventType.SELECTION, null, nX, nY, 0);
				}
			}
		}

		/********************************************************************
		 * Returns this view so that events are handled by the view itself instead
		 * of the list items.
		 *
		 * @param  nX The X-coordinate
		 * @param  nY The Y-coordinate
		 *
		 * @return The view
		 */
		protected final AbstractComponent getComponentAt(int nX, int nY)
		{
			// All hits go to the view. handleSelection resolves the item through
			// super.getComponentAt.
			return this;
		}

		/********************************************************************
		 * Handles keys that enable scrolling if this view has been selected.
		 *
		 * @param  nKey    The key code or game action of the event
		 * @param  nAction The key event type
		 *
		 * @return TRUE if the event has been handled
		 */
		protected final boolean handlePointerPressed(int nKey, int nAction)
		{
			// Handles only key releases while the view is selected, and returns true to consume
			// them.
			if (nAction == CanvasListener.KEY_RELEASED && isSelected())
			{
				if (nKey == Canvas.UP || nKey == Canvas.DOWN)
				{
					// With nothing selected (-1), UP gives -2, which wraps to the last item, and
					// DOWN gives item 0.
					selectItem(nKey == Canvas.UP
							   ? list.selectedIndex - 1
							   : list.selectedIndex + 1, Integer.MIN_VALUE,
							   Integer.MIN_VALUE);
				}
				else
				{
					// Any key other than UP or DOWN leaves the view's selection mode.
					setSelected(false);
				}

				repaint();

				return true;
			}

			return false;
		}

		/********************************************************************
		 * Handles selections by converting the coordinates of the selection event
		 * and fires a SELECT event.
		 *
		 * @param nX      The absolute X-coordinate of the selection or
		 *                Integer.MIN_VALUE for a keyboard selection
		 * @param nY      The absolute Y-coordinate of the selection
		 * @param nButton The pressed button
		 */
		protected void handleSelection(int nX, int nY, int nButton)
		{
			// Only button code 3 is handled.
			if (nButton == 3)
			{
				boolean bMultiSelection = list.isMultiSelection();
				AbstractComponent rSelection = null;

				if (nX != Integer.MIN_VALUE)
				{
					setSelected(true);

					// Screen coordinates are converted to coordinates relative to this view.
					rSelection = super.getComponentAt(nX - getScreenX(),
							nY - getScreenY());

					if (rSelection != null)
					{
						int nSelection = getComponentIndex(rSelection);

						// Tapping a different item selects it. Tapping the already selected item
						// fires ACTION in single mode.
						if (list.selectedIndex != nSelection)
						{
							selectItem(nSelection, nX, nY);
						}
						else
						{
							if (!bMultiSelection)
							{
								dispatchEvent(EventType.ACTION, null, nX, nY, 0);
							}
						}

						// In single mode the toggle below is skipped, because the selection was
						// already set by selectItem.
						if (!bMultiSelection)
						{
							rSelection = null;
						}
					}
				}
				else if (isSelected())
				{
					// Keyboard while selected: multi-selection toggles the cursor item, and single
					// mode leaves selection mode and fires ACTION.
					if (bMultiSelection)
					{
						rSelection = getComponent(list.selectedIndex);
					}
					else
					{
						setSelected(false);
						dispatchEvent(EventType.ACTION, null, nX, nY, 0);
					}
				}
				else
				{
					// select the list view
					setSelected(true);
				}

				// Toggling one item in multi-selection fires SELECTION with the original
				// coordinates.
				if (rSelection != null)
				{
					rSelection.setSelected(!rSelection.isSelected());
					dispatchEvent(EventType.SELECTION, null, nX, nY, 0);
				}

				repaint();
			}
		}

		/********************************************************************
		 * Calculates the size of all components. If items have been inserted or
		 * removed the visibility of the items is updated first.
		 *
		 * @return The list size
		 */
		protected final Size calcLayout()
		{
			// Visibility is updated before the superclass sizes the items, so hidden items match
			// the current firstIndex.
			if (list.layoutDirty)
			{
				updateVisibleItems();
			}

			return super.calcLayout();
		}

		/********************************************************************
		 * Forwards a generated event to the list component.
		 *
		 * @param eType  The event type
		 * @param rValue The event value (if available)
		 * @param nX     The x-coordinate of the event
		 * @param nY     The y-coordinate of the event
		 * @param nValue The numerical event value
		 */
		protected final void dispatchEvent(EventType eType,
										   Object 	 rValue,
										   int    	 nX,
										   int    	 nY,
										   int    	 nValue)
		{
			list.fireListEvent(eType, nX, nY, nValue);
		}

		/********************************************************************
		 * Removes all items.
		 */
		protected final void clearItems()
		{
			// The indices are reset before the components are removed. The following SELECTION
			// uses MIN_VALUE coordinates, as for non-pointer events.
			list.selectedIndex = -1;
			list.firstIndex = 0;
			list.layoutDirty = true;

			clearComponents();
			dispatchEvent(EventType.SELECTION, null, Integer.MIN_VALUE,
						  Integer.MIN_VALUE, 0);
		}

		/********************************************************************
		 * Removes an item.
		 *
		 * @param nIndex The item index
		 */
		protected final void removeItem(int nIndex)
		{
			int nComponentCount = getComponentCount();

			// Indices out of range are ignored.
			if (nIndex >= 0 && nIndex < nComponentCount)
			{
				removeComponent(getComponent(nIndex));

				if (nIndex == list.selectedIndex)
				{
					// The next item takes over the same index, or the new last item if the last
					// was removed. Example: 5 items, selected 4 removed, 3 selected.
					if (nIndex >= --nComponentCount)
					{
						nIndex = nComponentCount - 1;
					}

					if (nIndex < 0)
					{
						nIndex = 0;
					}

					selectItem(nIndex, Integer.MIN_VALUE, Integer.MIN_VALUE);
				}
				else if (nIndex < list.selectedIndex)
				{
					// Removing an item before the selection shifts the index down, keeping the
					// same item selected.
					list.selectedIndex--;
				}

				list.layoutDirty = true;
			}
		}

		/********************************************************************
		 * Makes all components, beginning a certain start index, visible or
		 * invisible to allow for correct scrolling. The size calculation of the
		 * single components needs to be valid before this method is called. The
		 * start index is valid to the top position, but the end index has to be
		 * calculated. Therefore, the height of every component has to be
		 * considered.
		 */
		protected final void updateVisibleItems()
		{
			int nHeight = getHeight();

			// With zero height, e.g. before the first layout, only the dirty flag is cleared.
			if (nHeight > 0)
			{
				int nComponentCount = getComponentCount();
				int nValue = list.firstIndex;
				int i;

				// All items are hidden first, then shown from firstIndex while full items still
				// fit. Example: height 100 and items of 30 show three, and the fourth overflows
				// (-20) and stays hidden.
				for (i = 0; i < nComponentCount; i++)
				{
					getComponent(i).changeStyle(VISIBLE, false);
				}

				// make visible top-down
				for (; nValue < nComponentCount && nHeight > 0; nValue++)
				{
					AbstractComponent rComponent = getComponent(nValue);

					nHeight -= rComponent.getSize(2).getHeight();

					if (nHeight >= 0)
					{
						rComponent.changeStyle(VISIBLE, true);
						list.lastIndex = nValue;
					}
				}

				// Space left at the end is filled by showing earlier items and moving firstIndex
				// back, so a list scrolled to the bottom has no gap.
				while (list.firstIndex > 0 && nHeight > 0)
				{
					AbstractComponent rComponent =
						getComponent(list.firstIndex - 1);

					nHeight -= rComponent.getSize(2).getHeight();

					if (nHeight >= 0)
					{
						rComponent.changeStyle(VISIBLE, true);
						list.firstIndex--;
					}
				}

				// Off while the value is pushed, so repaintContent does not treat it as a user
				// scroll.
				list.scrollSync = false;

				ScrollBar rScrollBar = list.getVerticalScrollBar();

				// The range is synced before the value is set to firstIndex.
				list.syncScrollBar(rScrollBar);
				rScrollBar.setValue(list.firstIndex);
				list.scrollSync = true;
			}

			// Cleared even when the height was zero.
			list.layoutDirty = false;
		}
	}
}
