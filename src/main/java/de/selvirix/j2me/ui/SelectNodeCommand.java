/*
 * Handles list selection: a group opens a new node display, a leaf opens a viewer, and no node
 * opens the create-node dialog.
 */
package de.selvirix.j2me.ui;

import de.selvirix.j2me.model.HierarchyNode;
import de.selvirix.j2me.model.MutableHierarchyNode;

final class SelectNodeCommand extends NodeCommand {
	
	private final HierarchyCommands owner;

	SelectNodeCommand(HierarchyCommands owner, String aLabel, int aType, int aPriority, boolean aMutableOnly, NodeController aController) {
		super(aLabel, aType, aPriority, aMutableOnly, aController);
		this.owner = owner;
	}

	protected final void executeNode(HierarchyNode aNode) {
		// A null node can arrive because HierarchyCommands schedules this command with whatever
		// getSelectedNode returns.
		if (aNode != null) {
			if (aNode.isGroup()) {
				owner.view.pushView(owner.view.createNodeDisplay(aNode, true));
			} else {
				// Show a viewer for leaf nodes
				owner.view.pushView(owner.createViewer(aNode));
			}
		} else {
			// No node selected, create a new one
			owner.view.showCreateNodeDialog((MutableHierarchyNode) owner.view.getCurrentNode());
		}
	}
}
