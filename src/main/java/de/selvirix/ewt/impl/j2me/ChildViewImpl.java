package de.selvirix.ewt.impl.j2me;

import de.selvirix.ewt.component.ChildView;
import de.selvirix.ewt.component.View;
import de.selvirix.ewt.geometry.Rectangle;
import de.selvirix.ewt.geometry.Size;
import de.selvirix.ewt.style.ViewStyle;

/********************************************************************
 * A decorated view that is displayed over the main view of its canvas, e.g.
 * a dialog or a popup. It starts invisible; displaying it adds it to the
 * child views of the canvas view.
 */
public class ChildViewImpl extends ViewContainer implements ChildView
{
	//~ Instance fields --------------------------------------------------------

	private Rectangle restoredBounds = null;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance.
	 *
	 * @param rMainView The view over which this view is displayed
	 * @param rStyle    The view style
	 */
	public ChildViewImpl(View rMainView, ViewStyle rStyle)
	{
		super(rMainView, rStyle);

		// Starts hidden so that the first setVisible(true) passes the change check and registers
		// the view with the canvas view.
		changeStyle(VISIBLE, false);
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Returns this view as the view of its components.
	 *
	 * @see ViewContainer#getView()
	 */
	public View getView()
	{
		return this;
	}

	/***************************************
	 * @see View#isMaximized()
	 */
	public boolean isMaximized()
	{
		// restoredBounds doubles as the maximized state: it is non-NULL exactly while maximized.
		return restoredBounds != null;
	}

	/***************************************
	 * Sets the size of this view to the preferred size of its content before
	 * it is laid out.
	 *
	 * @see ViewContainer#pack()
	 */
	public void pack()
	{
		// Invalidated so that the preferred size is computed from the current content.
		invalidate();

		Size aSize = getSize(SizeType.PREFERRED);

		setSize(aSize.w, aSize.h);
		// Invalidated again because the size has just changed.
		invalidate();
		super.pack();
	}

	/***************************************
	 * Switches between the full size of the canvas view and the previous
	 * bounds of this view.
	 *
	 * @see View#setMaximized(boolean)
	 */
	public void setMaximized(boolean bMaximized)
	{
		if (bMaximized != isMaximized())
		{
			Rectangle aBounds;

			if (bMaximized)
			{
				// The current bounds are kept so that un-maximizing returns to them.
				restoredBounds = getBounds();
				aBounds		   =
					new Rectangle(0, 0, canvasView.getWidth(),
								  canvasView.getHeight());
			}
			else
			{
				aBounds		   = restoredBounds;
				restoredBounds = null;
			}

			setBounds(aBounds.x, aBounds.y, aBounds.w, aBounds.h);
			invalidate();
			validate();
			canvasView.repaint();
		}
	}

	/***************************************
	 * Displays this view over its canvas view or removes it.
	 *
	 * @see AbstractComponent#setVisible(boolean)
	 */
	public void setVisible(boolean bVisible)
	{
		// Acts only on a real change, so the child view list and repaint are touched only on a
		// transition.
		if (bVisible != isVisible())
		{
			super.setVisible(bVisible);
			canvasView.showChildView(this, bVisible);
		}
	}
}
