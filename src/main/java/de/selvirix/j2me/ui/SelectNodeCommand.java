package de.selvirix.j2me.ui;

import de.selvirix.j2me.model.HierarchyNode;
import de.selvirix.j2me.model.MutableHierarchyNode;

import javax.microedition.lcdui.Command;

final class SelectNodeCommand extends NodeCommand {
	
	private final HierarchyCommands owner;

	SelectNodeCommand(HierarchyCommands owner, String aLabel, int aType, int aPriority, boolean aTreeParam, NodeController aController) {
		super(aLabel, Command.SCREEN, 1, false, aController);
		this.owner = owner;
	}

	protected final void executeNode(HierarchyNode aNode) {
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
