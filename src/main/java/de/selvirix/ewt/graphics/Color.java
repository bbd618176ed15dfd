package de.selvirix.ewt.graphics;

/********************************************************************
 * Calculations on colors that are stored as 0xRRGGBB int values.
 */
public final class Color
{
	//~ Static fields/initializers ---------------------------------------------

	/** The brightness change of one step of brighter() and darker(). */
	private static final int STEP = 32;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Private, only static use.
	 */
	private Color()
	{
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Returns a color one step brighter than the given one.
	 *
	 * @param  nColor The color
	 *
	 * @return The brighter color
	 */
	public static int brighter(int nColor)
	{
		return changeBrightness(nColor, STEP);
	}

	/***************************************
	 * Returns the brightest color with the same hue as the given color, i.e.
	 * the color channels are scaled so that the largest one becomes 255. Black
	 * becomes white.
	 *
	 * @param  nColor The color
	 *
	 * @return The brightest color
	 */
	public static int brightest(int nColor)
	{
		int nRed   = (nColor >> 16) & 255;
		int nGreen = (nColor >> 8) & 255;
		int nBlue  = nColor & 255;
		int nMax   = Math.max(nRed, Math.max(nGreen, nBlue));

		if (nMax == 0)
		{
			return 0xFFFFFF;
		}

		return ((nRed * 255 / nMax) << 16) | ((nGreen * 255 / nMax) << 8) |
			   (nBlue * 255 / nMax);
	}

	/***************************************
	 * Changes the brightness of a color by adding a value to each color
	 * channel, limited to the range 0 to 255.
	 *
	 * @param  nColor The color
	 * @param  nDelta The value to add (negative to make the color darker)
	 *
	 * @return The changed color
	 */
	public static int changeBrightness(int nColor, int nDelta)
	{
		int nResult = 0;

		for (int nShift = 16; nShift >= 0; nShift -= 8)
		{
			int nChannel = ((nColor >> nShift) & 255) + nDelta;

			nResult |= Math.max(0, Math.min(255, nChannel)) << nShift;
		}

		return nResult;
	}

	/***************************************
	 * Returns a color one step darker than the given one.
	 *
	 * @param  nColor The color
	 *
	 * @return The darker color
	 */
	public static int darker(int nColor)
	{
		return changeBrightness(nColor, -STEP);
	}
}
