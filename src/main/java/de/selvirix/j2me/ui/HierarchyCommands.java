package de.selvirix.j2me.ui;

import de.selvirix.j2me.model.HierarchyNode;
import de.selvirix.j2me.model.MutableHierarchyNode;
import de.selvirix.j2me.resource.ResourceBundle;
import de.selvirix.j2me.util.ProcessingQueue;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Builds the command sets for hierarchy screens and runs their actions through the
 * ProcessingQueue, one at a time.
 */
final class HierarchyCommands implements CommandListener {
	
	private Command[] baseCommands;
	private Command[] editorCommands;
	private Command[] copyCommands;
	private Command[] listEditCommands;
	private Command[] backCommands;
	private Command[] mutableLeafCommands;
	private Command backCommand;
	private NodeCommand selectCommand;
	Command pasteCommand;
	HierarchyView view;
	private NodeController controller;

	protected HierarchyCommands(
			HierarchyView aView,
			NodeController aController,
			Command[] aCommandList) {
		
		this.view = aView;
		this.controller = aController;

		// In MIDP lower priority numbers rank higher, so Edit and Ok come first among their types.
		backCommand = new BackCommand(this, ResourceBundle.getCurrent().getString("Back"), Command.BACK, 1);
		pasteCommand = new PasteCommand(this, ResourceBundle.getCurrent().getString("Paste"), Command.ITEM, 20);
		Command renameCommand = new RenameCommand(this, ResourceBundle.getCurrent().getString("Rename")
				+ "...", Command.ITEM, 10, true, controller);
		Command copyCommand = new CopyCommand(this, ResourceBundle.getCurrent().getString("Copy"), Command.ITEM, 22, false, controller);
		Command newCommand = new NewCommand(this, ResourceBundle.getCurrent().getString("New")
				+ "...", Command.ITEM, 12);
		Command deleteCommand = new DeleteCommand(this, ResourceBundle.getCurrent().getString("Delete"),Command.ITEM, 13, false, controller);
		Command cutCommand = new CutCommand(this, ResourceBundle.getCurrent().getString("Cut"), Command.ITEM, 21, false, controller);
		Command updateCommand = new EditCommand(this, ResourceBundle.getCurrent().getString("Edit")
				+ "...", Command.SCREEN, 1,true, controller);
		Command okCommand = new OkCommand(this,ResourceBundle.getCurrent().getString("Ok"),Command.OK, 1,true, null);
		Command cancelCommand = new CancelCommand(this,ResourceBundle.getCurrent().getString("Cancel"),Command.CANCEL, 2);


		// Main commands
		baseCommands = new Command[aCommandList.length];
		// Copies the caller's array so later changes to it do not alter the commands added to
		// screens.
		System.arraycopy(aCommandList, 0, baseCommands, 0, baseCommands.length);
		copyCommands = new Command[] { copyCommand };
		listEditCommands = new Command[] { renameCommand, newCommand, deleteCommand, cutCommand };

		backCommands = new Command[] { backCommand };

		mutableLeafCommands = new Command[] { renameCommand, updateCommand };
		editorCommands = new Command[] { okCommand, cancelCommand };
	}

	/**
	 * Get the event passed from a component and dispatch the command to the
	 * panel that had executed it. Used to invoke an Executable element.
	 */
	public final void commandAction(Command aExecutedCommand, Displayable aTargetDisplayable) {
		// Don't execute further commands when one is running
		if (ProcessingQueue.isProcessing()) {
			// Commands that arrive while another is running are dropped, not queued.
			return;
		}

		// Used when a list element is selected
		if (aExecutedCommand == List.SELECT_COMMAND) {
			// Created on the first list selection and reused afterwards.
			if (selectCommand == null) {
				selectCommand = new SelectNodeCommand(this, "", Command.SCREEN, 1, false, controller);
			}
			// The selected node may be null; SelectNodeCommand then opens the create dialog.
			ProcessingQueue.schedule(selectCommand, view.getSelectedNode());
		} else {
			if (aExecutedCommand instanceof ExecutableCommand) {
				// This branch wins for any command that is also a NodeCommand, so such a command
				// is scheduled without a node.
				ProcessingQueue.schedule((ExecutableCommand) aExecutedCommand);
			} else if (aExecutedCommand instanceof NodeCommand) {
				// Get the selected node
				HierarchyNode selectedNode = view.getSelectedNode();
				
				if (selectedNode != null) {
					ProcessingQueue.schedule((NodeCommand) aExecutedCommand, selectedNode);
				} else {
					// Node commands need a selection; with none, only an info alert is shown.
					MessageScreen.showAlert(
							ResourceBundle.getCurrent().getString("JL_MtInfo"),
							ResourceBundle.getCurrent().getString("JL_MsNoCmd"),
							null, AlertType.INFO);
				}
			}
		}
	}

