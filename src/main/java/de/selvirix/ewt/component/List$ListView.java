package de.selvirix.ewt.component;

import de.selvirix.ewt.event.EventType;
import de.selvirix.ewt.geometry.Size;
import de.selvirix.ewt.impl.j2me.AbstractComponent;
import de.selvirix.ewt.style.StyleData;

/********************************************************************
 * A simple panel that is used to display the list items.
 */
public class List$ListView extends Panel
{
	//~ Instance fields --------------------------------------------------------

	private final List list;

	//~ Constructors -----------------------------------------------------------

	/********************************************************************
	 * Creates a new instance with the list to delegate events to.
	 *
	 * @param rList The owning list
	 */
	List$ListView(List rList)
	{
		super(LIST_VIEW_STYLE);
		this.list = rList;
		changeStyle(32, true);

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
		rComponent.changeStyle(1, !getView().isVisible());
		rComponent.changeStyle(512, true);
		insertComponent(nIndex, rComponent, StyleData.DEFAULT);

		if (list.selectedIndex == -1)
		{
			selectItem(0, Integer.MIN_VALUE, Integer.MIN_VALUE);
		}
		else if (nIndex != -1 && nIndex <= list.selectedIndex)
		{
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
		if (!bFocus)
		{
			// deselect the list view
			setSelected(false);
		}

		if (list.selectedIndex != -1)
		{
			if (list.isMultiSelection())
			{
				getComponent(list.selectedIndex)
					.changeStyle(16, bFocus);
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

		if (nComponentCount > 0)
		{
			if (nIndex < 0)
			{
				nIndex = (nComponentCount - 1);
			}
			else if (nIndex >= nComponentCount)
			{
				nIndex = 0;
			}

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

				invalidate();
			}

			if (list.selectedIndex >= 0 &&
				list.selectedIndex < nComponentCount)
			{
				AbstractComponent rItem = getComponent(list.selectedIndex);

				if (list.isMultiSelection())
				{
					rItem.changeStyle(16, false);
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
				if (hasStyle(16))
				{
					rItem.changeStyle(16, true);
				}
			}
			else
			{
				rItem.setSelected(true);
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
		return this;
	}

	/********************************************************************
	 * Handles keys that enable scrolling if this view has been selected.
	 *
	 * @param  nCharCode The character code of the event
	 * @param  nKeyCode  The key code of the event
	 *
	 * @return TRUE if the event has been handled
	 */
	protected final boolean handlePointerPressed(int nCharCode, int nKeyCode)
	{
		if (nKeyCode == 3 && isSelected())
		{
			if (nCharCode == 1 || nCharCode == 6)
			{
				selectItem(nCharCode == 1
						   ? list.selectedIndex - 1
						   : list.selectedIndex + 1, Integer.MIN_VALUE,
						   Integer.MIN_VALUE);
			}
			else
			{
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
		if (nButton == 3)
		{
			boolean bMultiSelection = list.isMultiSelection();
			AbstractComponent rSelection = null;

			if (nX != Integer.MIN_VALUE)
			{
				setSelected(true);

				rSelection = super.getComponentAt(nX - getScreenX(),
						nY - getScreenY());

				if (rSelection != null)
				{
					int nSelection = getComponentIndex(rSelection);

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

					if (!bMultiSelection)
					{
						rSelection = null;
					}
				}
			}
			else if (isSelected())
			{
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
	 * @param dValue The numerical event value
	 */
	protected final void dispatchEvent(EventType eType,
									   Object 	 rValue,
									   int    	 nX,
									   int    	 nY,
									   int    	 dValue)
	{
		list.fireListEvent(eType, nX, nY, dValue);
	}

	/********************************************************************
	 * Removes all items.
	 */
	protected final void clearItems()
	{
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

		if (nIndex >= 0 && nIndex < nComponentCount)
		{
			removeComponent(getComponent(nIndex));

			if (nIndex == list.selectedIndex)
			{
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

		if (nHeight > 0)
		{
			int nComponentCount = getComponentCount();
			int nValue = list.firstIndex;
			int i;

			for (i = 0; i < nComponentCount; i++)
			{
				getComponent(i).changeStyle(1, false);
			}

			// make visible top-down
			for (; nValue < nComponentCount && nHeight > 0; nValue++)
			{
				AbstractComponent rComponent = getComponent(nValue);

				nHeight -= rComponent.getSize(2).getHeight();

				if (nHeight >= 0)
				{
					rComponent.changeStyle(1, true);
					list.lastIndex = nValue;
				}
			}

			while (list.firstIndex > 0 && nHeight > 0)
			{
				AbstractComponent rComponent =
					getComponent(list.firstIndex - 1);

				nHeight -= rComponent.getSize(2).getHeight();

				if (nHeight >= 0)
				{
					rComponent.changeStyle(1, true);
					list.firstIndex--;
				}
			}

			list.scrollSync = false;

			ScrollBar rScrollBar = list.getVerticalScrollBar();

			list.syncScrollBar(rScrollBar);
			rScrollBar.setValue(list.firstIndex);
			list.scrollSync = true;
		}

		list.layoutDirty = false;
	}
}
