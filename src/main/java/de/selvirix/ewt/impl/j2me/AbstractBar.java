package de.selvirix.ewt.impl.j2me;

import de.selvirix.ewt.event.EventType;
import de.selvirix.ewt.style.StyleData;

/********************************************************************
 * Base class for scroll and progress bar implementations.
 */
public abstract class AbstractBar extends AbstractComponent
{
	//~ Static fields/initializers ---------------------------------------------

	/** Scroll bar style mask. */
	public static final int SCROLL_BAR_STYLE = 0x00010000;

	/** Progress bar style mask. */
	public static final int PROGRESS_BAR_STYLE = 0x00020000;

	//~ Instance fields --------------------------------------------------------

	private int     minimum;
	private int     maximum;
	private int     value;
	private int     thumbSize;
	private int     thumbStart;
	private int     thumbEnd;
	private boolean horizontal;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance.
	 *
	 * @param nStyle The style flags for this instance
	 */
	protected AbstractBar(int nStyle)
	{
		// Adds the given flags to the style rather than replacing it, so a new bar also keeps the
		// VISIBLE flag that every component starts with.
		changeStyle(nStyle, true);
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Calculates the coordinate of a thumb start or end position.
	 *
	 * @param  nLength The length of this bar
	 * @param  bStart  TRUE for the start position, FALSE for the end position
	 *
	 * @return The thumb position
	 */
	public final int calcThumbCoordinate(int nLength, boolean bStart)
	{
		int nValue = value - minimum;
		int nCoord = nValue;
		int nRange = maximum - minimum;
		// Half the range is added before each integer division so the result rounds to the nearest
		// pixel instead of always rounding down.
		int nRound = (nRange / 2);

		// Coordinates run from 0 to length - 1. For example, with length 101, range 0..100 and
		// value 50, the result is (100 * 50 + 50) / 100 = 50.
		nLength--;

		// If the range is zero or negative, the raw offset value - minimum is returned and
		// thumbStart and thumbEnd are left unchanged.
		if (nRange > 0)
		{
			nCoord = ((nLength * nValue) + nRound) / nRange;

			if (bStart)
			{
				thumbStart = nCoord;
			}
			else
			{
				// The end is the start plus the scaled thumb size. With length 101, range 100 and
				// thumb size 10, a start of 50 gives an end of 60.
				nCoord    += ((nLength * thumbSize) + nRound) / nRange;
				thumbEnd  = nCoord;
			}
		}

		return nCoord;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public final int getMaximum()
	{
		return maximum;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public final int getMinimum()
	{
		return minimum;
	}

	/***************************************
	 * Returns the thumb size. The thumb size is defined as relative part of the
	 * total range between minimum and maximum value.
	 *
	 * @return The thumb size
	 */
	public final int getThumbSize()
	{
		return thumbSize;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public int getValue()
	{
		return value;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public final boolean isHorizontal()
	{
		return horizontal;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public void setLayoutConstraints(StyleData rData)
	{
		super.setLayoutConstraints(rData);

		// flag 16 marks a vertical bar
		horizontal = !rData.hasFlag(16);
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public final void setMaximum(int nMaximum)
	{
		maximum = nMaximum;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public final void setMinimum(int nMinimum)
	{
		minimum = nMinimum;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public void setValue(int nValue)
	{
		applyValue(nValue, true);
	}

	/***************************************
	 * Returns the number of values between minimum and maximum, including
	 * both bounds.
	 *
	 * @return The range size
	 */
	protected final int getRange()
	{
		return maximum - minimum + 1;
	}

	/***************************************
	 * Returns the end coordinate of the thumb as calculated by the last call
	 * to {@link #calcThumbCoordinate(int, boolean)}.
	 *
	 * @return The thumb end coordinate
	 */
	protected final int getThumbEnd()
	{
		return thumbEnd;
	}

	/***************************************
	 * Returns the start coordinate of the thumb as calculated by the last call
	 * to {@link #calcThumbCoordinate(int, boolean)}.
	 *
	 * @return The thumb start coordinate
	 */
	protected final int getThumbStart()
	{
		return thumbStart;
	}

	/***************************************
	 * Sets the thumb size. The thumb size is defined as relative part of the
	 * total range between minimum and maximum value.
	 *
	 * @param nThumbSize The relative thumb size
	 */
	protected final void setThumbSize(int nThumbSize)
	{
		this.thumbSize = nThumbSize;
		applyValue(value, true);
	}

	/***************************************
	 * Sets the current value of this bar, limited to the valid range.
	 *
	 * @param nValue  The new value
	 * @param bNotify TRUE to repaint the bar after the value has changed
	 */
	protected void applyValue(int nValue, boolean bNotify)
	{
		// The value is capped so that value + thumbSize never passes the maximum. The minimum is
		// checked second, so it wins when thumbSize is larger than the range.
		if (nValue > (maximum - thumbSize))
		{
			nValue = maximum - thumbSize;
		}

		if (nValue < minimum)
		{
			nValue = minimum;
		}

		// The event and the repaint happen only on a real change, so clamping to the current value
		// does neither.
		if (value != nValue)
		{
			value = nValue;

			fireEvent(EventType.VALUE_CHANGED);

			if (bNotify)
			{
				repaint();
			}
		}
	}
}
