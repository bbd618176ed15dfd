/*
 * Keeps a tree of nodes in one RMS record store, one record per node, each record starting with
 * its parent node ID followed by the payload from the write methods; -1 is a root with no record.
 * A stack of open node IDs, with -1 at the bottom, decides which node reads and writes refer to.
 * Writes collect in a memory buffer that is stored into the record of the node on top of the stack
 * when that node is closed, another is created, or the storage is closed. A lazily built list of
 * all nodes sorted by record ID lets nextNode walk the children of the open node.
 */
package de.selvirix.j2me.storage;

import de.selvirix.j2me.util.Assert;
import de.selvirix.j2me.util.IntArray;
import de.selvirix.j2me.util.TextUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;

public class HierarchicalRecordStorage implements HierarchicalStorage
{
	/**
	 * Holds the record bytes of the node being read and is reused across loads while it is large
	 * enough.
	 */
	private byte[] buffer = null;

	private ByteArrayInputStream recordInput = null;
	private ByteArrayOutputStream writeBuffer  = null;

	private DataInputStream  reader                         = null;
	private DataOutputStream writer                         = null;

	/**
	 * Holds the path of open node IDs; a size above one means a node other than the root is open.
	 */
	private IntArray nodeStack = new IntArray();
	/**
	 * Caches every node, with the root at index 0 and then ascending record IDs; it is null until
	 * getNodes builds it.
	 */
	private Vector              nodes                         = null;

	private RecordStore recordStore;

	public HierarchicalRecordStorage(RecordStore recordStore)
	{
		this.recordStore = recordStore;

		nodeStack.push(-1);
	}

	public void close()
	{
		try
		{
			saveRecord();
			closeWriter();
			closeReader();

			recordStore.closeRecordStore();
		}
		catch (Exception ex)
		{
			throw rethrow(new StorageException("Close failed", ex));
		}
	}

	public void closeNode() throws StorageException
	{
		Assert.notFalse(nodeStack.getSize() > 1, "closeNode: no node open");

		try
		{
			saveRecord();
		}
		catch (RecordStoreFullException ex)
		{
			// A full store is reported as StorageFullException, and the node stays on the stack
			// when saving fails.
			throw new StorageFullException("Storage full");
		}
		catch (Exception ex)
		{
			throw new StorageException("closeNode() failed", ex);
		}

		// Popping only after saving matters, because saveRecord writes to the node on top of the
		// stack.
		nodeStack.pop();
	}

	public void createNode()
	{
		try
		{
			closeReader();
			// Saves the node being written while it is still on top of the stack.
			saveRecord();
			
			int    currentNodeId = getCurrentNode();
			Vector nodes         = getNodes();
			// Reserves an empty record whose ID names the new node; its content is set when the
			// node is saved.
			int    nodeId        = recordStore.addRecord(null, 0, 0);

			// The buffer starts with the current node as parent, and pushing the new ID makes the
			// next saveRecord target the new record.
			beginRecord(currentNodeId);
			nodes.addElement(new Node(this, nodeId, currentNodeId));
			nodeStack.push(nodeId);
		}
		catch (RecordStoreFullException ex)
		{
			throw rethrow(new StorageFullException("RecordStorage full"));
		}
		catch (Exception ex)
		{
			throw rethrow(new StorageException("createNode() failed", ex));
		}
	}

	public void deleteNode(int nodeId)
	{
		try
		{
			getNodes().removeElementAt(indexOfNode(nodeId));
			recordStore.deleteRecord(nodeId);
		}
		catch (Exception ex)
		{
			throw rethrow(new StorageException("Deletion of node failed", ex));
		}
	}

	public final int getCurrentNode()
	{
		return nodeStack.last();
	}

	public int getNodeCountEstimate() throws StorageException
	{
		try
		{
			return getNodes().size();
		}
		catch (Exception ex)
		{
			throw new StorageException(ex);
		}
	}

	public RecordStore getRecordStore()
	{
		return recordStore;
	}

	public boolean hasRandomAccess()
	{
		return true;
	}

