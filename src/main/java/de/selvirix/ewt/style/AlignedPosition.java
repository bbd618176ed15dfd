package de.selvirix.ewt.style;

/********************************************************************
 * A style data instance to define the alignment of a UI component within
 * it's parent canvas.
 *
 */
public final class AlignedPosition extends StyleData
{
	//~ Static fields/initializers -------------------------------------------

	public static final AlignedPosition CENTER = new AlignedPosition(Alignment.CENTER,
															  Alignment
															  .CENTER);

	/**
	 * Each position is one shared instance, and valueOf returns only these, so positions can be
	 * compared by identity.
	 */
	public static final AlignedPosition TOP = new AlignedPosition(Alignment.CENTER,
														   Alignment.BEGIN);

	public static final AlignedPosition BOTTOM =
		new AlignedPosition(Alignment.CENTER, Alignment.END);

	public static final AlignedPosition LEFT = new AlignedPosition(Alignment.BEGIN,
															Alignment.CENTER);

	public static final AlignedPosition RIGHT = new AlignedPosition(Alignment.END,
															 Alignment
															 .CENTER);

	public static final AlignedPosition TOP_LEFT =
		new AlignedPosition(Alignment.BEGIN, Alignment.BEGIN);

	public static final AlignedPosition TOP_RIGHT =
		new AlignedPosition(Alignment.END, Alignment.BEGIN);

	public static final AlignedPosition BOTTOM_LEFT =
		new AlignedPosition(Alignment.BEGIN, Alignment.END);

	public static final AlignedPosition BOTTOM_RIGHT =
		new AlignedPosition(Alignment.END, Alignment.END);

	//~ Constructors ---------------------------------------------------------

	/********************************************************************
	 * Initializes the horizontal and vertical alignment.
	 *
	 * @param  rHorizontalAlignment The horizontal alignment
	 * @param  rVerticalAlignment The vertical alignment
	 */
	private AlignedPosition(Alignment rHorizontalAlignment,
							Alignment rVerticalAlignment)
	{
		super(rHorizontalAlignment, rVerticalAlignment);
	}

	//~ Methods --------------------------------------------------------------

	/********************************************************************
	 * Returns the aligned position for a horizontal and vertical alignment
	 * value.
	 *
	 * @param  rHorizontalAlignment The horizontal alignment
	 * @param  rVerticalAlignment The vertical alignment
	 *
	 * @return The aligned position for the given alignments
	 */
	public static AlignedPosition valueOf(Alignment rHorizontalAlignment,
										  Alignment rVerticalAlignment)
	{
		// Any horizontal value other than BEGIN or END, including FILL, takes the centered column.
		// The same applies to vertical values that are neither BEGIN nor END.
		if (rHorizontalAlignment == Alignment.BEGIN)
		{
			if (rVerticalAlignment == Alignment.BEGIN)
			{
				return TOP_LEFT;
			}
			else if (rVerticalAlignment == Alignment.END)
			{
				return BOTTOM_LEFT;
			}
			else
			{
				return LEFT;
			}
		}
		else if (rHorizontalAlignment == Alignment.END)
		{
			if (rVerticalAlignment == Alignment.BEGIN)
			{
				return TOP_RIGHT;
			}
			else if (rVerticalAlignment == Alignment.END)
			{
				return BOTTOM_RIGHT;
			}
			else
			{
				return RIGHT;
			}
		}
		else
		{
			if (rVerticalAlignment == Alignment.BEGIN)
			{
				return TOP;
			}
			else if (rVerticalAlignment == Alignment.END)
			{
				return BOTTOM;
			}
			else
			{
				return CENTER;
			}
		}
	}
}
