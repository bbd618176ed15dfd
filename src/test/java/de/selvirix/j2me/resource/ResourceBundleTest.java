/*
 * Loads bundles by base name and locale, and checks four things: parsing of a properties file,
 * fallback from a region locale to less specific bundles, preference for a ListResourceBundle
 * class, and rejection of a name with no bundle.
 */
package de.selvirix.j2me.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ResourceBundleTest
{
	@Test
	public void propertiesBundleSkipsCommentsAndBlankLinesAndTrims()
	{
		ResourceBundle bundle =
			ResourceBundle.loadBundle("testdata/texts", null, false);

		assertEquals("Hello", bundle.getString("greeting"));
		// The value keeps the spaces inside it; only the outer whitespace is trimmed.
		assertEquals("a = b", bundle.getString("equation"));
		// Comment lines produce no keys, so getString returns null for them instead of throwing.
		assertNull(bundle.getString("# comment"));
		assertNull(bundle.getString("! note"));
	}

	@Test
	public void localeSpecificValuesFallBackToTheLessSpecificBundles()
	{
		ResourceBundle bundle =
			ResourceBundle.loadBundle("testdata/texts", "de-CH", false);

		assertEquals("Hallo", bundle.getString("greeting"));
		// A key absent from the more specific bundles is still found through the fallback.
		assertEquals("a = b", bundle.getString("equation"));
	}

	@Test
	public void listResourceBundleClassIsPreferred()
	{
		// With locale en, the nested class Texts_en is what gets loaded, as its value shows.
		ResourceBundle bundle = ResourceBundle.loadBundle(
			"de.selvirix.j2me.resource.ResourceBundleTest$Texts", "en", false);

		assertEquals("from class", bundle.getString("greeting"));
	}

	@Test
	public void missingBundleIsRejected()
	{
		try
		{
			ResourceBundle.loadBundle("testdata/none", "en", false);
			fail();
		}
		catch (IllegalArgumentException expected)
		{
		}
	}

	public static class Texts_en extends ListResourceBundle
	{
		protected Object[][] getContents()
		{
			return new Object[][] { { "greeting", "from class" } };
		}
	}
}
