package de.selvirix.j2me.ui;

import javax.microedition.lcdui.Command;

final class CancelCommand extends ExecutableCommand {
	private final HierarchyCommands owner;


	CancelCommand(HierarchyCommands owner, String aLabel, int aType, int aPriority) {

		super(aLabel, Command.CANCEL, 2);
		this.owner = owner;
	}


	public final void execute(Object aValue) {
		owner.view.goBack();
	}

}
