package de.selvirix.ewt.style;

/********************************************************************
 * An alignment defines the position of visual UI components within it's parent.
 * The first three possible values (BEGIN, END, CENTER) define a possible
 * alignment of a component with smaller size inside a larger parent.
 * Alignment FILL instead indicates that a component should fill it's parent
 * completely. The meaning of the three aligned values depends on the directon
 * in which the position will be calculated, i.e. alignment BEGIN means "left"
 * if this value is used for a horizontal alignment and "top" if used for a
 * vertical alignment.
 *
 */
public final class Alignment
{
	//~ Static fields/initializers -------------------------------------------

	public static final Alignment BEGIN  = new Alignment("BEGIN");
	/**
	 * The first letters of the names are distinct, which getCharacter and valueOf(char) depend on.
	 */
	public static final Alignment END    = new Alignment("END");
	public static final Alignment CENTER = new Alignment("CENTER");
	public static final Alignment FILL   = new Alignment("FILL");

	//~ Instance fields ------------------------------------------------------

	private String name;

	//~ Constructors ---------------------------------------------------------

	/********************************************************************
	 * Creates a new instance with a certain name.
	 */
	private Alignment(String sName)
	{
		name = sName;
	}

	//~ Methods --------------------------------------------------------------

	/********************************************************************
	 * Returns an alignment for an alignment character that has been determined
	 * by {@link #getCharacter()}.
	 *
	 * @param   cChar The alignment character
	 *
	 * @return  An alignment for the given character
	 */
	public static Alignment valueOf(char cChar)
	{
		// This is the inverse of getCharacter. Any other character throws
		// IllegalArgumentException.
		switch (cChar)
		{
			case 'B':
				return BEGIN;

			case 'E':
				return END;

			case 'C':
				return CENTER;

			case 'F':
				return FILL;
		}

		throw new IllegalArgumentException("Invalid Alignment char: " +
										   cChar);
	}

	/********************************************************************
	 * Calculates an aligned position from the outer position and the
	 * difference of outer and inner size.
	 *
	 * @param   nOuterPosition The offset of the outer area to calculate the
	 *          aligned of the inner area
	 * @param   nOuterSize The size of the outer area
	 * @param   nInnerSize The size of the inner area
	 *
	 * @return  The aligned position
	 */
	public final int calcAlignedPosition(int nOuterPosition,
										 int nOuterSize,
										 int nInnerSize)
	{
		// The free space is the outer size minus the inner size. For position 10, outer 100 and
		// inner 30 the free space is 70, so the result is 45 for CENTER, 80 for END and 10 for
		// BEGIN or FILL.
		return calcAlignedPosition(nOuterPosition,
								   nOuterSize - nInnerSize,
								   true);
	}

	/********************************************************************
	 * Calculates an aligned position. For CENTER half of the free space is
	 * added. For END the free space is added if the flag is TRUE, for the
	 * other alignments if it is FALSE.
	 *
	 * @param   nOuterPosition The offset of the outer area to calculate the
	 *          aligned of the inner area
	 * @param   nFreeSpace The free space between inner and outer position
	 * @param   bDoubleFreeSpace The flag that controls the addition of the
	 *          free space
	 *
	 * @return  The aligned position
	 */
	public final int calcAlignedPosition(int     nOuterPosition,
										 int     nFreeSpace,
										 boolean bDoubleFreeSpace)
	{
		if (this == CENTER)
		{
			// Integer division truncates toward zero, so a free space of 7 adds 3 and -5 adds -2.
			nOuterPosition += nFreeSpace / 2;
		}
		else if (this == END)
		{
			nOuterPosition += (bDoubleFreeSpace ? nFreeSpace : 0);
		}
		else
		{
			// BEGIN and FILL share this branch.
			nOuterPosition += (bDoubleFreeSpace ? 0 : nFreeSpace);
		}

		return nOuterPosition;
	}

	/********************************************************************
	 * Returns a character for this alignment that uniquely identifies it.
	 *
	 * @return The id character of this alignment
	 */
	public final char getCharacter()
	{
		// The character is the first letter of the name.
		return name.charAt(0);
	}

	/********************************************************************
	 * Returns the name of this alignment.
	 *
	 * @return The alignment name
	 */
	public final String toString()
	{
		return name;
	}
}
