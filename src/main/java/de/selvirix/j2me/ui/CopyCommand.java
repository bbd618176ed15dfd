package de.selvirix.j2me.ui;

import de.selvirix.j2me.model.HierarchyNode;

import javax.microedition.lcdui.Command;

final class CopyCommand extends NodeCommand {

	private final HierarchyCommands owner;

	CopyCommand(HierarchyCommands owner, String aLabel, int aType, int aPriority, boolean aTreeParam, NodeController aController) {
		super(aLabel, Command.ITEM, 22, false, aController);
		this.owner = owner;
	}

	protected final void executeNode(HierarchyNode aNode) {
		owner.view.copyNode(aNode);
	}
}
