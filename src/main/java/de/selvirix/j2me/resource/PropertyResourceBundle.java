/*
 * Loads key/value properties from a stream once, at construction, and answers bundle lookups from
 * them.
 */
package de.selvirix.j2me.resource;

import de.selvirix.j2me.util.Properties;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PropertyResourceBundle extends ResourceBundle
{
	private Properties properties;

	public PropertyResourceBundle(InputStream inStream) throws IOException
	{
		super();
		properties = new Properties();
		// The reader uses the platform default encoding, and the stream is not closed here.
		properties.load(new InputStreamReader(inStream));
	}

	protected final Object handleGetObject(String key)
	{
		return properties.get(key);
	}
}
