/*
 * Builds a key-to-value table once, in the constructor, from the pairs a subclass returns, and
 * answers lookups from it.
 */
package de.selvirix.j2me.resource;

import java.util.Hashtable;

public abstract class ListResourceBundle extends ResourceBundle
{
	private Hashtable items;

	public ListResourceBundle()
	{
		Object[][] pairs = getContents();

		items = new Hashtable(pairs.length);

		for (int i = 0; i < pairs.length; i++)
		{
			Object[] pair = pairs[i];

			// Each pair holds the key at index 0 and the value at index 1.
			items.put(pair[0], pair[1]);
		}
	}

	protected abstract Object[][] getContents();

	protected final Object handleGetObject(String key)
	{
		return items.get(key);
	}
}
