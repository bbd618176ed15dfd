/*
 * Command that asks the owner's view to paste; it needs no selected node and ignores the passed
 * value.
 */
package de.selvirix.j2me.ui;

final class PasteCommand extends ExecutableCommand {private final HierarchyCommands owner;

	PasteCommand(HierarchyCommands owner, String aLabel, int aType, int aPriority) {
		super(aLabel, aType, aPriority);
		this.owner = owner;
	}



	public final void execute(Object aValue) {
		owner.view.pasteNode();
	}
}
