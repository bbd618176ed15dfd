package de.selvirix.j2me.util;

import java.util.Enumeration;
import java.util.Hashtable;

/********************************************************************
 * Helper methods for collections.
 */
public final class Collections
{
	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Private, only static use.
	 */
	private Collections()
	{
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Copies all entries of a hashtable into another.
	 *
	 * @param rTarget The hashtable to add the entries to
	 * @param rSource The hashtable to copy the entries from
	 */
	public static void addAll(Hashtable rTarget, Hashtable rSource)
	{
		for (Enumeration e = rSource.keys(); e.hasMoreElements();)
		{
			Object rKey = e.nextElement();

			rTarget.put(rKey, rSource.get(rKey));
		}
	}
}
