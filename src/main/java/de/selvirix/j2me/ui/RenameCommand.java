package de.selvirix.j2me.ui;

import de.selvirix.j2me.model.HierarchyNode;
import de.selvirix.j2me.model.MutableHierarchyNode;

import javax.microedition.lcdui.Command;

final class RenameCommand extends NodeCommand {

	private final HierarchyCommands owner;

	RenameCommand(HierarchyCommands owner, String aLabel, int aType, int aPriority, boolean aTreeParam, NodeController aController) {
		super(aLabel, Command.ITEM, 10, true, aController);
		this.owner = owner;
	}

	protected final void executeNode(HierarchyNode aNode) {
		owner.view.showRenameDialog((MutableHierarchyNode) aNode);
	}
}