	public boolean nextNode() throws StorageException
	{
		int   parentId   = Integer.MAX_VALUE;
		Node node     = null;

		try
		{
			Vector nodes         = getNodes();
			int    currentNodeId = getCurrentNode();
			Node   currentNode   =
				(Node) getNodes().elementAt(indexOfNode(currentNodeId));
			// The scan starts just after the cursor, which is the node's own ID after reset and
			// its last visited child afterwards. Example: with nodes [-1, 1(parent -1), 2(parent
			// 1), 3(parent -1)] at the root, the first call finds 1 and a second call skips 2 and
			// finds 3.
			int    nodeCursor    = indexOfNode(currentNode.cursor) + 1;

			// search the next node after the cursor that is a child of the
			// current node
			while (nodeCursor < nodes.size() && parentId != currentNode.id)
			{
				node     = (Node) nodes.elementAt(nodeCursor++);
				parentId = node.parent;
			}

			// When nothing matches, the cursor moves to the last node scanned, so later calls
			// return false at once.
			if (node != null)  currentNode.cursor = node.id;

			if (parentId == currentNode.id)
			{
				nodeStack.push(node.id);
				// The child becomes the current node, and the reader is left just past its parent
				// ID.
				loadRecord(node.id);

				return true;
			}
			else
			{
				return false;
			}
		}
		catch (Exception ex)
		{
			throw new StorageException("nextNode() failed", ex);
		}
	}

	public void openNode(
		int     nodeId,
		boolean writeAccess)
		throws StorageException
	{
		// This works only from the root level.
		if (nodeStack.getSize() > 1)
		{
			throw new StorageException("openNode() invoked before closing other " +
									   "nodes");
		}

		try
		{
			// reset discards open streams and any unsaved writes.
			reset();

			int parentId = loadRecord(nodeId);

			nodeStack.push(nodeId);

			if (writeAccess)
			{
				closeReader();
				// With write access the loaded content is dropped and a new buffer starts with the
				// same parent ID, so the next save replaces the whole record.
				beginRecord(parentId);
			}
		}
		catch (Exception ex)
		{
			throw new StorageException("Error opening node " + nodeId, ex);
		}
	}

	public byte readByte() throws IOException
	{
		return reader.readByte();
	}

	public byte[] readData() throws IOException
	{
		// The length prefix is the one written by writeData; a negative value makes the array
		// allocation throw.
		int    len  = reader.readInt();
		byte[] data = new byte[len];

		reader.readFully(data);

		return data;
	}

	public int readInt() throws IOException
	{
		return reader.readInt();
	}

	public String readString() throws IOException
	{
		return reader.readUTF();
	}

	public void reset() throws StorageException
	{
		try
		{
			closeReader();
			closeWriter();
		}
		catch (IOException ex)
		{
			throw new StorageException("Reset failed", ex);
		}

		nodeStack.clear();
		// Each cursor is set back to the node's own ID, so iteration starts over.
		nodeStack.push(-1);

		buffer = null;

		if (nodes != null)
		{
			for (int i = 0, size = nodes.size(); i < size; i++)
			{
				Node node = (Node) nodes.elementAt(i);

				node.cursor = node.id;
			}
		}
	}

	public void writeByte(byte value) throws IOException
	{
		writer.writeByte(value);
	}

	public void writeData(byte[] data) throws IOException
	{
		writer.writeInt(data.length);
		writer.write(data);
	}

	public void writeInt(int val) throws IOException
	{
		writer.writeInt(val);
	}

	public void writeString(String str) throws IOException
	{
		writer.writeUTF(str);
	}

	private void closeReader() throws IOException
	{
		if (reader != null)
		{
			reader.close();
			reader         = null;
			recordInput    = null;
			buffer         = null;
		}
	}

	private void closeWriter() throws IOException
	{
		if (writer != null)
		{
			writer.close();
			writer         = null;
			writeBuffer = null;
		}
	}

	private int indexOfNode(int nodeId) throws RecordStoreException, IOException
	{
		Vector nodes = getNodes();
		int    size  = nodes.size();

		for (int i = 0; i < size; i++)
		{
			if (((Node) nodes.elementAt(i)).id == nodeId)  return i;
		}

		return -1;
	}

