package de.selvirix.ewt.impl.j2me;

import de.selvirix.ewt.EWT;
import de.selvirix.ewt.UserInterfaceContext;
import de.selvirix.ewt.component.Component;
import de.selvirix.ewt.component.View;
import de.selvirix.ewt.component.menu.Menu;
import de.selvirix.ewt.component.menu.MenuBar;
import de.selvirix.ewt.component.menu.MenuItem;
import de.selvirix.ewt.geometry.Rectangle;
import de.selvirix.ewt.graphics.GraphicsContext;
import de.selvirix.ewt.layout.GenericLayout;
import de.selvirix.ewt.skin.Skin;
import de.selvirix.ewt.style.StyleData;
import de.selvirix.ewt.style.ViewStyle;
import de.selvirix.j2me.ui.ScreenManager;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/********************************************************************
 * The main view of an EWT application that is displayed on a J2ME canvas. It
 * contains a root view container for the view's components and the child
 * views that are displayed over it. Key and pointer events of the canvas are
 * forwarded to the top-most view. If the view is not maximized the menu bar
 * is mapped to the commands of the canvas, else it is displayed in a menu
 * panel at the bottom of the view. Making the view visible shows the canvas
 * through the {@link ScreenManager}, hiding it returns to the previous screen.
 */
public class CanvasView extends AbstractContainer
	implements View, CanvasListener, CommandListener
{
	//~ Static fields/initializers ---------------------------------------------

	private static CanvasView current = null;

	//~ Instance fields --------------------------------------------------------

	final Canvas canvas;

	/**
	 * Every view operation without its own handling is delegated to this container, which always
	 * covers the whole canvas.
	 */
	private final UserInterfaceContext context;
	private final ViewContainer		   root;
	private final Vector			   childViews = new Vector();

	/**
	 * Receives the drag and release events after a press. It is null until the first pointer event
	 * and after any change of the child views, and the next event then selects the target again.
	 */
	private ViewContainer pointerView;
	/**
	 * Key code of the press whose repeat and release events are still forwarded; 0 when there is
	 * none.
	 */
	private int			  pressedKey = 0;
	private Menu		  activeMenu;
	private Menu		  previousMenu;
	/**
	 * TRUE between showMyMenu and restoreMyPreviousMenu. While it is set, previousMenu holds the
	 * menu that was active before the first showMyMenu.
	 */
	private boolean		  myMenuShown = false;
	private boolean		  maximized = false;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance for a certain context.
	 *
	 * @param rContext The user interface context
	 * @param rStyle   The view style
	 */
	public CanvasView(UserInterfaceContext rContext, ViewStyle rStyle)
	{
		context = rContext;
		canvas  = new ListenerCanvas(this);
		root    = new ViewContainer(this, rStyle);

		canvas.setCommandListener(this);
		// Needs both canvas and root, so it must come after their assignment. It sets the initial
		// bounds before any size callback of the canvas.
		sizeChange(canvas.getWidth(), canvas.getHeight());
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Returns the canvas view that is currently displayed.
	 *
	 * @return The current canvas view or NULL if no EWT canvas is displayed
	 */
	public static CanvasView getCurrent()
	{
		return current;
	}

	/***************************************
	 * @see AbstractContainer#addComponent(Class, StyleData)
	 */
	public Component addComponent(Class rType, StyleData rLayout)
	{
		return root.addComponent(rType, rLayout);
	}

	/***************************************
	 * Notifies the action listener of the menu item of an executed command.
	 *
	 * @param rCommand     The command
	 * @param rDisplayable The canvas
	 */
	public void commandAction(Command rCommand, Displayable rDisplayable)
	{
		// A command is only resolved against the active menu, so a command of a menu that is no
		// longer active does nothing.
		MenuItem rItem =
			activeMenu != null ? activeMenu.getMenuItem(rCommand) : null;

		if (rItem != null)
		{
			rItem.notifyActionListener();
		}
	}

	/***************************************
	 * @see AbstractComponent#getContext()
	 */
	public UserInterfaceContext getContext()
	{
		return context;
	}

	/***************************************
	 * @see AbstractContainer#getLayout()
	 */
	public GenericLayout getLayout()
	{
		return root.getLayout();
	}

	/***************************************
	 * @see View#getTitle()
	 */
	public String getTitle()
	{
		return root.getTitle();
	}

	/***************************************
	 * @see AbstractComponent#getView()
	 */
	public View getView()
	{
		return this;
	}

	/***************************************
	 * Handles a key event of the canvas. Navigation keys are converted into
	 * their game actions (UP, LEFT, RIGHT, DOWN and FIRE), other keys keep
	 * their key code. The event is handled by the menu or the components of
	 * the top-most view. Repeat and release events of a key that was pressed
	 * before this canvas was displayed or that was already released are
	 * ignored.
	 *
	 * @see CanvasListener#handleKeyEvent(int, int)
	 */
	public void handleKeyEvent(int nCode, int nEventType)
	{
		ViewContainer rView = getTopView();
		int			  nKey  = nCode;

		if (nEventType == KEY_PRESSED)
		{
			pressedKey = nCode;

			// A key that the menu handles never reaches the components.
			if (rView.handleMenuKey(nCode))
			{
				// Cleared so that the repeats and the release of a key handled by the menu are
				// dropped too.
				pressedKey = 0;

				return;
			}
		}
		else if (nCode != pressedKey)
		{
			return;
		}
		else if (nEventType == KEY_RELEASED)
		{
			// Only a release clears the key; repeats keep it so that further repeats still pass.
			pressedKey = 0;
		}

		// Number, star and pound keys keep their codes even where the device maps them to a game
		// action.
		if ((nCode < Canvas.KEY_NUM0 || nCode > Canvas.KEY_NUM9) &&
			nCode != Canvas.KEY_STAR && nCode != Canvas.KEY_POUND)
		{
			int nAction = canvas.getGameAction(nCode);

			if (nAction == Canvas.UP || nAction == Canvas.LEFT ||
				nAction == Canvas.RIGHT || nAction == Canvas.DOWN ||
				nAction == Canvas.FIRE)
			{
				// Only these five actions replace the key code; any other key keeps its raw code.
				nKey = nAction;
			}
		}

		rView.handleKeyEvent(nKey, nEventType);
	}

	/***************************************
	 * Handles a pointer event of the canvas. A press selects the top-most
	 * child view at the pointer position (or the top-most child view if none
	 * contains the position, or the root container if no child view is
	 * displayed), which then receives the following drag and release events.
	 *
	 * @see CanvasListener#handlePointerEvent(int, int, int)
	 */
	public void handlePointerEvent(int nEventType, int nX, int nY)
	{
		// A drag or release without a known target picks one like a press does.
		if (nEventType == POINTER_PRESSED || pointerView == null)
		{
			pointerView = getTopView();

			// Searched from the top-most child down. A point outside all child views still goes to
			// the top view, so the root only gets pointer events when no child view is shown.
			for (int i = childViews.size() - 1; i >= 0; i--)
			{
				ViewContainer rView = (ViewContainer) childViews.elementAt(i);

				if (rView.containsPoint(nX, nY))
				{
					pointerView = rView;

					break;
				}
			}
		}

		pointerView.handlePointerEvent(nX, nY, nEventType);
	}

	/***************************************
	 * @see View#isMaximized()
	 */
	public boolean isMaximized()
	{
		return maximized;
	}

	/***************************************
	 * @see View#pack()
	 */
	public void pack()
	{
		root.pack();
	}

	/***************************************
	 * Paints the root container and then the child views over it.
	 *
	 * @see CanvasListener#paint(Graphics)
	 */
	public void paint(Graphics rGraphics)
	{
		GraphicsContext aContext = new GraphicsContext(rGraphics);
		Rectangle	    aClip    =
			new Rectangle(rGraphics.getClipX(), rGraphics.getClipY(),
						  rGraphics.getClipWidth(), rGraphics.getClipHeight());

		// The root is painted first and the children in list order, so later views appear over
		// earlier ones.
		root.paint(aContext);

		for (int i = 0; i < childViews.size(); i++)
		{
			// Each child starts from the canvas clip again, because the previous paint may have
			// narrowed it.
			aContext.setClip(aClip);
			((ViewContainer) childViews.elementAt(i)).paint(aContext);
		}
	}

	/***************************************
	 * @see AbstractContainer#removeComponent(Component)
	 */
	public void removeComponent(Component rComponent)
	{
		root.removeComponent(rComponent);
	}

	/***************************************
	 * Repaints the whole canvas.
	 *
	 * @see AbstractComponent#repaint()
	 */
	public void repaint()
	{
		canvas.repaint();
	}

	/***************************************
	 * Restores the menu that was active before the last call to
	 * {@link #showMyMenu(Menu)}.
	 */
	public void restoreMyPreviousMenu()
	{
		if (myMenuShown)
		{
			// This removal clears activeMenu. If no menu was active before showMyMenu, none is
			// active afterwards.
			applyMenuCommands(activeMenu, false);
			applyMenuCommands(previousMenu, true);
			previousMenu = null;
			myMenuShown  = false;
		}
	}

	/***************************************
	 * @see AbstractContainer#setLayout(GenericLayout)
	 */
	public void setLayout(GenericLayout rLayout)
	{
		root.setLayout(rLayout);
	}

	/***************************************
	 * Switches the full screen mode of the canvas. A maximized view displays
	 * its title and its menu in the view instead of the canvas title and
	 * commands.
	 *
	 * @see View#setMaximized(boolean)
	 */
	public void setMaximized(boolean bMaximized)
	{
		if (bMaximized != maximized)
		{
			maximized = bMaximized;

			if (bMaximized)
			{
				// Removed while activeMenu still refers to the menu, before full screen hides the
				// commands.
				applyMenuCommands(activeMenu, false);
			}

			canvas.setFullScreenMode(bMaximized);
			root.applyMaximizedState(bMaximized);

			if (!bMaximized)
			{
				// Maps the root's menu bar, not a menu shown by showMyMenu.
				applyMenuCommands(root.getMenuBar(), true);
			}

			// The size is read again because full-screen mode changes the usable canvas area.
			sizeChange(canvas.getWidth(), canvas.getHeight());
		}
	}

	/***************************************
	 * Sets the menu bar of this view. The first menu bar becomes the active
	 * menu of the canvas commands if the view is not maximized, else the menu
	 * panel shows the new menu bar.
	 *
	 * @see View#setMenuBar(MenuBar)
	 */
	public void setMenuBar(MenuBar rMenuBar)
	{
		if (activeMenu == null && !maximized)
		{
			applyMenuCommands(rMenuBar, true);
		}

		root.setMenuBar(rMenuBar);

		if (maximized)
		{
			// the root updates the menu panel before it stores the menu bar
			root.getMenuPanel().setVisible(rMenuBar != null);
		}
	}

	/***************************************
	 * @see View#setTitle(String)
	 */
	public void setTitle(String sTitle)
	{
		root.setTitle(sTitle);
		canvas.setTitle(sTitle);
	}

	/***************************************
	 * Shows the canvas of this view through the screen manager or returns to
	 * the previous screen if the canvas is the current one.
	 *
	 * @see AbstractComponent#setVisible(boolean)
	 */
	public void setVisible(boolean bVisible)
	{
		if (bVisible)
		{
			// The canvas is only shown when it is not current, and the manager only goes back when
			// it is, so repeated calls change nothing.
			if (ScreenManager.getCurrent() != canvas)
			{
				ScreenManager.show(canvas);
			}
		}
		else if (ScreenManager.getCurrent() == canvas)
		{
			ScreenManager.previous();
		}
	}

	/***************************************
	 * Replaces the active menu of the canvas commands with another menu until
	 * {@link #restoreMyPreviousMenu()} is invoked.
	 *
	 * @param rMenu The menu to show
	 */
	public void showMyMenu(Menu rMenu)
	{
		if (!myMenuShown)
		{
			// Captured only on the first call, so repeated calls still restore the menu that was
			// active before any of them.
			previousMenu = activeMenu;
			myMenuShown  = true;
		}

		// This removal clears activeMenu; with a NULL rMenu no menu is active afterwards.
		applyMenuCommands(activeMenu, false);
		applyMenuCommands(rMenu, true);
	}

	/***************************************
	 * Sets the size of the view and its root container.
	 *
	 * @see CanvasListener#sizeChange(int, int)
	 */
	public void sizeChange(int nWidth, int nHeight)
	{
		setBounds(0, 0, nWidth, nHeight);
		root.setBounds(0, 0, nWidth, nHeight);
		// Invalidated so the next validate lays out the root for the new size.
		root.invalidate();
		repaint();
	}

	/***************************************
	 * @see Container#validate()
	 */
	public void validate()
	{
		root.validate();
	}

	/***************************************
	 * Records the current canvas view.
	 *
	 * @see CanvasListener#visibilityChange(boolean)
	 */
	public void visibilityChange(boolean bVisible)
	{
		if (bVisible)
		{
			current = this;
		}
		else if (current == this)
		{
			current = null;
		}
	}

	/***************************************
	 * Returns the menu that is currently mapped to the canvas commands.
	 *
	 * @return The active menu or NULL for none
	 */
	Menu getActiveMenu()
	{
		return activeMenu;
	}

	/***************************************
	 * Adds the commands of all items of a menu and its sub-menus to the canvas
	 * and makes it the active menu, or removes them.
	 *
	 * @param rMenu The menu (NULL for none)
	 * @param bAdd  TRUE to add the commands, FALSE to remove them
	 */
	void applyMenuCommands(Menu rMenu, boolean bAdd)
	{
		// A NULL menu changes neither the commands nor activeMenu.
		if (rMenu != null)
		{
			for (int i = 0; i < rMenu.getChildItemCount(); i++)
			{
				MenuItem rItem = rMenu.getChildItem(i);

				if (rItem instanceof Menu)
				{
					// The recursion adds sub-menu commands to the same canvas. It also sets
					// activeMenu to the sub-menu, which the assignment below overrides with the
					// outer menu.
					applyMenuCommands((Menu) rItem, bAdd);
				}
				else if (rItem.getCommand(context) != null)
				{
					if (bAdd)
					{
						canvas.addCommand(rItem.getCommand(context));
					}
					else
					{
						canvas.removeCommand(rItem.getCommand(context));
					}
				}
			}

			if (bAdd)
			{
				activeMenu = rMenu;
			}
			else if (activeMenu == rMenu)
			{
				activeMenu = null;
			}
		}
	}

	/***************************************
	 * Returns the skin of the application, which is the root skin of all view
	 * components.
	 *
	 * @return The root skin
	 */
	Skin getContainerSkin()
	{
		return (Skin) EWT.getDefaultProperty(Skin.class);
	}

	/***************************************
	 * Repaints the whole canvas after a child view has been moved.
	 */
	void requestRender()
	{
		repaint();
	}

	/***************************************
	 * Adds a child view to the views displayed over the root container or
	 * removes it.
	 *
	 * @param rView The child view
	 * @param bShow TRUE to display the view, FALSE to remove it
	 */
	void showChildView(ChildViewImpl rView, boolean bShow)
	{
		// Removed first so that showing a view again moves it to the top and no view is ever
		// listed twice.
		childViews.removeElement(rView);

		if (bShow)
		{
			childViews.addElement(rView);
		}

		// The old target may have been removed or covered.
		pointerView = null;
		repaint();
	}

	/***************************************
	 * Returns the top-most view that receives the input events.
	 *
	 * @return The top-most child view or the root container
	 */
	private ViewContainer getTopView()
	{
		// The last child view is the top-most one.
		return childViews.isEmpty()
			   ? root : (ViewContainer) childViews.lastElement();
	}

	//~ Inner Classes ----------------------------------------------------------

	/********************************************************************
	 * The J2ME canvas of a view that forwards its events to a canvas listener.
	 */
	private static final class ListenerCanvas extends Canvas
	{
		//~ Instance fields ----------------------------------------------------

		private final CanvasListener listener;

		//~ Constructors -------------------------------------------------------

		/***************************************
		 * Creates a new instance.
		 *
		 * @param rListener The listener to forward the events to
		 */
		ListenerCanvas(CanvasListener rListener)
		{
			listener = rListener;
		}

		//~ Methods ------------------------------------------------------------

		protected void hideNotify()
		{
			listener.visibilityChange(false);
		}

		protected void keyPressed(int nKeyCode)
		{
			listener.handleKeyEvent(nKeyCode, CanvasListener.KEY_PRESSED);
		}

		protected void keyReleased(int nKeyCode)
		{
			listener.handleKeyEvent(nKeyCode, CanvasListener.KEY_RELEASED);
		}

		protected void keyRepeated(int nKeyCode)
		{
			listener.handleKeyEvent(nKeyCode, CanvasListener.KEY_REPEATED);
		}

		protected void paint(Graphics rGraphics)
		{
			listener.paint(rGraphics);
		}

		protected void pointerDragged(int nX, int nY)
		{
			listener.handlePointerEvent(CanvasListener.POINTER_DRAGGED, nX, nY);
		}

		protected void pointerPressed(int nX, int nY)
		{
			listener.handlePointerEvent(CanvasListener.POINTER_PRESSED, nX, nY);
		}

		protected void pointerReleased(int nX, int nY)
		{
			listener.handlePointerEvent(CanvasListener.POINTER_RELEASED, nX, nY);
		}

		protected void showNotify()
		{
			listener.visibilityChange(true);
		}

		protected void sizeChanged(int nWidth, int nHeight)
		{
			listener.sizeChange(nWidth, nHeight);
		}
	}
}
