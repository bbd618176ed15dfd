package de.selvirix.j2me.util;

import java.io.IOException;
import java.io.Reader;

import java.util.Hashtable;

/********************************************************************
 * A table of string properties that can be loaded from lines of the form
 * <code>key=value</code> (CLDC has no java.util.Properties). Empty lines and
 * lines starting with '#' or '!' are ignored, white space around keys and
 * values is removed.
 */
public class Properties extends Hashtable
{
	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Reads properties from a reader until its end.
	 *
	 * @param  rReader The reader
	 *
	 * @throws IOException If reading fails
	 */
	public void load(Reader rReader) throws IOException
	{
		StringBuffer aLine = new StringBuffer();
		int			 nChar;

		do
		{
			nChar = rReader.read();

			if (nChar == '\n' || nChar == '\r' || nChar == -1)
			{
				parseLine(aLine.toString().trim());
				aLine.setLength(0);
			}
			else
			{
				aLine.append((char) nChar);
			}
		}
		while (nChar != -1);
	}

	// adds the property of a single line if it contains one
	private void parseLine(String sLine)
	{
		int nSep = sLine.indexOf('=');

		if (sLine.length() > 0 && sLine.charAt(0) != '#' &&
			sLine.charAt(0) != '!' && nSep > 0)
		{
			put(sLine.substring(0, nSep).trim(),
				sLine.substring(nSep + 1).trim());
		}
	}
}
