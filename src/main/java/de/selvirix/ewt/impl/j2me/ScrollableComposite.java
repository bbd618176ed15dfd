package de.selvirix.ewt.impl.j2me;

import de.selvirix.ewt.component.Button;
import de.selvirix.ewt.component.LabelComponent;
import de.selvirix.ewt.component.ScrollBar;
import de.selvirix.ewt.event.EWTEvent;
import de.selvirix.ewt.event.EWTEventHandler;
import de.selvirix.ewt.event.EventType;
import de.selvirix.ewt.geometry.Size;
import de.selvirix.ewt.style.AlignedPosition;
import de.selvirix.ewt.style.StyleData;

/********************************************************************
 * Abstract base class for scrollable composite containers.
 *
 */
public abstract class ScrollableComposite extends CompositeContainer
	implements EWTEventHandler
{
	//~ Instance fields --------------------------------------------------------

	/***/
	private ScrollBar hScrollBar = new ScrollBar();

	/***/
	private ScrollBar vScrollBar = new ScrollBar();

	/***/
	private Button cornerButton;

	//~ Public methods ---------------------------------------------------------

	/***********************************
	 * Returns the horizontal scroll bar.
	 *
	 * @return The horizontal scroll bar
	 */
	public final ScrollBar getHorizontalScrollBar()
	{
		return hScrollBar;
	}

	/***********************************
	 * Returns the vertical scroll bar.
	 *
	 * @return The vertical scroll bar
	 */
	public final ScrollBar getVerticalScrollBar()
	{
		return vScrollBar;
	}

	/***********************************
	 * Handles the scroll bar events by repainting the content.
	 *
	 * @param evt The event to handle
	 */
	public final void handleEvent(EWTEvent evt)
	{
		repaintContent();
	}

	/***********************************
	 * Overridden to add and configure the scroll bars.
	 *
	 * @see de.selvirix.ewt.impl.j2me.CompositeContainer#setLayoutConstraints(de.selvirix.ewt.style.StyleData)
	 */
	@Override
	public void setLayoutConstraints(StyleData sdConstraints)
	{
		super.setLayoutConstraints(sdConstraints);

		// A scroll bar is added unless its own flag is set in the constraints.
		boolean bHorizontal = !sdConstraints.hasFlag(131072);
		boolean bVertical   = !sdConstraints.hasFlag(524288);

		// The corner button exists only when both bars can appear. It fills the bottom-right
		// corner where they meet, cannot take focus, and stays hidden until calcLayout shows it.
		if (bHorizontal && bVertical)
		{
			cornerButton = new Button();
			cornerButton.setVisible(false);
			cornerButton.changeStyle(FOCUSABLE, false);
			cornerButton.changeStyle(LabelComponent.SCROLL_EDGE_STYLE, true);
			addComponentLast(cornerButton, AlignedPosition.BOTTOM_RIGHT);
		}

		if (bHorizontal)
		{
			boolean bAutoHide = !sdConstraints.hasFlag(65536);

			addComponentLast(hScrollBar, AlignedPosition.BOTTOM);
			// Value changes of either bar reach handleEvent, which repaints the content.
			hScrollBar.addEventListener(this, EventType.VALUE_CHANGED);
			hScrollBar.setAutoHide(bAutoHide);
		}

		if (bVertical)
		{
			boolean bAutoHide = !sdConstraints.hasFlag(262144);

			addComponentLast(
				vScrollBar,
				AlignedPosition.RIGHT.setFlags(16));

			vScrollBar.addEventListener(this, EventType.VALUE_CHANGED);
			vScrollBar.setAutoHide(bAutoHide);
		}

		// Both bars start hidden whether or not they were added.
		hScrollBar.setVisible(false);
		vScrollBar.setVisible(false);
	}

	/***********************************
	 * Returns the width or height of the content container's preferred
	 * size.
	 *
	 * @param bHorizontal TRUE for the width, FALSE for the height
	 *
	 * @return The required size
	 */
	protected int getRequiredSize(boolean bHorizontal)
	{
		AbstractContainer c = getDelegate();
		Size              s = c.getSize(SizeType.PREFERRED);

		return bHorizontal ? s.w : s.h;
	}

	/***********************************
	 * Returns the current container width or height for the given orientation.
	 *
	 * @param bHorizontal TRUE for the width, FALSE for the height
	 *
	 * @return The container size
	 */
	protected int getContainerSize(boolean bHorizontal)
	{
		AbstractContainer c = getDelegate();

		return (bHorizontal ? c.getWidth() : c.getHeight());
	}

	/***********************************
	 * Overridden to validate the scroll bars after repositioning the
	 * components.
	 *
	 * @see de.selvirix.ewt.impl.j2me.CompositeContainer#calcLayout()
	 */
	@Override
	protected Size calcLayout()
	{
		Size r = super.calcLayout();

		// Updated after the super layout so the delegate's current size is used.
		updateScrollBar(getHorizontalScrollBar());
		updateScrollBar(getVerticalScrollBar());

		if (cornerButton != null)
		{
			// Shown only while both bars are visible.
			cornerButton.setVisible(hScrollBar.isVisible() &&
									vScrollBar.isVisible());
		}

		// The view container is validated only when this size is not cached.
		if (!isSizeCached())
		{
			getViewContainer().validate();
		}

		return r;
	}

	/***********************************
	 * Repaints this component's content.
	 */
	protected void repaintContent()
	{
		getDelegate().repaint();
	}

	/***********************************
	 * Updates a scroll bar to the size of this container.
	 *
	 * @param sb The scroll bar to update
	 */
	protected final void updateScrollBar(ScrollBar sb)
	{
		boolean bHorizontal = sb.isHorizontal();
		int     nRequired   = getRequiredSize(bHorizontal);
		int     nAvailable  = getContainerSize(bHorizontal);

		// Maximum is required minus one, since values run from zero. Example: content 300 high
		// shown in 120 gives maximum 299 and a visible amount of 120.
		sb.setMaximum(nRequired - 1);
		sb.setVisibleAmount(nAvailable);
	}
}
