package de.selvirix.j2me.ui;

import de.selvirix.j2me.util.ProgressMonitor;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

/********************************************************************
 * The view of the monitor that display the progress to user.
 *
 */
public class ProgressView extends Form implements ProgressMonitor
{
	//~ Instance fields --------------------------------------------------------

	private StringItem infoItem	        = null;
	private Gauge      progressGauge;
	private StringItem progressInfoItem = null;

	/** autoDisplay If true the view will get visible as soon as need after the
	 *              first process.
	 */
	private boolean autoDisplay     = false;
	/**
	 * True while this view is on the temporary screen stack, so it is popped at most once.
	 */
	private boolean temporaryShown  = false;
	private boolean silent			= false;
	private int     maximum			= 0;
	private long    startTime;
	private int     state			= 0;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Constructor for the panel that will display the monitor state.
	 *
	 * @param title        The title of the view
	 * @param icon         An optional icon that is displayed above the info
	 *                     text
	 * @param infoText     a general text to help user identify the process or
	 *                     reason for long process execution
	 * @param autoDisplay  If true the view will get visible as soon as need
	 *                     after the first part of the process and will be
	 *                     hided again at end
	 */
	public ProgressView(
		String title,
		Image  icon,
		String infoText,
		boolean autoDisplay)
	{
		super(title);

		// The items must exist before setInfoText, which writes into infoItem.
		infoItem		 = new StringItem(null, null);
		progressInfoItem = new StringItem(null, null);
		// The gauge starts with range 100 until init sets the real maximum.
		progressGauge    = new Gauge(null, false, 100, 0);

		if (icon != null)
		{
			append(icon);
		}

		setInfoText(infoText);
		append(infoItem);
		append(progressGauge);
		append(progressInfoItem);

		this.autoDisplay = autoDisplay;
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Advances the progress state of this view by the given amount.
	 *
	 * @param ammount progression ammount for this update
	 */
	public void advance(int ammount)
	{
		// Calls after completion are ignored until init starts a new run; with maximum 0 every
		// call returns here.
		if (state >= maximum)
		{
			return;
		}

		state += ammount;

		// Shown at most once per run, only after 500 ms and only for a step under half the total,
		// e.g. maximum 100 needs a step below 50.
		if (
			autoDisplay && !temporaryShown && !silent &&
			((System.currentTimeMillis() - startTime) >= 500) &&
			(ammount < maximum / 2))
		{
			ScreenManager.showTemporary(this);
			temporaryShown = true;
		}

		if (state >= maximum)
		{
			// Clamps overshoot, e.g. state 95 plus 10 becomes 100, then hides the view.
			state = maximum;

			hideTemporary();
		}
		else if (!silent)
		{
			// In silent mode the state still advances but the gauge is not updated.
			progressGauge.setValue(state);
		}
	}

	/***************************************
	 * Returns the maximum progress value.
	 *
	 * @return The maximum progress value
	 */
	public int getMaximum()
	{
		return maximum;
	}

	/***************************************
	 * Returns the current progress value.
	 *
	 * @return The current progress value
	 */
	public int getState()
	{
		return state;
	}

	/***************************************
	 * Initializes the progress state for a new process.
	 *
	 * @param totalProgressSteps  The maximum progress value
	 * @param mainInfoText        The progress info text
	 */
	public void init(int totalProgressSteps, String mainInfoText)
	{
		// Start point for the 500 ms delay before the view may be shown.
		startTime        = System.currentTimeMillis();
		this.maximum = totalProgressSteps;
		state			= 0;

		progressGauge.setMaxValue(this.maximum);
		progressGauge.setValue(state);

		progressInfoItem.setText(mainInfoText);
	}

	/***************************************
	 * @see de.selvirix.j2me.util.ProgressMonitor#isAutoDisplay()
	 */
	public boolean isAutoDisplay()
	{
		return autoDisplay;
	}

	/***************************************
	 * Resets this view to created state.
	 */
	public void reset()
	{
		// Hides first so a shown view leaves the temporary stack; with maximum 0, advance returns
		// at once.
		hideTemporary();

		silent   = false;
		maximum = 0;
	}

	/***************************************
	 * @see de.selvirix.j2me.util.ProgressMonitor#setAutoDisplay(boolean)
	 */
	public void setAutoDisplay(boolean autoDisplay)
	{
		this.autoDisplay = autoDisplay;
	}

	/***************************************
	 * Sets the general info text.
	 *
	 * @param text  The info text
	 */
	public void setInfoText(String text)
	{
		infoItem.setText(text);
	}

	/***************************************
	 * Sets the text that is displayed below the progress gauge.
	 *
	 * @param text  The progress info text
	 */
	public void setProgressInfoText(String text)
	{
		progressInfoItem.setText(text);
	}

	/***************************************
	 * Sets whether this view is neither displayed nor updated.
	 *
	 * @param silent  The silent state
	 */
	public void setSilent(boolean silent)
	{
		// Silent also prevents the automatic display in advance.
		this.silent = silent;
	}

	// Remove this view from the temporary displays if it had been shown
	private void hideTemporary()
	{
		if (temporaryShown)
		{
			temporaryShown = false;
			// Pops the topmost temporary screen, which must be this view for it to disappear.
			ScreenManager.previousTemporary();
		}
	}
}
