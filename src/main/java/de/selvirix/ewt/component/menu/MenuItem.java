package de.selvirix.ewt.component.menu;

import de.selvirix.ewt.UserInterfaceContext;
import de.selvirix.ewt.event.EWTEvent;
import de.selvirix.ewt.event.EWTEventHandler;
import de.selvirix.ewt.event.EventType;
import de.selvirix.ewt.graphics.Image;

import javax.microedition.lcdui.Command;

/********************************************************************
 * An item of a user interface menu. This can be a menu itself or an atomic
 * action that will be executed by invoking a command.
 */
public class MenuItem
{
	//~ Static fields/initializers ---------------------------------------------

	/***************************************
	 * A special menu item that can be used as a separator in a menu.
	 */
	public static final MenuItem SEPARATOR = new MenuItem("");

	//~ Instance fields --------------------------------------------------------

	Menu parent; // package access by Menu

	private String			   text;
	private Image			   image;
	private int				   commandType;
	private int				   priority;
	private Command			   command;
	private EWTEventHandler actionListener;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance of MenuItem. The command type and the priority
	 * both default to 1.
	 *
	 * @param sText The display text of the item
	 */
	public MenuItem(String sText)
	{
		// Command.SCREEN with priority 1 is the default for text-only items.
		this(sText, Command.SCREEN, 1);
	}

	/***************************************
	 * Creates a new instance of MenuItem. The display text, command type and
	 * priority will be retrieved from the command.
	 *
	 * @param rCommand The menu command that will be executed upon selection of
	 *                 this item
	 */
	public MenuItem(Command rCommand)
	{
		// The command is set in advance, so getCommand returns it even without a context. A null
		// command fails with a NullPointerException on the next line.
		this.command     = rCommand;
		this.text		 = rCommand.getLabel();
		this.commandType = rCommand.getCommandType();
		this.priority    = rCommand.getPriority();
	}

	/***************************************
	 * Creates a new instance of MenuItem.
	 *
	 * @param sText        The display text of the item
	 * @param nCommandType The type of the menu command
	 * @param nPriority    The priority of the menu command
	 */
	public MenuItem(String sText, int nCommandType, int nPriority)
	{
		this.text 		 = sText;
		this.commandType = nCommandType;
		this.priority	 = nPriority;
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Returns the action listener that will be invoked if this item is
	 * selected. If no local listener is registered the search will continue at
	 * the parent menu until a listener is found or no more parent menu exists.
	 *
	 * @return The action listener or null for none
	 */
	public EWTEventHandler getActionListener()
	{
		// Listener lookup order is this item first, then each parent up to the root. The result is
		// null if none is registered.
		if (actionListener != null)
		{
			return actionListener;
		}
		else if (parent != null)
		{
			return parent.getActionListener();
		}
		else
		{
			return null;
		}
	}

	/***************************************
	 * Returns the menu command for this menu item. If no command exists yet
	 * and a context is given it will be created from the expanded text.
	 *
	 * @param  rContext The user interface context the command will belong to
	 *
	 * @return The menu command
	 */
	public Command getCommand(UserInterfaceContext rContext)
	{
		// The command is created lazily and then cached. Later calls with a different context
		// return the same instance. The text is expanded as a resource only at creation time.
		if (command == null && commandType != -1 && rContext != null)
		{
			command =
				new Command(rContext.expandResource(text), commandType,
							priority);
		}

		return command;
	}

	/***************************************
	 * Returns the image of this menu item.
	 *
	 * @return The image
	 */
	public final Image getImage()
	{
		return image;
	}

	/***************************************
	 * Returns the parent of this menu item.
	 *
	 * @return The parent menu or null for none
	 */
	public final Menu getParent()
	{
		return parent;
	}

	/***************************************
	 * Returns the display text of this menu item.
	 *
	 * @return The menu item text
	 */
	public final String getText()
	{
		return text;
	}

	/***************************************
	 * Notifies the action listener of this menu item if one has been
	 * registered either at this item directly or at its parent menu. If no
	 * listener can be found this method does nothing.
	 */
	public final void notifyActionListener()
	{
		EWTEventHandler rHandler;

		if ((rHandler = getActionListener()) != null)
		{
			// The handler is called directly with this item as source. Both coordinates are
			// Integer.MIN_VALUE, the key code is 0, and the event's own listener is null.
			rHandler.handleEvent(EWTEvent.getEvent(this, null,
												   EventType.ACTION,
												   Integer.MIN_VALUE,
												   Integer.MIN_VALUE, 0,
												   null));
		}
	}

	/***************************************
	 * Registers a specific action listener with this menu item. If a listener
	 * has been registered at this item it will be used instead of a listener
	 * registered at the parent menu. If another listener must be used instead
	 * this method can be invoked with a null listener.
	 *
	 * @param rListener The action listener or null for none
	 */
	public void setActionListener(EWTEventHandler rListener)
	{
		this.actionListener = rListener;
	}

	/***************************************
	 * Sets the image for this menu item.
	 *
	 * @param rImage The image
	 */
	public final void setImage(Image rImage)
	{
		this.image = rImage;
	}

	/***************************************
	 * Sets the display text of this menu item.
	 *
	 * @param sText The new display text
	 */
	public void setText(String sText)
	{
		this.text	  = sText;
		// Dropping the cached command makes the next getCommand with a context rebuild it from the
		// new text. This also applies to items created from a Command. Commands handed out earlier
		// keep the old label.
		this.command = null;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public String toString()
	{
		String sClassName = getClass().getName();

		// Cuts the package off the class name; for a class without a package lastIndexOf returns
		// -1, giving index 0. Example: "de.selvirix.ewt.component.menu.Menu" with text "File"
		// gives "Menu[File,-1,-1]".
		return sClassName.substring(sClassName.lastIndexOf('.') + 1) + "[" +
			   text + "," + commandType + "," + priority + "]";
	}
}
