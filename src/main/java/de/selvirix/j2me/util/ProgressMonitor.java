package de.selvirix.j2me.util;

/********************************************************************
 * Reports the progress of a long running process.
 */
public interface ProgressMonitor
{
	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Advances the progress state by the given amount.
	 *
	 * @param nAmount The amount of progress
	 */
	public void advance(int nAmount);

	/***************************************
	 * Returns the maximum progress value.
	 *
	 * @return The maximum progress value
	 */
	public int getMaximum();

	/***************************************
	 * Returns the current progress value.
	 *
	 * @return The current progress value
	 */
	public int getState();

	/***************************************
	 * Initializes the progress state for a new process.
	 *
	 * @param nTotalSteps The maximum progress value
	 * @param sInfoText   The progress info text
	 */
	public void init(int nTotalSteps, String sInfoText);

	/***************************************
	 * Returns whether the monitor displays itself while a process is running.
	 *
	 * @return The auto display state
	 */
	public boolean isAutoDisplay();

	/***************************************
	 * Resets the monitor.
	 */
	public void reset();

	/***************************************
	 * Sets whether the monitor displays itself while a process is running.
	 *
	 * @param bAutoDisplay The auto display state
	 */
	public void setAutoDisplay(boolean bAutoDisplay);
}
