/*
 * Node command that starts deleting a node through the owner's controller.
 */
package de.selvirix.j2me.ui;

import de.selvirix.j2me.model.HierarchyNode;

final class DeleteCommand extends NodeCommand {
	private final HierarchyCommands owner;

	DeleteCommand(HierarchyCommands owner, String aLabel, int aType, int aPriority, boolean aMutableOnly, NodeController aController) {
		super(aLabel, aType, aPriority, aMutableOnly, aController);
		this.owner = owner;	}



	protected final void executeNode(HierarchyNode aNode) {
		// Nothing is removed here: the controller checks the node and is given a
		// DeleteConfirmation, which removes the node from the view when run.
		HierarchyCommands.controllerOf(owner).checkNodeDelete(aNode, new DeleteConfirmation(this, aNode));
	}

	/**
	 * Lets DeleteConfirmation reach the owner's view.
	 */
	static HierarchyCommands getOwner(DeleteCommand command) {
		return command.owner;
	}
	}
