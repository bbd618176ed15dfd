package de.selvirix.ewt.impl.j2me;

import de.selvirix.ewt.UserInterfaceContext;
import de.selvirix.ewt.component.Component;
import de.selvirix.ewt.component.Container;
import de.selvirix.ewt.component.View;
import de.selvirix.ewt.event.EWTEvent;
import de.selvirix.ewt.event.EWTEventHandler;
import de.selvirix.ewt.event.EventType;
import de.selvirix.ewt.geometry.Rectangle;
import de.selvirix.ewt.geometry.Size;
import de.selvirix.ewt.graphics.Font;
import de.selvirix.ewt.graphics.GraphicsContext;
import de.selvirix.ewt.graphics.Image;
import de.selvirix.ewt.layout.LayoutElement;
import de.selvirix.ewt.property.ImageAttribute;
import de.selvirix.ewt.property.TextAttribute;
import de.selvirix.ewt.skin.AttributeSkin;
import de.selvirix.ewt.skin.Skin;
import de.selvirix.ewt.style.StyleData;
import de.selvirix.j2me.util.TextUtil;

import java.util.Hashtable;

/********************************************************************
 * Abstract base class for all platform specific Components.
 */
public abstract class AbstractComponent implements Component, LayoutElement
{
	//~ Static fields/initializers ---------------------------------------------

	/** Visibility style mask. */
	public static final int VISIBLE = 0x00000001;

	/** Disabled style mask. */
	public static final int DISABLED = 0x00000002;

	/** Selection style mask. */
	public static final int SELECTED = 0x00000004;

	/** Style mask for selectable components. */
	public static final int SELECTABLE = 0x00000008;

	/** Focus style mask. */
	public static final int FOCUSED = 0x00000010;

	/** Focus available style mask. */
	public static final int FOCUSABLE = 0x00000020;

	/** Edit style mask. */
	public static final int EDITABLE = 0x00000040;

	/** Style mask to make a component part of a view decoration skin. */
	public static final int VIEW_DECORATION_STYLE = 0x00000100;

	/** Style mask to make a label part of a selectable list element. */
	public static final int LIST_ELEMENT_STYLE = 0x00000200;

	/** Style mask to identify popups. */
	public static final int POPUP_STYLE = 0x00000400;

	//~ Instance fields --------------------------------------------------------

	private AbstractContainer              parent;
	/**
	 * Resolved lazily from the parent's skin by getSkin(). Attribute setters may replace it with
	 * an AttributeSkin wrapper.
	 */
	private Skin                  skin;
	private Size                  cachedSize;
	/**
	 * Cached separately from cachedSize. invalidate() does not clear it; only setMinimumSize()
	 * replaces it.
	 */
	private Size                  minimumSize;
	private Hashtable             eventHandlers;
	/**
	 * Never null. setLayoutConstraints() substitutes StyleData.DEFAULT for a null argument.
	 */
	private StyleData layoutConstraints = StyleData.DEFAULT;
	private int                   style = VISIBLE;
	/**
	 * Position and size are stored as shorts, so setter values outside -32768..32767 wrap around.
	 */
	private short                 posX;
	private short                 posY;
	private short                 width;
	private short                 height;

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * {@inheritDoc}
	 */
	public void addEventListener(EWTEventHandler  rHandler, EventType eType)
	{
		if (eventHandlers == null)
		{
			// Created on the first registration only, with room for one entry, because most
			// components have few handler types.
			eventHandlers = new Hashtable(1);
		}

		EWTEventHandler rCurrent = getEventHandler(eType);
		// Combining keeps any handlers already registered for this type, so several listeners can
		// share one type.
		EWTEventHandler rChained = ChainedEventHandler.combine(rCurrent,
															   rHandler);

		eventHandlers.put(eType, rChained);
	}

	/***************************************
	 * Changes a style attribute.
	 *
	 * @param nStyle The style attributes to change
	 * @param bAdd   TRUE to add the style attributes, FALSE to remove them
	 */
	public void changeStyle(int nStyle, boolean bAdd)
	{
		if (bAdd)
		{
			style |= nStyle;
		}
		else
		{
			style &= ~nStyle;
		}
	}

