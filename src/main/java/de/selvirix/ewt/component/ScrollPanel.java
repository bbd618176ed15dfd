package de.selvirix.ewt.component;

import de.selvirix.ewt.geometry.Margins;
import de.selvirix.ewt.geometry.Rectangle;
import de.selvirix.ewt.geometry.Size;
import de.selvirix.ewt.graphics.GraphicsContext;
import de.selvirix.ewt.impl.j2me.AbstractComponent;
import de.selvirix.ewt.impl.j2me.AbstractContainer;
import de.selvirix.ewt.impl.j2me.CanvasListener;
import de.selvirix.ewt.impl.j2me.ScrollableComposite;
import de.selvirix.ewt.layout.EdgeLayout;
import de.selvirix.ewt.skin.Skin;
import de.selvirix.ewt.style.AlignedPosition;
import de.selvirix.ewt.style.Alignment;
import de.selvirix.ewt.style.StyleData;

import javax.microedition.lcdui.Canvas;

/********************************************************************
 * A lightweight scroll panel component.
 */
public class ScrollPanel extends ScrollableComposite
{
	//~ Static fields/initializers ---------------------------------------------

	private static final EdgeLayout centeredLayout =
		new EdgeLayout(Margins.ZERO_MARGINS, 0, 0, Alignment.CENTER,
					   Alignment.CENTER);

	//~ Instance fields --------------------------------------------------------

	private Viewport viewport;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance.
	 */
	public ScrollPanel()
	{
		// One static layout instance is shared by all scroll panels.
		applyLayout(centeredLayout);
	}

	//~ Methods ----------------------------------------------------------------


	/***************************************
	 * Overridden to pass a style flag through to the viewport.
	 */
	public void setLayoutConstraints(StyleData rConstraints)
	{
		// viewport is assigned in createDelegate and must already exist here.
		super.setLayoutConstraints(rConstraints);

		// pass some styles through to the scroll view
		viewport.setPassThrough(rConstraints.hasFlag(64));
	}

	/***************************************
	 * {@inheritDoc}
	 */
	@Override
	protected final AbstractContainer createDelegate()
	{
		// The viewport is kept for later calls, added centered and returned as the delegate.
		this.viewport = new Viewport(this);

		this.addComponentLast(viewport, AlignedPosition.CENTER);

		return viewport;
	}

	//~ Inner Classes ----------------------------------------------------------

	/********************************************************************
	 * The scroll view of a {@link ScrollPanel}. This is just a special subclass
	 * of the {@link Panel} class that interacts with the scroll panel for size
	 * calculations and resize events. The layout is calculated with the
	 * preferred size of the viewport, after which the previous size is
	 * restored.
	 */
	public static class Viewport extends Panel
	{
		//~ Instance fields ----------------------------------------------------

		private final ScrollPanel scrollPanel;

		//~ Constructors -------------------------------------------------------

		/***************************************
		 * Creates a new instance.
		 *
		 * @param rScrollPanel The parent scroll panel
		 */
		Viewport(ScrollPanel rScrollPanel)
		{
			super(SCROLL_VIEWPORT_STYLE);

			scrollPanel = rScrollPanel;
		}

		//~ Methods ------------------------------------------------------------

		/***************************************
		 * Overridden to clip the drawing to the inner content bounds.
		 *
		 * @see Panel#paint(GraphicsContext)
		 */
		@Override
		public void paint(GraphicsContext rContext)
		{
			if (isVisible())
			{
				final int nHorizontalOffset =
					scrollPanel.getHorizontalScrollBar().getValue();
				final int nVerticalOffset =
					scrollPanel.getVerticalScrollBar().getValue();
				Rectangle  aPanelBounds = getBounds();
				Skin	   rSkin		= getSkin();

				// make sure the layout is calculated
				validate();

				// clip to the panel bounds to make sure that no content will be
				// drawn outside of it
				rContext.intersectClip(aPanelBounds);

				// The skin paints with the untranslated bounds, so the viewport background stays
				// fixed while the content scrolls.
				rSkin.paint(this, rContext, aPanelBounds);

				// Shifting the bounds by the scroll offsets turns them into the visible region in
				// content coordinates, so paintComponents gets the part of the content that is in
				// view.
				aPanelBounds.x += nHorizontalOffset;
				aPanelBounds.y += nVerticalOffset;

				// Translating by the negative offsets moves the content under the viewport. The
				// reverse translation afterwards leaves the caller's context translation
				// unchanged.
				rContext.translate(-nHorizontalOffset, -nVerticalOffset);
				paintComponents(rContext, aPanelBounds);
				rContext.translate(nHorizontalOffset, nVerticalOffset);
			}
		}

