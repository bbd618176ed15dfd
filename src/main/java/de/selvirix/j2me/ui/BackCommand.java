package de.selvirix.j2me.ui;

import javax.microedition.lcdui.Command;

final class BackCommand extends ExecutableCommand {private final HierarchyCommands owner;

	BackCommand(HierarchyCommands owner, String aLabel, int aType, int aPriority) {
		super(aLabel, Command.BACK, 1);
		this.owner = owner;
	}



	public final void execute(Object aValue) {
		owner.view.goBack();
	}
}
