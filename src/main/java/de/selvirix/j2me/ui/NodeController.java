package de.selvirix.j2me.ui;

import de.selvirix.j2me.model.HierarchyNode;
import de.selvirix.j2me.model.MutableHierarchyNode;
import de.selvirix.j2me.util.Executable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/********************************************************************
 * The application-specific part of a {@link HierarchyView}: the screens that
 * show and edit leaf nodes, the confirmation of deletions and additional
 * commands.
 */
public interface NodeController
{
	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Stores the input of an editor created by {@link #createLeafEditor} in
	 * the edited node.
	 *
	 * @param rEditor The editor
	 * @param rNode   The edited node
	 */
	public void applyLeafEditor(Displayable rEditor, MutableHierarchyNode rNode);

	/***************************************
	 * Checks whether a node may be deleted, e.g. by asking the user, and
	 * executes the given executable if it may.
	 *
	 * @param rNode   The node to delete
	 * @param rOnOk   The executable that deletes the node
	 */
	public void checkNodeDelete(HierarchyNode rNode, Executable rOnOk);

	/***************************************
	 * Creates a screen that edits a leaf node.
	 *
	 * @param  rNode The node to edit
	 *
	 * @return The editor
	 */
	public Displayable createLeafEditor(MutableHierarchyNode rNode);

	/***************************************
	 * Creates a screen that shows a leaf node.
	 *
	 * @param  rNode The node to show
	 *
	 * @return The viewer
	 */
	public Displayable createLeafViewer(HierarchyNode rNode);

	/***************************************
	 * Returns additional commands for the list that shows the children of a
	 * group.
	 *
	 * @param  rNode The group node
	 *
	 * @return The commands or NULL for none
	 */
	public Command[] getNodeListEditCommands(HierarchyNode rNode);
}
