/*
 * Callback given to the controller's delete check; when executed it ignores the passed value and
 * removes the stored node from the owning view.
 */
package de.selvirix.j2me.ui;

import de.selvirix.j2me.model.HierarchyNode;
import de.selvirix.j2me.util.Executable;

final class DeleteConfirmation implements Executable {
	
	private final HierarchyNode node;
	private final DeleteCommand command;

	DeleteConfirmation(DeleteCommand command, HierarchyNode aNode) {
		this.command = command;
		this.node = aNode;
	}

	public final void execute(Object aValue) {
		DeleteCommand.getOwner(command).view.removeNode(node);
	}
}
