package de.selvirix.j2me.ui;

import de.selvirix.j2me.model.MutableHierarchyNode;

import javax.microedition.lcdui.Command;

final class NewCommand extends ExecutableCommand {

	private final HierarchyCommands owner;

	NewCommand(HierarchyCommands owner, String aLabel, int aType, int aPriority) {
		super(aLabel, Command.ITEM, 12);
		this.owner = owner;
	}

	public final void execute(Object aValue) {
		owner.view.showCreateNodeDialog((MutableHierarchyNode) owner.view.getCurrentNode());
	}
}
