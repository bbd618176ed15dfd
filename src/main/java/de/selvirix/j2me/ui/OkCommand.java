/*
 * Editor confirmation command: passes the edited node to the view's finishEditing.
 */
package de.selvirix.j2me.ui;

import de.selvirix.j2me.model.HierarchyNode;
import de.selvirix.j2me.model.MutableHierarchyNode;

final class OkCommand extends NodeCommand {

	private final HierarchyCommands owner;

	OkCommand(HierarchyCommands owner, String aLabel, int aType, int aPriority, boolean aMutableOnly, NodeController aController) {
		super(aLabel, aType, aPriority, aMutableOnly, aController);
		this.owner = owner;
	}

	protected final void executeNode(HierarchyNode aNode) {
		// The cast throws ClassCastException unless the node is a MutableHierarchyNode, so this
		// must only run on mutable nodes.
		owner.view.finishEditing((MutableHierarchyNode) aNode);
	}
}
