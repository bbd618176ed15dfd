package de.selvirix.ewt.impl.j2me;

import de.selvirix.ewt.component.Component;
import de.selvirix.ewt.component.Container;
import de.selvirix.ewt.geometry.Rectangle;
import de.selvirix.ewt.geometry.Size;
import de.selvirix.ewt.graphics.GraphicsContext;
import de.selvirix.ewt.layout.EdgeLayout;
import de.selvirix.ewt.layout.GenericLayout;
import de.selvirix.ewt.layout.LayoutContainer;
import de.selvirix.ewt.skin.Skin;
import de.selvirix.ewt.style.StyleData;

import java.util.Vector;

/********************************************************************
 * Abstract base class for all platform specific Containers.
 */
public abstract class AbstractContainer
	extends	  AbstractComponent
	implements Container, LayoutContainer
{
	//~ Static fields/initializers ---------------------------------------------

	private static final Size EMPTY_SIZE = new Size(0, 0);

	//~ Instance fields --------------------------------------------------------

	private Vector        components = new Vector();
	/**
	 * The default is an edge layout without gaps. If the layout is set to null, the size falls
	 * back to 0 x 0 and calcLayout() returns null.
	 */
	private GenericLayout layout     = EdgeLayout.NO_GAP_LAYOUT;

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * {@inheritDoc}
	 */
	public Component addComponent(Class  rType,
										  StyleData rLayout)
	{
		try
		{
			// The type needs a public no-argument constructor. Any failure, including a failed
			// cast, is rethrown as an IllegalArgumentException.
			AbstractComponent rComponent =
				(AbstractComponent) rType.newInstance();

			insertComponent(-1, rComponent, rLayout);

			return rComponent;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();

			throw new IllegalArgumentException("Could not create instance of " +
											   rType +
											   ": " +
											   ex);
		}
	}

	/***************************************
	 * Returns a certain component from this container.
	 *
	 * @param  nIndex The index of the component to return
	 *
	 * @return The requested component
	 */
	public final AbstractComponent getComponent(int nIndex)
	{
		return (AbstractComponent) components.elementAt(nIndex);
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public final int getComponentCount()
	{
		return components.size();
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public final int getComponentIndex(Component rComponent)
	{
		return components.indexOf(rComponent);
	}

	/***************************************
	 * Returns the extra size that this container requires beyond the space
	 * available on a parent container. The default is an empty size.
	 *
	 * @return The extra size this layout requires
	 */
	public Size getExtraSize()
	{
		return EMPTY_SIZE;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public GenericLayout getLayout()
	{
		return layout;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public Rectangle getLayoutArea()
	{
		Rectangle aArea = new Rectangle(0, 0, getWidth(), getHeight());

		getSkin().addComponentMargins(this, aArea);

		return aArea;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public Vector getLayoutElements()
	{
		// This is the container's own Vector, not a copy. Changes made through it do not call
		// invalidate().
		return components;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public void removeComponent(Component rComponent)
	{
		// The parent link is cleared and the layout is invalidated only if the component was
		// really contained.
		if (components.removeElement(rComponent))
		{
			((AbstractComponent) rComponent).setParent(null);
			invalidate();
		}
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public void setLayout(GenericLayout rLayout)
	{
		layout = rLayout;

		invalidate();
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public void validate()
	{
		// The layout is recalculated only after invalidate() has cleared the cached size.
		if (!isSizeCached())
		{
			calcLayout();
		}
	}

	/***************************************
	 * Calculates the size of this container used for layout calculations.
	 *
	 * @param  nHint The layout hint for which to calculate the size
	 *
	 * @return The size of this container
	 */
	protected Size calcLayoutSize(int nHint)
	{
		if (layout != null)
		{
			return layout.calcLayoutSize(this, nHint);
		}
		else
		{
			return super.calcLayoutSize(nHint);
		}
	}

	/***************************************
	 * Returns the child component at a certain position.
	 *
	 * @param  nX The x coordinate
	 * @param  nY The y coordinate
	 *
	 * @return The first visible component at the given position or NULL
	 */
	protected AbstractComponent getComponentAt(int nX, int nY)
	{
		int			   nCount = components.size();
		AbstractComponent rChild;

		// local coordinates
		nX -= getX();
		nY -= getY();

		for (int i = 0; i < nCount; i++)
		{
			rChild = (AbstractComponent) components.elementAt(i);

			if (rChild.isVisible() && rChild.containsPoint(nX, nY))
			{
				// The first visible match in insertion order wins. A matching child container that
				// has no child at the point yields null, not itself.
				return rChild instanceof AbstractContainer
					   ? ((AbstractContainer) rChild).getComponentAt(nX, nY)
					   : rChild;
			}
		}

		return null;
	}

	/***************************************
	 * Inserts a component into this container.
	 *
	 * @param nIndex      The insertion index or -1 to append
	 * @param rComponent  The component to add
	 * @param rConstraint The layout constraint for the component
	 */
	protected void insertComponent(int nIndex, AbstractComponent rComponent, StyleData rConstraint)
	{
		rComponent.setParent(this);
		rComponent.setLayoutConstraints(rConstraint);

		// -1 appends. Any other index goes to Vector.insertElementAt(), which throws for an index
		// outside 0..size.
		if (nIndex == -1)
		{
			components.addElement(rComponent);
		}
		else
		{
			components.insertElementAt(rComponent, nIndex);
		}

		invalidate();
	}

	/***************************************
	 * {@inheritDoc}
	 */
	protected final void invalidate()
	{
		if (layout != null)
		{
			// The layout's own cached state is cleared before the size cache, and then the
			// invalidation moves upward.
			layout.invalidate();
		}

		super.invalidate();
	}

	/***************************************
	 * Calculates the layout of this container and all contained containers
	 * recursively.
	 *
	 * @return The sum of the sizes returned by the layouts or NULL if none
	 */
	protected Size calcLayout()
	{
		Size aSize = null;

		if (layout != null)
		{
			int nCount = components.size();

			// layout this container
			aSize = layout.layout(this);

			for (int i = 0; i < nCount; i++)
			{
				Component rComponent = (Component) components.elementAt(i);

				// Child containers are recursed into whether or not they are visible.
				if (rComponent instanceof Container)
				{
					Size aLayoutSize =
						((AbstractContainer) rComponent).calcLayout();

					if (aLayoutSize != null)
					{
						if (aSize == null)
						{
							aSize = aLayoutSize;
						}
						else
						{
							// Child sizes are added field by field into the Size returned by this
							// layout, which is changed in place.
							aSize.w += aLayoutSize.w;
							aSize.h += aLayoutSize.h;
						}
					}
				}
			}
		}

		return aSize;
	}

	/***************************************
	 * Paints this container with its skin and then paints all visible child
	 * components.
	 *
	 * @param rContext The graphics context to paint with
	 */
	protected void paint(GraphicsContext rContext)
	{
		if (isVisible())
		{
			// The layout is brought up to date before painting, in case it was invalidated.
			validate();

			Skin		rSkin   = getSkin();
			Rectangle   aBounds = getBounds();

			rContext.intersectClip(aBounds);

			rSkin.paint(this, rContext, aBounds);

			paintComponents(rContext, aBounds);
		}
	}

	/***************************************
	 * Paints the visible components of this container. Clip and coordinate
	 * translation are adjusted accordingly.
	 *
	 * @param rContext The graphics context to paint with
	 * @param rClip    Receives the current clipping area
	 */
	protected final void paintComponents(
		GraphicsContext rContext,
		Rectangle	rClip)
	{
		int    nCount = components.size();
		int    nX     = getX();
		int    nY     = getY();

		// The translation lets children paint in local coordinates. rClip is overwritten with the
		// clip as it stands after this container's intersection.
		rContext.translate(nX, nY);
		rContext.getClip(rClip);

		for (int i = 0; i < nCount; i++)
		{
			AbstractComponent rChild = getComponent(i);

			if (rChild.isVisible())
			{
				rChild.paint(rContext);

				// restore clip area after painting a child
				rContext.setClip(rClip);
			}
		}

		// The translation is undone so that later siblings of this container paint at the right
		// offset.
		rContext.translate(-nX, -nY);
	}

	/***************************************
	 * Removes all components of this container.
	 */
	protected final void clearComponents()
	{
		components.removeAllElements();
		invalidate();
	}

	/***************************************
	 * Translates a coordinate of a child component into a screen coordinate.
	 *
	 * @param  nCoordinate The coordinate to translate
	 * @param  bHorizontal TRUE for horizontal, FALSE for vertical coordinates
	 *
	 * @return The translated screen coordinate
	 */
	protected int translateCoordinate(int nCoordinate,
												boolean bHorizontal)
	{
		return toScreenCoordinate(nCoordinate, bHorizontal);
	}
}