	/***************************************
	 * Creates an image from the given source through the context of this
	 * component. The key argument is not used.
	 *
	 * @param  rKey    The image key
	 * @param  rSource The image source
	 *
	 * @return The new image
	 */
	public Image createImage(Object rKey, Object rSource)
	{
		// The key is ignored. A component without a parent has no context, so this call then
		// throws a NullPointerException.
		return getContext().createImage(rSource);
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public int getBackground()
	{
		return getAttribute(Skin.BACKGROUND_COLOR);
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public final Rectangle getBounds()
	{
		return new Rectangle(posX, posY, width, height);
	}

	/***************************************
	 * Returns the context of this component.
	 *
	 * @return The UserInterfaceContext
	 */
	public UserInterfaceContext getContext()
	{
		// The context is resolved through the parent chain each time, so it is null for a detached
		// component.
		return parent != null ? parent.getContext() : null;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public Font getFont()
	{
		return getSkin().getFont(null);
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public int getForeground()
	{
		return getAttribute(Skin.FOREGROUND_COLOR);
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public final int getHeight()
	{
		return height;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public final StyleData getLayoutConstraints()
	{
		return layoutConstraints;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public final Container getParent()
	{
		return parent;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public final Rectangle getScreenBounds()
	{
		return new Rectangle(getScreenX(), getScreenY(), width, height);
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public final int getScreenX()
	{
		return toScreenCoordinate(0, true);
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public final int getScreenY()
	{
		return toScreenCoordinate(0, false);
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public Size getSize(int nHint)
	{
		Size rSize;

		// the minimum size is cached separately
		if (nHint == SizeType.MINIMUM)
		{
			if (minimumSize == null)
			{
				minimumSize = computeSize(getSkin(), nHint);
			}

			rSize = minimumSize;
		}
		else
		{
			// A single cache serves every hint other than MINIMUM, so the first such hint computed
			// decides the result until invalidate() clears it.
			if (cachedSize == null)
			{
				cachedSize = computeSize(getSkin(), nHint);

				// The cached size is raised to the minimum only if a minimum size is already known
				// when it is computed. The Size object is changed in place.
				if (minimumSize != null)
				{
					if (cachedSize.w < minimumSize.w)
					{
						cachedSize.w = minimumSize.w;
					}

					if (cachedSize.h < minimumSize.h)
					{
						cachedSize.h = minimumSize.h;
					}
				}
			}

			rSize = cachedSize;
		}

		return rSize;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public final Skin getSkin()
	{
		if (skin == null)
		{
			// Needs a parent on the first call, because getContainerSkin() dereferences it.
			skin = getContainerSkin().getComponentSkin(this);
		}

		return skin;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public int getStyle()
	{
		return style;
	}

	/***************************************
	 * Returns the view that contains this component.
	 *
	 * @return The View or NULL for none
	 */
	public View getView()
	{
		return parent != null ? parent.getView() : null;
	}

	/***************************************
	 * Returns the container in which this component is shown.
	 *
	 * @return The view container or NULL if none
	 */
	public ViewContainer getViewContainer()
	{
		return parent != null ? parent.getViewContainer() : null;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public final int getWidth()
	{
		return width;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public final int getX()
	{
		return posX;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public final int getY()
	{
		return posY;
	}

	/***************************************
	 * Checks if this component has the input focus.
	 *
	 * @return TRUE if this component has the input focus
	 */
	public final boolean hasFocus()
	{
		return hasStyle(FOCUSED);
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public boolean hasStyle(int nStyle)
	{
		return (style & nStyle) != 0;
	}

	/***************************************
	 * Returns the active state of the component, which corresponds to its
	 * visibility.
	 *
	 * @return TRUE if this component is active
	 */
	public final boolean isActive()
	{
		return isVisible();
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public final boolean isEnabled()
	{
		return !hasStyle(DISABLED);
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public final boolean isSelected()
	{
		return hasStyle(SELECTED);
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public boolean isVisible()
	{
		return hasStyle(VISIBLE);
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public void removeEventListener(EWTEventHandler  rHandler,
									EventType eType)
	{
		EWTEventHandler rCurrent = getEventHandler(eType);

		if (eventHandlers != null && rCurrent != null)
		{
			EWTEventHandler rUpdated =
				ChainedEventHandler.remove(rCurrent, rHandler);

			// When the chain becomes empty the entry is removed, so getEventHandler() returns null
			// again.
			if (rUpdated != null)
			{
				eventHandlers.put(eType, rUpdated);
			}
			else
			{
				eventHandlers.remove(eType);
			}
		}
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public void repaint()
	{
		ViewContainer rContainer = getViewContainer();

		if (rContainer != null)
		{
			rContainer.repaintComponent(this);
		}
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public void requestFocus()
	{
		// Requires the component to be inside a view container. Without a parent this throws a
		// NullPointerException.
		getViewContainer().selectComponent(this);
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public void setBackground(int nColor)
	{
		setAttribute(Skin.BACKGROUND_COLOR, nColor);
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public void setBounds(int nX, int nY, int nWidth, int nHeight)
	{
		// Only the fields are set here. Unlike setVisible(), no invalidate() or onResize()
		// follows.
		posX   = (short) nX;
		posY   = (short) nY;
		width  = (short) nWidth;
		height = (short) nHeight;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public void setEnabled(boolean bEnabled)
	{
		changeStyle(DISABLED, !bEnabled);
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public void setFont(Font rFont)
	{
		// The skin is only written on a real change, which avoids wrapping it in an AttributeSkin
		// for a no-op.
		if (!getFont().equals(rFont))
		{
			getAttributeSkin().setFont(rFont);
		}
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public void setForeground(int nColor)
	{
		setAttribute(Skin.FOREGROUND_COLOR, nColor);
		// The text colour follows the foreground colour, so both change together.
		setAttribute(Skin.TEXT_COLOR, nColor);
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public void setLayoutConstraints(StyleData rData)
	{
		if (rData != null)
		{
			layoutConstraints = rData;
		}
		else
		{
			layoutConstraints = StyleData.DEFAULT;
		}
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public void setLocation(int nX, int nY)
	{
		posX = (short) nX;
		posY = (short) nY;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public void setMinimumSize(int nWidth, int nHeight)
	{
		minimumSize = new Size(nWidth, nHeight);
	}

	/***************************************
	 * Sets the properties of this component. If the properties argument is a
	 * string it will be expanded through the component context and set as the
	 * text of this component. A leading '~' will be removed, a leading '#'
	 * prevents setting any text.
	 *
	 * <p>If the string starts with '+' the remaining string will be set as the
	 * text and additionally an image will be set. The image key is built by
	 * inserting "Im" after the last '.' of the remaining string, or after its
	 * first character if it contains no '.'.</p>
	 *
	 * <p>If this component implements ImageAttribute and the properties
	 * argument is an Image it will be assigned to that component.</p>
	 *
	 * @param rProperties The component properties
	 */
	public void setProperties(Object rProperties)
	{
		if (rProperties instanceof String)
		{
			String text  = (String) rProperties;
			UserInterfaceContext  rContext   = getContext();
			// An empty string gets the '\000' prefix and so is set, after expansion, as empty
			// text.
			char         cPrefix    = (text.length() > 0)
										  ? text.charAt(0) : '\000';
			String sImageKey	= null;

			if (cPrefix == '~'
				|| cPrefix == '#'
				|| cPrefix == '+')
			{
				text = text.substring(1);

				if (cPrefix == '#')
				{
					text	  = null;
					sImageKey = null;
				}
				else if (cPrefix == '+')
				{
					StringBuffer aBuffer = new StringBuffer(text);
					// lastIndexOf returns -1 when there is no '.', which makes nIndex 0; it is
					// then moved to 1. For example, "menu.open" gives "menu.Imopen" and "save"
					// gives "sImave".
					int			 nIndex  = text.lastIndexOf('.') + 1;

					if (nIndex <= 0)
					{
						nIndex = 1;
					}

					aBuffer.insert(nIndex, "Im");

					sImageKey = aBuffer.toString();
				}
			}

			// Text is set only on components that implement TextAttribute, and it is expanded
			// through the context, which requires a parent.
			if (text != null && this instanceof TextAttribute)
			{
				((TextAttribute) this).setText(
					rContext.expandResource(text));
			}

			if (sImageKey != null
				&& this instanceof ImageAttribute)
			{
				((ImageAttribute) this).setImage(
					rContext.createImage(sImageKey));
			}
		}
		else if (rProperties instanceof Image)
		{
			// assign implicitly to component if it supports images
			if (this instanceof ImageAttribute)
			{
				((ImageAttribute) this).setImage((Image) rProperties);
			}
		}
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public void setSelected(boolean bSelected)
	{
		changeStyle(SELECTED, bSelected);
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public void setSize(int nWidth, int nHeight)
	{
		width  = (short) nWidth;
		height = (short) nHeight;
	}

	/***************************************
	 * Change the visibility of this component.
	 *
	 * @param bVisible TRUE to show, FALSE to hide this component
	 */
	public void setVisible(boolean bVisible)
	{
		// Nothing happens if the visibility is unchanged. Otherwise the parent is invalidated,
		// because a shown or hidden child changes its layout.
		if (isVisible() != bVisible)
		{
			changeStyle(VISIBLE, bVisible);

			if (parent != null)
			{
				parent.invalidate();
			}
		}
	}

	/***************************************
	 * See {@link Object#toString()}
	 */
	public String toString()
	{
		return TextUtil.getTypeName(getClass()) + '[' + getBoundsString() +
			   ']';
	}

	/***************************************
	 * Computes the size of this component for a layout hint.
	 *
	 * @param  rSkin  The skin of this component
	 * @param  nHint  The layout hint
	 *
	 * @return The computed size
	 */
	private Size computeSize(Skin rSkin, int nHint)
	{
		Size aSize = calcLayoutSize(nHint);

		// The skin adjusts the layout size in place, so the cached value already includes the
		// skin's share.
		rSkin.addSize(this, nHint, aSize);

		return aSize;
	}

	/***************************************
	 * Initialization hook for subclasses. The default implementation does
	 * nothing.
	 */
	protected void onInit()
	{
	}

	/***************************************
	 * Sets the input focus of this component.
	 *
	 * @param bFocus TRUE to set the focus, FALSE to remove the focus
	 */
	protected void setFocus(boolean bFocus)
	{
		// State, event and repaint follow only a real focus change. The style is updated before
		// the event is fired.
		if (hasFocus() != bFocus)
		{
			changeStyle(FOCUSED, bFocus);
			fireEvent(bFocus ? EventType.FOCUS_GAINED
							 : EventType.FOCUS_LOST);
			repaint();
		}
	}

	/***************************************
	 * Checks if the given point lies within this component's bounds.
	 *
	 * @param  nX Horizontal coordinate of the point to check
	 * @param  nY Vertical coordinate of the point to check
	 *
	 * @return TRUE If the given point lies within the bounds of this component
	 */
	protected final boolean containsPoint(int nX, int nY)
	{
		// Bounds are half-open and in parent coordinates. With posX 10 and width 20, x values
		// 10..29 are inside.
		return nX >= posX &&
			   nX < posX + width &&
			   nY >= posY &&
			   nY < posY + height;
	}

	/***************************************
	 * Calculates the size of this component for a layout hint.
	 *
	 * @param  nHint The layout hint
	 *
	 * @return The calculated size
	 */
	protected Size calcLayoutSize(int nHint)
	{
		return new Size(0, 0);
	}

	/***************************************
	 * Returns a certain event handler of this component.
	 *
	 * @param  eType The type of the event handler
	 *
	 * @return The requested event handler or NULL for none
	 */
	protected final EWTEventHandler getEventHandler(EventType eType)
	{
		return eventHandlers != null ? (EWTEventHandler) eventHandlers.get(eType)
									 : null;
	}

	/***************************************
	 * Handles pointer press events.
	 *
	 * @param  nX The horizontal coordinate of the event
	 * @param  nY The vertical coordinate of the event
	 *
	 * @return TRUE if the pointer press has been handled
	 */
	protected boolean handlePointerPressed(int nX, int nY)
	{
		return false;
	}

	/***************************************
	 * Handles pointer release events.
	 *
	 * @param nX The horizontal coordinate of the event
	 * @param nY The vertical coordinate of the event
	 */
	protected void handlePointerReleased(int nX, int nY)
	{
	}

	/***************************************
	 * Handles focus traversal and selection of the component.
	 *
	 * @param nX         The x coordinate or MIN_VALUE for a key selection
	 * @param nY         The y coordinate or MIN_VALUE for a key selection
	 * @param nEventType The type of the pointer or key event
	 */
	protected void handleSelection(int nX, int nY, int nEventType)
	{
	}

	/***************************************
	 * Invalidates this component for layout calculations. An invalidated
	 * component does not have cached size values.
	 */
	protected void invalidate()
	{
		// Only cachedSize is cleared, not minimumSize. The parent is invalidated too, so the whole
		// chain up to the root lays out again.
		cachedSize = null;

		if (parent != null)
		{
			parent.invalidate();
		}
	}

	/***************************************
	 * Checks whether a cached size exists.
	 *
	 * @return TRUE if a cached size exists
	 */
	protected final boolean isSizeCached()
	{
		return cachedSize != null;
	}

	/***************************************
	 * Fires a certain type of event.
	 *
	 * @param eType The event type
	 */
	protected final void fireEvent(EventType eType)
	{
		// Integer.MIN_VALUE for both coordinates marks an event that has no pointer position.
		dispatchEvent(eType, null, Integer.MIN_VALUE, Integer.MIN_VALUE, 0);
	}

	/***************************************
	 * Dispatches an event to this component.
	 *
	 * @param  eType     The event type
	 * @param  rData     Optional user data
	 * @param  nX        The event's horizontal position
	 * @param  nY        The event's vertical position
	 * @param  nKeyCode  The event's key code
	 */
	protected void dispatchEvent(EventType eType,
								 Object    rData,
								 int       nX,
								 int       nY,
								 int       nKeyCode)
	{
		EWTEventHandler rHandler;

		// Without a handler no event object is created and the event is dropped.
		if ((rHandler = getEventHandler(eType)) != null)
		{
			EWTEvent rEvent =
				EWTEvent.getEvent(this,
										  rData,
										  eType,
										  nX,
										  nY,
										  nKeyCode,
										  rHandler);

			// The handler is queued through the context instead of being called directly, so
			// fireEvent() returns before any handler runs.
			getContext().runLater(rEvent);
		}
	}

	/***************************************
	 * Paints this component with its skin.
	 *
	 * @param rContext The graphics context
	 */
	protected void paint(GraphicsContext rContext)
	{
		Rectangle aBounds = getBounds();

		// The clip is narrowed to this component's bounds. Containers restore their clip after
		// painting each child.
		rContext.intersectClip(aBounds);

		getSkin().paint(this, rContext, aBounds);
	}

	/***************************************
	 * Returns a string representation of component's bounds.
	 *
	 * @return The bounds string
	 */
	protected String getBoundsString()
	{
		return posX + "," +
			   posY + ',' +
			   width + ',' +
			   height;
	}

	/***************************************
	 * Will be called after this component has been resized.
	 *
	 * @param nWidth  The new width
	 * @param nHeight The new height
	 */
	protected void onResize(int nWidth, int nHeight)
	{
	}

	/***************************************
	 * Sets a certain size in the internal cache.
	 *
	 * @param nWidth  The width to cache
	 * @param nHeight The height to cache
	 */
	protected final void setCachedSize(int nWidth, int nHeight)
	{
		cachedSize = new Size(nWidth, nHeight);
	}

	/***************************************
	 * Translates a coordinate of this container into a screen coordinate.
	 *
	 * @param  nCoordinate The coordinate to translate
	 * @param  bHorizontal TRUE for horizontal, FALSE for vertical coordinates
	 *
	 * @return The translated screen coordinate
	 */
	protected final int toScreenCoordinate(int nCoordinate, boolean bHorizontal)
	{
		// The component's own offset is added first, then each parent adds its offset in turn up
		// to the root.
		nCoordinate += bHorizontal ? posX : posY;

		if (parent != null)
		{
			nCoordinate = parent.translateCoordinate(nCoordinate, bHorizontal);
		}

		return nCoordinate;
	}

	/***************************************
	 * Checks whether a component can gain the focus.
	 *
	 * @return TRUE if this component is focusable and visible
	 */
	boolean canFocus()
	{
		// Both VISIBLE and FOCUSABLE must be set. Either flag alone is not enough.
		return (style & (VISIBLE | FOCUSABLE)) == (VISIBLE | FOCUSABLE);
	}

	/***************************************
	 * Will be called to retrieve the skin of this component from its parent
	 * container.
	 *
	 * @return The container skin
	 */
	Skin getContainerSkin()
	{
		// Requires a non-null parent.
		return parent.getSkin();
	}

	/***************************************
	 * Returns a specific attribute of this component.
	 *
	 * @param  nAttribute The attribute ID
	 *
	 * @return The attribute value
	 */
	private int getAttribute(int nAttribute)
	{
		return getSkin().getAttribute(null, nAttribute);
	}

	/***************************************
	 * Returns the skin of this component as an attribute skin, wrapping the
	 * current skin in an attribute skin if necessary.
	 *
	 * @return The attribute skin
	 */
	private Skin getAttributeSkin()
	{
		// The field is read directly. Callers have already resolved it through getSkin() by way of
		// getAttribute() or getFont(). The skin is wrapped only once, and later changes go into
		// the same wrapper.
		if (!(skin instanceof AttributeSkin))
		{
			skin = new AttributeSkin(skin);
		}

		return skin;
	}

	/***************************************
	 * Sets a specific attribute of this component.
	 *
	 * @param nAttribute The attribute ID
	 * @param nValue     The attribute value
	 */
	private void setAttribute(int nAttribute, int nValue)
	{
		if (getAttribute(nAttribute) != nValue)
		{
			// Written only when the value differs, so a skin is not wrapped for a value it already
			// has.
			getAttributeSkin().setAttribute(nAttribute, nValue);
		}
	}

	/***************************************
	 * Sets the parent of this component.
	 *
	 * @param rParent The new parent
	 */
	final void setParent(AbstractContainer rParent)
	{
		parent = rParent;
	}
}