	/**
	 * Creates an editor for a leaf node with the editor commands.
	 * 
	 * @param aNode
	 *            The node to edit
	 * 
	 * @return The editor displayable
	 */
	protected final Displayable createEditor(MutableHierarchyNode aNode) {
		Displayable editor = controller.createLeafEditor(aNode);
		// Editor actions come back here, so Ok and Cancel are also dispatched through the queue.
		editor.setCommandListener(this);
		HierarchyCommands.addCommands(editor, editorCommands);
		return editor;
	}

	/**
	 * Creates a viewer for a leaf node.
	 * 
	 * @param aNode
	 *            The node to view
	 * 
	 * @return The viewer displayable
	 */
	protected final Displayable createViewer(HierarchyNode aNode) {
		Displayable viewer = controller.createLeafViewer(aNode);
		viewer.setCommandListener(this);
		HierarchyCommands.addCommands(viewer, baseCommands);
		HierarchyCommands.addCommands(viewer, backCommands);
		// Rename and Edit are offered only for mutable leaves, matching the unchecked casts in
		// those commands.
		if (aNode instanceof MutableHierarchyNode) {
			addCommands(viewer, mutableLeafCommands);
		}
		return viewer;
	}

	/**
	 * Returns the node controller.
	 *
	 * @return  The node controller
	 */
	protected final NodeController getController() {
		return this.controller;
	}

	/**
	 * Adds all commands of an array to a displayable.
	 * 
	 * @param aScreen
	 *            The displayable
	 * @param aCommandList
	 *            The commands to add or null for none
	 */
	private static void addCommands(Displayable aScreen, Command[] aCommandList) {
		// A null array adds nothing.
		if (aCommandList != null) {
			for (int i = 0; i < aCommandList.length; i++) {
				aScreen.addCommand(aCommandList[i]);
			}
		}
	}

	/**
	 * Sets the command listener and the commands of a node display.
	 * 
	 * @param aScreen
	 *            The displayable
	 * @param aSelectedNode
	 *            The node to query the controller's edit commands for
	 * @param isTree
	 *            Whether to add the list edit commands
	 * @param pasteEnabled
	 *            Whether to add the paste command
	 * @param backEnabled
	 *            Whether to add the back command
	 */
	protected final void setupCommands(
			Displayable aScreen,
			HierarchyNode aSelectedNode,
			boolean isTree,
			boolean pasteEnabled,
			boolean backEnabled) {

		aScreen.setCommandListener(this);

		if (backEnabled) {
			aScreen.addCommand(backCommand);
		}

		addCommands(aScreen, baseCommands);
		addCommands(aScreen, copyCommands);

		// The fixed list commands are joined with the controller's commands for the selected node,
		// fixed ones first, e.g. 4 plus 2 gives 6.
		if (isTree) {
			Command[] allListCommands = listEditCommands;
			Command[] treeCommands = controller.getNodeListEditCommands(aSelectedNode);
			// If either array is null, the other is used unchanged.
			if (allListCommands == null) {
				allListCommands = treeCommands;
			} else if (treeCommands != null) {
				Command[] all = new Command[allListCommands.length + treeCommands.length];
				System.arraycopy(allListCommands, 0, all, 0, allListCommands.length);
				System.arraycopy(treeCommands, 0, all, allListCommands.length, treeCommands.length);
				allListCommands = all;
			}

			HierarchyCommands.addCommands(aScreen, allListCommands);
			// Paste is offered only on tree screens, even when pasteEnabled is true.
			if (pasteEnabled) {
				aScreen.addCommand(pasteCommand);
			}
		}
	}

	/**
	 * Static accessor so DeleteCommand can reach the private controller.
	 */
	static NodeController controllerOf(HierarchyCommands hierarchyCommands) {
		return hierarchyCommands.controller;
	}

}
