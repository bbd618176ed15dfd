package de.selvirix.ewt;

import de.selvirix.ewt.component.ChildView;
import de.selvirix.ewt.component.Component;
import de.selvirix.ewt.component.View;
import de.selvirix.ewt.graphics.Font;
import de.selvirix.ewt.graphics.FontMetrics;
import de.selvirix.ewt.graphics.GraphicsContext;
import de.selvirix.ewt.graphics.Image;
import de.selvirix.ewt.impl.j2me.CanvasView;
import de.selvirix.ewt.impl.j2me.ChildViewImpl;
import de.selvirix.ewt.style.AlignedPosition;
import de.selvirix.ewt.style.ViewStyle;
import de.selvirix.j2me.resource.ResourceBundle;
import de.selvirix.j2me.util.TextUtil;

import java.io.InputStream;

import javax.microedition.lcdui.Display;

/********************************************************************
 * A class that provides common methods to create user interface components and
 * to work with views and resources. It is used to provide platform independent
 * functions to the rest of the EWT.
 */
public class UserInterfaceContext
{
	//~ Instance fields --------------------------------------------------------

	private Display display;

	/**
	 * Held only in this context instance; setClipboardData and getClipboardData simply share this
	 * field.
	 */
	private Object clipboardData;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Constructs a new instance for a certain Display instance.
	 *
	 * @param display The J2ME display to create the context for
	 */
	public UserInterfaceContext(Display display)
	{
		this.display = display;
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Creates a new instance of a {@link ChildView} for this class.
	 *
	 * @param  mainView The main view of an application
	 * @param  style    The view style
	 *
	 * @return The new child view
	 */
	public ChildView createChildView(View mainView, ViewStyle style)
	{
		return new ChildViewImpl(mainView, style);
	}

	/***************************************
	 * Creates an image for a certain resource.
	 *
	 * @param  resource The image data or the name of a resource that contains
	 *                  the image data. May be an InputStream or a byte array
	 *                  with the image data or a String with a resource name
	 *                  (possibly prefixed with a '$' character).
	 *
	 * @return The new image instance or NULL if the named resource doesn't
	 *         exist
	 */
	public Image createImage(Object resource)
	{
		Image image;

		// A String is expanded first, so "$key" loads the resource whose path the bundle maps the
		// key to.
		if (resource instanceof String)
		{
			String    resourceName = expandResource((String) resource);
			// Standard class-relative lookup: a path without a leading '/' resolves against this
			// class's package.
			InputStream inData = getClass().getResourceAsStream(resourceName);

			if (inData != null)
			{
				image = new Image(inData);
			}
			else
			{
				// A missing resource yields NULL rather than an exception, so callers must check
				// the result.
				image = null;
			}
		}
		else if (resource instanceof InputStream)
		{
			// create image via data stream
			image = new Image((InputStream) resource);
		}
		else if (resource instanceof byte[])
		{
			byte[] imageData = (byte[]) resource;

			image = new Image(imageData, 0, imageData.length);
		}
		else
		{
			// NULL also ends up here, since it matches none of the instanceof checks.
			throw new IllegalArgumentException(
				"Unsupported image format: " + resource);
		}

		return image;
	}

	/***************************************
	 * Creates a view which can then be used as the main view of an
	 * application. This implementation creates a {@link CanvasView} for this
	 * context.
	 *
	 * @param  style The main view style
	 *
	 * @return The new main view for this context
	 */
	public View createMainView(ViewStyle style)
	{
		return new CanvasView(this, style);
	}

	/***************************************
	 * Displays a view at a certain position.
	 *
	 * @param view  The view to display
	 * @param x     The horizontal position in pixels (relative to the EWT
	 *              canvas)
	 * @param y     The vertical position in pixels (relative to the EWT
	 *              canvas)
	 * @param align The alignment of the view relative to the position
	 * @param cut   TRUE to keep the view within the boundaries of the EWT
	 *              canvas (cutting it if it is too large); FALSE to display it
	 *              at the aligned position unchanged
	 */
	public void displayView(
		View			view,
		int				x,
		int				y,
		AlignedPosition align,
		boolean			cut)
	{
		// Only child views are positioned and sized. Any other view is just made visible, and x,
		// y, align and cut are ignored for it.
		if (view instanceof ChildViewImpl)
		{
			ChildViewImpl childView  = (ChildViewImpl) view;
			View		  mainView   = childView.getCanvasView();
			int			  viewWidth  = view.getWidth();
			int			  viewHeight = view.getHeight();
			int			  mainWidth  = mainView.getWidth();
			int			  mainHeight = mainView.getHeight();

			x = align.getHorizontalAlignment().calcAlignedPosition(
					x,
					-(viewWidth - 1),
					true);
			y = align.getVerticalAlignment().calcAlignedPosition(
					y,
					-(viewHeight - 1),
					true);

			// Right and bottom overflow is shifted first, then a negative origin is clipped.
			// Example: main width 100, view width 120, x 10 gives x -20, then width 100 and x 0.
			if (cut)
			{
				if (x + viewWidth > mainWidth)
				{
					x = mainWidth - viewWidth;
				}

				// Clipping shrinks the view by the overshoot instead of moving it, so it fits
				// exactly inside the main view.
				if (x < 0)
				{
					viewWidth += x;
					x			= 0;
				}

				if (y + viewHeight > mainHeight)
				{
					y = mainHeight - viewHeight;
				}

				if (y < 0)
				{
					viewHeight += y;
					y			 = 0;
				}
			}

			childView.setBounds(x, y, viewWidth, viewHeight);
			view.validate();
		}

		view.setVisible(true);
	}

	/***************************************
	 * Displays a view centered on the EWT canvas.
	 *
	 * @param view The view to display
	 *
	 * @see   #displayView(View, int, int, AlignedPosition, boolean)
	 */
	public void displayViewCentered(View view)
	{
		int x = 0;
		int y = 0;

		// Other views keep 0/0, which displayView ignores for them anyway.
		if (view instanceof ChildViewImpl)
		{
			View mainView = ((ChildViewImpl) view).getCanvasView();

			// This is the center point of the main view, e.g. 240x320 gives 120/160. CENTER
			// alignment is then applied to it in displayView.
			x = mainView.getWidth() / 2;
			y = mainView.getHeight() / 2;
		}

		displayView(view, x, y, AlignedPosition.CENTER, true);
	}

	/***************************************
	 * Resolves a certain resource. Names that don't begin with a dollar
	 * character will be returned unchanged.
	 *
	 * @param  resourceName The name of the resource to retrieve (an optional
	 *                      leading dollar character will be stripped off)
	 *
	 * @return The resource string for the resource name or the resource name if
	 *         no such resource exists
	 */
	public String expandResource(String resourceName)
	{
		if (resourceName != null)
		{
			// A lone "$" has length 1 and is returned unchanged, as is NULL.
			if (resourceName.length() > 1 && resourceName.charAt(0) == '$')
			{
				// An unknown key comes back without its '$', e.g. "$Title" yields "Title".
				resourceName = getResourceString(resourceName.substring(1),
												 null);
			}
		}

		return resourceName;
	}

	/***************************************
	 * Returns the current content of the global clip board. This is not the
	 * same clip board that is used by the running operating system.
	 *
	 * @return The current content of the global clip board
	 */
	public final Object getClipboardData()
	{
		return clipboardData;
	}

	/***************************************
	 * Returns a font metrics object for the metrics of a certain font NOTE: the
	 * component parameter is not actually used in the J2ME implementation and
	 * could therefore be NULL too.
	 *
	 * @param  component The component that requests the font metrics
	 * @param  font      The font to return the font metrics of
	 *
	 * @return A FontMetrics object
	 */
	public FontMetrics getFontMetrics(Component component, Font font)
	{
		return GraphicsContext.getFontMetrics(font);
	}

	/***************************************
	 * Convenience method that returns a certain J2ME-specific resource object
	 * from the current resource bundle.
	 *
	 * @param  resourceName The name of the resource to retrieve
	 *
	 * @return The resource object for the given name or NULL
	 */
	public Object getResourceObject(String resourceName)
	{
		return ResourceBundle.getCurrent().getObject(resourceName);
	}

	/***************************************
	 * Convenience method that returns a certain resource.
	 *
	 * @param  sName           The name of the resource to retrieve
	 * @param  rFormatArgument The arguments to format a parameterized resource
	 *                         string with (NULL for none)
	 *
	 * @return The resource string for the resource name or the resource name if
	 *         no such resource exists
	 */
	public String getResourceString(String sName, Object[] rFormatArgument)
	{
		String sString = ResourceBundle.getCurrent().getString(sName);

		// A missing key returns the key itself, left unformatted even when arguments are given.
		if (sString == null)
		{
			sString = sName;
		}
		else if (rFormatArgument != null && rFormatArgument.length > 0)
		{
			// An empty argument array is treated like NULL and skips formatting.
			sString = TextUtil.formatMessage(sString, rFormatArgument);
		}

		return sString;
	}

	/***************************************
	 * Executes a certain runnable in the event queue of the associated display.
	 *
	 * @param runnable The runnable to queue
	 */
	public void runLater(Runnable runnable)
	{
		// MIDP runs this later on the display's event thread, after pending events.
		display.callSerially(runnable);
	}

	/***************************************
	 * Sets the content of the global clip board.
	 *
	 * @param data The new content of the global clip board
	 */
	public final void setClipboardData(Object data)
	{
		clipboardData = data;
	}
}
