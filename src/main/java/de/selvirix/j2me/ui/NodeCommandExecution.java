/*
 * Binds a node command to one node so it can run later as an Executable; execute ignores its
 * argument and calls executeNode.
 */
package de.selvirix.j2me.ui;

import de.selvirix.j2me.model.HierarchyNode;
import de.selvirix.j2me.util.Executable;

final class NodeCommandExecution implements Executable {
	private final HierarchyNode node;
	private final NodeCommand command;

	NodeCommandExecution(NodeCommand aNodeCommand, HierarchyNode aNode) {
		this.command = aNodeCommand;
		this.node = aNode;
	}

	public final void execute(Object aValue) {
		command.executeNode(node);
	}
}
