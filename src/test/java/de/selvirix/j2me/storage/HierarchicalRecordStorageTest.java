/*
 * Builds a small node tree in an RMS record store through HierarchicalRecordStorage, closes it,
 * reopens it, and checks walking, opening by ID, deleting and misuse. create writes four values
 * into a new child node, and readValues reads them back in the same order. walk recurses through
 * nextNode and closeNode and prints the tree as nested parentheses. Each create or successful
 * nextNode opens a node below the current one, and each closeNode goes back up.
 */
package de.selvirix.j2me.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

import testutil.Emulator;

public class HierarchicalRecordStorageTest
{
	private static final String STORE = "tree";

	@Before
	public void setUp() throws Exception
	{
		Emulator.start();
	}

	private static HierarchicalRecordStorage open() throws Exception
	{
		// Opens the store named tree, creating it if it does not exist, and wraps it in a new
		// storage object on every call.
		return new HierarchicalRecordStorage(RecordStore.openRecordStore(STORE, true));
	}

	/** Creates a node below the current one with its values; returns its ID and leaves it open. */
	private static int create(HierarchicalStorage storage, String name) throws Exception
	{
		storage.createNode();
		storage.writeString(name);
		storage.writeInt(name.length());
		storage.writeByte((byte) name.charAt(0));
		storage.writeData(name.toUpperCase().getBytes());

		return storage.getCurrentNode();
	}

	/** Walks the children of the current node, reading back what create() wrote. */
	private static String walk(HierarchicalStorage storage) throws Exception
	{
		StringBuffer result = new StringBuffer();

		// Each true result leaves that child open, so its values and its own children are read
		// before closeNode goes back up.
		while (storage.nextNode())
		{
			result.append('(').append(readValues(storage)).append(walk(storage)).append(')');
			storage.closeNode();
		}

		return result.toString();
	}

	private static String readValues(HierarchicalStorage storage) throws Exception
	{
		String name = storage.readString();

		assertEquals(name.length(), storage.readInt());
		assertEquals(name.charAt(0), (char) storage.readByte());
		assertEquals(name.toUpperCase(), new String(storage.readData()));

		return name;
	}

	/** root: a (a1 (a1x), a2), b */
	private static int createTree() throws Exception
	{
		HierarchicalRecordStorage storage = open();

		// IDs follow the order of creation, so the tests below use a+3 for a2 and a+4 for b.
		int a = create(storage, "a");
		create(storage, "a1");
		create(storage, "a1x");
		// Two closes climb from a1x back up to a, so a2 is then created as the second child of a.
		storage.closeNode();
		storage.closeNode();
		create(storage, "a2");
		storage.closeNode();
		storage.closeNode();
		create(storage, "b");
		storage.closeNode();
		// Closed here so that the tests read the tree back through a newly opened storage object.
		storage.close();

		return a;
	}

	@Test
	public void nestedNodesAreReadBackInTheirOrderAfterReopening() throws Exception
	{
		int a = createTree();

		HierarchicalRecordStorage storage = open();

		assertEquals("(a(a1(a1x))(a2))(b)", walk(storage));

		storage.openNode(a, false);
		assertEquals("a", readValues(storage));
		assertEquals("(a1(a1x))(a2)", walk(storage));
		storage.closeNode();
		// Once the only opened node is closed, the current node is -1.
		assertEquals(-1, storage.getCurrentNode());
		storage.close();
	}

	@Test
	public void deletedNodeIsGoneFromStoreAndWalk() throws Exception
	{
		int a = createTree();

		HierarchicalRecordStorage storage = open();

		storage.deleteNode(a + 3);	// a2, before the index is loaded
		// Deleting the leaf a2 leaves four records, and the walk no longer reaches it.
		assertEquals(4, storage.getRecordStore().getNumRecords());
		assertEquals("(a(a1(a1x)))(b)", walk(storage));
	}

	@Test
	public void misuseFails() throws Exception
	{
		int a = createTree();

		HierarchicalRecordStorage storage = open();

		try
		{
			storage.closeNode();
			fail("closeNode without an open node");
		}
		catch (IllegalStateException expected)
		{
		}

		storage.openNode(a, false);

		try
		{
			storage.openNode(a + 4, false);
			fail("openNode while a node is open");
		}
		catch (StorageException expected)
		{
		}
	}
}
