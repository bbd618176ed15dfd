package de.selvirix.j2me.model;

/********************************************************************
 * A node of a hierarchical data model that can be modified: it can be renamed,
 * a leaf's text can be changed, and a group's children can be created, added,
 * copied and removed.
 */
public interface MutableHierarchyNode extends HierarchyNode
{
	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Adds a node to the children of this group.
	 *
	 * @param rNode The node to add
	 */
	public void addChild(HierarchyNode rNode);

	/***************************************
	 * Adds a copy of a node (with copies of its children) to the children of
	 * this group.
	 *
	 * @param rNode The node to copy
	 */
	public void addCopy(HierarchyNode rNode);

	/***************************************
	 * Creates a new node and adds it to the children of this group.
	 *
	 * @param sType The type of the new node (one of {@link #getChildTypes()})
	 * @param sName The name of the new node
	 */
	public void createChild(String sType, String sName);

	/***************************************
	 * Returns the names of the node types that can be created in this group.
	 *
	 * @return The type names
	 */
	public String[] getChildTypes();

	/***************************************
	 * Removes a node from the children of this group.
	 *
	 * @param rNode The child node to remove
	 */
	public void removeChild(HierarchyNode rNode);

	/***************************************
	 * Sets the name of this node.
	 *
	 * @param sName The new name
	 */
	public void setName(String sName);

	/***************************************
	 * Sets the text of this leaf.
	 *
	 * @param sText The new text
	 */
	public void setText(String sText);
}
