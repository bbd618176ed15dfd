package de.selvirix.j2me.midlet;

import de.selvirix.j2me.resource.ResourceBundle;
import de.selvirix.j2me.ui.MessageScreen;
import de.selvirix.j2me.ui.ScreenManager;
import de.selvirix.j2me.util.Executable;
import de.selvirix.j2me.util.UserNotificationException;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/********************************************************************
 * Base class for MIDlets that keeps the MIDlet and its display for static
 * access and runs the startup of the application: on the first start the
 * resource bundle {@link #RESOURCE_BUNDLE} is loaded, then the properties
 * ({@link #loadProperties()}) and the user interface
 * ({@link #initUserInterface()}). A {@link UserNotificationException} that
 * occurs during the startup is displayed to the user.
 */
public abstract class BasicMidlet extends MIDlet
{
	//~ Static fields/initializers ---------------------------------------------

	/** The name of the application's resource bundle. */
	public static final String RESOURCE_BUNDLE = "res/strings";

	/**
	 * Set by the constructor and by the first startApp. getDisplay returns NULL before startApp,
	 * and getProperty needs a constructed MIDlet.
	 */
	private static BasicMidlet rMidlet;
	private static Display	   rDisplay;

	//~ Instance fields --------------------------------------------------------

	private boolean bInitialized = false;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance and registers it for static access.
	 */
	public BasicMidlet()
	{
		// The most recently constructed instance serves all static calls.
		rMidlet = this;
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Returns the display of the MIDlet.
	 *
	 * @return The display
	 */
	public static Display getDisplay()
	{
		return rDisplay;
	}

	/***************************************
	 * Returns an application property of the MIDlet (from the application
	 * descriptor or the manifest).
	 *
	 * @param  sName The name of the property
	 *
	 * @return The property value or NULL if not set
	 */
	public static String getProperty(String sName)
	{
		return rMidlet.getAppProperty(sName);
	}

	/***************************************
	 * Returns a string from the current resource bundle.
	 *
	 * @param  sKey The resource key
	 *
	 * @return The string or NULL if the key has no value
	 */
	public static String getString(String sKey)
	{
		return ResourceBundle.getCurrent().getString(sKey);
	}

	/***************************************
	 * Returns the items of the application's main menu (Strings, Commands or
	 * MenuItems). This implementation returns no items.
	 *
	 * @return The main menu items
	 */
	public Object[] getMainMenuItems()
	{
		return new Object[0];
	}

	/***************************************
	 * Asks the user whether to quit the application and quits it if the user
	 * confirms.
	 */
	public void queryQuitApp()
	{
		MessageScreen.showConfirmation(getString("JL_MtQuit"),
									   getString("JL_MsQuit"),
									   true,
									   null,
									   new Executable()
									   {
										   public void execute(Object rValue)
										   {
											   quit();
										   }
									   });
	}

	/***************************************
	 * Quits the application.
	 */
	public void quit()
	{
		// notifyDestroyed does not invoke destroyApp, so it is called here to close the
		// connections first.
		destroyApp(true);
		notifyDestroyed();
	}

	/***************************************
	 * Invoked on every start of the MIDlet after the user interface has been
	 * initialized, e.g. to open connections. The default implementation does
	 * nothing.
	 */
	protected void openConnections()
	{
	}

	/***************************************
	 * Invoked when the MIDlet is paused or destroyed, e.g. to close the
	 * connections opened by {@link #openConnections()}. The default
	 * implementation does nothing.
	 */
	protected void closeConnections()
	{
	}

	/***************************************
	 * @see MIDlet#destroyApp(boolean)
	 */
	protected void destroyApp(boolean bUnconditional)
	{
		closeConnections();
	}

	/***************************************
	 * Initializes the user interface of the application.
	 */
	protected abstract void initUserInterface();

	/***************************************
	 * Loads the properties of the application before the user interface is
	 * initialized. The default implementation does nothing.
	 */
	protected void loadProperties()
	{
	}

	/***************************************
	 * @see MIDlet#pauseApp()
	 */
	protected void pauseApp()
	{
		closeConnections();
	}

	/***************************************
	 * Initializes the application on the first start and shows the current
	 * screen again when the application is resumed.
	 *
	 * @see MIDlet#startApp()
	 */
	protected void startApp()
	{
		if (!bInitialized)
		{
			// Set before the loading so that a failed startup is not retried. A later start then
			// only refreshes the screen.
			bInitialized = true;
			// Obtained before the UI is initialized so that initUserInterface and the error alert
			// can use getDisplay.
			rDisplay     = Display.getDisplay(this);

			try
			{
				// The bundle must load first because getString reads it, including the strings of
				// the quit confirmation.
				ResourceBundle.loadBundle(RESOURCE_BUNDLE);
				loadProperties();
				initUserInterface();
			}
			catch (UserNotificationException e)
			{
				// Only UserNotificationException is shown to the user; other exceptions leave
				// startApp.
				MessageScreen.showAlert(e.getTitle(),
										e.getMessage(),
										null,
										AlertType.ERROR);
			}
		}
		else
		{
			// Shows the current screen again when the application is resumed.
			ScreenManager.refresh();
		}

		// Runs on every start, including after a failed startup. pauseApp closes the connections,
		// so each pause and resume pair stays balanced.
		openConnections();
	}
}
