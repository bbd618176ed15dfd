package de.selvirix.j2me.model;

/********************************************************************
 * A node of a hierarchical data model. A node is either a group that contains
 * other nodes or a leaf that holds a text.
 */
public interface HierarchyNode
{
	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Returns a child of this group.
	 *
	 * @param  nIndex The index of the child
	 *
	 * @return The child node
	 */
	public HierarchyNode getChild(int nIndex);

	/***************************************
	 * Returns the number of children of this node (0 for a leaf).
	 *
	 * @return The number of children
	 */
	public int getChildCount();

	/***************************************
	 * Returns the name of this node.
	 *
	 * @return The name
	 */
	public String getName();

	/***************************************
	 * Returns the text of this leaf.
	 *
	 * @return The text (NULL for none)
	 */
	public String getText();

	/***************************************
	 * Checks whether this node is a group that contains other nodes.
	 *
	 * @return TRUE for a group, FALSE for a leaf
	 */
	public boolean isGroup();
}
