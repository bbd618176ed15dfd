/*
 * Checks the text form of HierarchicalRecordStorage.LogRecord: a name line and a hex dump for byte
 * arrays, and "name - value" for any other value.
 */
package de.selvirix.j2me.storage;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LogRecordTest
{
	@Test
	public void byteRecordIsDumpedAsPaddedHexLinesOfSixteenBytes()
	{
		// These 20 bytes give a full line of 16 and a line of 4 padded to the same width. Tab is
		// shown as _, newline as \ and carriage return as <.
		byte[] data = "ABCDEFGHIJKLMNO\tP\nQ\r".getBytes();

		String expected =
			"rec\n" +
			"      41 42 43 44 45 46 47 48 49 4A 4B 4C 4D 4E 4F 09 | ABCDEFGHIJKLMNO_\n" +
			"      50 0A 51 0D                                     | P\\Q<\n";

		assertEquals(expected,
					 new HierarchicalRecordStorage.LogRecord("rec", data).toString());
	}

	@Test
	public void onlyTheFirstThirtyTwoBytesAreDumped()
	{
		String dump =
			new HierarchicalRecordStorage.LogRecord("r", new byte[40]).toString();

		// 40 bytes give the name line plus two dump lines of 16 bytes each.
		assertEquals(3, dump.split("\n").length);
	}

	@Test
	public void otherValuesAreAppendedAsText()
	{
		assertEquals("id - 42\n",
					 new HierarchicalRecordStorage.LogRecord("id", new Integer(42)).toString());
	}
}