	private Vector getNodes() throws RecordStoreException, IOException
	{
		// Built once from the store: the root entry, then one Node per record, with the parent ID
		// read from the first four bytes of that record.
		if (nodes == null)
		{
			int				   size       = recordStore.getNumRecords() + 1;
			byte[]			   nodeBuffer = null;
			DataInputStream dis        = null;
			IntArray		   nodeIds    = new IntArray(size);
			RecordEnumeration  re   =
				recordStore.enumerateRecords(null, null, false);

			nodes         = new Vector(size);

			// root entry
			nodeIds.push(-1);
			nodes.insertElementAt(new Node(this, -1, -1), 0);

			while (re.hasNextElement())
			{
				int nodeId  = re.nextRecordId();
				// nodeIds and nodes are kept in step, and the position returned for the ID is
				// where its Node is inserted.
				int nodePos = nodeIds.insertAscending(nodeId, 1);
				int recSize = recordStore.getRecordSize(nodeId);

				// The buffer is replaced only for a larger record; otherwise the stream is rewound
				// to the start of the reused buffer.
				if (nodeBuffer == null || nodeBuffer.length < recSize)
				{
					if (dis != null) dis.close();

					nodeBuffer = new byte[recSize];
					dis        =
						new DataInputStream(new ByteArrayInputStream(nodeBuffer));
				}
				else
				{
					dis.reset();
				}

				recordStore.getRecord(nodeId, nodeBuffer, 0);

				// the first value of each record is the parent node ID
				int parent = dis.readInt();

				nodes.insertElementAt(new Node(this, nodeId, parent), nodePos);
			}

			if (dis != null) dis.close();

			re.destroy();
		}

		return nodes;
	}

	private void beginRecord(int parentId) throws IOException
	{
		writeBuffer = new ByteArrayOutputStream(128);
		writer      = new DataOutputStream(writeBuffer);

		writer.writeInt(parentId);
	}

	private int loadRecord(int nodeId) throws RecordStoreException, IOException
	{
		// Returns the parent ID at the front of the record and leaves the reader at the payload,
		// reusing the buffer the same way getNodes does.
		int dataSize = recordStore.getRecordSize(nodeId);
		
		if (buffer == null || dataSize > buffer.length)
		{
			if (reader != null) reader.close();

			buffer      = new byte[dataSize];
			recordInput = new ByteArrayInputStream(buffer);
			reader      = new DataInputStream(recordInput);
		}
		else
		{
			reader.reset();
		}
		
		recordStore.getRecord(nodeId, buffer, 0);

		return reader.readInt();
	}

	private void saveRecord() throws RecordStoreException, IOException
	{
		// Does nothing unless a write buffer is open, and the data goes to the record of the node
		// on top of the stack.
		if (writer != null)
		{
			byte[] data = writeBuffer.toByteArray();

			recordStore.setRecord(getCurrentNode(), data, 0, data.length);
			closeWriter();
		}
	}

	// throws a checked exception from a method that doesn't declare it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(
		Throwable thrown) throws T
	{
		// T is inferred as RuntimeException at the call sites, so the unchecked cast lets a
		// checked exception pass; the return type only lets callers write throw rethrow(...).
		throw (T) thrown;
	}

	/**
	 * Formats a label and a value for logging, and shows byte arrays as rows of hex and text.
	 */
	public static class LogRecord
	{
		private String label;
		private Object value;

		public LogRecord(String label, Object value)
		{
			this.label = label;
			this.value = value;
		}

		public String toString()
		{
			StringBuffer logMsg = new StringBuffer();

			logMsg.append(label);

			if (value instanceof byte[])
			{
				byte[] data      = (byte[]) value;
				int     logLength = Math.min(32, data.length);

				logMsg.append('\n');

				// Example: a 20-byte array gives rows for bytes 0–15 and 16–19, while a 40-byte
				// array stops after byte 31.
				for (int i = 0; i < logLength; i += 16)
				{
					int     len    = Math.min(16, (data.length - i));
					String hexbuf = TextUtil.hexString(data, i, len, " ");

					logMsg.append("      ");
					// Padding the hex part to 47 columns keeps the text column aligned on short
					// rows.
					logMsg.append(TextUtil.padRight(hexbuf, 47, ' '));
					logMsg.append(" | ");

					String data_str = new String(data, i, len);

					// Tab, newline and carriage return are replaced so each row stays on one line.
					data_str = data_str.replace('\t', '_');
					logMsg.append(data_str.replace('\n', '\\')
										  .replace('\r', '<'));
					logMsg.append('\n');
				}
			}
			else
			{
				logMsg.append(" - ").append(value).append('\n');
			}

			return logMsg.toString();
		}
	}
}
