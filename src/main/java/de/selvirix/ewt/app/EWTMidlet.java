package de.selvirix.ewt.app;

import de.selvirix.ewt.EWT;
import de.selvirix.ewt.UserInterfaceContext;
import de.selvirix.ewt.component.View;
import de.selvirix.ewt.component.menu.Menu;
import de.selvirix.ewt.component.menu.MenuBar;
import de.selvirix.ewt.impl.j2me.CanvasView;
import de.selvirix.ewt.impl.j2me.TextInputHandler;
import de.selvirix.ewt.impl.j2me.input.NumPadInputHandler;
import de.selvirix.ewt.skin.SimpleSkin;
import de.selvirix.ewt.skin.Skin;
import de.selvirix.ewt.style.ViewStyle;
import de.selvirix.j2me.midlet.BasicMidlet;
import de.selvirix.j2me.ui.MessageScreen;
import de.selvirix.j2me.util.UserNotificationException;

/********************************************************************
 * Extension of the type {@link BasicMidlet} that supports EWT. This class
 * stores a central user interface context to be used by the other classes.
 * Subclasses should override the method
 * {@link #initMainView(UserInterfaceContext)} to initialize the main view of
 * the MIDP app.
 */
public abstract class EWTMidlet extends BasicMidlet
{
	//~ Static fields/initializers ---------------------------------------------

	private static UserInterfaceContext context;

	/**
	 * Loaded by name and cached on first use in loadProperties. It serves as the key of the menu
	 * key default.
	 */
	private static Class menuPanelClass;

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Returns the EWT context of this application.
	 *
	 * @return The context
	 */
	public static final UserInterfaceContext getContext()
	{
		return context;
	}

	/***************************************
	 * This method is overridden to ask the user for a confirmation before
	 * quitting if an EWT canvas view is currently displayed. In that case the
	 * application is quit by an object of the type {@link QuitConfirmation}.
	 *
	 * @see BasicMidlet#queryQuitApp()
	 */
	public void queryQuitApp()
	{
		// Confirmation is asked for only while an EWT canvas view is current; otherwise the base
		// class handles the quit.
		if (CanvasView.getCurrent() != null)
		{
			MessageScreen.showConfirmation(getString("JL_MtQuit"),
										   getString("JL_MsQuit"),
										   true,
										   "Img.Question",
										   new QuitConfirmation(this));
		}
		else
		{
			super.queryQuitApp();
		}
	}

	/***************************************
	 * Loads the application skin and input handler class names and the menu
	 * keys from the midlet properties if no default values have been set for
	 * them. The classes are then instantiated from their names. If no skin or
	 * input handler class is defined a {@link SimpleSkin} or
	 * {@link NumPadInputHandler} is used.
	 *
	 * @see BasicMidlet#loadProperties()
	 */
	protected final void loadProperties()
	{
		String sSkin	   = null;
		String sInputMethod = null;
		String sMenuKeys   = null;

		// Midlet properties are read only for entries without a default, so defaults set in code
		// before this call take precedence.
		if (EWT.getDefaultProperty(Skin.class) == null)
		{
			sSkin = getProperty("ewt.skin");
		}

		if (EWT.getDefaultProperty(TextInputHandler.class) == null)
		{
			sInputMethod = getProperty("ewt.input");
		}

		// This lookup sits outside the try block, so a missing menu panel class surfaces as the
		// NoClassDefFoundError from loadClass.
		if (EWT.getDefaultProperty(menuPanelClass != null ? menuPanelClass
												  : (menuPanelClass =
													 loadClass("de.selvirix.ewt.impl.j2me.MenuPanel"))) ==
			null)
		{
			sMenuKeys = getProperty("ewt.menukeys");
		}

		try
		{
			if (sSkin != null)
			{
				EWT.setDefaultProperty(Skin.class,
									   Class.forName(sSkin).newInstance());
				// Cleared after success so that the error message below names the property that
				// actually failed, e.g. sInputMethod when the skin loaded.
				sSkin = null;
			}
			else if (EWT.getDefaultProperty(Skin.class) == null)
			{
				EWT.setDefaultProperty(Skin.class,
									   new SimpleSkin());
			}

			if (sInputMethod != null)
			{
				// The named class needs an accessible no-argument constructor. Its type is not
				// checked here.
				EWT.setDefaultProperty(TextInputHandler.class,
									   Class.forName(sInputMethod)
											.newInstance());
				sInputMethod = null;
			}
			else if (EWT.getDefaultProperty(TextInputHandler.class) == null)
			{
				EWT.setDefaultProperty(TextInputHandler.class,
									   new NumPadInputHandler());
			}

			if (sMenuKeys != null)
			{
				// Expects two integers separated by a comma, e.g. "-6,-7" gives {-6, -7}. Without
				// a comma, indexOf returns -1 and substring throws, which is reported as an
				// invalid property.
				int    nSepPos = sMenuKeys.indexOf(',');
				int[]  rKeys   = new int[2];

				rKeys[0] = Integer.parseInt(sMenuKeys.substring(0, nSepPos));
				rKeys[1] = Integer.parseInt(sMenuKeys.substring(nSepPos + 1));

				EWT.setDefaultProperty(menuPanelClass != null ? menuPanelClass
													  : (menuPanelClass =
														 loadClass("de.selvirix.ewt.impl.j2me.MenuPanel")),
									   rKeys);
			}
		}
		catch (Exception e)
		{
			throw new UserNotificationException(getString("JL_MtError"),
												"Invalid midlet property: " +
												(sSkin != null
												 ? sSkin
												 : sInputMethod != null
												   ? sInputMethod : sMenuKeys),
												e);
		}
	}

	/***************************************
	 * This implementation creates an UserInterfaceContext instance and then
	 * delegates to the {@link #initMainView(UserInterfaceContext)} method to
	 * initialize the main view of the application to be displayed on the
	 * current J2ME display.
	 *
	 * @see BasicMidlet#initUserInterface()
	 */
	protected final void initUserInterface()
	{
		// Stored before initMainView runs, so getContext() already works inside it.
		context = EWT.createUserInterfaceContext(getDisplay());

		initMainView(context);
	}

	/***************************************
	 * Initializes the main view of this EWT midlet. This implementation creates
	 * a menu bar for the main view before the main view is packed and
	 * displayed. Subclasses should override this method and add their main UI
	 * components.
	 *
	 * @param context The context of this application
	 */
	protected void initMainView(UserInterfaceContext context)
	{
		View rMainView =
			context.createMainView(ViewStyle.DEFAULT);

		rMainView.setMenuBar(new MenuBar(Menu.createMenu(
											 "",
											 getMainMenuItems())));
		rMainView.pack();
		rMainView.setVisible(true);
	}

	/***************************************
	 * Loads a certain class for the given name.
	 *
	 * @param  sClass The name of the class to load
	 *
	 * @return The class
	 */
	private static Class loadClass(String sClass)
	{
		Class rClass;

		try
		{
			rClass = Class.forName(sClass);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}

		return rClass;
	}
}
