package de.selvirix.j2me.ui;

import javax.microedition.lcdui.Command;

final class PasteCommand extends ExecutableCommand {private final HierarchyCommands owner;

	PasteCommand(HierarchyCommands owner, String aLabel, int aType, int aPriority) {
		super(aLabel, Command.ITEM, 20);
		this.owner = owner;
	}



	public final void execute(Object aValue) {
		owner.view.pasteNode();
	}
}
