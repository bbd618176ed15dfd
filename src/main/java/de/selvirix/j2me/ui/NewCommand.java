/*
 * Opens the create-node dialog under the view's current node; that node is cast to
 * MutableHierarchyNode, so it must be mutable.
 */
package de.selvirix.j2me.ui;

import de.selvirix.j2me.model.MutableHierarchyNode;

final class NewCommand extends ExecutableCommand {

	private final HierarchyCommands owner;

	NewCommand(HierarchyCommands owner, String aLabel, int aType, int aPriority) {
		super(aLabel, aType, aPriority);
		this.owner = owner;
	}

	public final void execute(Object aValue) {
		owner.view.showCreateNodeDialog((MutableHierarchyNode) owner.view.getCurrentNode());
	}
}
