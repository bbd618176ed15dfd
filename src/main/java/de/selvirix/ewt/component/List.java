package de.selvirix.ewt.component;

import de.selvirix.ewt.event.EventType;
import de.selvirix.ewt.geometry.Margins;
import de.selvirix.ewt.geometry.Size;
import de.selvirix.ewt.graphics.Image;
import de.selvirix.ewt.impl.j2me.AbstractContainer;
import de.selvirix.ewt.impl.j2me.ScrollableComposite;
import de.selvirix.ewt.layout.FlowLayout;
import de.selvirix.ewt.style.AlignedPosition;
import de.selvirix.ewt.style.Alignment;
import de.selvirix.ewt.style.StyleData;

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

	private List$ListView listView;

	int					   firstIndex;
	int					   lastIndex;
	int					   selectedIndex  = -1;
	boolean				   scrollSync     = true;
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
		listView = new List$ListView(this);

		addComponentLast(listView, AlignedPosition.CENTER);
		listView.changeStyle(32, true);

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
		int nStart = getVerticalScrollBar().getValue();

		if (scrollSync && nStart != firstIndex)
		{
			// scroll to new self-initiated start index position
			firstIndex = nStart;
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
		dispatchEvent(eType, null, nX, nY, nCharCode);
	}
}
