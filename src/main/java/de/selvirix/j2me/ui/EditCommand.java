package de.selvirix.j2me.ui;

import de.selvirix.j2me.model.HierarchyNode;
import de.selvirix.j2me.model.MutableHierarchyNode;

import javax.microedition.lcdui.Command;

final class EditCommand extends NodeCommand {private final HierarchyCommands owner;

	EditCommand(HierarchyCommands owner, String aLabel, int aType, int aPriority, boolean aMultiLevel, NodeController aController) {
		super(aLabel, Command.SCREEN, 1, true, aController);
		this.owner = owner;
	}



	protected final void executeNode(HierarchyNode aNode) {
		owner.view.pushView(owner.createEditor((MutableHierarchyNode) aNode));
	}
}
