package de.selvirix.ewt.component;

import de.selvirix.ewt.impl.j2me.AbstractBar;
import de.selvirix.ewt.impl.j2me.CanvasListener;

import javax.microedition.lcdui.Canvas;

/********************************************************************
 * A scroll bar for horizontal and vertical scrolling of composites or
 * viewports. The scroll behavior can be configured via the {@link
 * #setUnitIncrement(int) unit increment} and {@link #setVisibleAmount(int)
 * visible amount} properties. Through the visible amount property the thumb
 * can be sized to represent the visible part of the content.
 */
public class ScrollBar extends AbstractBar
{
	//~ Instance fields --------------------------------------------------------

	private int 	 unitIncrement   = 1;
	/**
	 * Recorded on press by handleSelection and used by onResize as the fixed drag origin.
	 */
	private int 	 dragStartPosition;
	private int 	 dragStartValue;
	private boolean  autoHide;

	//~ Constructors -----------------------------------------------------------

	/********************************************************************
	 * Creates a new ScrollBar.
	 */
	public ScrollBar()
	{
		super(SCROLL_BAR_STYLE);

		changeStyle(FOCUSABLE, true);
		// At the initial 1x1 size onResize computes a bar size of 0 and ignores drags until a real
		// size is set.
		setSize(1, 1);
	}

	//~ Methods ----------------------------------------------------------------

	/********************************************************************
	 * Returns the unit increment of this scroll bar.
	 *
	 * @return The unit increment
	 */
	public int getUnitIncrement()
	{
		return unitIncrement;
	}

	//`````````````````````````````````````````````````````````````````````````
	// Scroll bar specific methods
	//`````````````````````````````````````````````````````````````````````````

	/********************************************************************
	 * Returns the visible amount (the thumb area size) of this scrollbar. This
	 * methods simply calls {@link #getThumbSize()}.
	 *
	 * @return The visible amount of the scroll bar
	 */
	public final int getVisibleAmount()
	{
		return getThumbSize();
	}

	/********************************************************************
	 * Checks if this scroll bar is configured for hiding itself automatically.
	 *
	 * @return The automatic hiding property
	 */
	public final boolean isAutoHide()
	{
		return autoHide;
	}

	/********************************************************************
	 * Sets if this scroll bar should hide itself if the thumb has the size of
	 * the whole bar.
	 *
	 * @param bAutoHide TRUE to hide the scroll bar automatically
	 */
	public final void setAutoHide(boolean bAutoHide)
	{
		this.autoHide = bAutoHide;
	}

	/********************************************************************
	 * Sets the unit increment of this scroll bar.
	 *
	 * @param nUnitIncrement The new unit increment value
	 */
	public void setUnitIncrement(int nUnitIncrement)
	{
		unitIncrement = nUnitIncrement;
	}

	/********************************************************************
	 * Sets the visible amount (the thumb area size) of this scrollbar. This
	 * methods automatically performs the necessary checks to keep the thumb
	 * size within the bar's bounds and calls {@link #setThumbSize(int)} to set
	 * the actual value.
	 *
	 * @param nVisibleAmount The visible amount of the scroll bar (up to the
	 *                       scroll range)
	 */
	public final void setVisibleAmount(int nVisibleAmount)
	{
		// Clamped to 1..range. Example: range 50 turns 80 into 50 and 0 into 1. If the range is
		// below 1, the result is 1.
		int nRange = getRange();

		if (nVisibleAmount > nRange)
		{
			nVisibleAmount = nRange;
		}

		if (nVisibleAmount < 1)
		{
			nVisibleAmount = 1;
		}

		setThumbSize(nVisibleAmount);
	}

	//`````````````````````````````````````````````````````````````````````````
	// Internal handler methods
	//`````````````````````````````````````````````````````````````````````````

	/********************************************************************
	 * Scrolls the thumb by unit instead of relative to a fixed length.
	 *
	 * @param bBackward TRUE to scroll the thumb backward
	 */
	protected final void scrollByUnit(boolean bBackward)
	{
		// No clamping here. The result goes straight to setValue.
		setValue(getValue() + (bBackward ? (-unitIncrement) : unitIncrement));
	}

