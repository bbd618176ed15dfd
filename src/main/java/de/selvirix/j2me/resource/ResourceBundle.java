/*
 * Finds bundles by name for a locale, trying a class and then a .properties resource at each
 * level, and links every match into one chain through the parent field, most specific first.
 * Lookups ask each bundle in the chain until one gives a non-null value. A static current bundle
 * holds the last one made current, with the previous current chain appended to its end.
 */
package de.selvirix.j2me.resource;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public abstract class ResourceBundle
{
	private ResourceBundle parent;
	private static ResourceBundle current;

	public ResourceBundle()
	{
	}

	public static ResourceBundle getCurrent()
	{
		return current;
	}

	public static ResourceBundle loadBundle(String name)
	{
		return loadBundle(name, true);
	}

	public static ResourceBundle loadBundle(String name, boolean makeCurrent)
	{
		return loadBundle(name, getLocale(), makeCurrent);
	}

	public static ResourceBundle loadBundle(
		String name,
		String locale,
		boolean makeCurrent)
	{
		ResourceBundle parent = null;

		if (locale == null)  locale = "";
		else  locale = locale.replace('-', '_');

		// Example: name "app.Msgs" with locale "de-DE" tries app.Msgs_de_DE, then app.Msgs_de,
		// then app.Msgs; a null locale tries app.Msgs_ first, then app.Msgs.
		String className = new StringBuffer().append(name)
			.append("_")
			.append(locale)
			.toString();

		// It has the same length as className, so both are cut at the same index below.
		String resourceName = className.replace('.', '/');

		int lastDelimiter;

		// start with the most specific locale suffix and strip one
		// '_' separated part per iteration
		do
		{
			ResourceBundle bundle = null;
			InputStream inStream;

			try
			{
				Class c = Class.forName(className);

				// A class that loads but is not a ResourceBundle ends in the ClassCastException
				// branch; other instantiation failures end in the generic one.
				bundle = (ResourceBundle) c.newInstance();
			}
			catch (ClassNotFoundException ex)
			{
				inStream =
					ResourceBundle.class.getResourceAsStream(
						new StringBuffer().append("/")
							.append(resourceName)
							.append(".properties")
							.toString());

				if (inStream != null)
				{
					try
					{
						bundle = new PropertyResourceBundle(inStream);
						inStream.close();
					}
					catch (IOException ioEx)
					{
						throw new IllegalArgumentException(
							new StringBuffer().append(
								"Error reading properties from ")
								.append(resourceName)
								.append(": ")
								.append(ioEx)
								.toString());
					}
				}
			}
			catch (ClassCastException ccEx)
			{
				throw new IllegalArgumentException(
					new StringBuffer().append("Not a ResourceBundle subclass: ")
						.append(className)
						.toString());
			}
			catch (Exception ex)
			{
				throw new IllegalArgumentException(
					new StringBuffer().append("Error creating class: ")
						.append(className)
						.toString());
			}

			// The first match is the most specific and heads the chain; each later, less specific
			// match is appended to its end.
			if (bundle != null)
			{
				if (parent == null)  parent = bundle;
				else  parent.appendBundle(bundle);
			}

			lastDelimiter = className.lastIndexOf('_');

			if (lastDelimiter > 0)
			{
				className = className.substring(0, lastDelimiter);
				resourceName = resourceName.substring(0, lastDelimiter);
			}
		}
		while (lastDelimiter > 0);

		if (parent != null)
		{
			if (makeCurrent)  setCurrent(parent);

			return parent;
		}

		throw new IllegalArgumentException(
			new StringBuffer().append("No matching resource found: ")
				.append(name)
				.toString());
	}

	public static void setCurrent(ResourceBundle bundle)
	{
		// The old current chain goes to the end of the new chain, so keys missing from the new
		// bundle fall back to it.
		if (current != null)  bundle.appendBundle(current);

		current = bundle;
	}

	public final Image getImage(String key)
	{
		String name = getString(key);
		Image    image;

		try
		{
			// The value under the key is used as the image resource path; a missing key or a read
			// failure gives null.
			image = name == null ? null : Image.createImage(name);
		}
		catch (IOException ex)
		{
			image = null;
		}

		return image;
	}

	public final Object getObject(String key)
	{
		Object value;

		if ((value = handleGetObject(key)) == null && parent != null)
		{
			value = parent.getObject(key);
		}

		return value;
	}

	public final String getString(String key)
	{
		return (String) getObject(key);
	}
	
	protected abstract Object handleGetObject(String key);

	private void appendBundle(ResourceBundle bundle)
	{
		if (parent != null)  parent.appendBundle(bundle);
		else  parent = bundle;
	}

	private static String getLocale()
	{
		try
		{
			return System.getProperty("microedition.locale");
		}
		catch (Exception ex)
		{
			return null;
		}
	}
}
