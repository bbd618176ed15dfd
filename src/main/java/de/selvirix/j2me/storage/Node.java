package de.selvirix.j2me.storage;

/********************************************************************
 * An entry of the in-memory index of a {@link HierarchicalRecordStorage}:
 * the ID of a node's record, the ID of its parent node and the cursor that
 * marks the last child visited while iterating over the node's children.
 */
class Node
{
	//~ Instance fields --------------------------------------------------------

	int id;
	int parent;
	int cursor;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new index entry whose cursor is at the node itself, so that
	 * an iteration over the children starts after the node's own position.
	 *
	 * @param owner  The storage of the node (not used)
	 * @param id     The record ID of the node
	 * @param parent The record ID of the parent node (-1 for the root)
	 */
	Node(HierarchicalRecordStorage owner, int id, int parent)
	{
		this.id     = id;
		this.parent = parent;
		this.cursor = id;
	}
}
