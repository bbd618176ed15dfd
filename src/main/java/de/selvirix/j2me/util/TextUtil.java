package de.selvirix.j2me.util;

/********************************************************************
 * Helper methods for strings.
 */
public final class TextUtil
{
	//~ Static fields/initializers ---------------------------------------------

	private static final String HEX_DIGITS = "0123456789ABCDEF";

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Private, only static use.
	 */
	private TextUtil()
	{
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Replaces the placeholders {0}, {1} etc. in a message pattern with the
	 * string values of the corresponding arguments. Placeholders without an
	 * argument are left unchanged.
	 *
	 * @param  sPattern   The message pattern
	 * @param  rArguments The arguments to insert
	 *
	 * @return The formatted message
	 */
	public static String formatMessage(String sPattern, Object[] rArguments)
	{
		StringBuffer aResult = new StringBuffer();
		int			 nPos    = 0;
		int			 nStart;

		while ((nStart = sPattern.indexOf('{', nPos)) >= 0)
		{
			int nEnd = sPattern.indexOf('}', nStart);
			int nArg = -1;

			if (nEnd > nStart + 1)
			{
				try
				{
					nArg =
						Integer.parseInt(sPattern.substring(nStart + 1, nEnd));
				}
				catch (NumberFormatException e)
				{
					nArg = -1;
				}
			}

			aResult.append(sPattern.substring(nPos, nStart));

			if (nArg >= 0 && nArg < rArguments.length)
			{
				aResult.append(rArguments[nArg]);
				nPos = nEnd + 1;
			}
			else
			{
				aResult.append('{');
				nPos = nStart + 1;
			}
		}

		return aResult.append(sPattern.substring(nPos)).toString();
	}

	/***************************************
	 * Returns the name of a class without the package.
	 *
	 * @param  rClass The class
	 *
	 * @return The simple type name
	 */
	public static String getTypeName(Class rClass)
	{
		String sName = rClass.getName();

		return sName.substring(sName.lastIndexOf('.') + 1);
	}

	/***************************************
	 * Returns the hexadecimal representation of a range of bytes, each byte as
	 * two digits and the bytes separated by a separator string.
	 *
	 * @param  rData      The bytes
	 * @param  nOffset    The index of the first byte
	 * @param  nLength    The number of bytes
	 * @param  sSeparator The separator between the bytes
	 *
	 * @return The hexadecimal string
	 */
	public static String hexString(
		byte[] rData,
		int    nOffset,
		int    nLength,
		String sSeparator)
	{
		StringBuffer aHex = new StringBuffer(nLength * (2 + sSeparator.length()));

		for (int i = nOffset; i < nOffset + nLength; i++)
		{
			if (i > nOffset)
			{
				aHex.append(sSeparator);
			}

			aHex.append(HEX_DIGITS.charAt((rData[i] >> 4) & 0x0F));
			aHex.append(HEX_DIGITS.charAt(rData[i] & 0x0F));
		}

		return aHex.toString();
	}

	/***************************************
	 * Pads a string on the right side to a certain length.
	 *
	 * @param  sText   The string
	 * @param  nLength The minimum length of the result
	 * @param  cPad    The character to pad with
	 *
	 * @return The padded string (or the string itself if it is long enough)
	 */
	public static String padRight(String sText, int nLength, char cPad)
	{
		StringBuffer aPadded = new StringBuffer(sText);

		while (aPadded.length() < nLength)
		{
			aPadded.append(cPad);
		}

		return aPadded.toString();
	}
}
