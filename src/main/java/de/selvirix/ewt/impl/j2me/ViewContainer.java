package de.selvirix.ewt.impl.j2me;

import de.selvirix.ewt.UserInterfaceContext;
import de.selvirix.ewt.component.Button;
import de.selvirix.ewt.component.Component;
import de.selvirix.ewt.component.Container;
import de.selvirix.ewt.component.Label;
import de.selvirix.ewt.component.LabelComponent;
import de.selvirix.ewt.component.Panel;
import de.selvirix.ewt.component.View;
import de.selvirix.ewt.component.menu.MenuBar;
import de.selvirix.ewt.event.EventType;
import de.selvirix.ewt.layout.EdgeLayout;
import de.selvirix.ewt.layout.GenericLayout;
import de.selvirix.ewt.layout.GridLayout;
import de.selvirix.ewt.skin.Skin;
import de.selvirix.ewt.style.AlignedPosition;
import de.selvirix.ewt.style.StyleData;
import de.selvirix.ewt.style.ViewStyle;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * Container for the content of a view. It adds decoration (title label, maximize and close
 * buttons) and a menu panel, and manages keyboard and pointer selection among its components.
 */
public class ViewContainer extends CompositeContainer implements Container
{
	//~ Static fields/initializers ---------------------------------------------

	private static GenericLayout edgeLayout;

	//~ Instance fields --------------------------------------------------------

	final CanvasView canvasView;

	//J-
	final View      view;
	
	private MenuBar menuBar;
	private MenuPanel menuPanel;
	private String title;
	private Label titleLabel;
	
	Button closeButton;
	Button maximizeButton;

	/**
	 * The focused component. It receives key events and pointer events when no pressedComponent is
	 * set.
	 */
	private AbstractComponent selectedComponent;
	/**
	 * A component that cannot take focus but was pressed. It receives the drag and release events
	 * until the pointer is released.
	 */
	private AbstractComponent pressedComponent;
	
	/**
	 * Once cleared, nothing shown sets this flag back to true.
	 */
	private boolean selectionAllowed = true;
	
	/**
	 * Last pointer position, kept up to date by DragHandler while the title label is dragged.
	 */
	int pressX;
	int pressY;
	
