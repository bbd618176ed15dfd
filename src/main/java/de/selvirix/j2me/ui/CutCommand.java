package de.selvirix.j2me.ui;

import de.selvirix.j2me.model.HierarchyNode;

import javax.microedition.lcdui.Command;

final class CutCommand extends NodeCommand {private final HierarchyCommands owner;

	CutCommand(HierarchyCommands owner, String aLabel, int aType, int aPriority, boolean aTreeParam, NodeController aController) {
		super(aLabel, Command.ITEM, 21, false, aController);
		this.owner = owner;
	}



	protected final void executeNode(HierarchyNode aNode) {
		owner.view.cutNode(aNode);
	}
}