		/***************************************
		 * {@inheritDoc}
		 */
		@Override
		protected final AbstractComponent getComponentAt(int x, int y)
		{
			// In pass-through mode, set by setPassThrough, the children are never hit-tested.
			if (hasStyle(FOCUSABLE))
			{
				return this;
			}
			else
			{
				// Adding the scroll values maps viewport coordinates into content coordinates.
				// With a vertical value of 40, y = 10 looks up the child at content y = 50.
				return super.getComponentAt(x +
											scrollPanel.getHorizontalScrollBar()
															   .getValue(),
											y +
											scrollPanel.getVerticalScrollBar()
															   .getValue());
			}
		}

		/***************************************
		 * {@inheritDoc}
		 */
		@Override
		protected final boolean handlePointerPressed(int nKey, int nBehavior)
		{
			// Only released or repeated key events scroll, and only while the viewport is
			// selected. Returning true consumes the event.
			if ((nBehavior == CanvasListener.KEY_RELEASED ||
				 nBehavior == CanvasListener.KEY_REPEATED) && isSelected())
			{
				// Every key other than LEFT and RIGHT scrolls vertically. The flag is true only
				// for UP or LEFT.
				if (nKey != Canvas.LEFT && nKey != Canvas.RIGHT)
				{
					scrollPanel.getVerticalScrollBar().scrollByUnit(nKey == Canvas.UP);
				}
				else
				{
					scrollPanel.getHorizontalScrollBar().scrollByUnit(nKey == Canvas.LEFT);
				}

				return true;
			}
			else
			{
				return false;
			}
		}

		/***************************************
		 * {@inheritDoc}
		 */
		@Override
		protected void handleSelection(int x, int y, int nBehavior)
		{
			if (nBehavior == 3)
			{
				// An x of Integer.MIN_VALUE carries no position, and the selection is toggled.
				// With a real position it is always set.
				setSelected(x != Integer.MIN_VALUE
							? true : !isSelected());
			}
			else
			{
				// Other behaviors are forwarded to both scroll bars, but only when a position is
				// given.
				if (x != Integer.MIN_VALUE)
				{
					scrollPanel.getHorizontalScrollBar()
									   .handleSelection(x, y, nBehavior);
					scrollPanel.getVerticalScrollBar()
									   .handleSelection(x, y, nBehavior);
				}
			}
		}

		/***************************************
		 * {@inheritDoc}
		 */
		@Override
		protected final Size calcLayout()
		{
			// The layout is computed at the size from getSize(2). The current width and height are
			// then restored, so the visible bounds do not change.
			Size rExtension = getSize(2);
			int  w	    = getWidth();
			int  h	    = getHeight();

			setSize(rExtension.w, rExtension.h);

			Size r = super.calcLayout();

			setSize(w, h);

			return r;
		}

		/***************************************
		 * {@inheritDoc}
		 */
		@Override
		protected final void onResize(int w, int h)
		{
			scrollPanel.getHorizontalScrollBar().onResize(w, h);
			scrollPanel.getVerticalScrollBar().onResize(w, h);
		}

		/***************************************
		 * {@inheritDoc}
		 */
		@Override
		protected final int translateCoordinate(int nCoord, boolean bHorizontal)
		{
			// The scroll value is subtracted before the base translation. With a horizontal value
			// of 30, coordinate 100 becomes 70.
			return super.translateCoordinate(nCoord -
											 (bHorizontal
											  ? scrollPanel.getHorizontalScrollBar()
											  .getValue()
											  : scrollPanel.getVerticalScrollBar()
											  .getValue()),
											 bHorizontal);
		}

		/***************************************
		 * Sets the pass through flag for this viewport. In pass through mode
		 * the viewport itself is returned as the component at a position
		 * instead of its child components.
		 *
		 * @param bPassThrough TRUE for pass through mode, FALSE if not
		 */
		final void setPassThrough(boolean bPassThrough)
		{
			changeStyle(FOCUSABLE, bPassThrough);
		}
	}
}
