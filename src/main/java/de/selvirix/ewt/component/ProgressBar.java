package de.selvirix.ewt.component;

import de.selvirix.ewt.impl.j2me.AbstractBar;

/********************************************************************
 * A progress bar component.
 */
public class ProgressBar extends AbstractBar
{
	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance.
	 */
	public ProgressBar()
	{
		super(PROGRESS_BAR_STYLE);
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Returns the progress value, equivalent to the the thumb size.
	 *
	 * @return  The progress value
	 */
	public int getValue()
	{
		// Progress is the thumb size, not the bar's inherited value.
		return getThumbSize();
	}

	/***************************************
	 * Sets the progress value by modifying the thumb size.
	 *
	 * @param   nValue The new progress value
	 */
	public void setValue(int nValue)
	{
		if (!isHorizontal())
		{
			// Vertical bars move the value to maximum minus progress. Example: 100 - 30 = 70, so a
			// thumb of size 30 reaches the maximum end.
			applyValue(getMaximum() - nValue, false);
		}

		setThumbSize(nValue);
	}
}