	//J+
	
	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Constructor.
	 */
	protected ViewContainer(View rView, ViewStyle style)
	{
		// Child views share the canvas view of their parent. Any other view must itself be a
		// CanvasView, or the cast throws a ClassCastException.
		if (rView instanceof ChildViewImpl)
		{
			canvasView =
				((ChildViewImpl) rView).getCanvasView();
		}
		else
		{
			canvasView = (CanvasView) rView;
		}
		
		// A subclass that is itself a View is its own view.
		if (this instanceof View)
		{
			view = (View) this;
		}
		else
		{
			view = rView;
		}

		//J-
		if (edgeLayout == null)
		{
			Skin skin = getSkin();
			
			int nGapH = skin.getLayoutGap(true);
			int nGapV = skin.getLayoutGap(false);
			
			if (nGapH <= 0 && nGapV <= 0)
			{
				edgeLayout = EdgeLayout.NO_GAP_LAYOUT;
			}
			else
			{
				edgeLayout = new EdgeLayout(nGapH, nGapV);
			}
		}
		
		applyLayout(edgeLayout);
		
		// view decoration with the maximize and close buttons
		if (!style.hasFlag(ViewStyle.UNDECORATED_STYLE))
		{
			ViewButtonHandler buttonHandler = new ViewButtonHandler(this);
			Panel             buttonPanel   =
				new Panel(new GridLayout(2, true, 2, 2));
			
			buttonPanel.changeStyle(VIEW_DECORATION_STYLE, true);
			
			addComponentLast(buttonPanel, AlignedPosition.TOP_RIGHT);
			
			// Views with a fixed size get no maximize button, so maximizeButton stays null.
			if (!style.hasFlag(ViewStyle.FIXED_SIZE_STYLE))
			{
				maximizeButton =
					(Button) buttonPanel.addComponent(Button.class,
													  StyleData.DEFAULT);
				
				maximizeButton.setText("M");
				maximizeButton.changeStyle(VIEW_DECORATION_STYLE, true);
				maximizeButton.addEventListener(buttonHandler,
													  EventType.ACTION);
			}
			
			closeButton =
				(Button) buttonPanel.addComponent(Button.class,
												  StyleData.DEFAULT);
			
			closeButton.setText("X");
			closeButton.changeStyle(VIEW_DECORATION_STYLE, true);
			closeButton.addEventListener(buttonHandler, EventType.ACTION);
		}
		//J+
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * {@inheritDoc}
	 */
	public final CanvasView getCanvasView()
	{
		return canvasView;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public UserInterfaceContext getContext()
	{
		return canvasView.getContext();
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public final String getTitle()
	{
		return title;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public View getView()
	{
		return canvasView;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public final ViewContainer getViewContainer()
	{
		return this;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public void pack()
	{
		selectFirstComponent();
		validate();

		getCanvasView().repaint();
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public void setMenuBar(MenuBar menuBar)
	{
		if (isVisible())
		{
			// The commands of the old menu bar are swapped for the new ones only while the old bar
			// is active. This must happen before the field is overwritten below.
			if (this.menuBar != null && canvasView.getActiveMenu() == this.menuBar)
			{
				canvasView.applyMenuCommands(this.menuBar, false);
				canvasView.applyMenuCommands(menuBar, true);
			}
			
			if (menuPanel != null)
			{
				menuPanel.setVisible(menuBar != null &&
								   	 canvasView.isMaximized());
			}
		}
		
		this.menuBar = menuBar;
	}
	
	/***************************************
	 * {@inheritDoc}
	 */
	public void setTitle(String title)
	{
		this.title = title;

		// The title label is only shown for top-level views or while the canvas view is maximized.
		// Otherwise the title is just stored until applyMaximizedState shows it.
		if (this instanceof View ||
			canvasView.isMaximized())
		{
			updateTitleLabel(title);
		}
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public void validate()
	{
		// The size is cached before the layout is calculated, so the layout only runs again after
		// the cached size has been invalidated.
		if (!isSizeCached())
		{
			setCachedSize(getWidth(), getHeight());
			calcLayout();
		}
	}

	/***************************************
	 * {@inheritDoc}
	 */
	protected final AbstractContainer createDelegate()
	{
		// The content panel fills the center area, while the decoration and the menu panel take
		// the edges.
		Panel rDelegate = new Panel();
	
		addComponentLast(rDelegate, AlignedPosition.CENTER);
	
		return rDelegate;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	protected final MenuBar getMenuBar()
	{
		return menuBar;
	}

	/***************************************
	 * Handles a key event. Navigation keys that are not consumed by the
	 * selected component move the selection to the nearest component in the
	 * respective direction, other keys are forwarded to the selected
	 * component.
	 *
	 * @param nKey       The key code or game action
	 * @param nEventType The key event type
	 */
	protected final void handleKeyEvent(int nKey, int nEventType)
	{
		if (selectedComponent != null)
		{
			switch (nKey)
			{
				// navigation keys
				case Canvas.UP:
				case Canvas.LEFT:
				case Canvas.RIGHT:
				case Canvas.DOWN:
					// The selection only moves on key release, and only if the selected component
					// did not consume the key.
					if (!selectedComponent.handlePointerPressed(nKey, nEventType))
					{
						if (nEventType == CanvasListener.KEY_RELEASED)
						{
							if (selectionAllowed)
							{
								Vector   rComponents   = new Vector();
								AbstractComponent rNearestComp = null;
								
								int nSelectedLeft = selectedComponent.getScreenX();
								int nSelectedTop  = selectedComponent.getScreenY();
								// Right and bottom edges are inclusive. Example: left 10 with
								// width 20 gives right 29.
								int nSelectedRight =
									nSelectedLeft +
									selectedComponent.getWidth() - 1;
								int nSelectedBottom =
									nSelectedTop +
									selectedComponent.getHeight() - 1;

								collectSelectables(this, rComponents);
								
								for (int i = 0; i < rComponents.size(); i++)
								{
									AbstractComponent rComp =
										(AbstractComponent)
										rComponents.elementAt(i);

									int nCompLeft = rComp.getScreenX();
									int nCompTop  = rComp.getScreenY();
									int nCompRight =
										nCompLeft + rComp.getWidth() - 1;
									int nCompBottom =
										nCompTop + rComp.getHeight() - 1;

									// These stay 0 while no nearest component exists. findNearest
									// ignores the distances in that case.
									int nNearestLeft   = 0;
									int nNearestTop    = 0;
									int nNearestRight  = 0;
									int nNearestBottom = 0;

									if (rComp == selectedComponent)
									{
										continue;
									}

									if (rNearestComp != null)
									{
										nNearestLeft  = rNearestComp.getScreenX();
										nNearestTop   = rNearestComp.getScreenY();
										nNearestRight =
											nNearestLeft +
											rNearestComp.getWidth() - 1;
										nNearestBottom =
											nNearestTop +
											rNearestComp.getHeight() - 1;
									}

									// UP and LEFT only consider components whose top or left edge
									// lies before the selected one. RIGHT and DOWN only consider
									// components whose right or bottom edge lies beyond it.
									switch (nKey)
									{
										case Canvas.UP:
											rNearestComp	=
												findNearest(rNearestComp,
															rComp,
															nCompTop,
															nCompLeft,
															nSelectedTop,
															nSelectedLeft,
															nSelectedTop -
															nNearestTop,
															nSelectedLeft -
															nNearestLeft);
											break;

										case Canvas.LEFT:
											rNearestComp	=
												findNearest(rNearestComp,
															rComp,
															nCompLeft,
															nCompTop,
															nSelectedLeft,
															nSelectedTop,
															nSelectedLeft -
															nNearestLeft,
															nSelectedTop -
															nNearestTop);
											break;

										case Canvas.RIGHT:
											rNearestComp	=
												findNearest(rNearestComp,
															rComp,
															nSelectedRight,
															nSelectedTop,
															nCompRight,
															nCompTop,
															nSelectedRight -
															nNearestRight,
															nSelectedTop -
															nNearestTop);
											break;

										case Canvas.DOWN:
											rNearestComp	=
												findNearest(rNearestComp,
															rComp,
															nSelectedBottom,
															nSelectedLeft,
															nCompBottom,
															nCompLeft,
															nSelectedBottom -
															nNearestBottom,
															nSelectedLeft -
															nNearestLeft);
											break;
									}
								}

								if (rNearestComp != null)
								{
									selectComponent(rNearestComp);
								}
							}
						}
					}
					break;
				
				// selection key
				case Canvas.FIRE:
					// Key input has no pointer position, so Integer.MIN_VALUE is passed for both
					// coordinates.
					selectedComponent.handleSelection(Integer.MIN_VALUE,
													  Integer.MIN_VALUE,
													  nEventType);
					break;

				default:
					if (selectedComponent.hasStyle(EDITABLE) &&
						selectedComponent.isSelected())
					{
						selectedComponent.handlePointerReleased(nKey, nEventType);
					}
					break;
			}
			
			// KEY_PRESSED is dispatched for every key, including navigation keys, after the
			// key-specific handling above.
			if (nEventType == CanvasListener.KEY_PRESSED)
			{
				selectedComponent.dispatchEvent(EventType.KEY_PRESSED,
												null,
												Integer.MIN_VALUE,
												Integer.MIN_VALUE,
												nKey);
			}
		}
	}

	/***************************************
	 * Handles a pointer event at a certain position.
	 *
	 * @param x          The pointer x position
	 * @param y          The pointer y position
	 * @param nEventType POINTER_PRESSED, POINTER_DRAGGED, or POINTER_RELEASED
	 */
	protected void handlePointerEvent(int x, int y, int nEventType)
	{
		AbstractComponent rCurrentComp = null;
		EventType		 eEvent		  = null;
		
		switch (nEventType)
		{
			case CanvasListener.POINTER_PRESSED:
				eEvent			= EventType.POINTER_PRESSED;
				rCurrentComp	= getComponentAt(x, y);

				if (rCurrentComp != null)
				{
					if (rCurrentComp.canFocus())
					{
						// Focusable components take the selection. Any other component is
						// remembered so that it receives the following drag and release events.
						selectComponent(rCurrentComp);
						selectedComponent.handleSelection(x,
														  y,
														  CanvasListener.POINTER_PRESSED);
					}
					else
					{
						pressedComponent = rCurrentComp;
					}
				}
				break;
			
			case CanvasListener.POINTER_DRAGGED:
				eEvent = EventType.POINTER_DRAGGED;

				if (pressedComponent != null)
				{
					rCurrentComp = pressedComponent;
				}
				else if (selectedComponent != null)
				{
					selectedComponent.onResize(x, y);
					rCurrentComp = selectedComponent;
				}
				break;
			
			case CanvasListener.POINTER_RELEASED:
				eEvent = EventType.POINTER_RELEASED;

				if (pressedComponent != null)
				{
					rCurrentComp		= pressedComponent;
					pressedComponent	= null;
				}
				else if (selectedComponent != null)
				{
					// A release over the selected component completes its selection. A release
					// elsewhere calls onInit instead. In both cases the selected component
					// receives the event.
					rCurrentComp =
						getComponentAt(x, y);

					if (rCurrentComp != null &&
						rCurrentComp == selectedComponent)
					{
						selectedComponent.handleSelection(x,
														  y,
														  CanvasListener.POINTER_RELEASED);
					}
					else
					{
						selectedComponent.onInit();
					}
					
					rCurrentComp = selectedComponent;
				}
				break;

			default:
				// Only the three pointer event types from CanvasListener are valid.
				throw new IllegalArgumentException("Unknown pointer event: " +
												   nEventType);
		}
		
		if (rCurrentComp != null)
		{
			rCurrentComp.dispatchEvent(eEvent, null, x, y, 0);
		}
	}

	/***************************************
	 * Selects the first selectable component of this container if no
	 * component is selected yet.
	 */
	protected final void selectFirstComponent()
	{
		if (selectedComponent == null)
		{
			Vector rComponents = new Vector();
		
			// Collection is depth-first in component order, so the first focusable component in
			// the tree is selected.
			collectSelectables(this, rComponents);
			
			if (rComponents.size() > 0)
			{
				selectComponent((Component) rComponents.elementAt(0));
			}
		}
	}

	/***************************************
	 * Sets the selected component of this container.
	 *
	 * @param rComponent The new selected component
	 */
	protected final void selectComponent(Component rComponent)
	{
		final AbstractComponent rComp = (AbstractComponent) rComponent;
		
		// Selecting the already selected component or a component that cannot take focus does
		// nothing.
		if (rComp != selectedComponent &&
			rComp.canFocus())
		{
			if (selectedComponent != null)
			{
				selectedComponent.setFocus(false);
			}
		
			selectedComponent = rComp;
			selectedComponent.setFocus(true);
		}
	}

	/***************************************
	 * Disables moving the selection between the components of this container
	 * with the navigation keys. The argument is ignored.
	 */
	protected final void disableSelectionAllowed(boolean bDisable)
	{
		selectionAllowed = false;
	}

	/***************************************
	 * Adds all subcomponents of a certain container that can be selected
	 * according to {@link AbstractComponent#canFocus()} to a vector. This
	 * method will call itself with each sub container to find selectable
	 * components recursively.
	 *
	 * @param rContainer   The container to collect the components of
	 * @param rComponents  The vector to add the selectable components to
	 */
	private static void collectSelectables(AbstractContainer rContainer,
											  Vector		    rComponents)
	{
		//J-
		int nCompCount = rContainer.getComponentCount();
		
		for (int i = 0; i < nCompCount; i++)
		{
			AbstractComponent rComp =
				rContainer.getComponent(i);
			
			// A focusable container is added before its own children.
			if (rComp.canFocus())
			{
				rComponents.addElement(rComp);
			}
			
			if (rComp instanceof AbstractContainer)
			{
				collectSelectables((AbstractContainer)rComp, rComponents);
			}
		}
		//J+
	}

	/***************************************
	 * Returns the menu panel of this container.
	 *
	 * @return  The menu panel or NULL if none has been created yet
	 */
	final MenuPanel getMenuPanel()
	{
		return menuPanel;
	}

	/***************************************
	 * Returns the skin of the canvas view.
	 *
	 * @return The skin
	 */
	final Skin getContainerSkin()
	{
		return canvasView.getSkin();
	}

	/***************************************
	 * Handles a menu key event.
	 *
	 * @param  key  The key code
	 *
	 * @return  True if a matching menu command was found and triggered
	 */
	final boolean handleMenuKey(int key)
	{
		// Menu keys are only handled while the canvas view is maximized.
		if (canvasView.isMaximized())
		{
			if (menuPanel != null)
			{
				return menuPanel.triggerKey(key);
			}
		}
		
		return false;
	}
	
	/***************************************
	 * Triggers a repaint of a certain component.
	 * 
	 * @param  component The component to repaint
	 */
	final void repaintComponent(AbstractComponent component)
	{
		// The screen bounds are only valid once the size is cached. Otherwise the whole canvas
		// view is repainted.
		if (component.isSizeCached())
		{
			canvasView.canvas.repaint(component.getScreenX(),
									  component.getScreenY(),
									  component.getWidth(),
									  component.getHeight());
		}
		else
		{
			canvasView.repaint();
		}
	}

	/***************************************
	 * Sets the maximized state of this container.
	 *
	 * @param bMaximize TRUE to activate it, FALSE to deactivate it
	 */
	final void applyMaximizedState(boolean bMaximize)
	{
		if (bMaximize)
		{
			updateTitleLabel(title);

			// The menu panel is created once on the first maximize and afterwards only shown or
			// hidden.
			if (menuPanel == null)
			{
				menuPanel = new MenuPanel(canvasView);
				addComponentLast(menuPanel, AlignedPosition.BOTTOM);
			}
		}
		else
		{
			updateTitleLabel(null);
		}
		
		if (menuPanel != null)
		{
			menuPanel.setVisible(bMaximize);
		}
	}

	/***************************************
	 * Compares a candidate component with the current nearest component in a
	 * certain direction. The candidate is only considered if candStart is
	 * lower than compStart. A smaller offset across the direction takes
	 * precedence over a smaller distance along it.
	 *
	 * @param  nearest      The current nearest component or NULL for none
	 * @param  candidate    The candidate component
	 * @param  candStart    The lower of the two compared positions along the
	 *                      direction
	 * @param  candAlign    The position across the direction that belongs to
	 *                      candStart
	 * @param  compStart    The higher of the two compared positions along the
	 *                      direction
	 * @param  compAlign    The position across the direction that belongs to
	 *                      compStart
	 * @param  dirDiff      The distance of the current nearest component along
	 *                      the direction
	 * @param  alignDiff    The offset of the current nearest component across
	 *                      the direction
	 *
	 * @return The nearest component
	 */
	private static AbstractComponent findNearest(AbstractComponent nearest,
													AbstractComponent candidate,
												    int				      candStart,
												    int				      candAlign,
												    int				      compStart,
												    int				      compAlign,
												    int				      dirDiff,
												    int				      alignDiff)
	{
		if (candStart < compStart)
		{
			if (nearest != null)
			{
				// The candidate wins if its offset across the direction is smaller, or if the
				// offset is equal and its distance along the direction is smaller. On a full tie
				// the earlier component is kept. Example: the nearest component has offset 0 at
				// distance 40, and a candidate with offset 0 at distance 20 replaces it.
				int nOffset		= compStart - candStart;
				int nAlignDiff	= Math.abs(compAlign - candAlign);

				dirDiff			= Math.abs(dirDiff);
				alignDiff		= Math.abs(alignDiff);

				if (nAlignDiff >= alignDiff &&
					(nAlignDiff != alignDiff ||
					 nOffset >= dirDiff))
				{
					return nearest;
				}
			}

			nearest = candidate;
		}

		return nearest;
	}

	/***************************************
	 * Shows the title label with a certain text or hides it.
	 *
	 * @param sTitle The title text or NULL to hide the label
	 */
	private void updateTitleLabel(String sTitle)
	{
		if (sTitle != null)
		{
			// The label is created once and only hidden afterwards, never removed.
			if (titleLabel == null)
			{
				titleLabel = new Label();
				titleLabel.changeStyle(LabelComponent.VIEW_TITLE_STYLE |
									   VIEW_DECORATION_STYLE, true);
				addComponentLast(titleLabel, AlignedPosition.TOP);

				// Only containers that are themselves views can be moved by dragging the title
				// label.
				if (this instanceof View)
				{
					DragHandler dragHandler = new DragHandler(this);

					titleLabel.addEventListener(dragHandler, EventType.POINTER_PRESSED);
					titleLabel.addEventListener(dragHandler, EventType.POINTER_DRAGGED);
				}
			}

			titleLabel.setText(sTitle);
			titleLabel.setVisible(true);
		}
		else if (titleLabel != null)
		{
			titleLabel.setVisible(false);
		}
	}
}
