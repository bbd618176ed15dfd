/*
 * Renames the stored node in the view once the rename dialog has finished.
 */
package de.selvirix.j2me.ui;

import de.selvirix.j2me.model.MutableHierarchyNode;
import de.selvirix.j2me.util.Executable;

final class RenameResultHandler implements Executable {
	
	private final MutableHierarchyNode node;
	private final HierarchyView view;

	RenameResultHandler(HierarchyView aView, MutableHierarchyNode aNode) {
		this.view = aView;
		this.node = aNode; 
	}

	public final void execute(Object aValue) {
		// The value passed in must be the Dialog itself, and its result must be a String.
		Dialog dialog = (Dialog) aValue;

		view.renameNode(node, (String) dialog.getResult());
	}
}
