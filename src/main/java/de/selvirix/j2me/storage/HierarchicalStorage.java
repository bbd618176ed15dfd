/*
 * Defines storage for a tree of nodes, each holding a sequential stream of bytes, ints, strings
 * and length-prefixed byte arrays. Nodes are reached by opening one, or by creating or iterating
 * children of the current node, and each is closed after use.
 */
package de.selvirix.j2me.storage;

import java.io.IOException;

public interface HierarchicalStorage
{
	public void close();
	
	public void closeNode() throws StorageException;
	
	public void createNode();
	
	public void deleteNode(int nodeId);
	
	public int getCurrentNode();
	
	public int getNodeCountEstimate() throws StorageException;
	
	public boolean hasRandomAccess();
	
	/**
	 * Moves into the next child of the current node, and returns false when no children remain.
	 */
	public boolean nextNode() throws StorageException;
	
	public void openNode(int nodeId, boolean writeAccess) throws StorageException;
	
	public byte readByte() throws IOException;
	
	public byte[] readData() throws IOException;
	
	public int readInt() throws IOException;
	
	public String readString() throws IOException;
	
	public void reset() throws StorageException;
	
	public void writeByte(byte value) throws IOException;
	
	public void writeData(byte[] data) throws IOException;
	
	public void writeInt(int val) throws IOException;
	
	public void writeString(String str) throws IOException;
}
