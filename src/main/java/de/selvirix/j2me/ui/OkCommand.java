package de.selvirix.j2me.ui;

import de.selvirix.j2me.model.HierarchyNode;
import de.selvirix.j2me.model.MutableHierarchyNode;

import javax.microedition.lcdui.Command;

final class OkCommand extends NodeCommand {

	private final HierarchyCommands owner;

	OkCommand(HierarchyCommands owner, String aLabel, int aType, int aPriority, boolean aTreeParam, NodeController aController) {
		super(aLabel, Command.OK, 1, true, null);
		this.owner = owner;
	}

	protected final void executeNode(HierarchyNode aNode) {
		owner.view.finishEditing((MutableHierarchyNode) aNode);
	}
}
