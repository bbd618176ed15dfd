package de.selvirix.ewt.layout;

import de.selvirix.ewt.geometry.Margins;

/**
 * A superclass for all layouts with horizontal and vertical gaps between the
 * contained layout elements. Subclasses should override the
 * {@link #describeAttributes()} method.
 *
 */
public abstract class AbstractGapLayout extends AbstractLayout
{
	//~ Instance fields --------------------------------------------------------

	private final int horizontalGap;

	private final int verticalGap;

	//~ Constructors -----------------------------------------------------------

	/**
	 * Creates a new instance without margins and without any gaps between
	 * cells.
	 */
	public AbstractGapLayout()
	{
		// The (int, int) constructor has no explicit super call, so the implicit AbstractLayout()
		// supplies Margins.ZERO_MARGINS.
		this(0, 0);
	}

	/**
	 * Creates a new instance with certain margins but without any gaps between
	 * cells.
	 *
	 * @param margins The margins of the layout
	 */
	public AbstractGapLayout(Margins margins)
	{
		this(margins, 0, 0);
	}

	/**
	 * Creates a new instance with a certain horizontal and vertical gap.
	 *
	 * @param horizontalGap The horizontal gap
	 * @param verticalGap   The vertical gap
	 */
	public AbstractGapLayout(int horizontalGap, int verticalGap)
	{
		// No super call here, so the margins are always Margins.ZERO_MARGINS.
		this.horizontalGap = horizontalGap;
		this.verticalGap   = verticalGap;
	}

	/**
	 * Creates a new instance with the specified margins and gaps.
	 *
	 * @param margins       The margins of the layout
	 * @param horizontalGap The horizontal gap
	 * @param verticalGap   The vertical gap
	 */
	public AbstractGapLayout(Margins margins,
							 int	 horizontalGap,
							 int	 verticalGap)
	{
		super(margins);

		this.horizontalGap = horizontalGap;
		this.verticalGap   = verticalGap;
	}

	//~ Methods ----------------------------------------------------------------

	/**
	 * Returns the horizontal gap between layout elements.
	 *
	 * @return The horizontal gap in pixels
	 */
	public final int getHorizontalGap()
	{
		return horizontalGap;
	}

	/**
	 * Returns the vertical gap between layout elements.
	 *
	 * @return The vertical gap in pixels
	 */
	public final int getVerticalGap()
	{
		return verticalGap;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	@Override
	protected String describeAttributes()
	{
		// Appends to the superclass string, giving "margins=...,hGap=...,vGap=...". Subclasses
		// append their own attributes after this.
		return new StringBuffer(super.describeAttributes()).append(",hGap=")
														   .append(
			getHorizontalGap())
														   .append(",vGap=")
														   .append(
			getVerticalGap()).toString();
	}
}
