package de.selvirix.ewt.layout;

import de.selvirix.ewt.geometry.Margins;
import de.selvirix.ewt.geometry.Rectangle;
import de.selvirix.ewt.geometry.Size;

import java.util.Vector;

/**
 * A base class for {@link GenericLayout} implementations. It provides reusable
 * functionality for subclasses.
 *
 */
public abstract class AbstractLayout implements GenericLayout
{
	//~ Instance fields --------------------------------------------------------

	private final Margins margins;

	//~ Constructors -----------------------------------------------------------

	/**
	 * Creates a new instance with {@link Margins#ZERO_MARGINS}. Subclasses
	 * should provide their own public constructors as necessary.
	 */
	public AbstractLayout()
	{
		// Every layout built without margins shares this single Margins constant.
		this(Margins.ZERO_MARGINS);
	}

	/**
	 * Creates a new instance with the specified margins.
	 *
	 * @param margins The margins to be left around the layout area
	 */
	public AbstractLayout(Margins margins)
	{
		this.margins = margins;
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Returns the {@link Margins} of this layout.
	 *
	 * @return The margins
	 */
	public final Margins getMargins()
	{
		return margins;
	}

	/***************************************
	 * Notifies this instance that the layout has become invalid. This
	 * implementation is a dummy method that does nothing. If subclasses cache
	 * any geometry data they must override it and clear the cache when called.
	 */
	@Override
	public void invalidate()
	{
	}

	/***************************************
	 * {@inheritDoc}
	 */
	@Override
	public String toString()
	{
		// Produces "ClassName[attributes]" from the attribute chain that describeAttributes()
		// builds.
		return new StringBuffer(getClass().getName()).append('[')
													 .append(
			describeAttributes())
													 .append(']').toString();
	}

	/***************************************
	 * Determines the maximum size of a list of layout elements. The width of
	 * the returned size is the width of the widest active layout element of the
	 * list or 0 if the list is empty. The height of the returned size is the
	 * height of the tallest active layout element in the list or 0 if the list
	 * is empty.
	 *
	 * @param  rElements A vector containing the elements to be checked
	 * @param  nSizeType The size type, see LayoutElement
	 *
	 * @return A Size containing the maximum width and height of all elements
	 *
	 * @see    LayoutElement
	 */
	protected static Size getMaxElementSize(Vector rElements, int nSizeType)
	{
		// Both maxima start at 0, so an empty list or a list with no active elements yields
		// Size(0, 0).
		int		     nMaxWidth  = 0;
		int		     nMaxHeight = 0;
		int		     nElement   = rElements.size();
		LayoutElement aElement;
		Size		 aElementSize;

		for (int i = 0; i < nElement; i++)
		{
			// Every entry must be a LayoutElement, or the cast throws ClassCastException.
			aElement = (LayoutElement)rElements.elementAt(i);

			if (aElement.isActive())
			{
				aElementSize = aElement.getSize(nSizeType);

				// Width and height maxima are taken independently and can come from different
				// elements. For example, 30x10 and 20x40 give 30x40.
				nMaxWidth   = Math.max(nMaxWidth, aElementSize.getWidth());
				nMaxHeight  = Math.max(nMaxHeight, aElementSize.getHeight());
			}
		}

		return new Size(nMaxWidth, nMaxHeight);
	}

	/***************************************
	 * Counts the number of active elements in a list of layout elements.
	 *
	 * @param  rElements The vector to check
	 *
	 * @return The number of elements that are active
	 */
	protected static int countActiveElements(Vector rElements)
	{
		// Inactive elements are ignored, so the result ranges from 0 to the vector size.
		int nNumActiveElements = 0;
		int nTotalElements     = rElements.size();

		for (int i = 0; i < nTotalElements; i++)
		{
			if (((LayoutElement)rElements.elementAt(i)).isActive())
			{
				nNumActiveElements++;
			}
		}

		return nNumActiveElements;
	}

	/***************************************
	 * Adds the layout margins to a certain size. If the layout container is not
	 * null any extra size of that container will be added.
	 *
	 * @param  rLayoutContainer The layout container
	 * @param  nWidth           The width to add the margins to
	 * @param  nHeight          The height to add the margins to
	 *
	 * @return A new size object with the increased width and height
	 */
	protected final Size addMargins(LayoutContainer rLayoutContainer,
									int				nWidth,
									int				nHeight)
	{
		// The margin totals are always added, even when both sizes are 0.
		int aWidth  = nWidth + margins.width();
		int aHeight = nHeight + margins.height();

		// A null container is allowed here and adds only the margins. A non-null container also
		// adds its extra size.
		if (rLayoutContainer != null)
		{
			Size aExtraSize = rLayoutContainer.getExtraSize();

			aWidth += aExtraSize.getWidth();
			aHeight += aExtraSize.getHeight();
		}

		return new Size(aWidth, aHeight);
	}

	/***************************************
	 * Calculates a rectangle representing the layout area inside the margins of
	 * a certain layout container.
	 *
	 * @param  rLayoutContainer The layout container
	 *
	 * @return A new area object with the bounds of the inner layout area
	 */
	protected final Rectangle getInnerArea(LayoutContainer rLayoutContainer)
	{
		// Unlike addMargins, this method needs a non-null container.
		Rectangle aLayoutArea = rLayoutContainer.getLayoutArea();

		// The origin moves by the left and top margins. The size shrinks by the margin totals, for
		// example width 100 minus margins width 20 gives 80. The values are not clamped, so
		// margins larger than the area give a negative extent.
		int					aX	   = aLayoutArea.getX() + margins.getLeft();
		int					aY     =
			aLayoutArea.getY() + margins.getTop();
		int					aWidth  = aLayoutArea.getWidth() - margins.width();
		int					aHeight =
			aLayoutArea.getHeight() - margins.height();

		return new Rectangle(aX, aY, aWidth, aHeight);
	}

	/***************************************
	 * Returns a descriptive string of the relevant layout attributes for the
	 * {@link #toString()} method. Subclasses should override this method and
	 * call their superclass' implementation to return all attributes.
	 *
	 * @return A descriptive string containing the local layout attributes
	 */
	protected String describeAttributes()
	{
		// This always forms the start of the attribute string. Overriding methods append
		// ",key=value" pairs to it.
		return new StringBuffer("margins=").append(margins).toString();
	}

	/***************************************
	 * Checks if a certain layout element is not null and active.
	 *
	 * @param  rLayoutElement The layout element to be checked
	 *
	 * @return TRUE if the layout element is not null and active
	 */
	protected static boolean isActiveElement(LayoutElement rLayoutElement)
	{
		// Null counts as inactive, so callers can pass empty cells without a separate null check.
		if (rLayoutElement != null && rLayoutElement.isActive())
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