	/***************************************
	 * Scrolls by unit on key events if the scroll bar has been selected.
	 *
	 * @param  nKey    The key code or game action of the event
	 * @param  nAction The key event type
	 *
	 * @return TRUE if the event was handled by this method
	 */
	protected final boolean handlePointerPressed(int nKey, int nAction)
	{
		// Only key releases and repeats while selected, so a held key keeps scrolling.
		if ((nAction != CanvasListener.KEY_RELEASED &&
			 nAction != CanvasListener.KEY_REPEATED) || !isSelected())
		{
			return false;
		}

		// LEFT and UP scroll back, and any other key scrolls forward.
		scrollByUnit(nKey == Canvas.LEFT || nKey == Canvas.UP);

		return true;
	}

	/********************************************************************
	 * Handles pointer and button events to move the thumb accordingly.
	 *
	 * @param nX      The X-coordinate if the selection event
	 *                (MIN_VALUE if keyboard selection)
	 * @param nY      The Y-coordinate if the selection event
	 *                (MIN_VALUE if keyboard selection)
	 * @param nButton The pressed button
	 */
	protected void handleSelection(int nX, int nY, int nButton)
	{
		boolean bHor = isHorizontal();

		if (nButton == 3)
		{
			if (nX != Integer.MIN_VALUE)
			{
				int nValue = getValue();
				int nPos   = bHor ? (nX - getScreenX())
								  : (nY - getScreenY());

				// A click before the thumb pages back by the thumb size and after it pages
				// forward. Example: value 40, thumb 10, click before gives 30. A click on the
				// thumb keeps the value.
				if (nPos < getThumbStart())
				{
					nValue -= getThumbSize();
				}
				else if (nPos > getThumbEnd())
				{
					nValue += getThumbSize();
				}

				applyValue(nValue, false);
				setSelected(true);
			}
			else
			{
				// Keyboard selection toggles key-scrolling mode.
				setSelected(!isSelected());
			}

			repaint();
		}
		else
		{
			if (nX != Integer.MIN_VALUE)
			{
				// Other button codes with coordinates start a drag from this position and value.
				dragStartPosition = (bHor ? nX : nY);
				dragStartValue = getValue();
			}
		}
	}

	/********************************************************************
	 * Calculates the new thumb position during drag events. {@inheritDoc}
	 */
	protected final void onResize(int nX, int nY)
	{
		boolean bHorizontal = isHorizontal();
		int	   nBarSize = bHorizontal ? getWidth() : getHeight();

		// One less than the pixel length is the divisor. Below 2 pixels the bar size is 0 or less
		// and the drag is ignored.
		nBarSize--;

		if (nBarSize > 0)
		{
			int nDelta =
				((bHorizontal ? nX : nY) - dragStartPosition);
			// Half the divisor with the delta's sign rounds to nearest in both directions.
			// Example: bar 101 gives 100, range 200, +3 px gives (600+50)/100 = 6, and -3 px gives
			// -650/100 = -6.
			int nRounding = ((nDelta > 0) ? nBarSize : -nBarSize) / 2;
			int nOffset =
				((getRange() * nDelta) + nRounding) / nBarSize;

			// The offset is from the drag start value rather than the last step, so rounding
			// errors don't accumulate.
			setValue(dragStartValue + nOffset);
		}
	}

	/********************************************************************
	 * Overridden to update the scroll bar visibility if automatic hiding is
	 * enabled.
	 *
	 * @param nValue   The new scroll value
	 * @param bDrag    TRUE if this is a value update from a drag event
	 */
	protected final void applyValue(int nValue, boolean bDrag)
	{
		if (autoHide)
		{
			// With autoHide the bar shows only while the thumb is smaller than the range. The
			// current thumb size is used, before the value is applied.
			boolean bVisible = getThumbSize() < getRange();

			if (bVisible != isVisible())
			{
				setVisible(bVisible);
				// A visibility change alters the space the bar takes, so layout is invalidated.
				invalidate();
			}
		}

		super.applyValue(nValue, bDrag);
	}
}
